/*
 * Holds process-wide state for Tencent TrackX trajectory tracking: SDK initialization, the tracer
 * for the current driving record, the location point source, a trajectory querier and a set of
 * listeners. init2 must come first, and its asynchronous result either starts the trace, when a
 * record id is already pending, or only starts the point source. startTrace then begins the trace,
 * the foreground service and a looping player, which stopTrace undoes. Trace events and location
 * callbacks are fanned out to the listeners.
 */
package cn.talverio.zti.biz.vendor.map.tracker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.melmerix.android.startup.errorWithClassTag
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.trackx.api.InitConfig
import com.tencent.trackx.api.TrackerXCreator
import com.tencent.trackx.api.model.CacheTracePoint
import com.tencent.trackx.api.model.EntityVerifiedResult
import com.tencent.trackx.api.model.EvictedInfo
import com.tencent.trackx.api.model.NetworkStatus
import com.tencent.trackx.api.model.QueryOptions
import com.tencent.trackx.api.model.RefluxResult
import com.tencent.trackx.api.query.Querier
import com.tencent.trackx.api.query.QueryCallback
import com.tencent.trackx.api.trace.TerminalOptions
import com.tencent.trackx.api.trace.TraceConfig
import com.tencent.trackx.api.trace.TraceEventCallback
import com.tencent.trackx.api.trace.TracePointSource
import com.tencent.trackx.api.trace.Tracer
import com.talverio.zti.biz.R
import cn.talverio.zti.biz.store.PreferenceStore

object TrackerSingleton {
  /**
   * Built lazily by startTrace and dropped by releaseTracer, after which the next startTrace
   * builds and configures a new one.
   */
  @Volatile
  private var tracer: Tracer? = null
  /**
   * Created once after the first successful init; until then both query methods return null.
   */
  private var querier: Querier? = null

  // 鉴权申请的appKey和secretKey
  private const val appKey = "YOUR_TENCENT_LBS_APP_KEY"
  private const val secretKey = "YOUR_TENCENT_LBS_SECRET_KEY"

  // 绑定的终端id,用于轨迹查询时使用
  const val terminalId = "YOUR_TERMINAL_ID"

  /**
   * Set only when the init result code equals NetworkStatus.OK and never cleared here, so later
   * init2 calls skip initialization.
   */
  private var initSuccess = false
  /**
   * Mirrors the SDK's start and stop events rather than the beginTrace call, so it turns true only
   * after onTraceDidStart arrives.
   */
  private var collecting = false
  private var tracePointSource: StandardLocationSource? = null
  private var silentPlayer: MediaPlayer? = null
  /**
   * Null or 0 means no active record, and startTrace then does nothing; stopTrace clears it.
   */
  private var drivingRecordId: Long? = null

  // 监听列表
  private val listeners: ArrayList<TraceListener> by lazy { arrayListOf() }

  private fun startForegroundService(context: Context) {
    tracer?.startService(createForegroundNotification(context))
  }

  private val traceEventCallback = object : TraceEventCallback {
    override fun onTraceDidStart() {
      errorWithClassTag("onTraceDidStart")
      collecting = true
      tracePointSource?.enablePointCollection()
      listeners.forEach {
        it.onTraceDidStart()
      }
    }

    override fun onTraceDidStop() {
      errorWithClassTag("onTraceDidStop")
      collecting = false
      tracePointSource?.disablePointCollection()
      listeners.forEach {
        it.onTraceDidStop()
      }
    }

    override fun onEntityVerified(result: EntityVerifiedResult?) {
      val code = result?.status
      val message = result?.message
      val suid = result?.suid
      val wsInfo = result?.entityCreateResult
      errorWithClassTag("onEntityVerified, code: $code, message: $message, suid: $suid")
      errorWithClassTag("onEntityVerified, wsInfo: $wsInfo")
      // When the entity creation result has status 121, tracing is stopped, which also clears
      // drivingRecordId, and each listener gets that result's message through onStatus.
      if(wsInfo?.status == 121){
        stopTrace()
        tracePointSource?.disablePointCollection()
        listeners.forEach{
          it.onStatus(wsInfo.message)
        }
      }
    }

    override fun onTracePointPreCache(point: CacheTracePoint?) {
      errorWithClassTag("轨迹点入库前回调")
    }

    override fun onTracePointEvicted(info: EvictedInfo?) {
      errorWithClassTag("onTracePointEvicted: ${info.toString()}")
    }

    override fun onTracePointRefluxed(result: RefluxResult?) {
      errorWithClassTag("上传结果：${result.toString()}")
    }
  }

