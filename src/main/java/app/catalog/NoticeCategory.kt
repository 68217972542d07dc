/*
 * Notice categories as singletons keyed by string codes rather than ints.
 */
package app.catalog

import java.io.Serializable

sealed class NoticeCategory(val code: String, var name: String) : Serializable {
    //20001	董事长动态
    //20006	文件通知
    //20003	新闻公告
    //20002	新闻公告
    //20010	待办

    object ChairmanDynamicNotice : NoticeCategory("20001", "董事长动态")

    object DocumentNotice : NoticeCategory("20006", "文件通知")

    object NewsBulletinNotice : NoticeCategory("20003", "新闻公告")

    /**
     * Shares its name with NewsBulletinNotice under a different code, so only code tells the two
     * apart.
     */
    object NewsBulletinAltNotice : NoticeCategory("20002", "新闻公告")

    object TodoNotice : NoticeCategory("20010", "待办")
}
