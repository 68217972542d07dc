/*
 * Closed set of attachment field kinds, each a singleton pairing an integer code from 100 to 104
 * with a Chinese display label.
 */
package app.dispatch

import java.io.Serializable

sealed class AttachmentType(val type: Int, var name: String) : Serializable {
    object FillType : AttachmentType(100, "填充类型")

    object InputType : AttachmentType(101, "输入类型")

    object SingleChoice : AttachmentType(102, "单选类型")

    object UploadProof : AttachmentType(103, "上传凭证")

    object AttachmentDisplay : AttachmentType(104, "附件展示")
}
