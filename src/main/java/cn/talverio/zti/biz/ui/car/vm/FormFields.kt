package cn.talverio.zti.biz.ui.car.vm

import android.text.InputType
import app.dispatch.AttachmentType
import app.dispatch.FormField
import app.dispatch.SealedOption
import app.dispatch.SearchCondition
import com.melmerix.android.network.GsonProvider

/**
 * A form field that fills the request parameter [key] (kept as its inputParameter's tag; the
 * keyword is the hint an empty field shows). A field with no key only shows its value.
 */
internal fun formField(
    title: String,
    type: AttachmentType,
    key: String?,
    selectType: SealedOption? = null,
    optional: Boolean = false,
    inputType: Int? = null,
) = FormField(
    title, type.type, selectType = selectType,
    inputParameter = SearchCondition(inputType, if (type == AttachmentType.SingleChoice) "请选择" else "请输入", tag = key),
    emptyEnable = optional, showRequiredTag = !optional
)

/** The fields of a car application: the apply form and the direct dispatch. */
internal fun carApplyFields() = mutableListOf(
    formField("乘车人数", AttachmentType.InputType, "amount", inputType = InputType.TYPE_CLASS_NUMBER),
    formField("始发地", AttachmentType.InputType, "origination"),
    formField("目的地", AttachmentType.InputType, "destination"),
    formField("用车日期", AttachmentType.SingleChoice, "useCarTime", SealedOption.Date),
    formField("返程日期", AttachmentType.SingleChoice, "returnTime", SealedOption.Date),
    formField("用车事由", AttachmentType.InputType, "remark", optional = true),
)

/** The first required field left empty (pictures count through their uploaded entries). */
internal fun List<FormField>.firstMissing(): FormField? = firstOrNull {
    !it.emptyEnable && it.inputParameter?.tag != null && it.paramValue().isNullOrEmpty()
}

internal fun FormField.missingText() = (if (type == AttachmentType.InputType.type) "请填写" else "请选择") + title

/** The request parameters of the fields that have a key and a value. */
internal fun List<FormField>.toParams(): MutableMap<String, String> {
    val params = linkedMapOf<String, String>()
    forEach { field ->
        val key = field.inputParameter?.tag ?: return@forEach
        field.paramValue()?.takeIf { it.isNotEmpty() }?.let { params[key] = it }
    }
    return params
}

/** A picture field sends its pictures (type 1) as a JSON array, any other field its value. */
private fun FormField.paramValue(): String? = if (type == AttachmentType.UploadProof.type) {
    attachList?.filter { it.type == 1 }?.takeIf { it.isNotEmpty() }?.let { GsonProvider.getGson().toJson(it) }
} else value
