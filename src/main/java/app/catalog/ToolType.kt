/*
 * Singleton tool actions coded 101 to 104 with descriptive names; name is var and so mutable on
 * the shared object.
 */
package app.catalog

import java.io.Serializable

sealed class ToolType(val type: Int, var name: String) : Serializable {

    // These objects are ToolType instances.

    object ZoomButtonToggle : ToolType(101, "是否显示放大缩小按钮")

    object FullMeetingLaunch : ToolType(102, "拉起全时会议app")

    object FileNoticeDownload : ToolType(103, "文件通知下载")

    object MeetingQrSave : ToolType(104, "会议二维码保存到相册")

}
