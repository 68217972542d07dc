/*
 * A crop screen that works on the first image of the picker's shared selection. onCreate decodes
 * that file, and shows a toast and finishes if the list is empty or the file can't be decoded. The
 * OK button cuts the largest centred square, writes it to the cache directory, replaces the whole
 * selection with that one item and returns the list as the result.
 */
package com.smart.android.imagepickerlib.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.smart.android.imagepickerlib.ImagePicker;
import com.smart.android.imagepickerlib.R;
import com.smart.android.imagepickerlib.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Shows the first selected image; "确定" crops it to its centred square, saves that as a new JPEG
 * and returns it as the selection ("extra_result_items").
 */
public class ImageCropActivity extends AppCompatActivity {
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_activity_crop);
        ArrayList<ImageItem> images = ImagePicker.getInstance().getSelectedImages();
        // decodeFile returns null for an unreadable file, so both failure cases reach the check
        // below.
        if (!images.isEmpty()) bitmap = BitmapFactory.decodeFile(images.get(0).path);
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(bitmap);
        findViewById(R.id.btn_crop_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_crop_ok).setOnClickListener(v -> crop());
    }

    private void crop() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square. For a 4000×3000 image, side is 3000, x is (4000-3000)/2 =
        // 500 and y is 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90, which matches the fixed "image/jpeg" MIME type set below.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            // After a write failure, the selection is left unchanged and the screen stays open so
            // the user can retry or cancel.
            return;
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        item.mimeType = "image/jpeg";
        ImagePicker picker = ImagePicker.getInstance();
        // The selection is replaced rather than appended to, so afterwards it holds only the
        // cropped file.
        picker.clearSelectedImages();
        picker.addImage(0, item, true);
        // The extra is the shared ArrayList itself, passed as a Serializable of Serializable
        // ImageItems.
        setResult(RESULT_OK, new Intent().putExtra("extra_result_items", picker.getSelectedImages()));
        finish();
    }
}
