/*
 * Collects source-to-target star name rules through a builder and exposes them as a map. build
 * wraps the builder itself rather than copying it, so the finished NetFlow reads the builder's map
 * directly and also sees rules added after build.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.net.NetFlow;

import java.util.HashMap;
import java.util.Map;

public final class NetFlowImpl implements NetFlow {

    public static final class NetFlowBuilderImpl implements NetFlow.Builder {

        private Map<String, String> rules;

        private NetFlow create() {
            return new NetFlowImpl(this);
        }

        @Override
        public NetFlow.Builder addRule(String srcStarName, String targetStarName) {

            // The map is created on the first rule; a repeated source name overwrites its earlier
            // target.
            if (null == rules) {
                rules = new HashMap<>();
            }

            rules.put(srcStarName, targetStarName);

            return this;
        }

        @Override
        public Object build() {
            return create();
        }
    }

    private final NetFlowBuilderImpl builder;

    public NetFlowImpl(NetFlowBuilderImpl builder) {
        this.builder = builder;
    }

    @Override
    public Map<String, String> getNetFlowRuleMap() {

        // With a builder that never received a rule this returns null; the empty map is returned
        // only for a null builder.
        return null != builder ? builder.rules : new HashMap<String, String>();
    }
}
