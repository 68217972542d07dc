/*
 * Lets a driver file an abnormal-event report for a driving record, with a text description and
 * picked or photographed images. Pressing next runs submitReport; while any image still has a
 * local path it asks the view model for an OSS token, and the token observer uploads those images,
 * swaps in the returned URLs and calls submitReport again. Once every image is remote, it queries
 * the trace from the record's start time to now and sends text, image JSON, last location and
 * distance through reportAbnormal. A true reportResult sets RESULT_OK and finishes. Location fixes
 * come from TrackerSingleton while the screen is registered as its listener.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.DownloadFileInfo
import app.dispatch.DrivingRecord
import cn.talverio.zti.biz.ext.isWebUrl
import cn.talverio.zti.biz.ext.requestCameraPermission
import cn.talverio.zti.biz.ext.requestStoragePermission
import cn.talverio.zti.biz.ext.showCenteredAlertDialog
import cn.talverio.zti.biz.ext.toKilometers
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.biz.ui.car.driver.adapter.AbnormalReportAdapter
import cn.talverio.zti.biz.ui.car.driver.vm.TrackerLaunchViewModel
import cn.talverio.zti.biz.vendor.oss.AliOssUploader
import cn.talverio.zti.biz.vendor.map.tracker.TraceListener
import cn.talverio.zti.biz.vendor.map.tracker.TrackerSingleton
import cn.talverio.zti.biz.widget.dialog.BaseFullBottomSheetFragment
import cn.talverio.zti.biz.widget.image.MultipleImageBottomSheetFragment
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.smart.android.dialog.ListDialog
import com.smart.android.imagepickerlib.ImagePicker
import com.smart.android.imagepickerlib.bean.ImageItem
import com.melmerix.android.network.GsonProvider
import com.melmerix.android.startup.errorWithClassTag
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.tencent.map.geolocation.TencentLocation
import com.tencent.trackx.api.model.QueryResult
import com.talverio.zti.biz.databinding.ActivityAbnormalReportBinding
import app.model.OssToken
import picker.OnImagePickListener

/**
 * 司机异常上报
 */
