/*
 * Extension helpers for the dispatch vehicle screens: one formats and one scales distance values,
 * one styles a status label, and one turns a dispatch operation log into a timed stream of trip
 * time ranges. The functions share no state. The trip flow changes the list it is given.
 */
@file:JvmName("CarUIEXTKt")

package cn.talverio.zti.biz.ext

import android.graphics.Color
import android.widget.TextView
import app.dispatch.DispatchApplyStatus
import app.dispatch.DispatchDetail
import app.dispatch.DispatchTimeRange
import app.dispatch.TaskStatus
import cn.talverio.zti.core.utils.roundDecimal
import com.melmerix.android.startup.errorWithClassTag
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// 格式化距离
internal fun Double?.formatDistance(unit: String = "公里") = if (this != null && this != 0.0) "${this}$unit" else "0.0${unit}"

/**
 * Each trip is built by pairing the i-th Started/Restarted record with the i-th
 * Suspended/Finished/AbnormalStop record, in the list's own order, with no sorting. For example,
 * Started(t1), Suspended(t2), Restarted(t3) with no end record gives Finished(now) appended, then
 * trips (t1,t2) and (t3,now).
 */
internal fun mathDistanceFlow(operateList: MutableList<DispatchDetail>): Flow<DispatchTimeRange> {
    return flow {
        // This runs on each collection of the cold flow and adds to the caller's list. Once a
        // Finished record has been appended, a later collection finds it and adds nothing.
        if (operateList.none { it.status == TaskStatus.Finished.type || it.status == TaskStatus.AbnormalStop.type }) {
            operateList.add(DispatchDetail(System.currentTimeMillis(), TaskStatus.Finished.type))
        }
        val startedList = mutableListOf<DispatchDetail>()

        val otherList = mutableListOf<DispatchDetail>()

        // Records with any other status are dropped and take no part in the pairing.
        for (d in operateList) {
            if (d.status == TaskStatus.Started.type || d.status == TaskStatus.Restarted.type) {
                startedList.add(d)
            } else if (d.status == TaskStatus.Suspended.type || d.status == TaskStatus.Finished.type || d.status == TaskStatus.AbnormalStop.type) {
                otherList.add(d)
            }
        }

        // Unpaired records on the longer side are ignored, so 3 starts and 2 stops give 2 trips.
        val size = minOf(startedList.size, otherList.size)
        errorWithClassTag("size==>$size")

        for (i in 0 until size) {
            // The trip's id comes from the start record, not the stop record.
            val trip = DispatchTimeRange(
                startedList[i].dispatchCarDetailId,
                startedList[i].operateTime,
                otherList[i].operateTime
            )
            emit(trip)
            // The collector receives one trip about every 200 ms rather than all at once.
            delay(200)
        }
    }

}


/**
 * The label text is the enum entry's name, and the colour depends on the status. An unknown code
 * clears the text but leaves whatever colour the view already had.
 */
fun TextView.applyStatusStyle(status: Int) {
    when (status) {
        DispatchApplyStatus.InProgress.type -> {
            text = DispatchApplyStatus.InProgress.name
            setTextColor(Color.parseColor("#FDA914"))
        }
        DispatchApplyStatus.PendingStart.type -> {
            text = DispatchApplyStatus.PendingStart.name
            setTextColor(Color.parseColor("#004A9A"))
        }
        DispatchApplyStatus.ApplyWithdrawn.type -> {
            text = DispatchApplyStatus.ApplyWithdrawn.name
            setTextColor(Color.parseColor("#B3BED6"))
        }
        DispatchApplyStatus.PendingReview.type -> {
            text = DispatchApplyStatus.PendingReview.name
            setTextColor(Color.parseColor("#F5551F"))
        }
        DispatchApplyStatus.PendingConfirm.type -> {
            text = DispatchApplyStatus.PendingConfirm.name
            setTextColor(Color.parseColor("#F5551F"))
        }
        DispatchApplyStatus.TaskCancelled.type -> {
            text = DispatchApplyStatus.TaskCancelled.name
            setTextColor(Color.parseColor("#B3BED6"))
        }
        DispatchApplyStatus.TaskTerminated.type -> {
            text = DispatchApplyStatus.TaskTerminated.name
            setTextColor(Color.parseColor("#B3BED6"))
        }
        DispatchApplyStatus.ApplyFailed.type -> {
            text = DispatchApplyStatus.ApplyFailed.name
            setTextColor(Color.parseColor("#B3BED6"))
        }
        DispatchApplyStatus.Completed.type -> {
            text = DispatchApplyStatus.Completed.name
            setTextColor(Color.parseColor("#4CAB57"))
        }
        else -> text = ""
    }
}

/**
 * A null value counts as 0.0. The value is multiplied by 0.001 and passed to roundDecimal with 2
 * places, so 1500.0 gives 1.5.
 */
internal fun Double?.toKilometers(): Double {
    return roundDecimal((this ?: 0.0) * 0.001, 2)
}
