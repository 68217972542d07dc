/*
 * No-argument callback that clears the activity's loading state through
 * MainEditActivity.setLoading.
 */
package cn.talverio.zti.biz.ui.mail.page

class HideLoadingAction(private val activity: MainEditActivity) : () -> Unit {
    override fun invoke() {
        MainEditActivity.setLoading(activity, false)
    }
}
