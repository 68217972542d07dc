/*
 * Builds an outgoing HTTP request as a key-value map and turns it into a call on a NetAdapter.
 * RequestBuilder fills one KVMap.KeyValues with the adapter, the copied config options, the URL,
 * headers, body and processors. build() hands that same map to NetRequestImpl, whose getters all
 * read from it, so builder calls made after build() are still seen by the request. doRequest
 * records the method and runs applyOptions, which assembles the pre- and post-processor chains
 * from config (HTTPS forcing, secret key, proxies, flow rules) plus the request's own processors.
 * Finally the adapter connects using this request.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.net.HttpProxy;
import com.tencent.gaya.foundation.api.comps.service.net.NetAdapter;
import com.tencent.gaya.foundation.api.comps.service.net.NetConfig;
import com.tencent.gaya.foundation.api.comps.service.net.NetFlow;
import com.tencent.gaya.foundation.api.comps.service.net.NetProxy;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.net.processor.HttpProcessor;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.tools.KVMap;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.gaya.framework.tools.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NetRequestImpl implements NetRequest {

    // Creation time in nanoseconds, also used as the request id
    private final long startTime = System.nanoTime();

    /**
     * This is the builder's own value map from builder.data(), not a separate copy, so it changes
     * whenever the builder is changed.
     */
    private final KVMap.KeyValues requestValues;

    private final RequestBuilder builder;
    private final SDKContext context;

    // Set once the configured processors have been appended to the builder's processor list
    private boolean configuredProcessorsAdded;

    /**
     * Rebuilt from scratch by applyOptions on every doRequest; it stays empty until the first
     * doRequest.
     */
    public final List<HttpProcessor> preProcessors;
    private final List<HttpProcessor> getPostProcessors() { return postProcessors; }

    /**
     * Filled alongside preProcessors; its order mirrors the outer processors of the pre chain so
     * they wrap the inner ones.
     */
    private final List<HttpProcessor> postProcessors;
    private List<HttpProcessor> getPreProcessors() { return preProcessors; }

    // Collects the configured processors and builds the pre/post processor chains
    private void applyOptions(Builder requestBuilder) {
        String secretKey;
        boolean isForceHttps;
        NetProxy[] proxies;
        NetFlow flowRules;
        HttpProcessor[] processors;
        {
            {
                // Every lookup in this block except proxies reads requestValues, which holds the
                // options copied by the builder plus any builder overrides such as forceHttps() or
                // secretKey().
                isForceHttps = this.requestValues.getValue(NetConfig.Attribute.FORCE_HTTPS, boolean.class);
            }
            {
                secretKey = this.requestValues.getValue(NetConfig.Attribute.SECRET_TOKEN, String.class);
            }
            {
                processors = this.requestValues.getValue(NetConfig.Attribute.PROCESSORS, HttpProcessor[].class);
                // Without the flag, each repeated doRequest would append the configured processors
                // to the builder's PROCESSORS list again and run them twice or more; null entries
                // in the configured array are skipped.
                if (processors != null && !configuredProcessorsAdded) {
                    configuredProcessorsAdded = true;
                    for (HttpProcessor processor : processors) {
                        if (processor != null) {
                            requestBuilder.addProcessor(processor);
                        }
                    }
                }
            }
            {
                // Proxies come from the SDK context's options, not from the request, and are only
                // looked up when the context has an underlying context object.
                proxies = context.getContext() != null ? context.getOptions().getValue(NetRequest.Attribute.NET_PROXY, NetProxy[].class) : null;
            }
            {
                // The plain name-to-rule map from config is turned into a NetFlow by adding each
                // entry as a rule; with no map there are no flow rules.
                Map<String, String> flowRuleMap = this.requestValues.getValue(NetConfig.Attribute.FLOW_RULES, Map.class);
                if (flowRuleMap != null) {
                    NetFlow.Builder flowBuilder = NetFlow.Companion.newBuilder();
                    for (Map.Entry<String, String> flow : flowRuleMap.entrySet()) {
                        flowBuilder.addRule(flow.getKey(), flow.getValue());
                    }
                    flowRules = flowBuilder.build();
                } else {
                    flowRules = null;
                }
            }
        }

        ContextProcessor contextProcessor = ContextProcessor.create(context);
        HttpsRedirectProcessor httpsRedirectProcessor = HttpsRedirectProcessor.create(isForceHttps);
        // Stays null when no proxies are configured; an empty array still gets a ProxyProcessor
        // with an empty list.
        ProxyProcessor proxyProcessor = (proxies == null ? null : ProxyProcessor.create(Streams.asList(proxies)));
        SecretKeyProcessor secretKeyProcessor = SecretKeyProcessor.create(secretKey);
        // Flow rules only take effect when no proxy is in use: proxies null or of length 0 and
        // rules present. For example, one proxy plus a rule map gives a null flow-rule processor.
        FlowRuleProcessor flowRuleProcessor = ((proxies == null || proxies.length == 0) && flowRules != null ?
                FlowRuleProcessor.create(flowRules, context) : null);

        // This already contains the configured processors, because the block above appended them
        // to the builder's PROCESSORS list, which getProcessors reads.
        List<HttpProcessor> inSideProcessors = getProcessors();

        // Clearing first lets doRequest be called more than once without the chains growing on
        // each call.
        preProcessors.clear();
        postProcessors.clear();

        // Final pre order: https redirect, secret key, proxy, the request's processors, context,
        // flow rule. Post order: the request's processors, flow rule, context, so context and flow
        // rule wrap in reverse.
        addPreProcessors(httpsRedirectProcessor, secretKeyProcessor, proxyProcessor);
        getPreProcessors().addAll(inSideProcessors);

        addPreProcessors(contextProcessor, flowRuleProcessor);
        getPostProcessors().addAll(inSideProcessors);
        addPostProcessors(flowRuleProcessor, contextProcessor);
    }

    /**
     * The List overloads add the whole list as given; the varargs overloads wrap the arguments
     * with Arrays.asList, so null processors such as a missing proxy or flow-rule processor are
     * kept as null entries.
     */
    private void addPreProcessors(List<HttpProcessor> compareClasses) {
        preProcessors.addAll(compareClasses);
    }

    private void addPreProcessors(HttpProcessor... preProcessors) {
        this.preProcessors.addAll(Arrays.asList(preProcessors));
    }

    private void addPostProcessors(List<HttpProcessor> compareClasses) {
        postProcessors.addAll(compareClasses);
    }

    private void addPostProcessors(HttpProcessor... postProcessors) {
        this.postProcessors.addAll(Arrays.asList(postProcessors));
    }

    /**
     * Takes the builder's map by reference; the processor lists start empty and are only filled by
     * doRequest.
     */
    public NetRequestImpl(RequestBuilder builder, SDKContext context) {
        this.requestValues = builder.data();
        this.builder = builder;
        this.context = context;
        preProcessors = new ArrayList<>();
        postProcessors = new ArrayList<>();
    }

    @Override
    public final boolean cancel() {
        // Cancellation is delegated to the adapter stored under ADAPTER and keyed by the
        // creation-time request id.
        return requestValues.getValue(Attribute.ADAPTER, NetAdapter.class).cancel(getRequestId());
    }

    @Override
    public final NetResponse doRequest(NetMethod method) {
        // netMethod writes METHOD into the same map this request reads, so getMethod returns it
        // during the connect below.
        Builder requestBuilder = getBuilder().netMethod(method);
        applyOptions(requestBuilder);
        return requestValues.getValue(Attribute.ADAPTER, NetAdapter.class).doConnect(this);
    }

    @Override
    public final NetRequest.Builder getBuilder() {
        return builder;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> v = requestValues.getValue(Attribute.HEADERS, Map.class);
        // The empty map returned when no header was set is not stored back, so putting entries
        // into it does not change the request.
        return v == null ? new HashMap<String, String>() : v;
    }

    @Override
    public final NetMethod getMethod() {
        NetMethod v = requestValues.getValue(Attribute.METHOD, NetMethod.class);
        // A request with no method set reports GET.
        return v == null ? NetMethod.GET : v;
    }

    @Override
    public final String getOriginalUrl() {
        String v = requestValues.getValue(Attribute.ORIGINAL_URL, String.class);
        // Both null and empty yield "", so callers never get null.
        return TextUtils.isEmpty(v) ? "" : v;
    }
    @Override
    public final byte[] getPostData() {
        // Null when postData was never called or was given null.
        return requestValues.getValue(Attribute.POST_DATA, byte[].class);
    }

    @Override
    public final List<HttpProcessor> getProcessors() {
        List<HttpProcessor> processors = requestValues.getValue(Attribute.PROCESSORS, List.class);
        // Like getHeaders, the fallback list is fresh and not stored in the map.
        return processors == null ? new ArrayList<HttpProcessor>() : processors;
    }

    @Override
    public final HttpProxy getProxy() {
        return requestValues.getValue(Attribute.HTTP_PROXY, HttpProxy.class);
    }

    @Override
    public final long getRequestId() {
        return startTime;
    }

    @Override
    public final NetRequest.ResponseBodyType getRespBodyType() {
        // Falls back to STRING, which makes NetResponseImpl decode the body as text.
        return requestValues.getValue(Attribute.RESP_BODY_TYPE, NetRequest.ResponseBodyType.class, ResponseBodyType.STRING);
    }

    @Override
    public final Set<String> getRespHeaders() {
        Set<String> respHeaders = requestValues.getValue(Attribute.RESP_HEADER_KEYS, Set.class);
        return respHeaders == null ? new HashSet<String>() : respHeaders;
    }

    @Override
    public final int getRetryNum() {
        // Defaults to 1, written by the RequestBuilder constructor, unless retryNum() changed it.
        return requestValues.getValue(Attribute.RETRY_NUM, Integer.TYPE);
    }

    @Override
    public final int getTimeOut() {
        // Defaults to 10000, written by the RequestBuilder constructor, unless timeOut() changed
        // it.
        return requestValues.getValue(Attribute.TIME_OUT, Integer.TYPE);
    }

    @Override
    public final String getUrl() {
        String url = requestValues.getValue(Attribute.URL, String.class);
        return TextUtils.isEmpty(url) ? "" : url;
    }

    @Override
    public final boolean isDebuggable() {
        // Debug state comes from the SDK context's options, not from the request map.
        return context.getOptions().isDebug();
    }

    /**
     * Collects all request settings in one KeyValues map that the built request then reads
     * directly; each setter returns this for chaining.
     */
    public static final class RequestBuilder implements NetRequest.Builder {

        private final KVMap.KeyValues values = new KVMap.KeyValues();
        private final SDKContext context;

        /**
         * The adapter is stored first, then the config options are copied in, and the timeout and
         * retry defaults are written last, after the copy.
         */
        public RequestBuilder(NetAdapter adapter, NetConfig.Options options, SDKContext context) {
            this.context = context;
            values.addValue(Attribute.ADAPTER, NetAdapter.class, adapter);
            values.copyFrom(options.data());
            // 10 * 1000 gives a default timeout value of 10000.
            values.addValue(Attribute.TIME_OUT, Integer.TYPE, 10 * 1000);
            values.addValue(Attribute.RETRY_NUM, Integer.TYPE, 1);
        }

        /**
         * Creates and stores an empty header map on first use, so later puts land in the map that
         * getHeaders returns.
         */
        private static Map<String, String> headersOf(KVMap.KeyValues keyValues) {
            if (keyValues.hasValue(Attribute.HEADERS)) {
                return keyValues.getValue(Attribute.HEADERS, Map.class);
            } else {
                Map<String, String> m;
                keyValues.addValue(Attribute.HEADERS, Map.class, m = new HashMap<>());
                return m;
            }
        }

        @Override
        public final Builder adapter(NetAdapter adapter) {
            values.addValue(Attribute.ADAPTER, NetAdapter.class, adapter);
            return this;
        }

        @Override
        public final Builder addProcessor(HttpProcessor processor) {
            // A null processor is ignored instead of being added to the list.
            if (processor == null) {
                return this;
            }
            List<HttpProcessor> memb;
            // The list is created and stored only on the first add; later adds append to that same
            // stored list.
            if (values.hasValue(NetRequest.Attribute.PROCESSORS)) {
                memb = values.getValue(Attribute.PROCESSORS, List.class);
            } else {
                values.addValue(Attribute.PROCESSORS, List.class, memb = new ArrayList<>());
            }
            memb.add(processor);
            return this;
        }

        @Override
        public final Builder header(String name, String value) {
            // An empty or null value drops the header, so gzip() and userAgent() never add blank
            // entries.
            if (TextUtils.isEmpty(value)) {
                return this;
            }
            Map<String, String> headers = headersOf(values);
            headers.put(name, value);
            return this;
        }

        @Override
        public final Builder header(Map<String, String> headers) {
            // A null map is ignored; otherwise entries are merged, and same-named headers take the
            // new values.
            if (headers == null) {
                return this;
            }
            Map<String, String> headerMemb = headersOf(values);
            headerMemb.putAll(headers);
            return this;
        }

        @Override
        public final NetRequest build() {
            // The request shares this builder's map, so one builder should back only one request
            // at a time.
            return new NetRequestImpl(this, context);
        }

        @Override
        public final KVMap.KeyValues data() {
            return values;
        }

        @Override
        public final Builder forceHttps(boolean force) {
            // This overrides the FORCE_HTTPS value copied from the config options for this request
            // only.
            values.addValue(NetConfig.Attribute.FORCE_HTTPS, Boolean.TYPE, force);
            return this;
        }

        @Override
        public final Builder gzip() {
            // Goes through header(), so it merges into any headers already set.
            header("Accept-Encoding", "gzip");
            return this;
        }

        @Override
        public final Builder httpProxy(HttpProxy proxy) {
            values.addValue(Attribute.HTTP_PROXY, HttpProxy.class, proxy);
            return this;
        }

        @Override
        public final Builder netMethod(NetMethod method) {
            // doRequest calls this again with its own argument, so the method passed to doRequest
            // is the one used.
            values.addValue(Attribute.METHOD, NetRequest.NetMethod.class, method);
            return this;
        }

        @Override
        public final Builder postData(byte[] data) {
            values.addValue(Attribute.POST_DATA, byte[].class, data);
            return this;
        }

        @Override
        public final Builder respHeaders(String... headers) {
            // Header names accumulate across calls into one stored set; duplicates collapse
            // because it is a set.
            Set<String> memb;
            if (values.hasValue(Attribute.RESP_HEADER_KEYS)) {
                memb = values.getValue(Attribute.RESP_HEADER_KEYS, Set.class);
            } else {
                values.addValue(Attribute.RESP_HEADER_KEYS, Set.class, memb = new HashSet<>());
            }
            memb.addAll(Arrays.asList(headers));
            return this;
        }


        @Override
        public final Builder responseBody(ResponseBodyType bodyType) {
            values.addValue(Attribute.RESP_BODY_TYPE, ResponseBodyType.class, bodyType);
            return this;
        }

        @Override
        public final Builder retryNum(int num) {
            values.addValue(Attribute.RETRY_NUM, Integer.TYPE, num);
            return this;
        }

        @Override
        public final Builder secretKey(String key) {
            values.addValue(NetConfig.Attribute.SECRET_TOKEN, String.class, key);
            return this;
        }

        @Override
        public final Builder timeOut(int timeOut) {
            values.addValue(Attribute.TIME_OUT, Integer.TYPE, timeOut);
            return this;
        }

        @Override
        public final Builder url(String url) {
            values.addValue(Attribute.URL, String.class, url);
            // The first URL set is kept as the original URL
            if (!values.hasValue(Attribute.ORIGINAL_URL)) {
                values.addValue(Attribute.ORIGINAL_URL, String.class, url);
            }
            return this;
        }

        @Override
        public final Builder userAgent(String ua) {
            // Empty user agents are skipped, leaving any earlier User-Agent header in place.
            if (!TextUtils.isEmpty(ua)) {
                header("User-Agent", ua);
            }
            return this;
        }
    }
}
