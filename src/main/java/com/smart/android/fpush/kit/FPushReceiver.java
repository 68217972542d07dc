package com.smart.android.fpush.kit;

import com.smart.android.fpush.core.receiver.AbstractPushReceiver;

/**
 * The app's token receiver, handed to {@link FPushKit#registerNotification}: the kit sends it each push token.
 */
public abstract class FPushReceiver extends AbstractPushReceiver {
}
