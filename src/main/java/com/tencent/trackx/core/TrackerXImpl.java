/*
 * Implements the tracking SDK entry point. init builds the SDK business object from the caller's
 * InitConfig, fills in a missing app key and device id, stores the completed config and starts
 * token authentication. The token arrives asynchronously through AuthenticationManager and stays
 * empty until then. Other code reads the config, token and signed identity block through
 * getInitConfig, getToken and createRequestCommonInfo. querier, tracer and startAuth use the
 * business object built in init, so init must have passed the privacy check before any of them is
 * called.
 */
package com.tencent.trackx.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.models.SDKInfo;
import com.tencent.gaya.foundation.api.comps.models.info.InfoSDK;
import com.tencent.gaya.foundation.api.comps.tools.SDKAndroidTools;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.foundation.api.comps.tools.logger.LogTags;
import com.tencent.gaya.foundation.api.comps.tools.logger.Logger;
import com.tencent.gaya.framework.SDKBizObject;
import com.tencent.gaya.framework.SDKOptions;
import com.tencent.gaya.framework.tools.ReflectTool;
import com.tencent.trackx.api.InitCallback;
import com.tencent.trackx.api.InitConfig;
import com.tencent.trackx.api.TrackerX;
import com.tencent.trackx.api.TrackerXCreator;
import com.tencent.trackx.api.query.Querier;
import com.tencent.trackx.api.trace.TerminalOptions;
import com.tencent.trackx.api.trace.Tracer;
import com.tencent.trackx.core.auth.AuthenticationManager;
import com.tencent.trackx.core.protocol.TokenRequestProto;
import com.tencent.trackx.core.querier.QuerierImpl;
import com.tencent.trackx.core.trace.TracerImpl;
import com.tencent.trackx.core.utils.CryptoUtils;

public class TrackerXImpl implements TrackerX {
    /**
     * Used both as the fr field of each common request block and as an input to that block's
     * signature.
     */
    public static final String SDK_NAME = "track_sdk_android";
    private static final int BIZ_TYPE = 7;
    private final Context context;
    /**
     * Assigned only in init; querier, tracer, startAuth and createRequestCommonInfo dereference
     * it, so calling them before a successful init throws NullPointerException.
     */
    private SDKBizObject bizObject;
    private SDKLog log;
    private InitConfig initConfig;
    /**
     * Empty until the token callback, which runs through runOnMainThread, stores the server token.
     */
    private String token = "";
    private Querier querier;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    public TrackerXImpl(Context context) {
        this.context = context;
    }


    /**
     * Builds the identity block attached to requests. The nonce is the current time in
     * milliseconds as text. The signature covers device id, secret key, package, SDK version, SDK
     * name and that nonce. The secret key is only an input to the signature and is not set on the
     * message. Reads initConfig, so it must run after init has stored the completed config.
     */
    public TokenRequestProto.RequestCommonInfo createRequestCommonInfo() {
        SDKInfo sdkInfo = bizObject.getBizContext().getComponent(SDKInfo.class);
        final String deviceId = initConfig.getDeviceId();
        final String secretKey = initConfig.getSecretKey();
        final String packageName = sdkInfo.getAppPackage();
        final String version = sdkInfo.getSdkVersion();
        final String nonce = String.valueOf(System.currentTimeMillis());
        final String signature = CryptoUtils.buildSignature(deviceId, secretKey, packageName, version, SDK_NAME, nonce);

        return TokenRequestProto.RequestCommonInfo.newBuilder()
                .setImei(deviceId)
                .setPName(packageName)
                .setVersion(version)
                .setFr(SDK_NAME)
                .setNonce(nonce)
                .setSignature(signature)
                .setCEncodeType(TokenRequestProto.EncodeType.NONE)
                .build();
    }

