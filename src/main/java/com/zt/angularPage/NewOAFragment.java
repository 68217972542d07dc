/*
 * Hosts the OA web page in a WebView and bridges it to native features through JavaScript alert
 * messages. onCreateView builds the WebView and copies the HTTP client's cookies for the server
 * URL into the WebView cookie store. It loads the page only if that copy left a cookie there. The
 * WebChromeClient's onJsAlert acts as the command channel: it suppresses the dialog, ignores
 * alerts whose scheme, host and port differ from the server URL, and parses the rest, mostly as
 * '!'-separated fields, to copy text, dial, open documents, take photos, or open native screens
 * after a login request. A photo request runs through permission, camera or gallery, crop and
 * multipart upload, carrying the target id and file paths in fields between those asynchronous
 * steps, and ends by calling a page script to refresh; goBack asks the page's callGoBack function
 * before falling back to the activity's exit handling.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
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
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.android.volley.Response;
import com.zt.App;
import com.zt.ProcessInfoActivity;
import com.zt.R;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.helper.DocumentOpener;
import com.zt.main.MainActivity;
import com.zt.marketinfo.MarketInfoActivity;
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
import com.zt.reportManage.ReportManageJqueryMobileActivity;
import com.zt.subSupply.SubSupplyMainActivity;
import com.zt.transfUupgrading.TransfUpgradingActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"InflateParams", "SetJavaScriptEnabled", "HandlerLeak", "SdCardPath"})
public class NewOAFragment extends H5BaseFragment {

    // True until load progress first reaches 80. After that, onProgressChanged no longer shows the
    // progress bar for lower values, so later navigations inside the page load without it.
    private Boolean pageLoading = true;
    private ProgressBar progressBar;
    WebView webView;
    View rootView = null;
    private View loadingView;
    // Result of syncCookies in onCreateView. When false, the page is never loaded and the loading
    // view stays over the WebView.
    private boolean cookiesSynced = false;

    // Request codes 100, 101 and 102 must stay distinct, because onActivityResult tells the
    // camera, gallery and crop results apart only by them.
    private int cameraRequestCode = 100;
    private int pickRequestCode = 101;
    private int cropRequestCode = 102;

    // Id taken from the field after the first '!' of a takephoto alert. uploadPhoto sends it as
    // the parentId form field, so it is read only when the crop result arrives, after two or three
    // activity round trips.
    private String photoParentId;
    // Path of the file startCrop created for the crop output. onActivityResult uploads this file
    // for the crop request code, and the upload handler resets it to an empty string after a
    // successful upload.
    String cropImagePath;
    // Absolute path of the file handed to the camera as its output. The camera result carries no
    // path, so onActivityResult reads this field to start cropping.
    String cameraImagePath;
    // OkHttp client used for the photo upload; its enqueue callbacks run on OkHttp's worker
    // threads, not the main thread.
    private OkHttpClient httpClient = HttpClientFactory.getClient();
    // Created during fragment construction, so it handles messages on the looper of the thread
    // that constructs the fragment; upload success is reported through it so the toast and page
    // script run there.
    private PhotoUploadHandler photoHandler = new PhotoUploadHandler();
    // Cast of the host activity made in onCreateView. The exit handling in goBack and onJsAlert
    // and the clipboard access go through it.
    private MainActivity mainActivity;
    // Server URL read once in onCreateView; isAppOrigin compares alert origins against it and the
    // page URL is built from it. uploadPhoto and syncCookies read the URL again from the
    // application instead of using this field.
    private String baseUrl = "";

    // Puts the loading layout over the WebView content. The view is inflated only once and then
    // reused; a view can have one parent, so if it is still attached it is removed first,
    // otherwise addView would throw IllegalStateException. Must run after initWebView, which
    // assigns webView.
    private void showLoadingView() {
        if (loadingView == null) {
            loadingView = View.inflate(getContext(), R.layout.loading_page,null);
        } else if (loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        // Fills the whole WebView; index 0 places it first among the WebView's child views.
        // onProgressChanged hides it rather than removing it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.addView(loadingView,0,params);
    }

    // Reacts only to message code 3, which uploadPhoto sends after the server accepted the upload;
    // any other code is ignored.
    private class PhotoUploadHandler extends Handler {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3: {
                    // Confirms the upload to the user, asks the page to reload its photos, then
                    // resets both stored paths to empty strings for the next photo.
                    Toast.makeText(getActivity(), "图片上传成功，请刷新", Toast.LENGTH_LONG).show();
                    notifyPhotoRefresh();
                    cropImagePath = "";
                    cameraImagePath = "";
                    break;
                }
            }
        }
    }

    // Calls the page's callProcessPhotoRefresh function so the page reloads its photo list.
    // evaluateJavascript needs API 19, hence the NewApi suppression; the callback receives the
    // function's return value as a JSON-encoded string and only logs it.
    @SuppressLint("NewApi")
    private void notifyPhotoRefresh(){
        Log.e(">>>>go >= 18", "javascript:callProcessPhotoRefresh()");
        webView.evaluateJavascript("javascript:callProcessPhotoRefresh()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                //此处为 js 返回的结果
                Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callProcessPhotoRefresh():value:" + value);
            }
        });
    }

    // Exposes the WebView to the base class; it is null until onCreateView has run initWebView.
    @Override
    public WebView getWebView() {
        return webView;
    }

    class PhotoRefreshRunnable implements Runnable {
        @Override
        public void run() {
            webView.loadUrl("javascript:callProcessPhotoRefresh()");
            Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callProcessPhotoRefresh()");
        }
    }

    class GoBackRunnable implements Runnable {
        @Override
        public void run() {
            webView.loadUrl("javascript:alert(callGoBack())");
            Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callGoBack()");
        }
    }

    // Creates the zt folder under the shared public Pictures directory if missing, then an empty
    // file named prefix_millis.jpg in it, for example Camera_<millis>.jpg. An IOException from
    // createNewFile is only printed and the File is returned anyway, so callers get a path whether
    // or not the file exists on disk.
    private File createPictureFile(String prefix) {
        String dirName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "zt";
        File file = new File(dirName);
        // The mkdirs result is not checked; a failure shows up later when createNewFile throws.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The millisecond timestamp separates names between calls, so each photo and each crop
        // gets its own file.
        File camerafile = new File(dirName, prefix + "_" + System.currentTimeMillis() + ".jpg");
        try {
            if (!camerafile.exists()) {
                camerafile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return camerafile;
    }


    // Registered in a field initializer because the Activity Result API requires registration
    // before the fragment is created. The camera opens only when the CAMERA permission is granted;
    // a denial shows a short toast and ends the photo flow.
    private ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean result) {
            if (result){
                openCamera();
            }else {
                Toast.makeText(getActivity(),"权限获取失败",Toast.LENGTH_SHORT).show();
            }
        }
    });

    // Starts the camera with an output file from createPictureFile. The path is stored in
    // cameraImagePath because the camera writes to the given URI and onActivityResult needs the
    // file path to crop it.
    private void openCamera() {
            // 跳转相机
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File cameraImage = createPictureFile("Camera");
            // On API 24 and later this is a FileProvider content URI, since handing a file URI to
            // another app there throws FileUriExposedException.
            Uri cameraImageUri = getFileUri(cameraImage);
            cameraImagePath = cameraImage.getAbsolutePath();
            // Lets the camera app access the content URI it receives as its output.
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(captureIntent, cameraRequestCode);
    }



    // Launches the system crop action on a source image and writes the result into a new Crop
    // file, whose path is kept in cropImagePath for the crop result. Callers pass either the
    // camera file's URI or the gallery's content URI.
    private void startCrop(Uri sourceUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        File cropImage = createPictureFile("Crop");
        // The output is a plain file URI on every API level; access to it is granted below to each
        // activity that can handle this intent.
        Uri outputUri = Uri.fromFile(cropImage);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Stored before the crop starts because the crop result only signals completion;
        // uploadPhoto reads this path.
        cropImagePath = cropImage.getPath();
        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Requests a 500 by 500 pixel output, matching the 1:1 aspect set above.
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // return-data false asks the crop activity to write the image to the output URI rather
        // than put bitmap data into the result Intent.
        intent.putExtra("return-data", false);
        // 授权给剪切图片的页面
        List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Every package with a matching activity gets read and write access to the output URI,
        // since whichever crop app runs writes its result there.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            getActivity().grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // If no activity handles the crop action, nothing is started and the photo flow ends here
        // without a message.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, cropRequestCode);
        }
    }

    // Builds a URI another app can open: a FileProvider content URI on API 24 and later, using the
    // authority packageName plus ".pre.provider", which must match a provider declared for the
    // app, or a file URI on older versions.
    private Uri getFileUri(File cameraImage) {
        Uri cameraImageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(this.getActivity(), this.getActivity().getPackageName() + ".pre.provider",
                    cameraImage);
        } else {
            cameraImageUri = Uri.fromFile(cameraImage);
        }
        return cameraImageUri;
    }

    // Uploads the cropped image as a multipart form to the server's setProcessPhoto endpoint, with
    // the file under the field name file and photoParentId under parentId. The call is
    // asynchronous; success is reported through photoHandler, a network failure is only printed,
    // and a non-2xx response is dropped.
    void uploadPhoto(String imagePath){
        // Reads the server URL again from the application; this local shadows the baseUrl field.
        String baseUrl = ((App) getActivity().getApplication()).getServerUrl();
        String uploadUrl = baseUrl + "/pad.do?method=setProcessPhoto";
        File uploadFile = new File(imagePath);
        // A missing path, the empty string left after a previous upload, or a zero-length file
        // such as an untouched placeholder from createPictureFile means nothing is sent.
        if (uploadFile.exists() && uploadFile.length() > 0){
            // The part is sent as application/octet-stream under the file's own name, for example
            // Crop_<millis>.jpg.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", uploadFile.getName(), fileBody)
                    .addFormDataPart("parentId",photoParentId)
                    .build();
            Request request = new Request.Builder()
                    .url(uploadUrl)
                    .post(requestBody)
                    .build();
            // enqueue runs the request on OkHttp's dispatcher threads, so neither callback runs on
            // the main thread.
            httpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    // The status is read before close and the body is never read; closing releases
                    // the connection.
                    boolean success = response.isSuccessful();
                    response.close();
                    if (!success) {
                        return;
                    }
                    // A new thread sends the message; photoHandler then processes it on its own
                    // looper, so the toast and the script call run there and not on the OkHttp
                    // thread.
                    new Thread(){
                        @Override
                        public void run() {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            // Code 3 is the one code PhotoUploadHandler acts on; the attached
                            // bundle carries no data.
                            message.what = 3;
                            message.setData(bundle);
                            photoHandler.sendMessage(message);
                        }
                    }.start();
                }
            });
        }
    }

    private boolean isAppOrigin(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        // A base URL without scheme or host matches nothing.
        return base.getScheme() != null && base.getHost() != null
                && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    // Copies the cookies that the OkHttp cookie jar returns for the server URL into the WebView's
    // CookieManager, then reports whether CookieManager now holds any cookie for that URL. Returns
    // false when the server URL is empty, and the caller then skips loading the page.
    private boolean syncCookies() {
        String baseUrl = ((App) getActivity().getApplication()).getServerUrl();
        if (TextUtils.isEmpty(baseUrl)){
            return false;
        }
        // 获取OKHttp 存储的cookie
        List<Cookie> cookies = HttpClientFactory.getClient().cookieJar().loadForRequest(HttpUrl.parse(baseUrl));
        StringBuilder stringBuilder = new StringBuilder();
        for (Cookie cookie : cookies) {
            // Each cookie is set in its toString form, which includes attributes such as path and
            // expiry; the joined string built alongside is only logged.
            CookieManager.getInstance().setCookie(baseUrl, cookie.toString());
            stringBuilder.append(cookie.toString());
            stringBuilder.append(";");
        }
        String cookieStr = stringBuilder.toString();
        Log.e("cook", cookieStr);
        // 同步到web中
        CookieManager cookieManager = CookieManager.getInstance();
        // The check looks at what CookieManager holds, so cookies already stored there from an
        // earlier session also count as a successful sync.
        return !TextUtils.isEmpty(cookieManager.getCookie(baseUrl));
    }

    // Asks the page whether it handled a back step by calling its callGoBack function. Any result
    // not containing callGoBack-true, including the string null when the function is missing or
    // returns nothing, makes the host activity run its exit handling.
    @Override
    @SuppressLint("NewApi")
    public void goBack() {
        Log.e(">>>>go >= 18", "javascript:callGoBack()");
        webView.evaluateJavascript("javascript:callGoBack()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callGoBack():value:" + value);
                // value is the JSON-encoded result, so a returned string arrives wrapped in
                // quotes; contains rather than equals tolerates them.
                if(!value.contains("callGoBack-true")){
                    Log.e(">>>>>>>>>>>>>>>>>>>2", "提示退出");
                    mainActivity.handleExitPress();
                }
            }
        });
    }

    // Drives the photo flow after the camera, gallery and crop activities return. A non-OK result,
    // such as a cancel at any step, ends the flow silently.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Camera result: the image is at cameraImagePath, so it is cropped from there.
        if(requestCode == cameraRequestCode){
           cropImageFromPath(cameraImagePath);
        }
        // Gallery result: the picked image's URI comes in the result Intent and is cropped
        // directly.
        if(requestCode == pickRequestCode && data.getData() != null){
            startCrop(data.getData());
        }
        // Crop result: the cropped file written to cropImagePath is uploaded.
        if(requestCode == cropRequestCode){
            uploadPhoto(cropImagePath);
        }
    }

    // Wraps the camera file in a URI another app can open before cropping, because the crop
    // activity belongs to another app.
    private void cropImageFromPath(String sourceImagePath){
        Uri sourceUri = getFileUri(new File(sourceImagePath));
        startCrop(sourceUri);
    }

    // Builds the view and starts loading the page. Order matters: initWebView assigns webView
    // before showLoadingView adds the loading view to it, and cookies are copied before loadUrl so
    // the first request already carries them.
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the returned root is attached by the fragment's container.
        rootView = inflater.inflate(R.layout.fragment_oanewpage,null);
        progressBar = rootView.findViewById(R.id.progressBarOANew);
        // The cast requires MainActivity as the host; another host would throw ClassCastException
        // here.
        mainActivity = (MainActivity)getActivity();
        // Stored for isAppOrigin and for building the page URL below.
        baseUrl = ((App) getActivity().getApplication()).getServerUrl();
        initWebView();
        showLoadingView();
        // When the copy leaves no cookie for the server URL, no page is loaded.
        cookiesSynced = syncCookies();
        if (cookiesSynced) {
            progressBar.setVisibility(View.VISIBLE);
            // The page path depends on whether the server URL contains the marker string checked
            // here: /Pad/ if so, /PadIP/ otherwise, both followed by the oa2021 route after the
            // hash, e.g. baseUrl + /Pad/#/oa2021.
            if (baseUrl.contains("acmebuild")) {
                webView.loadUrl(baseUrl + "/Pad/#/oa2021");
            } else {
                webView.loadUrl(baseUrl + "/PadIP/#/oa2021");
            }
        }
        return rootView;
    }

    // Intent from DocumentOpener.createIntent for the document being opened; openDocHandler falls
    // back to it when a message carries no Intent.
    private Intent pendingIntent = null;
    // Created during construction, so it handles messages from the download threads on the
    // constructing thread's looper. It starts the document Intent once the download is done, and a
    // failure to start shows a long toast.
    private Handler openDocHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Log.i("mylog", "请求结果为-->" + msg.getData().getString("value"));
            // getActivity is null once the fragment is detached, for example if the user left
            // during the download; the message is then dropped.
            if (getActivity() == null) {
                return;
            }
            try {
                // The Intent in msg.obj takes priority, so each download opens the document it was
                // started for even if pendingIntent has changed since.
                getActivity().startActivity(msg.obj instanceof Intent ? (Intent) msg.obj : pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "无法打开该文档，请安装WPS软件", Toast.LENGTH_LONG).show();
            }
        }
    };

    private String pendingDocPath = "";
    private Runnable openDocRunnable = new Runnable() {
        @Override
        public void run() {
            DocumentOpener.downloadFile(pendingDocPath);
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("value", "请求结果");
            msg.setData(data);
            openDocHandler.sendMessage(msg);
        }
    };

    // Configures the WebView and installs both clients; the WebChromeClient's onJsAlert is the
    // page's one channel into native code in this class.
    private void initWebView() {
        webView = rootView.findViewById(R.id.webViewOANew);
        WebSettings webSettings = webView.getSettings();
        // LOAD_NO_CACHE makes each load go to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript is required: the page talks to the app through alert, and the app calls page
        // functions through evaluateJavascript.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染等级
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        //其他细节操作
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setUseWideViewPort(true);//打开页面时， 自适应屏幕
        webView.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件
        webView.getSettings().setDisplayZoomControls(false);//隐藏缩放控件
        webView.requestFocus();//支持获取手势焦点
        webView.setHorizontalScrollBarEnabled(false);//不显示滚动条
        webView.setVerticalScrollBarEnabled(false);//不显示滚动条

        // Every navigation is loaded in this same WebView instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // confirm is called first so the page's alert call returns right away; the true
                // returned at the end of this method suppresses the default dialog, so the user
                // never sees the alert text.
                result.confirm();
                Log.e("onJsAlert", "message=>" + message + "\n" + url);

                // Alerts from pages outside the server origin are acknowledged but otherwise
                // ignored.
                if (!isAppOrigin(url)) {
                    return true;
                }

                // The exact text clearCache, in any case, clears the WebView cache including files
                // on disk.
                if (message.equalsIgnoreCase("clearCache")) {
                    webView.clearCache(true);
                }

                // An alert carrying a callGoBack- result other than callGoBack-true means the page
                // did not handle the back step, so the activity's exit handling runs, as in
                // goBack.
                if (message.contains("callGoBack-") && !message.contains("callGoBack-true")) {
                    Log.e(">>>>>>>>>>>>>>>>>>>1", "提示退出");
                    mainActivity.handleExitPress();
                }

                // Commands are '!'-separated: rd[0] is the action and rd[1] its argument or a
                // screen key. String.split drops trailing empty strings, so 'x!' gives one field
                // and is skipped. The checks below are independent ifs; only ClipboardContent,
                // openYoZoOffice and openOffice return early, so one alert can match both an rd[0]
                // and an rd[1] check.
                if (message.contains("!") && message.split("!").length > 1) {
                    //String 截取
                    String[] rd = message.split("!");
                    // Screen keys in rd[1] are matched exactly and case-sensitively;
                    // 'x!historyProcess' opens the process history screen with no login request,
                    // as subsupply does below.
                    if(rd[1].equals("historyProcess")){
                        Intent intent = new Intent(getContext(), ProcessInfoActivity.class);
                        startActivity(intent);
                    }
                    if(rd[1].equals("subsupply")){
                        Intent intent = new Intent(getContext(), SubSupplyMainActivity.class);
                        startActivity(intent);
                    }

                    // 'ClipboardContent!abc' puts abc on the clipboard as plain text. Any text
                    // after a second '!' is dropped, because only rd[1] is copied.
                    if(rd[0].equals("ClipboardContent")){
                        Log.i("ClipboardContent",rd[1]);
                        ClipboardManager clip=(ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", rd[1]+"");
                        clip.setPrimaryClip(mClipData);
                        return true;
                    }

                    // 'callPhone!123' opens the dialer with tel:123 filled in; ACTION_DIAL does
                    // not place the call, so no call permission is needed.
                    if(rd[0].equals("callPhone")){
                        String phoneNumber = rd[1];
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
                        startActivity(intent);
                    }
                    // Hands rd[1] to whichever app handles ACTION_VIEW for that URI. Since the
                    // message is split at '!', a URL containing '!' reaches here cut short.
                    if(rd[0].equals("openYoZoOffice")){
                        Log.e("openYoZoOffice",rd[1]+"");
                        /* 新建Intent */
                        Intent intent = new Intent();
                        /* 指定Action */
                        intent.setAction(Intent.ACTION_VIEW);
                        /* 设置数据 */
                        intent.setData(Uri.parse(rd[1]+""));
                        /* 调用系统默认浏览器 */
                        startActivity(intent);

                        return true;
                    }
                    // 'openOffice!<url>' downloads the document on a worker thread and then opens
                    // it with the Intent DocumentOpener picks from its name and extension.
                    if(rd[0].equals("openOffice")){
                        String doc = rd[1];
                        try {
                            // Name and extension come from the last '/' and the last '.': for
                            // .../files/plan.docx, type is docx and typeName is plan. A URL with
                            // no '.' makes the second substring throw, which the catch turns into
                            // the toast.
                            int lastPointIndex = doc.lastIndexOf(".");
                            int lastSlashIndex = doc.lastIndexOf("/");
                            String type = doc.substring(lastPointIndex + 1, doc.length());
                            String typeName = doc.substring(lastSlashIndex + 1, lastPointIndex);
                            Log.i("type doc", doc);
                            Log.i("type", typeName + "." + type);
                            // A null Intent means no handler fits this type; the toast is shown
                            // and nothing is downloaded.
                            pendingIntent = DocumentOpener.createIntent(getActivity(), typeName, type);
                            if (pendingIntent != null) {
                                pendingDocPath = doc;
                                // Each download keeps its own path and intent.
                                final Intent docIntent = pendingIntent;
                                // The download blocks, so it runs off the main thread; the Intent
                                // travels in the message so openDocHandler starts the one that
                                // matches this file.
                                Thread openDoc = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DocumentOpener.downloadFile(doc);
                                        openDocHandler.sendMessage(openDocHandler.obtainMessage(0, docIntent));
                                    }
                                });
                                openDoc.start();
                            } else {
                                Toast.makeText(getActivity(), "无法打开该文档，请安装WPS软件", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "无法打开该文档，请安装WPS软件", Toast.LENGTH_LONG).show();
                        }
                        // Returns whether the open succeeded or not, so later checks never see
                        // openOffice alerts.
                        return true;
                    }

                    // Native screens behind the login exchange: each key posts userLoginForAPP
                    // with the stored phone number, saves the sessionId from the JSON response as
                    // the token, then starts the screen, so the screen opens only after the
                    // response arrives.
                    if (rd[1].equals("transformation")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // A body that is not JSON leaves userInfo empty, and a
                                        // missing sessionId leaves an empty string; both failures
                                        // are only printed, the empty token is stored and the
                                        // screen still opens.
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // The token is stored before startActivity, so it is in
                                        // place when the new screen starts.
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), TransfUpgradingActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        // VolleyManager queues the request and the listener runs later, so this
                        // alert returns before the screen opens.
                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    // Keys are compared exactly: 'marketinfo' matches here, 'MarketInfo' does not.
                    if (rd[1].equals("marketinfo")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), MarketInfoActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    // Because these checks compare rd[1] exactly against distinct keys, at most
                    // one of them starts a login request per alert.
                    if (rd[1].equals("report")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), ReportManageJqueryMobileActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if (rd.length > 1) {
                    // GroupProjectInfo and areaProjectInfo below both open the project basic
                    // information screen, each after its own login request.
                    if (rd[1].equals("GroupProjectInfo")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), PMBasicProjectInfoActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    // Needs only the key in the second field, e.g. 'x!GroupCheck', and passes no
                    // extras.
                    if (rd[1].equals("GroupCheck")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), GroupCheckListActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if (rd[1].equals("GroupBenchmark")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), GroupBenchmarkNewActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if (rd[1].equals("BigCustomerFlyToCheck")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), BigCustomerFlyToCheckMainActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if (rd[1].equals("BigCustomerDelivery")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), BigCustomerDeliveryMainActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if (rd[1].equals("PM5J")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), PM5JActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if (rd[1].equals("areaProjectInfo")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), PMBasicProjectInfoActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    // Keys from here to ProjectDepartmentMeasured read two more fields:
                    // 'x!areaProjectcheck!<orgId>!<orgName>' passes rd[2] and rd[3] as the orgId
                    // and orgName extras.
                    if (rd[1].equals("areaProjectcheck")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), com.zt.pm2x.projectcheck.MainActivity.class);
                                        // rd is read inside the response listener, so the extras
                                        // come from the alert that started this request even if
                                        // other alerts arrived meanwhile.
                                        intent.putExtra("orgId",rd[2]);
                                        intent.putExtra("orgName",rd[3]);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if (rd[1].equals("areaDisclosure")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), ProjectActivity.class);
                                        intent.putExtra("orgId",rd[2]);
                                        intent.putExtra("orgName",rd[3]);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if (rd[1].equals("areaMachineequip")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), com.zt.pm2x.machineequip.ProjectActivity.class);
                                        intent.putExtra("orgId",rd[2]);
                                        intent.putExtra("orgName",rd[3]);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    // Company-level measurement list, scoped by the orgId and orgName taken from
                    // rd[2] and rd[3].
                    if (rd[1].equals("CompanyMeasured")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), CompanyMeasureListActivity.class);
                                        intent.putExtra("orgId",rd[2]);
                                        intent.putExtra("orgName",rd[3]);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if (rd[1].equals("ProjectDepartmentMeasured")) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), ProjectMeasureListActivity.class);
                                        intent.putExtra("orgId",rd[2]);
                                        intent.putExtra("orgName",rd[3]);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    // Keys ending in DC open the data center screens and take no extra fields.
                    if ((rd[1].equals("PMProjectGroupBaseActivityDC"))) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), PMProjectGroupBaseActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if ((rd[1].equals("GroupCheckActivityDC"))) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), GroupCheckActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if ((rd[1].equals("AreaCheckActivityDC"))) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), AreaCheckActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if ((rd[1].equals("BenchmarkingActivityDC"))) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), BenchmarkingActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if ((rd[1].equals("MeasureActivityDC"))) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), MeasureActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if ((rd[1].equals("EquipActivityDC"))) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), EquipActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if ((rd[1].equals("CompletionProjectListingMainActivityDC"))) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), CompletionProjectListingMainActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    // CompletionPassRate opens the project pass rate statistics;
                    // CompletionPartsReachRate below opens the per-part success rate statistics.
                    if ((rd[1].equals("CompletionPassRate"))) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), StatisticalProjectPassRateMainActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                    if ((rd[1].equals("CompletionPartsReachRate"))) {
                        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject userInfo = new JSONObject();
                                        try {
                                            userInfo = new JSONObject(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String sessionId = "";
                                        try {
                                            sessionId = userInfo.getString("sessionId");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AppConfig.setToken(sessionId);

                                        Intent intent = new Intent(getContext(), StatisticalEachPartSuccessRateMainActivity.class);
                                        startActivity(intent);
                                    }
                                }, null);

                        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                    }
                        // Knowledge base screen, reached through the same login exchange as the
                        // keys above.
                        if (rd[1].equals("KnowledgebasemenuPage")) {
                            LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST, AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            JSONObject userInfo = new JSONObject();
                                            try {
                                                userInfo = new JSONObject(response);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            String sessionId = "";
                                            try {
                                                sessionId = userInfo.getString("sessionId");

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AppConfig.setToken(sessionId);

                                            Intent intent = new Intent(getContext(), KnowledgeContainActivity.class);
                                            startActivity(intent);
                                        }
                                    }, null);

                            VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
                        }
                    if (rd[0].equals("openOffice")) {
                        String doc = rd[1];
                        int lastPointIndex = doc.lastIndexOf(".");
                        int lastSlashIndex = doc.lastIndexOf("/");
                        String type = doc.substring(lastPointIndex + 1, doc.length());
                        String typeName = doc.substring(lastSlashIndex + 1, lastPointIndex);
                        Log.i("type doc", doc);
                        Log.i("type", typeName + "." + type);
                        try {
                            pendingIntent = DocumentOpener.createIntent(getActivity(), typeName, type);
                            if (pendingIntent != null) {
                                pendingDocPath = doc;
                                Thread openDoc = new Thread(openDocRunnable);
                                openDoc.start();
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
                // A message containing takephoto anywhere, such as 'takephoto!<id>', starts the
                // photo flow. This check runs after the '!' block, so it is reached unless an
                // earlier branch returned.
                if (message.contains("takephoto")) {
                    String[] rdCamera = message.split("!");
                    // The field after the first '!' is kept until uploadPhoto sends it as
                    // parentId.
                    photoParentId = rdCamera[1];
                    // The dialog offers cancel, camera and gallery; the positive button slot holds
                    // cancel and the negative slot holds take photo.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                    dialog.setTitle("选择图片获取方式");
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(dialog != null){
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.take_photo), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The camera opens only from the permission callback, which calls
                            // openCamera once CAMERA is granted.
                            permissionLauncher.launch(Manifest.permission.CAMERA);
                        }
                    });
                    dialog.setNeutralButton("相册", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_PICK on external images returns the chosen image's URI to
                            // onActivityResult under pickRequestCode, which then crops it.
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent,pickRequestCode);
                        }
                    });
                    dialog.create().show();
                }
                // Returning true tells the WebView the alert was handled, so no dialog is shown
                // for any alert, whether a branch matched or not.
                return true;
            }

            // Hides the progress bar and loading view once progress reaches 80, before the page
            // has fully loaded. Below 80 the bar is updated only while pageLoading is still true,
            // that is during the first load.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 80) {
                    progressBar.setVisibility(View.GONE);
                    // loadingView is set by showLoadingView in onCreateView before any load
                    // starts, so it is not null here.
                    loadingView.setVisibility(View.GONE);
                    pageLoading = false;
                }else {
                    if(pageLoading){
                        progressBar.setProgress(newProgress);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    // Factory with no arguments; onCreateView sets up all state from the host activity and the
    // application.
    public static NewOAFragment newInstance(){
        return new NewOAFragment();
    }
}
