/*
 * A dialog fragment that shows a text message in a padded TextView, with a title and a single
 * negative button that only dismisses it; create it through newInstance.
 */
package com.zt.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class SimpleAlert extends DialogFragment {
    public static SimpleAlert newInstance(String content) {
        SimpleAlert a = new SimpleAlert();
        Bundle b = new Bundle();
        // Stored in the arguments Bundle rather than in a field, so the text is restored when the
        // fragment is recreated.
        b.putString("text", content);
        a.setArguments(b);
        return a;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        int paddingPixel = (int) JsonUtils2.dpToPx(10.0F, getContext());
        TextView tv = new TextView(getContext());
        tv.setText(getArguments().getString("text"));
        tv.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
        b.setView(tv).setTitle("\u93bb\u612e\u305a").setNegativeButton("\u7ead\ue1bc\u757e", null);
        return b.create();
    }

}
