/*
 * Renders FormField rows, where each field's type picks the row layout through viewBindingMap and
 * getItemViewType. Input rows write the typed text straight back into the field's value, so the
 * list itself holds the answers the caller later reads. Choice, picture and attachment rows only
 * report taps to the callbacks. Picture and attachment grids are nested
 * ApplyFormImageDisplayAdapter instances, built anew on each bind. The editable flag is read when
 * a row binds, so setting it takes effect on rows bound afterwards.
 */
package cn.talverio.zti.biz.ui.car.adapter

import android.text.TextWatcher
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import app.dispatch.AttachmentType
import app.dispatch.DownloadFileInfo
import app.dispatch.FormField
import cn.talverio.zti.biz.ui.car.driver.adapter.ApplyFormImageDisplayAdapter
import com.melmerix.android.ui.RecyclerViewMultiAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemFormAttachmentDisplayViewBinding
import com.talverio.zti.biz.databinding.ItemFormFillupViewBinding
import com.talverio.zti.biz.databinding.ItemFormInputViewBinding
import com.talverio.zti.biz.databinding.ItemFormPicViewBinding
import com.talverio.zti.biz.databinding.ItemFormSelectViewBinding

/**
 * The rows of a form, one layout per AttachmentType: a filled-in value, an input, a choice (a tap
 * goes to [click]), pictures to add ([picClick] gets how many more fit; a tap on one goes to
 * [preview] with the picture urls) and attachments to open ([fileClick]). Nothing can be changed
 * until [setEditable], nor in a field whose editEnable is off.
 */
class ApplyForCarFormAdapter(
    val arrayData: MutableList<FormField>,
    val click: (Int, FormField) -> Unit,
    val picClick: ((Int, FormField, Int) -> Unit)? = null,
    val preview: ((Int, ArrayList<String>) -> Unit)? = null,
    val fileClick: ((DownloadFileInfo) -> Unit)? = null,
) : RecyclerViewMultiAdapter<FormField>(arrayData) {

    /**
     * This starts false, so a form is read-only until setEditable(true).
     */
    private var editable = false

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    /**
     * The keys are the same type numbers that getItemViewType returns for each field.
     */
    override fun viewBindingMap(): Map<Int, Class<out ViewBinding>> = mapOf(
        AttachmentType.FillType.type to ItemFormFillupViewBinding::class.java,
        AttachmentType.InputType.type to ItemFormInputViewBinding::class.java,
        AttachmentType.SingleChoice.type to ItemFormSelectViewBinding::class.java,
        AttachmentType.UploadProof.type to ItemFormPicViewBinding::class.java,
        AttachmentType.AttachmentDisplay.type to ItemFormAttachmentDisplayViewBinding::class.java,
    )

    override fun getItemViewType(position: Int): Int = arrayData[position].type

    override fun onBindView(viewBinding: ViewBinding, position: Int, item: FormField) {
        // Both flags must be on: editable true with editEnable false still disables the row.
        val enabled = editable && item.editEnable
        when (viewBinding) {
            is ItemFormFillupViewBinding -> {
                viewBinding.nameView.text = item.title
                // The fallback order is introStr, then value, then a dash.
                viewBinding.valueView.text = item.introStr ?: item.value ?: "-"
            }
            is ItemFormInputViewBinding -> {
                viewBinding.nameView.text = item.title
                val edit = viewBinding.valueEdit
                // A recycled row drops the watcher of the field it showed before.
                (edit.tag as? TextWatcher)?.let { edit.removeTextChangedListener(it) }
                // typeId is applied as the EditText input type only when present.
                item.inputParameter?.typeId?.let { edit.inputType = it }
                // setText runs before the new watcher is attached, so filling the box does not
                // write back into the field.
                edit.setText(item.value)
                edit.hint = item.inputParameter?.keyword
                edit.isEnabled = enabled
                // doAfterTextChanged returns its watcher; keeping it in the tag lets the next bind
                // of this view remove it.
                edit.tag = edit.doAfterTextChanged { item.value = it?.toString() }
                viewBinding.unitView.visibility = View.GONE
            }
            is ItemFormSelectViewBinding -> {
                viewBinding.nameView.text = item.title
                // This shows the chosen text, or the keyword as a prompt while nothing is chosen.
                viewBinding.valueView.text = item.introStr ?: item.inputParameter?.keyword
                viewBinding.root.onClick {
                    // Both flags are checked at tap time, so setEditable also affects choice rows
                    // that are already bound.
                    if (editable && item.editEnable) click(position, item)
                }
            }
            is ItemFormPicViewBinding -> {
                viewBinding.nameView.text = item.title
                // A field without attachList shows an empty grid.
                val pictures = item.attachList ?: mutableListOf()
                viewBinding.picRv.layoutManager = GridLayoutManager(viewBinding.picRv.context, 3)
                // addPhoto supplies how many more pictures fit, and that count is forwarded with
                // the row position and the field.
                viewBinding.picRv.adapter = ApplyFormImageDisplayAdapter(pictures, addPhoto = { left ->
                    picClick?.invoke(position, item, left)
                }, removeClick = {}, clcik = { _, picture ->
                    val urls = ArrayList(pictures.filter { it.type == 1 }.mapNotNull { it.url })
                    preview?.invoke(urls.indexOf(picture.url), urls)
                }).apply { editEnabled = enabled }
            }
            is ItemFormAttachmentDisplayViewBinding -> {
                viewBinding.nameView.text = item.title
                viewBinding.picRv.layoutManager = GridLayoutManager(viewBinding.picRv.context, 3)
                // Attachments stay non-editable whatever the flags; a tap hands the file entry to
                // fileClick.
                viewBinding.picRv.adapter = ApplyFormImageDisplayAdapter(item.attachList ?: mutableListOf(), addPhoto = {},
                    removeClick = {}, clcik = { _, file -> fileClick?.invoke(file) }).apply { editEnabled = false }
            }
        }
    }
}
