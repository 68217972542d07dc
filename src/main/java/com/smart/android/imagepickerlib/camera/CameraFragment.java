/*
 * Launches the system camera for a single photo and reports it through the listener held by the
 * ImagePicker singleton. On the first onResume, openCamera picks an output directory by SDK level
 * and storage state, stores a timestamped file in the singleton, builds a Uri for it and starts
 * the capture only when the CAMERA permission is granted. The output path is the shared state the
 * camera writes to, so it is saved in the instance state and restored in onCreate for a recreated
 * fragment. onActivityResult makes the photo the only selected ImageItem, then either opens the
 * crop screen or notifies the listener.
 */
package com.smart.android.imagepickerlib.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.smart.android.imagepickerlib.R;
import com.smart.android.imagepickerlib.ImagePicker;
import com.smart.android.imagepickerlib.bean.ImageItem;
import com.smart.android.imagepickerlib.permission.PermissionRequester;
import com.smart.android.imagepickerlib.ui.ImageCropActivity;
import com.smart.android.imagepickerlib.utils.PickerFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import picker.OnImagePickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 拍照
 * </pre>
 */
public class CameraFragment extends Fragment {

    private ImagePicker imagePicker;
    /**
     * Holds the value from the last result with code 1005; it stays false until such a result
     * arrives, and is passed to the listener when cropping is off.
     */
    private boolean isOrigin;
    /**
     * Lets onResume open the camera once, and not again when the fragment resumes after the camera
     * returns.
     */
    private boolean isFirstResume = true;
    private PermissionRequester permissionRequester;

    public static CameraFragment newInstance() {
        Bundle args = new Bundle();
        CameraFragment fragment = new CameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forwards the images to the listener held by the ImagePicker singleton; if no listener is
     * set, the result is dropped.
     */
    private void notifyResult(List<ImageItem> images, boolean isOrigin) {
        OnImagePickListener listener = imagePicker.getListener();
        if (listener != null) {
            listener.onImagePicked(images, isOrigin);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        // Restores the saved output path only when the singleton has none, so a path a live
        // singleton still holds is kept; the key must match the one written in
        // onSaveInstanceState.
        if (savedInstanceState != null && imagePicker.getOutputFile() == null) {
            String outputPath = savedInstanceState.getString("outputFile");
            if (outputPath != null) {
                imagePicker.setOutputFile(new File(outputPath));
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the path the camera was told to write to, because a recreated fragment cannot
        // otherwise find the photo when the camera returns.
        if (imagePicker != null && imagePicker.getOutputFile() != null) {
            outState.putString("outputFile", imagePicker.getOutputFile().getAbsolutePath());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstResume) {
            return;
        }
        openCamera();
        isFirstResume = false;
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        imagePicker = ImagePicker.getInstance();
        final FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        final  Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Nothing happens when no installed app can handle the capture intent.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // On Android 10 and later the app-specific downloads folder is used; below that, the
            // public DCIM/camera folder is used when storage is mounted and no custom directory is
            // set, and the app-specific folder otherwise.
            if (sdkInt >= Build.VERSION_CODES.Q) {
                imagePicker.setOutputFile(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            } else {
                if (PickerFileUtils.isSdCardMounted() && !imagePicker.isSaveToCustomDirectory()) {
                    imagePicker.setOutputFile(new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/"));
                } else {
                    // /Android/data/包名/downloads 目录
                    imagePicker.setOutputFile(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                }
            }
            // Replaces the directory in the singleton with the file that
            // PickerFileUtils.createTimestampedFile returns for it; this same field later gives
            // the photo's path.
            imagePicker.setOutputFile(PickerFileUtils.createTimestampedFile(imagePicker.getOutputFile(), "IMG_", ".jpg"));

            Uri uri;
            if(sdkInt >= Build.VERSION_CODES.N){//通过FileProvider创建一个content类型的Uri
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imagePicker.getOutputFile());
            } else {
                uri = Uri.parse("file://" + imagePicker.getOutputFile().getAbsolutePath());
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The capture starts only in onNext when the permission is granted; a denial or an
            // error shows the same toast and launches nothing.
            permissionRequester = new PermissionRequester(getActivity());
            permissionRequester.request(Manifest.permission.CAMERA)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable disposable) {

                        }

                        @Override
                        public void onNext(@NonNull Boolean aBoolean) {
                            if (aBoolean) {
                                // onActivityResult checks request code 1001 to treat the result as
                                // a new photo.
                                CameraFragment.this.startActivityForResult(cameraIntent, 1001);
                            } else {
                                Toast.makeText(CameraFragment.this.getActivity(),
                                        getString(R.string.imagepickerlib_picture_jurisdiction_take),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Toast.makeText(CameraFragment.this.getActivity(),
                                    getString(R.string.imagepickerlib_picture_jurisdiction_take),Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries an Intent is handled here whatever its request code: code 1005
        // only updates isOrigin, and any other code passes the extra_result_items list, when
        // present, to the listener with isOrigin true.
        if (null != data) {
            if(resultCode == 1005){
                isOrigin = data.getBooleanExtra("isOrigin", false);
            } else {
                ArrayList<ImageItem> images=(ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if(null != images){
                    data.putExtra("isOrigin", true);
                    notifyResult(images, true);
                }
            }
        } else {
            // A result without an Intent is used only when it is RESULT_OK for request 1001; the
            // photo is then read from the output file set in openCamera.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1001) {
                    final FragmentActivity activity = getActivity();
                    if (null == activity) {
                        return;
                    }
                    // 通知系统图库更新
                    if (!imagePicker.isSaveToCustomDirectory()) {
                        ImagePicker.notifySystemGallery(activity, imagePicker.getOutputFile());
                    }

                    ImageItem imageItem = new ImageItem();
                    imageItem.path = imagePicker.getOutputFile().getAbsolutePath();
                    // The selection is cleared first, so the captured photo is added to an empty
                    // selection.
                    imagePicker.clearSelectedImages();
                    imagePicker.addImage(0,imageItem, true);
                    // With cropping on, ImageCropActivity starts for request 1002 and its result
                    // comes back to this method; otherwise the selection goes straight to the
                    // listener.
                    if (imagePicker.isCrop()) {
                        // 裁剪
                        Intent intent = new Intent(activity, ImageCropActivity.class);
                        startActivityForResult(intent, 1002);
                    } else {
                        // 返回
                        ArrayList<ImageItem> images = imagePicker.getSelectedImages();
                        Intent intent = new Intent();
                        intent.putExtra("extra_result_items", images);
                        intent.putExtra("isOrigin", isOrigin);
                        notifyResult(images, isOrigin);
                    }
                }

            }

        }
    }

}
