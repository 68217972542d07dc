package app.dispatch

import app.model.FileInfo
import java.io.Serializable

/**
 * 表单字段
 */
class FormField(
    var title: String,
    var type: Int,
    var value: String? = null,
    var introStr: String? = null,
    var selectType: SealedOption? = null,
    var orientation: Int? = null,
    var inputParameter: SearchCondition? = null,
    var attachList: MutableList<DownloadFileInfo>? = null,
    var mAttachList: MutableList<FileInfo>? = null,
    var displayTitle: String? = null,
    var editEnable: Boolean = true,
    var emptyEnable: Boolean = false,
    var showRequiredTag: Boolean = false
) : Serializable
