package pushsender;

import android.content.Context;
import android.os.Parcelable;

import com.smart.android.fpush.utils.IntentUtils;

/**
 * Forwards the platform and token through IntentUtils.sendPushToken, passing null as the target
 * component.
 */
public class NullPushSender implements PushSender {

    @Override
    public void send(Context ctx, String platform, Parcelable token) {
        IntentUtils.sendPushToken(ctx, platform, null, token);
    }
}
