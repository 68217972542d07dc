/*
 * A Volley string request that attaches the session cookie and intercepts one specific short
 * response meaning the login has lapsed: instead of reaching the caller's listener, that response
 * posts a LogoutEvent on the default EventBus. showTimeoutDialog is a separate helper that shows a
 * system-window alert whose close button clears the session and passes control to
 * LogoutHandler.toLogin.
 */
package com.zt.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zt.R;
import com.evtatro.data.AppConfig;
import com.zt.fix.AccountManager;
import com.zt.fix.LogoutEvent;
import com.zt.fix.LogoutHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LoginTimeoutStringRequest extends StringRequest {

    public LoginTimeoutStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
	    super(method, url, listener, errorListener);
    }

    @Override
    protected void deliverResponse(String response) {
        // Matches only a 13-character body with login at indexes 2 to 6 and N at index 10; for
        // example {"login":"N"} matches, and the caller's listener is then never called.
        if(response.length() == 13 && response.substring(2, 7).equals("login")
                && response.substring(10, 11).equals("N")){
            postLogoutEvent();
        }else{
            super.deliverResponse(response);
        }
    }

    public void showTimeoutDialog(final Context context){
        AlertDialog.Builder timeoutdialog= new AlertDialog.Builder(context);
        timeoutdialog.setTitle("提示");
        View timeoutview= LayoutInflater.from(context).inflate(R.layout.dialog_timeout, null);
        timeoutdialog.setView(timeoutview);
        timeoutdialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AccountManager.getInstance().clearSession();
                // toLogin runs only when LogoutHandler has an instance; the session is cleared
                // either way.
                if(LogoutHandler.getInstance()!=null){
                    Log.e("logout","去登陆！！");
                    LogoutHandler.getInstance().toLogin(context);
                }
            }
        });
        final Dialog alertDialog = timeoutdialog.create();
        // From Android 8.0 on, TYPE_APPLICATION_OVERLAY replaces the older TYPE_PHONE for app
        // overlay windows.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }else{
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        }
        alertDialog.show();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String>  headers =  new HashMap<>();
        headers.put("Cookie", "JSESSIONID="+AppConfig.getToken());
        return headers;
    }

    public void postLogoutEvent(){
        EventBus.getDefault().post(new LogoutEvent(1));
    }
}
