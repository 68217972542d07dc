/*
 * Builds the dialog's layout and keeps its message in a field, pushing it to the text view once
 * that view exists. setMessage may run before onCreate, because onCreate calls it again with the
 * stored text so the text and its visibility take effect.
 */
package com.smart.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Spinner with a message under it. The message may be set before or after show; an empty one hides
 * the text.
 */
public class LoadingDialog extends BaseDialog {
    private TextView messageView;
    /**
     * Kept even while there is no view yet, so onCreate can apply it later.
     */
    private CharSequence message;

    public LoadingDialog(Context context) {
        super(context, R.style.CD_Dialog);
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd_dialog_loading);
        messageView = findViewById(R.id.tv_loading_message);
        setMessage(message);
    }
}
