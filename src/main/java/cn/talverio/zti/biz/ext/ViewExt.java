/*
 * Has no members, so nothing here changes how views behave.
 */
package cn.talverio.zti.biz.ext;

public final class ViewExt {
}
