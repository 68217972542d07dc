/*
 * Receives a photo path, optional form fields and a relative upload URL from the caller's intent,
 * and shows the photo scaled to the screen. On submit it posts the photo with OkHttp. Progress and
 * outcome travel from OkHttp's background callbacks through handler messages to a progress dialog.
 * init must run before submit, because uploadPhoto uses the dialog views and the path set there.
 */
package com.zt.pm2.drawingreview;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zt.ImageUtils;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.okhttp.ProgressRequestBody;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Shows a local photo full screen and uploads it as a multipart form. It returns RESULT_OK only
 * when the server answers the upload with a success status.
 */
public class PhotoPreviewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView photoView;
    private LinearLayout bottomBar;
    private String photoPath;
    /**
     * Stays null when no map was passed; the upload then carries only the attachment part.
     */
    private Map<String, Object> formParams;
    private ActionBar actionBar;
    /**
     * Tracks whether the action bar and bottom bar are showing, so a tap on the photo flips both
     * together.
     */
    private boolean barsVisible = true;
    private String uploadUrl;
    private AlertDialog progressDialog;
    private TextView progressText;
    private ProgressBar progressBar;

    /**
     * Created with the activity on the main thread. OkHttp callbacks run on other threads, so all
     * UI changes go through here. what 1 carries the percent in arg1, what 2 means failure, and
     * what 3 means the server answered with a success status.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                progressText.setText(message.arg1 + "%");
                progressBar.setProgress(message.arg1);
            } else if (message.what == 3) {
                // Finishes only when the server has replied with a success status.
                progressDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            } else if (message.what == 2) {
                // On failure the dialog stays open with failure text and the activity does not
                // finish. The caller then gets the default cancelled result and leaves its view
                // unchanged.
                progressText.setText("上传失败");
            }
        }
    };

    private void init() {
        // Requests full-screen mode so the photo can use the whole display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        actionBar = getActionBar();
        // The action bar overlays the content, as requested in onCreate, so hiding it in
        // toggleBars does not resize the photo.
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.photoActionbar));
        photoView = (ImageView) findViewById(R.id.imageView);
        bottomBar = (LinearLayout) findViewById(R.id.lv_bottomBar);
        photoPath = getIntent().getStringExtra("mCurrentPhotoPath");
        ValueMapHolder valueMapHolder = (ValueMapHolder) getIntent().getExtras().get("map");
        if (valueMapHolder != null) {
            formParams = valueMapHolder.getValues();
        }
        uploadUrl = getIntent().getStringExtra("url");
        // Bounded by both screen dimensions, so a large camera image is sampled down before it is
        // shown.
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenHeight);
        photoView.setImageBitmap(bitmap);

        // The progress dialog is built once here and reused by every upload attempt.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.process, null);
        builder.setView(view);
        progressText = (TextView) view.findViewById(R.id.process);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressDialog = builder.create();
    }

    private void toggleBars() {
        if (barsVisible) {
            bottomBar.setVisibility(View.GONE);
            actionBar.hide();
            barsVisible = false;
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            actionBar.show();
            barsVisible = true;
        }
    }

    /**
     * Resets the text and bar to 0, so a retry after a failure does not start from the old
     * percentage.
     */
    private void showProgress(){
        progressText.setText("0%");
        progressBar.setProgress(0);
        progressDialog.show();
    }

    private void uploadPhoto() {
        showProgress();
        ProgressRequestBody.ProgressListener progressListener = new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(long totalBytes, long totalLength, boolean done) {
                Message message = Message.obtain();
                message.what = 1;
                // Multiplying in long before dividing keeps precision; for example, 512000 of
                // 2048000 bytes gives 51200000 / 2048000 = 25.
                message.arg1 = (int) (totalBytes * 100 / totalLength);
                handler.sendMessage(message);
            }
        };
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        if (formParams != null) {
            for (Map.Entry<String, Object> entry : formParams.entrySet()) {
                // Every value is sent as its string form, for example photoType 0 becomes the
                // field "0".
                builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
                Log.e(entry.getKey(), entry.getKey() + "=" + entry.getValue().toString());
            }
        }
        // The file is sent under the field "attachment" with a fixed file name and the image/png
        // media type.
        builder.addFormDataPart("attachment", "android.png", RequestBody.create(MediaType.parse("image/png"), new File(photoPath)));
        MultipartBody requestBody = builder.build();
        // The stored token is sent as the JSESSIONID cookie so the server ties the upload to the
        // logged-in session. The ProgressRequestBody wrapper reports bytes written to
        // progressListener.
        Request request = new Request.Builder()
                .addHeader("Cookie", "JSESSIONID=" + AppConfig.getToken())
                .url(AppConfig.getServerUrl() + uploadUrl)
                .post(new ProgressRequestBody(requestBody, progressListener))
                .build();
        // A new client is made for each upload. enqueue runs the call off the main thread, so both
        // callbacks only post messages.
        Call call = new OkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = 2;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body is read and logged. The outcome then depends only on the HTTP
                // status: a 2xx status sends what 3 and anything else sends what 2.
                Log.e("PhotoPreview", response.body().string());
                Message message = Message.obtain();
                message.what = response.isSuccessful() ? 3 : 2;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.imageView) {
            toggleBars();
        } else if (viewId == R.id.submit) {
            uploadPhoto();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes ahead of
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        init();
    }
}
