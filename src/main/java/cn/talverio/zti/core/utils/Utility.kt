/*
 * Helpers for prices and strings: price formatting and display spans, fen-to-yuan conversion,
 * decimal rounding, and a UUID format check.
 */
package cn.talverio.zti.core.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.regex.Pattern

fun formatPrice(price: Double?): String? {
    if (price == null) {
        return null
    }
    val df = DecimalFormat("#,##0.###", DecimalFormatSymbols(Locale.US))
    df.maximumFractionDigits = 2
    df.groupingSize = 0
    // FLOOR rounds toward negative infinity, so 12.349 gives "12.34" and -1.001 gives "-1.01",
    // while a whole value like 5.0 gives "5".
    df.roundingMode = RoundingMode.FLOOR
    return df.format(price)
}


fun buildPriceSpan(price: Double?): SpannableString {
    val priceStr = (formatPrice(price) ?: "0.00").let {
        // Pads only whole numbers, so 5.0 becomes "5.00" but 12.5 stays "12.5"; a null price also
        // becomes "0.00".
        if (!it.contains('.')) {
            "$it.00"
        } else {
            it
        }
    }
    val result = SpannableString(priceStr)
    val dotIndex = priceStr.lastIndexOf('.')
    if (dotIndex != -1) {
        result.setSpan(AbsoluteSizeSpan(14, true), dotIndex, result.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    }
    return result
}

fun fenToYuan(money: String): Double {
    if (TextUtils.isEmpty(money)) {
        return 0.00
    }
    val m = money.toDouble() * 0.01
    return roundDecimal(m, 2)
}

private val UUID_PATTERN: Pattern = Pattern.compile("^[0-9a-fA-F]{8}-([0-9a-fA-F]{4}-){3}[0-9a-fA-F]{12}$")
fun String.isUuid():Boolean{
   return UUID_PATTERN.matcher(this).matches()
}


/**
 * 根据小数位数四舍五入
 * @param value 原值
 * @param scale 保留小数位
 */
fun roundDecimal(value: Double, scale: Int): Double {
    require(scale >= 0) { "The scale must be a positive integer or zero" }
    // Built from the string form so that half-up rounding applies to the printed digits: 2.345
    // rounds to 2.35.
    val decimal = BigDecimal(value.toString())
    val decimal1 = BigDecimal("1")
    return decimal.divide(decimal1, scale, BigDecimal.ROUND_HALF_UP).toDouble()
}


fun round2(value: Double): Double {
    return roundDecimal(value, 2)
}
