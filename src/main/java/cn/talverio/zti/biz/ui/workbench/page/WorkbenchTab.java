/*
 * Has no members, so it holds no state and no logic.
 */
package cn.talverio.zti.biz.ui.workbench.page;

public final class WorkbenchTab {
}
