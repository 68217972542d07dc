/*
 * Asks the server, from a WorkManager background job, whether a driving record is in progress and
 * returns its id. doWork needs a logged-in user and runs the request synchronously on the worker
 * thread. It maps the outcome to success carrying the id under "id", to failure when no record is
 * active, and to retry on an I/O error or an unsuccessful reply. createWorkRequest supplies the
 * network constraint and the linear backoff that pace those retries.
 */
package cn.talverio.zti.biz.vendor.map.tracker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.dispatchcar.api.DispatchCarApi
import app.network.NetworkFacade
import cn.talverio.zti.biz.store.PreferenceStore
import com.melmerix.android.startup.errorWithClassTag
import java.io.IOException
import java.util.concurrent.TimeUnit

class JobOfCarWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams)  {

  override fun doWork(): Result {
    if (!PreferenceStore.isLoggedIn()) return Result.failure()
    val response = try {
      NetworkFacade.instance
        .createService(DispatchCarApi::class.java)
        .getCurrentDrivingRecordCall()
        .execute()
    } catch (e: IOException) {
      return Result.retry()
    }
    val body = response.body()

    return if (response.isSuccessful && body != null && body.isSuccess) {
      // A missing data block or record id falls back to 0, so only a positive id yields success;
      // for example id 57 returns output "id"=57, while a null id gives failure.
      val result: Long = body.data?.drivingRecordId ?: 0L
      errorWithClassTag("JobOfCarWorker查看进行中的任务..id==$result")
      if (result > 0) {
        Result.success(Data.Builder().putLong("id", result).build())
      } else {
        Result.failure()
      }
    } else {
      errorWithClassTag("JobOfCarWorker查看进行中的任务 重试了")
      Result.retry()
    }
  }

  companion object {
    fun createWorkRequest(): OneTimeWorkRequest {

      val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)  // 设置需要网络
        .build()


      // 创建一个 WorkRequest
      val workRequest = OneTimeWorkRequestBuilder<JobOfCarWorker>()
        // 设置一些可选的约束
        .setConstraints(constraints)
        // 设置退避（Backoff）策略
        .setBackoffCriteria(
          BackoffPolicy.LINEAR,
          10000,
          TimeUnit.MILLISECONDS
        )
        .build()

     return workRequest
    }
  }

}
