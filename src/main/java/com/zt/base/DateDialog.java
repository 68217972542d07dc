/*
 * Shows a date picker in an AlertDialog and, when the positive button is pressed, writes the
 * chosen date as year-month-day text into the TextView given to showForTarget. It uses the
 * framework android.app DialogFragment, so callers pass an android.app.FragmentManager.
 */
package com.zt.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * 简单的日期选择dialog
 */
public class DateDialog extends DialogFragment {

    private TextView targetView;

    public void showForTarget(TextView target, FragmentManager fmm) {
        super.show(fmm, "dateDialog");
        // The target is read only when the positive button is clicked, so assigning it after show
        // still takes effect.
        this.targetView = target;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        final DatePicker datePicker = new DatePicker(getActivity());
        datePicker.setCalendarViewShown(false);
        b.setView(datePicker).setPositiveButton("\u7ead\ue1bc\u757e", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (targetView != null) {
                    // getMonth is zero-based, hence the +1; parts are not zero-padded, so month 0
                    // and day 5 give year-1-5.
                    String date = datePicker.getYear() + "-"
                            + (datePicker.getMonth() + 1) + "-"
                            + datePicker.getDayOfMonth();
                    targetView.setText(date);
                }
            }
        }).setNegativeButton("\u9359\u6828\u79f7", null);
        return b.create();
    }
}
