/*
 * Shows, hides and toggles the soft keyboard through InputMethodManager. Each method fetches the
 * service from the given Context or Activity, returns quietly if it is absent, and then acts on
 * the focused view or the view passed in.
 */
package cn.talverio.zti.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 功能 : 软键盘工具类
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
        // Throwing here stops instances from being created even through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 隐藏软键盘
     *
     * @param activity activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // hideSoftInputFromWindow needs a window token, so the focused view is used; when nothing
        // has focus, a new View is used in its place.
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = new View(activity);
        }

        // A View that is not attached returns a null window token, which is what reaches the
        // manager in the no-focus case.
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * 隐藏软键盘
     *
     * @param context context
     * @param view    view
     */
    public static void hideKeyboardForView(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     *
     * @param activity activity
     */
    public static void showKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }

        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With no focused view, a new view is made focusable and asked to take focus before
            // showSoftInput is called.
            focus = new View(activity);
            focus.setFocusable(true);
            focus.setFocusableInTouchMode(true);
            focus.requestFocus();
        }

        // SHOW_FORCED asks for the keyboard even when it was not explicitly requested by the user.
        inputManager.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 显示软键盘
     *
     * @param context context
     * @param view    view
     */
    public static void showKeyboardForView(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // The view is made focusable in touch mode and focused first, since the manager shows
        // input for the focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 切换软键盘
     *
     * @param context context
     */
    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Toggling shows the keyboard when hidden and hides it when shown; SHOW_FORCED sets how it
        // is shown and 0 sets no hide flags.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
