/*
 * Adapts the Tencent location manager into a TracePointSource. It turns each location callback
 * into a TracePointImpl and hands it to every registered listener. setInterval and setProvider
 * change one shared location request. After the first call to either, a change to a new value
 * stops updates and restarts them if they were running, so the change takes effect. The started
 * flag keeps track of that running state across calls.
 */
package com.tencent.trackx.support.std.loc;

import android.content.Context;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.trackx.api.TracePointImpl;
import com.tencent.trackx.api.trace.TracePointSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackerXStandardLocation implements TracePointSource {

	private final TencentLocationManager locationManager;
	private final TencentLocationRequest locationRequest;
	/**
	 * Copy-on-write, so listeners can register or unregister while a callback is looping over them
	 * on the main thread.
	 */
	private final List<TracePointListener> listeners = new CopyOnWriteArrayList<>();

	/**
	 * The first setInterval call only stores the value, even while updates are running; later
	 * calls with a different value restart updates.
	 */
	private boolean firstInterval = true;
	private int interval = 1;

	private boolean firstLocMode = true;
	private int locMode = 11;

	private TencentLocationListener locationListener;

	private boolean started = false;

	/**
	 * The defaults are a 1000 ms interval, matching interval = 1 second, and loc mode 11, the same
	 * value setProvider uses for NETWORK.
	 */
	private TrackerXStandardLocation(Context context) {
		locationManager = TencentLocationManager.getInstance(context);
		locationRequest = TencentLocationRequest.create();
		locationRequest.setAllowDirection(true);
		locationRequest.setAllowGPS(true);
		locationRequest.setInterval(1000);
		locationRequest.setLocMode(locMode);

	}

	public static TrackerXStandardLocation create(Context context) {
		if (context == null)
			throw new RuntimeException(
				"context must not be null");
		// The application context is kept, so an Activity passed in is not held by the location
		// manager.
		return new TrackerXStandardLocation(context.getApplicationContext());
	}

	@Override
	public void registerListener(TracePointListener listener) {
		// Null and duplicate listeners are ignored, so each listener receives each point once.
		if (listener == null || listeners.contains(listener))
			return;
		listeners.add(listener);
	}

	@Override
	public void unregisterListener(TracePointListener listener) {
		if (listener == null)
			return;
		listeners.remove(listener);
	}

	@Override
	public void setInterval(int interval) {
		if (firstInterval) {
			this.interval = interval;
			// The interval is given in seconds and converted to milliseconds, so 5 becomes 5000L.
			// The long multiplication avoids int overflow.
			locationRequest.setInterval(interval * 1000L);
			firstInterval = false;
		} else if (this.interval != interval) {
			// The running state is saved before stop(), because stop() clears started.
			boolean restart = started;
			stop();
			this.interval = interval;
			locationRequest.setInterval(interval * 1000L);
			if (restart)
				start();
		}
	}

	@Override
	public void setProvider(Provider provider) {
		// FUSE maps to 10, NETWORK to 11 and GPS to 12. A null provider throws
		// NullPointerException in the switch.
		int newLocMode = 11;
		switch (provider) {
			case FUSE:
				newLocMode = 10;
				break;
			case NETWORK:
				newLocMode = 11;
				break;
			case GPS:
				newLocMode = 12;
				break;
		}

		if (firstLocMode) {
			locMode = newLocMode;
			locationRequest.setLocMode(locMode);
			firstLocMode = false;
		} else if (locMode != newLocMode) {
			boolean restart = started;
			stop();
			locMode = newLocMode;
			locationRequest.setLocMode(locMode);
			if (restart)
				start();
		}
	}

	@Override
	public int start() {
		// The callback is built on the first start() and reused after that, so stop() can remove
		// the same instance.
		if (locationListener == null) {
			locationListener = new TencentLocationListener() {
				@Override
				public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
					double longitude = tencentLocation.getLongitude();
					double latitude = tencentLocation.getLatitude();
					double altitude = tencentLocation.getAltitude();
					long gpsTime = tencentLocation.getTime();
					float speed = tencentLocation.getSpeed();
					double phoneDirection = tencentLocation.getDirection();
					float direction = tencentLocation.getBearing();
					float accuracy = tencentLocation.getAccuracy();
					String provider = tencentLocation.getProvider();
					// A NaN or negative device direction is sent on as -1.
					if (Double.isNaN(phoneDirection) || phoneDirection < 0)
						phoneDirection = -1;
					for (TracePointListener listener : listeners) {
						listener.onTrackPointOffered(
							TracePointImpl.newBuilder()
								.longitude(longitude)
								.latitude(latitude)
								.altitude(altitude)
								.time(gpsTime)
								.speed(speed)
								.phoneDirection(phoneDirection)
								.direction(direction)
								.accuracy(accuracy)
								.provider(provider)
								.build()
						);
					}
				}

				@Override
				public void onStatusUpdate(String s, int i, String s1) {

				}
			};
		}
		started = true;
		// Callbacks are delivered on the main looper. The return code from requestLocationUpdates
		// is passed back to the caller unchanged.
		return locationManager.requestLocationUpdates(locationRequest, locationListener, Looper.getMainLooper());
	}

	@Override
	public void stop() {
		// started is cleared even when start() was never called. removeUpdates is skipped only
		// when no callback exists yet.
		started = false;
		if (locationListener == null)
			return;

		locationManager.removeUpdates(locationListener);
	}

	/**
	 * Calls the shared manager instance for the given context directly, so this works without an
	 * instance of this class.
	 */
	public static void setDeviceId(String deviceId, Context ctx) {
		TencentLocationManager.getInstance(ctx).setDeviceID(ctx, deviceId);
	}
}
