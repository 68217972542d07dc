/*
 * Runs the app from its launcher intent. Each test points the test backend at a folder of
 * responses, builds the manifest's Application with its startup initializers and clears the
 * preference store, so it begins signed out. Helpers build whichever activity the previous one
 * started, type into the login form, tap views past their debounce and poll the main looper until
 * background requests answer. The tests cover the login screen's texts and a screenshot, a
 * successful sign-in and the remembered session, refusals both before and from the server, an
 * expired session, and the Me tab's links and sign-out.
 */
package com.talverio.android.zti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talverio.android.zti.app.ZTIApplication;
import com.talverio.android.zti.ui.login.page.EditPwdActivity;
import com.talverio.android.zti.ui.login.page.LoginActivity;
import com.talverio.android.zti.ui.main.page.MainZTIActivity;
import com.talverio.android.zti.ui.mine.page.FeedBackActivity;

import androidx.startup.InitializationProvider;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.UserInfo;
import backend.TestBackend;
import cn.talverio.zti.biz.store.PreferenceStore;

/**
 * ZTI's start: the Application from the manifest, the launcher, signing in and the main screen. The start
 * test also prints the texts on screen and writes target/zti-start.png (README "Start ZTI").
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ZTIApplication app;

    @Before
    public void setUp() throws Exception {
        // Chooses the folder of responses the test backend answers with; tests that need other
        // answers call it again before launching.
        TestBackend.use("com/talverio/android/zti/start");
        app = (ZTIApplication) RuntimeEnvironment.getApplication();
        // what the manifest's provider does on a device
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // the store outlives a test's Application: each test starts signed out
        PreferenceStore.clear();
        // Also empties the remembered account that the login screen fills into its account field.
        PreferenceStore.setLoginAccount(null);
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 200 rounds of 25 ms, about five seconds, checking before each sleep so a
        // condition that already holds returns at once; a timeout fails the test.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("timed out");
    }

    /** The next screen the program starts. */
    private Intent awaitNextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is seen
        // once; the array carries it out of the lambda.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The launcher, and the screen it leads to. */
    private Activity launch() throws Exception {
        // The launcher intent comes from the manifest's launcher entry, so the test follows
        // whatever activity the app declares.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // The launch activity only routes: it is expected to finish at once and start the real
        // first screen.
        assertTrue(splash.isFinishing());
        Intent next = awaitNextScreen();
        // The started intent is passed to the new activity so it sees the same extras a device
        // would deliver.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Types what is given (null leaves a field as it is) and taps the button, past its one-second debounce. */
    private static void signIn(LoginActivity login, String account, String password, boolean agreed) {
        if (account != null) {
            ((TextView) login.findViewById(R.id.et_account)).setText(account);
        }
        if (password != null) {
            ((TextView) login.findViewById(R.id.et_pwd)).setText(password);
        }
        ((CheckBox) login.findViewById(R.id.cbView)).setChecked(agreed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(R.id.btn_login).performClick();
        // Runs what the click posted, such as validation toasts, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsTheLoginScreen() throws Exception {
        Activity screen = launch();
        assertTrue(screen instanceof LoginActivity);
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("ZTI on screen: " + texts);
        // Only visible, non-empty TextViews are collected, so the title must be on screen and not
        // just present in the layout.
        assertTrue(texts.contains(app.getString(R.string.zti_login_title)));
        screenshot(screen, new File("target/zti-start.png"));
    }

    @Test
    public void signingInShowsTheMainScreenWithTheUsersData() throws Exception {
        // the second of the stand-in's two users: the main screen shows that user's data, not the first one's
        LoginActivity login = (LoginActivity) launch();
        signIn(login, "13800000002", "zti123456", true);
        Intent next = awaitNextScreen();
        assertEquals(MainZTIActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The session id from the sign-in response is stored, so later requests and the next
        // launch see a signed-in user.
        assertEquals("zti-token-2", PreferenceStore.getSessionId());

        MainZTIActivity main = Robolectric.buildActivity(MainZTIActivity.class, next).setup().get();
        // Opening the Me tab loads the user's details in the background, so the wait polls until
        // the company text is shown.
        main.findViewById(R.id.nav_mine).performClick();
        await(() -> {
            TextView company = main.findViewById(R.id.companyView);
            return company != null && company.isShown() && "第五工程公司".contentEquals(company.getText());
        });
        assertEquals("周宁", ((TextView) main.findViewById(R.id.nameView)).getText().toString());

        // the launcher now leads the signed-in user straight to the main screen
        assertEquals(MainZTIActivity.class, launch().getClass());
    }

    @Test
    public void emptyAccountOrPasswordOrNoAgreementIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = (LoginActivity) launch();
        // With nothing typed the account check fires first, so its toast is the one shown.
        signIn(login, null, null, true);
        assertEquals("请输入平台账号", ShadowToast.getTextOfLatestToast());
        // The agreement toast appears while the password is still empty, so the agreement check
        // comes before the password check.
        signIn(login, "13800000001", null, false);
        assertEquals("请同意相关用户服务协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // Finishing this screen lets the next launch build a fresh one that reads the remembered
        // account.
        login.finish();

        // the account of the last sign-in is filled in, the password is not
        PreferenceStore.setLoginAccount("13800000001");
        login = (LoginActivity) launch();
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.et_account)).getText().toString());
        signIn(login, null, null, true);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A short real wait plus a looper run give any request that had started time to open a
        // screen; none may.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The backend recorded no writes, so every refusal happened before a request went out.
        assertTrue(TestBackend.writes().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() throws Exception {
        LoginActivity login = (LoginActivity) launch();
        signIn(login, "13800000001", "wrong-password", true);
        // The refusal text comes from the backend's response and appears only once the request
        // answers on another thread.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(PreferenceStore.isLoggedIn());
    }

    @Test
    public void expiredSessionLeadsBackToTheLoginScreen() throws Exception {
        TestBackend.use("com/talverio/android/zti/expired");
        // signedIn launches straight to the main screen, whose first requests then get the expired
        // answer.
        Activity main = signedIn();
        // the unread count comes back with 40001
        Intent next = awaitNextScreen();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent carries the logOut flag, and the stored session is gone.
        assertTrue(next.getBooleanExtra("logOut", false));
        assertFalse(PreferenceStore.isLoggedIn());
        assertTrue(main.isFinishing());
    }

    /** Signed in as the stand-in's user, the launcher leads to the main screen. */
    private MainZTIActivity signedIn() throws Exception {
        // With a user and a session id stored, launch is expected to lead to the main screen
        // without any sign-in request.
        PreferenceStore.saveUser(new UserInfo("zti-token-1", 11L, 2011L, null, "第三工程公司", null, "林晓",
                "13800000001", null, null, 1));
        PreferenceStore.setSessionId("zti-token-1");
        return (MainZTIActivity) launch();
    }

    /**
     * One second of looper time before each click gets past the click debounce, and idling
     * afterwards runs the click's posted work.
     */
    private static void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void meTabOpensThePasswordChangeAndFeedbackAndSignsOut() throws Exception {
        MainZTIActivity main = signedIn();
        tap(main, R.id.nav_mine);
        tap(main, R.id.editPwdView);
        // Each tap starts a screen that the test does not build, so only the intent's target class
        // is checked.
        assertEquals(EditPwdActivity.class.getName(), awaitNextScreen().getComponent().getClassName());
        // (building FeedBackActivity under Robolectric never settles: its vsync keeps coming; to be looked into)
        tap(main, R.id.feedBackView);
        assertEquals(FeedBackActivity.class.getName(), awaitNextScreen().getComponent().getClassName());

        tap(main, R.id.logoutView);
        assertEquals(LoginActivity.class.getName(), awaitNextScreen().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(PreferenceStore.isLoggedIn());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden and empty TextViews are skipped; buttons and other TextView subclasses count as
        // well, and the depth-first walk keeps texts in layout order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window has no real display here, so the decor view is measured at exactly 1080 by
        // 1920 and laid out before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Drawing into a bitmap of the same size needs the native graphics mode that the start
        // test asks for.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("ZTI screenshot: " + png.getAbsolutePath());
    }
}
