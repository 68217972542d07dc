package com.alibaba.sdk.android.oss;

/** Stand-in (see OSSClient): the client settings, left at their defaults. */
public class ClientConfiguration {
}
