/*
 * Holds the fields of a schedule being created and sends them with addSchedule on submit. The
 * outcome goes to messageResult, either as success or with the error's message.
 */
package cn.talverio.zti.biz.ui.workbench.vm

import app.catalog.RemindOption
import app.model.MessageResult
import com.melmerix.android.life.MutableDispatchLiveData
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import service.WorkService

/**
 * A new schedule: its content, start, end and reminder, sent on submit.
 */
class ScheduleViewModel : BaseViewModel() {

    private val workService by lazy { createService(WorkService::class.java) }

    var startTime: Long? = null
    var endTime: Long? = null
    var remindType: Int = RemindOption.First.value
    private var content: String? = null

    /** the answer to submit */
    val messageResult = MutableDispatchLiveData<MessageResult?>()

    fun updateContent(content: String?) {
        this.content = content
    }

    fun submit() {
        // Nothing is sent and no result is posted when start or end is unset, so the screen gets
        // no feedback in that case. Content may be null.
        val start = startTime ?: return
        val end = endTime ?: return
        request({ workService.addSchedule(content, start, end, remindType) }, {
            messageResult.value = MessageResult(true, null)
        }, {
            messageResult.value = MessageResult(false, it.message)
            true
        })
    }
}
