package com.alibaba.sdk.android.oss;

/** Stand-in (see OSSClient): the upload could not reach the service. */
public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
