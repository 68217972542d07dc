/*
 * A text label with a radio button, inflated from item_text_choice, whose Checkable methods all
 * forward to the radio button, so the row's checked state is the button's state.
 */
package com.zt.base;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zt.R;

/**
 * 带单选框的文字选项
 */
public class ChoiceView extends FrameLayout implements Checkable {

    private TextView textView;
    private RadioButton checkedView;

    public ChoiceView(Context c) {
        super(c);
        View.inflate(c, R.layout.item_text_choice, this);
        textView = findViewById(R.id.text);
        checkedView = findViewById(R.id.checkedView);
    }

    /**
     * Implementing Checkable lets a ListView in choice mode check and uncheck this row directly.
     */
    @Override
    public boolean isChecked() {
        return checkedView.isChecked();
    }

    @Override
    public void setChecked(boolean isChecked) {
        checkedView.setChecked(isChecked);
    }

    public void setText(String s) {
        textView.setText(s);
    }

    @Override
    public void toggle() {
        checkedView.toggle();
    }
}
