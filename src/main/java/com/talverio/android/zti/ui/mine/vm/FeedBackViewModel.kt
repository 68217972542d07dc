package com.talverio.android.zti.ui.mine.vm

import app.model.OssToken
import bean.UrlTypeBean
import cn.talverio.zti.biz.ext.isWebUrl
import cn.talverio.zti.biz.vendor.oss.OssService
import com.melmerix.android.life.MutableDispatchLiveData
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import com.talverio.android.zti.ui.mine.api.FeedbackService

/**
 * The feedback form: its text and pictures (type 1; the first item, type 0, is the add button).
 * Local pictures are uploaded with an OSS token before the form is sent.
 */
class FeedBackViewModel : BaseViewModel() {

    private val ossService by lazy { createService(OssService::class.java) }
    private val feedbackService by lazy { createService(FeedbackService::class.java) }

    val images = mutableListOf(UrlTypeBean("", 0))

    /** the token to upload the local pictures with */
    val photoSelected = MutableDispatchLiveData<OssToken?>()

    val finishRequested = MutableDispatchLiveData<Boolean?>()

    private var content = ""

    fun setContent(text: String) {
        content = text
    }

    fun submit() {
        if (images.any { it.type == 1 && !it.url.isWebUrl() }) {
            request({ ossService.getOssToken() }, { photoSelected.value = it })
        } else {
            submitFeedback()
        }
    }

    fun submitFeedback() {
        val urls = images.filter { it.type == 1 }.joinToString(",") { it.url }
        request({ feedbackService.submit(content, urls) }, {
            finishRequested.value = true
        })
    }
}
