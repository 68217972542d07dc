/*
 * Shows a text message in a padded 16sp TextView inside an AlertDialog, built on the framework
 * android.app DialogFragment with the activity as context; newInstance puts the text in the
 * arguments Bundle.
 */
package com.zt.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.TextView;

public class SimpleAlert1 extends DialogFragment {
    
    public static SimpleAlert1 newInstance(String content) {
        SimpleAlert1 a = new SimpleAlert1();
        Bundle b = new Bundle();
        b.putString("text", content);
        a.setArguments(b);
        return a;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        // 10 dp converted to pixels and truncated to an int, giving equal padding on all sides.
        int paddingPixel = (int) JsonUtils2.dpToPx(10.0F, getActivity());
        TextView tv = new TextView(getActivity());
        tv.setText(getArguments().getString("text"));  
        tv.setTextSize(16);// 字号
        tv.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
        b.setView(tv).setTitle("\u93bb\u612e\u305a").setNegativeButton("\u7ead\ue1bc\u757e", null);
        return b.create();
    }

}
