/*
 * Holds one proxy setting that works in one of two modes, chosen by the forward flag. In forward
 * mode it hands out a java.net.Proxy for the connection to go through. Otherwise it hands out a
 * URL that replaces the request target. Each getter returns a neutral value in the mode it does
 * not serve.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.net.HttpProxy;

import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public final class HttpProxyImpl implements HttpProxy {

    private final Proxy forwardProxy;
    private final String proxyUrl;
    private final boolean forward;

    public HttpProxyImpl(Proxy proxy, String proxyUrl, boolean forward) {
        this.forwardProxy = proxy;
        this.proxyUrl = proxyUrl;
        this.forward = forward;
    }

    private Proxy getProxy() {
        return forwardProxy;
    }

    private String getUrl() {
        return proxyUrl;
    }

    private boolean isForward() {
        return forward;
    }

    @Override
    public Proxy getForwardProxy() {
        // When forward is false, Proxy.NO_PROXY is returned, so the result can go straight to
        // URL.openConnection.
        if (forward) return forwardProxy;
        return Proxy.NO_PROXY;
    }

    @Override
    public URL getProxyURL() throws MalformedURLException {
        // A new URL is parsed from proxyUrl on each call in non-forward mode; in forward mode null
        // tells the caller to keep the request URL.
        if (!forward) {
            return new URL(proxyUrl);
        }
        return null;
    }

    @Override
    public String toString() {
        return "HttpProxyImpl{" +
                "mProxy=" + forwardProxy +
                ", mProxyUrl='" + proxyUrl + '\'' +
                ", mIsForward=" + forward +
                '}';
    }
}
