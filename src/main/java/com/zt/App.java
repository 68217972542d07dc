package com.zt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zt.fix.ActivityLifecycleLogger;

public class App extends Application {
	private static App instance;
	private  static Context context;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean fullScreen;

	public static App getInstance2() {
		if (instance == null) {
			instance = new App();
		}
		return instance;
	}

	/**
	 * Builds the loader configuration from the given context and installs it on the shared
	 * ImageLoader singleton. LIFO ordering means the most recently queued image request is handled
	 * first.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.O(3)
				.x()
				.B(new v1.c_2())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.P()
				.build();
		// Initialize ImageLoader with configuration.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				config);
	}

	@Override
	public void onCreate() {
		// The static context is assigned here, before the loader is configured, so getContext()
		// returns null until this onCreate has run.
		initImageLoader(context=getApplicationContext());
		imageLoader.c();
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleLogger());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	public void attachActivity(Activity targetActivity) {
	}

	private void placeholderInit() {
	}

	private String title;

	private String token;

	private boolean nightMode;

	/**
	 * Null until App.onCreate has run.
	 */
	public static Context getContext(){
		return context;
	}

	public void resetState() {
	}

	public String getTitle() {
		return title;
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
	}

	public void setTitle(String title) {
		this.title = title;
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
