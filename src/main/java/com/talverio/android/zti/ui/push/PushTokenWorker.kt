/*
 * Uploads a push device token to the server as background work. buildRequest packs the token and
 * platform into input data, requires a connected network, and sets linear retry backoff. doWork
 * reads these values back, stores the platform, and posts the device model, token and staff id.
 * Network errors and unsuccessful responses ask for a retry, while a logged-out user or a missing
 * token ends in failure.
 */
package com.talverio.android.zti.ui.push

import android.content.Context
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.network.NetworkFacade
import cn.talverio.zti.biz.store.PreferenceStore
import com.melmerix.android.startup.errorWithClassTag
import java.io.IOException
import java.util.concurrent.TimeUnit

class PushTokenWorker(
    context: Context,
    workerParams: WorkerParameters,

) : Worker(context, workerParams) {

    companion object {
        const val KEY_DEVICE_TOKEN = "deviceToken"

        const val KEY_PLATFORM = "platform"

        const val WORK_TAG = "pushToken_work"

        fun buildRequest(deviceToken: String?, platform: String?): WorkRequest {

            return OneTimeWorkRequestBuilder<PushTokenWorker>()
                    .setConstraints(
                            Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build()
                    )
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10 * 1000L, TimeUnit.MILLISECONDS)
                    .setInputData(workDataOf(
                            KEY_DEVICE_TOKEN to deviceToken,
                            KEY_PLATFORM to platform
                    ))
                    .addTag(WORK_TAG)
                    .build()
        }
    }

    override fun doWork(): Result {
        val platform = inputData.getString(KEY_PLATFORM)
        val deviceToken = inputData.getString(KEY_DEVICE_TOKEN)
        // Failure is final, so this request never runs again for a logged-out user or an empty
        // token.
        if (!PreferenceStore.isLoggedIn() || deviceToken.isNullOrEmpty()) {
            return Result.failure()
        }
        // The platform is saved before the upload, so it stays stored even if the upload later
        // fails.
        PreferenceStore.setPushType(platform)
        val deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}"
        val service = NetworkFacade.instance.createService(PushTokenApi::class.java)
        val response = try {
            service.savePushToken(deviceModel, deviceToken,PreferenceStore.getStaffId().toString()).execute()
        } catch (e: IOException) {
            // An IOException, such as a connection or timeout error, reruns the work after
            // backoff.
            return Result.retry()
        }
        val body = response.body()
        // Success needs an HTTP 2xx status, a non-null body and the body's own success flag.
        return if (response.isSuccessful && body != null && body.isSuccess()) {
            errorWithClassTag( "push token 上传成功")
            // The platform is returned as output data for anyone observing this work.
            Result.success(Data.Builder().putString(KEY_PLATFORM, platform).build())
        } else {
            errorWithClassTag( "push token 重试了")
            Result.retry()
        }
    }
}
