package app.catalog

import java.io.Serializable

sealed class ToolType(val type: Int, var name: String) : Serializable {

    // These objects are AppSource instances, not ToolType instances.

    object ZoomButtonToggle : AppSource(101, "是否显示放大缩小按钮")

    object FullMeetingLaunch : AppSource(102, "拉起全时会议app")

    object FileNoticeDownload : AppSource(103, "文件通知下载")

    object MeetingQrSave : AppSource(104, "会议二维码保存到相册")

}
