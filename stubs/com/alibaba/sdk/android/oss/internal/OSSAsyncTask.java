package com.alibaba.sdk.android.oss.internal;

import okhttp3.Call;

/** Stand-in (see OSSClient): a running upload, which can be cancelled. */
public class OSSAsyncTask<T> {
    public final Call call;

    public OSSAsyncTask(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }
}
