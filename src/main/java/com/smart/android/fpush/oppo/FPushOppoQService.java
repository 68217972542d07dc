/*
 * Inherits all its data-message handling from the Heytap DataMessageCallbackService and adds
 * nothing of its own.
 */
package com.smart.android.fpush.oppo;

import com.heytap.msp.push.service.DataMessageCallbackService;

public class FPushOppoQService extends DataMessageCallbackService {
}
