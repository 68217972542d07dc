package app.model;

import java.io.Serializable;

/**
 * 功能描述：免登陆跳转链接
 */

public final class AppLink implements Serializable {
    /**
     * The ssoToken is final and has no setter; it stays fixed after construction, while appType
     * and url can change.
     */
    private int appType;
    @a4.e_2
    private String url;
    @a4.e_2
    private final String ssoToken;

    public AppLink(int appType, @a4.e_2 String url, @a4.e_2 String ssoToken) {
        this.appType = appType;
        this.url = url;
        // Set only here; later changes to url do not touch it.
        this.ssoToken = ssoToken;
    }

    public final int getAppType() {
        return this.appType;
    }

    @a4.e_2
    public final String getSsoToken() {
        return this.ssoToken;
    }

    @a4.e_2
    public final String getUrl() {
        return this.url;
    }

    public final void setAppType(int appType) {
        this.appType = appType;
    }

    public final void setUrl(@a4.e_2 String url) {
        this.url = url;
    }
}
