/*
 * Runs the field clock-in screen, where the user takes a watermarked photo, enters a remark and
 * submits it with the current address. The address starts as the launcher's "address" extra and is
 * then replaced by each value from the view model's location flow, which listens only while the
 * screen is resumed. A picked photo gets a band with time, date, user name and address drawn on
 * it, and the result is written back over the picked file. The next button is enabled only when a
 * photo path, a non-blank remark and a non-empty address all exist. Submitting runs in order:
 * uploadFile, an OssToken from ossLiveData, an upload through AliOssUploader, clockIn with the
 * returned URL, then a success dialog from clockInLiveData that closes the screen.
 */
package cn.talverio.zti.biz.ui.attendance.page

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.talverio.zti.biz.ext.showClockInSuccessDialog
import cn.talverio.zti.biz.ui.attendance.vm.AttendanceClockInViewModel
import cn.talverio.zti.biz.vendor.oss.AliOssUploader
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.DateUtils
import com.smart.android.imagepickerlib.ImagePicker
import com.smart.android.imagepickerlib.bean.ImageItem
import com.smart.android.imagepickerlib.ui.ImagePreviewActivity
import com.talverio.zti.biz.databinding.ActivityAttendanceLegworkClockBinding
import app.model.OssToken
import app.model.UserInfo
import picker.OnImagePickListener
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

