/*
 * Enter animation that moves the view up from one screen height below its place to its laid-out
 * position, e.g. translationY 1920 to 0 on a 1920-pixel-tall display.
 */
package com.smart.android.dialog.wheel.anim;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class SlideInAnimation extends WheelAnimation {
    @Override
    public void applyAnimation(View view) {
        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY",
                metrics.heightPixels, 0)

                );
    }
}
