/*
 * Shared networking and UI helpers: a connectivity check, OkHttp form POSTs carrying a JSESSIONID
 * cookie, toasts posted to the main thread, dialogs shown as overlay windows, reflection tweaks to
 * menu display and a logout event. The class holds no state, and each post builds its own client.
 * The post methods send the form synchronously; on failure they show the request-failed toast and
 * return "failure". On success they inspect the raw body for short session-expired or
 * no-permission replies, posting a LogoutEvent through EventBus or showing a toast. Because
 * execute() blocks, the posts belong off the main thread, and their toasts are handed to a
 * main-looper Handler so they can be shown from such a thread.
 */
package com.evtatro.data;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zt.App;
import com.zt.R;
import com.zt.fix.AccountManager;
import com.zt.fix.LogoutEvent;
import com.zt.fix.LogoutHandler;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/*
 *     获取服务器数据帮助类 
 */
public class ServerRequestHelper {

	/**
	 * 检测当前网络是否可用
	 */
	public boolean isNetworkAvailable(Context context) {
		// Returns false for a null context or when no network is active. Otherwise it reports
		// whether the active network is available.
		if(context != null) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		
		return false;
	}
	
	/**
	 * Posts to the main looper so it works when called from a background thread. It does nothing
	 * if the application context is not set.
	 */
	public void showNoPermissionToast() {
		if (App.getContext() != null) {
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(App.getContext(), "您没有该操作的权限", Toast.LENGTH_SHORT).show());
		}
	}
		
	public void showRequestFailedToast() {
		if(App.getContext() != null) {
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(App.getContext(), "访问失败，请检查网络信号是否正常，稍后重试...", Toast.LENGTH_SHORT).show());
		}
	}
	
	/**
	 * Converts each value with toString(), so a null map value is sent as an empty form field.
	 */
	public String postFormObjects(String urlStr, Map<String, Object> params, String sessionId) throws Exception {
			
		// Result returned whenever the call throws or the response is not successful.
		String out = "failure";
		
		okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
		for(Map.Entry<String, Object> entry : params.entrySet()){
			String value = entry.getValue() == null ? null : entry.getValue().toString();
			if (value == null)
				value = "";
			formBuilder.add(entry.getKey(), value);
		}
		okhttp3.FormBody body = formBuilder.build();	
		
		okhttp3.Request request = new okhttp3.Request.Builder()
				.url(urlStr).post(body).header("Cookie", "JSESSIONID=" + sessionId).build();
	
    	try {		
    		// A new client per call, so no connection pool or settings are shared between
    		// requests.
    		okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();
    		try {
    			okhttp3.Response response = httpClient.newCall(request).execute();
    			// A non-2xx response is closed without reading its body and reported as a failure.
    			if (!response.isSuccessful()) {
    				response.close();
    				showRequestFailedToast();
    				return out;
    			}
    			// string() reads the whole body into memory and closes the response.
    			out = response.body().string();
    		} catch (Exception e) {
    			// Network or I/O errors during the call end here: toast, stack trace, then
    			// "failure".
    			showRequestFailedToast();
    			e.printStackTrace();
    			return out;
    		}
    		
    		// Logs the full response body at error level on every successful call.
    		Log.e("out", "out===>" + out);
				
    		// Detects the session-expired reply by exact shape. A 13-character body such as
    		// {"login":"N"} has "login" at indexes 2 to 6 and "N" at index 10.
    		if(out.length() == 13) {
				
				if (out.substring(2, 7).equals("login")) {
					if (out.substring(10, 11).equals("N")) {
						
						postLoginExpiredEvent();
						
						// Returns "failure" instead of the body, so callers treat an expired
						// session like any failed request.
						return "failure";
					}
				}
			}
    		else if (out.length() == 23) {
    			// A 23-character body such as {"msg":"nopermissions"} has "msg" at 2 to 4 and
    			// "nopermissions" at 8 to 20. Any other body, including the same JSON with added
    			// spaces, is returned unchanged.
    			if (out.substring(2, 5).equals("msg")) {
    				if (out.substring(8, 21).equals("nopermissions")) {
    					
    					showNoPermissionToast();
    					
    					// The body is replaced by this marker string, which callers can compare
    					// against.
    					out = "nopermision";
					}
				}
			}
		
		} catch (Exception e) {
			// Catches failures outside the inner try, such as the substring checks or client
			// creation, and still returns the current value of out.
			showRequestFailedToast();
			e.printStackTrace();
		} catch (Throwable t) {
			// 其他错误不提示，直接返回当前结果
		}
    	
    	return out;
	}
	
	/**
	 * Same flow as postFormObjects, but String values are passed to the form builder unchanged.
	 * Only the session-expired reply is checked, so a no-permission body comes back as is.
	 */
	public String postForm(String urlStr, Map<String, String> params, String sessionId) throws Exception {
		
		String out = "failure";
		
		okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
		for(Map.Entry<String, String> entry : params.entrySet()){
			formBuilder.add(entry.getKey(), entry.getValue());
		}
		okhttp3.FormBody body = formBuilder.build();	
		
		okhttp3.Request request = new okhttp3.Request.Builder()
				.url(urlStr).post(body).header("Cookie", "JSESSIONID=" + sessionId).build();
	
    	try {		
    		okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();
    		try {
    			okhttp3.Response response = httpClient.newCall(request).execute();
    			if (!response.isSuccessful()) {
    				response.close();
    				showRequestFailedToast();
    				return out;
    			}
    			out = response.body().string();
    		} catch (Exception e) {
    			showRequestFailedToast();
    			e.printStackTrace();
    			return out;
    		}
    		
    		Log.e("out", "out===>" + out);
				
    		if(out.length() == 13) {
				
				if (out.substring(2, 7).equals("login")) {
					if (out.substring(10, 11).equals("N")) {
						
						postLoginExpiredEvent();
						
						return "failure";
					}					
				}
			}    		
		
		} catch (Exception e) {
			showRequestFailedToast();
			e.printStackTrace();
		} catch (Throwable t) {
			// 其他错误不提示，直接返回当前结果
		}
    	
    	return out;
	}
		
	/**
	 * 禁用整个app的物理菜单键，在onCreate()中调用
	 * 
	 * @param context
	 *            如果要禁用菜单键的activity或app，传入this即可
	 */
	public void hidePermanentMenuKey(Context context) {

		// Sets the private static sHasPermanentMenuKey field through the ViewConfiguration
		// instance to false, so the framework treats the device as having no hardware menu key and
		// shows the overflow button. If the field is absent, the exception is printed and nothing
		// changes.
		ViewConfiguration config = ViewConfiguration.get(context);
		try {
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}
	
	public void showOptionalIcons(Menu menu, boolean show) throws NoSuchMethodException, ClassNotFoundException, IllegalArgumentException,
		IllegalAccessException, InvocationTargetException {

		Class<?> clazz;
		// Calls the hidden MenuBuilder.setOptionalIconsVisible so icons appear in the overflow
		// menu. The menu passed in must be a MenuBuilder instance, otherwise invoke throws
		// IllegalArgumentException to the caller.
		clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
		Method m = clazz.getDeclaredMethod("setOptionalIconsVisible",
				boolean.class);
		m.setAccessible(true);
		m.invoke(menu, show);

	}
	
	public void showNoResponseDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		// Content comes from the dialog_noresponse layout, inflated without a parent.
		View customView = mLayoutInflater.inflate(R.layout.dialog_noresponse,
				null);
		builder.setView(customView);
		builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		
		// Overlay window types let the dialog show without an activity window. From Android O,
		// TYPE_APPLICATION_OVERLAY replaces TYPE_SYSTEM_ALERT, and both require the app to hold
		// the overlay-window permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		} else {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		
		dialog.show();
	}
	
	public void showTimeoutDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View customView = mLayoutInflater.inflate(R.layout.dialog_timeout, null);
		builder.setView(customView);
		builder.setNegativeButton("关闭",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Clears the stored session before redirecting. Login only opens if a
				// LogoutHandler instance exists.
				AccountManager.getInstance().clearSession();

				if (LogoutHandler.getInstance() != null) {
					Log.e("logout", "去登陆！！");
					LogoutHandler.getInstance().toLogin(context);
				}
			}
		});
		Dialog dialog = builder.create();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		} else {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		
		dialog.show();
	} 
	
	public void showNoPermissionDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		
		// Uses a plain message instead of an inflated layout, unlike the other two dialogs.
		builder.setMessage("您没有该操作的权限");
		
		builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		} else {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		
		dialog.show();	
	}
	
	public void postLoginExpiredEvent() {
		// Both post methods send this same LogoutEvent(1) when they detect a session-expired
		// reply, and any subscriber registered on the default EventBus receives it.
		EventBus.getDefault().post(new LogoutEvent(1));
	}
}
