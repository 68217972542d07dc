package com.alibaba.sdk.android.oss.model;

/** Stand-in (see OSSClient): a finished upload. */
public class PutObjectResult {
}
