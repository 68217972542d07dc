/*
 * Accumulates network configuration as typed entries in a KVMap.KeyValues, which data() hands out
 * for the network service to read. Each setter writes one NetConfig.Attribute and returns this for
 * chaining. Forced HTTPS starts out true and changes only through forceHttps.
 */
package com.tencent.gaya.foundation.internal;

import android.os.Bundle;

import com.tencent.gaya.foundation.api.comps.service.net.NetConfig;
import com.tencent.gaya.foundation.api.comps.service.net.processor.HttpProcessor;
import com.tencent.gaya.framework.tools.KVMap;

import java.util.HashMap;
import java.util.Map;

public final class NetOptions implements NetConfig.Options {

    private final KVMap.KeyValues values = new KVMap.KeyValues();
    /**
     * One shared map gathers every flow rule, so the FLOW_RULES attribute holds all rules added so
     * far, not just the latest.
     */
    private final Map<String, String> flowRules = new HashMap<>();

    private NetOptions() {
        values.addValue(NetConfig.Attribute.FORCE_HTTPS, boolean.class, true);
    }

    @Override
    public NetConfig.Options processors(HttpProcessor... processors) {
        values.addValue(NetConfig.Attribute.PROCESSORS, HttpProcessor[].class, processors);
        return this;
    }

    @Override
    public NetConfig.Options addNetFlowRule(String srcStarName, String targetStarName) {
        // A repeated source name replaces its target; the same map is then stored again under
        // FLOW_RULES after each put.
        flowRules.put(srcStarName, targetStarName);
        values.addValue(NetConfig.Attribute.FLOW_RULES, Map.class, flowRules);
        return this;
    }

    @Override
    public NetConfig.Options forceHttps(boolean forceHttps) {
        values.addValue(NetConfig.Attribute.FORCE_HTTPS, boolean.class, forceHttps);
        return this;
    }

    @Override
    public NetConfig.Options secretKey(String secretKey) {
        values.addValue(NetConfig.Attribute.SECRET_TOKEN, String.class, secretKey);
        return this;
    }

    @Override
    public KVMap.KeyValues data() {
        return values;
    }

    @Override
    public NetConfig.Options arguments(Bundle arguments) {
        // A null bundle writes nothing, so no ARGUMENTS entry is created for it.
        if (null != arguments) {
            values.addValue(NetConfig.Attribute.ARGUMENTS, Bundle.class, arguments);
        }

        return this;
    }
}
