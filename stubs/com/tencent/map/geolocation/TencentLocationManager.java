package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation, no registry serves it). This machine has no
 * position, so the fix is the one written in the setting file assets/location.properties (latitude, longitude and the
 * address fields): a single fix is answered at once, continuous updates at once and then every interval, on the given
 * looper. Without the user's privacy consent, or when the file can't be read, the listener gets an error instead.
 */
public class TencentLocationManager {

    /** The error code when there is no fix. */
    public static final int ERROR_UNKNOWN = 404;

    private static final String SETTING = "location.properties";
    private static boolean userAgreePrivacy;
    private static TencentLocationManager instance;

    private final Context context;
    private final Map<TencentLocationListener, Handler> updates = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The device is not reported anywhere on this machine. */
    public void setDeviceID(Context context, String deviceId) {
    }

    /** Fixes never come from a mock provider here. */
    public void setMockEnable(boolean enable) {
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        new Handler(looper).post(() -> answer(listener));
        return 0;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        removeUpdates(listener);
        Handler handler = new Handler(looper);
        updates.put(listener, handler);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (updates.get(listener) == handler) {
                    answer(listener);
                    handler.postDelayed(this, request.getInterval());
                }
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Handler handler = updates.remove(listener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void answer(TencentLocationListener listener) {
        if (!userAgreePrivacy) {
            listener.onLocationChanged(null, ERROR_UNKNOWN, "privacy not agreed");
            return;
        }
        Properties fix = new Properties();
        try (InputStream in = context.getAssets().open(SETTING)) {
            fix.load(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8));
            listener.onLocationChanged(new Fix(fix), TencentLocation.ERROR_OK, "");
        } catch (Exception e) {
            listener.onLocationChanged(null, ERROR_UNKNOWN, "no fix: " + e.getMessage());
        }
    }

    /** A fix read from the setting file. */
    private static final class Fix implements TencentLocation {
        private final Properties values;
        private final long time = System.currentTimeMillis();

        Fix(Properties values) {
            this.values = values;
            // read once here, so that a file without a readable position gives no fix
            getLatitude();
            getLongitude();
        }

        private String text(String key) {
            return values.getProperty(key, "");
        }

        private double number(String key) {
            return Double.parseDouble(values.getProperty(key, "0"));
        }

        @Override public double getLatitude() { return number("latitude"); }
        @Override public double getLongitude() { return number("longitude"); }
        @Override public double getAltitude() { return number("altitude"); }
        @Override public float getAccuracy() { return (float) number("accuracy"); }
        @Override public String getProvider() { return text("provider"); }
        @Override public String getName() { return text("name"); }
        @Override public String getAddress() { return text("address"); }
        @Override public String getNation() { return text("nation"); }
        @Override public String getProvince() { return text("province"); }
        @Override public String getCity() { return text("city"); }
        @Override public String getDistrict() { return text("district"); }
        @Override public String getTown() { return text("town"); }
        @Override public String getVillage() { return text("village"); }
        @Override public String getStreet() { return text("street"); }
        @Override public String getStreetNo() { return text("streetNo"); }
        @Override public String getCityCode() { return text("cityCode"); }
        @Override public long getTime() { return time; }
        @Override public float getSpeed() { return (float) number("speed"); }
        @Override public double getDirection() { return number("direction"); }
        @Override public float getBearing() { return (float) number("bearing"); }
    }
}