class AbnormalReportActivity :
  BaseWithThemeActivity<TrackerLaunchViewModel, ActivityAbnormalReportBinding>(),
  TraceListener {

  companion object {

    /**
     * The record travels as a Serializable extra under "record", the key the record getter reads
     * back.
     */
    fun createIntent(context: Context, record: DrivingRecord): Intent {
      return Intent(context, AbnormalReportActivity::class.java).apply {
        putExtra("record", record)
      }
    }
  }

  /**
   * Read from the intent on every access; the cast throws if the activity was started without this
   * extra.
   */
  private val record: DrivingRecord
    get() = intent.getSerializableExtra("record") as DrivingRecord

  /**
   * The adapter works on viewModel.attachments itself, so appends in the picker callback and URL
   * rewrites in uploadImages reach it through the notify calls.
   */
  private val attachAdapter: AbnormalReportAdapter by lazy {
    AbnormalReportAdapter(viewModel.attachments,
      { // onAdd
        val items = arrayOf("拍照", "相册")
        val builder = ListDialog.Builder(this@AbnormalReportActivity)
          .setTitle("选择图片")
          .setCancelable(true)
          .setCanceledOnTouchOutside(true)
          .setItems(items)
          .setOnItemClickListener { dialog, position ->
            dialog.dismiss()
            // Position 0 is the first entry, the camera; any other position opens the gallery.
            when (position) {
              0 -> requestImages(true)
              else -> requestImages(false)
            }
          }
        builder.create().show()
      }, { _, item ->
        // onItemClick
        previewImage(item)
      })
  }

  /**
   * For the camera only crop is set; multi mode, selection limit and the camera tile are
   * configured only on the gallery path.
   */
  private fun openImagePicker(takePhoto: Boolean, multi: Boolean = true, limit: Int = 9) {
    val picker = ImagePicker.getInstance()
    picker.setCrop(false)
    if (!takePhoto) {
      picker.setMultiMode(multi)
      if (multi) picker.setSelectLimit(limit)
      picker.setShowCamera(false)
    }
    picker.setOnImagePickListener(object : OnImagePickListener {
      override fun onImagePicked(pickList: List<ImageItem>, isOriginal: Boolean) {
        // Each pick is appended as type 1 with its local path as url; a type 1 entry whose url is
        // not a web URL counts as not yet uploaded in uploadImages and submitReport.
        pickList.forEach { image ->
          viewModel.attachments
            .add(DownloadFileInfo(image.path, image.name, image.mimeType, 1))
        }
        // The start index is computed after appending, e.g. 2 existing plus 3 picked gives size 5,
        // so the range starts at 2 with count 3.
        attachAdapter.notifyItemRangeInserted(viewModel.attachments.size - pickList.size, pickList.size)
        attachAdapter.notifyItemRangeChanged(viewModel.attachments.size - pickList.size, pickList.size)
      }

      override fun onPickFailed(code: Int, message: String?) {
      }

    })
    if (takePhoto) picker.takePicture(this) else picker.openGallery(this)
  }

  private fun requestImages(takePhoto: Boolean) {
    // Stops at 10 attachments; the gallery limit is whatever remains below 10, e.g. 4 attachments
    // give a limit of 6.
    if (viewModel.attachments.size >= 10) {
      showToast("最多上传九张图片")
      return
    }
    if (takePhoto) {
      requestCameraPermission {
        if (it) openImagePicker(true)
      }
    } else {
      requestStoragePermission {
        if (it) openImagePicker(false, limit = 10 - viewModel.attachments.size)
      }
    }
  }

  private fun previewImage(item: DownloadFileInfo) {
    // Only non-empty URLs are shown, and the start index is the tapped item's URL in that filtered
    // list, or -1 if its URL was filtered out.
    val images = viewModel.attachments.mapNotNull { it.url }.filter { it.isNotEmpty() }
    val index = images.indexOf(item.url)

    val f = MultipleImageBottomSheetFragment.newInstance(ArrayList(images), index)
    f.withHeightType(BaseFullBottomSheetFragment.HeightType.MaxHeight)
    f.show(supportFragmentManager, "preview")
  }

  /**
   * Created on first access; onDestroy cancels it, creating it first if it was never used.
   */
  val loader: AliOssUploader by lazy {
    AliOssUploader(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    loader.cancel()
  }

  override fun initContent() {
    super.initContent()
    // Each token emission starts an upload pass; a false reportResult leaves the screen open.
    viewModel.ossToken.observe(this) {
      uploadImages(it)
    }
    viewModel.reportResult.observe(this) {
      if (it) {
        setResult(Activity.RESULT_OK)
        finish()
      }
    }
  }

  private fun uploadImages(token: OssToken?) {
    if (token == null) return
    // The same filter submitReport uses, so only type 1 entries with local paths reach the when
    // below.
    val attaches = viewModel.attachments.filter { it.type == 1 && !it.url.isWebUrl() }
    // Counts finished callbacks, successful or not, and is only read on the UI thread.
    var upos = 0
    attaches.forEach {
      when (it.type) {
        1 -> {
          loader.upload(it.url!!, token, PreferenceStore.getUser()?.userId?.toString(), object :
            AliOssUploader.UploadListener {
            override fun onUploaded(path: String, url: String?) {
              runOnUiThread {
                errorWithClassTag("onUpCompletion==>$path\n$url")
                // A success rewrites the matching entry's url from local path to remote URL;
                // submitReport runs when a successful callback brings the count to the total, e.g.
                // the third of three uploads.
                upos++
                if (!url.isNullOrEmpty()) {
                  val ix = viewModel.attachments.indexOfFirst { attach -> attach.url == path }
                  if (ix >= 0) {
                    viewModel.attachments[ix].url = url
                  }
                  if (upos == attaches.size) {
                    submitReport()
                  }
                } else {
                  this@AbnormalReportActivity.showToast("上传照片失败")
                }
              }
            }
          })
        }
      }
    }
  }

  /**
   * Called from the next button and after uploads. Without text it stops; with local images left
   * it requests a token, which leads back here after uploading.
   */
  private fun submitReport() {
    val content = viewBinding.contentEdit.text?.toString()
    if (content.isNullOrEmpty()) {
      showToast("请填写上报内容")
      return
    }
    val tracks = viewModel.attachments.filter { it.type == 1 && !it.url.isWebUrl() }
    if (tracks.isEmpty()) {
      // Every type 1 attachment is remote at this point and is serialized as JSON; the location is
      // captured before the asynchronous trace query.
      val uploads = viewModel.attachments.filter { it.type == 1 }
      val tripTracksJson = GsonProvider.getGson().toJson(uploads)
      val location = viewModel.currentLocation
      TrackerSingleton.queryTrace(
        record.startTime,
        System.currentTimeMillis()
      ) { uploadReport(tripTracksJson, location, it) }
    } else {
      // 还有本地图片未上传，先获取上传凭证
      viewModel.requestOssToken()
    }
  }

  private fun uploadReport(
    tripTracksJson: String,
    location: TencentLocation?,
    result: QueryResult,
  ) {
    // The trace distance is passed through toKilometers before reporting.
    val distance = result.queryInfo.result.distance.toKilometers()
    viewModel.reportAbnormal(
      record.drivingRecordId,
      viewBinding.contentEdit.text?.toString() ?: "",
      tripTracksJson,
      location?.latitude,
      location?.longitude,
      location?.address,
      distance
    )
  }

  override fun initUI() {
    super.initUI()
    setTitleText("异常上报")
    viewBinding.cancelBtn.onClick {
      finish()
    }
    viewBinding.nextBtn.onClick {
      submitReport()
    }
    viewBinding.imageRv.apply {
      // Three-column grid; each cell gets 5dp right and 15dp bottom spacing scaled by density,
      // e.g. 15px and 45px at density 3.
      layoutManager = GridLayoutManager(this@AbnormalReportActivity, 3)
      adapter = attachAdapter
      addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
          outRect: Rect,
          view: View,
          parent: RecyclerView,
          state: RecyclerView.State,
        ) {
          super.getItemOffsets(outRect, view, parent, state)
          outRect.right = (5f * view.context.resources.displayMetrics.density).toInt()
          outRect.bottom = (15f * view.context.resources.displayMetrics.density).toInt()
        }
      })
    }
    viewBinding.contentEdit.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }

      override fun afterTextChanged(s: Editable?) {
        // Shows the length out of 200 and enables next only for non-empty text; submitReport
        // checks emptiness again.
        val len = s?.toString()?.length ?: 0
        viewBinding.countView.text = "${len}/200"
        viewBinding.nextBtn.isEnabled = len > 0
      }

    })
  }

  /**
   * 定位错误
   */
  override fun onError2(code: Int, reason: String?) {
    // Code 2 shows a dialog asking to turn location on; any other code only shows a toast.
    if (code == 2) {
      showCenteredAlertDialog("定位失败\n无法获取位置，请打开定位开关后重试。",
        3,
        "确定",
        confirm = {})
    } else {
      showToast("定位失败")
    }
  }

  override fun onLocation(location: TencentLocation) {
    // Stores the latest fix for submitReport to read.
    viewModel.updateLocation(location)
  }

  override fun onStatus(status: String?) {
  }

  override fun onResume() {
    super.onResume()
    // The listener is added in onResume and removed in onStop, so fixes arrive only while the
    // screen is visible.
    TrackerSingleton.addListener(this)
  }

  override fun onStop() {
    super.onStop()
    TrackerSingleton.removeListener(this)
  }

  override fun onTraceDidStart() {
  }

  override fun onTraceDidStop() {
  }

}
