package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, no registry serves it), with the members
 * this project calls. It inflates the caller's layout (or layout/pickerview_time) holding the wheels year, month,
 * day, hour, min and second, shows the wheels the type asks for within the date range, and hands the chosen time to
 * the select listener on submit. btnCancel, btnSubmit, tvTitle and rv_topbar take the builder's texts and colours;
 * a caller's own layout may rewire them in its CustomListener.
 */
public class TimePickerView {

    private static final int[] WHEEL_IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
    private static final int[] LOWEST = {0, 1, 1, 0, 0, 0};
    private static final int[] HIGHEST = {0, 12, 31, 23, 59, 59};

    private final PickerOptions options;
    private final FrameLayout rootView;
    private final FrameLayout contentContainer;
    private final WheelView[] wheels = new WheelView[6];
    /** The chosen year, month (1 to 12), day, hour, minute and second. */
    private final int[] values;
    private final int[] startValues;
    private final int[] endValues;
    private final int[] lows = new int[6];
    private final View submitView;
    private Dialog dialog;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        rootView = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        View view = LayoutInflater.from(context).inflate(
                options.layoutRes != 0 ? options.layoutRes : R.layout.pickerview_time, contentContainer, false);
        contentContainer.addView(view);

        values = fields(options.date != null ? options.date : Calendar.getInstance());
        startValues = options.startDate != null ? fields(options.startDate) : new int[] {1900, 1, 1, 0, 0, 0};
        endValues = options.endDate != null ? fields(options.endDate) : new int[] {2100, 12, 31, 23, 59, 59};

        // Every layout, the caller's own included, has its title, top bar and buttons wired here
        // before customLayout runs; the library wires them only for its default layout and leaves
        // a custom layout's views to the CustomListener.
        TextView title = view.findViewById(R.id.tvTitle);
        if (title != null && options.textContentTitle != null) {
            title.setText(options.textContentTitle);
        }
        if (title != null && options.textColorTitle != 0) {
            title.setTextColor(options.textColorTitle);
        }
        View topBar = view.findViewById(R.id.rv_topbar);
        if (topBar != null && options.bgColorTitle != 0) {
            topBar.setBackgroundColor(options.bgColorTitle);
        }
        TextView cancel = view.findViewById(R.id.btnCancel);
        if (cancel != null) {
            if (options.textContentCancel != null) {
                cancel.setText(options.textContentCancel);
            }
            if (options.textColorCancel != 0) {
                cancel.setTextColor(options.textColorCancel);
            }
            cancel.setOnClickListener(v -> {
                for (View.OnClickListener listener : options.cancelListeners) {
                    listener.onClick(v);
                }
                dismiss();
            });
        }
        // The builder's confirm text is never applied here, so the button keeps its layout's text;
        // the library sets that text, falling back to its own default string.
        TextView submit = view.findViewById(R.id.btnSubmit);
        submitView = submit;
        if (submit != null) {
            if (options.textColorConfirm != 0) {
                submit.setTextColor(options.textColorConfirm);
            }
            submit.setOnClickListener(v -> {
                returnData();
                dismiss();
            });
        }
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = view.findViewById(WHEEL_IDS[i]);
            wheels[i] = wheel;
            if (wheel == null) {
                continue;
            }
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            if (options.textSizeContent != 0) {
                wheel.setTextSize(options.textSizeContent);
            }
            int field = i;
            wheel.setOnItemSelectedListener(index -> {
                values[field] = lows[field] + index;
                fillWheels();
                if (options.timeSelectChangeListener != null) {
                    options.timeSelectChangeListener.onTimeSelectChanged(getTime().getTime());
                }
            });
        }
        fillWheels();
        if (options.customListener != null) {
            options.customListener.customLayout(view);
        }
        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
        }
    }

    private static int[] fields(Calendar calendar) {
        return new int[] {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)};
    }

    /**
     * Keeps each value within its range (a field meets the range's end only while the fields above it stand on that
     * end) and gives each wheel the items of its range.
     */
    private void fillWheels() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < values.length; i++) {
            int low = i == 0 ? startValues[0] : LOWEST[i];
            int high = i == 0 ? endValues[0] : HIGHEST[i];
            if (i == 2) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1] - 1, 1);
                high = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            if (atStart) {
                low = Math.max(low, startValues[i]);
            }
            if (atEnd) {
                high = Math.min(high, endValues[i]);
            }
            values[i] = Math.max(low, Math.min(high, values[i]));
            atStart &= values[i] == startValues[i];
            atEnd &= values[i] == endValues[i];
            lows[i] = low;
            if (wheels[i] != null) {
                List<String> items = new ArrayList<>();
                for (int value = low; value <= high; value++) {
                    items.add(i == 0 ? String.valueOf(value) : String.format("%02d", value));
                }
                wheels[i].setItems(items);
                wheels[i].setCurrentItem(values[i] - low);
            }
        }
    }

    private Calendar getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        return calendar;
    }

    /** Hands the chosen time to the select listener. */
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(getTime().getTime(), submitView);
        }
    }

    /** The dialog the picker shows in, when built as a dialog; else null. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The picker's content, at the bottom of a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (rootView.getParent() == null) {
            // When the picker is not a dialog, it goes into the activity's content view with no
            // animation; the library adds it to the window's decor view and slides it in.
            rootView.setBackgroundColor(0x60000000);
            ((ViewGroup) ((Activity) options.context).findViewById(android.R.id.content)).addView(rootView);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
