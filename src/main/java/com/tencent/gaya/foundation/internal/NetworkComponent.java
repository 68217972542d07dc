/*
 * Network service component that keeps NetConfig options in step with the business options of its
 * SDK context and hands out request builders bound to one NetUrlAdapter. onCreated creates the
 * adapter and reads the context, and onBizContextChange reads it again. newBuilder and doRequest
 * rely on onCreated having run first, because adapter and options are only set there, through
 * applyContext.
 */
package com.tencent.gaya.foundation.internal;

import android.os.Bundle;

import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.gaya.foundation.api.comps.service.net.NetAdapter;
import com.tencent.gaya.foundation.api.comps.service.net.NetConfig;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.net.processor.HttpProcessor;
import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.StatelessComponent;
import com.tencent.gaya.framework.annotation.SDKCompRefer;

import java.util.Map;

@SDKCompRefer(
        interfaceCls = SDKNetwork.class,
        optionsClasses = NetOptions.class,
        builderClasses = {
                NetProxyImpl.NetProxyBuilderImpl.class, NetFlowImpl.NetFlowBuilderImpl.class
        }
)
public class NetworkComponent extends StatelessComponent implements SDKNetwork {

    // Kept as one object across context changes; later changes are copied into it rather than
    // replacing it.
    private NetConfig.Options options;

    private SDKContext context;

    private NetAdapter adapter;

    // Rebuilds the network options from the business options of the given context
    private void applyContext(SDKContext context) {
        this.context = context;
        BizOptions bizOptions = context.getOptions();

        String secretKey = bizOptions.getStringValue(NetConfig.Attribute.SECRET_TOKEN);
        boolean forceHttps = bizOptions.getBoolValue(NetConfig.Attribute.FORCE_HTTPS);
        HttpProcessor[] processors = bizOptions.getValue(NetConfig.Attribute.PROCESSORS, HttpProcessor[].class);

        Bundle argments = bizOptions.getValue(NetConfig.Attribute.ARGUMENTS, Bundle.class);
        Map<String, String> netFlowRules = bizOptions.getValue(NetConfig.Attribute.FLOW_RULES, Map.class);

        // Settings left out of the business options are still passed through to the builder as
        // read, for example a null secret key or processor array.
        NetConfig.Options targetOptions = NetConfig.Companion.newOptions()
                .secretKey(secretKey)
                .forceHttps(forceHttps)
                .processors(processors)
                .arguments(argments)
                ;

        if (netFlowRules != null) {
            for (Map.Entry<String, String> flowRules : netFlowRules.entrySet()) {
                targetOptions.addNetFlowRule(flowRules.getKey(), flowRules.getValue());
            }
        }

        // Copying into the existing options, instead of swapping the reference, keeps the same
        // Options instance for later newBuilder calls.
        if (this.options != null) {
            this.options.data().copyFrom(targetOptions.data());
        } else {
            this.options = targetOptions;
        }

    }

    @Override
    public NetResponse doRequest(NetRequest request) {
        // Bypasses the request's own ADAPTER value and always connects through this component's
        // adapter.
        return adapter.doConnect(request);
    }

    @Override
    public NetRequest.Builder newBuilder() {
        // Each builder starts from the component's adapter, current options and context, which
        // applyContext must already have set.
        return new NetRequestImpl.RequestBuilder(adapter, options, context);
    }

    @Override
    public void onBizContextChange(SDKContext context) {
        super.onBizContextChange(context);
        applyContext(context);
    }

    @Override
    public void onCreated(SDKContext context) {
        super.onCreated(context);
        // The adapter is created once per component; a later context change reuses it.
        this.adapter = new NetUrlAdapter();
        applyContext(context);
    }

}
