package picker;

import com.smart.android.imagepickerlib.bean.ImageItem;

import java.util.List;

/**
 * Result of ImagePicker: the picked images (isOrigin: full-size originals), or a failure.
 */
public interface OnImagePickListener {
    void onImagePicked(List<ImageItem> items, boolean isOrigin);

    void onPickFailed(int code, String message);
}
