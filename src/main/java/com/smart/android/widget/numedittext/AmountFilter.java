/*
 * Input filter for amount fields that the text framework calls before each edit. It checks the
 * pending insertion against the current text and either lets the typed text through or cancels it
 * by handing back the replaced range unchanged. The checks run in sequence and each can blank
 * strSource, so a later check sees an earlier rejection as empty input.
 */
package com.smart.android.widget.numedittext;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class AmountFilter implements InputFilter {
    private final String name = "AmountFilter";
    /**
     * 0或点
     */
    private static final String ZERO = "0";
    private static final String DOT = ".";

    private static final int DECIMAL_DIGITS = 2;// 小数的位数
    Pattern pattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //输入的字符串
        String strSource = source.toString();
        //原始字符串
        String strDest = dest.toString();
        //小数后的输入位数
        int decimalDigits;
        // An empty source is a deletion, and it is always let through.
        if (TextUtils.isEmpty(strSource)) {
            return "";
        }
        //删除等特殊字符，直接返回
        //禁止00XXX输入
        if (strDest.startsWith(ZERO)) {
            // With a leading zero, three inserts are blocked: anything but a dot typed after a
            // lone "0", an insert into the integer part of "0.x" after the zero, and an insert
            // anywhere but the front of a longer text with no dot.
            if ((!TextUtils.equals(DOT, source) && strDest.length() == 1)
                    || (strDest.contains(DOT) ? dstart <= strDest.indexOf(DOT) && dstart > 0
                    : !strDest.contains(DOT) && dstart != 0 && strDest.length() != 1)) {
                strSource = "";
            }
        }
        //已有内容时，禁止在开头输入0
        if (!TextUtils.isEmpty(strDest) && dstart == 0) {
            // At the front of existing text a "0" is refused unless that text begins with a dot;
            // for example, "12" cannot become "012".
            if (TextUtils.equals(ZERO, strSource) && !strDest.startsWith(DOT)) {
                strSource = "";
            }
        }
        //控制首位不能为"."
        if (TextUtils.isEmpty(strDest) && TextUtils.equals(strSource, DOT)) {
            strSource = "";
        }
        //控制首位不能为"."
        if (strDest.startsWith(DOT) && dstart != 0) {
            strSource = "";
        }
        //如果原字符串不包含点，即为第一次输入点的情况
        if (!strDest.contains(DOT) && TextUtils.equals(DOT, strSource)) {
            int len = strDest.length();
            // Counts the digits that would follow the new dot. For "12345", a dot at 3 leaves 2
            // and is allowed, while a dot at 2 leaves 3 and is refused.
            decimalDigits = len - dstart;
            if (decimalDigits > DECIMAL_DIGITS) {
                strSource = "";
            }
        } else if (strDest.contains(DOT)) {
            int indexOfPoint = strDest.indexOf(DOT);
            //存在小数点， 小数的长度大于规定的长度则不能输入
            int sl = strDest.length() - indexOfPoint;
            if (dstart > indexOfPoint && sl >= (DECIMAL_DIGITS + 1)) {
                strSource = "";
            }
        }
        // A kept strSource replaces any selected text. An emptied strSource keeps the selected
        // text and drops the typed text.
        return strSource.isEmpty() ? dest.subSequence(dstart, dend) : strSource;
    }
}
