/*
 * Covers the in-app web screen and the HTTP client behind it. The first test launches the screen
 * for a third-party address through its launcher, waits until a web view is put into the
 * container, and checks the page that was loaded and the cookie stored for it. The second test
 * works directly on the cookie jar of the client from HttpClientHolder, with no screen involved.
 */
package cn.talverio.zti.biz.ui.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.transfer.page.TransferWebActivity;
import cn.talverio.zti.biz.ui.transfer.web.HttpClientHolder;

import com.talverio.zti.biz.R;

import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The in-app web page: a third-party page opens with its SSO token. */
@RunWith(RobolectricTestRunner.class)
public class TransferWebTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/work");
    }

    @Test
    public void aThirdPartyPageOpensSignedInWithItsToken() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startThird only records the intent on the caller; the screen is built from that intent
        // on the next lines.
        TransferWebActivity.launcher.startThird(caller, "http://127.0.0.1:18089/oa");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        TransferWebActivity screen = Robolectric.buildActivity(TransferWebActivity.class, intent).setup().get();
        FrameLayout container = screen.findViewById(R.id.fragment);
        // The web content is attached after loading, so the container is polled, for about five
        // seconds at most, until it has a child.
        for (int i = 0; i < 250 && container.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The WebView sits one level down: the container's first child is a FrameLayout whose
        // first child is the WebView.
        WebView web = (WebView) ((FrameLayout) container.getChildAt(0)).getChildAt(0);
        // The loaded URL differs from the launch address: the test expects the index page under
        // that path.
        assertEquals("http://127.0.0.1:18089/oa/index.html", shadowOf(web).getLastLoadedUrl());
        // The token is read back through CookieManager for the loaded page's URL, the store a
        // WebView takes its cookies from.
        assertTrue(CookieManager.getInstance().getCookie("http://127.0.0.1:18089/oa/index.html").contains("ssoToken=sso-7f3a"));
    }

    @Test
    public void theWebClientSendsEachHostOnlyItsOwnCookiesAndKeepsEarlierOnes() {
        // The jar is taken from the client that HttpClientHolder returns, not built by the test.
        CookieJar jar = HttpClientHolder.getClient().cookieJar();
        HttpUrl first = HttpUrl.parse("http://first.example.com/");
        jar.saveFromResponse(first, Collections.singletonList(Cookie.parse(first, "session=s1")));
        // A second save for the same host under a different cookie name adds to what is kept
        // instead of replacing it, so two cookies come back.
        jar.saveFromResponse(first, Collections.singletonList(Cookie.parse(first, "lang=zh")));
        assertEquals(2, jar.loadForRequest(first).size());
        // A different host gets none of the first host's cookies.
        assertTrue(jar.loadForRequest(HttpUrl.parse("http://second.example.com/")).isEmpty());
    }
}
