/*
 * Starts the app's launcher activity against a canned backend at a local address. It drives the
 * activity's web tabs through simulated JavaScript alerts, whose messages are bang-separated
 * commands for the native side. launch() resolves the launcher from the package manager, and tab()
 * clicks a tab button and returns the visible fragment. Tests then poll the main looper for the
 * activity a command starts. Further tests cover the double-press exit, the tabs' cookie jar, a
 * document copied and opened through a content provider, and a screenshot drawn into a PNG.
 */
package com.zt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtatro.data.AppConfig;
import com.zt.App;
import com.zt.R;
import com.zt.angularPage.H5BaseFragment;
import com.zt.angularPage.HttpClientFactory;
import com.zt.reportManage.ReportManageJqueryMobileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.TestBackend;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * ZT's start: the Application from the manifest, the launcher's main screen with its web tabs, a
 * page command opening its native screen, and the exit on Back. The start test also prints the
 * texts on screen and writes target/zt-start.png (README "Start ZT").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Must equal what the App reports as its server URL; every tab URL begins with it.
     */
    private static final String SERVER = "http://127.0.0.1:18089";
    /**
     * Registered in the mime map so the viewer intent gets this type for .docx.
     */
    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private App app;

    @Before
    public void setUp() throws Exception {
        TestBackend.use("com/zt/start");
        app = (App) RuntimeEnvironment.getApplication();
    }

    private MainActivity launch() throws Exception {
        // Taken from the manifest rather than named, so the test follows whichever activity
        // launches. asSubclass throws unless that activity extends MainActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends MainActivity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        // Runs what setup posted, such as the first tab's page load.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private H5BaseFragment tab(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first visible fragment counts as the current tab; anything other than an
        // H5BaseFragment fails the cast.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return (H5BaseFragment) f;
            }
        }
        throw new AssertionError("no tab shown");
    }

    @Test
    public void startShowsTheMainScreenWithItsTabs() throws Exception {
        assertEquals(SERVER, app.getServerUrl());
        MainActivity activity = launch();
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("ZT on screen: " + texts);
        // The four tab labels must be among the visible texts.
        assertTrue(texts.containsAll(java.util.Arrays.asList("经营", "办公", "项目", "我的")));
        // The first tab is found by its tag without a click, since it is shown at start.
        H5BaseFragment cost = (H5BaseFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
        assertEquals(SERVER + "/PadIP/#/marketmain2021", shadowOf(cost.getWebView()).getLastLoadedUrl());
        screenshot(activity, new File("target/zt-start.png"));

        H5BaseFragment personal = tab(activity, R.id.tab_personal);
        assertEquals(SERVER + "/PadIP/#/personal-2021", shadowOf(personal.getWebView()).getLastLoadedUrl());
        assertTrue(tab(activity, R.id.tab_office) instanceof com.zt.angularPage.NewOAFragment);
        H5BaseFragment projects = tab(activity, R.id.tab_pm);
        assertEquals(SERVER + "/PadIP/#/pm", shadowOf(projects.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void projectsPageOpensTheAreaChecks() throws Exception {
        // Set before launch; the web-page test below shows the phone arriving as userId.
        AppConfig.setPhone("13900000001");
        MainActivity activity = launch();
        WebView page = tab(activity, R.id.tab_pm).getWebView();
        // onJsAlert is called directly, as the page's alert would call it. The message is the
        // command, and its parts are separated by !.
        shadowOf(page).getWebChromeClient().onJsAlert(page, SERVER + "/PadIP/#/pm", "pm!areaProjectcheck!ZTJS01!一公司",
                new JsResult(result -> { }));
        Intent next = null;
        // The screen is started only after work outside the main looper, so the loop polls up to
        // 100 times at 50 ms.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(com.zt.pm2x.projectcheck.MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ZTJS01", next.getStringExtra("orgId"));
        // The session from the start fixture is stored by the time the screen opens.
        assertEquals("zt-session-1", AppConfig.getToken());
    }

    @Test
    public void projectsPageOpensTheWebPageOfAnEmptyTitle() throws Exception {
        AppConfig.setPhone("13900000001");
        MainActivity activity = launch();
        WebView page = tab(activity, R.id.tab_pm).getWebView();
        // an empty title is the last part, which split drops, so seven parts arrive
        shadowOf(page).getWebChromeClient().onJsAlert(page, SERVER + "/PadIP/#/pm", "pm!ZHWebPage!2!ORG9!x!tk7!王五!",
                new JsResult(result -> { }));
        // Started at once, with no polling, unlike the native commands.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.talverio.zti.ACTION_VIEW_WEB", web.getAction());
        // The parts land in the query: tk7 as token, ORG9 as organizeId, 2 as type, the name
        // percent-encoded as UTF-8, and the stored phone as userId.
        assertEquals("http://org.portal.example/#/sso?token=tk7&organizeId=ORG9&type=2&userName=%E7%8E%8B%E4%BA%94&userId=13900000001",
                web.getStringExtra("url"));
    }

    @Test
    public void pageCommandOpensItsNativeScreen() throws Exception {
        AppConfig.setPhone("13900000001");
        MainActivity activity = launch();
        WebView page = tab(activity, R.id.tab_personal).getWebView();
        shadowOf(page).getWebChromeClient().onJsAlert(page, SERVER + "/PadIP/#/personal-2021", "personal!report",
                new JsResult(result -> { }));
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ReportManageJqueryMobileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zt-session-1", AppConfig.getToken());
    }

    @Test
    public void pageOpensADocumentInItsViewer() throws Exception {
        // Registers the docx type so the viewer's mime lookup finds it.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("docx", DOCX);
        MainActivity activity = launch();
        WebView page = tab(activity, R.id.tab_personal).getWebView();
        shadowOf(page).getWebChromeClient().onJsAlert(page, SERVER + "/PadIP/#/personal-2021",
                "openOffice!" + SERVER + "/temp/7.docx", new JsResult(result -> { }));
        Intent viewer = null;
        for (int i = 0; i < 100 && viewer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            viewer = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(DOCX, viewer.getType());
        // The file is copied under documents/ in the app's external files dir and offered through
        // the com.zt.pre.provider authority.
        assertEquals("content://com.zt.pre.provider/files/documents/7.docx", viewer.getData().toString());
        File copy = new File(app.getExternalFilesDir(null), "documents/7.docx");
        // The copy must hold the fixture's body for /temp/7.docx byte for byte.
        assertEquals("the report", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
    }

    @Test
    public void exitTakesASecondPress() throws Exception {
        MainActivity activity = launch();
        // The first press only shows the toast; the second one finishes.
        activity.handleExitPress();
        assertEquals(app.getString(R.string.zt_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.handleExitPress();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTabsClientSendsEachHostOnlyItsOwnCookiesAndKeepsEarlierOnes() {
        // The shared client whose jar the tabs' requests use.
        CookieJar jar = HttpClientFactory.getClient().cookieJar();
        HttpUrl first = HttpUrl.parse("http://first.example.com/");
        jar.saveFromResponse(first, Collections.singletonList(Cookie.parse(first, "session=s1")));
        // A second save for the same host adds to the first cookie instead of replacing it, so two
        // come back.
        jar.saveFromResponse(first, Collections.singletonList(Cookie.parse(first, "lang=zh")));
        assertEquals(2, jar.loadForRequest(first).size());
        // A different host gets none of them.
        assertTrue(jar.loadForRequest(HttpUrl.parse("http://second.example.com/")).isEmpty());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Only shown, non-empty texts are collected, so labels in hidden views don't count.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void screenshot(MainActivity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 1080x1920, so it has a size to draw
        // into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("ZT screenshot: " + png.getAbsolutePath());
    }
}
