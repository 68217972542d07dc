package cn.talverio.zti.biz.ui.transfer.web;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

// Keeps the cookies of all responses in memory and sends each request those that match its URL
public class MemoryCookieJar implements CookieJar {
    private final List<Cookie> cookies = new ArrayList<Cookie>();

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<Cookie>();
        for (Cookie cookie : cookies)
            if (cookie.matches(url))
                matching.add(cookie);
        return matching;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A new cookie replaces the one with the same name, domain and path; an expired one only removes it.
        for (Cookie cookie : cookies) {
            for (Iterator<Cookie> it = this.cookies.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path()))
                    it.remove();
            }
            if (cookie.expiresAt() > System.currentTimeMillis())
                this.cookies.add(cookie);
        }
    }
}
