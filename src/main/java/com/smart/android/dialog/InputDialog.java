/*
 * A TraditionalDialog variant whose content area holds an input field and an optional subtitle,
 * built by InputBuilder. InputBuilder.create copies the base settings through apply and falls back
 * to the cd_layout_dialog_tradition_input layout as the content view. It then copies its own input
 * settings into the dialog's same-named fields. In onCreate the positive click handler is replaced
 * by one that passes the field's current text to the InputListener. In onStart, after the base
 * class has placed the content view, the subtitle and input views are looked up and styled.
 */
package com.smart.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Px;

public class InputDialog extends TraditionalDialog {
    private TextView subTitleView;
    private EditText inputView;
    private CharSequence subTitleText;
    private CharSequence hint;
    private CharSequence inputText;
    /**
     * A size of 0, the default, leaves the layout's text size in place; positive values are
     * applied in pixels.
     */
    @Px
    private int inputTextSize;
    @ColorInt
    private int inputColor = Color.parseColor("#333333");
    @ColorInt
    private int hintColor = Color.parseColor("#999999");
    @Px
    private int subTitleSize;
    private int inputType;
    @ColorInt
    private int subTitleColor = Color.parseColor("#333333");

    @DrawableRes
    private int inputBackground = R.drawable.cd_drawable_bg_dialog_input;
    private InputListener inputListener;


    public InputDialog(Context context) {
        super(context);
    }

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The positive listener is replaced only when an InputListener was set. Because that
        // listener does not dismiss by itself, the InputListener gets the DialogInterface and must
        // close the dialog. Without an InputListener, the base positive listener stays null, so
        // the button just dismisses.
        if (inputListener != null) {
            setPositiveListener(new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The text is read at click time, so it holds what the user typed, not the
                    // initial inputText.
                    inputListener.onInput(dialog, inputView.getText().toString());
                }
            });
        }
    }

    @Override
    protected void onStart() {
        // super.onStart must run first, because it adds the content view to the content container;
        // only after that can these views be found through the dialog.
        super.onStart();
        subTitleView = (TextView) findViewById(R.id.tv_sub_title);
        inputView = (EditText) findViewById(R.id.et_dialog_input);
        // The subtitle is shown only for non-empty text. When the content view lacks the subtitle
        // id, the view is null and its styling is skipped.
        if (subTitleView != null && !TextUtils.isEmpty(subTitleText)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setTextColor(subTitleColor);
            if (subTitleSize > 0) subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize);
            subTitleView.setText(subTitleText);
        }
        if (inputView != null) {
            inputView.setTextColor(inputColor);
            if (inputTextSize > 0) inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
            inputView.setHint(hint);
            inputView.setHintTextColor(hintColor);
            inputView.setBackgroundResource(inputBackground);
            // Applied only when set: 0 (no setInputType) keeps the layout's input type.
            if (inputType != 0) inputView.setInputType(inputType);
            // Empty initial text leaves the field untouched, so the hint stays visible.
            if (!TextUtils.isEmpty(inputText)) inputView.setText(inputText);
        }

    }


    public static class InputBuilder extends Builder {
        private CharSequence subTitleText;
        private CharSequence hint;
        private CharSequence inputText;
        @Px
        private int inputTextSize;
        @ColorInt
        private int subTitleColor = Color.parseColor("#333333");
        @ColorInt
        private int inputColor = Color.parseColor("#333333");
        @ColorInt
        private int hintColor = Color.parseColor("#999999");
        @Px
        private int subTitleSize;
        private int inputType;

        @DrawableRes
        private int inputBackground = R.drawable.cd_drawable_bg_dialog_input;
        private InputListener inputListener;

        public InputBuilder(@NonNull Context context) {
            super(context);
        }

        @Override
        public TraditionalDialog create() {
            InputDialog dialog = new InputDialog(getContext2());
            apply(dialog);
            // apply has already copied the builder's content view, possibly null, into the dialog.
            // Once the default layout is inflated here, the dialog's contentView is therefore
            // assigned again below. A content view set earlier on the builder is kept instead of
            // the default.
            if (getContentView() == null) setContentView3(R.layout.cd_layout_dialog_tradition_input);
            dialog.contentView = getContentView();
            dialog.subTitleText = subTitleText;
            dialog.hint = hint;
            dialog.inputText = inputText;
            dialog.inputColor = inputColor;
            dialog.inputTextSize = inputTextSize;
            dialog.hintColor = hintColor;
            dialog.inputBackground = inputBackground;
            dialog.inputType = inputType;
            dialog.subTitleColor = subTitleColor;
            dialog.subTitleSize = subTitleSize;
            dialog.inputListener = inputListener;
            return dialog;

        }

        public InputBuilder setPositiveButton(int textId, InputListener inputListener) {
            super.setPositiveButton(textId,null);
            this.inputListener = inputListener;
            return this;
        }

        /**
         * The base button text is set with a null OnClickListener, and the InputListener is stored
         * for onCreate to wrap.
         */
        public InputBuilder setPositiveButton(CharSequence text, InputListener inputListener) {
            super.setPositiveButton(text, null);
            this.inputListener = inputListener;
            return this;
        }

        public InputBuilder setBackgroundRes(@DrawableRes int backgroundRes) {
            this.inputBackground = backgroundRes;
            return this;
        }

        public InputBuilder setInputText(CharSequence inputText) {
            this.inputText = inputText;
            return this;
        }

        //设置提示文字
        public InputBuilder setHint(CharSequence hint) {
            this.hint = hint;
            return this;
        }

        public InputBuilder setHintColor(@ColorInt int hintColor) {
            this.hintColor = hintColor;
            return this;
        }

        public InputBuilder setInputColor(@ColorInt int inputColor) {
            this.inputColor = inputColor;
            return this;
        }

        public InputBuilder setInputTextSize(@Px int inputSize) {
            this.inputTextSize = inputSize;
            return this;
        }

        public InputBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public InputBuilder setSubTitleColor(@ColorInt int subTitleColor) {
            this.subTitleColor = subTitleColor;
            return this;
        }

        public InputBuilder setSubTitleSize(@Px int subTitleSize) {
            this.subTitleSize = subTitleSize;
            return this;
        }

        public InputBuilder setSubTitleText(CharSequence subTitleText) {
            this.subTitleText = subTitleText;
            return this;
        }

        /**
         * Both OnClickListener overloads are blocked, so a positive callback can only be given as
         * an InputListener.
         */
        @Override
        public final Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            throw new UnsupportedOperationException("不支持的操作 使用另一个方法");
        }

        @Override
        public final Builder setPositiveButton(int textId, OnClickListener listener) {
            throw new UnsupportedOperationException("不支持的操作 使用另一个方法");
        }
    }


    /**
     * Receives the dialog and the current field text as a String when the positive button is
     * clicked.
     */
    public interface InputListener {
        void onInput(DialogInterface dialog, String input);
    }
}
