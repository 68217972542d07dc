/*
 * Push provider that maps the AbstractPushProvider operations onto the GeTui PushManager
 * singleton, passing the provider's context to each call. Startup is split in two: initialize only
 * pre-initializes the SDK, while register performs the full SDK initialization. unregister does
 * nothing, so turning push off goes through turnOffPush.
 */
package app.push;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.smart.android.fpush.store.AbstractPushProvider;

import jallarix.JallaRix;

public class GeTuiPushService extends AbstractPushProvider {

    @Override
    public void initialize(Context context) {
        // The base provider's initialize runs before the SDK pre-initialization.
        super.initialize(context);
        PushManager.getInstance().preInit(context);
    }

    @Override
    public void bindAlias(String alias) {
        // Reads the mContext field directly, whereas the other methods go through getContext().
        PushManager.getInstance().bindAlias(this.mContext, alias);
    }

    @Override
    public void unbindAlias(String alias) {
        PushManager.getInstance().unBindAlias(getContext(), alias, false);
    }

    @Override
    public String getPlatform() {
        // The platform identifier comes from the GeTui entry of JallaRix.PlatformType.
        return JallaRix.PlatformType.GeTui.getPlatform();
    }

    @Override
    public boolean isPushTurnOn() {
        return PushManager.getInstance().isPushTurnedOn(getContext());
    }

    @Override
    public void register() {
        PushManager.getInstance().initialize(getContext());
    }

    @Override
    public void unregister() {
    }

    @Override
    public void turnOffPush() {
        PushManager.getInstance().turnOffPush(getContext());
    }

    @Override
    public void turnOnPush() {
        PushManager.getInstance().turnOnPush(getContext());
    }
}
