package com.hihonor.push.sdk;

/** Stand-in for Honor's HonorPushCallback (see {@link HonorPushClient}). */
public interface HonorPushCallback<T> {

    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
