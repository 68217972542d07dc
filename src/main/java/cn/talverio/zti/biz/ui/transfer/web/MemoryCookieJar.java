package cn.talverio.zti.biz.ui.transfer.web;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

// Keeps the cookies of the last response in memory and sends them with every request
public class MemoryCookieJar implements CookieJar {
    private List<Cookie> cookies;

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Cookies are not filtered by URL, so every host receives the last saved list.
        if (cookies != null)
            return cookies;
        return new ArrayList<Cookie>();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // The newest response's list replaces earlier cookies instead of merging with them.
        this.cookies = cookies;
    }
}
