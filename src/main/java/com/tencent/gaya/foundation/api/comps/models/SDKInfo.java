/*
 * Declares an info component combining app, device and SDK information, registered through SDKComp
 * as a singleton, non-global component. Callers get its Options from Companion.newOptions, which
 * asks OpenSDK for a key-value options object typed as Options, and then fill in the build info.
 * Attribute supplies the keys for those values.
 */
package com.tencent.gaya.foundation.api.comps.models;

import com.tencent.gaya.foundation.api.comps.models.info.InfoApp;
import com.tencent.gaya.foundation.api.comps.models.info.InfoDevice;
import com.tencent.gaya.foundation.api.comps.models.info.InfoSDK;
import com.tencent.gaya.framework.Component;
import com.tencent.gaya.framework.OpenSDK;
import com.tencent.gaya.framework.annotation.SDKComp;
import com.tencent.gaya.framework.interfaces.IKVOptions;
import com.tencent.gaya.framework.tools.KVMap;
import com.tencent.gaya.framework.tools.Streams;

@SDKComp(module = "models_info", referClsPrefix = "foundation.internal", global = false, singleton = true)
public interface SDKInfo extends InfoApp, InfoDevice, InfoSDK, Component {

    String TAG = "SDK.FDA.INFO";

    void setDuidCallback(Streams.Callback<String> callback);

    interface Options extends IKVOptions {

        Options buildInfo(String versionName, int versionCode, String flavor, String buildType);

        enum Attribute implements KVMap.KVAttributes {
            VERSION_NAME,
            VERSION_CODE,
            FLAVOR,
            BUILD_TYPE;

            @Override
            public final String keyName() {
                // Keys are qualified by the enum's binary class name, so VERSION_NAME becomes that
                // name, with $ separating the nested classes, followed by "#VERSION_NAME". This
                // keeps the keys apart from same-named constants in other enums.
                return Attribute.class.getName() + "#" + name();
            }
        }
    }

    class Companion {
        public static Options newOptions() {
            return OpenSDK.newKVOptions(0, SDKInfo.class, Options.class);
        }
    }

}
