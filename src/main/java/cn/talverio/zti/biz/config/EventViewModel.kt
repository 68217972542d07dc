/*
 * Relays mail edit records, a show flag and a selected staff member to observers through shared
 * flows. Callers post through the post methods and observers collect the public flows, which are
 * created on first access.
 */
package cn.talverio.zti.biz.config

import androidx.lifecycle.viewModelScope
import app.model.MailEditRecord
import app.model.StaffInfo
import com.melmerix.android.ui.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

open class EventViewModel : BaseViewModel() {

    private object MailFlowProvider : () -> MutableSharedFlow<MailEditRecord?> {
        /**
         * Replay of one means a collector that arrives after a post still gets the latest value,
         * and each later emit replaces it.
         */
        override fun invoke(): MutableSharedFlow<MailEditRecord?> = MutableSharedFlow(1)
    }
    val mailEditFlow: MutableSharedFlow<MailEditRecord?> by lazy(MailFlowProvider)
    fun postMailFlow(item: MailEditRecord?) {
        // emit is a suspend call, so it runs in a coroutine tied to the view model's lifetime.
        viewModelScope.launch {
            mailEditFlow.emit(item)
        }
    }

    private object MsgFlowProvider : () -> MutableSharedFlow<Boolean> {
        override fun invoke(): MutableSharedFlow<Boolean> = MutableSharedFlow(1)
    }
    val msgDisplayFlow: MutableSharedFlow<Boolean> by lazy(MsgFlowProvider)
    fun postMsgFlow(show: Boolean) {
        viewModelScope.launch {
            msgDisplayFlow.emit(show)
        }
    }

    private object SelectMemberFlowProvider : () -> MutableSharedFlow<StaffInfo?> {
        override fun invoke(): MutableSharedFlow<StaffInfo?> = MutableSharedFlow(1)
    }
    val selectMemberFlow: MutableSharedFlow<StaffInfo?> by lazy(SelectMemberFlowProvider)
    fun postSelectMemberFlow(item: StaffInfo?) {
        viewModelScope.launch {
            selectMemberFlow.emit(item)
        }
    }
}
