/*
 * Requests an access token from the server and reports the outcome. requestToken builds a signed
 * protobuf request from the tracker's config, queues it as a job on a single job worker and
 * registers a listener for that job's state. When the job completes or is cancelled, the listener
 * decodes the gzip protobuf response, hands the token to TokenCallback and an InitResult to the
 * caller's InitCallback, and removes itself. The callbacks and the removal all run through
 * TrackerXImpl.runOnMainThread.
 */
package com.tencent.trackx.core.auth;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.Job;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.framework.BizContext;
import com.tencent.trackx.api.InitCallback;
import com.tencent.trackx.api.InitResult;
import com.tencent.trackx.api.model.NetworkStatus;
import com.tencent.trackx.core.TrackerXImpl;
import com.tencent.trackx.core.protocol.TokenRequestProto;
import com.tencent.trackx.core.protocol.TokenResponseProto;
import com.tencent.trackx.core.utils.ByteDecoder;
import com.tencent.trackx.core.utils.GzipUtils;
import com.tencent.trackx.core.utils.ServerUrls;

import java.nio.charset.Charset;
import java.util.concurrent.Callable;

public class AuthenticationManager {

    private final TrackerXImpl trackerX;
    private final SDKNetwork network;
    private final SDKJobs jobs;
    private final SDKLog log;
    private final InitCallback callback;
    /**
     * Kept as fields so the listener can remove itself from the same worker once the job finishes.
     */
    private JobWorker jobWorker;
    private JobWorker.Listener jobListener;

    /**
     * Components are fetched once from the business context; the InitCallback is kept for the
     * listener created in requestToken.
     */
    public AuthenticationManager(TrackerXImpl trackerX, BizContext context, InitCallback callback) {
        this.trackerX = trackerX;
        network = context.getComponent(SDKNetwork.class);
        jobs = context.getComponent(SDKJobs.class);
        log = context.getComponent(SDKLog.class);
        this.callback = callback;
    }

    /**
     * The request, including its time-based nonce and signature, is built once here, so each retry
     * made by the task sends the same bytes.
     */
    public void requestToken(TokenCallback callback) {
        jobWorker = jobs.get(JobWorker.Type.Single);
        jobWorker.addJobListener(jobListener = new AuthJobListener(this.callback, callback));
        final Job job = jobs.newJob(new TokenRequestTask(buildTokenRequest()));
        jobWorker.add(job);
    }

    private TokenRequestProto.TokenRequest buildTokenRequest() {
        final String appKey = trackerX.getInitConfig().getAppKey();
        return TokenRequestProto.TokenRequest.newBuilder()
                .setReqType(TokenRequestProto.ReqType.GET_TOKEN)
                .setMethod(TokenRequestProto.Method.GET)
                .setPath("/get/token")
                .setKey(appKey)
                .setInfo(trackerX.createRequestCommonInfo())
                .build();
    }

    public class AuthJobListener implements JobWorker.Listener {
        private final InitCallback initCallback;
        private final TokenCallback tokenCallback;

        public AuthJobListener(InitCallback initCallback, TokenCallback tokenCallback) {
            this.initCallback = initCallback;
            this.tokenCallback = tokenCallback;
        }

