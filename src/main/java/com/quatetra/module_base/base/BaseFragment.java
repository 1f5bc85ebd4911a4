/*
 * Inflates the layout id that each subclass returns as the fragment's view, without attaching it,
 * because the fragment manager adds the view to the container itself.
 */
package com.quatetra.module_base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment whose view is the layout that getLayoutId() names.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * A layout resource id, read on each onCreateView call.
     */
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }
}
