/*
 * Drives a driver's vehicle-related application form, which can be new, viewed, edited,
 * resubmitted or completed, inside a RecyclerView bound to the view model's formItems list. The
 * application status from the view model decides which buttons show and what the confirm button
 * does. Saving first pushes any locally picked proof images through the uploader, then calls the
 * create, save or resubmit request. Picks, date and option choices edit the FormField objects in
 * place and then notify the adapter. For repair and maintenance forms, a set of record fields is
 * added or removed at the end of the list.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.ApplyStatus
import app.dispatch.AttachmentType
import app.dispatch.CarOtherItemType
import app.dispatch.DownloadFileInfo
import app.dispatch.FormField
import app.dispatch.SealedOption
import cn.talverio.zti.biz.ext.isWebUrl
import cn.talverio.zti.biz.ext.requestCameraPermission
import cn.talverio.zti.biz.ext.requestStoragePermission
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ext.showDatePicker
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.biz.ui.car.adapter.ApplyForCarFormAdapter
import cn.talverio.zti.biz.ui.car.driver.vm.DriverApplyViewModel
import cn.talverio.zti.biz.ui.mail.page.FileLookTXImpActivity
import cn.talverio.zti.biz.vendor.oss.AliOssUploader
import cn.talverio.zti.biz.widget.dialog.BaseFullBottomSheetFragment
import cn.talverio.zti.biz.widget.dialog.DataSelectDialogFragment
import cn.talverio.zti.biz.widget.image.MultipleImageBottomSheetFragment
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.DateUtils
import cn.talverio.zti.core.utils.KeyboardUtils
import com.smart.android.dialog.ListDialog
import com.smart.android.imagepickerlib.ImagePicker
import com.smart.android.imagepickerlib.bean.ImageItem
import com.melmerix.android.startup.errorWithClassTag
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.talverio.zti.biz.databinding.ActivityDriverApplyFormBinding
import map.android.com.lib.ui.BaseFileActivity
import app.model.PositionedItem
import app.model.SelectableOption
import app.model.SendItem
import picker.OnImagePickListener

/**
 * 司机申请表单页面（创建/详情/编辑）
 */
