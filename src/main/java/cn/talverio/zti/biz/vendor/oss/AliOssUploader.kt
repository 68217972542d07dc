/*
 * Uploads local files to Alibaba Cloud OSS with STS credentials and reports each file's public
 * URL, or null on failure, through a listener. upload builds a unique object key, starts an async
 * put and records the task so cancel can stop it. uploadAll runs upload once per path and gathers
 * the results into UploadItem entries. It calls the batch listener once every file has reported.
 * The OSSClient is built lazily from the first token it is given and reused by later calls on the
 * same instance.
 */
package cn.talverio.zti.biz.vendor.oss

import android.content.Context
import androidx.annotation.WorkerThread
import app.model.OssToken
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.melmerix.android.startup.errorWithClassTag
import java.io.File
import java.io.Serializable

class AliOssUploader(val context: Context) {
    /**
     * 阿里云上传工具实例
     */
    var ossClient: OSSClient? = null // OSS服务类实例变量

    /**
     * 上传task
     */
    var uploadTask: OSSAsyncTask<PutObjectResult>? = null

    /**
     * Every task started by upload is added here. The list only shrinks in cancel, which cancels
     * and then clears it.
     */
    private val uploadTasks = ArrayList<OSSAsyncTask<PutObjectResult>>()

    private companion object {
        // Lives in the companion, so stamps are shared by all uploader instances in the process.
        private var lastStamp = 0L

        @Synchronized
        fun nextStamp(): Long {
            // Keeps stamps strictly increasing even within one millisecond: two calls at time 1000
            // return 1000 and then 1001, so keys built in a fast batch do not collide.
            lastStamp = maxOf(System.currentTimeMillis(), lastStamp + 1)
            return lastStamp
        }
    }

    init {
        // Runs on every construction and turns on the SDK's own logging.
        OSSLog.enableLog()
    }

    /**
     * 取消上传
     */
    fun cancel(){
        // Every started task is cancelled, including each file of a batch from uploadAll.
        uploadTask?.cancel()
        // Guarded because upload adds tasks under the same lock.
        synchronized(uploadTasks) {
            uploadTasks.forEach { it.cancel() }
            uploadTasks.clear()
        }
    }

    /**
     * @param path
     * @param item
     * @param nameKey nameKey默认为空设置为alioss_时间戳+后缀，如设置nameKey则alioss_nameKey_时间戳+后缀
     * @param listener
     */
    fun upload(path: String, item: OssToken, nameKey:String? = null, listener: UploadListener) {
        val file = File(path)
        // A missing file is reported synchronously as a null URL, so uploadAll still counts it as
        // finished.
        if (!file.exists()) {
            listener.onUploaded(path, null)
            return
        }
        // Only the first token's endpoint and credentials build the client; later tokens reuse it.
        if (ossClient == null) {
            val credentialsProvider =
                OSSStsTokenCredentialProvider(
                    item.accessKeyId,
                    item.accessKeySecret, item.securityToken
                )
            val conf = ClientConfiguration()
            ossClient = OSSClient(context, item.endpoint, credentialsProvider, conf)
        }


        // 文件名不含"."时后缀为空
        val dotIndex = file.name.indexOf(".")
        // The suffix starts at the first dot, so for "x.tar.gz" with dir "img", nameKey "a" and
        // stamp 1700 the key is "img/alioss_a_1700.tar.gz".
        val suffix = if (dotIndex >= 0) file.name.substring(dotIndex) else ""
        errorWithClassTag("nameKey=="+nameKey)
        val stamp = nextStamp()
        var key = if (nameKey.isNullOrEmpty()) "${item.dir}/alioss_${stamp}$suffix" else "${item.dir}/alioss_${nameKey}_${stamp}$suffix"
        val put = PutObjectRequest(item.bucket, key, path)
        // 获取异步上下文，用于取消上传
        uploadTask = ossClient?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // The public URL is the token's domain joined to the object key that was uploaded.
                listener.onUploaded(path, "${item.domain}/${request?.getObjectKey()}")
            }

            override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                errorWithClassTag("onFailure=>")
                // 服务端异常
                serviceException?.run {
                    errorWithClassTag("ErrorCode" + this.getErrorCode())
                    errorWithClassTag("RequestId" + this.getRequestId())
                    errorWithClassTag("HostId" + this.getHostId())
                    errorWithClassTag("RawMessage" + this.getRawMessage())
                }
                // Failures report null, the same as a missing file, so batch counting stays
                // consistent.
                listener.onUploaded(path, null)

            }
        })
        uploadTask?.let { task ->
            synchronized(uploadTasks) {
                uploadTasks.add(task)
            }
        }
    }


    /**
     * @param paths
     * @param item
     * @param nameKey nameKey默认为空设置为alioss_时间戳+后缀，如设置nameKey则alioss_nameKey_时间戳+后缀
     * @param listener   上传结果
     * @param uploadListener  每个文件的上传结果，可能耗时很长
     */
    fun uploadAll(paths: List<String>, item: OssToken, nameKey:String? = null, listener: BatchUploadListener, uploadListener: UploadListener? = null) {
        val items = ArrayList<UploadItem>()
        paths.forEach { path ->
            items.add(UploadItem(path, null))
        }
        // 已完成（成功或失败）的文件数
        var finishedCount = 0
        items.forEach { uploadItem ->
            upload(
                uploadItem.path,
                item,
                nameKey,
                object : UploadListener {
                    override fun onUploaded(path: String, url: String?) {
                        uploadListener?.onUploaded(path,url)
                        // Callbacks can arrive on several worker threads. Counting and storing the
                        // URL under one lock means exactly one callback sees the count reach the
                        // total.
                        val allDone = synchronized(items) {
                            finishedCount++
                            val i = items.indexOfFirst { it.path == path }
                            if (i >= 0 && i < items.size) {
                                items[i].url = url
                            }
                            finishedCount == items.size
                        }
                        // Called outside the lock. With an empty paths list no callback runs, so
                        // this is never reached.
                        if (allDone) {
                            listener.onAllUploaded(items)
                        }
                    }
                }
            )
        }
    }


    class UploadItem(var path: String,var url: String?) : Serializable {

    }


    interface UploadListener {
        @WorkerThread
        fun onUploaded(path: String, url: String?)
    }

    interface BatchUploadListener {
        fun onAllUploaded(items: List<UploadItem>)
    }
}
