/*
 * Serializable holder for a link with an integer app type, a URL and a token, all passed in
 * through the constructor. The app type and the URL can be changed afterwards, but the token
 * cannot.
 */
package app.model;

import java.io.Serializable;

/**
 * 功能描述：免登陆跳转链接
 */

public final class AppLink implements Serializable {
    private int appType;
    @org.jetbrains.annotations.Nullable
    private String url;
    /**
     * The token is final and has no setter, so it keeps its constructed value, null included, for
     * the life of the object.
     */
    @org.jetbrains.annotations.Nullable
    private final String ssoToken;

    public AppLink(int appType, @org.jetbrains.annotations.Nullable String url, @org.jetbrains.annotations.Nullable String ssoToken) {
        this.appType = appType;
        this.url = url;
        this.ssoToken = ssoToken;
    }

    public final int getAppType() {
        return this.appType;
    }

    @org.jetbrains.annotations.Nullable
    public final String getSsoToken() {
        return this.ssoToken;
    }

    @org.jetbrains.annotations.Nullable
    public final String getUrl() {
        return this.url;
    }

    public final void setAppType(int appType) {
        this.appType = appType;
    }

    public final void setUrl(@org.jetbrains.annotations.Nullable String url) {
        this.url = url;
    }
}