class DriverApplyFormActivity :
    BaseWithThemeActivity<DriverApplyViewModel, ActivityDriverApplyFormBinding>() {

    /**
     * Both builders put the same extras, and id is left out when null. The activity then reads a
     * missing id as 0 through getLongExtra, so 0 means a new application.
     */
    companion object launcher {
        /**
         * Starts the form directly, without waiting for a result.
         */
        fun start(
            context: Context,
            applyType: CarOtherItemType,
            id: Long? = null,
            beClickPerfect: Boolean = false,
        ) {
            val intent = Intent(context, DriverApplyFormActivity::class.java)
            intent.putExtra("applyType", applyType)
            intent.putExtra("beClickPerfect", beClickPerfect)
            if (id != null) {
                intent.putExtra("id", id)
            }
            context.startActivity(intent)
        }

        /**
         * Returns the same intent as start, for callers that launch it themselves and want the
         * RESULT_OK set after a successful operation or submission.
         */
        fun createIntent(
            context: Context,
            applyType: CarOtherItemType,
            id: Long? = null,
            beClickPerfect: Boolean = false,
        ): Intent {
            val intent = Intent(context, DriverApplyFormActivity::class.java)
            intent.putExtra("applyType", applyType)
            intent.putExtra("beClickPerfect", beClickPerfect)
            if (id != null) {
                intent.putExtra("id", id)
            }
            return intent
        }
    }

    /**
     * Lazily created, so it exists only once an upload runs. onDestroy still touches it, which
     * creates one if no upload ever happened.
     */
    private val loader: AliOssUploader by lazy { AliOssUploader(this@DriverApplyFormActivity) }
    /**
     * The adapter is given viewModel.formItems itself, so every later add, remove or edit of that
     * list must be followed by a matching notify call. The four callbacks are, in order: field
     * click, photo-add click, image preview and viewing an already uploaded file.
     */
    private val adapter: ApplyForCarFormAdapter by lazy {
        ApplyForCarFormAdapter(
            viewModel.formItems,
            { position, item ->
                // Item点击
                handleItemClick(position, item)
            },
            { position, item, typeO -> // 照片上传点击
                val items = arrayOf("拍照", "相册")
                // The item index picked in the dialog decides the source: 0 is the camera and 1 is
                // the gallery. typeO is passed on unchanged as the number of images still allowed.
                val builder =
                    ListDialog.Builder(this).setTitle("选择图片").setCancelable(true).setCanceledOnTouchOutside(true)
                        .setItems(items).setOnItemClickListener { dialog, which ->
                            dialog.dismiss()
                            pickImage(which == 0, position, item, typeO)
                        }
                builder.create().show()
            },
            { position, list -> // 图片预览
                val fragment = MultipleImageBottomSheetFragment.newInstance(list, position)
                // Opens the preview at the tapped image's index within the given list.
                fragment.withHeightType(BaseFullBottomSheetFragment.HeightType.MaxHeight)
                fragment.show(supportFragmentManager, "preview")
            },
            { info ->
                // 查看回显文件
                if (!info.url.isNullOrEmpty()) {
                    // Only attachments with a non-empty url open the file viewer, which shows a
                    // download button.
                    BaseFileActivity.Factory(this@DriverApplyFormActivity, FileLookTXImpActivity::class.java)
                        .setBackGroundColor(com.talverio.zti.biz.R.color.colorPrimary)
                        .setShowLoadBtn(true)
                        .setLoadBtnText("下载")
                        .setFileName(info.name)
                        .setUrl(info.url)
                        .start()
                }
            },
        )
    }

    override fun initUI() {
        super.initUI()
        // Repair and Maintenance share one title. Any other type uses its name followed by the
        // word for application.
        if (applyType.type == CarOtherItemType.Repair.type ||
            applyType.type == CarOtherItemType.Maintenance.type
        ) {
            setTitleText("维保申请")
        } else {
            setTitleText("${applyType.name}申请")
        }
        viewBinding.rv.layoutManager = LinearLayoutManager(this)
        viewBinding.rv.adapter = adapter
        // 删除申请
        viewBinding.deleteBtn.onClick {
            // Deletion waits for confirmation. The result comes back through operateResult, which
            // closes the page.
            this@DriverApplyFormActivity.showAlertDialog("确定删除申请?", "确定") {
                viewModel.deleteApply(applyType.type, id)
            }
        }
        // 保存/提交申请
        viewBinding.confirmBtn.onClick {
            // The confirm button does nothing by itself; handleAction routes the click according
            // to the current status.
            handleAction(viewModel.currentStatus)
        }
    }

    override fun initData() {
        super.initData()
        // 审批状态
        viewModel.reviewStatus.observe(this) {
            if (beClickPerfect) {
                handleAction(ApplyStatus.PendingCompletion.type)
            } else {
                adapter.setEditable(id == null || id == 0L)
                adapter.notifyDataSetChanged()
                viewModel.changeStatus(it?.status)
                updateButtons(it?.status, it?.notPassReason)
            }
        }
        // 操作结果回调
        viewModel.operateResult.observe(this) {
            // Delete and cancel both succeed here. The page finishes with RESULT_OK so the caller
            // can refresh.
            if (it) {
                this@DriverApplyFormActivity.showToast("操作成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // 提交结果回调
        viewModel.submitResult.observe(this) {
            if (it == true) {
                this@DriverApplyFormActivity.showToast("提交成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // 操作失败回调
        viewModel.errorMessage.observe(this) {
            if (!it.isNullOrEmpty()) {
                this@DriverApplyFormActivity.showToast(it)
            }
        }
        // oss 图片上传
        viewModel.uploadEvent.observe(this) {
            // Each event carries the send type, the field and an ossToken. Its completion path in
            // uploadImages re-enters checkImagesThenSend.
            uploadImages(it!!)
        }
        // 选择车辆回调
        viewModel.carSelect.observe(this) {
            showCarSelect(it)
        }
        // Loading starts only after all observers are attached, so no emission from the load is
        // missed.
        viewModel.loadDetail(applyType, id)
    }

    /**
     * typeO is the number of images that may still be added. Zero or less shows the nine-image
     * limit toast and opens no picker. The camera path ignores the count and takes one picture.
     */
    private fun pickImage(isCarema: Boolean, position: Int, item: FormField, typeO: Int) {
        if (typeO <= 0) {
            this@DriverApplyFormActivity.showToast("最多上传九张图片")
        } else {
            if (isCarema) {
                requestCameraPermission {
                    if (it) {
                        openImagePicker(true, position = position, item = item)
                    }
                }
            } else {
                requestStoragePermission {
                    if (it) {
                        openImagePicker(
                            false,
                            mMaxCount = typeO,
                            position = position,
                            item = item,
                        )
                    }
                }
            }
        }
    }

    private fun openImagePicker(
        isCarema: Boolean,
        isCrop: Boolean = true,
        mMaxCount: Int = 9,
        position: Int,
        item: FormField,
    ) {
        // ImagePicker is a shared singleton, so every setting here, the listener included,
        // replaces the previous call's. Cropping is always turned off. isCrop only controls
        // multi-select mode and the selection limit.
        val imagePicker = ImagePicker.getInstance()
        imagePicker.setCrop(false)
        if (!isCarema) {
            imagePicker.setMultiMode(isCrop)
            if (isCrop) {
                imagePicker.setSelectLimit(mMaxCount)
            }
            imagePicker.setShowCamera(false)
        }
        imagePicker.setOnImagePickListener(
            object : OnImagePickListener {
                // New picks are appended after the field's existing attachments. Each gets type 1
                // and its local path as its url, which is what later marks it as not yet uploaded.
                // Example: 2 existing plus 3 picked gives 5.
                override fun onImagePicked(imageItemList: List<ImageItem>, isCarema: Boolean) {
                    val imageInfosList: MutableList<DownloadFileInfo> = ArrayList()
                    if (!item.attachList.isNullOrEmpty()) {
                        imageInfosList.addAll(item.attachList!!)
                    }
                    imageItemList.forEach {
                        imageInfosList.add(DownloadFileInfo(it.path, it.name, it.mimeType, 1))
                    }
                    item.attachList = imageInfosList
                    adapter.notifyItemChanged(position)
                }

                override fun onPickFailed(errorCode: Int, msg: String?) {}
            },
        )
        if (isCarema) {
            imagePicker.takePicture(this@DriverApplyFormActivity)
        } else {
            imagePicker.openGallery(this@DriverApplyFormActivity)
        }
    }

    /**
     * 根据参数类型 进入对应操作
     */
    private fun handleAction(type: Int?) {
        // Editing, Resubmit and Draft send data. PendingReview asks to cancel. Withdrawn and
        // ApplyFailed only unlock the form locally as Resubmit, and PendingCompletion unlocks it
        // as Editing. Neither of those two makes a request. Any other status does nothing.
        when {
            type == ApplyStatus.Editing.type ||
                type == ApplyStatus.Resubmit.type
            -> {
                checkImagesThenSend(type)
            }
            type == ApplyStatus.Draft.type -> {
                checkImagesThenSend(type)
            }
            type == ApplyStatus.PendingReview.type -> {
                this@DriverApplyFormActivity.showAlertDialog("确定取消申请?", "确定") {
                    viewModel.cancelApply(applyType.type, id)
                }
            }
            // No request is made here. The next confirm tap, now in Resubmit, goes through
            // checkImagesThenSend to resubmitApply.
            type == ApplyStatus.Withdrawn.type ||
                type == ApplyStatus.ApplyFailed.type
            -> { // 重新提交申请
                adapter.setEditable(true)
                adapter.notifyDataSetChanged()
                viewModel.changeStatus(ApplyStatus.Resubmit.type)
                // 修改按钮展示
                updateButtons(viewModel.currentStatus)
            }
            // markFirstUnfinished runs before the adapter is made editable. It switches the status
            // field and may add the record fields before the list is rebound.
            type == ApplyStatus.PendingCompletion.type -> { // 完善记录 按钮逻辑
                markFirstUnfinished()
                adapter.setEditable(true)
                adapter.notifyDataSetChanged()
                viewModel.changeStatus(ApplyStatus.Editing.type)
                // 修改按钮展示
                updateButtons(viewModel.currentStatus)
            }
        }
    }

    /**
     * 选择车辆回调处理
     */
    private fun showCarSelect(state: PositionedItem?) {
        // A null state or an empty car list ends with a no-vehicles toast. The current value is
        // rebuilt from the field so that the dialog can show it as selected.
        if (state != null && !state.list.isNullOrEmpty()) {
            val car = SelectableOption(state.item.introStr ?: "", state.item.value ?: "")
            val dialogList = ArrayList<SelectableOption>()
            state.list!!.forEach {
                // Each option shows carNumber and stores carId as a string. The dialog index
                // therefore maps straight back into state.list.
                dialogList.add(SelectableOption(it.carNumber, it.carId.toString()))
            }
            val dialog = DataSelectDialogFragment.newInstance(dialogList, car)
            dialog.selectListener = { index ->
                val it2 = state.list!![index]
                val value = it2.carId.toString()
                if (value != state.item.value) {
                    state.item.value = value
                    state.item.introStr = it2.carNumber
                    adapter.notifyItemChanged(state.position, "notify_select")
                }
            }
            dialog.show(supportFragmentManager, "select_car")
        } else {
            this@DriverApplyFormActivity.showToast("暂无车辆")
        }
    }

    /**
     * 如果有未上传的图片，先上传，再提交
     * @param sendType 提交类型
     */
    private fun checkImagesThenSend(sendType: Int?) {
        // Only the first UploadProof field is checked. A form without one, or with no attachments,
        // is sent at once.
        val item = viewModel.formItems.firstOrNull { it.type == AttachmentType.UploadProof.type }
        if (item == null) {
            dispatchByType(sendType)
            return
        }
        val attachList = item.attachList
        if (attachList.isNullOrEmpty()) {
            dispatchByType(sendType)
        } else {
            // Local means type 1 with a url that is not a web url. Once every such item has been
            // uploaded and its url replaced, this check passes and the form is sent.
            val notUploadList = attachList.filter { it.type == 1 && !it.url.isWebUrl() }
            if (notUploadList.isNotEmpty()) {
                // 有未上传的图片
                val index = viewModel.formItems.indexOfFirst { it.type == AttachmentType.UploadProof.type }
                // The index is the same field's position. The view model receives the send type so
                // the flow can resume with the same action after uploading.
                viewModel.uploadAttachments(sendType, index, item)
            } else {
                dispatchByType(sendType)
            }
        }
    }

    /**
     * 直接提交
     * @param type 提交类型
     */
    private fun dispatchByType(type: Int?) {
        // Statuses other than these three send nothing. handleAction only routes Draft, Editing
        // and Resubmit here.
        when (type) {
            ApplyStatus.Draft.type -> {
                // 提交申请
                viewModel.createApply(applyType)
            }
            ApplyStatus.Editing.type -> {
                viewModel.saveRecord(applyType, id)
            }
            ApplyStatus.Resubmit.type -> {
                viewModel.resubmitApply(applyType, id)
            }
        }
    }

    /**
     * 上传图片，全部上传完成后重新检查并提交
     */
    private fun uploadImages(state: SendItem) {
        // A missing token or no local images returns without sending anything. The submit then
        // stays pending until the user taps confirm again.
        if (state.ossToken == null) return
        val allImageList = state.item.attachList?.filter { it.type == 1 && !it.url.isWebUrl() }
        if (allImageList.isNullOrEmpty()) return
        // Counts finished callbacks, successful or not. All updates run on the UI thread, so the
        // count and the list edits happen one at a time.
        var size = 0
        allImageList.forEach {
            if (it.type == 1) {
                loader.upload(
                    it.url!!,
                    state.ossToken!!,
                    PreferenceStore.getUser()?.userId?.toString(),
                    object : AliOssUploader.UploadListener {
                        override fun onUploaded(path: String, uploadedUrl: String?) {
                            this@DriverApplyFormActivity.runOnUiThread {
                                errorWithClassTag("onUpCompletion==>$path\n$uploadedUrl")
                                size++
                                if (!uploadedUrl.isNullOrEmpty() && !state.item.attachList.isNullOrEmpty()) {
                                    // The attachment is found by its local path, which the picker
                                    // stored as its url, and its url is then replaced with the
                                    // uploaded one.
                                    val ind = state.item.attachList!!.indexOfFirst { it.url == path }
                                    if (ind >= 0 && ind < state.item.attachList!!.size) {
                                        state.item.attachList!![ind].url = uploadedUrl
                                    }
                                    // The re-check and send start only when the callback count
                                    // equals the number of local images and this callback
                                    // succeeded. Example: with 3 images, the third successful
                                    // callback triggers checkImagesThenSend.
                                    if (size == allImageList.size) checkImagesThenSend(state.sendType)
                                } else {
                                    this@DriverApplyFormActivity.showToast("上传照片失败")
                                }
                            }
                        }
                    },
                )
            }
        }
    }

    /**
     * (维保)完善记录：锁定各项，并将任务状态设为“已完成”
     */
    private fun markFirstUnfinished() {
        // Only Repair and Maintenance forms have a status field. For other types the method does
        // nothing.
        if (applyType.type == CarOtherItemType.Repair.type ||
            applyType.type == CarOtherItemType.Maintenance.type
        ) {
            val idx =
                viewModel.formItems.indexOfFirst { it.selectType == SealedOption.FinishStatus } // 任务状态
            // If no field has the FinishStatus select type, indexOfFirst returns -1 and nothing
            // changes.
            if (idx < 0 || idx >= viewModel.formItems.size) return
            // Every field is locked before the status is set. handleAction then calls
            // adapter.setEditable(true) right after this.
            viewModel.formItems.forEach {
                it.editEnable = false
            }
            // Choosing "102" goes through applySelection, which appends the record fields if the
            // list is still at its base size.
            applySelection(
                idx,
                viewModel.formItems[idx],
                SelectableOption("已${applyType.name}", "102"),
            )
        }
    }

    /**
     * Item点击-可点击跳转字段
     */
    private fun handleItemClick(position: Int, item: FormField) {
        // The keyboard is hidden first, so an open text field does not stay above the picker or
        // dialog.
        KeyboardUtils.hideKeyboard(this)
        when (item.selectType) {
            SealedOption.Date -> { // 日期
                // item.value must be empty or a decimal epoch-millisecond string. Without a value,
                // the picker opens on the current time.
                var defaultMills =
                    item.value?.toLong() ?: System.currentTimeMillis()
                showDatePicker(
                    defaultMills,
                    title = item.title,
                ) { millis ->
                    item.value = millis.toString()
                    // The value keeps the raw milliseconds and introStr holds the formatted date.
                    // The "notify_select" payload lets the adapter rebind only that row.
                    item.introStr = DateUtils.formatDate(millis!!)
                    adapter.notifyItemChanged(
                        position,
                        "notify_select",
                    )
                }
            }
            SealedOption.Car -> {
                // Loading is asynchronous. The car list comes back through the carSelect observer,
                // which opens showCarSelect.
                viewModel.loadCarList(position, item)
            }
            SealedOption.FinishStatus -> { // 任务状态
                val list = viewModel.finishStatusOptions
                showStatusSelect(position, item, list)
            }
            SealedOption.Select -> { // 公共弹框
                val optionsList =
                    viewModel.selectOptions
                showItemSelect(position, item, optionsList)
            }
            SealedOption.ExtraSelect -> { // 公共弹框
                val list = viewModel.extraSelectOptions
                showItemSelect(position, item, list)
            }
            else -> {}
        }
    }

    /**
     * 任务状态选择弹框
     */
    private fun showStatusSelect(
        position: Int,
        item: FormField,
        list: ArrayList<SelectableOption>,
    ) {
        // The first two options are relabelled in place from applyType. The list is the view
        // model's own, so the new titles stay for later uses.
        list.forEachIndexed { index, it ->
            when (index) {
                0 -> {
                    it.title = "未${applyType.name}"
                }
                1 -> {
                    it.title = "已${applyType.name}"
                }
            }
        }
        val currentOption = SelectableOption(item.introStr ?: "", item.value ?: "")
        val dialog = DataSelectDialogFragment.newInstance(list, currentOption)
        dialog.selectListener = { index ->
            val it = list[index]
            applySelection(position, item, it)
        }
        dialog.show(supportFragmentManager, "select_finishStatus")
    }

    /**
     * 根据选项 执行真正的选择，并按任务状态增减记录项
     */
    private fun applySelection(
        position: Int,
        item: FormField,
        it: SelectableOption,
    ) {
        // Picking the current value again returns early. This keeps the record fields from being
        // added or removed twice.
        if (it.value == item.value) {
            return
        }
        item.value = it.value
        item.introStr = it.title
        adapter.notifyItemChanged(position, "notify_select")
        // "101" removes the record fields only if the list is exactly base plus records long.
        // Example: base 5, records 3, size 8 gives idx 5. The last 3 are removed, row 4 is
        // refreshed and rows 5 to 7 are reported as removed.
        if (it.value == "101") {
            if (viewModel.formItems.size != viewModel.baseItemCount + viewModel.recordItems.size) {
                return
            }
            // Computed before removing, so idx is the first record row.
            val idx = viewModel.formItems.size - viewModel.recordItems.size
            val count = viewModel.recordItems.size
            for (i in 0..<count) {
                viewModel.formItems.removeLast()
            }
            adapter.notifyItemChanged(idx - 1)
            adapter.notifyItemRangeRemoved(idx, viewModel.recordItems.size)
            adapter.notifyItemRangeChanged(idx, viewModel.recordItems.size)
        } else if (it.value == "102") {
            if (viewModel.formItems.size != viewModel.baseItemCount) {
                return
            }
            viewModel.formItems.addAll(viewModel.recordItems)
            // Computed after addAll, so this is the old size, where the insertion started.
            val idx = viewModel.formItems.size - viewModel.recordItems.size // 从第几个开始插入
            adapter.notifyItemChanged(idx - 1)
            adapter.notifyItemRangeInserted(idx, viewModel.recordItems.size)
            adapter.notifyItemRangeChanged(idx, viewModel.recordItems.size)
        }
    }

    /**
     * Item点击-可点击跳转字段 弹框 操作
     */
    private fun showItemSelect(
        position: Int,
        item: FormField,
        list: ArrayList<SelectableOption>,
    ) {
        val currentOption = SelectableOption(item.introStr ?: "", item.value ?: "")
        val dialog = DataSelectDialogFragment.newInstance(list, currentOption)
        // Choosing the value the field already has returns early without a rebind. The dialog tag
        // includes the position, so each field gets its own tag.
        dialog.selectListener = select@{ index ->
            val it = list[index]
            if (it.value == item.value) {
                return@select
            }
            item.value = it.value
            item.introStr = it.title
            adapter.notifyItemChanged(position, "notify_select")
        }
        dialog.show(supportFragmentManager, "select_$position")
    }

    /**
     * 根据审批状态， 修改按钮文案和展示隐藏
     */
    private fun updateButtons(status: Int?, mNotPassReason: String? = null) {
        // The failure reason is hidden first, so a reason from an earlier status does not stay
        // shown. Only ApplyFailed with a non-empty reason shows it again.
        viewBinding.notPassLayout.visibility = View.GONE
        if (status == ApplyStatus.Editing.type ||
            status == ApplyStatus.Resubmit.type
        ) {
            viewBinding.deleteBtn.visibility = View.GONE
            viewBinding.confirmBtn.visibility = View.VISIBLE
            viewBinding.confirmBtn.text = "保存"
        } else if (status == ApplyStatus.PendingReview.type) {
            viewBinding.deleteBtn.visibility = View.GONE
            viewBinding.confirmBtn.visibility = View.VISIBLE
            viewBinding.confirmBtn.text = "取消申请"
        } else if (status == ApplyStatus.Withdrawn.type) {
            viewBinding.deleteBtn.visibility = View.VISIBLE
            viewBinding.confirmBtn.visibility = View.VISIBLE
            viewBinding.confirmBtn.text = "编辑"
        } else if (status == ApplyStatus.ApplyFailed.type) {
            viewBinding.deleteBtn.visibility = View.VISIBLE
            viewBinding.confirmBtn.visibility = View.VISIBLE
            viewBinding.confirmBtn.text = "编辑"
            if (!mNotPassReason.isNullOrEmpty()) {
                viewBinding.notPassLayout.visibility = View.VISIBLE
                viewBinding.notPassReasonView.text = mNotPassReason
            }
        } else if (status == ApplyStatus.PendingCompletion.type) {
            viewBinding.deleteBtn.visibility = View.GONE
            viewBinding.confirmBtn.visibility = View.VISIBLE
            viewBinding.confirmBtn.text = "完善记录"
        } else if (status == ApplyStatus.Draft.type) {
            viewBinding.deleteBtn.visibility = View.GONE
            viewBinding.confirmBtn.visibility = View.VISIBLE
        } else {
            viewBinding.deleteBtn.visibility = View.GONE
            viewBinding.confirmBtn.visibility = View.GONE
        }
    }

    /**
     * Read from the intent on every access, not cached. The cast assumes the launcher always puts
     * a CarOtherItemType.
     */
    private val applyType get() = intent.getSerializableExtra("applyType") as CarOtherItemType
    private val beClickPerfect get() = intent?.getBooleanExtra("beClickPerfect", false) ?: false
    /**
     * Defaults to 0 when no id was put. It is null only when there is no intent.
     */
    private val id get() = intent?.getLongExtra("id", 0)

    override fun onDestroy() {
        super.onDestroy()
        // Cancels uploads still running, so their callbacks cannot re-enter the send flow after
        // the page is gone.
        loader.cancel()
    }
}
