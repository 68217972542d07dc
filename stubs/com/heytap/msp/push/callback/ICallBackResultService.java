package com.heytap.msp.push.callback;

/** Stand-in for OPPO's ICallBackResultService (see com.heytap.msp.push.HeytapPushManager): results of its calls. */
public interface ICallBackResultService {

    void onRegister(int code, String registerId, String packageName, String miniPackageName);

    void onUnRegister(int code, String packageName, String miniPackageName);

    void onSetPushTime(int code, String result);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int errorCode, String message, String packageName, String miniPackageName);
}
