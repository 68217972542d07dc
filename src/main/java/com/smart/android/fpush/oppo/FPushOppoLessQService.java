/*
 * Inherits all its data-message handling from the Heytap CompatibleDataMessageCallbackService and
 * adds nothing of its own.
 */
package com.smart.android.fpush.oppo;

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class FPushOppoLessQService extends CompatibleDataMessageCallbackService {
}
