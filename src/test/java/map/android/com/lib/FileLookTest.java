/*
 * Tests the file preview screen started the way the app starts it, through
 * BaseFileActivity.Factory from a plain caller activity. The open helper lets the Factory start
 * the screen, takes the intent it recorded and builds FileLookTXImpActivity from that intent.
 * Downloads finish after the screen is up, so await repeatedly sleeps and idles the main looper
 * until a condition holds or about five seconds pass. It returns quietly on timeout, and the
 * assertion that follows reports the failure. Write permission is granted before each test, and
 * one test takes it away to follow the request path.
 */
package map.android.com.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.TestBackend;

import cn.talverio.zti.biz.ext.FileOpenKt;
import cn.talverio.zti.biz.ui.mail.page.FileLookTXImpActivity;

import java.io.File;
import java.util.function.Supplier;

import map.android.com.lib.ui.BaseFileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Preview of a downloaded file, started the way the app starts it (BaseFileActivity.Factory). */
@RunWith(RobolectricTestRunner.class)
public class FileLookTest {
    /**
     * Files are fetched from this base by name, so each test's URL is this prefix plus the file
     * name.
     */
    private static final String FILES = "http://127.0.0.1:18089/files/";
    /**
     * A plain activity that starts the preview and records the intents started from it.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() throws Exception {
        TestBackend.use("map/android");
        // Granted here so that sharing and downloading go ahead at once, and revoked only in the
        // permission test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private FileLookTXImpActivity open(String name, boolean share) {
        new BaseFileActivity.Factory(caller, FileLookTXImpActivity.class).setFileName(name).setUrl(FILES + name)
                .setShowLoadBtn(true).setLoadBtnText("下载").setShowShareBtn(share).start();
        // The Factory's start is recorded on the caller rather than run, so the intent is taken
        // and the screen is built from it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(FileLookTXImpActivity.class, intent).setup().get();
    }

    private static void await(Supplier<Boolean> done) throws InterruptedException {
        // 250 rounds of 20 ms give about 5000 ms, and idling the looper each round lets the
        // screen's posted callbacks run.
        for (int i = 0; i < 250 && !done.get(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A PDF is downloaded into the cache; pdfium can't render here, so the screen shows the code's failure toast. */
    @Test
    public void pdfIsDownloadedAndARenderFailureIsShown() throws Exception {
        FileLookTXImpActivity screen = open("report.pdf", false);
        assertEquals("report.pdf", ((TextView) screen.findViewById(R.id.tvtitle)).getText().toString());
        // Downloaded PDFs are kept in the doc folder of the external cache.
        File doc = new File(screen.getExternalCacheDir(), "doc");
        await(() -> "文件预览失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("文件预览失败", ShadowToast.getTextOfLatestToast());
        File[] cached = doc.listFiles();
        // Exactly one non-empty .pdf must be there, which shows the download finished even though
        // rendering failed.
        assertEquals(1, cached.length);
        assertTrue(cached[0].getName().endsWith(".pdf"));
        assertTrue(cached[0].length() > 0);
    }

    /** An office file opens in the web view through the online viewer URL the code names. */
    @Test
    public void officeFileOpensInTheOnlineViewer() {
        FileLookTXImpActivity screen = open("plan.docx", false);
        // Idling lets the screen add its fragment so it can be found by the tag "other".
        ShadowLooper.idleMainLooper();
        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("other");
        WebView web = findWebView((ViewGroup) fragment.getView());
        // The viewer URL is the file URL appended as is, without encoding.
        assertEquals("https://view.officeapps.live.com/op/embed.aspx?src=" + FILES + "plan.docx",
                shadowOf(web).getLastLoadedUrl());
    }

    /** Share downloads the file and hands a content Uri of it to the system share sheet. */
    @Test
    public void shareSendsTheDownloadedFile() throws Exception {
        FileLookTXImpActivity screen = open("notes.txt", true);
        screen.findViewById(R.id.iv_share).performClick();
        // A one-slot array serves as a holder because the lambda can only capture effectively
        // final locals, and it keeps the intent that ended the wait.
        Intent[] chooser = new Intent[1];
        await(() -> (chooser[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // The started intent is the share sheet, which carries the actual send intent in
        // EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The shared Uri must point at the downloaded copy, so the copy under DocumentStore with
        // its cache name must hold the server's text.
        assertEquals("meeting notes\n", new String(java.nio.file.Files.readAllBytes(
                new File(DocumentStore.getPath(), FileUtils.getCacheName(new map.android.com.lib.model.FFile("notes.txt", FILES + "notes.txt"))).toPath())));
    }

    /** An empty cached copy left by a failed download is fetched again when the user taps download. */
    @Test
    public void downloadReplacesAnEmptyCachedCopy() throws Exception {
        FileLookTXImpActivity screen = open("notes.txt", false);
        File cached = FileUtils.getCacheFile(new map.android.com.lib.model.FFile("notes.txt", FILES + "notes.txt"));
        cached.getParentFile().mkdirs();
        // createNewFile returning true shows there was no copy before, and the empty file plays
        // the part of a failed download.
        assertTrue(cached.createNewFile());
        screen.findViewById(R.id.tvfile_load).performClick();
        // Waits for both the new content and the toast, since each can come at a different time.
        await(() -> cached.length() > 0 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("meeting notes\n", new String(java.nio.file.Files.readAllBytes(cached.toPath())));
        assertEquals("文件储存在" + cached.getPath(), ShadowToast.getTextOfLatestToast());
    }

    /** A share that first asks for the storage permission goes on to the share sheet once it is granted. */
    @Test
    public void shareGoesOnAfterThePermissionIsGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileLookTXImpActivity screen = open("notes.txt", true);
        screen.findViewById(R.id.iv_share).performClick();
        // With the permission denied, the share first starts the system permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand with request code 1001, the code the screen matches to
        // resume its share.
        screen.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent[] chooser = new Intent[1];
        await(() -> (chooser[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** An unsupported type shows its size from the server and offers only the download. */
    @Test
    public void unsupportedFileShowsItsSizeAndDownloads() throws Exception {
        FileLookTXImpActivity screen = open("data.zip", true);
        // Share stays hidden for an unsupported type even though the Factory asked for it.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_share).getVisibility());
        TextView size = screen.findViewById(R.id.sizeView);
        await(() -> size.getText().length() > 0);
        // The size comes from the server, and for this file it is formatted as 2.0KB.
        assertEquals("2.0KB", size.getText().toString());
        screen.findViewById(R.id.downloadBtn).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件储存在"));
        // The saved file lands under DocumentStore's path, which the toast names.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件储存在" + DocumentStore.getPath()));
    }

    /** A file in the app's private folder, which the media index lacks, reaches the viewer as a content Uri it can read. */
    @Test
    public void privateFileOpensInAViewer() throws Exception {
        // The file is written under the app's private files folder, which the media index does not
        // cover.
        File file = new File(caller.getFilesDir(), "notes.txt");
        java.nio.file.Files.write(file.toPath(), "meeting notes\n".getBytes());
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(caller.getPackageManager()).addActivityIfNotPresent(viewer);
        // A viewer for text/plain is registered so that resolving the view intent finds an
        // activity to open it.
        shadowOf(caller.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        FileOpenKt.openFile(caller, file);
        Intent view = shadowOf(caller).getNextStartedActivity();
        assertEquals("text/plain", view.getType());
        // Reading the data Uri through the content resolver shows the viewer gets a Uri it can
        // open, not a raw file path.
        assertEquals("meeting notes\n", new String(caller.getContentResolver().openInputStream(view.getData()).readAllBytes()));
    }

    /**
     * Depth-first search of the children only, returning the first WebView in child order or null.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) return (WebView) child;
            if (child instanceof ViewGroup) {
                WebView web = findWebView((ViewGroup) child);
                if (web != null) return web;
            }
        }
        return null;
    }
}
