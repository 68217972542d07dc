/*
 * Forwards a push token through IntentUtils.sendPushToken to one receiver component. The component
 * is fixed at construction from a Context and an AbstractPushReceiver subclass.
 */
package pushsender;

import android.content.ComponentName;
import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.smart.android.fpush.core.receiver.AbstractPushReceiver;
import com.smart.android.fpush.utils.IntentUtils;

public class ComponentPushSender implements PushSender {

    /**
     * Built once in the constructor and reused, so every send call targets the same receiver
     * class.
     */
    private ComponentName component;

    public ComponentPushSender(Context context, @NonNull Class<? extends AbstractPushReceiver> receiver) {
        component = new ComponentName(context, receiver);
    }

    @Override
    public void send(Context ctx, String platform, Parcelable token) {
        IntentUtils.sendPushToken(ctx, platform, component, token);
    }
}
