/*
 * Runs as one-shot background work that registers the app with FPushKit, passing PushTokenReceiver
 * as the receiving class. buildRequest creates the request with no constraints.
 */
package com.talverio.android.zti.ui.push

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.smart.android.fpush.kit.FPushKit
import com.melmerix.android.startup.errorWithClassTag

class PushStartWorker(
    context: Context,
    workerParams: WorkerParameters,

) : Worker(context, workerParams) {

    override fun doWork(): Result {
        errorWithClassTag("doworkk++>"+Thread.currentThread())
        FPushKit.registerNotification(
            applicationContext,
            PushTokenReceiver::class.java
        )
        // Success is returned whatever the registration outcome, so WorkManager won't retry this
        // work.
        return Result.success()
    }

    companion object {

        fun buildRequest() = OneTimeWorkRequestBuilder<PushStartWorker>()
                .build()
    }
}
