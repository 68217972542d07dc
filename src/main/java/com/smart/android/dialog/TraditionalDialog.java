/*
 * A configurable alert-style dialog with a title, a content area and one or two buttons, set up
 * through the nested Builder. The content area holds either a message or a supplied content view.
 * Builder collects settings, apply copies them into the dialog's private fields, and create
 * returns the dialog unshown. onCreate sets the layout, finds the title, divider, content
 * container and buttons, picks single- or two-button mode and centers the window. onStart runs on
 * each show; it pushes the stored text, colors, sizes and padding into those views and registers
 * the dialog itself as the buttons' click handler.
 */
package com.smart.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.annotation.StringRes;

/**
 * Implements View.OnClickListener so that one onClick handles every button, telling them apart by
 * view id.
 */
public class TraditionalDialog extends BaseDialog implements View.OnClickListener {
    @ColorInt
    private int messageColor;
    @ColorInt
    private int titleColor;
    private CharSequence titleText;
    @Px
    private int titleSize;
    private View titleContainer;
    private TextView titleView;
    protected View contentView;
    @Px
    private int messageSize;
    private TextView messageView;
    private LinearLayout contentContainer;
    private CharSequence messageText;
    /**
     * The default is 0 when the dialog is built directly. Builder sets Gravity.CENTER unless
     * setMessage with a gravity overrides it.
     */
    private int messageGravity;
    private boolean singleButton;
    private Button positiveButton;
    private Button negativeButton;
    @ColorInt
    private int negativeColor;
    @ColorInt
    private int positiveColor;
    private CharSequence positiveText;
    private CharSequence negativeText;
    @Px
    private int negativeTextSize;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;
    private View customView;
    private View dividerView;
    private boolean hideDivider;
    @Px
    private int positiveSize;
    /**
     * These are the content area padding in pixels; 0 means unset and is replaced by 16dp in
     * onStart. Builder supplies only top and bottom, so left and right always get the default when
     * built through it.
     */
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;


    public TraditionalDialog(Context context) {
        this(context, R.style.CD_Dialog);
    }

