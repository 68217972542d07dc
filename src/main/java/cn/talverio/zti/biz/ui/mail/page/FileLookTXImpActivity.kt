package cn.talverio.zti.biz.ui.mail.page

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import map.android.com.lib.DocumentStore
import map.android.com.lib.FileFetcher
import map.android.com.lib.model.FFile as CachedFile
import map.android.com.lib.ui.FileLookTXActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * The app's file viewer (attachments of mails and car applications): the library's screen, with the
 * app's HTTP download handed to DocumentStore before the screen first asks for a file.
 */
class FileLookTXImpActivity : FileLookTXActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (DocumentStore.getListener() == null) {
            DocumentStore.initWithListener("zti", HttpFileFetcher)
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Downloads the file's URL to cachePath/cacheName and reports the file on the main thread, or
     * null when the download fails.
     */
    private object HttpFileFetcher : FileFetcher {
        private val client = OkHttpClient()
        private val main = Handler(Looper.getMainLooper())

        override fun fetch(f: CachedFile, listener: FileFetcher.FetchListener) {
            client.newCall(Request.Builder().url(f.url).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    main.post { listener.onFetched(null) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val file = response.use {
                        if (!it.isSuccessful) return@use null
                        File(f.cachePath).mkdirs()
                        val target = File(f.cachePath, f.cacheName)
                        try {
                            target.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                        } catch (e: IOException) {
                            target.delete()
                            return@use null
                        }
                        target
                    }
                    main.post { listener.onFetched(file) }
                }
            })
        }
    }
}
