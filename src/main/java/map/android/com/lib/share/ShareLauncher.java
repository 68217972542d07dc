/*
 * Builds a send intent for one file and opens the system chooser with it. Values are set on the
 * Builder and copied into the launcher by build. shareBySystem then sends the file Uri under the
 * chosen MIME type, with the title shown on the chooser.
 */
package map.android.com.lib.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends one file through the system share sheet.
 */
public class ShareLauncher {
    private final Activity activity;
    private final String contentType;
    private final Uri fileUri;
    private final String title;

    private ShareLauncher(Builder builder) {
        activity = builder.activity;
        contentType = builder.contentType;
        fileUri = builder.fileUri;
        title = builder.title;
    }

    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Lets the app picked in the chooser read a content Uri that it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static class Builder {
        private final Activity activity;
        /**
         * This default is used when setContentType is never called.
         */
        private String contentType = MimeTypes.ANY_TYPE;
        /**
         * Stays null unless setShareFileUri is called.
         */
        private Uri fileUri;
        private String title;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri uri) {
            this.fileUri = uri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareLauncher build() {
            return new ShareLauncher(this);
        }
    }
}
