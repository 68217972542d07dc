/*
 * MIME type strings used for sharing; with SOURCE retention the annotation itself is dropped, and
 * only the constants are used.
 */
package map.android.com.lib.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MimeTypes {

    String TEXT_PLAIN = "text/plain";

    String IMAGE_ANY = "image/*";

    String AUDIO_ANY = "audio/*";

    String VIDEO_ANY = "video/*";
    String ANY_TYPE = "*/*";

}