    @Override
    public void init(InitConfig initConfig, InitCallback callback) {
        // Without privacy consent init returns silently: nothing is built and the callback is
        // never invoked.
        if (!TrackerXCreator.isUserAgreedPrivacy()) {
            return;
        }
        if (initConfig == null) {
            throw new RuntimeException("InitConfig must not be null");
        }

        // A debuggable config selects debug mode, debug logging and log caching to file; otherwise
        // all three are off.
        bizObject = new SDKBizObject(context,
                SDKOptions.GlobalOptions.create().mode(initConfig.isDebuggable() ? SDKOptions.SDKMode.MODE_DEBUG : SDKOptions.SDKMode.MODE_RELEASE),
                SDKOptions.BizOptionsBuilder.create(BIZ_TYPE)
                        .infoOptions(SDKInfo.Companion.newOptions().buildInfo(BuildInfo.VERSION_NAME,
                                BuildInfo.VERSION_CODE, BuildInfo.BUILD_TYPE, ""))
                        .loggerOptions(Logger.Companion.newOptions().debuggable(initConfig.isDebuggable())
                                .cache2file(initConfig.isDebuggable(),
                                        "", LogTags.SDK.name()))
        );
        log = bizObject.getBizContext().getComponent(SDKLog.class);
        // An empty app key is replaced by the manifest meta-data value; InitConfig is rebuilt
        // rather than changed, so the local variable is reassigned.
        if (TextUtils.isEmpty(initConfig.getAppKey())) {
            final String appKey = SDKAndroidTools.readManifestMetaData(context, "TencentMapSDK");
            initConfig = InitConfig.newBuilder(initConfig).appKey(appKey).build();
            log.w("config app key empty");
        }
        // First source for a missing device id is an optional navigation location class found by
        // reflection; if it is absent, throws or returns empty, the next block supplies the id.
        if (TextUtils.isEmpty(initConfig.getDeviceId())) {
            final ClassLoader cl = TrackerXImpl.class.getClassLoader();
            final Class<?> naviLocationClz = ReflectTool.findClass("com.tencent.trackx.support.nav.loc.TrackerXNavLocation", cl);
            if (naviLocationClz != null) {
                log.d("naviLocationClz not null");
                try {
                    final String navDeviceId = (String) ReflectTool.invokeMethod(naviLocationClz, "getNavId", new Class[]{Context.class}, new Object[]{context});
                    if (!TextUtils.isEmpty(navDeviceId)) {
                        log.d("navDeviceId not null: " + navDeviceId);
                        initConfig = InitConfig.newBuilder(initConfig).deviceId(navDeviceId).build();
                    }
                } catch (Exception e) {
                    log.e("invokeMethod getNavId failure", e);
                }
            }
        }
        // Fallback order is DUID, then SUID when the DUID is empty. Only in this branch is the
        // chosen id also passed to the optional standard location class, so both use the same id.
        if (TextUtils.isEmpty(initConfig.getDeviceId())) {
            final InfoSDK sdkInfo = bizObject.getBizContext().getComponent(SDKInfo.class);
            String deviceId = sdkInfo.getSdkDUID(true);
            log.d("gaya getSdkDUID: " + deviceId);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = sdkInfo.getSdkSUID();
                log.d("gaya getSdkSUID: " + deviceId);
            }
            initConfig = InitConfig.newBuilder(initConfig).deviceId(deviceId).build();

            final ClassLoader cl = TrackerXImpl.class.getClassLoader();
            final Class<?> locationClz = ReflectTool.findClass("com.tencent.trackx.support.std.loc.TrackerXStandardLocation", cl);
            if (locationClz != null) {
                log.d("set location deviceId: " + deviceId);
                try {
                    ReflectTool.invokeMethod(locationClz, "setDeviceId", new Class[]{String.class, Context.class}, new Object[]{deviceId, context});
                } catch (Exception e) {
                    log.e("invokeMethod setDeviceId failure", e);
                }
            }
        }

        // The field is written only after all fallbacks, so later readers see the completed
        // config.
        this.initConfig = initConfig;
        log.w("app key: " + this.initConfig.getAppKey());
        log.w("device id: " + this.initConfig.getDeviceId());
        // Authentication runs asynchronously; init returns before the token or the init result
        // arrives.
        startAuth(callback);
    }

    @Override
    public Querier querier() {
        // Created on first call and reused afterwards.
        if (querier == null) {
            querier = new QuerierImpl(this, bizObject.getBizContext());
        }
        return querier;
    }

    /**
     * Each call creates a new AuthenticationManager and queues a new token job; the callback
     * stores the token so getToken returns it afterwards.
     */
    public void startAuth(InitCallback initCallback) {
        new AuthenticationManager(this, bizObject.getBizContext(), initCallback)
                .requestToken(new AuthenticationManager.TokenCallback() {
                    @Override
                    public void onToken(final String token) {
                        TrackerXImpl.this.token = token;
                        log.d("get token success");
                    }
                });
    }

    public String getToken() {
        return token;
    }

    /**
     * Runs inline when already on the main thread, keeping order with the caller; otherwise posts
     * to the main looper's queue. A null runnable is ignored.
     */
    public void runOnMainThread(Runnable runnable) {
        if (runnable == null) return;
        final Thread ct = Thread.currentThread();
        final Thread mt = Looper.getMainLooper().getThread();
        if (ct == mt) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Always posts, even from the main thread; the delay is in milliseconds, as for
     * Handler.postDelayed.
     */
    public void runDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }

    @Override
    public Tracer tracer(TerminalOptions options) {
        // Returns a new TracerImpl on every call, unlike querier, which is cached.
        return new TracerImpl(this, bizObject.getBizContext(), options);
    }

}
