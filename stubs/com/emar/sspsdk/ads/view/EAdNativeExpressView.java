// Stand-in for the com.emar ad SDK's EAdNativeExpressView: one plain placeholder (a grey box
// reading "广告") in place of a real ad's content.
package com.emar.sspsdk.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.emar.sspsdk.callback.EAdNativeExpressListener;

public class EAdNativeExpressView extends FrameLayout {
    private EAdNativeExpressListener listener;

    /**
     * @param width  px, or a ViewGroup.LayoutParams constant
     * @param height px, or a ViewGroup.LayoutParams constant
     */
    public EAdNativeExpressView(Context context, int width, int height, EAdNativeExpressListener listener) {
        super(context);
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        TextView placeholder = new TextView(context);
        placeholder.setText("广告");
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        placeholder.setPadding(padding, padding, padding, padding);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Reports onRenderSuccess on the main thread. */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(EAdNativeExpressView.this);
                }
            }
        });
    }

    /** A placeholder is never a video ad. */
    public boolean isGDTAdVideo() {
        return false;
    }

    /** No further events are reported. */
    public void destroy() {
        listener = null;
    }
}