    public TraditionalDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Every color starts as the same dark gray, and Builder overwrites all four in apply.
        messageColor = titleColor = positiveColor = negativeColor = Color.parseColor("#333333");
    }

    /**
     * Both positive button ids share one path, so single- and two-button layouts behave the same.
     * With a listener set, the dialog is not dismissed automatically; the listener gets which as 1
     * for positive and 0 for negative and must dismiss itself. Without a listener, the click
     * simply dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive || v.getId() == R.id.btn_single_positive) {
            if (positiveListener != null) positiveListener.onClick(this, 1);
            else dismiss();
        } else if (v.getId() == R.id.btn_negative) {
            if (negativeListener != null) negativeListener.onClick(this, 0);
            else {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom view takes the place of the whole default layout. Every lookup below then
        // returns null for any id the view lacks, and onStart skips those views.
        if (customView != null) setContentView(customView);
        else setContentView(R.layout.cd_layout_dialog_tradition);
        titleContainer =  findViewById(R.id.ll_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        dividerView = findViewById(R.id.view_division);
        contentContainer = (LinearLayout) findViewById(R.id.ll_content_container);
        // The negative button is looked up in both modes, so in single-button mode onStart still
        // styles it and sets its click handler.
        negativeButton = (Button) findViewById(R.id.btn_negative);
        View buttonContainer = findViewById(R.id.rl_multi_button);
        if (singleButton) {
            if (buttonContainer != null) buttonContainer.setVisibility(View.GONE);
            // In single-button mode the confirm action moves to btn_single_positive, which onClick
            // treats like btn_positive.
            positiveButton = (Button) findViewById(R.id.btn_single_positive);
            if (positiveButton != null) positiveButton.setVisibility(View.VISIBLE);
        } else {
            if (buttonContainer != null) buttonContainer.setVisibility(View.VISIBLE);
            positiveButton = (Button) findViewById(R.id.btn_positive);
            negativeButton = (Button) findViewById(R.id.btn_negative);
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Forces center gravity on the window regardless of what the theme sets.
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title container is shown only for non-empty text. Sizes are applied in pixels.
        if (titleView != null && !TextUtils.isEmpty(titleText)) {
            if (titleContainer != null) titleContainer.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
            titleView.setTextColor(titleColor);
            if (titleSize > 0) titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        if(dividerView!=null && hideDivider){
            dividerView.setVisibility(View.GONE);
        }
        if (contentContainer != null) {
            // A padding of 0 counts as unset and becomes 16dp. For example, setPaddingTop(0) on
            // the Builder stores 0 pixels, which is replaced here by the 16dp default. The
            // replaced value is written back to the field, so later starts reuse it.
            if(paddingTop==0) paddingTop = DensityUtils.dp2px(getContext(),16);
            if(paddingBottom==0) paddingBottom = DensityUtils.dp2px(getContext(),16);
            if(paddingLeft==0) paddingLeft = DensityUtils.dp2px(getContext(),16);
            if(paddingRight==0) paddingRight = DensityUtils.dp2px(getContext(),16);
            //设置内容区域的padding
            contentContainer.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
            // A content view is added only while it has no parent, so a second onStart after
            // dismiss and show does not add it again. The framework refuses to add a view that
            // already has a parent.
            if (contentView != null) {
                if (contentView.getParent() == null) contentContainer.addView(contentView);
            } else {
                // Without a content view, a plain TextView for the message is created on the first
                // start and reused afterwards.
                if (messageView == null) {
                    messageView = new TextView(getContext());
                    contentContainer.addView(messageView);
                }
                messageView.setGravity(messageGravity);
                messageView.setText(messageText);
                if (messageSize > 0) messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize);
                messageView.setTextColor(messageColor);
            }
        }
        if (negativeButton != null) {
            // Empty text keeps the label from the layout. Colors are always applied, and sizes
            // only when positive, in pixels.
            if (!TextUtils.isEmpty(negativeText)) negativeButton.setText(negativeText);
            negativeButton.setTextColor(negativeColor);
            if (negativeTextSize > 0) negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, negativeTextSize);
            negativeButton.setOnClickListener(this);
        }
        if (positiveButton != null) {
            if (!TextUtils.isEmpty(positiveText)) positiveButton.setText(positiveText);
            positiveButton.setTextColor(positiveColor);
            if (positiveSize > 0) positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, positiveSize);
            positiveButton.setOnClickListener(this);
        }
    }

    //--------------以下构建方法-----------------//
    public static TraditionalDialog create(Context context) {
        // Builds a dialog with every Builder default: no title, no message text, two buttons with
        // their layout labels, and no listeners, so both buttons just dismiss.
        return new Builder(context).create();
    }

    //根据builder构建dialog
    public static TraditionalDialog createFromBuilder(@NonNull TraditionalDialog.Builder builder) {
        return builder.create();
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Lets subclasses replace the positive handler after construction. InputDialog does so in
     * onCreate, before onStart wires the buttons.
     */
    protected void setPositiveListener(OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    //--------------Builder建造者类-----------------//
    public static class Builder {
        /**
         * Builder fields mirror the dialog's and are copied into each dialog by apply. A size of 0
         * leaves the layout's text size.
         */
        @ColorInt
        private int messageColor = Color.parseColor("#333333");
        @Px
        private int messageSize;
        //message显示位置
        private int messageGravity = Gravity.CENTER;
        private CharSequence messageText;
        @ColorInt
        private int titleColor = Color.parseColor("#333333");
        private CharSequence titleText;
        private boolean singleButton;
        @Px
        private int titleSize;
        private Context context;

        private CharSequence positiveText;
        @ColorInt
        private int positiveColor;
        private OnClickListener positiveListener;
        @Px
        private int positiveSize;
        private CharSequence negativeText;
        @ColorInt
        private int negativeColor;
        @Px
        private int negativeSize;
        private OnClickListener negativeListener;
        private View customView;
        private View contentView;
        private boolean hideDivider;
        @Dimension(unit = Dimension.DP)
        private int paddingTop;
        @Dimension(unit = Dimension.DP)
        private int paddingBottom;

        public Builder(@NonNull Context context) {
            this.context = context;
            positiveColor = negativeColor = Color.parseColor("#333333");
        }

        /**
         * Exposes the builder's context to subclasses such as InputBuilder, which need it to
         * construct their own dialog type.
         */
        public Context getContext2() {
            return context;
        }

        //创建dialog对象
        public TraditionalDialog create() {
            TraditionalDialog dialog = new TraditionalDialog(context);
            apply(dialog);
            return dialog;
        }

        /**
         * Copies every builder setting into the dialog's fields, so subclasses that build their
         * own dialog type call this before setting their own fields. It must run before the dialog
         * is shown, because onCreate and onStart read these fields.
         */
        protected void apply(TraditionalDialog dialog) {
            //title
            dialog.titleText = titleText;
            dialog.titleSize = titleSize;
            dialog.titleColor = titleColor;

            //message
            dialog.messageText = messageText;
            dialog.messageGravity = messageGravity;
            dialog.messageSize = messageSize;
            dialog.messageColor = messageColor;

            dialog.singleButton = singleButton;

            //positive
            dialog.positiveText = positiveText;
            dialog.positiveColor = positiveColor;
            dialog.positiveSize = positiveSize;

            //negative
            dialog.negativeText = negativeText;
            dialog.negativeColor = negativeColor;
            dialog.negativeTextSize = negativeSize;

            //listener
            dialog.negativeListener = negativeListener;
            dialog.positiveListener = positiveListener;

            dialog.customView = customView;
            dialog.hideDivider = hideDivider;
            dialog.paddingBottom = paddingBottom;
            dialog.paddingTop = paddingTop;
            dialog.contentView = contentView;
        }

        //dialog message 设置
        public Builder setMessage(CharSequence message, int gravity) {
            // The gravity is any android.view.Gravity value and is passed to the message TextView.
            // The one-argument setMessage keeps the current gravity, which is center by default.
            this.messageText = message;
            this.messageGravity = gravity;
            return this;
        }

        //negative button 设置
        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        //negative text 设置
        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        //positive button 设置
        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        //positive color 设置
        public Builder setPositiveColor(@ColorInt int color) {
            positiveColor = color;
            return this;
        }

        //positive size 设置
        public Builder setPositiveSize(@Px int size) {
            positiveSize = size;
            return this;
        }

        //positive button 设置
        public Builder setPositiveButton(@StringRes int textId, OnClickListener listener) {
            // The string resource is resolved at once against the builder's context.
            return setPositiveButton(context.getString(textId), listener);
        }

        //positive text 设置
        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        //title 设置
        public Builder setTitle(@StringRes int textId) {
            this.titleText = context.getString(textId);
            return this;
        }

        public Builder setTitle(CharSequence text) {
            this.titleText = text;
            return this;
        }

        //标题color 设置
        public Builder setTitleColor(@ColorInt int color) {
            titleColor = color;
            return this;
        }

        //标题size 设置
        public Builder setTitleSize(@Px int size) {
            this.titleSize = size;
            return this;
        }

        //negative text 设置
        public Builder setNegativeTextLabel(CharSequence text) {
            return setNegativeText(text);
        }

        //negative button 设置
        public Builder setNegativeButtonText(CharSequence text, OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        //negative button 设置
        public Builder setNegativeButton(@StringRes int textId, OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        //negative color 设置
        public Builder setNegativeColor(@ColorInt int color) {
            negativeColor = color;
            return this;
        }

        //negative size 设置
        public Builder setNegativeSize(@Px int size) {
            negativeSize = size;
            return this;
        }

        //message text 设置
        public Builder setMessage(CharSequence message) {
            this.messageText = message;
            return this;
        }

        //message color 设置
        public Builder setMessageColor(@ColorInt int color) {
            messageColor = color;
            return this;
        }

        public Builder setMessageSize(@Px int messageSize) {
            this.messageSize = messageSize;
            return this;
        }

        //message 设置
        public Builder setMessage(@StringRes int messageId) {
            this.messageText = context.getString(messageId);
            return this;
        }

        //自定义view 设置
        public Builder setCustomView(View customView) {
            // A custom view replaces the whole dialog layout, unlike setContentView2, which only
            // fills the content container.
            this.customView = customView;
            return this;
        }

        public Builder setContentView2(View contentView) {
            this.contentView = contentView;
            return this;
        }

        //自定义view 设置
        public Builder setCustomView(@LayoutRes int resId) {
            // Inflated with a null parent, so the root's layout parameters from XML are not kept.
            this.customView = LayoutInflater.from(context).inflate(resId, null);
            return this;
        }

        //内容区域view 设置
        public Builder setContentView3(@LayoutRes int resId) {
            // Inflated immediately; a content view takes the place of the message text in onStart.
            this.contentView = LayoutInflater.from(context).inflate(resId, null);
            return this;
        }
        //内容区域底部padding设置
        public Builder setPaddingBottom(@Dimension(unit = Dimension.DP) int paddingBottom) {
            // Converted to pixels at once with DensityUtils.dp2px, so the dialog stores pixels. A
            // result of 0 is later replaced by the 16dp default.
            this.paddingBottom = DensityUtils.dp2px(context, paddingBottom);
            return this;
        }
        //内容区域顶部padding设置
        public Builder setPaddingTop(@Dimension(unit = Dimension.DP) int paddingTop) {
            this.paddingTop = DensityUtils.dp2px(context, paddingTop);
            return this;
        }

        /**
         * The divider can only be hidden through the builder, not shown again.
         */
        public Builder setHideDivider() {
            this.hideDivider = true;
            return this;
        }

        public View getContentView() {
            return contentView;
        }

        /**
         * Switches to single-button mode; the same builder offers no way to switch back.
         */
        public Builder setSingleButton() {
            singleButton = true;
            return this;
        }
    }

}
