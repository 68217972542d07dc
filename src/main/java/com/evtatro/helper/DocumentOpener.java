package com.evtatro.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.zt.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a server document (an attachment at <server>/attachment/... or <server>/temp/<id>.<ext>) in
 * an installed viewer: downloadFile copies it into the program's document folder, createIntent
 * builds the VIEW intent for the copy, shared through the FileProvider "<package>.pre.provider".
 */
public class DocumentOpener {

	/** The folder the documents are downloaded to. */
	public static File getDocumentDir() {
		File dir = new File(App.getContext().getExternalFilesDir(null), "documents");
		dir.mkdirs();
		return dir;
	}

	/**
	 * The VIEW intent for the downloaded document name.ext, with the MIME type of ext; null when the
	 * type of ext is unknown.
	 */
	public static Intent createIntent(Context context, String name, String ext) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		if (type == null) {
			return null;
		}
		File file = new File(getDocumentDir(), name + "." + ext);
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".pre.provider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

	/** Whether an installed app can handle the intent. */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * Downloads url into the document folder under its last path segment; blocks, so call it off the
	 * UI thread. Returns the local file, or null when the download failed.
	 */
	public static File downloadFile(String url) {
		File file = new File(getDocumentDir(), url.substring(url.lastIndexOf('/') + 1));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				connection.disconnect();
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return null;
		}
	}
}
