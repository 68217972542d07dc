package com.zt;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The photo steps of the screens that take, show and upload pictures.
 */
public class ImageUtils {

	/** The folder the camera writes the photos to: Pictures/zt. */
	public static File getPhotoDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zt");
		dir.mkdirs();
		return dir;
	}

	/** The picture at path, decoded at the smallest power-of-two scale that still covers width x height. */
	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The picture at path for a preview: decodeSampledBitmap at 480 x 800. */
	public static Bitmap loadBitmap(String path) {
		return decodeSampledBitmap(path, 480, 800);
	}

	/** The file's bytes in Base64, as the upload requests send a picture. */
	public static String encodeImage(String path) {
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The bitmap as a JPEG in Base64. */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/** Asks the media scanner to add the photo at path to the gallery. */
	public static void addToGallery(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	/** The file path of a picked picture's Uri (a file Uri or a media content Uri). */
	public static String getPathFromUri(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
			}
		}
		return null;
	}
}
