// Stand-in for the com.emar ad SDK's AnimUtils: a repeating scale (pulse) animation on a view.
package com.emar.adcommon.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimUtils {
    /**
     * Scales the view from {@code from} through {@code peak} to {@code to}, over and over, each
     * round lasting {@code duration} ms. A new call on the same view replaces the running one.
     */
    public static void scaleAnim(View view, long duration, float from, float peak, float to) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, peak, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, peak, to));
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setAutoCancel(true);
        animator.start();
    }
}
