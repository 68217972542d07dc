/*
 * Describes a domain substitution. A builder records the domain to match and the domain to use
 * instead, and build produces a NetProxy that answers both getters from that builder. The NetProxy
 * keeps a reference to the builder instead of copying its fields, so setters called after build
 * change what it returns.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.net.NetProxy;

public final class NetProxyImpl implements NetProxy {

    public static final class NetProxyBuilderImpl implements NetProxy.Builder {

        private String domain;
        private String proxyDomain;

        private NetProxy create() {
            return new NetProxyImpl(this);
        }

        @Override
        public NetProxy.Builder domain(String domain) {
            this.domain = domain;
            return this;
        }

        @Override
        public NetProxy.Builder proxyDomain(String newDomain) {
            this.proxyDomain = newDomain;
            return this;
        }

        @Override
        public Object build() {
            return create();
        }
    }

    private final NetProxyBuilderImpl builder;

    public NetProxyImpl(NetProxyBuilderImpl builder) {
        this.builder = builder;
    }

    @Override
    public String getDomain() {
        // Either value is null if its setter was never called on the builder.
        return builder.domain;
    }

    @Override
    public String getProxyDomain() {
        return builder.proxyDomain;
    }
}