        @Override
        public void onStateChange(JobWorker worker, final Job<?> job, final Job.State state) {
            // The defaults mean no result: only Completed and Cancel move statusCode away from the
            // idle code, and the final check delivers a result only when it differs from that
            // code.
            boolean isNetFail = false;
            long statusCode = InitResult.InitTaskStatus.INIT_TASK_IDLE.getCode();
            String message = InitResult.InitTaskStatus.INIT_TASK_IDLE.getMessage();
            String suid = "";
            log.d("AuthJobListener onStateChange: " + state.name());
            switch (state) {
                case Completed:
                    final NetResponse netResponse = (NetResponse) job.getResult();
                    // On success the server's own status and message become the result; the token
                    // is handed over separately and only for an OK status.
                    if (netResponse.available()) {
                        try {
                            final TokenResponseProto.Response proto = TokenResponseProto.Response.parseFrom(
                                    GzipUtils.decompress(netResponse.getDataBody().rawData()));
                            // Queued before the result, so the token is stored before onInitResult
                            // runs. Both are main-thread tasks posted in order, or run inline in
                            // order when already on the main thread.
                            trackerX.runOnMainThread(() -> notifyToken(proto));
                            statusCode = proto.getStatus();
                            message = proto.getMessage();
                            suid = proto.getSuid();
                            log.d("auth network suc, code: " + statusCode + ", message: " + message + ", suid: " + suid);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                            statusCode = InitResult.InitTaskStatus.INIT_DATA_PARSE_ERROR.getCode();
                            message = InitResult.InitTaskStatus.INIT_DATA_PARSE_ERROR.getMessage();
                            log.e("auth exception", e);
                        }
                    } else {
                        // A transport failure reports the response status code and the body
                        // exception's message, and marks the result as a network failure.
                        isNetFail = true;
                        statusCode = netResponse.getStatusCode();
                        message = netResponse.getDataBody().exception().getMessage();
                        log.e("auth network fail, code: " + statusCode + ", message: " + message);
                    }

                    // The listener is removed on the main thread, after the token task queued
                    // above.
                    trackerX.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            jobWorker.removeJobListener(jobListener);
                        }
                    });
                    break;
                // Cancel reports the cancel status, then falls into the break of default.
                case Cancel:
                    statusCode = InitResult.InitTaskStatus.INIT_TASK_CANCEL.getCode();
                    message = InitResult.InitTaskStatus.INIT_TASK_CANCEL.getMessage();
                    trackerX.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            jobWorker.removeJobListener(jobListener);
                        }
                    });
                default:
                    break;
            }
            if (statusCode != InitResult.InitTaskStatus.INIT_TASK_IDLE.getCode()) {
                // The status travels as text and is parsed back with Long.parseLong in
                // notifyResult; for example 200 becomes "200" and returns as 200L.
                final String[] result = new String[]{String.valueOf(statusCode), message, suid};
                final boolean failed = isNetFail;
                trackerX.runOnMainThread(() -> notifyResult(result, failed));
            }
        }

        private void notifyToken(final TokenResponseProto.Response proto) {
            // The body is decoded with the platform default charset; a non-OK status leaves the
            // tracker's token unchanged.
            if (proto.getStatus() == NetworkStatus.OK.getCode()) {
                tokenCallback.onToken(ByteDecoder.decodeByteString(proto.getBody(), Charset.defaultCharset().name()));
            }
        }

        private void notifyResult(final String[] result, final boolean isNetFail) {
            initCallback.onInitResult(new InitResult(Long.parseLong(result[0]), result[1], result[2], isNetFail));
        }
    }

    public class TokenRequestTask implements Callable<NetResponse> {
        private final TokenRequestProto.TokenRequest request;

        public TokenRequestTask(TokenRequestProto.TokenRequest request) {
            this.request = request;
        }

        @Override
        public NetResponse call() {
            // The protobuf bytes are gzip-compressed before posting, and the Content-Encoding
            // header declares this; timeOut gets 3 * 1000 = 3000 and retryNum gets 3.
            return AuthenticationManager.this.network.newBuilder().gzip()
                    .header("Content-Encoding", "gzip")
                    .retryNum(3)
                    .timeOut(3 * 1000)
                    .url(ServerUrls.DEFAULT_HOST + "/common/gettoken")
                    .postData(GzipUtils.compress(request.toByteArray()))
                    .build()
                    .doRequest(NetRequest.NetMethod.POST);
        }
    }

    /**
     * Receives the decoded token on the main thread, and only when the server status is OK.
     */
    public interface TokenCallback {
        void onToken(final String token);
    }

}
