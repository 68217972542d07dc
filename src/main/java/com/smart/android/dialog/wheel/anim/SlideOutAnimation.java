/*
 * Exit animation that moves the view down from its place by 350 density-independent pixels, e.g.
 * to translationY 1050 on a display with density 3.
 */
package com.smart.android.dialog.wheel.anim;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

public class SlideOutAnimation extends WheelAnimation {
    @Override
    public void applyAnimation(View view) {
        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY",
                0, 350 * metrics.density)
                        );
    }
}
