/*
 * Hosts a web page from the app's server in a WebView and acts on messages that the page sends
 * through JavaScript alert() calls. onCreateView inflates the layout, configures the WebView,
 * shows a loading overlay and loads a route under the server URL. onJsAlert acts only on alerts
 * from pages with the same origin as baseUrl. It dispatches on the alert text to clear the cache,
 * prompt for exit, copy text, log in and open a native screen, download and open a document, or
 * capture a photo. The photo path chains takephoto, then camera (after permission) or album, then
 * crop, then a multipart upload; a successful upload reaches uploadHandler, which tells the page
 * to refresh. Document downloads run on a background thread and hand the viewer intent back to
 * docHandler to start it.
 */
package com.zt.angularPage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.zt.App;
import com.zt.R;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.helper.DocumentOpener;
import com.zt.main.MainActivity;
import com.zt.marketinfo.MarketInfoActivity;
import com.zt.reportManage.ReportManageJqueryMobileActivity;
import com.zt.transfUupgrading.TransfUpgradingActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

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
 * Fields below carry state between callbacks: the request codes pair each startActivityForResult
 * call with its branch in onActivityResult, and the image paths pass file locations from one step
 * to the next.
 */
@SuppressLint({"InflateParams", "HandlerLeak", "SetJavaScriptEnabled", "SdCardPath"})
public class CostFragment extends H5BaseFragment {
    // Set in onCreateView by casting getActivity(), so the fragment must be hosted by MainActivity
    // or that cast throws.
    private MainActivity mainActivity;
    // Inflated in onCreateView; initWebView looks the WebView up in it, so inflation must come
    // first.
    View rootView = null;

    // Created lazily by showLoading and hidden for good once load progress reaches 90.
    private View loadingView;

    // Turns false the first time progress reaches 90 and is not set back here, so later loads
    // below 90 no longer show the bar.
    private Boolean progressVisible = true;

