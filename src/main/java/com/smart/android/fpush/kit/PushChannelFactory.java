/*
 * Chooses the push channel that FPushManager.install uses, and reports whether any vendor check
 * passes on this device.
 */
package com.smart.android.fpush.kit;

import android.content.Context;

import com.huawei.android.smart.HuaweiPushChannel;
import com.huawei.android.smart.HuaweiPushSupport;
import com.smart.android.fpush.oppo.OppoPushProvider;
import com.smart.android.fpush.oppo.OppoPushSupport;
import com.smart.android.fpush.store.AbstractPushProvider;
import com.smart.android.fpush.vivo.VivoJallaRix;
import com.smart.android.fpush.vivo.VivoPushSupport;
import com.smart.android.fpush.xiaomi.FPushXiaoMiInitializer;
import com.smart.android.fpush.xiaomi.FPushXiaoMiSupportUtils;
import com.smart.fpush.honor.HonorPushChecker;
import com.smart.fpush.honor.HonorPushProvider;

import app.push.GeTuiPushService;
import jallarix.PushStoreProvider;

final class PushChannelFactory implements PushStoreProvider {

  static boolean isAnyVendorSupported(Context context) {
    // True if any one check passes; the order here only decides which checks run. GeTuiPushService
    // is not counted.
    return HuaweiPushSupport.isSupported(context)
        || FPushXiaoMiSupportUtils.isSupport(context)
        || HonorPushChecker.isSupported(context)
        || VivoPushSupport.isSupported(context)
        || OppoPushSupport.isAvailable(context)
        ;
  }

  @Override
  public AbstractPushProvider getStore(Context context) {
    // Checks run in a fixed priority, HonorPushChecker, FPushXiaoMiSupportUtils,
    // HuaweiPushSupport, OppoPushSupport, then VivoPushSupport, and the first match wins. With no
    // match it returns GeTuiPushService, so a channel is always returned.
    if (HonorPushChecker.isSupported(context)) {
      return new HonorPushProvider();
    }
    if (FPushXiaoMiSupportUtils.isSupport(context)) {
      return new FPushXiaoMiInitializer();
    }
    if (HuaweiPushSupport.isSupported(context)) {
      return new HuaweiPushChannel();
    }
    if (OppoPushSupport.isAvailable(context)) {
      return new OppoPushProvider();
    }
    if (VivoPushSupport.isSupported(context)) {
      return new VivoJallaRix();
    }
    return new GeTuiPushService();
  }
}
