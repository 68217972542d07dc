package com.tencent.trackx.api.model;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): the result codes of its calls.
 */
public enum NetworkStatus {
    OK(0, "ok"),
    PRIVACY_NOT_AGREED(1, "user has not agreed to the privacy policy"),
    KEY_MISSING(2, "app key or secret key missing");

    private final long code;
    private final String message;

    NetworkStatus(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
