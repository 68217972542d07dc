package com.tencent.trackx.api;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): the outcome of an init, its code a
 * {@link com.tencent.trackx.api.model.NetworkStatus} code.
 */
public class InitResult {

    private final long code;
    private final String message;
    private final String suid;

    public InitResult(long code, String message, String suid) {
        this.code = code;
        this.message = message;
        this.suid = suid;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSuid() {
        return suid;
    }
}
