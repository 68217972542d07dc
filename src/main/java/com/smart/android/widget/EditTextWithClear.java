/*
 * An EditText that puts a clear icon in the end compound-drawable slot whenever it has focus and
 * non-empty text. It recomputes this after every text change and every focus change. A touch
 * release within the icon's area near the right edge empties the text and consumes the event;
 * every other touch goes to normal editing.
 */
package com.smart.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear (×) icon at its end while it is focused and holds text; a tap on the icon
 * empties it.
 */
public class EditTextWithClear extends AppCompatEditText {
    private final Drawable clearIcon;

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.widget_ic_clear);
        // setCompoundDrawablesRelative uses the drawable's existing bounds, unlike the
        // WithIntrinsicBounds variant, so the bounds are set once here.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawablesRelative();
        boolean show = hasFocus() && length() > 0;
        // The slots are start, top, end and bottom. Only the end slot changes, so drawables set in
        // XML for the other slots stay.
        setCompoundDrawablesRelative(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon check means taps do nothing special while it is hidden. The hit area starts at
        // width − end padding − icon width; for example, width 400, padding 20 and icon 48 give x
        // ≥ 332.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] == clearIcon
                && event.getX() >= getWidth() - getPaddingEnd() - clearIcon.getIntrinsicWidth()) {
            // Emptying the text fires afterTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
