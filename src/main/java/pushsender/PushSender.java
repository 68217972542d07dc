package pushsender;

import android.content.Context;
import android.os.Parcelable;

/**
 * Single-method contract for passing a platform name and a Parcelable push token onward.
 */
public interface PushSender {

    void send(Context ctx, String platform, Parcelable token);
}
