/*
 * Treats null, empty and the literal text "null" as empty.
 */
package cn.talverio.zti.core.ext

fun isEmptyOrNullString(str:String?):Boolean{
    return null == str || str.isEmpty() || str == "null"
}
