/*
 * An empty final class whose body declares nothing.
 */
package cn.talverio.zti.biz.ui.workbench.page;

public final class WorkbenchItem {
}
