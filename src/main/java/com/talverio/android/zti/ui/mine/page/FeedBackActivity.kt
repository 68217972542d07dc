/*
 * Collects feedback text and images, uploads the local images to OSS, then hands the feedback to
 * the view model for submission. Text edits update a character counter, the submit button's
 * enabled state and the view model's content, and the button calls viewModel.submit. Picked images
 * are appended to viewModel.images, the same list the adapter shows. When photoSelected emits a
 * token, each local image is uploaded and its url is swapped for the remote one. submitFeedback
 * runs after every upload has called back, and pending uploads are cancelled when the activity is
 * destroyed.
 */
package com.talverio.android.zti.ui.mine.page

import android.content.DialogInterface
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.OssToken
import bean.UrlTypeBean
import cn.talverio.zti.biz.ext.isWebUrl
import cn.talverio.zti.biz.ext.requestCameraPermission
import cn.talverio.zti.biz.ext.requestStoragePermission
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.biz.vendor.oss.AliOssUploader
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.smart.android.dialog.ListDialog
import com.smart.android.imagepickerlib.ImagePicker
import com.smart.android.imagepickerlib.bean.ImageItem
import com.melmerix.android.startup.errorWithClassTag
import com.melmerix.android.ui.extension.onClick
import com.talverio.android.zti.databinding.ActivityFeedBackBinding
import com.talverio.android.zti.ui.mine.adapter.FeedBackImageAdapter
import com.talverio.android.zti.ui.mine.vm.FeedBackViewModel
import picker.OnImagePickListener

@Deprecated("h5替代")
class FeedBackActivity : BaseWithThemeActivity<FeedBackViewModel, ActivityFeedBackBinding>() {

    /**
     * The adapter is given the same viewModel.images list that the picker and upload code change,
     * so those changes only need notify calls. Its callback opens a two-item source chooser.
     */
    private val mAdapter by lazy {
        FeedBackImageAdapter(viewModel.images) {
            val dialogBuilder = ListDialog.Builder(this)
                .setTitle("选择图片")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setItems(arrayOf("拍照", "相册"))
                .setOnItemClickListener(DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    // First entry takes a photo, second opens the album
                    takePhoto(which == 0)
                })
            dialogBuilder.create().show()

        }
    }
    /**
     * onDestroy calls cancel on this, which creates the uploader if no upload ever ran.
     */
    val loader by lazy { AliOssUploader(this) }
    private fun onPhotoSelected(token: OssToken?) {
        uploadItem(token)
    }

    /**
     * Only an explicit true closes the screen; false and null are ignored.
     */
    private fun onFinishRequested(finish: Boolean?) {
        if (finish == true) finish()
    }

    override fun initContent() {
        super.initContent()
        // Both observers are tied to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.photoSelected.observe(this, ::onPhotoSelected)
        viewModel.finishRequested.observe(this, ::onFinishRequested)
    }

    /**
     * On the camera path, multi-mode, selection limit and crop are left as they are; only the
     * gallery path sets them.
     */
    private fun showPicker(isCamera: Boolean, multiple: Boolean = true, limit: Int = 9) {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.isShowCamera = false
        if (!isCamera) {
            imagePicker.isMultiMode = multiple
            if (multiple) {
                imagePicker.selectLimit = limit
            }
            imagePicker.isCrop = false
        }
        imagePicker.setOnImagePickListener(object : OnImagePickListener {
            override fun onImagePicked(paramArrayList: MutableList<ImageItem>, isOriginalImage: Boolean) {
                // New entries get type 1, the type that uploadItem later picks out for upload.
                val sampleList = paramArrayList.map { it.path }
                sampleList.forEach {
                    viewModel.images.add(UrlTypeBean(it,1))
                }
                mAdapter?.let {
                    // The range starts after the old items. For example, 2 existing images plus 3
                    // picked gives size 5, so the range starts at 5 - 3 = 2 and covers 3 items.
                    it.notifyItemRangeInserted(
                        viewModel.images.size - sampleList.size,
                        sampleList.size
                    )
                    it.notifyItemRangeChanged(
                        viewModel.images.size - sampleList.size,
                        sampleList.size
                    )
                }
            }

            // A failed pick leaves the list and adapter unchanged.
            override fun onPickFailed(errorPos: Int, errorMsg: String?) {

            }

        })
        if (isCamera) {
            imagePicker.takePicture(this)
        } else {
            imagePicker.openGallery(this)
        }
    }

    /**
     * If permission is denied, no picker opens.
     */
    private fun takePhoto(isCamera: Boolean) {
        if (isCamera) {
            requestCameraPermission { result ->
                if (result) showPicker(true)
            }
        } else {
            requestStoragePermission { result ->
                if (result) showPicker(false)
            }
        }
    }

    private fun uploadItem(token: OssToken?) {
        if (token == null) return
        // Each callback increments this counter on the UI thread, so increments happen one at a
        // time. If no local images exist, nothing is uploaded and submitFeedback is not reached
        // from here.
        var count = 0
        // Only local images still need uploading
        val uploadItems=viewModel.images.filter {
            it.type == 1 && !it.url.isWebUrl()
        }
        uploadItems.forEach { item ->
            val path = PreferenceStore.getUser()?.userId?.toString()
            loader.upload(item.url, token, path, object : AliOssUploader.UploadListener {
                override fun onUploaded(originKey: String, remoteUrl: String?) {
                    runOnUiThread {
                        errorWithClassTag("onUpCompletion==>$originKey\n$remoteUrl")
                        if (!remoteUrl.isNullOrEmpty()) {
                            // The image is matched by its local path, and only the first match is
                            // rewritten. An empty remoteUrl leaves the local path in place but
                            // still counts as reported.
                            val targetIndex=viewModel.images.indexOfFirst { it.url==originKey }
                            if (targetIndex>=0){
                               val  originItem=if (targetIndex<viewModel.images.size && targetIndex>=0) viewModel.images[targetIndex] else null
                                originItem?.let { it.url=remoteUrl }
                            }

                        }
                        // Submit once every upload has reported back
                        count++
                        if (count == uploadItems.size) {
                            viewModel.submitFeedback()
                        }
                    }
                }
            })

        }
    }

    override fun initUI() {
        super.initUI()
        setTitleText("问题反馈")
        viewBinding.apply {
            // Images show in a three-column grid.
            imageRv.layoutManager = GridLayoutManager(this@FeedBackActivity, 3)
            imageRv.adapter = mAdapter
            imageRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // A 5dp gap on the right and bottom, converted to pixels; at density 2.0 that
                    // is 10px.
                    outRect.right = (5 * view.context.resources.displayMetrics.density).toInt()
                    outRect.bottom = (5 * view.context.resources.displayMetrics.density).toInt()
                }
            })
            contentEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The counter shows length against 550; no length limit is enforced here.
                    countView.text = "${s?.toString()?.length ?: 0}/550"
                    // The button is enabled only while the text is not empty.
                    nextBtn.isEnabled = s?.toString()?.isNotEmpty() == true
                    viewModel.setContent(s?.toString() ?: "")
                }
            })
            nextBtn.onClick {
                viewModel.submit()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops uploads still in flight so their callbacks don't touch a destroyed activity.
        loader.cancel()
    }
}
