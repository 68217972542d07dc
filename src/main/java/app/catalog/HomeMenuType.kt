/*
 * Read-only singleton home menu tabs coded 101 to 104.
 */
package app.catalog

import java.io.Serializable

sealed class HomeMenuType(val type: Int, val intro: String) : Serializable {

    /**
     * Code 0 stands outside the 101 to 104 range used by the real tabs.
     */
    object UnknownMenu : HomeMenuType(0, "未知")

    object HomePage : HomeMenuType(101, "应用首页")

    object Todo : HomeMenuType(102, "待办")

    object MessageNotice : HomeMenuType(103, "消息通知")

    object Workflow : HomeMenuType(104, "流程")

}
