/*
 * Carries one token lookup result: app type, requested URL, optional jump URL and optional token.
 */
package cn.talverio.zti.biz.ui.transfer.vm

data class ThirdWebInfo(
    val appType: Int,
    val originalUrl: String,
    val jumpUrl: String?,
    val ssoToken: String?
) {
    override fun toString(): String {
        return "ThirdWeb(appType=$appType, originalUrl=$originalUrl, jumpUrl=$jumpUrl, ssoToken=$ssoToken)"
    }
}
