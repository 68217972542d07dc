/*
 * Downloads one DownloadItem's URL with OkHttp and writes the response body to cachePath/fileName.
 * downloadFile suspends, running the network call and the copy on Dispatchers.IO, and returns the
 * written File or null.
 */
package cn.talverio.zti.core.utils.down

import com.melmerix.android.startup.errorWithClassTag
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class FileDownloader(private val item: DownloadItem) {

    suspend fun downloadFile(): File? {
        return try {
            // A null or empty URL, a non-success status, a missing body, or any exception all
            // return null, and exceptions are logged.
            if (item.url.isNullOrEmpty()) return null
            val request = Request.Builder().url(item.url!!).build()
            val response = withContext(Dispatchers.IO) {
                OkHttpClient().newCall(request).execute()
            }
            response.use {
            if (response.isSuccessful) {
                val input = response.body?.byteStream()
                input?.let {
                    val totalLength = response.body?.contentLength() ?: 0L
                    // Overwrites any existing file with the same name; if cachePath does not
                    // exist, opening the stream throws and the call returns null.
                    val file = File(item.cachePath, item.fileName)
                    val output = FileOutputStream(file)
                    withContext(Dispatchers.IO) {
                        output.use { fos ->
                            input.use { inputStream ->
                                // content length may be unknown (-1) or zero; keep the buffer size valid
                                inputStream.copyTo(fos, totalLength.coerceIn(1L, DEFAULT_BUFFER_SIZE.toLong()).toInt())
                            }
                        }
                    }
                    file
                }
            } else {
                null
            }
            }

        } catch (e: Exception) {
            errorWithClassTag("FileDownloader=>$e")
            null
        }
    }


}
