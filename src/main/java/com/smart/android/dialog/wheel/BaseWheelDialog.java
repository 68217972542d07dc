/*
 * Base for dialogs that appear with optional enter and exit animations on a content view supplied
 * by a subclass. onCreate builds that view through createContentView and then initViews. Each time
 * the window attaches, fresh animations come from createEnterAnimation and createExitAnimation,
 * which return null (no animation) by default. The entering and exiting flags, set from animation
 * callbacks, block touch and back input while an animation runs, and autoDismiss blocks them for
 * the whole showing. dismiss plays the exit animation first and only then calls dismissWindow,
 * which does the real Dialog dismissal; a main-thread timer can call dismiss once the enter phase
 * ends.
 */
package com.smart.android.dialog.wheel;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.smart.android.dialog.BaseDialog;
import com.smart.android.dialog.R;
import com.smart.android.dialog.wheel.anim.WheelAnimation;

/**
 * 底部Dialog基类
 */
public abstract class BaseWheelDialog extends BaseDialog {
    private WheelAnimation enterAnimation;
    private WheelAnimation exitAnimation;
    private View contentView;
    private String tag = BaseWheelDialog.class.getSimpleName();
    private boolean exiting, entering;
    private boolean autoDismiss;
    private boolean cancelOnTouchOutside = false;
    /**
     * Milliseconds between the end of the enter phase and the automatic dismiss; zero or a
     * negative value means no timer is posted.
     */
    private long autoDismissDelay = 1500;
    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread; its pending callbacks
     * are cleared when the window detaches.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    protected Context context;

    public BaseWheelDialog(Context context) {
        super(context, R.style.CD_DialogWheel);

        this.context = context;
        // Goes through the override below, so cancelOnTouchOutside becomes true despite its false
        // initial value.
        setCanceledOnTouchOutside(true);
        Log.d(tag, "constructor");
    }

    private void scheduleAutoDismiss() {
        // Checked when the enter phase finishes, so setAutoDismiss must be called before then to
        // take effect for this showing.
        if (autoDismiss && autoDismissDelay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, autoDismissDelay);
        }
    }

    //自定义dismiss
    @Override
    public void dismiss() {
        Log.d(tag, "dismiss");
        // exitAnimation is only created on attach, so a dismiss before the window is attached
        // closes at once without animating.
        if (exitAnimation != null) {
            exitAnimation.setAnimationCallback(new WheelAnimation.AnimationCallback() {
                @Override
                public void onAnimationStart(Animator animation) {
                    exiting = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    exiting = false;
                    dismissWindow();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Both end and cancel lead to dismissWindow, so a cancelled exit still closes
                    // the dialog and clears the exiting flag.
                    exiting = false;
                    dismissWindow();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).play(contentView);
        } else {

            dismissWindow();
        }
    }

    /**
     * 保留dialog消失
     */
    public void dismissWindow() {
        // Skips the animated path in dismiss; calling it directly closes the window without the
        // exit animation.
        super.dismiss();
    }

    //动画进行中或自动关闭时拦截触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While autoDismiss is on, every touch is swallowed for as long as the dialog shows, not
        // only during animations.
        if (exiting || entering || autoDismiss) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public BaseWheelDialog setDimBehind(boolean dimAmount) {
        if (dimAmount) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return this;
    }

    /**
     * 自定义show
     */
    public void showWithAnimation(int animationRes) {
        getWindow().setWindowAnimations(animationRes);
        show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(tag, "onAttachedToWindow");
        // Rebuilt on every attach, so each showing starts from new animator sets and the current
        // subclass choices.
        enterAnimation = createEnterAnimation();
        exitAnimation = createExitAnimation();
        if (enterAnimation != null) {
            enterAnimation.setAnimationCallback(new WheelAnimation.AnimationCallback() {
                @Override
                public void onAnimationStart(Animator animation) {
                    entering = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    entering = false;
                    scheduleAutoDismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled enter animation clears the flag but does not start the
                    // auto-dismiss timer.
                    entering = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).play(contentView);
        } else {
            // Without an enter animation the view is returned to identity transforms, clearing any
            // offset a previous exit left, such as the 350dp downward shift of SlideOutAnimation.
            WheelAnimation.resetView(contentView);
            scheduleAutoDismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (exiting || entering || autoDismiss) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate");
        // initViews must run after the view is created and set, so subclasses can rely on fields
        // assigned in createContentView.
        contentView = createContentView();
        setContentView(contentView);
        initViews();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending auto-dismiss so it cannot fire after the window is gone.
        handler.removeCallbacksAndMessages(null);
        Log.d(tag, "onDetachedFromWindow");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(tag, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(tag, "onStop");
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void show() {
        Log.d(tag, "show");
        super.show();
    }

    public WheelAnimation createExitAnimation() {
        return null;
    }

    public WheelAnimation createEnterAnimation() {
        return null;
    }

    public View getContentView() {
        return contentView;
    }


    /**
     * 是否自动关闭
     *
     * @param autoDismiss true or false
     * @return {@link BaseWheelDialog}
     */
    public BaseWheelDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }


    /**
     * 延迟关闭的时间
     *
     * @param autoDismissDelay 默认1500ms
     * @return {@link BaseWheelDialog}
     */
    public BaseWheelDialog setAutoDismissDelay(long autoDismissDelay) {
        this.autoDismissDelay = autoDismissDelay;
        return this;
    }

    public abstract View createContentView();

    public abstract void initViews();
}
