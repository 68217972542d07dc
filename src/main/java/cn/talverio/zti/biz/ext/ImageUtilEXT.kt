/*
 * Saves images into the shared photo album. A view is rendered to a PNG, or a URL is downloaded,
 * into the app's pictures directory, and that file is then published. Publishing goes through
 * MediaStore on Android Q and later, and through a file move plus a media-scan broadcast on older
 * releases. Each step is a cold Flow switched to Dispatchers.IO, and the public entry points
 * collect them in a LifecycleCoroutineScope and pass a result text to the finish callback.
 */
package cn.talverio.zti.biz.ext

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.core.view.drawToBitmap
import androidx.lifecycle.LifecycleCoroutineScope
import cn.talverio.zti.core.utils.FileUtils
import cn.talverio.zti.core.utils.down.DownloadItem
import cn.talverio.zti.core.utils.down.FileDownloader
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import map.android.com.lib.FileUtils as MapFileUtils
import map.android.com.lib.model.FFile

private fun insertMediaRecord(
    context: Context,
    relativePath: String,
    displayName: String,
    fileType: String
): Uri? {
    // RELATIVE_PATH and the Downloads collection exist only from Q, so older releases get null and
    // use the file-move branch instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
    val values = ContentValues()
    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType)
    // Treated as an image when the suffix check matches or the platform maps the extension to an
    // image MIME type; for example "png" goes to the Images collection, while "pdf" goes to
    // Downloads with its mapped type.
    val isImg = isImageFile(fileType) || mimeType?.startsWith("image/") == true

    if (isImg) {
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/$fileType") // 设置图片文件类型
        values.put(MediaStore.Images.Media.TITLE, displayName)
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
    } else {
        values.put(MediaStore.Downloads.DISPLAY_NAME, displayName)
        values.put(MediaStore.Downloads.MIME_TYPE, mimeType ?: "application/octet-stream")
        values.put(MediaStore.Downloads.RELATIVE_PATH, relativePath)
        values.put(MediaStore.Downloads.TITLE, displayName)
    }

    return context.contentResolver.insert(
        if (isImg) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Downloads.getContentUri(
            "external"
        ),
        values
    )
}

fun Context.getPicturesDir() = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()

private fun isImageFile(s: String): Boolean {
    // Plain case-sensitive suffix match, so "PNG" or "webp" are not matched here and depend on the
    // MIME lookup in insertMediaRecord.
    return s.endsWith("png") || s.endsWith("jpg") || s.endsWith("gif") || s.endsWith("tiff") || s.endsWith(
        "bmp"
    ) || s.endsWith("jpeg")
}

/**
 * 图片转换本地
 * @param storagePath String
 */
private suspend fun Bitmap?.saveCoverImage(storagePath: String) = flow<String> {
    // A null receiver emits an empty string instead of a path, which update2Album later turns into
    // false.
    this@saveCoverImage?.let { bitmap ->
        val myCaptureFile = File(storagePath, "${UUID.randomUUID()}.png")
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile()
        }
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(myCaptureFile)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            // The path is emitted only after compress has written the PNG; any throwable emits an
            // empty string instead.
            emit(myCaptureFile.path)
        } catch (e: Throwable) {
            e.printStackTrace()
            emit("")
        } finally {
            out?.flush()
            out?.close()
        }
    } ?: emit("")
}.flowOn(Dispatchers.IO)

/**
 * 更新图片
 * @param localPath String?
 * @param fileAlbumName String
 */
