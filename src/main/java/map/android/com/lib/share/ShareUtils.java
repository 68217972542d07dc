package map.android.com.lib.share;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

import map.android.com.lib.FileUtils;

public class ShareUtils {

    /**
     * The MIME type of the path's extension, or any type when it is unknown.
     */
    public static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getExtension(path).toLowerCase());
        return type == null ? MimeTypes.ANY_TYPE : type;
    }

    /**
     * A content Uri from the app's FileProvider ("<package>.fileprovider") on N and later, else a file Uri.
     */
    public static Uri getFileUri(Context context, String mimeType, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
