/*
 * Runs a location trace for one terminal and uploads its points in batches. beginTrace sends an
 * entity-create request through a job worker; when verification succeeds, the tracer registers a
 * listener on the point source, builds handlers on two static background threads and starts the
 * source. Offered points go to the process thread, which caches them in a database table keyed by
 * service and entity and periodically hands a page of up to 1000 rows to the upload thread. The
 * upload thread posts a gzipped, AES-encrypted protobuf batch, then replies to the process thread
 * with delete, reflux and next-pack messages, so the process thread does all cache reads and
 * writes. Registered callbacks are told about stop, start, verification, pre-cache, eviction and
 * reflux events, some of them through trackerX.runOnMainThread.
 */
package com.tencent.trackx.core.trace;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Struct;
import com.google.protobuf.Value;
import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.Job;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.framework.BizContext;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.trackx.api.CacheTracePointImpl;
import com.tencent.trackx.api.InitCallback;
import com.tencent.trackx.api.InitResult;
import com.tencent.trackx.api.TrackerXCreator;
import com.tencent.trackx.api.model.CacheTracePoint;
import com.tencent.trackx.api.model.EntityVerifiedResult;
import com.tencent.trackx.api.model.EvictedInfo;
import com.tencent.trackx.api.model.NetworkStatus;
import com.tencent.trackx.api.model.RefluxResult;
import com.tencent.trackx.api.model.TracePoint;
import com.tencent.trackx.api.model.TracePointRange;
import com.tencent.trackx.api.trace.TerminalOptions;
import com.tencent.trackx.api.trace.TraceConfig;
import com.tencent.trackx.api.trace.TraceEventCallback;
import com.tencent.trackx.api.trace.TracePointSource;
import com.tencent.trackx.api.trace.Tracer;
import com.tencent.trackx.core.TrackerXImpl;
import com.tencent.trackx.core.db.TracePointDatabase;
import com.tencent.trackx.core.protocol.TokenRequestProto;
import com.tencent.trackx.core.protocol.TokenResponseProto;
import com.tencent.trackx.core.protocol.TraceUploadRequestProto;
import com.tencent.trackx.core.trace.bean.TraceRequestBean;
import com.tencent.trackx.core.trace.bean.TraceUploadBean;
import com.tencent.trackx.core.utils.ByteDecoder;
import com.tencent.trackx.core.utils.CryptoUtils;
import com.tencent.trackx.core.utils.GzipUtils;
import com.tencent.trackx.core.utils.ServerUrls;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TracerImpl implements Tracer {
    /**
     * The threads are static, so every TracerImpl shares them. The constructor starts each one
     * only if it is not alive, and nothing here quits them, so the handlers built after each
     * successful verification reuse the same two loopers.
     */
    private static final HandlerThread processThread = new HandlerThread("trace-point-process");
    private static final HandlerThread uploadThread = new HandlerThread("trace-point-upload");

    private final TrackerXImpl trackerX;
    private final Context context;
    private final TerminalOptions terminalOptions;
    /**
     * The process thread and the main thread both iterate this list. A copy-on-write list lets
     * them do that while callers add or remove callbacks, without a
     * ConcurrentModificationException.
     */
    private final List<TraceEventCallback> eventCallbacks = new CopyOnWriteArrayList<>();
    private final SDKLog log;

    /**
     * This field is volatile because the caller or main thread writes it, while the process thread
     * reads it when it decides whether to act on a pack-upload message.
     */
    private volatile boolean traceStarted = false;
    /**
     * endTrace(true) sets this so pack-upload messages keep draining the cache after tracing
     * stops. Only beginTrace clears it again.
     */
    private boolean flushRequested = false;
    /**
     * This is the exponent for the reauth backoff in handleSignatureExpired. It is reset to 0 on a
     * successful verification, on a failed one and in endTrace.
     */
    private int retryCount = 0;
    private TracePointSource tracePointSource;
    private TraceConfig traceConfig;
    /**
     * Both handlers stay null until a verification succeeds. Each successful verification replaces
     * both with new instances.
     */
    private Handler processHandler;
    private Handler uploadHandler;
    private final SDKNetwork network;
    private final SDKJobs jobs;
    /**
     * The worker and listener are kept so the listener can remove itself from the worker once the
     * job completes or is cancelled.
     */
    private JobWorker jobWorker;
    private JobWorker.Listener jobListener;
    private Intent serviceIntent;

    private final TracePointSource.TracePointListener tracePointListener = new TracePointSource.TracePointListener() {
        @Override
        public void onTrackPointOffered(TracePoint tracePoint) {
            // The listener is registered just before processHandler is assigned, and
            // processHandler may not exist yet, so points offered without a handler are dropped
            // rather than queued.
            if (processHandler == null) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = CacheHandler.MSG_TRACE_FROM_LOCATION;
            msg.obj = tracePoint;
            processHandler.sendMessage(msg);
        }
    };

    /**
     * bizContext must be an SDKContext, otherwise the cast throws. The network, jobs and log
     * components are looked up once and held for the life of the tracer.
     */
    public TracerImpl(TrackerXImpl trackerX, BizContext bizContext, TerminalOptions terminalOptions) {
        this.context = ((SDKContext) bizContext).getContext();
        this.trackerX = trackerX;
        this.terminalOptions = terminalOptions;
        this.network = bizContext.getComponent(SDKNetwork.class);
        this.jobs = bizContext.getComponent(SDKJobs.class);
        this.log = bizContext.getComponent(SDKLog.class);
        if (!processThread.isAlive()) {
            processThread.start();
        }
        if (!uploadThread.isAlive()) {
            uploadThread.start();
        }
        log.d("init tracer: " + terminalOptions);
    }

    @Override
    public void addTraceEventCallback(TraceEventCallback callback) {
        // Every public entry point starts with this privacy check and returns silently, with only
        // a warning log, if the user has not agreed.
        if (!TrackerXCreator.isUserAgreedPrivacy()) {
            log.w("addTraceEventCallback user agree privacy false");
            return;
        }
        if (callback == null) {
            return;
        }
        // The contains check keeps a callback from being registered twice, so each event reaches
        // it once.
        if (!eventCallbacks.contains(callback)) {
            eventCallbacks.add(callback);
        }
    }

    @Override
    public void beginTrace() {
        if (!TrackerXCreator.isUserAgreedPrivacy()) {
            log.w("beginTrace user agree privacy false");
            return;
        }
        if (tracePointSource == null) {
            log.w("beginTrace trace point source null.");
            return;
        }
        // traceStarted is set before verification finishes, so repeated beginTrace calls while a
        // verification is in flight are ignored. handleVerifyResult clears the flag again on
        // failure so beginTrace can be retried.
        if (traceStarted) {
            return;
        }
        // Clearing flushRequested here means the stop-and-flush mode of a previous endTrace(true)
        // no longer decides whether empty-cache pack messages reschedule themselves.
        traceStarted = true;
        flushRequested = false;
        verifyTerminal();
    }

    @Override
    public void endTrace(boolean flush) {
        if (!TrackerXCreator.isUserAgreedPrivacy()) {
            log.w("endTrace user agree privacy false");
            return;
        }
        if (tracePointSource == null) {
            log.w("endTrace trace point source null.");
            return;
        }
        if (!traceStarted) {
            return;
        }
        traceStarted = false;
        // Resetting the flag and the counter makes any delayed retryBeginTrace from
        // handleSignatureExpired return without starting anything.
        retryCount = 0;
        // If no verification has ever succeeded, there is no handler. The method then returns
        // before unregistering the listener, stopping the source or calling onTraceDidStop,
        // although traceStarted is already false.
        if (processHandler == null) {
            log.w("endTrace trace process handler null.");
            return;
        }
        tracePointSource.unregisterListener(tracePointListener);
        tracePointSource.stop();
        for (TraceEventCallback callback : eventCallbacks) {
            if (callback == null) {
                continue;
            }
            callback.onTraceDidStop();
        }
        // With flush set, an immediate pack message starts an upload loop that keeps running until
        // a query finds the cache empty. Without flush, pending pack messages are removed, and any
        // pack message the upload thread posts later is ignored by the traceStarted/flushRequested
        // check.
        if (flush) {
            flushRequested = true;
            processHandler.sendEmptyMessage(CacheHandler.MSG_TRACE_PACK_UPLOAD);
        } else {
            processHandler.removeMessages(CacheHandler.MSG_TRACE_PACK_UPLOAD);
        }
    }

    @Override
    public void removeTraceEventCallback(TraceEventCallback callback) {
        if (!TrackerXCreator.isUserAgreedPrivacy()) {
            log.w("removeTraceEventCallback user agree privacy false");
            return;
        }
        if (callback == null) {
            return;
        }
        eventCallbacks.remove(callback);
    }

    @Override
    public void setConfig(TraceConfig traceConfig) {
        if (!TrackerXCreator.isUserAgreedPrivacy()) {
            log.w("setConfig user agree privacy false");
            return;
        }
        if (traceConfig == null) {
            log.w("trace config set null");
            return;
        }
        // Changes to interval and provider are pushed to the source only when an earlier config
        // exists. The first config reaches the source only at verification time, through
        // ensureTraceConfig. Other fields, such as the pack interval, take effect the next time
        // they are read.
        if (this.traceConfig != null) {
            if (this.traceConfig.getTraceInterval() != traceConfig.getTraceInterval()) {
                if (tracePointSource != null) {
                    tracePointSource.setInterval(traceConfig.getTraceInterval());
                }
            }

            if (this.traceConfig.getProviderType() != traceConfig.getProviderType()) {
                if (tracePointSource != null) {
                    tracePointSource.setProvider(traceConfig.getProviderType());
                }
            }
        }
        // The new object replaces the old one as a whole. It is also the baseline that the next
        // setConfig call compares against.
        this.traceConfig = traceConfig;
        log.d("set config: " + this.traceConfig);
    }

    @Override
    public void setTracePointSource(TracePointSource tracePointSource) {
        if (!TrackerXCreator.isUserAgreedPrivacy()) {
            log.w("setTracePointSource user agree privacy false");
            return;
        }
        // null is accepted. It turns later beginTrace and endTrace calls into logged no-ops.
        this.tracePointSource = tracePointSource;
        if (this.tracePointSource != null) {
            log.d("setTracePointSource: " + this.tracePointSource.getClass().getSimpleName());
        }
    }

    @Override
    public void startService(Notification notification) {
        if (!TrackerXCreator.isUserAgreedPrivacy()) {
            log.w("startService user agree privacy false");
            return;
        }
        // The method also returns when the service is already running. The log then prints only
        // whether the notification was null.
        if (TracerService.isRunning || notification == null) {
            log.w("notification null: " + (notification == null));
            return;
        }
        // The notification is passed to the service through a static field before the service
        // starts, so the service can read it without extras in the intent.
        TracerService.notification = notification;
        serviceIntent = new Intent(context, TracerService.class);
        // From API 26 the platform uses startForegroundService for this kind of start; earlier
        // versions call plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    @Override
    public void stopService() {
        if (!TrackerXCreator.isUserAgreedPrivacy()) {
            log.w("stopService user agree privacy false");
            return;
        }
        if (!TracerService.isRunning) {
            return;
        }
        // serviceIntent is set only by this instance's startService. A running service that this
        // instance did not start is left alone.
        if (serviceIntent != null) {
            context.stopService(serviceIntent);
        }
    }

    /**
     * Job-state listener for the entity-create request. Terminal states are reduced to a code,
     * message, body and suid, and the result is then handled on the main thread by
     * handleVerifyResult.
     */
    public class TerminalVerifyListener implements JobWorker.Listener {
        private TerminalVerifyListener() {}

        @Override
        public void onStateChange(JobWorker worker, Job<?> job, Job.State state) {
            // The defaults are the idle code and message. Any state other than Completed or Cancel
            // leaves the code idle, so the check further down returns early and intermediate
            // states are ignored.
            long code = InitResult.InitTaskStatus.INIT_TASK_IDLE.getCode();
            String message = InitResult.InitTaskStatus.INIT_TASK_IDLE.getMessage();
            String body = "";
            String suid = "";
            String[] params = new String[]{String.valueOf(code), message, body, suid};
            log.d("TerminalVerifyListener onStateChange: " + state.name());
            switch (state) {
                case Completed: {
                    NetResponse response = (NetResponse) job.getResult();
                    if (response.available()) {
                        try {
                            // The raw body is gunzipped and then parsed as a TokenResponseProto.
                            // On a parse failure the code becomes INIT_DATA_PARSE_ERROR, the body
                            // stays empty and handleVerifyResult still runs.
                            TokenResponseProto.Response protoResponse = TokenResponseProto.Response.parseFrom(GzipUtils.decompress(response.getDataBody().rawData()));
                            ByteString bodyByte = protoResponse.getBody();
                            // The inner body bytes are decoded with the platform default charset,
                            // not with a fixed UTF-8.
                            body = ByteDecoder.decodeByteString(bodyByte, Charset.defaultCharset().name());
                            code = protoResponse.getStatus();
                            message = protoResponse.getMessage();
                            suid = protoResponse.getSuid();
                            log.d("terminal verify network suc, code: " + code + ", message: " + message + ", suid: " + suid + ", body: " + body);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                            code = InitResult.InitTaskStatus.INIT_DATA_PARSE_ERROR.getCode();
                            message = InitResult.InitTaskStatus.INIT_DATA_PARSE_ERROR.getMessage();
                            log.e("terminal verify exception", e);
                        }
                    } else {
                        // When the response is not available, the code is the response status code
                        // and the message comes from the exception carried in the data body.
                        code = response.getStatusCode();
                        message = response.getDataBody().exception().getMessage();
                        log.e("terminal verify network fail, code: " + code + ", message: " + message);
                    }

                    // The listener detaches itself on the main thread, so later state changes on
                    // that worker no longer reach it. Each verifyTerminal call adds a fresh
                    // listener.
                    trackerX.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            jobWorker.removeJobListener(jobListener);
                        }
                    });

                    break;
                }
                case Cancel: {
                    code = InitResult.InitTaskStatus.INIT_TASK_CANCEL.getCode();
                    message = InitResult.InitTaskStatus.INIT_TASK_CANCEL.getMessage();
                    trackerX.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            jobWorker.removeJobListener(jobListener);
                        }
                    });
                    break;
                }
            }

            if (code == InitResult.InitTaskStatus.INIT_TASK_IDLE.getCode()) {
                return;
            }

            // code, message, body and suid are reassigned above, so a lambda cannot capture them.
            // Their final values are copied into the effectively final array, and the main-thread
            // lambda reads the array.
            params[0] = String.valueOf(code);
            params[1] = message;
            params[2] = body;
            params[3] = suid;

            trackerX.runOnMainThread(() -> handleVerifyResult(params));
        }

        /**
         * Clears traceStarted so that beginTrace's already-started guard lets a new verification
         * through. If endTrace ran in the meantime, it does nothing.
         */
        private void retryBeginTrace() {
            if (!traceStarted) {
                log.d("retry begin trace but trace ended.");
                return;
            }
            traceStarted = false;
            beginTrace();
        }

        /**
         * Runs on the main thread. It notifies every callback with the verification result, then
         * branches on the transport code. OK with entity status 0 or 348 starts tracing;
         * SigExpired triggers reauthentication; anything else, such as a network failure code,
         * clears traceStarted so the caller can begin again. For example, a code equal to
         * NetworkStatus.OK with body {"status":348} starts the source.
         */
        private void handleVerifyResult(String[] params) {
            EntityVerifiedResult.EntityCreateResult entityCreateResult = new EntityVerifiedResult.EntityCreateResult();
            // The body is parsed once into the result object shared by all callbacks. With an
            // empty body, callbacks get a result whose fields were never set.
            if (!TextUtils.isEmpty(params[2])) {
                try {
                    JSONObject jsonObject = new JSONObject(params[2]);
                    // org.json's optInt returns 0 when the key is missing, so a non-empty body
                    // without a status field passes the status check below.
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    String requestId = jsonObject.optString("request_id");
                    // The nested result is attached only when the body has a result object;
                    // otherwise the create result has no result set.
                    JSONObject result = jsonObject.optJSONObject("result");
                    EntityVerifiedResult.EntityCreateResult.Result results = new EntityVerifiedResult.EntityCreateResult.Result();
                    if (result != null) {
                        String serviceId = result.optString("service_id");
                        String entityId = result.optString("entity_id");
                        String entityName = result.optString("entity_name");
                        results.setServiceId(serviceId);
                        results.setEntityId(entityId);
                        results.setEntityName(entityName);
                        entityCreateResult.setResult(results);
                    }

                    entityCreateResult.setStatus(status);
                    entityCreateResult.setMessage(message);
                    entityCreateResult.setRequestId(requestId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (TraceEventCallback callback : eventCallbacks) {
                if (callback == null) {
                    continue;
                }

                // params[0] always comes from String.valueOf(long), so parseLong cannot fail here.
                EntityVerifiedResult entityVerifiedResult = new EntityVerifiedResult(Long.parseLong(params[0]), params[1], params[3], entityCreateResult);
                log.d("verify result: " + entityVerifiedResult);
                callback.onEntityVerified(entityVerifiedResult);
            }
            // A trace ended while verification was in flight is not started.
            if (!traceStarted) {
                log.d("verify result but trace ended.");
                return;
            }
            // Interval and provider come from ensureTraceConfig, which falls back to a default
            // TraceConfig if setConfig was never called. The listener is registered before the new
            // handlers exist, and the listener's null check drops points offered in between.
            if (Long.parseLong(params[0]) == NetworkStatus.OK.getCode() && (entityCreateResult.getStatus() == 0 || entityCreateResult.getStatus() == 348)) {
                tracePointSource.setInterval(ensureTraceConfig().getTraceInterval());
                tracePointSource.setProvider(ensureTraceConfig().getProviderType());
                tracePointSource.registerListener(tracePointListener);
                processHandler = new Handler(processThread.getLooper(), new CacheHandler(terminalOptions.getEntityId(), terminalOptions.getServiceId()));
                uploadHandler = new Handler(uploadThread.getLooper(), new UploadHandler());
                // This immediate pack message starts the upload loop. From then on the process and
                // upload handlers reschedule it themselves.
                processHandler.sendEmptyMessage(CacheHandler.MSG_TRACE_PACK_UPLOAD);
                // Only a start status of 0 fires onTraceDidStart. Any other status is logged, and
                // traceStarted stays true.
                int status = tracePointSource.start();
                log.d("start location: " + status);
                if (status == 0) {
                    for (TraceEventCallback callback : eventCallbacks) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onTraceDidStart();
                    }
                }
                retryCount = 0;
            } else if (Long.parseLong(params[0]) == NetworkStatus.SigExpired.getCode()) {
                handleSignatureExpired();
            } else {
                traceStarted = false;
                retryCount = 0;
            }
        }

        /**
         * After reauthentication succeeds, the trace is retried at once. Otherwise the retry is
         * delayed by a power of two in seconds.
         */
        private void handleSignatureExpired() {
            trackerX.startAuth(new InitCallback() {
                @Override
                public void onInitResult(InitResult initResult) {
                    log.d("begin trace expire and reauth result, code: " + initResult.getCode() + ", message: " + initResult.getMessage());
                    if (initResult.getCode() == NetworkStatus.OK.getCode()) {
                        retryBeginTrace();
                    } else {
                        // exponential backoff in seconds, capped at 300
                        long delayTime = (long) Math.pow(2, retryCount);
                        // Once 2^retryCount reaches 300, the counter stops growing. For example,
                        // retryCount 8 gives 256 s and moves to 9, and retryCount 9 gives 512,
                        // which stays at 9.
                        if (delayTime < 5 * 60) {
                            retryCount++;
                        }

                        // The delay is capped and converted to milliseconds. 512 s becomes
                        // min(300, 512) × 1000 = 300000 ms, and a first failure waits 1000 ms.
                        long relayDelayTime = Math.min(5 * 60, delayTime) * 1000;
                        log.d("expire process, delayTime: " + delayTime + ", relayDelayTime: " + relayDelayTime);
                        trackerX.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                retryBeginTrace();
                            }
                        }, relayDelayTime);
                    }
                }
            });
        }
    }

    /**
     * Each call asks jobs for a worker of type Single and attaches a new TerminalVerifyListener.
     * The job's result reaches that listener's onStateChange as a NetResponse.
     */
    private void verifyTerminal() {
        jobWorker = jobs.get(JobWorker.Type.Single);
        jobWorker.addJobListener(jobListener = new TerminalVerifyListener());
        Job<NetResponse> job = jobs.newJob(new PenetrateCall(buildEntityRequest()));
        jobWorker.add(job);
    }

    /**
     * Builds the JSON body of the entity-create call. key, service_id and entity_name are always
     * added; entity_id, entity_desc and entity_fields only when non-empty. entity_fields must
     * parse as a JSON object: if it does not, the JSONException is caught and only that key is
     * missing.
     */
    private TokenRequestProto.Request buildEntityRequest() {
        JSONObject entityJson = new JSONObject();
        try {
            entityJson.put("key", trackerX.getInitConfig().getAppKey());
            entityJson.put("service_id", terminalOptions.getServiceId());
            entityJson.put("entity_name", terminalOptions.getEntityName());
            if (!TextUtils.isEmpty(terminalOptions.getEntityId())) {
                entityJson.put("entity_id", terminalOptions.getEntityId());
            }
            if (!TextUtils.isEmpty(terminalOptions.getEntityDesc())) {
                entityJson.put("entity_desc", terminalOptions.getEntityDesc());
            }
            if (!TextUtils.isEmpty(terminalOptions.getEntityFields())) {
                entityJson.put("entity_fields", new JSONObject(terminalOptions.getEntityFields()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON is sent as UTF-8 bytes inside a WS_API POST wrapper that also carries the token
        // and common request info. PenetrateCall gzips the whole wrapper.
        return TokenRequestProto.Request.newBuilder()
                .setReqType(TokenRequestProto.ReqType.WS_API)
                .setMethod(TokenRequestProto.Method.POST)
                .setPath("/tracks/entity/create")
                .setToken(trackerX.getToken())
                .setBody(ByteString.copyFrom(entityJson.toString().getBytes(StandardCharsets.UTF_8)))
                .setInfo(trackerX.createRequestCommonInfo())
                .putHeader("Content-Type", "application/json").build();
    }

    /**
     * A default config is created lazily and stored. The stored default then becomes the baseline
     * that later setConfig calls compare against.
     */
    private TraceConfig ensureTraceConfig() {
        if (this.traceConfig == null) {
            this.traceConfig = TraceConfig.newBuilder().build();
        }

        return this.traceConfig;
    }

    /**
     * The Callable that a job runs on the worker. It serializes the wrapped request, gzips it,
     * posts it with retryNum 3 and a timeout of 3000, and returns the response as the job result.
     */
    public class PenetrateCall implements Callable<NetResponse> {
        private final TokenRequestProto.Request request;

        public PenetrateCall(TokenRequestProto.Request request) {
            this.request = request;
        }

        @Override
        public NetResponse call() {
            NetResponse response = network.newBuilder()
                    .gzip()
                    .header("Content-Encoding", "gzip")
                    .retryNum(3)
                    .timeOut(3 * 1000)
                    .url(ServerUrls.DEFAULT_HOST + "/wsapi/penetrate")
                    .postData(GzipUtils.compress(request.toByteArray())).build().doRequest(NetRequest.NetMethod.POST);
            return response;
        }
    }

    /**
     * Runs on the upload thread and handles one batch per MSG_UPLOAD_TRACE. The batch and tripId
     * are kept in fields that the helper methods read, so the helpers are valid only while that
     * message is being handled. failCount counts consecutive network failures across messages.
     */
    public class UploadHandler implements Handler.Callback {
        private static final int MSG_UPLOAD_TRACE = 10;
        private static final int MAX_UPLOAD_FAILURES = 3;
        /**
         * Given in seconds; it is multiplied by 1000 when used.
         */
        private static final int MSG_RETRY_DELAY = 5;
        private int failCount = 0;
        private List<CacheTracePoint> cacheTracePointList;
        /**
         * A snapshot of CacheHandler.latestPointTime taken when the batch was packed, that is, the
         * newest time cached at that moment.
         */
        private long tripId;

        private UploadHandler() {}

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_TRACE: {
                    TraceUploadBean traceUploadBean = (TraceUploadBean) msg.obj;
                    log.d("MSG_UPLOAD_TRACE: " + traceUploadBean.toString());
                    // CacheHandler sends only non-empty lists, so the get calls on the last
                    // element below cannot go out of range.
                    this.cacheTracePointList = traceUploadBean.getCacheTracePoints();
                    this.tripId = traceUploadBean.getTime();
                    // needPiece is true when this page ends before the newest cached point, so
                    // more rows remain after it. For example, a page ending at time 5000 with
                    // tripId 9000 gives true.
                    boolean needPiece = cacheTracePointList.get(cacheTracePointList.size() - 1).getTime() < this.tripId;
                    log.d("need piece: " + needPiece);
                    TokenRequestProto.Request request = buildUploadRequest(this.cacheTracePointList);
                    byte[] originalBody = request.toByteArray();
                    NetResponse netResponse = network.newBuilder()
                            .gzip()
                            .header("Content-Encoding", "gzip")
                            .timeOut(3 * 1000)
                            .url(ServerUrls.DEFAULT_HOST + "/tracks/trasferire")
                            .postData(GzipUtils.compress(originalBody)).build().doRequest(NetRequest.NetMethod.POST);
                    long code = 0;
                    String message = "";
                    String suid = "";
                    if (netResponse.available()) {
                        try {
                            TokenResponseProto.Response response = TokenResponseProto.Response.parseFrom(GzipUtils.decompress(netResponse.getDataBody().rawData()));
                            code = response.getStatus();
                            message = response.getMessage();
                            suid = response.getSuid();
                            log.d("upload network suc, code: " + code + ", message: " + message + ", suid: " + suid);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                            code = InitResult.InitTaskStatus.INIT_DATA_PARSE_ERROR.getCode();
                            message = InitResult.InitTaskStatus.INIT_DATA_PARSE_ERROR.getMessage();
                            log.e("upload exception", e);
                        }
                    } else {
                        code = netResponse.getStatusCode();
                        message = netResponse.getDataBody().exception().getMessage();
                        log.e("upload network fail, code: " + code + ", message: " + message);
                    }
                    // A network failure keeps the cached rows. The first three consecutive
                    // failures retry after 5 s each (failCount goes 1, 2, 3). The fourth resets
                    // the count, waits one pack interval and posts a reflux carrying the failure
                    // code.
                    if (!netResponse.available()) {
                        if (failCount >= MAX_UPLOAD_FAILURES) {
                            failCount = 0;
                            processHandler.sendEmptyMessageDelayed(CacheHandler.MSG_TRACE_PACK_UPLOAD, ensureTraceConfig().getPackInterval() * 1000L);
                            sendRefluxMessage(code, message, suid);
                        } else {
                            processHandler.sendEmptyMessageDelayed(CacheHandler.MSG_TRACE_PACK_UPLOAD, MSG_RETRY_DELAY * 1000L);
                            failCount++;
                            log.d("upload network fail: " + failCount);
                        }
                    } else {
                        // Each reflux is posted before its delete, and the process looper handles
                        // messages in order, so the reflux count still includes this batch's rows.
                        if (code == NetworkStatus.OK.getCode()) {
                            failCount = 0;
                            // On success, a reflux is reported only for the page that reaches the
                            // newest cached point, not for each intermediate page.
                            if (!needPiece) {
                                sendRefluxMessage(code, message, suid);
                            }
                            sendDeleteMessage(true);
                            scheduleNextUpload();
                            log.d("upload success.");
                        } else if (code == NetworkStatus.SigExpired.getCode()) {
                            log.d("upload SigExpired.");
                            processHandler.removeMessages(CacheHandler.MSG_TRACE_PACK_UPLOAD);
                            sendRefluxMessage(code, message, suid);
                            trackerX.startAuth(new InitCallback() {
                                @Override
                                public void onInitResult(InitResult initResult) {
                                    processHandler.sendEmptyMessage(CacheHandler.MSG_TRACE_PACK_UPLOAD);
                                }
                            });
                        } else {
                            // For any other server code, the batch is still deleted, with the
                            // failure flag set, so CacheHandler reports the rows as evicted for an
                            // upload error instead of resending them.
                            if (!needPiece) {
                                sendRefluxMessage(code, message, suid);
                            }
                            log.d("upload server fail.");
                            sendDeleteMessage(false);
                            scheduleNextUpload();
                        }
                    }
                    break;
                }
            }
            return false;
        }

        /**
         * The reflux message carries the server code, message, suid and the whole current batch to
         * the process thread.
         */
        private void sendRefluxMessage(long code, String message, String suid) {
            Message msg = Message.obtain();
            msg.what = CacheHandler.MSG_TRACE_REFLUX;
            msg.obj = new TraceRequestBean(code, message, suid, cacheTracePointList);
            processHandler.sendMessage(msg);
        }

        /**
         * Uses the same needPiece test as the handler. If rows remain, the next page is packed
         * immediately; otherwise the next pack waits the configured pack interval in seconds.
         */
        private void scheduleNextUpload() {
            if (cacheTracePointList.get(cacheTracePointList.size() - 1).getTime() < this.tripId) {
                processHandler.sendEmptyMessage(CacheHandler.MSG_TRACE_PACK_UPLOAD);
            } else {
                processHandler.sendEmptyMessageDelayed(CacheHandler.MSG_TRACE_PACK_UPLOAD, ensureTraceConfig().getPackInterval() * 1000L);
            }
        }

        /**
         * The delete covers every cached row whose time falls between the batch's first and last
         * point times. The failure flag travels in arg1 as UPLOAD_FAILURE_ARG.
         */
        private void sendDeleteMessage(boolean isSuc) {
            Message msg = Message.obtain();
            msg.what = CacheHandler.MSG_TRACE_DELETE;
            msg.obj = new TracePointRange(cacheTracePointList.get(0).getTime(), cacheTracePointList.get(cacheTracePointList.size() - 1).getTime(), cacheTracePointList.size());
            if (!isSuc) {
                msg.arg1 = CacheHandler.UPLOAD_FAILURE_ARG;
            }
            processHandler.sendMessage(msg);
        }

        /**
         * Converts each cached point into upload proto data, encrypts the serialized request with
         * AES using the init config's secret key, and wraps the result in a GET_TOKEN request.
         */
        private TokenRequestProto.Request buildUploadRequest(List<CacheTracePoint> pointList) {
            List<TraceUploadRequestProto.UploadPointData> dataList = new ArrayList<>();
            for (CacheTracePoint point : pointList) {
                Map<String, Value> traceFields = new HashMap<>();
                // Only String and Number extras are kept, and numbers become doubles. Values of
                // any other type, including nested maps, are dropped.
                for (Map.Entry<String, Object> entry : point.getExtraParams().entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        traceFields.put(entry.getKey(), Value.newBuilder().setStringValue((String) value).build());
                    } else if (value instanceof Number) {
                        traceFields.put(entry.getKey(), Value.newBuilder().setNumberValue(((Number) value).doubleValue()).build());
                    }
                }
                Struct struct = Struct.newBuilder()
                        .putAllFields(traceFields)
                        .build();

                // Provider names map to 1 for network, 2 for GPS and 0 for anything else,
                // including null.
                String provider = point.getProvider();
                int providerValue = 0;
                if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                    providerValue = 1;
                } else if (LocationManager.GPS_PROVIDER.equals(provider)) {
                    providerValue = 2;
                }

                // loctime is in seconds by integer division of the millisecond time, so 12345678
                // ms becomes 12345.
                TraceUploadRequestProto.UploadPointData uploadPointData = TraceUploadRequestProto.UploadPointData.newBuilder()
                        .setLng(point.getLongitude())
                        .setLat(point.getLatitude())
                        .setAltitude(point.getAltitude())
                        .setLoctime(point.getTime() / 1000)
                        .setSpeed(point.getSpeed())
                        .setDirection(point.getDirection())
                        .setAccuracy(point.getAccuracy())
                        .setProvider(providerValue)
                        .setTraceFields(struct)
                        .build();
                dataList.add(uploadPointData);
            }
            TraceUploadRequestProto.UploadTraceReq uploadTraceReq = TraceUploadRequestProto.UploadTraceReq.newBuilder()
                    .setSid(0L)
                    .setServiceId(terminalOptions.getServiceId())
                    .setEntityId(terminalOptions.getEntityId())
                    .setCoordType(5)
                    .addAllData(dataList).build();
            byte[] body = CryptoUtils.aesEncrypt(uploadTraceReq.toByteArray(), trackerX.getInitConfig().getSecretKey());

            return TokenRequestProto.Request.newBuilder()
                    .setReqType(TokenRequestProto.ReqType.GET_TOKEN)
                    .setMethod(TokenRequestProto.Method.GET)
                    .setPath("/tracks/trasferire")
                    .setToken(trackerX.getToken())
                    .setBody(ByteString.copyFrom(body))
                    .setInfo(trackerX.createRequestCommonInfo())
                    .build();
        }
    }

    /**
     * Runs on the process thread. It owns the cache table named serviceId + "_" + entityId (for
     * example "s1_e1"), handles incoming points, packs pages for upload, applies deletes and
     * reports refluxes. The constructor runs wherever the handler is built, which is the main
     * thread in handleVerifyResult.
     */
    public class CacheHandler implements Handler.Callback {

        public static final int MSG_TRACE_FROM_LOCATION = 0;

        public static final int MSG_TRACE_PACK_UPLOAD = 1;

        public static final int MSG_TRACE_DELETE = 2;

        public static final int MSG_TRACE_REFLUX = 3;

        /**
         * The maximum number of rows handed to the upload thread in one batch.
         */
        private static final int PAGE_SIZE = 1000;

        /**
         * Five minutes between checks of the cache size.
         */
        private static final long CHECK_INTERVAL_MS = 5 * 60 * 1000L;

        public static final int UPLOAD_FAILURE_ARG = 30;

        /**
         * When the cache is full, a tenth of the maximum is evicted. With a maximum of 10000, 1000
         * rows go.
         */
        public static final int CACHE_EVICT_DIVISOR = 10;

        private final TracePointDatabase database;

        private final String entityId;
        private final String serviceId;
        /**
         * Starts at construction time, so the first size check happens no earlier than five
         * minutes after the handler is built.
         */
        private long lastCheckTime;
        /**
         * The largest time among inserted points; it only grows. It is passed to the upload side
         * as tripId, and a new CacheHandler starts it again at 0.
         */
        private long latestPointTime = 0;

        public CacheHandler(String entityId, String serviceId) {
            this.entityId = entityId;
            this.serviceId = serviceId;
            this.database = TracePointDatabase.getInstance(context);
            // The table is created and prepared before any message is handled, so later inserts
            // and queries can assume it exists.
            this.database.createTable(this.serviceId + "_" + this.entityId);
            this.database.prepareTable(this.serviceId + "_" + this.entityId);
            this.lastCheckTime = System.currentTimeMillis();
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TRACE_FROM_LOCATION: {
                    TracePoint tracePoint = (TracePoint) msg.obj;
                    long time;
                    // Callbacks receive the copy that will be inserted, and they are called on the
                    // process thread, not on the main thread.
                    CacheTracePoint cacheTracePoint = CacheTracePointImpl.create().copyFrom(tracePoint);
                    for (TraceEventCallback callback : eventCallbacks) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onTracePointPreCache(cacheTracePoint);
                    }
                    log.d("MSG_TRACE_FROM_LOCATION: " + cacheTracePoint);
                    time = System.currentTimeMillis();
                    // The size check runs only when a point arrives, at most once every five
                    // minutes, and before the insert. The cache can therefore grow past its
                    // maximum between checks.
                    if (System.currentTimeMillis() - lastCheckTime >= CHECK_INTERVAL_MS) {
                        lastCheckTime = time;
                        long count = database.count(this.serviceId + "_" + this.entityId);
                        log.d("check db count: " + count);
                        if (count >= ensureTraceConfig().getMaxCacheCount()) {
                            // The eviction range reported to callbacks is the time of the first
                            // and of the last evicted point.
                            List<CacheTracePoint> evictList = database.evict(this.serviceId + "_" + this.entityId, ensureTraceConfig().getMaxCacheCount() / CACHE_EVICT_DIVISOR);
                            if (!evictList.isEmpty()) {
                                trackerX.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (TraceEventCallback callback : eventCallbacks) {
                                            if (callback == null) {
                                                continue;
                                            }
                                            EvictedInfo evictedInfo = new EvictedInfo(evictList.get(0).getTime(), evictList.get(evictList.size() - 1).getTime(), EvictedInfo.Type.CACHE_FULL);
                                            log.d("evictedInfo: " + evictedInfo);
                                            callback.onTracePointEvicted(evictedInfo);
                                        }

                                    }
                                });
                            }
                        }
                    }
                    // network points at (0, 0) are treated as invalid and not cached
                    if (!LocationManager.NETWORK_PROVIDER.equals(cacheTracePoint.getProvider())
                            || (cacheTracePoint.getLatitude() != 0 || cacheTracePoint.getLongitude() != 0)) {
                        // latestPointTime advances only for points that are actually cached, so
                        // rejected network points at (0, 0) do not affect needPiece.
                        latestPointTime = Math.max(latestPointTime, cacheTracePoint.getTime());
                        this.database.insert(this.serviceId + "_" + this.entityId, cacheTracePoint);
                    } else {
                        log.d("network provide abnormal value.");
                    }
                    break;
                }
                case MSG_TRACE_PACK_UPLOAD: {
                    // When neither tracing nor flushing, the message is dropped and nothing is
                    // rescheduled, which ends the pack loop.
                    if (!traceStarted && !flushRequested) {
                        log.d("MSG_TRACE_PACK_UPLOAD: " + "isTraceBegan false, refluxRemainingPoints false.");
                        return false;
                    }
                    // Queued pack messages are removed so that this pass is the only pending one.
                    // The upload thread, or the empty-cache branch, schedules the next pass.
                    processHandler.removeMessages(MSG_TRACE_PACK_UPLOAD);
                    // The page is read from offset 0. Rows are deleted only after an upload
                    // result, so a page that fails is read again on the next pass.
                    List<CacheTracePoint> list = this.database.query(this.serviceId + "_" + this.entityId, 0L, PAGE_SIZE);
                    if (!list.isEmpty()) {
                        Message message = Message.obtain();
                        message.what = UploadHandler.MSG_UPLOAD_TRACE;
                        message.obj = new TraceUploadBean(list, latestPointTime);
                        uploadHandler.sendMessage(message);
                        log.d("start upload trace");
                    } else {
                        // An empty cache during a flush ends the loop. During tracing it polls
                        // again after the pack interval.
                        if (!flushRequested) {
                            processHandler.sendEmptyMessageDelayed(MSG_TRACE_PACK_UPLOAD, ensureTraceConfig().getPackInterval() * 1000L);
                            log.d("interval send pack msg");
                        }
                    }
                    break;
                }
                case MSG_TRACE_DELETE: {
                    TracePointRange tracePointRange = (TracePointRange) msg.obj;
                    // The range delete applies to any result code; the logged count is the number
                    // of rows removed.
                    int delCount = this.database.delete(this.serviceId + "_" + this.entityId, tracePointRange.getStartTime(), tracePointRange.getEndTime());
                    log.d("MSG_TRACE_DELETE: " + delCount);
                    // Callbacks hear of an upload-error eviction only for a server-rejected batch
                    // with a non-zero count, and they are notified on the main thread.
                    if (msg.arg1 == UPLOAD_FAILURE_ARG) {
                        if (tracePointRange.getCount() != 0) {
                            trackerX.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (TraceEventCallback callback : eventCallbacks) {
                                        if (callback == null) {
                                            continue;
                                        }
                                        EvictedInfo evictedInfo = new EvictedInfo(tracePointRange.getStartTime(), tracePointRange.getEndTime(), EvictedInfo.Type.UPLOAD_ERROR);
                                        log.d("MSG_ARG2_UPLOAD_FAILURE_SERVER: " + evictedInfo);
                                        callback.onTracePointEvicted(evictedInfo);
                                    }

                                }
                            });
                        }
                    }
                    break;
                }
                // Runs before the matching delete, so total still includes this batch.
                case MSG_TRACE_REFLUX: {
                    TraceRequestBean refluxBean = (TraceRequestBean) msg.obj;
                    List<CacheTracePoint> refluxPoints = refluxBean.getCacheTracePoints();
                    if (!refluxPoints.isEmpty()) {
                        long count = refluxPoints.size();
                        TracePointRange delRange = new TracePointRange(refluxPoints.get(0).getTime(), refluxPoints.get(refluxPoints.size() - 1).getTime(), refluxPoints.size());
                        long total = this.database.count(this.serviceId + "_" + this.entityId);
                        TracePointRange remainingRange;
                        // When the batch is the whole cache, the remaining range is empty.
                        if (total <= count) {
                            remainingRange = new TracePointRange();
                        } else {
                            // Otherwise the rows at offset count and at offset total-1 give the
                            // remaining range. For example, total 1500 and a batch of 1000 read
                            // offsets 1000 and 1499 and report 500 remaining.
                            List<CacheTracePoint> startList = this.database.query(this.serviceId + "_" + this.entityId, count, 1L);
                            List<CacheTracePoint> endtList = this.database.query(this.serviceId + "_" + this.entityId, total - 1L, 1L);
                            remainingRange = new TracePointRange(startList.get(0).getTime(), endtList.get(0).getTime(), total - count);
                        }
                        trackerX.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                for (TraceEventCallback callback : eventCallbacks) {
                                    if (callback == null) {
                                        continue;
                                    }
                                    RefluxResult refluxResult = RefluxResult.newBuilder()
                                            .code(refluxBean.getStartTime())
                                            .message(refluxBean.getTripId())
                                            .current(delRange)
                                            .remaining(remainingRange).build();
                                    log.d("MSG_TRACE_REFLUX: " + refluxResult);
                                    callback.onTracePointRefluxed(refluxResult);
                                }

                            }
                        });
                    }
                    break;
                }
            }
            return false;
        }
    }
}
