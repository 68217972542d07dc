/*
 * An EditText for money amounts. Any filter set on it is swapped for a single AmountFilter, which
 * shapes input as it is typed. isValid checks the finished text for a leading dot or stray leading
 * zeros. getContent scales the number by multiple and formats it with two decimals. Call isValid
 * before getContent, because getContent parses the raw text as it is.
 */
package com.smart.android.widget.numedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import java.text.DecimalFormat;

/**
 * 金额输入控件
 */
@SuppressLint("AppCompatCustomView")
public class AmountEditText extends EditText {

    private Context context;

    /**
     * Factor applied in getContent; with 100, the text "1.5" comes out as "150.00".
     */
    private int multiple = 1;

    public AmountEditText(Context context) {
        super(context);
        setContext(context);
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public AmountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    /**
     * 获取输入金额是否合法
     *
     * @return true:合法//false:非法
     */
    public boolean isValid() {
        String num = super.getText().toString();
        if (TextUtils.isEmpty(num)) {
            return false;
        }
        if (num.contains(".")) {
            if (num.startsWith(".")) {
                //.XXX
                return false;
            }
            // A leading zero passes only when the dot follows it directly. "0.5" has the zero at 0
            // and the dot at 1 (gap 1) and passes; "00.5" has a gap of 2 and fails; "0." on its
            // own fails.
            if (num.startsWith("0")) {
                //防止 00.00输入
                int index01 = num.indexOf("0");
                int index02 = num.indexOf(".");
                if (index02 - index01 != 1) {
                    return false;
                }
                if (TextUtils.equals("0.", num)) {
                    return false;
                }
            }
        } else if (!num.contains(".")) {
            //防止 0XXX输入
            if (num.startsWith("0")) {
                // Without a dot, any leading zero fails, so "0" and "012" are both invalid. Text
                // ending in a dot, such as "5.", reaches true.
                return false;
            }
        }
        return true;
    }

    /**
     * 获取正确格式的数字
     */
    public String getContent() {
        String num = super.getText().toString();
        if (TextUtils.isEmpty(num)) {
            return "";
        }
        // Double.parseDouble throws NumberFormatException for text such as "." that is not a
        // number.
        double d = Double.parseDouble(num) * multiple;
        return new DecimalFormat("#####0.00").format(d);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // The argument is ignored, so filters from XML or from callers, such as a length limit,
        // never take effect.
        super.setFilters(new InputFilter[]{new AmountFilter()});
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }
}
