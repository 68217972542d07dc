/*
 * Defines the two share destinations, each with a label, a numeric type, a package and an optional
 * explicit share activity.
 */
package cn.talverio.zti.biz.vendor.share

import java.io.Serializable

sealed class ShareTarget(val name: String, val type: Int, val packageName: String, val shareClassName: String? = null): Serializable {
    object WeChatTarget : ShareTarget("微信", 100, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
    object DingTalkTarget : ShareTarget("钉钉", 101, "com.alibaba.android.rimet")
}
