/*
 * Sends a track-search query to the server and hands the parsed track back to a callback on the
 * main thread. queryTrace first checks privacy consent. It then registers a QueryTraceListener on
 * a single-type job worker, builds a gzip-compressed protobuf request that wraps the search path
 * and its query parameters, and queues a job that posts that request. When the job completes or is
 * cancelled, the listener turns the outcome into a QueryResult, delivers it to the callback on the
 * main thread and removes itself from the worker. The request, worker and listener fields are
 * overwritten on every call, so they only ever hold the most recent query.
 */
package com.tencent.trackx.core.querier;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.Job;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.framework.BizContext;
import com.tencent.trackx.api.InitResult;
import com.tencent.trackx.api.TrackerXCreator;
import com.tencent.trackx.api.model.QueryOptions;
import com.tencent.trackx.api.model.QueryResult;
import com.tencent.trackx.api.query.Querier;
import com.tencent.trackx.api.query.QueryCallback;
import com.tencent.trackx.core.TrackerXImpl;
import com.tencent.trackx.core.protocol.TokenRequestProto;
import com.tencent.trackx.core.protocol.TokenResponseProto;
import com.tencent.trackx.core.utils.ByteDecoder;
import com.tencent.trackx.core.utils.GzipUtils;
import com.tencent.trackx.core.utils.ServerUrls;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerierImpl implements Querier {

    private final TrackerXImpl tracker;
    private final SDKNetwork network;
    private final SDKJobs jobs;
    private final SDKLog log;

    /**
     * Each of these is reassigned on every queryTrace call, and the shown code reads them only
     * inside that same call.
     */
    private NetRequest request;
    private JobWorker jobWorker;
    private JobWorker.Listener jobListener;

    public QuerierImpl(TrackerXImpl tracker, BizContext context) {
        this.tracker = tracker;
        this.network = context.getComponent(SDKNetwork.class);
        this.jobs = context.getComponent(SDKJobs.class);
        this.log = context.getComponent(SDKLog.class);
    }

    @Override
    public NetRequest queryTrace(QueryOptions options, QueryCallback callback) {
        // Without consent the method returns null before any listener, job or request is created,
        // so the callback is never invoked.
        if (!TrackerXCreator.isUserAgreedPrivacy()) {
            log.w("queryTrace user agree privacy false");
            return null;
        }

        jobWorker = jobs.get(JobWorker.Type.Single);
        jobListener = new QueryTraceListener(callback);

        // The listener is registered before the job is queued, so the job's state changes can
        // reach it.
        jobWorker.addJobListener(jobListener);

        // The body is gzip-compressed, and the Content-Encoding header tells the server so. The
        // request allows 3 retries and a timeout of 3 * 1000 = 3000.
        request = network.newBuilder()
                .gzip()
                .header("Content-Encoding", "gzip")
                .retryNum(3)
                .timeOut((int) 3 * 1000)
                .url(ServerUrls.DEFAULT_HOST + "/wsapi/penetrate")
                .postData(GzipUtils.compress(buildTraceRequest(options).toByteArray()))
                .build();

        // The job sends the request built by this call, captured when it is queued.
        final NetRequest queuedRequest = request;
        // The job's result is the NetResponse returned by sendRequest, which QueryTraceListener
        // later reads back with a cast from job.getResult().
        jobWorker.add(jobs.newJob(() -> sendRequest(queuedRequest)));

        return request;
    }


    /**
     * The request is always sent as POST, and any exception from doRequest propagates out to the
     * job.
     */
    private NetResponse sendRequest(NetRequest request) throws Exception {
        NetResponse response = request.doRequest(NetRequest.NetMethod.POST);

        return response;
    }

    /**
     * Wraps a GET on the search path inside the protobuf envelope that the penetrate endpoint
     * receives. Numeric options are sent as strings, so a start time of 1000 becomes "1000".
     */
    private TokenRequestProto.Request buildTraceRequest(QueryOptions options) {
        TokenRequestProto.Request.Builder reqBuilder = TokenRequestProto.Request.newBuilder();

        reqBuilder.setReqType(TokenRequestProto.ReqType.WS_API)
                .setMethod(TokenRequestProto.Method.GET)
                .setPath("/tracks/trace/search")
                .setToken(tracker.getToken())
                .putQuery("key", tracker.getInitConfig().getAppKey())
                .putQuery("service_id", options.getServiceId())
                .putQuery("entity_id", options.getEntityId())
                .putQuery("start_time", String.valueOf(options.getStartTime()))
                .putQuery("end_time", String.valueOf(options.getEndTime()))
                .putQuery("get_fields", String.valueOf(options.getField()))
                .putQuery("optimize", String.valueOf(options.getOptimize()))
                .putQuery("mode", options.getMode())
                .putQuery("denoising", String.valueOf(options.getDenoising()))
                .putQuery("snaptoroads", String.valueOf(options.getSnapToRoads())).setInfo(tracker.createRequestCommonInfo());
        // -1 marks an optional numeric parameter as unset: an accuracy of -1 leaves out the
        // "accuracy" query, while 50 adds "accuracy" = "50". Compression and supplement follow the
        // same rule.
        if (options.getAccuracy() != -1) {
            reqBuilder.putQuery("accuracy", String.valueOf(options.getAccuracy()));
        }
        if (options.getCompression() != -1) {
            reqBuilder.putQuery("compression", String.valueOf(options.getCompression()));
        }
        if (options.getSupplement() != -1) {
            reqBuilder.putQuery("supplement", String.valueOf(options.getSupplement()));
        }
        // TextUtils.isEmpty is true for both null and "", so either one leaves out the page_next
        // parameter.
        if (!TextUtils.isEmpty(options.getPageNext())) {
            reqBuilder.putQuery("page_next", String.valueOf(options.getPageNext()));
        }

        return reqBuilder.build();
    }

    /**
     * One listener is created per query and bound to that query's callback.
     */
    public class QueryTraceListener implements JobWorker.Listener {
        private final QueryCallback callback;

        public QueryTraceListener(QueryCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStateChange(JobWorker worker, Job<?> job, Job.State state) {
            log.d("QueryTraceListener onStateChange: " + state.name());
            // The code starts as the INIT_TASK_IDLE value and keeps it for any state other than
            // Completed or Cancel. The check further down then returns early, so intermediate
            // states never reach the callback.
            long code = InitResult.InitTaskStatus.INIT_TASK_IDLE.getCode();
            String msg = InitResult.InitTaskStatus.INIT_TASK_IDLE.getMessage();
            String suid = "";
            String jsonResult = "";

            switch (state) {
                case Completed:
                    NetResponse response = (NetResponse) job.getResult();
                    // For an available response, the raw body is gunzipped and parsed as a
                    // protobuf. Status, message and suid come from that envelope, and the body is
                    // decoded into a JSON string using the platform default charset.
                    if (response.available()) {
                        try {
                            byte[] result = response.getDataBody().rawData();
                            result = GzipUtils.decompress(result);
                            TokenResponseProto.Response res = TokenResponseProto.Response.parseFrom(result);

                            code = res.getStatus();
                            msg = res.getMessage();
                            suid = res.getSuid();
                            jsonResult = ByteDecoder.decodeByteString(res.getBody(), Charset.defaultCharset().name());
                            log.d("query network suc, code: " + code + ", message: " + msg + ", suid: " + suid);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                            code = InitResult.InitTaskStatus.INIT_DATA_PARSE_ERROR.getCode();
                            msg = InitResult.InitTaskStatus.INIT_DATA_PARSE_ERROR.getMessage();
                            log.e("query exception", e);
                        }
                    } else {
                        // For an unavailable response, a status code of 0 is replaced by the
                        // network status. An empty exception message falls back to the message of
                        // the exception's cause, when that cause exists.
                        code = response.getStatusCode();
                        msg = response.getDataBody().exception().getMessage();
                        if (code == 0) {
                            code = response.getNetworkStatus();
                        }
                        if (TextUtils.isEmpty(msg) && response.getDataBody().exception().getCause() != null) {
                            msg = response.getDataBody().exception().getCause().getMessage();
                        }
                        log.e("query network fail, code: " + code + ", message: " + msg);
                    }
                    // Removal of the listener is posted to the main thread rather than done inline
                    // inside this notification.
                    tracker.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            worker.removeJobListener(QueryTraceListener.this);
                        }
                    });
                    break;

                case Cancel:
                    // A cancelled job reports INIT_TASK_CANCEL to the callback, with no result
                    // data.
                    code = InitResult.InitTaskStatus.INIT_TASK_CANCEL.getCode();
                    msg = InitResult.InitTaskStatus.INIT_TASK_CANCEL.getMessage();
                    tracker.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            worker.removeJobListener(QueryTraceListener.this);
                        }
                    });
                    break;

                default:
                    break;
            }

            if (code == InitResult.InitTaskStatus.INIT_TASK_IDLE.getCode()) {
                return;
            }

            // The JSON is read with opt* getters, so a missing field becomes its default: 0 for
            // optInt and optLong, "" for optString and NaN for optDouble.
            QueryResult.QueryInfo info = new QueryResult.QueryInfo();
            if (!TextUtils.isEmpty(jsonResult)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    info.setStatus(jsonObject.optInt("status"));
                    info.setMessage(jsonObject.optString("message"));
                    info.setRequestId(jsonObject.optString("request_id"));

                    QueryResult.QueryInfo.Result result = new QueryResult.QueryInfo.Result();
                    // If there is no "result" object, an empty Result with no points list is still
                    // attached to the info.
                    JSONObject jsonResultBody = jsonObject.optJSONObject("result");
                    if (jsonResultBody != null) {
                        result.setCount(jsonResultBody.optInt("count"));
                        result.setDistance(jsonResultBody.optDouble("distance"));
                        result.setDuration(jsonResultBody.optInt("duration"));
                        result.setPageNext(jsonResultBody.optString("page_next"));

                        ArrayList<QueryResult.QueryInfo.Result.QueryTrace> points = new ArrayList<>();
                        JSONArray trackArray = jsonResultBody.optJSONArray("track");
                        if (trackArray != null) {
                            // Entries in "track" that are not JSON objects are skipped, so the
                            // points list can be shorter than the array.
                            for (int i = 0; i < trackArray.length(); i++) {
                                JSONObject trackItem = trackArray.optJSONObject(i);
                                if (trackItem != null) {
                                    double lat = trackItem.optDouble("lat");
                                    double lng = trackItem.optDouble("lng");
                                    long locTime = trackItem.optLong("loctime");
                                    long speed = trackItem.optLong("speed");
                                    long direction = trackItem.optLong("direction");
                                    long altitude = trackItem.optLong("altitude");
                                    long accuracy = trackItem.optLong("accuracy");
                                    int provider = trackItem.optInt("provider");
                                    long type = trackItem.optLong("type");
                                    JSONObject traceFields = trackItem.optJSONObject("trace_fields");

                                    QueryResult.QueryInfo.Result.QueryTrace queryTrace = new QueryResult.QueryInfo.Result.QueryTrace();
                                    queryTrace.setLat(lat);
                                    queryTrace.setLng(lng);
                                    queryTrace.setLocTime(locTime);
                                    queryTrace.setSpeed(speed);
                                    queryTrace.setDirection(direction);
                                    queryTrace.setAltitude(altitude);
                                    queryTrace.setAccuracy(accuracy);
                                    queryTrace.setProvider(provider);
                                    queryTrace.setType(type);
                                    // trace_fields is kept as its raw JSON text, and it is left
                                    // unset when absent.
                                    if (traceFields != null) {
                                        queryTrace.setTraceFields(traceFields.toString());
                                    }

                                    points.add(queryTrace);
                                }
                            }
                        }

                        result.setPoints(points);
                    }

                    info.setResult(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The callback always runs on the main thread, once for each Completed or Cancel event
            // that reaches this listener.
            QueryResult result = new QueryResult(code, msg, suid, info);
            log.d("query result: " + result);
            tracker.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onQueryResult(result);
                }
            });
        }
    }
}
