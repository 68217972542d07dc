package com.smart.android.fpush.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.smart.android.fpush.FPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/** The push kit's channel: which one a device gets, and push turned off and on through it. */
@RunWith(RobolectricTestRunner.class)
public class PushChannelsTest {

    /** manufacturer, Xiaomi's ROM or not, the platform the kit picks */
    private static final Object[][] DEVICES = {
            {"HONOR", false, "honor"},
            {"HONOR", true, "honor"},
            {"Xiaomi", true, "xiaomi"},
            {"HUAWEI", false, "huawei"},
            {"OPPO", false, "oppo"},
            {"vivo", false, "vivo"},
            {"Google", false, "getui"},
    };

    private final Application app = RuntimeEnvironment.getApplication();

    private void install(Object[] device) {
        ShadowBuild.setManufacturer((String) device[0]);
        ShadowSystemProperties.override("ro.miui.ui.version.name", (Boolean) device[1] ? "V140" : "");
        FPushManager.getInstance().install(app, new PushChannelFactory());
    }

    @Test
    public void eachDeviceGetsItsVendorsChannelAndOthersGetui() {
        for (Object[] device : DEVICES) {
            install(device);
            assertEquals(device[0] + " miui=" + device[1], device[2], FPushManager.getInstance().getPlatform());
            assertEquals(!"getui".equals(device[2]), FPushKit.isVendorPushSupported(app));
        }
    }

    @Test
    public void pushTurnedOffReadsOffOnEveryChannelAndOnAgain() {
        for (Object[] device : DEVICES) {
            install(device);
            FPushKit.stopPush();
            assertFalse((String) device[2], FPushKit.isPushEnabled());
            FPushKit.startPush();
            assertTrue((String) device[2], FPushKit.isPushEnabled());
        }
    }
}
