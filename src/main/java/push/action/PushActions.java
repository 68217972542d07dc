/*
 * Groups the broadcast action strings for push events (connection status, notification received or
 * clicked, message, command result and push token) as constants on a source-retained annotation,
 * whose uses are dropped at compile time.
 */
package push.action;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PushActions {
    String CONNECT_STATUS_CHANGED_ACTION = "com.smart.android.fpush.action.RECEIVE_CONNECT_STATUS_CHANGED";

    String NOTIFICATION_ACTION = "com.smart.android.fpush.action.RECEIVE_NOTIFICATION";

    String NOTIFICATION_CLICK_ACTION = "com.smart.android.fpush.action.RECEIVE_NOTIFICATION_CLICK";

    String MESSAGE_ACTION = "com.smart.android.fpush.action.RECEIVE_MESSAGE";

    String COMMAND_RESULT_ACTION = "com.smart.android.fpush.action.RECEIVE_COMMAND_RESULT";

    String PUSH_TOKEN_ACTION = "com.smart.android.fpush.action.RECEIVE_PUSH_TOKEN";
}
