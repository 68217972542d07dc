package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.processor.RequestProcessor;

public final class HttpsRedirectProcessor implements RequestProcessor {

    public static HttpsRedirectProcessor create(boolean onlyHttps) {
        return new HttpsRedirectProcessor(onlyHttps);
    }

    private final boolean enableHttps;

    private HttpsRedirectProcessor(boolean flag) {
        enableHttps = flag;
    }

    @Override
    public void onRequest(NetRequest request) {

        if (enableHttps) {

            String url = request.getUrl();
            if (url.startsWith("http://")) {
                url = url.replaceFirst("http://", "https://");
            }

            // The URL is written back through the builder even when it was already https.
            request.getBuilder().url(url);
        }
    }
}