    // The three codes are distinct so onActivityResult can tell a camera, album or crop result
    // apart.
    private int cameraRequestCode = 100;
    private int albumRequestCode = 101;
    private int cropRequestCode = 102;
    // Written by openCamera before the camera starts and read back when the camera result arrives.
    String cameraImagePath;
    // Written by cropImage; the file at this path is what gets uploaded when the crop result
    // arrives.
    String cropImagePath;
    // Used only for the photo upload in uploadPhoto.
    private OkHttpClient httpClient = HttpClientFactory.getClient();
    // A no-argument Handler binds to the Looper of the thread that builds the fragment, so
    // upload-finished messages are handled on that thread.
    private UploadHandler uploadHandler = new UploadHandler();
    // Taken from the text after "!" in a takephoto alert and sent as the parentId form field of
    // the upload.
    private String uploadParentId;
    // Empty until onCreateView fills it from the App server URL; while empty, isAppPage returns
    // false and every alert is ignored.
    private String baseUrl = "";
    // Built on the UI thread in onJsAlert. docHandler starts it only after its download has
    // finished.
    private Intent openIntent = null;
    // Starts the document viewer on the handler's thread; an Intent in msg.obj wins, and any other
    // message falls back to the openIntent field.
    private Handler docHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String text = msg.getData().getString("value");
            Log.i("mylog", "请求结果为-->" + text);
            // The download may finish after the fragment has left its activity; then the result is
            // dropped without a message.
            if (getActivity() == null) {
                return;
            }
            try {
                // If no app can take the intent, startActivity throws and the catch below shows a
                // toast instead.
                getActivity().startActivity(msg.obj instanceof Intent ? (Intent) msg.obj : openIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "无法打开该文档，请安装WPS软件", Toast.LENGTH_LONG).show();
            }
        }
    };
    // Read by openDocRunnable; assigned in the openOffice branch together with the intent for the
    // same file.
    private String docPath = "";
    // Runs DocumentOpener.downloadFile off the UI thread, then messages docHandler. The "value"
    // payload is only logged.
    private Runnable openDocRunnable = new Runnable() {
        @Override
        public void run() {
            DocumentOpener.downloadFile(docPath);
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("value", "请求结果");
            msg.setData(data);
            docHandler.sendMessage(msg);
        }
    };

    /**
     * 网页刷新
     */
    @SuppressLint("NewApi")
    private void refreshPhotoInJs() {
        Log.e(">>>>go >= 18", "javascript:callProcessPhotoRefresh()");
        // Calls the page's callProcessPhotoRefresh; the callback receives the function's result
        // encoded as a JSON string and only logs it.
        webView.evaluateJavascript("javascript:callProcessPhotoRefresh()", new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String value) {
                Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callProcessPhotoRefresh():" + "value:" + value);
            }
        });
    }

    /**
     * 新建图片文件并返回
     *
     * @param imageFileName 图片文件名
     * @return 新建图片文件
     */
    private File createImageFile(String imageFileName) {
        // Images go into a "zt" folder under the public Pictures directory; the mkdirs result is
        // not checked.
        String parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "zt";
        File file = new File(parentPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The millisecond suffix keeps names apart, e.g. "Camera" becomes "Camera_12345.jpg" for a
        // time value of 12345.
        File imageFile = new File(parentPath, imageFileName + "_" + System.currentTimeMillis() + ".jpg");
        try {
            // An IOException here is only printed, and the File object is returned whether or not
            // it was created.
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
        return imageFile;
    }


    /**
     * 裁剪照片
     *
     * @param uri 图片的Uri
     */
    private void cropImage(Uri uri) {
        // Asks any installed app that handles this crop action to cut the given image into a
        // square JPEG written to a new file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);

        intent.putExtra("scaleUpIfNeeded", true);


        File cropImage = createImageFile("Crop");
        // The cropper writes to a file Uri of a new "Crop" file, and its path is saved so
        // onActivityResult can upload it.
        Uri outputUri = Uri.fromFile(cropImage);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        cropImagePath = cropImage.getPath();

        /* 裁剪比例1:1 */
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // Together with the 1:1 aspect above this requests a 500 by 500 pixel result.
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());


        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false); // 若为false则表示不返回数据
        // Grants read and write on the output Uri to every activity that matches the intent, so
        // whichever cropper runs can write the file.
        List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            getActivity().grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // With no matching activity nothing starts, so the photo flow ends here without an upload.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, cropRequestCode);
        }
    }


    // On API 24 and above a content Uri comes from FileProvider with the authority package name
    // plus ".pre.provider", which must match a provider declared for the app; older versions get a
    // file Uri.
    private Uri fileToUri(File file) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".pre.provider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    // Null until initWebView runs from onCreateView, so getWebView and goBack depend on the view
    // having been created.
    WebView webView;
    private ProgressBar progressBar;

    /**
     * WebView基础配置
     */
    private void initWebView() {
        webView = rootView.findViewById(R.id.webViewCost);

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        // JavaScript stays on because the page talks to this fragment through alert() and is
        // called back with evaluateJavascript.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.requestFocus();
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Returning true after loading the URL here keeps every link inside this WebView instead
        // of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                //设置点击网页里面的链接还是在当前的webview里跳转
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming first lets the page's alert() return at once, and returning true from
                // this method keeps the WebView from showing any dialog.
                result.confirm();
                // Only pages with the same scheme, host and port as the server URL may trigger the
                // actions below.
                if (!isAppPage(url)) {
                    return true;
                }
                if (message.equalsIgnoreCase("clearCache")) {
                    webView.clearCache(true);
                }

                // The text reports whether the page handled back itself: "callGoBack-true" does
                // nothing, while e.g. "callGoBack-false" opens the exit prompt.
                if (message.contains("callGoBack-") && !message.contains("callGoBack-true")) {
                    Log.e(">>>>>>>>>>>>>>>>>>>1", "提示退出");
                    mainActivity.handleExitPress();
                }
                // String.split drops trailing empty parts, so "ClipboardContent!" gives one
                // element and is skipped; in "ClipboardContent!abc" the first part names the
                // action and "abc" is its argument.
                if (message.contains("!") && message.split("!").length > 1) {
                    String[] message1 = message.split("!");
                    if (message1[0].equals("ClipboardContent")) {
                        Log.i("ClipboardContent", message1[1]);
                        ClipboardManager cm = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText("Label", "" + message1[1]));
                        // Returning here keeps the copied text from also matching the branches
                        // below.
                        return true;
                    }
                    //转型提升培训
                    if (message1[1].equals("transformation")) {
                        // These three branches match only the second field, whatever the first is.
                        // Each posts a login request with the stored phone as userId, saves the
                        // returned sessionId as the token and then opens its native screen; no
                        // error listener is given.
                        String url1 = AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId=" + AppConfig.getPhone();
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, url1,
                                new com.android.volley.Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String s) {
                                        JSONObject jsonobject = new JSONObject();
                                        try {
                                            jsonobject = new JSONObject(s);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // If the body is not JSON or has no sessionId, the token
                                        // becomes an empty string and the screen still opens.
                                        String sessionId = "";
                                        try {
                                            sessionId = jsonobject.getString("sessionId");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);
                                        Intent intent = new Intent(getContext(), TransfUpgradingActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);
                        // 将请求加入全局队列中
                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    //行情信息
                    if (message1[1].equals("marketinfo")) {
                        // Same login-then-open sequence as the transformation branch, ending in
                        // the market information screen.
                        String url1 = AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId=" + AppConfig.getPhone();
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, url1,
                                new com.android.volley.Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String s) {
                                        JSONObject jsonobject = new JSONObject();
                                        try {
                                            jsonobject = new JSONObject(s);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = jsonobject.getString("sessionId");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);
                                        Intent intent = new Intent(getContext(), MarketInfoActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);
                        // 将请求加入全局队列中
                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);

                    }
                    //电子报告单
                    if (message1[1].equals("report")) {
                        // Same login-then-open sequence, ending in the report screen.
                        String url1 = AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId=" + AppConfig.getPhone();
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, url1,
                                new com.android.volley.Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String s) {
                                        JSONObject jsonobject = new JSONObject();
                                        try {
                                            jsonobject = new JSONObject(s);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = jsonobject.getString("sessionId");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);
                                        Intent intent = new Intent(getContext(), ReportManageJqueryMobileActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);
                        // 将请求加入全局队列中
                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    // The argument is a file path; e.g. "openOffice!/docs/plan.docx" yields type
                    // "docx" and name "plan". A path without "." makes the name substring end at
                    // -1, which throws and is caught below with a toast.
                    if (message1[0].equals("openOffice")) {
                        String path = message1[1];
                        try {
                        final String type1 = path.substring(path.lastIndexOf(".") + 1, path.length());
                        final String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                        Log.i("type doc", path);
                        Log.i("type", name + "." + type1);
                            // Built from the file name and extension; a null result is handled
                            // just below.
                            openIntent = DocumentOpener.createIntent(getActivity(), name, type1);
                            // A null intent means no app can open the type. Otherwise the download
                            // keeps its own path and intent, so a second request does not replace them.
                            if (openIntent != null) {
                                docPath = path;
                                final Intent docIntent = openIntent;
                                // The download runs off the UI thread, and the intent captured for
                                // this file rides in the message so docHandler starts the matching
                                // viewer.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DocumentOpener.downloadFile(path);
                                        docHandler.sendMessage(docHandler.obtainMessage(0, docIntent));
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
                // Matches "takephoto" anywhere in the text, and the parent id must follow the
                // first "!", as in "takephoto!42".
                if (message.contains("takephoto")) {
                    String[] message1 = message.split("!");
                    uploadParentId = message1[1];
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("选择图片获取方式");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    // The positive button only closes the dialog; the negative button asks for the
                    // camera, and the neutral button picks from the gallery.
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setNegativeButton(getString(R.string.take_photo), new
                            DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The camera opens only from the permission callback once
                                    // CAMERA is granted.
                                    permissionLauncher.launch(Manifest.permission.CAMERA);
                                }
                            });
                    builder.setNeutralButton("相册", new
                            DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    // The chosen image comes back as a Uri in the result data and
                                    // goes straight to cropping.
                                    startActivityForResult(intent, albumRequestCode);
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                // Every path returns true, so the WebView never shows its own alert dialog.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress of 90 or more counts as loaded: the bar and overlay are hidden and
                // progressVisible stops later updates from showing the bar.
                if (progress >= 90) {
                    progressBar.setVisibility(View.GONE);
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

    /**
     * 判断页面是否来自应用服务器
     *
     * @param url 页面地址
     * @return 与baseUrl同源时返回true
     */
    private boolean isAppPage(String url) {
        // Compares scheme and host ignoring case, and port exactly. Uri.getPort gives -1 when no
        // port is written, so a page with an explicit port 443 does not match a base URL with the
        // same scheme and host but no port.
        if (url == null || baseUrl == null || baseUrl.isEmpty()) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    /**
     * 开启loading图标
     */
    private void showLoading() {
        // A view can have only one parent, so a reused overlay is first removed from where it was
        // before being added again.
        if (loadingView == null) {
            loadingView = View.inflate(getContext(), R.layout.loading_page, null);
        } else if (loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The overlay is added into the WebView itself, which is a ViewGroup, filling it until
        // onProgressChanged hides it.
        webView.addView(loadingView, 0, layoutParams);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The camera writes the full-size photo to the Uri passed as EXTRA_OUTPUT; the path is
        // kept so the result handler can crop that file.
        Intent takePictureIntent =
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoTempFile = createImageFile("Camera");
        Uri photoUri = fileToUri(photoTempFile);
        cameraImagePath = photoTempFile.getAbsolutePath();

        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(takePictureIntent, cameraRequestCode);

    }


    /**
     * 上传照片到服务器
     *
     * @param path 照片路径
     */
    void uploadPhoto(String path) {

        // Built from the App's server URL on every call, so it follows any change of server.
        String UrlPath = ((App) getActivity().getApplication()).getServerUrl() + "/pad.do?method=setProcessPhoto";

        File file = new File(path);
        // An absent or zero-length file skips the upload without any message.
        if (file.exists() && file.length() > 0) {

            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/octet-stream"), file);

            // The server receives the image as the "file" part and the id from the takephoto alert
            // as "parentId".
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), requestBody)
                    .addFormDataPart("parentId", uploadParentId).build();
            Request request = new Request.Builder()
                    .url(UrlPath)
                    .post(multipartBody)
                    .build();
            // enqueue returns at once; OkHttp calls onResponse or onFailure on its own background
            // thread.
            httpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The response is only used for its status code, so it is closed before that
                    // check.
                    response.close();
                    // A non-2xx status ends here with no message to the user.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    // The what value 3 is the only one UploadHandler acts on, and the handler
                    // carries the work back to its own thread.
                    new Thread() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            msg.what = 3;
                            msg.setData(data);
                            uploadHandler.sendMessage(msg);
                        }
                    }.start();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures are only printed; the user gets no message.
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Fragment的返回处理
     */
    @Override
    @SuppressLint("NewApi")
    public void goBack() {
        Log.e(">>>>go >= 18", "javascript:callGoBack()");
        // The callback receives the result of callGoBack encoded as a JSON string, e.g.
        // "\"callGoBack-true\"". Any other value, including "null" from a page without that
        // function, opens the exit prompt.
        webView.evaluateJavascript("javascript:callGoBack()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callGoBack():" + "value:" + value);
                if (!value.contains("callGoBack-true")) {
                    Log.e(">>>>>>>>>>>>>>>>>>>2", "提示退出");
                    mainActivity.handleExitPress();
                }
            }
        });
    }

    /**
     * 使用 ActivityResult API 处理权限请求
     */
    private ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                // Registered as a field initializer, so registration happens while the fragment is
                // constructed, as the Activity Result API requires; a granted permission opens the
                // camera, and a refusal shows a toast.
                @Override
                public void onActivityResult(Boolean result) {
                    if (result) {
                        // 权限已授予，继续执行相关操作
                        openCamera();
                    } else {
                        Toast.makeText(getActivity(), "权限获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });

    /**
     * 处理相机、相册和裁剪后的图片获取方式
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled or failed step ends the chain here, so nothing is cropped or uploaded.
        // Otherwise camera and album results both go to cropping, and a crop result goes to
        // upload.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == cameraRequestCode) {
            cropFromPath(cameraImagePath);
        }
        if (requestCode == albumRequestCode) {
            // An album result without a Uri does nothing.
            if (data.getData() != null) {
                cropImage(data.getData());
            }
        }
        if (requestCode == cropRequestCode) {
            uploadPhoto(cropImagePath);
        }

    }

    /**
     * 自动创建Fragment对应显示的View
     *
     * @param inflater           A new {@link LayoutInflater} which is used to inflate view.
     * @param container          Below {@link ViewGroup}.
     * @param savedInstanceState Last saved sate if activity is created the second time.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters come from the container
        // the fragment is placed in.
        rootView = inflater.inflate(R.layout.fragment_costnewpage, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarCost);
        mainActivity = (MainActivity) getActivity();
        // initWebView must run before showLoading, because showLoading adds the overlay into
        // webView.
        initWebView();
        showLoading();
        progressBar.setVisibility(View.VISIBLE);
        // The server URL is both the origin used by isAppPage and the base of the loaded route.
        baseUrl = ((App) getActivity().getApplication()).getServerUrl();
        // Both branches load the same route; only the path prefix differs, chosen by a marker in
        // the server URL.
        if (baseUrl.contains("examplecorp")) {
            webView.loadUrl(baseUrl + "/Pad/#/marketmain2021");
        } else {
            webView.loadUrl(baseUrl + "/PadIP/#/marketmain2021");
        }
        return rootView;
    }


    /**
     * 从文件路径裁剪图片
     *
     * @param imagePath 图片路径
     */
    private void cropFromPath(String imagePath) {
        // Camera photos are turned into a Uri with fileToUri before cropping, while album picks
        // already arrive as a Uri.
        File file = new File(imagePath);
        Uri fileUri = fileToUri(file);
        cropImage(fileUri);
    }


    /**
     * This method is used for creating a new instance for this fragment.
     *
     * @return CostFragment
     */
    public static CostFragment newInstance() {
        // The fragment takes no arguments; the server URL is read in onCreateView.
        CostFragment fragment = new CostFragment();
        return fragment;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    // Receives the upload-finished message from uploadPhoto; for what value 3 it shows a toast and
    // asks the page to refresh its photos.
    @SuppressLint("HandlerLeak")
    private class UploadHandler extends Handler {

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                Toast.makeText(getActivity(), "图片上传成功，请刷新", Toast.LENGTH_LONG).show();
                refreshPhotoInJs();
            }
        }

    }
}