  /**
   * Returns silently unless init has succeeded, no trace is collecting, drivingRecordId is above 0
   * and a non-zero staff id exists; a call made before the init result arrives is ignored, but the
   * stored record id lets the init callback start the trace later.
   */
  private fun startTrace(context: Context) {
    if (!initSuccess){
      return
    }
    if (collecting) {
      return
    }
    if (drivingRecordId == null || drivingRecordId == 0L){
      return
    }

    val staffId = PreferenceStore.getStaffId() ?: 0
    if (staffId == 0L) {
      return
    }
    // The tracer is built and configured only the first time; later calls reuse it and go straight
    // to beginTrace.
    if (null == tracer) {
      // 创建TraceX服务，绑定终端，开启轨迹收集
      tracer = TrackerHolder.getTracker(context.applicationContext).tracer(
        TerminalOptions.newBuilder(terminalId, "车辆运行轨迹")
          // 绑定实体id
          .entityId(staffId.toString())
          .build()
      )
      attachTracePointSource(context)
      tracer?.setTracePointSource(tracePointSource!!)
      val config = TraceConfig.newBuilder()
        .tracePointProvider(TracePointSource.Provider.FUSE)
        .traceInterval(1)
        .packInterval(30)
        .maxCacheCount(1000) //队列最大条数
        .build()

      tracer?.setConfig(config)
      tracer?.addTraceEventCallback(traceEventCallback)

    }

    tracer?.beginTrace()
    startForegroundService(context)
    startSilentPlayback(context)
  }

  /**
   * Clearing drivingRecordId makes further startTrace calls return early until a new record id is
   * set.
   */
  fun stopTrace() {
    // 结束当前轨迹
    tracer?.endTrace(true)
    // 关闭后台保活服务
    tracer?.stopService()
    releasePlayer()
    drivingRecordId = null
  }

  /**
   * Touches only the point source, not the tracer: it starts the source's tracking, whose callback
   * is a TrackerLocationCallback forwarding to the listeners, even when no trace is running.
   */
  private fun restartTrace(context: Context){
    attachTracePointSource(context)
    tracePointSource?.startTracking()
  }


  private fun attachTracePointSource(context: Context) {
    if (null == tracePointSource) {
      tracePointSource = StandardLocationSource.create(context.applicationContext)
    }
    tracePointSource?.setCallback(
      TrackerLocationCallback()
    )
  }

  /**
   * On Android Q and above, replaces any existing player with one that loops the mute.mp3 asset,
   * starts it once async preparation finishes and holds a partial wake lock while playing; below Q
   * nothing is played.
   */
  private fun startSilentPlayback(context: Context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
    releasePlayer()
    silentPlayer = MediaPlayer()
    try {
      context.assets.openFd("mute.mp3").use { silentPlayer?.setDataSource(it) }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    silentPlayer!!.isLooping = true
    silentPlayer!!.prepareAsync()
    silentPlayer!!.setOnPreparedListener { it.start() }
    silentPlayer!!.setWakeMode(context.applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
  }

  private fun releasePlayer() {
    if (silentPlayer != null) {
      if (silentPlayer!!.isPlaying) {
        silentPlayer!!.stop()
      }
      silentPlayer!!.release()
      silentPlayer = null
    }
  }

  fun addListener(listener: TraceListener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener)
    }
  }


  fun removeListener(listener: TraceListener) {
    if (listeners.contains(listener)) {
      listeners.remove(listener)
    }
  }

  /**
   * Privacy consent is set for both SDKs on every call. Once initialized, only the point source is
   * restarted; otherwise the device id is applied and initialization starts, with its result
   * arriving later in the lambda.
   */
  fun init2(context: Context, deviceId: String?){
    errorWithClassTag("trackerInit==>drivingRecordId==>$drivingRecordId........initSuccess=$initSuccess..collecting=$collecting")
    TencentLocationManager.setUserAgreePrivacy(true)
    TrackerXCreator.setUserAgreePrivacy(true)
    if (initSuccess){
      restartTrace(context)
      return
    }

    TencentLocationManager.getInstance(context).setDeviceID(context, deviceId)
    TrackerHolder.getTracker(context.applicationContext).init(
      InitConfig.newBuilder()
        // 鉴权申请的appKey
        .appKey(appKey)
        // 填写您想绑定到的设备id
        .deviceId(deviceId)
        // 鉴权申请的秘钥
        .secretKey(secretKey)
        // 是否开启debug日志，生产环境请关闭
        .debuggable(false)
        .build()
    ) { initResult ->
      val code = initResult.code
      val message = initResult.message
      val suid = initResult.suid
      errorWithClassTag("onInitResult, code: $code, message: $message, suid: $suid")
      // Any other code leaves initSuccess false, so the next init2 call retries initialization.
      if (code == NetworkStatus.OK.code) {
        if (null == querier) {
          querier =
            TrackerHolder.getTracker(context.applicationContext).querier()
        }
        initSuccess = true
        //重启后需要继续轨迹
        if ((drivingRecordId ?: 0) > 0){
          startTrace(context)
        }else if(!collecting){
          //刚启动时记录定位信息
          restartTrace(context)
        }
      }
    }
  }

