/*
 * Sends a NetRequest over HttpURLConnection and returns a NetResponse holding either the status,
 * charset, selected headers and body stream of a 200 reply, or the error of the failed attempt.
 * executeRequest first runs request processors, then resolves the target URL and optional proxy.
 * It then loops over connection attempts governed by a RetryPolicy, running response processors
 * after every attempt. Each attempt registers a ConnectionHolder under the request id in a shared
 * concurrent map. cancel uses that map from outside the loop to disconnect the live connection and
 * stop further attempts, and the entry is removed when the loop ends.
 */
package com.tencent.gaya.foundation.internal;

import android.util.Log;

import com.tencent.gaya.foundation.api.comps.service.net.HttpProxy;
import com.tencent.gaya.foundation.api.comps.service.net.NetAdapter;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.net.exception.NetErrorException;
import com.tencent.gaya.foundation.api.comps.service.net.processor.HttpProcessor;
import com.tencent.gaya.foundation.api.comps.service.net.processor.RequestProcessor;
import com.tencent.gaya.foundation.api.comps.service.net.processor.ResponseProcessor;
import com.tencent.gaya.foundation.api.comps.tools.logger.CommonLogTags;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.gaya.framework.tools.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NetUrlAdapter implements NetAdapter {

    /**
     * Counts the remaining attempts for one request, and the loop runs while shouldRetry is set
     * and the count is positive. shouldRetry is volatile so that a stop made by cancel on another
     * thread is seen by the loop.
     */
    static final class RetryPolicy {
        private static final int MAX_RETRY = 3;

        private int retryCount;
        volatile boolean shouldRetry = true;

        /**
         * The requested count is clamped to 1..3: 0 or a negative value still gives one attempt,
         * and 5 gives three.
         */
        RetryPolicy(int retryCount) {
            this.retryCount = retryCount;
            if (this.retryCount > MAX_RETRY) {
                this.retryCount = MAX_RETRY;
            }
            if (this.retryCount <= 0) {
                this.retryCount = 1;
            }
        }

        private boolean canRetry() {
            return shouldRetry && retryCount > 0;
        }

        private void stopRetry() {
            shouldRetry = false;
        }

        /**
         * Called only after a failed attempt; a 200 ends the loop through stopRetry and break
         * instead.
         */
        final void decrementRetry() {
            retryCount--;
        }
    }

    /**
     * Links a request id to its current connection and retry policy for cancel. Weak references
     * keep the map entry from holding the connection or policy alive on its own, and canceled is
     * atomic because cancel and the request loop both touch it.
     */
    static final class ConnectionHolder {
        final WeakReference<HttpURLConnection> connectionRef;
        final WeakReference<RetryPolicy> policyRef;
        final AtomicBoolean canceled = new AtomicBoolean(false);

        public ConnectionHolder(HttpURLConnection connection, RetryPolicy policy) {
            this.connectionRef = new WeakReference<>(connection);
            this.policyRef = new WeakReference<>(policy);
        }

        private HttpURLConnection getConnection() {
            return connectionRef.get();
        }

        private RetryPolicy getPolicy() {
            return policyRef.get();
        }

        private void cancel2() {
            canceled.set(true);
        }

        private boolean isCanceled() {
            return canceled.get();
        }
    }

    private static final String TAG = CommonLogTags.NET_URL_CONNECTOR.name();
    /**
     * Keyed by request id. Each attempt replaces the entry with a new holder, and the entry is
     * removed after the loop, so ids are present only while a request runs.
     */
    private final Map<Long, ConnectionHolder> connections = new ConcurrentHashMap<>();
    /**
     * Static, so it is shared by every adapter instance and set from the most recent request's
     * isDebuggable flag.
     */
    private static boolean logEnable = false;

    @Override
    public boolean cancel(long requestId) {

        // Returns false when the id has no registered holder or either weak reference has been
        // cleared; otherwise it closes the connection, stops retries, flags the holder and returns
        // true.
        ConnectionHolder holder = connections.get(requestId);
        if (null == holder) {
            if (logEnable)
                Log.e(TAG, "cancel not contains: " + requestId);
            return false;
        }

        final HttpURLConnection conn = holder.getConnection();
        final RetryPolicy policy = holder.getPolicy();

        if (null == conn || null == policy) {
            return false;
        }

        conn.disconnect();

        // Stopping the policy after disconnect keeps the loop from opening another connection once
        // the current attempt ends.
        policy.stopRetry();
        holder.cancel2();

        // A retry may have registered a newer holder for this id in the meantime.
        ConnectionHolder current = connections.get(requestId);
        // The newer holder is flagged and its connection closed too, so that attempt breaks at the
        // canceled check if it has not reached it yet.
        if (null != current && current != holder) {
            current.cancel2();
            HttpURLConnection currentConn = current.getConnection();
            if (null != currentConn) {
                currentConn.disconnect();
            }
        }

        return true;
    }

    @Override
    public NetResponse doConnect(NetRequest request) {
        return executeRequest(request);
    }

    private NetResponse executeRequest(NetRequest request) {

        try {
            // Processors run before the URL and other fields are read below, so rewrites such as
            // the http-to-https redirect apply to this request.
            applyRequestProcessors(request);
        } catch (Exception e) {
            // a failing request processor does not stop the request
        }

        // The response is created up front so every later outcome, including a malformed URL, can
        // be recorded on its builder instead of being thrown.
        final NetResponse response = new NetResponseImpl.ResponseBuilder(request)
                .build();

        final String urlStr = request.getUrl();
        final int retryCount = request.getRetryNum();
        final int connectTimeOut = request.getTimeOut();
        final byte[] content = request.getPostData();
        final Map<String, String> headers = request.getHeaders();
        final HttpProxy proxy = request.getProxy();
        final Set<String> respHeaders = request.getRespHeaders();
        logEnable = request.isDebuggable();

        URL url = null;
        try {
            url = new URL(urlStr);

            // A non-forward proxy supplies a whole URL that replaces the request URL; a forward
            // proxy returns null here and is applied later through openConnection.
            URL localProxy = null != proxy ? proxy.getProxyURL() : null;
            if (null != localProxy) {
                url = localProxy;
            }

            if (logEnable) {
                StringBuilder sb = new StringBuilder();
                sb.append("[").append(request.getMethod().name()).append("]")
                        .append("Url:").append(url);

                if (null != localProxy) {
                    sb.append(" <= ").append(request.getOriginalUrl()).append(" ");
                }

                if (!headers.isEmpty()) {
                    sb.append(headers);
                }

                if (!respHeaders.isEmpty()) {
                    sb.append(respHeaders);
                }

                if (null != content) {
                    sb.append("Post#").append(TextUtils.humanSize(content.length));
                }

                sb.append(" | ").append("TimeOut:").append(connectTimeOut).append("|").append("RetryN:").append(retryCount);

                Log.i(TAG, sb.toString());
            }
        } catch (MalformedURLException e) {
            // 0 is passed because no HTTP status exists; when the request URL itself is malformed
            // url stays null and no connection is attempted.
            response.getBuilder().exception(new NetErrorException(0, e));
            if (logEnable) {
                Log.e(TAG, "The url is not a http/https! " + urlStr, e);
            }
        }

        if (null != url) {

            HttpURLConnection conn = null;
            // retryCount is the total number of attempts, not extra retries: a request asking for
            // 2 connects at most twice.
            RetryPolicy retryPolicy = new RetryPolicy(retryCount);
            ConnectionHolder holder = null;

            while (retryPolicy.canRetry()) {

                OutputStream osw = null;
                // Stays 0 when an attempt fails before a status is read, and that 0 goes into the
                // recorded exception.
                int responseCode = 0;
                try {
                    Proxy forwardProxy = null != proxy ? proxy.getForwardProxy() : Proxy.NO_PROXY;
                    // Each attempt needs a fresh HttpURLConnection, so the previous attempt's
                    // connection is closed first.
                    if (null != conn) {
                        conn.disconnect();
                    }
                    conn = (HttpURLConnection) url.openConnection(forwardProxy);
                    holder = new ConnectionHolder(conn, retryPolicy);
                    // Registering replaces the previous attempt's holder, so cancel reaches the
                    // connection currently in use.
                    connections.put(request.getRequestId(), holder);
                    // If cancel stopped the policy after the loop condition was checked, the new
                    // holder is flagged at once so the canceled check below ends this attempt.
                    if (!retryPolicy.shouldRetry) {
                        holder.cancel2();
                    }
                    conn.setRequestMethod(request.getMethod().name());
                    conn.setUseCaches(false);
                    // A timeout of 0 or less keeps the connection's defaults; a positive value is
                    // used in milliseconds for both connect and read.
                    if (connectTimeOut > 0) {
                        conn.setConnectTimeout(connectTimeOut);
                        conn.setReadTimeout(connectTimeOut);
                    }

                    if (!headers.isEmpty()) {
                        for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                            String key = headerEntry.getKey();
                            String value = headerEntry.getValue();
                            // Header entries whose key or value is empty by TextUtils.isEmpty are
                            // left out of the request.
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                conn.addRequestProperty(key, value);
                            }
                        }
                    }

                    // A body is written only for non-empty post data, and setDoOutput must come
                    // before getOutputStream.
                    if (null != content && content.length > 0) {
                        conn.setDoOutput(true);
                        osw = conn.getOutputStream();
                        Streams.pipe(content, osw);
                    }

                    // 先判定，在去建立链接。
                    if (holder.isCanceled()) {
                        if (logEnable)
                            Log.e(TAG, "cancel and exception: " + request.getRequestId());
                        // A canceled attempt records an exception and leaves the loop without
                        // using up an attempt; the finally block still runs response processors.
                        response.getBuilder().exception(new NetErrorException(0, "current request has been canceled!"));
                        break;
                    }

                    if (logEnable)
                        Log.i(TAG, "do connect: " + request.getRequestId());
                    conn.connect();
                    responseCode = conn.getResponseCode();

                    // The charset comes from the Content-Type header through parseCharset, so a
                    // reply without one gets the GBK fallback.
                    response.getBuilder()
                            .status(responseCode)
                            .charset(parseCharset(conn.getContentType()));

                    if (!respHeaders.isEmpty()) {
                        for (String key : respHeaders) {
                            // Only names listed in respHeaders are copied, and a header missing
                            // from the reply is passed on as null.
                            String value = conn.getHeaderField(key);
                            response.getBuilder().header(key, value);
                        }
                    }

                    // Only exactly 200 counts as success, and any other code, including other 2xx
                    // codes, is retried while attempts remain. Example with retryCount 2: a 503
                    // leaves 1, a second 503 leaves 0, and the loop ends with the 503 exception on
                    // the response.
                    if (responseCode == 200) {
                        // The body stream is handed over open and this connection is not
                        // disconnected afterwards, so the stream stays readable after the method
                        // returns.
                        response.getBuilder()
                                .errorCode(0)
                                .content(conn.getContentLength(), conn.getContentEncoding())
                                .dataStream(conn.getInputStream());
                        retryPolicy.stopRetry();
                        if (logEnable)
                            Log.i(TAG, "[" + responseCode + "]service success..." + urlStr);
                        break;
                    } else {

                        response.getBuilder()
                                .errorCode(0)
                                .exception(new NetErrorException(responseCode, conn.getErrorStream()));

                        if (logEnable)
                            Log.e(TAG, "[" + responseCode + "]service error to retry..." + urlStr);

                        retryPolicy.decrementRetry();
                    }
                } catch (SocketTimeoutException e) {

                    // SocketTimeoutException is an IOException, so this catch must stay before the
                    // general one for timeouts to be handled separately.
                    response.getBuilder()
                            .exception(new NetErrorException(responseCode, e));

                    if (logEnable)
                        Log.e(TAG, "timeout to retry..." + urlStr, e);

                    retryPolicy.decrementRetry();

                } catch (IOException e) {

                    response.getBuilder()
                            .exception(new NetErrorException(responseCode, e));

                    if (logEnable)
                        Log.e(TAG, "[t=" + Thread.currentThread().getName() + "]connect error to retry..." + urlStr, e);

                    // Any other I/O failure also uses up one attempt and keeps its exception on
                    // the response.
                    retryPolicy.decrementRetry();

                } finally {

                    // 请求失败也会异常接收。
                    try {
                        // Because this runs after every attempt, response processors can see the
                        // same response several times for one request; their exceptions are
                        // swallowed so they cannot end the loop.
                        applyResponseProcessors(response);
                    } catch (Exception e) {
                    }

                    // Only the request body stream is closed here; the connection stays open until
                    // the next attempt or cancel closes it.
                    Streams.safeClose(osw);
                }
            }

            // After removal, cancel calls for this id return false.
            connections.remove(request.getRequestId());

            if (null != holder) {
                // Only the last attempt's holder is checked; it is flagged when cancel ran, or
                // when cancel stopped the policy before that attempt opened.
                if (holder.isCanceled()) {
                    response.getBuilder().networkStatus(NetResponse.NetworkStatus.CANCEL.getStatus());
                }

                if (logEnable) {
                    // retryCount here is the number of attempts left, not the number made.
                    Log.i(TAG, "request retry : " + request.getRequestId() + " times:" + retryPolicy.retryCount);
                }
            }
        }

        return response;
    }

    /**
     * Takes the trimmed value after '=' in the first ';'-separated part that mentions charset:
     * "text/html; charset=UTF-8" gives "UTF-8". A null type, no such part, or a charset part
     * without '=' falls back to "GBK".
     */
    private static String parseCharset(String contentType) {

        if (null != contentType) {
            String[] mapArr = contentType.split(";");
            for (String charsetMap : mapArr) {
                if (charsetMap.contains("charset")) {
                    String[] charsetArr = charsetMap.split("=");
                    if (charsetArr.length > 1) {
                        return charsetArr[1].trim();
                    }
                    break;
                }
            }
        }

        return "GBK";
    }

    private static void applyResponseProcessors(NetResponse response) {
        // A NetRequestImpl supplies its preProcessors field instead of getProcessors. The array is
        // walked in order and only ResponseProcessor instances are called, so a processor
        // implementing both interfaces runs at both stages.
        HttpProcessor[] processors = response.getRequest() instanceof NetRequestImpl ? ((NetRequestImpl) response.getRequest()).preProcessors : response.getRequest().getProcessors();
        for (HttpProcessor processor : processors) {
            if (processor instanceof ResponseProcessor) {
                ((ResponseProcessor) processor).onResponse(response);
            }
        }
    }

    private static void applyRequestProcessors(NetRequest request) {
        // The array is chosen the same way as for responses, and only RequestProcessor instances
        // are called, in array order.
        HttpProcessor[] processors = request instanceof NetRequestImpl ? ((NetRequestImpl) request).preProcessors : request.getProcessors();
        for (HttpProcessor processor : processors) {
            if (processor instanceof RequestProcessor) {
                ((RequestProcessor) processor).onRequest(request);
            }
        }
    }
}
