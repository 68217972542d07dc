package com.talverio.android.zti.ui.main.vm

import app.model.IntHolder
import com.melmerix.android.life.MutableDispatchLiveData
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import msg.MsgService

/**
 * The main screen: the selected tab and the unread-message badge.
 */
class MainViewModel : BaseViewModel() {

    private val msgService by lazy { createService(MsgService::class.java) }

    /** the selected tab, -1 before the first */
    var currentPosition: Int = -1

    val badgeCountEvent = MutableDispatchLiveData<IntHolder?>()

    fun loadBadgeCount() {
        request({ msgService.getUnreadCount() }, { badgeCountEvent.value = it }, show = Loading.DefaultLoading)
    }
}
