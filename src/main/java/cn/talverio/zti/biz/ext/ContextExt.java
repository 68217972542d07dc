/*
 * Declares no fields or methods, so it adds no behaviour on its own.
 */
package cn.talverio.zti.biz.ext;

public final class ContextExt {
}
