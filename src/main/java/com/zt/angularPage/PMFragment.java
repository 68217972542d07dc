/*
 * Hosts a WebView that shows either an external URL given as a fragment argument or the server's
 * pm page, and treats JavaScript alert() calls from that page as commands. Each alert is confirmed
 * and matched by its text to clear the cache, leave the screen, pick or take a photo, copy text,
 * open another app's web page, fetch a session and start a native screen, or download and open a
 * document. A photo goes from the camera or gallery result through EXIF rotation, a timestamp
 * watermark, a saved JPEG and an OkHttp multipart upload. The server's returned path goes back to
 * the page through callJStakePhotoWatermark on the handler's thread, with photoFile,
 * capturedPhotoPath, watermarkPhotoPath and uploadedFilePath carrying state between those steps in
 * that order. Back presses ask the page's callGoBack() and leave unless the answer contains
 * callGoBack-true, and onCreateView must build the WebView before the loading view and before any
 * page load.
 */
package com.zt.angularPage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import com.zt.App;
import com.zt.R;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.helper.DocumentOpener;
import com.evtatro.helper.FileCacheHelper;
import com.evtatro.helper.ImageWatermarker;
import com.zt.main.MainActivity;
import com.zt.pm2.PM5JActivity;
import com.zt.pm2.PMBasicProjectInfo.PMBasicProjectInfoActivity;
import com.zt.pm2.completionUptoStandard.groupStatistical.CompletionProjectListingMainActivity;
import com.zt.pm2.completionUptoStandard.groupStatistical.StatisticalEachPartSuccessRateMainActivity;
import com.zt.pm2.completionUptoStandard.groupStatistical.StatisticalProjectPassRateMainActivity;
import com.zt.pm2.datacenter.AreaCheckActivity;
import com.zt.pm2.datacenter.BenchmarkingActivity;
import com.zt.pm2.datacenter.EquipActivity;
import com.zt.pm2.datacenter.GroupCheckActivity;
import com.zt.pm2.datacenter.MeasureActivity;
import com.zt.pm2.disclosure.ProjectActivity;
import com.zt.pm2.group.bigCustomer.BigCustomerDeliveryMainActivity;
import com.zt.pm2.group.bigCustomer.BigCustomerFlyToCheckMainActivity;
import com.zt.pm2.groupPMProjectDangerPartial.PMProjectGroupBaseActivity;
import com.zt.pm2.groupbenchmarking.GroupBenchmarkNewActivity;
import com.zt.pm2x.measure.CompanyMeasureListActivity;
import com.zt.pm2x.measure.ProjectMeasureListActivity;
import com.zt.pmstander.groupcheck.GroupCheckListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Annotations silence lint for the hard-coded /sdcard path, the null-parent inflation, the
 * non-static Handler subclasses and enabled JavaScript, all of which appear below; deprecation
 * warnings for calls such as setRenderPriority are suppressed as well.
 */
@SuppressLint({"SdCardPath", "InflateParams", "HandlerLeak", "SetJavaScriptEnabled" })
@SuppressWarnings("deprecation")
public class PMFragment extends H5BaseFragment {

    // Layout root inflated in onCreateView; setupWebView looks the WebView up inside it, so it
    // must be set before setupWebView runs.
    View rootView = null;
    // Package-visible so GoBackTask and PhotoWatermarkTask in this package can load URLs into it;
    // null until onCreateView, and goBack, evaluateWatermarkJs and showLoadingView dereference it.
    WebView webView;
    private ProgressBar progressBar;
    // Full-size placeholder added inside the WebView by showLoadingView and hidden, together with
    // the progress bar, once loading first reaches 90 percent.
    private View loadingView;
    // Cleared the first time progress reaches 90, after which the bar is not shown again for this
    // fragment: a page at 40 shows the bar, 95 hides it and clears the flag, and a later
    // navigation at 30 leaves it hidden.
    private Boolean progressVisible = true;

    // Server address from the App object; set only in onCreateView when no external URL was given.
    private String baseUrl = "";//加载的地址
    // Read from the fragment arguments; when non-empty it replaces the server page, and its host
    // decides which navigations may update the stored user id.
    private String externalUrl = "";//外部传进来的地址

    // Intent built by the latest openOffice alert; documentHandler uses it when a message carries
    // no Intent of its own.
    private Intent documentIntent = null;

    // Non-null only when the fragment loads the server page inside a MainActivity; otherwise both
    // exit paths finish the host activity instead of calling handleExitPress.
    private MainActivity mainActivity;

    // Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
    // that constructs the fragment and runs its messages there; it starts the document viewer
    // after a background download finishes.
    private Handler documentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The value entry exists only in messages from openDocumentTask; messages from the
            // openOffice thread carry an empty data bundle, so this logs null for them.
            Log.i("mylog", "请求结果为-->" + msg.getData().getString("value"));
            // The download can outlast the fragment; when it is detached there is no activity to
            // start from, so the message is dropped.
            if (getActivity() == null) {
                return;
            }
            try {
                // Prefers the Intent attached as msg.obj by the openOffice thread and falls back
                // to the shared documentIntent field for messages without one, such as those from
                // openDocumentTask; a missing viewer app surfaces as an exception and a toast.
                getActivity().startActivity(msg.obj instanceof Intent ? (Intent) msg.obj : documentIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "无法打开该文档，请安装WPS软件", Toast.LENGTH_LONG).show();
            }
        }
    };

    // Path handed to DocumentOpener.downloadFile by openDocumentTask; the openOffice branch
    // assigns it before starting its own download.
    private String documentPath = "";

    // Downloads whatever documentPath holds when it runs, then sends a message without obj, so
    // documentHandler opens the documentIntent current at that moment.
    private Runnable openDocumentTask = new Runnable() {
        @Override
        public void run() {
            DocumentOpener.downloadFile(PMFragment.this.documentPath);
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("value", "请求结果");
            msg.setData(data);
            documentHandler.sendMessage(msg);
        }
    };

    // Client from HttpClientFactory used for the multipart watermark upload; its callbacks run on
    // OkHttp's own threads, not on the UI thread.
    private OkHttpClient httpClient = HttpClientFactory.getClient();
    // Camera output file chosen by takePhoto before launching the camera; onActivityResult reads
    // it back, so a camera result is only handled after takePhoto has run on this instance.
    private File photoFile;
    // Created with the fragment, so it runs on the constructing thread's Looper; the upload
    // callback and showUploadFailed reach the UI through it.
    private PhotoResultHandler photoResultHandler = new PhotoResultHandler();
    // The two request codes let onActivityResult tell camera results from gallery results.
    private int takePhotoRequestCode = 110;
    private int albumRequestCode = 111;
    // Every capture writes this same name in the app's pictures folder, so each new photo replaces
    // the previous one.
    private String tempFileName = "temp_normal.jpg";
    // Absolute path of the last watermarked JPEG, assigned by saveBitmapToFile;
    // evaluateWatermarkJs builds a File from it, so a save must have happened first.
    private String watermarkPhotoPath;
    // Starts as a fixed default path; a camera result replaces it with photoFile's absolute path,
    // evaluateWatermarkJs deletes whatever file it names, and gallery picks leave it unchanged.
    private String capturedPhotoPath = "/sdcard/waterphoto/image/capture_temp.jpg";
    // Server path parsed from the upload response on an OkHttp thread and read later by
    // PhotoResultHandler when message 4 arrives.
    private String uploadedFilePath = "";

    // Final step of the photo flow, run from PhotoResultHandler: deletes the local camera file and
    // the watermarked copy, then passes the server path to the page's callJStakePhotoWatermark.
    // evaluateJavascript needs API 19, hence the lint suppression, and like other WebView calls it
    // belongs on the UI thread.
    @SuppressLint("NewApi")
    private void evaluateWatermarkJs(final String value) {
        //移除本地拍照临时的两张图片SdCard/xxx/xxx/temp... 和 ...watermark
        File photo = new File(capturedPhotoPath);
        // Deleting only existing files keeps repeated runs harmless when an earlier call or a
        // gallery pick left nothing at that path.
        if (photo.exists()) {
            photo.delete();
        }
        File watermarkPhoto = new File(watermarkPhotoPath);
        if (watermarkPhoto.exists()) {
            watermarkPhoto.delete();
        }
        Log.e(">>>>go >= 18", "javascript:callJStakePhotoWatermark('" + value + "')");
        // The value is placed between single quotes in the script source, so files/a.jpg becomes
        // callJStakePhotoWatermark('files/a.jpg'); the leading javascript: is parsed by JavaScript
        // as a statement label, so the call still runs, and the callback only logs the
        // JSON-encoded result.
        webView.evaluateJavascript("javascript:callJStakePhotoWatermark('" + value + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callJStakePhotoWatermark('" + value + "'):value:" + s);
            }
        });
    }

    // Shortcut for a plain content URI: reads its _data column with no selection.
    private String queryFilePath(Context context, Uri uri) {
        return queryDataColumn(context, uri, null, null);
    }

    // Returns the _data column of the first row matched by the query, or null when there is no
    // cursor, no row, or any exception, which is swallowed; the finally block closes a cursor that
    // was opened whichever way the method ends.
    private String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        String value = null;
        Cursor cursor = null;
        try {
            // getDocumentPath can pass a null uri here for media types other than image, video and
            // audio; the query sits inside the try, so any exception it raises ends as a null
            // result.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no _data column; that is
                // caught too and gives null.
                value = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    // Compares only hosts, ignoring case, scheme, port and path: hosts a.example and A.EXAMPLE
    // match. A reference without a host gives false, and a url without a host fails the
    // equalsIgnoreCase(null) check.
    private boolean isSameHost(String url, String reference) {
        String host = Uri.parse(reference).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    // These three authority checks identify the system media, downloads and external-storage
    // document providers, which getDocumentPath resolves in different ways.
    private boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    // Turns a content URI into a filesystem path. Document URIs from the system pickers are
    // resolved per provider, other content URIs fall back to querying their _data column, a file
    // URI gives its path, and anything unmatched yields null.
    @SuppressLint("NewApi")
    private String getDocumentPath(Context context, Uri uri) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String uriId = DocumentsContract.getDocumentId(uri);
            // Media document ids have the form type:rowId; image:42 selects the images table and
            // queries _id=? with 42. An id without a colon makes the [1] access throw, and the
            // caller's catch handles it.
            if (isMediaDocument(uri)) {
                String docId = uriId.split(":")[0];
                String contentPath = uriId.split(":")[1];
                String filterStr = "_id=?";
                String[] selectionArgs = {contentPath};
                Uri contentUri = null;
                // Types other than image, video and audio leave contentUri null, and
                // queryDataColumn then returns null.
                if ("image".equals(docId)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(docId)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(docId)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                filePath = queryDataColumn(context, contentUri, filterStr, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                // Download ids are parsed as a long and appended to the public downloads URI, so
                // id 123 becomes its child 123; a non-numeric id throws NumberFormatException out
                // of this method.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(uriId));
                filePath = queryDataColumn(context, contentUri, null, null);
            } else if (isExternalStorageDocument(uri)) {
                // Only the primary volume is mapped: primary:DCIM/a.jpg becomes the external
                // storage directory plus /DCIM/a.jpg, ids for other volumes leave the result null,
                // and an id with no colon makes split[1] throw.
                String uriStr = DocumentsContract.getDocumentId(uri);
                String[] split = uriStr.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            filePath = queryFilePath(context, uri);
        } else if ("file".equals(uri.getScheme())) {
            filePath = uri.getPath();
        }
        return filePath;
    }

    // Entry point used for gallery results: content URIs go through getDocumentPath, file URIs
    // return their path, and other or missing schemes give null; a null uri throws, which
    // onActivityResult catches.
    public String getPathFromUri(Context context, Uri uri) {
        String filePath = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            filePath = getDocumentPath(context, uri);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
        return filePath;
    }

    // Builds the camera output URI. From Android N, exposing a file URI to another app throws
    // FileUriExposedException, so a FileProvider URI under the authority packageName +
    // .pre.provider is used; that authority must match a provider declared for the app, and the
    // file must lie in one of its configured paths. Older versions use the plain file URI.
    private Uri getFileUri(File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(getActivity(),
                    getActivity().getPackageName() + ".pre.provider",
                    file
            );
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    // Configures the WebView found in rootView and installs the navigation and alert handlers;
    // onCreateView calls it right after inflation and before showLoadingView, which adds a child
    // to this WebView.
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView = (WebView) rootView.findViewById(R.id.webViewPM);
        WebSettings settings = webView.getSettings();
        // Uses cached resources according to their HTTP cache headers, loading from the network
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        // Lets page script open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        // Wide viewport honours the page's viewport meta tag; built-in zoom is enabled for pinch
        // gestures while the on-screen zoom buttons are hidden.
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Gives the WebView focus so keyboard input goes to the page.
        webView.requestFocus();
        // 去掉滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Keeps each navigation inside this WebView: loading the URL here and returning true stops
        // the system from handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A userId query parameter is copied into AppConfig.setPhone only when an external
                // URL is in use and the target shares its host; later login requests append
                // AppConfig.getPhone() to their URL. With both hosts a.example, a link ending
                // ?userId=77 stores 77, while a link to another host stores nothing.
                if(!TextUtils.isEmpty(externalUrl) && isSameHost(url, externalUrl)) {
                    String userId = Uri.parse(url).getQueryParameter("userId");
                    if(!TextUtils.isEmpty(userId))
                        AppConfig.setPhone(userId);
                    // Logs even when the parameter is absent, in which case userId prints as null.
                    Log.e("userId", userId+"\n"+url);
                }
                view.loadUrl(url);
                return true;
            }
        });
        // The alert hook below is how the page sends commands to native code; the progress hook
        // drives the bar and loading view.
        webView.setWebChromeClient(new WebChromeClient() {
            // Dispatches on the alert text. The checks are separate if statements tested in order,
            // so ClipboardContent!callGoBack-false both triggers the exit check and copies text;
            // returning true tells the WebView the alert was handled, so no native dialog appears.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // 注意：当触发alert时，必须confirm一次才可以恢复js线程，否则所有js线程都会停止并等待
                result.confirm();
                // clearCache(true) drops disk files as well as memory; the method then continues
                // through the remaining checks.
                if (message.equalsIgnoreCase("clearCache")) {
                    webView.clearCache(true);
                }
                // Answer to GoBackTask, which alerts the value of callGoBack(): text such as
                // callGoBack-false leads to exit, while a message containing callGoBack-true
                // leaves the screen in place.
                if (message.contains("callGoBack-") && !message.contains("callGoBack-true")) {
                    Log.e(">>>>>>>>>>>>>>>>>>>1", "提示退出");
                    // Inside MainActivity the exit goes through its handleExitPress; with an
                    // external URL mainActivity is null and the host activity is finished
                    // directly.
                    if (mainActivity != null) {
                        mainActivity.handleExitPress();
                    } else {
                        getActivity().finish();
                    }
                }
                // Gallery pick through ACTION_PICK on the images collection; the fragment's own
                // startActivityForResult is used, so the result returns to this fragment's
                // onActivityResult with albumRequestCode.
                if ("openAlbum".equalsIgnoreCase(message)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, albumRequestCode);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "打开相册失败", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                // Opens the camera at once; takePhoto throws when the external files directory is
                // unavailable or no camera app can take the Intent, and the page then only gets a
                // toast.
                if ("takePhotoWatermark".equalsIgnoreCase(message)) {
                    try {
                        takePhoto();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "打开相机失败", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                // Lets the user choose: the positive button has an empty listener and only
                // dismisses, the negative button runs takePhoto, and the neutral button opens the
                // same gallery pick as openAlbum.
                if ("takePhotoNormal".equalsIgnoreCase(message)) {
                    try {
                        AlertDialog.Builder dialog;
                        dialog = new AlertDialog.Builder(getContext());
                        dialog.setTitle("选择图片获取方式");
                        dialog.setIcon(android.R.drawable.ic_dialog_alert);
                        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialog.setNegativeButton(getString(R.string.take_photo), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    takePhoto();
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), "打开相机失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        dialog.setNeutralButton("相册", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    startActivityForResult(intent, albumRequestCode);
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), "打开相册失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        dialog.create().show();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "发生异常", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                // Remaining commands are fields joined by !, with parms[0] and parms[1] choosing
                // the action, so at least two fields are needed. split drops trailing empty
                // fields, so openAlbum! yields one field and does nothing here; field text cannot
                // itself contain !.
                if (message.contains("!")) {
                    String[] parms = message.split("!");
                    if (parms.length > 1) {
                        // Needs at least seven fields: type, organizeId, token and userName come
                        // from fields 2, 3, 5 and 6, and an optional title from field 7.
                        // x!ZHWebPage!2!9!-!tk!Li!Home gives type 2, organizeId 9, token tk,
                        // userName Li, title Home; with fewer fields the checks below run instead.
                        if (parms.length > 6 && parms[1].equalsIgnoreCase("ZHWebPage")) {
                            try {
                                String type = parms[2];
                                String organizeId = parms[3];
                                String token = parms[5];
                                String userName = parms[6];
                                String title = parms.length > 7 ? parms[7] : "";
                                String userId = AppConfig.getPhone();
                                // Without a token or organizeId nothing is opened, but the alert
                                // still counts as handled.
                                if(TextUtils.isEmpty(token) || TextUtils.isEmpty(organizeId))
                                    return true;

                                // Only userName is URL-encoded as UTF-8; token, organizeId, type
                                // and the stored user id are inserted as they are.
                                String url2 = String.format("http://org.portal.example/#/sso?token=%s&organizeId=%s&type=%s&userName=%s&userId=%s"
                                        , token, organizeId, type, URLEncoder.encode(userName, "utf-8"), userId);

                                // Custom action limited by setPackage to a single external app,
                                // passing the URL and title as extras; if that app is not
                                // installed, startActivity throws and the empty catch drops it
                                // silently.
                                Intent intent = new Intent("cn.talverio.zti.ACTION_VIEW_WEB");
                                intent.setPackage("com.talverio.android.zti");
                                intent.putExtra("url", url2);
                                intent.putExtra("titleStr", title);
                                getActivity().startActivity(intent);
                            } catch (Exception e) {

                            }
                            return true;
                        } else if (parms[0].equals("ClipboardContent")) {
                            Log.i("ClipboardContent", parms[1]);
                            ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setPrimaryClip(ClipData.newPlainText("Label", "" + parms[1]));
                            return true;
                        }

                        // From here each branch compares parms[1] to a screen key and, on a match,
                        // queues the same login request: userLoginForAPP with the stored user id,
                        // sent through VolleyManager. The keys differ, so at most one of these
                        // branches fires per message. No error listener is given, and a screen
                        // opens only from onResponse.
                        if (parms[1].equals("GroupProjectInfo")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(Method.POST,
                                    AppConfig.getServerUrl()
                                            + "/orghr.do?method=userLoginForAPP&userId="
                                            + AppConfig.getPhone(), new Listener<String>() {

                                @Override
                                public void onResponse(String json) {
                                    // A body that is not JSON ends the callback: no token is
                                    // stored and no screen opens.
                                    JSONObject jsonObj = null;
                                    try {
                                        jsonObj = new JSONObject(json);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    // A response lacking sessionId keeps this empty default, which
                                    // is still stored as the token before the screen starts.
                                    String sessionId = "";
                                    try {
                                        sessionId = jsonObj.getString("sessionId");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Stored before startActivity, so the value is already in
                                    // AppConfig when the new screen is created.
                                    AppConfig.setToken(sessionId);
                                    // getContext() and startActivity are evaluated when the
                                    // response arrives, not when the alert fired, so they depend
                                    // on the fragment still being attached at that point.
                                    Intent intent = new Intent(getContext(),
                                            PMBasicProjectInfoActivity.class);
                                    startActivity(intent);
                                }
                            }, null);
                            // Queued asynchronously; onJsAlert returns before the response
                            // arrives.
                            VolleyManager.getInstance(getContext()).addToRequestQueue(lmrequest);
                        }
                        // GroupCheck: same login flow, then GroupCheckListActivity with no extras.
                        if (parms[1].equals("GroupCheck")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(Method.POST,
                                    AppConfig.getServerUrl()
                                            + "/orghr.do?method=userLoginForAPP&userId="
                                            + AppConfig.getPhone(), new Listener<String>() {

                                @Override
                                public void onResponse(String json) {
                                    JSONObject jsonObj = null;
                                    try {
                                        jsonObj = new JSONObject(json);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    String sessionId = "";
                                    try {
                                        sessionId = jsonObj.getString("sessionId");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    AppConfig.setToken(sessionId);
                                    Intent intent = new Intent(getContext(),
                                            GroupCheckListActivity.class);
                                    startActivity(intent);
                                }
                            }, null);
                            VolleyManager.getInstance(getContext()).addToRequestQueue(lmrequest);
                        }
                        // GroupBenchmark opens GroupBenchmarkNewActivity after the shared login
                        // flow.
                        if (parms[1].equals("GroupBenchmark")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(Method.POST,
                                    AppConfig.getServerUrl()
                                            + "/orghr.do?method=userLoginForAPP&userId="
                                            + AppConfig.getPhone(), new Listener<String>() {

                                @Override
                                public void onResponse(String json) {
                                    JSONObject jsonObj = null;
                                    try {
                                        jsonObj = new JSONObject(json);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    String sessionId = "";
                                    try {
                                        sessionId = jsonObj.getString("sessionId");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    AppConfig.setToken(sessionId);
                                    Intent intent = new Intent(getContext(),
                                            GroupBenchmarkNewActivity.class);
                                    startActivity(intent);
                                }
                            }, null);
                            VolleyManager.getInstance(getContext()).addToRequestQueue(lmrequest);
                        }
                        // BigCustomerFlyToCheck: same flow, no extras passed.
                        if (parms[1].equals("BigCustomerFlyToCheck")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(Method.POST,
                                    AppConfig.getServerUrl()
                                            + "/orghr.do?method=userLoginForAPP&userId="
                                            + AppConfig.getPhone(), new Listener<String>() {

                                @Override
                                public void onResponse(String json) {
                                    JSONObject jsonObj = null;
                                    try {
                                        jsonObj = new JSONObject(json);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    String sessionId = "";
                                    try {
                                        sessionId = jsonObj.getString("sessionId");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    AppConfig.setToken(sessionId);
                                    Intent intent = new Intent(getContext(),
                                            BigCustomerFlyToCheckMainActivity.class);
                                    startActivity(intent);
                                }
                            }, null);
                            VolleyManager.getInstance(getContext()).addToRequestQueue(lmrequest);
                        }
                        // BigCustomerDelivery: same flow into its main screen, no extras.
                        if (parms[1].equals("BigCustomerDelivery")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(Method.POST,
                                    AppConfig.getServerUrl()
                                            + "/orghr.do?method=userLoginForAPP&userId="
                                            + AppConfig.getPhone(), new Listener<String>() {

                                @Override
                                public void onResponse(String json) {
                                    JSONObject jsonObj = null;
                                    try {
                                        jsonObj = new JSONObject(json);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    String sessionId = "";
                                    try {
                                        sessionId = jsonObj.getString("sessionId");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    AppConfig.setToken(sessionId);
                                    Intent intent = new Intent(getContext(),
                                            BigCustomerDeliveryMainActivity.class);
                                    startActivity(intent);
                                }
                            }, null);
                            VolleyManager.getInstance(getContext()).addToRequestQueue(lmrequest);
                        }
                        // PM5J: same flow into PM5JActivity.
                        if (parms[1].equals("PM5J")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(Method.POST,
                                    AppConfig.getServerUrl()
                                            + "/orghr.do?method=userLoginForAPP&userId="
                                            + AppConfig.getPhone(), new Listener<String>() {

                                @Override
                                public void onResponse(String json) {
                                    JSONObject jsonObj = null;
                                    try {
                                        jsonObj = new JSONObject(json);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    String sessionId = "";
                                    try {
                                        sessionId = jsonObj.getString("sessionId");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    AppConfig.setToken(sessionId);
                                    Intent intent = new Intent(getContext(), PM5JActivity.class);
                                    startActivity(intent);
                                }
                            }, null);
                            VolleyManager.getInstance(getContext()).addToRequestQueue(lmrequest);
                        }
                        // areaProjectInfo opens the same PMBasicProjectInfoActivity as
                        // GroupProjectInfo; only the key differs.
                        if (parms[1].equals("areaProjectInfo")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    PMBasicProjectInfoActivity.class);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }
                        // areaProjectcheck also forwards fields 2 and 3 as orgId and orgName, so
                        // x!areaProjectcheck!15!East gives orgId 15 and orgName East. The message
                        // needs at least four fields; parms is captured by the callback and
                        // indexed only when the response arrives, outside any catch here.
                        if (parms[1].equals("areaProjectcheck")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    com.zt.pm2x.projectcheck.MainActivity.class);
                                            intent.putExtra("orgId", parms[2]);
                                            intent.putExtra("orgName", parms[3]);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }
                        // areaDisclosure follows the same extras rule as areaProjectcheck, into
                        // the disclosure package's ProjectActivity.
                        if (parms[1].equals("areaDisclosure")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    ProjectActivity.class);
                                            intent.putExtra("orgId", parms[2]);
                                            intent.putExtra("orgName", parms[3]);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }
                        // areaMachineequip: orgId and orgName from fields 2 and 3, into the
                        // machine-equipment ProjectActivity, a different class from the disclosure
                        // one.
                        if (parms[1].equals("areaMachineequip")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    com.zt.pm2x.machineequip.ProjectActivity.class);
                                            intent.putExtra("orgId", parms[2]);
                                            intent.putExtra("orgName", parms[3]);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }
                        // CompanyMeasured: orgId and orgName from fields 2 and 3, into
                        // CompanyMeasureListActivity.
                        if (parms[1].equals("CompanyMeasured")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    CompanyMeasureListActivity.class);
                                            intent.putExtra("orgId", parms[2]);
                                            intent.putExtra("orgName", parms[3]);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }
                        // ProjectDepartmentMeasured: same extras, into ProjectMeasureListActivity.
                        if (parms[1].equals("ProjectDepartmentMeasured")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    ProjectMeasureListActivity.class);
                                            intent.putExtra("orgId", parms[2]);
                                            intent.putExtra("orgName", parms[3]);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }
                        // Keys ending in DC, from here through
                        // CompletionProjectListingMainActivityDC, open their screen with no extras
                        // after the shared login flow.
                        if (parms[1].equals("PMProjectGroupBaseActivityDC")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    PMProjectGroupBaseActivity.class);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }
                        // GroupCheckActivityDC opens the datacenter GroupCheckActivity, not the
                        // GroupCheckListActivity used by the GroupCheck key.
                        if (parms[1].equals("GroupCheckActivityDC")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    GroupCheckActivity.class);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }
                        if (parms[1].equals("AreaCheckActivityDC")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    AreaCheckActivity.class);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }
                        if (parms[1].equals("BenchmarkingActivityDC")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    BenchmarkingActivity.class);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }
                        if (parms[1].equals("MeasureActivityDC")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    MeasureActivity.class);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }
                        if (parms[1].equals("EquipActivityDC")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    EquipActivity.class);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }
                        if (parms[1].equals("CompletionProjectListingMainActivityDC")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    CompletionProjectListingMainActivity.class);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }

                        // CompletionPassRate and CompletionPartsReachRate open the two statistical
                        // screens; neither key ends in DC, yet the flow is identical.
                        if (parms[1].equals("CompletionPassRate")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    StatisticalProjectPassRateMainActivity.class);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }

                        if (parms[1].equals("CompletionPartsReachRate")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    StatisticalEachPartSuccessRateMainActivity.class);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }

                        // KnowledgebasemenuPage: same flow into KnowledgeContainActivity, the last
                        // of the login branches.
                        if (parms[1].equals("KnowledgebasemenuPage")) {
                            LoginTimeoutStringRequest lmrequest = new LoginTimeoutStringRequest(
                                    Method.POST, AppConfig.getServerUrl()
                                    + "/orghr.do?method=userLoginForAPP&userId="
                                    + AppConfig.getPhone(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = jsonObj
                                                        .getString("sessionId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);
                                            Intent intent = new Intent(
                                                    getContext(),
                                                    KnowledgeContainActivity.class);
                                            startActivity(intent);
                                        }
                                    }, null);
                            VolleyManager.getInstance(getContext())
                                    .addToRequestQueue(lmrequest);
                        }

                        // openOffice!path tests parms[0], not parms[1], so it runs after none of
                        // the key branches matched. The file name is the text between the last /
                        // and the last dot; the extension is what follows that dot.
                        if (parms[0].equals("openOffice")) {
                            String type = parms[1];
                            int position = type.lastIndexOf(".");
                            int sum = type.lastIndexOf("/");
                            // Rejects names with no extension after the last slash, including when
                            // both indexes are -1: files/readme gives position -1, which is not
                            // above sum 5, so only a toast appears.
                            if (position <= sum) {
                                Toast.makeText(getActivity(), "无法打开该文档", Toast.LENGTH_LONG).show();
                                return true;
                            }
                            // For files/a/report.v2.docx, last is docx and documentName is
                            // report.v2.
                            String last = type.substring(position + 1, type.length());
                            String documentName = type.substring(sum + 1, position);
                            Log.i("type doc", type);
                            Log.i("type", documentName + "." + last);
                            try {
                                // DocumentOpener picks the viewer Intent from name and extension;
                                // a null result means no suitable Intent and is reported with a
                                // toast.
                                documentIntent = DocumentOpener.createIntent(getActivity(), documentName, last);
                                if (null != documentIntent) {
                                    // documentPath is updated for openDocumentTask; the thread
                                    // below downloads type directly.
                                    documentPath = type;
                                    // Each download keeps its own path and intent.
                                    final Intent docIntent = documentIntent;
                                    // Downloads off the UI thread, then hands the Intent to
                                    // documentHandler, which starts the viewer on its own thread;
                                    // several documents can download at once, each opening the
                                    // Intent captured for it.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DocumentOpener.downloadFile(type);
                                            documentHandler.sendMessage(documentHandler.obtainMessage(0, docIntent));
                                        }
                                    }).start();
                                } else {
                                    Toast.makeText(getActivity(), "无法打开该文档，请安装WPS软件", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "无法打开该文档，请安装WPS软件", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                }

                // Messages matched by none of the branches also end here after result.confirm(),
                // so unknown commands are dropped without any reply to the page.
                return true;//忽略android js alert方法
            }

            // Progress runs from 0 to 100; at 90 or more the bar and the loading view are hidden
            // for good, and below that the bar follows the value only while progressVisible is
            // still true.
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (progress >= 90) {
                    progressBar.setVisibility(View.GONE);
                    // loadingView is non-null here because onCreateView calls showLoadingView
                    // before loading any URL.
                    loadingView.setVisibility(View.GONE);
                    progressVisible = false;
                } else {
                    if (progressVisible) {
                        progressBar.setProgress(progress);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    // Factory for a fragment that shows the given URL; the URL travels in the arguments Bundle,
    // which the framework keeps when it recreates the fragment. A null or empty url sets no
    // arguments, so onCreateView loads the server page.
    public static PMFragment newInstance(String url) {
        PMFragment fragment = new PMFragment();
        if(!TextUtils.isEmpty(url)) {
            Bundle extras = new Bundle();
            extras.putString("externalUrl", url);
            fragment.setArguments(extras);
        }
        return fragment;
    }

    // Launches the camera with EXTRA_OUTPUT pointing at photoFile, so the full image is written to
    // that file and onActivityResult reads it from there rather than from the result Intent.
    // getExternalFilesDir can return null when shared storage is unavailable, which throws here
    // into the caller's catch.
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        photoFile = new File(storageDir, tempFileName);
        Uri fileUri = getFileUri(photoFile);
        // Grants the camera app write access to the FileProvider URI it must fill.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(takePictureIntent, takePhotoRequestCode);
    }

    // Maps the EXIF orientation tag to the degrees passed to rotateBitmap: ROTATE_90 gives 90,
    // ROTATE_180 gives 180, ROTATE_270 gives 270; normal, missing, flipped or transposed values
    // give 0, as does a file that cannot be read.
    @SuppressLint("NewApi")
    @TargetApi(19)
    public static int readExifRotation(String filepath) {
        int angle = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    angle = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
        } catch (IOException e) {
            angle = 0;
            e.printStackTrace();
        }
        return angle;
    }

    // Returns a new bitmap rotated by angle degrees with filtering; a 90 or 270 rotation swaps the
    // sides, so 4000x3000 becomes 3000x4000. A null bitmap, as decodeFile returns for an
    // undecodable file, throws here.
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Bitmap returnBm = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Log.e("angle2======", "" + angle);
        returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return returnBm;
    }

    // Adds the loading page as the first child of the WebView, filling it. It is inflated once; if
    // it already has a parent it is detached first, since addView throws for a view still attached
    // elsewhere.
    private void showLoadingView() {
        if (loadingView == null)
            loadingView = View.inflate(getContext(), R.layout.loading_page, null);
        else if (loadingView.getParent() != null)
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.addView(loadingView, 0, params);
    }

    // Watermarks a bitmap with the current time, saves it as a JPEG and uploads it as multipart
    // form data; when a non-empty body arrives, the returned filePath is stored and message 4 is
    // sent so PhotoResultHandler passes it to the page.
    @SuppressLint("SimpleDateFormat")
    private void uploadWatermarkPhoto(Bitmap photo) {
        Log.e("watermarkPhoto", "watermarkPhoto");
        Bitmap watermarkPhoto = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String dateString = formatter.format(curDate);
        Log.e("date_str", dateString);

        // getDimension returns a pixel size for the current screen as a float, truncated here to
        // an int.
        int textSize = (int) getResources().getDimension(R.dimen.watermark_text_size);
        watermarkPhoto = ImageWatermarker.addWatermark(getActivity(), photo, dateString, textSize, Color.GRAY, 25, 15);
        // Sets watermarkPhotoPath as a side effect, so the File below must be built after this
        // call; a failed write is only logged.
        saveBitmapToFile(watermarkPhoto, "water_photo_new.jpg");

        //直接将图片加入到 form data 里，后台自行读取
        String url = ((App) getActivity().getApplication()).getServerUrl() + "/pm2020_login.do?method=setWatermarkPhoto";
        File file = new File(watermarkPhotoPath);

        // FileCacheHelper may hand back a different File; only its existence is checked, and a
        // missing file ends the upload without a toast.
        file = FileCacheHelper.getInstance(getActivity()).toCacheFile(file);
        if (!file.exists())
            return;
        // Sent as one form part named file, with the cached file's name and a generic binary media
        // type.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // enqueue runs the request asynchronously and calls back on an OkHttp worker thread, which
        // is why both outcomes reach the UI through photoResultHandler.
        Call call = httpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                showUploadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any non-empty body is parsed whatever the status code; a body without
                    // filePath throws JSONException and shows the failure toast, while an empty
                    // body ends with neither a toast nor a call to the page.
                    String result = response.body().source().readUtf8();
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject resultObj = new JSONObject(result);
                        String filePath = resultObj.getString("filePath");
                        Log.e("filePath", "" + filePath);
                        // Written on the OkHttp thread before the message is sent, so the handler
                        // reads the new value.
                        uploadedFilePath = filePath;
                        // A short-lived thread only sends the message; what 4 is the code
                        // PhotoResultHandler acts on, and the bundle is empty.
                        new Thread() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                Bundle data = new Bundle();
                                msg.what = 4;
                                msg.setData(data);
                                photoResultHandler.sendMessage(msg);
                            }
                        }.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showUploadFailed();
                }
            }
        });
    }

    // Posts the toast to photoResultHandler's thread because callers run on OkHttp threads;
    // getActivity is checked when the Runnable runs, since the fragment may have been detached by
    // then.
    private void showUploadFailed() {
        photoResultHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    // Writes bmp as JPEG at quality 100 into the app's external pictures folder under filename,
    // recording that path in watermarkPhotoPath before writing, so the field changes even when the
    // write fails. Errors are only logged, and the stream is closed in finally.
    public void saveBitmapToFile(Bitmap bmp, String filename) {
        FileOutputStream fileOutputStream = null;
        File storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        watermarkPhotoPath = storageDir.getAbsolutePath() + "/" + filename;
        try {
            fileOutputStream = new FileOutputStream(watermarkPhotoPath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);//压缩保存到本地
            fileOutputStream.flush();
            Log.i("BitmapToSaveFile", "保存图片到sdcard卡成功.");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Handler created with the fragment, so it runs on the Looper of the creating thread; only
    // message 4 is acted on and others are ignored.
    @SuppressLint("HandlerLeak")
    private class PhotoResultHandler extends Handler {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 上传成功后，调用h5方法，将返回的filePath地址传入
            if (msg.what == 4) {
                // Runs evaluateWatermarkJs on this handler's thread, which WebView calls need; the
                // value was stored by the upload callback just before the message was sent.
                evaluateWatermarkJs(uploadedFilePath);
            }
        }
    }

    // Back handling: asks the page's callGoBack() and leaves the screen unless the answer contains
    // callGoBack-true. Like GoBackTask it depends on the page defining callGoBack, but here the
    // answer comes back through evaluateJavascript rather than an alert.
    @SuppressLint("NewApi")
    @Override
    public void goBack() {
        Log.e(">>>>go >= 18", "javascript:callGoBack()");
        webView.evaluateJavascript("javascript:callGoBack()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callGoBack():value:" + value);
                // The callback value is JSON-encoded, so a page returning callGoBack-true arrives
                // with surrounding quotes and contains, not equals, is needed to match it. Any
                // other value, including the text null, leads to exit.
                if (!value.contains("callGoBack-true")) {
                    Log.e(">>>>>>>>>>>>>>>>>>>2", "提示退出");
                    if (mainActivity != null) {
                        mainActivity.handleExitPress();
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
    }

    // Handles the two photo sources with separate checks: camera results need RESULT_OK and are
    // read from photoFile, while gallery results only need a non-null Intent, whose data URI is
    // resolved to a path. Both end in uploadWatermarkPhoto.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == takePhotoRequestCode && resultCode == Activity.RESULT_OK) {
            try {
                // The two version branches do the same work, except that from Android M a missing
                // photo file shows a toast while older versions do nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (photoFile.exists()) {
                        File file = photoFile;

                        // Rotation is read from the saved file's EXIF data before decoding,
                        // because decodeFile does not apply it.
                        int angle = readExifRotation(file.getAbsolutePath());
                        Log.e("degree======", "" + angle);
                        // Recorded so evaluateWatermarkJs deletes this camera file after the
                        // upload.
                        capturedPhotoPath = file.getAbsolutePath();
                        // Decodes the full-size image; a null result throws in rotateBitmap and
                        // ends in the toast below.
                        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // 按照EXIF方向旋转图片
                        bm = rotateBitmap(angle, bm);
                        uploadWatermarkPhoto(bm);
                    } else {
                        Toast.makeText(getContext(), "拍照失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    File file = photoFile;
                    if (file.exists()) {
                        int angle = readExifRotation(file.getAbsolutePath());
                        Log.e("degree======", "" + angle);
                        capturedPhotoPath = file.getAbsolutePath();
                        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // 按照EXIF方向旋转图片
                        bm = rotateBitmap(angle, bm);
                        uploadWatermarkPhoto(bm);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "加水印失败", Toast.LENGTH_LONG).show();
            }
        }
        // Gallery pick: the path must resolve and the file must exist, otherwise nothing happens
        // and no message is shown; unlike the camera path, no EXIF rotation is applied and
        // capturedPhotoPath is left as it was.
        if (requestCode == albumRequestCode && data != null) {
            try {
                Uri uri = data.getData();
                String filePath = getPathFromUri(getContext(), uri);
                if (!TextUtils.isEmpty(filePath)) {
                    Log.e("filePath==", "" + filePath);
                    File file = new File(filePath);
                    if (file.exists()) {
                        uploadWatermarkPhoto(BitmapFactory.decodeFile(filePath));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "图片处理失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    // Order matters: the layout must be inflated before setupWebView finds the WebView, and
    // setupWebView must run before showLoadingView adds a child to it and before any URL loads,
    // since onProgressChanged hides loadingView.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container plays no part in the root view's layout
        // parameters.
        rootView = inflater.inflate(R.layout.fragment_pmnewpage, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarPM);
        setupWebView();
        showLoadingView();
        progressBar.setVisibility(View.VISIBLE);

        // externalUrl is assigned after the WebView client is installed; the client reads the
        // field at navigation time, so it still sees this value.
        if(getArguments() != null)
            externalUrl = getArguments().getString("externalUrl");
        if(!TextUtils.isEmpty(externalUrl)) {
            webView.loadUrl(externalUrl);
        } else {
            // mainActivity is assigned only in this branch, so with an external URL both exit
            // paths finish the activity.
            if (getActivity() instanceof MainActivity) {
                mainActivity = (MainActivity) getActivity();
            }
            baseUrl = ((App) getActivity().getApplication()).getServerUrl();
            // A fixed marker in the server URL picks the page path: a matching server loads
            // baseUrl + /Pad/#/pm, any other loads baseUrl + /PadIP/#/pm; the route after # is
            // handled by the page's own script.
            if(baseUrl.contains("zjzhongtian"))
                webView.loadUrl(baseUrl + "/Pad/#/pm");
            else
                webView.loadUrl(baseUrl + "/PadIP/#/pm");
        }
        return rootView;
    }

    // Returns the WebView built in onCreateView, or null before that.
    @Override
    public WebView getWebView(){
        return webView;
    }

}
