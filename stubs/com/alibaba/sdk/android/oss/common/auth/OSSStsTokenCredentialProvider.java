package com.alibaba.sdk.android.oss.common.auth;

/** Stand-in (see OSSClient): the STS credential an upload is signed with; the token goes along as a header. */
public class OSSStsTokenCredentialProvider {
    private final String securityToken;

    public OSSStsTokenCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        this.securityToken = securityToken;
    }

    public String getSecurityToken() {
        return securityToken == null ? "" : securityToken;
    }
}
