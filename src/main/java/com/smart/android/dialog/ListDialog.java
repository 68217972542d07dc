/*
 * A list dialog that gets its settings only through Builder: create copies the builder's values
 * into the fields. onCreate runs when the dialog is first shown and reads those fields to fill the
 * title, the rows and the cancel button. The window then sits at the bottom of the screen.
 */
package com.smart.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List chooser (e.g. "拍照"/"相册") shown at the bottom of the screen, with a title and a cancel
 * button. A tap hands the dialog and the item's index to the listener, which dismisses it.
 */
public class ListDialog extends BaseDialog {
    private CharSequence title;
    private String[] items;
    private DialogInterface.OnClickListener itemClickListener;
    private boolean showCancel = true;

    public ListDialog(Context context) {
        super(context, R.style.CD_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd_dialog_list);
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        // A null or empty title hides the title view entirely instead of showing an empty row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ListView listView = findViewById(R.id.lv_items);
        // Each string becomes one row through the item layout's text view. The builder's default
        // empty array gives a list with no rows.
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.cd_item_dialog_list, R.id.tv_item, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // When a listener is set, this code does not dismiss the dialog; the listener has to.
            // Only without a listener does a tap simply dismiss.
            if (itemClickListener != null) itemClickListener.onClick(this, position);
            else dismiss();
        });
        View cancel = findViewById(R.id.btn_negative);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // cancel() rather than dismiss(), so that an OnCancelListener fires just as it does for
        // back or an outside touch.
        cancel.setOnClickListener(v -> cancel());
        Window window = getWindow();
        // The window is stretched to full width, and its height follows the content.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private String[] items = new String[0];
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean showCancel = true;
        private DialogInterface.OnClickListener itemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setOnItemClickListener(DialogInterface.OnClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        public Builder hideCancelButton() {
            this.showCancel = false;
            return this;
        }

        /**
         * Each call makes a new dialog that carries the builder's current values.
         */
        public ListDialog create() {
            ListDialog dialog = new ListDialog(context);
            dialog.title = title;
            dialog.items = items;
            dialog.itemClickListener = itemClickListener;
            dialog.showCancel = showCancel;
            // setCanceledOnTouchOutside(true) also makes a dialog cancelable. setCancelable
            // therefore runs last, so a false value from the builder still wins.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
