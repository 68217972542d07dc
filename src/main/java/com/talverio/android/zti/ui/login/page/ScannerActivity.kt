/*
 * Opens a screen chosen by the text of a scanned QR code, then closes the scanner.
 */
package com.talverio.android.zti.ui.login.page

import cn.talverio.zti.biz.ui.transfer.page.TransferWebActivity
import cn.talverio.zti.core.utils.isUuid
import com.galterel.android.qrcode.manager.ScannerInnerActivity
import com.melmerix.android.startup.errorWithClassTag
import com.melmerix.android.ui.extension.showToast

class ScannerActivity : ScannerInnerActivity() {
    companion object {
        const val appKeyParam = "appKey"
        const val jumpUrl101Param = "jumpUrl=101"
        const val jumpUrl102Param = "jumpUrl=102"
    }

    override fun handleResult(result: String?) {
        // An empty scan only shows a toast and returns before finish, so the scanner stays open.
        if (result.isNullOrEmpty()) {
            showToast("扫描失败")
            return
        }
        errorWithClassTag("scan url==>$result")
        // Checks run in order, so text containing several markers takes the first branch that
        // matches.
        when {
            result.contains(appKeyParam) -> { // 统一认证登录
                LoginWithUnifiedActivity.start(this, result)
            }
            result.contains(jumpUrl101Param) -> {
                TransferWebActivity.start(this, result)
            }
            result.contains(jumpUrl102Param) -> {
                TransferWebActivity.startThird(this, result)
            }
            result.isUuid() -> { // 扫码登录
                LoginWithScanActivity.start(this, result)
            }
            else -> {
                showToast("无法识别")
            }
        }
        // Reached for every non-empty result, including text that was not recognized.
        finish()
    }
}