  fun isCollecting(): Boolean{
    return collecting
  }

  /**
   * If init has not succeeded yet, startTrace returns early, but the id stays stored for the init
   * callback.
   */
  fun startDrivingRecord(context: Context, id: Long){
    drivingRecordId = id
    startTrace(context)
  }

  /**
   * When init has already succeeded, init2 only restarts the point source, so this path does not
   * call startTrace.
   */
  fun startDrivingRecordWithDevice(context: Context,deviceId: String?, id: Long){
    drivingRecordId = id
    init2(context, deviceId)
  }

  /**
   * Converts millisecond bounds to seconds by integer division, so 90500 becomes 90, and queries
   * the current staff id as the entity; returns null while the querier does not exist yet.
   */
  fun queryTrace(startTime: Long, endTime: Long, call: QueryCallback): NetRequest? {
    return querier?.queryTrace(
      QueryOptions.newBuilder(
        terminalId,
        PreferenceStore.getStaffId().toString(),
        startTime / 1000,
        endTime / 1000
      ).mode("driving")
        .optimize(1) //轨迹速度与方向优化
        .denoising(1) //去除噪点
        .snapToRoads(1) //纠偏补充
        .supplement(1) //丢失路段补充
        .compression(1) //轨迹差值平滑
        .accuracy(50) //精准度
        .build(), call
    )
  }

  fun queryTraceByEntity(entityId: String, startTime: Long, endTime: Long, call: QueryCallback): NetRequest? {
    return querier?.queryTrace(
      QueryOptions.newBuilder(
        terminalId,
        entityId,
        startTime / 1000,
        endTime / 1000
      ).mode("driving")
        .optimize(1) //轨迹速度与方向优化
        .denoising(1) //去除噪点
        .snapToRoads(1) //纠偏补充
        .supplement(1) //丢失路段补充
        .compression(1) //轨迹差值平滑
        .accuracy(50) //精准度
        .build(), call
    )
  }

  /**
   * Does nothing while collecting; otherwise it stops the point source and drops the tracer and
   * its callback, keeping the point source object for reuse.
   */
  fun releaseTracer(){
    if (!collecting){
      tracePointSource?.stopTracking()
      tracer?.removeTraceEventCallback(traceEventCallback)
      tracer = null
    }
  }

  /**
   * Builds the ongoing notification passed to tracer.startService; on Android O and above it first
   * registers a high-importance channel under a fixed id, and on Android S and above the pending
   * intent needs FLAG_IMMUTABLE.
   */
  private fun createForegroundNotification(context: Context): Notification {
    val pendingIntent: PendingIntent
    pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      PendingIntent.getActivity(
        context,
        1,
        Intent(),
        PendingIntent.FLAG_IMMUTABLE
      )
    } else {
      PendingIntent.getActivity(context, 1, Intent(), PendingIntent.FLAG_ONE_SHOT)
    }

    val channelId = "tracer_service_channel_"

    val builder = NotificationCompat.Builder(context.applicationContext, channelId)
      .setSmallIcon(R.drawable.push_small)
      .setContentTitle(context.resources.getString(R.string.app_name))
      .setContentText(context.resources.getString(R.string.app_name) + "正在记录车辆运功轨迹")
      .setWhen(System.currentTimeMillis())
      .setContentIntent(pendingIntent)
      .setPriority(if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_LOW)
      .setOngoing(true)
      .setCategory(NotificationCompat.CATEGORY_SERVICE)
      .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      val channel = NotificationChannel(
        channelId,
        "服务常驻通知",
        NotificationManager.IMPORTANCE_HIGH
      )
      channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
      notificationManager.createNotificationChannel(channel)
      builder.setChannelId(channelId)
    }

    val notification = builder.build()
    // Adds FLAG_NO_CLEAR to the flags the builder set.
    notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
    return notification
  }


  // 将定位源的回调转发给所有监听者
  private class TrackerLocationCallback : LocationCallback {

    override fun onError(errorNum: Int, message: String?) {
      errorWithClassTag("locationError==>$errorNum==$message")
      listeners.forEach {
        it.onError2(errorNum, message)
      }
    }

    /**
     * Forwards each location to every listener; unlike the single-request listener, this callback
     * receives a non-null location.
     */
    override fun onLocationChanged(location: TencentLocation) {
      listeners.forEach {
        errorWithClassTag("xxx=>TrackerSingleton==>${location.name}\n-----------------------")
        it.onLocation(location)
      }
    }
  }
}
