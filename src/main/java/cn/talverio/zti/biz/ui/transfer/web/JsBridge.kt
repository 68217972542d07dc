/*
 * Exposes methods that a WebView page's JavaScript can call, each forwarding its argument
 * unchanged to jsCallBack with a ToolType code. WebView invokes them on a background thread, so
 * jsCallBack runs off the main thread.
 */
package cn.talverio.zti.biz.ui.transfer.web

import android.app.Activity
import android.webkit.JavascriptInterface
import androidx.annotation.WorkerThread
import app.catalog.ToolType

class JsBridge(val context: Activity, val jsCallBack: (Int, String?) -> Unit) {

    companion object {
        const val ADDREM = "addSizeRem" // 放大 按钮
        const val REDUCEREM = "reduceRem" // 缩小 按钮
    }

    /**
     * Only methods annotated with JavascriptInterface are reachable from page script.
     */
    @JavascriptInterface
    @WorkerThread
    fun downURLApp(url: String) {
        jsCallBack(ToolType.FileNoticeDownload.type, url)
    }

    @JavascriptInterface
    @WorkerThread
    fun signCodeApp(url: String) {
        jsCallBack(ToolType.MeetingQrSave.type, url)
    }

    @JavascriptInterface
    @WorkerThread
    fun ztOpenOtherApp(url: String?) {
        jsCallBack(ToolType.FullMeetingLaunch.type, url)
    }

    @JavascriptInterface
    @WorkerThread
    fun showFontSize(type: String?) { // show放大 缩小 按钮
        jsCallBack(ToolType.ZoomButtonToggle.type, type)
    }
}
