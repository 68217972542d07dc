/*
 * A two-button confirmation dialog that is configured through chained setters before it is shown,
 * then built from the cd_dialog_my_dialog layout in onCreate. The setters only store values in
 * fields. onCreate reads those fields once, so setters called after the first show do not reach
 * the views, except setCancelableOption, which applies at once. Each button click dismisses the
 * dialog and then calls the matching listener if one was given.
 */
package com.smart.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmDialog extends AlertDialog {
    private String title;
    private String message;
    private Button yesButton, noButton;
    private String yesText, noText;
    private boolean outsideTouchCancel;

    private boolean singleButton;
    private TextView titleView;
    private TextView messageView;
    private PositiveListener positiveListener;
    private NegativeListener negativeListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.CD_Dialog);
    }

    public interface PositiveListener {
        void onPositiveClick();
    }

    /**
     * A null label keeps the earlier label, or the layout's own text if none was set. A null
     * listener still lets the button dismiss the dialog.
     */
    public ConfirmDialog setPositiveButton(String s, PositiveListener listener) {
        if (s != null) {
            yesText = s;
        }
        positiveListener = listener;
        return this;
    }

    public interface NegativeListener {
        void onNegativeClick();
    }

    public ConfirmDialog setNegativeButton(String s, NegativeListener listener) {
        if (s != null) {
            noText = s;
        }
        negativeListener = listener;
        return this;
    }

    public ConfirmDialog setOutsideTouchCancel(boolean b) {
        this.outsideTouchCancel = b;
        return this;
    }

    public ConfirmDialog setCancelableOption(boolean b) {
        setCancelable(b);
        return this;
    }

    public ConfirmDialog setMessageText(String msg) {
        this.message = msg;
        return this;
    }

    public ConfirmDialog setSingleButton(boolean b) {
        this.singleButton = b;
        return this;
    }

    public ConfirmDialog setTitleText(String msg) {
        this.title = msg;
        return this;
    }

    /**
     * The order matters: findViews must fill the view fields before applyTexts and bindListeners
     * use them. The outside-touch flag is read only here, so it must be set before the dialog is
     * first shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd_dialog_my_dialog);
        setCanceledOnTouchOutside(outsideTouchCancel);
        findViews();
        applyTexts();
        bindListeners();
    }

    private void applyTexts() {
        if (message != null) messageView.setText(message);
        if (yesText != null) yesButton.setText(yesText);
        if (noText != null) noButton.setText(noText);
        // The title view is made visible only for a non-null, non-empty title; otherwise it keeps
        // the visibility it has in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

    }

    private void bindListeners() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (positiveListener != null) positiveListener.onPositiveClick();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) negativeListener.onNegativeClick();
            }
        });

    }

    private void findViews() {
        yesButton = (Button) findViewById(R.id.yes);
        noButton = (Button) findViewById(R.id.no);
        titleView = (TextView) findViewById(R.id.tvtitle);
        messageView = (TextView) findViewById(R.id.message);
        // In single-button mode only the no button is removed, which leaves the yes button as the
        // only action.
        if (singleButton) noButton.setVisibility(View.GONE);
    }


}
