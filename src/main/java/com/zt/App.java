/*
 * Sets up process-wide state when the app starts: it configures the shared ImageLoader, stores the
 * application context and itself in static fields, registers an activity lifecycle logger and
 * pushes the server URL from an asset file into its own field and into AppConfig. It then
 * subscribes to EventBus so that LogoutEvent posts arrive on the main thread. It also keeps a list
 * of activities that works as a stack: attachActivity pushes and releaseResources pops. Token,
 * night-mode and full-screen values are plain fields with getters and setters.
 */
package com.zt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zt.fix.ActivityLifecycleLogger;
import com.zt.fix.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class App extends Application {
	private static App instance;
	private  static Context context;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean fullScreen;

	/**
	 * Returns the object stored by onCreate; only when called before onCreate has run does it
	 * construct an App itself.
	 */
	public static App getInstance() {
		if (instance == null) {
			instance = new App();
		}
		return instance;
	}

	/**
	 * Thread priority 3, one cached size per image in memory, MD5-derived disk file names, and
	 * LIFO order so the newest request is served first. init must run before the singleton loads
	 * any image.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				config);
	}

	@Override
	public void onCreate() {
		// The assignment also fills the static context field that getContext returns.
		initImageLoader(context=getApplicationContext());
		imageLoader.clearMemoryCache();
		super.onCreate();
		// Set here so that later getInstance calls return the system-created Application, not a
		// new object.
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleLogger());
		// readServer yields null when the asset is missing, unreadable or lacks the key; that null
		// then reaches all three setters.
		setServer(readServer());
		// Registration makes EventBus deliver LogoutEvent to the @Subscribe method onLogout.
		EventBus.getDefault().register(this);
	}

	/** The server's base URL: the line server=... of the setting assets/zt-server.properties. */
	private String readServer() {
		Properties settings = new Properties();
		// try-with-resources closes the stream; on any exception the trace is printed and the
		// empty Properties makes getProperty return null.
		try (InputStream in = getAssets().open("zt-server.properties")) {
			settings.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return settings.getProperty("server");
	}

	/** Every name the code reads the server's base URL under. */
	private void setServer(String url) {
		setServerUrl(url);
		AppConfig.setServerUrl(url);
		AppConfig.setBaseUrl(url);
	}

	/** An expired session ({"login":"N"}): the timeout dialog leads back to the way in. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogout(LogoutEvent event) {
		new ServerRequestHelper().showTimeoutDialog(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	/**
	 * Used as a stack: entries are appended at the end and removed from the end.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	/** Tracks a screen; releaseResources drops the last one tracked before it finishes. */
	public void attachActivity(Activity targetActivity) {
		activities.add(targetActivity);
	}

	private void placeholderInit() {
	}

	private String serverUrl;

	private String token;

	private boolean nightMode;

	public static Context getContext(){
		return context;
	}

	public void resetState() {
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public String getToken() {
		return token;
	}

	public boolean isNightMode() {
		return nightMode;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void releaseResources() {
		// On an empty list the call does nothing.
		if (!activities.isEmpty()) {
			activities.remove(activities.size() - 1);
		}
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setNightMode(boolean nightMode) {
		this.nightMode = nightMode;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