private suspend fun Context?.update2Album(
    localPath: String?, fileAlbumName: String = "ztiImages", deleteSrc: Boolean = true
): Flow<Boolean> {
    return flow<Boolean> {
        if (localPath.isNullOrEmpty()) {
            emit(false)
            return@flow
        }
        val file = File(localPath)
        if (file.length().div(1024) < 0) {
            emit(false)
            return@flow
        }
        if (!file.exists()) {
            emit(false);return@flow
        }
        // Takes everything from the first dot, so "abc.png" yields ".png"; the dot is stripped for
        // the MediaStore insert and kept in the pre-Q file name.
        val fileType = file.name.substring(file.name.indexOf("."))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val uri = this@update2Album?.let {
                // The display name is a fresh UUID, so the source file name is not carried into
                // the album.
                insertMediaRecord(
                    it,
                    "${Environment.DIRECTORY_PICTURES}/$fileAlbumName",
                    UUID.randomUUID().toString(),
                    fileType.replace(".", "")
                )

            }
            // A null Uri, from a null context or a rejected insert, emits false.
            uri?.let {
                val ios = FileInputStream(file)
                val ops =
                    this@update2Album?.contentResolver?.openOutputStream(it) // 根据此 URI 获取图片二进制流
                try {
                    val buf = ByteArray(2048)
                    var len: Int
                    val bis = BufferedInputStream(ios, 2048)
                    // Copies in 2048-byte chunks until read returns -1.
                    while (bis.read(buf, 0, 2048).also { len = it } != -1) {
                        ops?.write(buf, 0, len)
                    }
                    bis.close()
                    // The source is deleted only after the whole copy succeeds, so a failed copy
                    // leaves it in place.
                    if (deleteSrc) FileUtils.deleteFile(localPath)
                    emit(true)
                } catch (e: IOException) {
                    e.printStackTrace()
                    // Removes the partly written MediaStore row so no broken entry stays in the
                    // album.
                    this@update2Album?.contentResolver?.delete(it, null, null)
                    emit(false)
                } finally {
                    ops?.close()
                    ios.close()
                }
            } ?: emit(false)
        } else {
            val externalStoragePublicDirectory =
                "${Environment.getExternalStorageDirectory().absolutePath}/${Environment.DIRECTORY_PICTURES}/$fileAlbumName"
            val createPath = "${UUID.randomUUID()}${fileType}"
            val file2 = File(externalStoragePublicDirectory, createPath)

            if (!file2.exists()) {
                cn.talverio.zti.core.utils.FileUtils.createFile(
                    externalStoragePublicDirectory, createPath
                )
            }
            // deleteSrc decides whether the source survives the move; the scan broadcast then lets
            // gallery apps see the new file.
            val isSuccess = cn.talverio.zti.core.utils.FileUtils.moveFile(file, file2, deleteSrc)
            if (isSuccess) {
                this@update2Album?.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)
                    )
                )
                emit(true)
            } else {
                emit(false)
            }
        }
    }.flowOn(Dispatchers.IO)
}


/**
 * 保存图片
 * @receiver LifecycleCoroutineScope
 * @param view ViewGroup
 * @param storagePath String
 * @param updateAlbum Boolean
 * @param start Function0<Unit>?
 * @param finish Function1<String?, Unit>
 */
fun LifecycleCoroutineScope.saveImage(
    view: ViewGroup,
    storagePath: String = view.context.getPicturesDir(),
    updateAlbum: Boolean = true,
    start: (() -> Unit)? = null,
    finish: (str: String?) -> Unit,
) {
    // LifecycleCoroutineScope launches on the main dispatcher, so start and drawToBitmap run on
    // the UI thread while the flows switch to IO.
    this.launch {
        start?.invoke()
        // drawToBitmap requires the view to be laid out already.
        val bitmap = view.drawToBitmap()
        // onCompletion runs after the single emission is collected, so the bitmap is recycled only
        // once compress is done; without an album update, finish receives null.
        bitmap.saveCoverImage(storagePath).onCompletion {
            bitmap.recycle()
            if (!updateAlbum) {
                finish(null)
            }
        }.collect { localPath ->
            if (!updateAlbum) return@collect
            // The album update runs in a child coroutine with deleteSrc left true, so the
            // temporary PNG is removed after copying; an empty path makes update2Album emit false
            // and the failure text is reported.
            launch {
                view.context.update2Album(localPath).collect {
                    if (it) {
                        finish("保存成功")
                    } else {
                        finish("保存失败")
                    }
                }
            }
        }
    }
}

fun LifecycleCoroutineScope.saveUrlImage(
    context: Context,
    url: String,
    start: (() -> Unit)? = null,
    finish: (str: String?) -> Unit,
) {
    this.launch {
        start?.invoke()
        val downloadPaath = context.getPicturesDir()
        // The file name is derived from the URL alone, and the download lands in the app pictures
        // directory before being published.
        val fileName = MapFileUtils.getCacheName(FFile("", url))
        val downloadItem = DownloadItem(downloadPaath, fileName, url)
        val file = FileDownloader(downloadItem).downloadFile()
        // A null or missing download reports failure without touching the album.
        if (file == null || !file.exists()) {
            finish("保存失败")
            return@launch
        }
        // deleteSrc defaults to true, so the downloaded copy in the app directory is removed once
        // published.
        context.update2Album(file.path).collect {
            if (it) {
                finish("保存成功")
            } else {
                finish("保存失败")
            }
        }

    }


}
