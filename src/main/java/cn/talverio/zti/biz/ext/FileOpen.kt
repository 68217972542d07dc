/*
 * Opens a local file in another app. The file's extension picks a MIME type from a fixed table,
 * and the file gets a URI: its media-index entry or a FileProvider URI on API 24+, or a plain file
 * URI on older versions. An ACTION_VIEW intent granting read access is then started, but only if
 * some app can handle it. The only shared state is the lazily built table.
 */
package cn.talverio.zti.biz.ext

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.util.Locale

/**
 * Keys are lowercase extensions without the dot. The newer Office extensions map to the same types
 * as the older ones, and audio, video and images use wildcard subtypes. Any extension not listed
 * yields null.
 */
val mimeTypes by lazy {
    hashMapOf<String, String>(
        "doc" to "application/msword",
        "docx" to "application/msword",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.ms-excel",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.ms-powerpoint",
        "pdf" to "application/pdf",
        "txt" to "text/plain",
        "html" to "text/html",
        "chm" to "application/x-chm",
        "mp3" to "audio/*",
        "mp4" to "video/*",
        "jpg" to "image/*",
        "jpeg" to "image/*",
        "gif" to "image/*",
        "bmp" to "image/*",
        "png" to "image/*"
    )
}

/**
 * Finds the file's row in the external MediaStore Files table by matching its absolute path
 * against the DATA column. It builds a content URI from the first match's _ID, or returns null
 * when there is no cursor or no row. The _ID column is in the projection, so its index is found.
 */
@SuppressLint("Range")
private fun queryMediaUri(context: Context, file: File): Uri? {

    val path = file.absolutePath
    val uri = MediaStore.Files.getContentUri("external")
    //获取ContentResolver
    val contentResolver = context.contentResolver
    //查询的字段
    val projection = arrayOf(MediaStore.Files.FileColumns._ID)
    //条件
    val selection = MediaStore.Files.FileColumns.DATA + "=? "
    //条件值(这里的参数不是%形式的)
    val selectionArgs = arrayOf(path)

    val cursor = contentResolver.query(uri, projection, selection, selectionArgs, null)

    var result: Uri? = null
    cursor?.let {
        if (it.moveToFirst()) {
            result = MediaStore.Files.getContentUri("external", it.getInt(it.getColumnIndex(MediaStore.MediaColumns._ID)).toLong())
        }
        // The cursor is closed only after the id has been read into result.
        it.close()
    }
    return result

}

/**
 * 获取文件后缀的MIME type
 *
 * @param fileSuffix 文件后缀
 */
private fun getMimeType(fileSuffix: String): String? = mimeTypes[fileSuffix.lowercase(Locale.getDefault())]


private fun getFileUri(context: Context, file: File): Uri? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // A file the media index lacks (e.g. in the app's private folder) is shared through the app's FileProvider.
        queryMediaUri(context, file) ?: FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    } else {
        Uri.fromFile(file)
    }
}

/**
 * 打开文件
 *
 * @param file 传入File(不是String)
 */
fun Context.openFile(file: File) {
    val nameParts = file.name.split(".")
    // Takes the part after the last dot: "a.tar.gz" gives "gz". A name with no dot gives "", so
    // the MIME type is null.
    val suffix = if (nameParts.size > 1) nameParts[nameParts.size - 1] else ""
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    // Needed when this Context is not an Activity, which otherwise cannot start an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.addCategory(Intent.CATEGORY_DEFAULT)

    //获取文件file的MIME类型
    val mimeType = getMimeType(suffix)

    // 设置intent的data和Type属性。
    intent.setDataAndType(getFileUri(this, file), mimeType)

    // Lets the receiving app read the content URI for as long as its activity runs.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

// 验证是否存在匹配的应用
    if (intent.resolveActivity(packageManager) != null) {
        // 启动 Activity
        try {
            // A failed launch is only logged; the caller gets no signal.
            startActivity(intent)
        } catch (e: Exception) {
            Log.e("sss", Log.getStackTraceString(e))
        }
    }
}
