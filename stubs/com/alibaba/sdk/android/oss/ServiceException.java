package com.alibaba.sdk.android.oss;

/** Stand-in (see OSSClient): the service refused the upload with this HTTP status and message. */
public class ServiceException extends Exception {
    private final int statusCode;

    public ServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public String getErrorCode() {
        return String.valueOf(statusCode);
    }

    public String getRequestId() {
        return "";
    }

    public String getHostId() {
        return "";
    }

    public String getRawMessage() {
        return getMessage();
    }
}
