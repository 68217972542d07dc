/*
 * Base for view animations built on one AnimatorSet. A subclass adds its animators in
 * applyAnimation, and play runs startAnimation. That call first resets the view's transforms, then
 * applies the duration (350 ms by default), the interpolator (linear by default) and any positive
 * start delay to the whole set before starting it. An optional AnimationCallback is forwarded
 * through a wrapper listener that is replaced on every start.
 */
package com.smart.android.dialog.wheel.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public abstract class WheelAnimation {
    protected AnimatorSet animatorSet;
    private Interpolator interpolator;
    private long startDelay;
    /**
     * Applied to the whole set, so it overrides durations given to the individual animators in
     * applyAnimation.
     */
    protected long duration = 350;
    private AnimationCallback callback;
    private Animator.AnimatorListener callbackListener;

    public WheelAnimation() {
        animatorSet = new AnimatorSet();
        interpolator = new LinearInterpolator();
    }

    public static void resetView(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationY(0);
        view.setRotationX(0);
    }

    protected void startAnimation(View target) {
        resetView(target);
        applyAnimation(target);
        animatorSet.setDuration(duration);
        // Set after applyAnimation, so a non-null interpolator here replaces any one a subclass
        // put on the set.
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        if (startDelay > 0) {
            animatorSet.setStartDelay(startDelay);
        }
        // Removing the previous wrapper keeps a replayed instance from notifying its callback
        // twice per event.
        if (callbackListener != null) {
            animatorSet.removeListener(callbackListener);
            callbackListener = null;
        }
        if (callback != null) {
            // The wrapper reads the callback field when each event fires, so a later
            // setAnimationCallback also redirects this wrapper's events.
            callbackListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    callback.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    callback.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    callback.onAnimationRepeat(animation);
                }
            };
            animatorSet.addListener(callbackListener);
        }

        animatorSet.start();
    }

    public abstract void applyAnimation(View view);

    /**
     * 可以设置延迟开始的时间
     */
    public WheelAnimation setStartDelay(long delay) {
        startDelay = delay;
        return this;
    }

    /**
     * 调节动画时间
     *
     * @param duration 单位 ms
     */
    public WheelAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 设置动画插值器
     */
    public WheelAnimation setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * 增加回调监听
     */
    public WheelAnimation setAnimationCallback(AnimationCallback callback) {
        this.callback = callback;
        return this;
    }

    public void play(View view) {
        startAnimation(view);
    }

    /**
     * 动画回调
     */
    public interface AnimationCallback {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }
}
