/*
 * Drives ImagePicker's three sources: camera capture with the permission granted or denied,
 * multi-select from a gallery, and the crop screen. setUp registers a handler for the capture and
 * get-content actions so the picker's intents resolve. It also turns cropping off and collects
 * whatever reaches onImagePicked. Each test calls the picker and runs the main looper, then takes
 * the started intent from the shadow activity and answers it with receiveResult, acting as the
 * camera, the gallery or the permission dialog.
 */
package com.smart.android.imagepickerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.smart.android.imagepickerlib.bean.ImageItem;
import com.smart.android.imagepickerlib.ui.ImageCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import picker.OnImagePickListener;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {
    /**
     * Every item the picker reports through onImagePicked, in delivery order; the listener ignores
     * failures.
     */
    private final List<ImageItem> picked = new ArrayList<>();
    private FragmentActivity activity;
    /**
     * Obtained through getInstance. setUp resets only crop and the listener, so settings such as
     * multi mode and the select limit are not reset between tests here.
     */
    private final ImagePicker picker = ImagePicker.getInstance();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Without a registered handler neither action resolves, so one component gets a filter for
        // each; addActivityIfNotPresent keeps the second pass from adding it twice.
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_GET_CONTENT}) {
            ComponentName app2 = new ComponentName("com.example.camera", "Pick");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(app2);
            IntentFilter filter = new IntentFilter(action);
            // Implicit intents match only filters that carry the DEFAULT category.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(app2, filter);
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        picker.setCrop(false);
        picker.setOnImagePickListener(new OnImagePickListener() {
            @Override
            public void onImagePicked(List<ImageItem> items, boolean isOrigin) {
                picked.addAll(items);
            }

            @Override
            public void onPickFailed(int code, String message) {
            }
        });
    }

    /**
     * Writes a blank w by h PNG, creating parent directories first, and returns the file so
     * callers can take its path or Uri.
     */
    private static File png(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Take a photo: the camera writes the output file the picker chose, the listener gets that file. */
    @Test
    public void takePictureHandsThePhotoToTheListener() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        picker.takePicture(activity);
        // Running the main looper lets any work the picker posted there start the camera before
        // the intent is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content Uri is expected for EXTRA_OUTPUT because the platform refuses file Uris handed
        // to other apps.
        assertEquals("content", output.getScheme());
        // Acts as the camera: writes an image into the file behind that Uri before reporting
        // success.
        png(picker.getOutputFile(), 10, 10);
        // A camera given EXTRA_OUTPUT returns no data, so null result data is what a real capture
        // delivers.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(1, picked.size());
        assertEquals(picker.getOutputFile().getAbsolutePath(), picked.get(0).path);
    }

    @Test
    public void deniedCameraShowsTheToastAndNoCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        picker.takePicture(activity);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // A runtime permission request starts this action, so the shadow records the permission
        // dialog as an activity started for result.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.intent.getAction());
        // The reply carries names and grant results the way the system returns them; -1 is
        // PackageManager.PERMISSION_DENIED.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1}));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("相机权限"));
        assertTrue(picked.isEmpty());
    }

    /** Gallery: the picked images are copied to local files, no more than the select limit. */
    @Test
    public void galleryCopiesAtMostTheLimit() throws Exception {
        File dir = activity.getCacheDir();
        Uri a = Uri.fromFile(png(new File(dir, "a.png"), 4, 4));
        Uri b = Uri.fromFile(png(new File(dir, "b.png"), 4, 4));
        picker.setMultiMode(true);
        // With a limit of 1 and two images returned, only the first should be kept.
        picker.setSelectLimit(1);
        picker.openGallery(activity);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(gallery.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent result = new Intent();
        // Multiple selections come back as ClipData items rather than in the intent's data field.
        ClipData clip = ClipData.newRawUri("", a);
        clip.addItem(new ClipData.Item(b));
        result.setClipData(clip);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, result);
        assertEquals(1, picked.size());
        // Decoding the reported path gives the 4-pixel-wide image, so the copy holds the picture's
        // bytes.
        assertEquals(4, BitmapFactory.decodeFile(picked.get(0).path).getWidth());
        assertTrue(picked.get(0).name.endsWith("a.png"));
    }

    @Test
    public void cropKeepsTheCentredSquare() throws Exception {
        ImageItem item = new ImageItem();
        item.path = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png"), 40, 20).getAbsolutePath();
        picker.clearSelectedImages();
        // The crop screen reads its image from the picker's selection, so the selection is cleared
        // and the 40 by 20 item added first.
        picker.addImage(0, item, true);
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class).setup().get();
        crop.findViewById(R.id.btn_crop_ok).performClick();
        Intent data = shadowOf(crop).getResultIntent();
        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
        Bitmap square = BitmapFactory.decodeFile(items.get(0).path);
        // A 40 by 20 image cropped to a centred square gives 20 by 20, the length of the shorter
        // side.
        assertEquals(20, square.getWidth());
        assertEquals(20, square.getHeight());
        assertTrue(crop.isFinishing());
    }
}
