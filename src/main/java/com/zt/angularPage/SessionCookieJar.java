package com.zt.angularPage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Holds only the most recent response's cookies and sends them with every request, whatever the
 * host.
 */
public class SessionCookieJar implements CookieJar {
    private List<Cookie> cookies;

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        if (cookies != null)
            return cookies;
        return new ArrayList<Cookie>();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Each response replaces the whole list rather than merging into it.
        this.cookies = cookies;
    }
}