class AttendanceLegworkClockActivity :
    BaseWithThemeActivity<AttendanceClockInViewModel, ActivityAttendanceLegworkClockBinding>() {

    /**
     * Path of the picked photo, null when there is none; because the watermarked image overwrites
     * this same file, it is what gets uploaded.
     */
    private var path: String? = null
    /**
     * Latest value from the location flow; updateNextButton reads its addressText to decide
     * whether the button is enabled.
     */
    private var location: Location? = null
    private val ossUploader by lazy { AliOssUploader(this) }

    override fun initData() {
        super.initData()
        // Shows the address passed in at launch until the flow emits; an emitted null location
        // then clears the text to an empty string.
        viewBinding.currentLocationView.text = intent.getStringExtra("address")

        val flow = viewModel.locationFlow
        lifecycleScope.launch {
            // Collects only while the activity is at least STARTED, and collection starts again on
            // each return to STARTED.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { loc ->
                    viewBinding.currentLocationView.text = loc?.addressText ?: ""
                    // Assigned before updateNextButton because that method reads this.location,
                    // not the flow value.
                    this@AttendanceLegworkClockActivity.location = loc
                    updateNextButton()
                }
            }
        }

        viewBinding.imagePhoto.setOnClickListener { previewPhoto(it) }
        viewBinding.btnDelete.setOnClickListener { deletePhoto(it) }
        viewBinding.btnTakePhoto.setOnClickListener { takePhoto(it) }

    }

    override fun initContent() {
        super.initContent()

        setTitleText("外勤打卡")

        viewBinding.etRemark.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                // Shows the count against 200, e.g. "ab" gives "2/200"; the limit is not enforced
                // here.
                viewBinding.tvCountView.text = "${length}/200"
                // The remark is trimmed in updateNextButton, so whitespace alone does not enable
                // the button.
                updateNextButton()
            }
        })

        viewModel.clockInLiveData.observe(this, this::onClockInResult)
        viewModel.ossLiveData.observe(this, this::onUploadResult)

        viewBinding.nextBtn.setOnClickListener(this::onNextClick)
    }

    private fun previewPhoto(view: View) {
        ImagePreviewActivity.start(this, listOf(path))
    }

    private fun deletePhoto(view: View) {
        // Does nothing without a photo; clearing path makes updateNextButton disable the button.
        if (!path.isNullOrEmpty()) {
            path = null
            viewBinding.layoutPhoto.visibility = View.GONE
            viewBinding.imagePhoto.setImageBitmap(null)
            updateNextButton()
        }
    }

    private fun takePhoto(view: View) {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.setMultiMode(false)
        imagePicker.setShowCamera(false)
        imagePicker.setOnImagePickListener(object : OnImagePickListener {
            override fun onImagePicked(pickList: List<ImageItem>, isOrigin: Boolean) {
                val uriList = pickList.map { it.path }
                // Multi mode is off, so the first picked item is the photo that was taken.
                val imageUri = uriList.first()

                path = imageUri
                viewBinding.layoutPhoto.visibility = View.VISIBLE
                // 读取地址
                val locationAddress = intent.getStringExtra("address")

                // 添加时间水印
                val image = BitmapFactory.decodeFile(imageUri)
                val user = PreferenceStore.getUser()
                // Prefers the view model's current address and falls back to the address passed in
                // at launch.
                val address = viewModel.location?.addressText ?: locationAddress
                // Each of these four lines is wrapped on its own inside drawWatermark, so a long
                // address can take several drawn lines.
                val watermarkLines = arrayOf(
                    DateUtils.formatDateTime(System.currentTimeMillis()),
                    "日期：" + DateUtils.formatDate(System.currentTimeMillis()),
                    "姓名：" + (user?.name ?: ""),
                    "地址：" + address
                )
                val result = drawWatermark(image, watermarkLines.toList())
                viewBinding.imagePhoto.setImageBitmap(result)

                // Writes the watermarked image as JPEG at quality 90 over the picked file, so path
                // now points to the stamped image; the returned Boolean is not checked.
                saveBitmap(result, File(imageUri))

                updateNextButton()
            }

            override fun onPickFailed(code: Int, message: String?) {}
        })
        imagePicker.takePicture(this)
    }

    private fun onClockInResult(success: Boolean?) {
        if (success == true) {
            showClockInSuccessDialog("打卡成功 ${DateUtils.formatDateTime(System.currentTimeMillis())}") { this@AttendanceLegworkClockActivity.finish() }
        }
    }

    private fun onUploadResult(oss: OssToken?) {
        // A null token means no upload credential was returned, so nothing is uploaded.
        val token = oss ?: run {
            Toast.makeText(this@AttendanceLegworkClockActivity, "图片上传失败，请重新上传", Toast.LENGTH_LONG).show()
            return
        }

        val photoPath = token.path ?: ""
        // The token's path must name an existing local file before the upload starts.
        if (photoPath.isEmpty() || !File(photoPath).exists()) {
            Toast.makeText(this@AttendanceLegworkClockActivity, "图片无效，请重新上传", Toast.LENGTH_LONG).show()
            return
        }

        val user: UserInfo? = PreferenceStore.getUser()
        ossUploader.upload(
            photoPath,
            token,
            "android_" + user?.userId + "_",
            object : AliOssUploader.UploadListener {
                override fun onUploaded(path: String, url: String?) {
                    // Clock-in is sent only after the upload returns a URL; the remark is read at
                    // this moment, not when the button was clicked.
                    if (url.isNullOrEmpty()) {
                        Toast.makeText(this@AttendanceLegworkClockActivity, "外勤打卡失败，请重试", Toast.LENGTH_LONG).show()
                        return
                    }

                    val remark = viewBinding.etRemark.text.toString().trim()
                    viewModel.clockIn(image = url, remark = remark)
                }
            }
        )

    }

    private fun onNextClick(view: View) {
        // Does nothing without a photo; otherwise it starts the chain that continues in
        // onUploadResult.
        path?.let { viewModel.uploadFile(it) }
    }

    private fun updateNextButton() {
        val location = this.location
        val addressText = location?.addressText
        val remark = viewBinding.etRemark.text.toString().trim()
        // All three must hold: a photo, a non-blank remark, and a non-empty address from the flow.
        viewBinding.nextBtn.isEnabled = !path.isNullOrEmpty()
                && remark.isNotEmpty()
                && !addressText.isNullOrEmpty()
    }

    /**
     * 将文本按指定宽度自动换行
     */
    private fun splitTextToWidth(text: String, paint: Paint, maxWidth: Float): List<String> {
        // Fast path: text that already fits becomes a single line.
        if (paint.measureText(text) <= maxWidth) {
            return listOf(text)
        }
        val lines: MutableList<String> = ArrayList<String>()
        var start = 0
        val length = text.length
        while (start < length) {
            // Greedy fit: end moves forward while text[start, end) still fits the width.
            var end = start + 1
            while (end <= length) {
                if (paint.measureText(text, start, end) <= maxWidth) {
                    end++
                } else {
                    break
                }
            }
            // end 现在是最后一个能放进去的字符下标+1
            end--
            lines.add(text.substring(start, end))
            start = end
        }
        return lines
    }

    /**
     * 给定一个 Bitmap，在其底部绘制一个半透明黑色区域，
     * 并在区域内绘制多行文字（支持多行换行）。
     *
     * @param original      原始图片 Bitmap
     * @param textLines     要绘制的文字行数组
     * @param textSizeRatio 文字大小占图片宽度的比例（相对于图片宽度）
     * @param textColor     文字颜色，默认白色
     * @param backgroundColor 背景色，默认半透明黑色 (alpha=0x80)
     * @param paddingRatio  黑色区域上下内边距占图片高度的比例
     * @param sideMarginRatio 文字左右与图片边缘的边距占图片宽度的比例
     * @param lineSpacingRatio 行间距占图片高度的比例（额外留白）
     * @return 带黑色文字区域的新 Bitmap
     */
    fun drawWatermark(
        original: Bitmap, textLines: List<String>,
        textSizeRatio: Float = 0.03f,        // 3% of width
        textColor: Int = Color.WHITE,
        backgroundColor: Int = Color.parseColor("#80000000"), // 50% 透明黑
        paddingRatio: Float = 0.02f,         // 上下各留 2% 高度
        sideMarginRatio: Float = 0.05f,      // 左右各留 5% 宽度
        lineSpacingRatio: Float = 0.005f     // 行间空白 0.5%
    ): Bitmap {
        // 1. 计算相关尺寸
        val width = original.width.toFloat()
        val height = original.height.toFloat()

        // Sizes scale with the image. For 1000×800 they give padding 16, side margin 50, line
        // spacing 4 and text size 30.
        val padding = paddingRatio * height
        val sideMargin = sideMarginRatio * width
        val lineSpacing = lineSpacingRatio * height

        // 2. 配置画笔
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.setColor(textColor)
        paint.setTextSize(textSizeRatio * width)

        // 3. 获取文字行高信息
        val fm = paint.getFontMetrics()
        // Ascent is negative, so this is the full glyph height of one line.
        val textLineHeight = fm.descent - fm.ascent

        // 4. 自动换行
        val wrapped: MutableList<String> = ArrayList()
        for (line in textLines) {
            // Wrap width excludes both side margins, e.g. 1000 − 2×50 = 900.
            wrapped.addAll(splitTextToWidth(line, paint, width - 2 * sideMargin))
        }

        // 5. 计算黑色区域高度
        val totalTextHeight =
            textLineHeight * wrapped.size + lineSpacing * (wrapped.size - 1)
        // E.g. 5 lines at height 35 with spacing 4: 175 + 16 = 191, plus 2×16 padding = 223.
        val blackAreaHeight = totalTextHeight + padding * 2

        // 6. 准备新 Bitmap
        val resultHeight = height - blackAreaHeight
        // A mutable ARGB_8888 copy is needed for Canvas drawing; the original bitmap is left
        // unchanged.
        val result = original.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)

        // 7. 绘制底部黑色半透明矩形
        val bgPaint = Paint()
        bgPaint.setColor(backgroundColor)
        canvas.drawRect(RectF(0f, resultHeight, width, height), bgPaint)

        // 8. 绘制文字，从顶部 padding + ascent 开始
        var y = resultHeight + padding - fm.ascent
        for (line in wrapped) {
            canvas.drawText(line, sideMargin, y, paint)
            y += textLineHeight + lineSpacing
        }

        return result
    }
    override fun onPause() {
        super.onPause()
        // Paired with onResume, so location updates arrive only while the screen is in the
        // foreground.
        viewModel.stopListening()
    }

    override fun onResume() {
        super.onResume()
        viewModel.startListening()
    }

    /**
     * 保存 bitmap 到指定文件
     *
     * @param bitmap     待保存的图片
     * @param outputFile 目标文件
     * @param format     图片格式，默认 JPEG
     * @param quality    压缩质量（0-100），默认 90
     * @return true 保存成功，false 保存失败
     */
    fun saveBitmap(
        bitmap: Bitmap,
        outputFile: File,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = 90,
    ): Boolean {
        return try {
            val fos: FileOutputStream = FileOutputStream(outputFile)
            // use closes the stream; true means no exception was thrown, since compress's own
            // result is not checked.
            fos.use { bitmap.compress(format, quality, it) }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    companion object {

        /**
         * 启动外勤打卡界面
         *
         * @param context     上下文
         * @param address     当前位置
         */
        fun start(context: Context, address: String) {
            val intent = Intent(context, AttendanceLegworkClockActivity::class.java)
            // The same "address" key is read in initData and in takePhoto.
            intent.putExtra("address", address)
            context.startActivity(intent)
        }
    }
}
