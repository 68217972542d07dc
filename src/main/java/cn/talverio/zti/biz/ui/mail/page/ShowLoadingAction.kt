package cn.talverio.zti.biz.ui.mail.page

import kotlin.jvm.functions.Function0

/**
 * Callback that switches the activity's loading state on.
 */
class ShowLoadingAction(private val activity: MainEditActivity) : Function0<Unit> {
    override fun invoke() {
        MainEditActivity.setLoading(activity, true)
    }
}
