package com.smart.android.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain base of the dialogs of this package: a Dialog with the given theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
