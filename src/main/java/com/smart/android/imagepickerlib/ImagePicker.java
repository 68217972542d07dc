/*
 * A process-wide singleton that holds the picker options, the current selection and the result
 * listener. takePicture and openGallery each add a headless fragment under one tag. The gallery
 * fragment launches the system content chooser once, copies each returned URI into a cache file,
 * replaces the selection with those items and gives the listener a copy of the list. The selection
 * list is shared: other screens read and rewrite it through getSelectedImages, clearSelectedImages
 * and addImage.
 */
package com.smart.android.imagepickerlib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.smart.android.imagepickerlib.bean.ImageItem;
import com.smart.android.imagepickerlib.camera.CameraFragment;
import com.smart.android.imagepickerlib.utils.PickerFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import picker.OnImagePickListener;

/**
 * Shared picker state. Callers set the options and a listener, then take a picture (CameraFragment)
 * or pick from the gallery (the system picker); the listener gets the images as local files.
 */
public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();
    private static final String FRAGMENT_TAG = "ImagePicker";

    private OnImagePickListener listener;
    /**
     * There is one list for the whole process. getSelectedImages returns it directly, so a
     * caller's edits change the picker's own state.
     */
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private File outputFile;
    private boolean saveToCustomDirectory;
    private boolean crop;
    private boolean multiMode = true;
    private boolean showCamera = true;
    /**
     * Applies only in multi mode; single mode caps the result at one image.
     */
    private int selectLimit = 9;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public OnImagePickListener getListener() {
        return listener;
    }

    public void setOnImagePickListener(OnImagePickListener listener) {
        this.listener = listener;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public boolean isSaveToCustomDirectory() {
        return saveToCustomDirectory;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    /**
     * Adds (isAdd) or removes the item; an add goes at position.
     */
    public void addImage(int position, ImageItem item, boolean isAdd) {
        // add(position, item) throws IndexOutOfBoundsException unless 0 ≤ position ≤ size. remove
        // goes by equals, which ImageItem doesn't override, so only that same instance is removed.
        if (isAdd) selectedImages.add(position, item);
        else selectedImages.remove(item);
    }

    /**
     * Lets the media scanner index a photo saved to shared storage.
     */
    public static void notifySystemGallery(Activity activity, File file) {
        // A null file is ignored. The null MIME types leave the scanner to infer the type, and the
        // null callback means no completion callback.
        if (file != null) MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
    }

    public void takePicture(FragmentActivity activity) {
        // commitAllowingStateLoss lets this run even after the activity's state has been saved.
        activity.getSupportFragmentManager().beginTransaction()
                .add(CameraFragment.newInstance(), FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public void openGallery(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(new GalleryFragment(), FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Opens the system's image picker (several images in multi mode) and copies what comes back
     * into the app's cache, at most selectLimit images.
     */
    public static class GalleryFragment extends Fragment {
        private static final int REQUEST_GALLERY = 1003;
        /**
         * onResume runs again when the chooser returns; this flag stops the same fragment from
         * launching it a second time.
         */
        private boolean opened;

        @Override
        public void onResume() {
            super.onResume();
            if (opened) return;
            opened = true;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, INSTANCE.multiMode);
            startActivityForResult(intent, REQUEST_GALLERY);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_GALLERY) return;
            // The fragment removes itself on any result for this request, including a cancel, so
            // it never lingers.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || data == null) return;
            ArrayList<Uri> uris = new ArrayList<>();
            // Multi-select results arrive in ClipData; a single pick may come back only through
            // getData.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // For example, in multi mode with selectLimit 9 and 12 returned URIs, the first 9 are
            // copied; in single mode only the first is copied.
            int limit = INSTANCE.multiMode ? INSTANCE.selectLimit : 1;
            // The old selection is dropped before copying. If a copy fails part way, the list
            // holds only the images copied before the failure.
            INSTANCE.clearSelectedImages();
            try {
                for (Uri uri : uris.subList(0, Math.min(limit, uris.size()))) {
                    INSTANCE.selectedImages.add(copyToCache(uri));
                }
            } catch (Exception e) {
                // The listener gets -1 as the code and the exception message, and no images.
                if (INSTANCE.listener != null) INSTANCE.listener.onPickFailed(-1, e.getMessage());
                return;
            }
            // The listener receives a copy, so later changes to the shared list don't reach it.
            if (INSTANCE.listener != null) INSTANCE.listener.onImagePicked(new ArrayList<>(INSTANCE.selectedImages), true);
        }

        private ImageItem copyToCache(Uri uri) throws Exception {
            ImageItem item = new ImageItem();
            // The resolver may return null when it can't determine a type.
            item.mimeType = requireContext().getContentResolver().getType(uri);
            // The last path segment is a fallback for providers that give no display name.
            item.name = uri.getLastPathSegment();
            try (Cursor cursor = requireContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) item.name = cursor.getString(0);
            }
            File dir = new File(requireContext().getCacheDir(), "picked");
            // The nanoTime prefix differs on each call, so two picks with the same display name
            // don't end up with the same prefix.
            File file = PickerFileUtils.createTimestampedFile(dir, "IMG_" + System.nanoTime() + "_", "_" + item.name);
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read stops returning bytes, which happens at end of
                // stream (-1).
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            item.path = file.getAbsolutePath();
            return item;
        }
    }
}
