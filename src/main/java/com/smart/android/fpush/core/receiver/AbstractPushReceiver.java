/*
 * Broadcast receiver that handles only the push-token action: it reads the PushToken extra and
 * stores its token through FPushManager. Subclasses can override onReceivePushToken to react to
 * new tokens.
 */
package com.smart.android.fpush.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import com.smart.android.fpush.FPushManager;
import com.smart.android.fpush.bean.PushToken;
import com.smart.android.fpush.utils.Logger;

public class AbstractPushReceiver extends BroadcastReceiver implements IPushReceiver {
  private static final Logger LOGGER = Logger.getLogger(AbstractPushReceiver.class.getName());

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }
    final String action = intent.getAction();
    // Any other action is ignored.
    if ("com.smart.android.fpush.action.RECEIVE_PUSH_TOKEN".equals(action)) {
      PushToken pushToken = intent.getParcelableExtra("com.smart.fpush.push_token");
      onReceivePushToken(context, pushToken);
    }
  }

  /**
   * Overriding subclasses must call super, or the token never reaches FPushManager's token store.
   */
  @CallSuper
  @Override
  public void onReceivePushToken(Context context, PushToken pushToken) {
    LOGGER.warn("receive push token=", pushToken);
    FPushManager.getInstance().saveToken(context, pushToken.getToken());
  }
}
