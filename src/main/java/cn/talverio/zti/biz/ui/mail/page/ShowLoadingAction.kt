/*
 * No-argument callback that turns on the activity's loading state through
 * MainEditActivity.setLoading.
 */
package cn.talverio.zti.biz.ui.mail.page

class ShowLoadingAction(private val activity: MainEditActivity) : () -> Unit {
    override fun invoke() {
        MainEditActivity.setLoading(activity, true)
    }
}
