/*
 * Lets the user take a camera photo or pick one from the gallery, previews it, and uploads it as a
 * multipart form while showing a percentage. photoPath is the one piece of state tying these steps
 * together: capture, pick and a cancelled capture change it, while preview and upload read it. The
 * upload runs on OkHttp's background thread, so it reports progress, failure and success as
 * messages 1, 2 and 3 to uploadHandler. uploadHandler updates the dialog on the main thread and
 * finishes the activity on success.
 */
package com.zt.pm2.benchmarking;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.ImageUtils;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.okhttp.ProgressRequestBody;
import com.zt.fix.LogoutEvent;
import com.evtatro.data.AppConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Takes or picks one photo and uploads it with the id, photoType and evalType from the starting
 * intent. It finishes with RESULT_OK once the server answers with a success status.
 */
public class AddBenchEvalPhotoActivity extends BaseActivity {

    /**
     * Request codes matched in onActivityResult.
     */
    static final int REQUEST_CAPTURE = 0;
    static final int REQUEST_PICK = 1;
    static final int REQUEST_EXTRA = 2;

    private ImageView photoView;
    private TextView takePhotoButton;
    private TextView checkPhotoButton;
    private String recordId;
    private String photoType;
    private String evalType;
    /**
     * Display width in pixels, passed as both bounds when decoding the photo for preview.
     */
    private int screenWidth;
    /**
     * Empty until a photo is taken or picked. While it is empty, preview ignores the tap and
     * upload only shows a hint toast.
     */
    private String photoPath = "";
    /**
     * The path held before the camera was started, restored when the capture is cancelled.
     */
    private String previousPhotoPath = "";

    /**
     * Built once in init from the process layout. showProgress shows it, and only a successful
     * upload dismisses it.
     */
    private AlertDialog progressDialog;
    private TextView progressText;
    private ProgressBar progressBar;

    /**
     * Must run after setContentView, because it looks up views of that layout.
     */
    private void init(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;


        Intent intent = getIntent();
        // These extras are sent back unchanged as the id, photo and evalType form fields.
        recordId = intent.getStringExtra("id");
        photoType = intent.getStringExtra("photoType");
        evalType = intent.getStringExtra("evalType");


        photoView = (ImageView)findViewById(R.id.photo);
        takePhotoButton = (TextView)findViewById(R.id.takePhoto);
        checkPhotoButton = (TextView)findViewById(R.id.checkPhoto);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because it becomes the dialog's own content.
        View loginForm = inflater.inflate(R.layout.process, null);
        builder.setView(loginForm);
        progressText = (TextView)loginForm.findViewById(R.id.process);
        progressBar = (ProgressBar)loginForm.findViewById(R.id.progressBar);

        progressDialog = builder.create();
    }

    /**
     * As a side effect, sets photoPath to the new file's path before the camera has written
     * anything. The seconds-level timestamp makes names differ for captures taken in different
     * seconds.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "photo_" + timeStamp + ".jpg";
        File image = new File(ImageUtils.getPhotoDir(),imageFileName);
        photoPath = image.getAbsolutePath();
        return image;
    }

    private void dispatchCapture(){
        // 调用原生相机
        Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Saved before createImageFile overwrites photoPath, so a cancelled capture can fall back
        // to the earlier photo.
        previousPhotoPath = photoPath;

        try {
            // The camera writes the full image to this file URI. On RESULT_OK, the file at
            // photoPath is decoded.
            photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
            startActivityForResult(photoCaptureIntent, REQUEST_CAPTURE);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    protected void pickImage(){
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE){
            if (resultCode == RESULT_OK){
                Bitmap b = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
                photoView.setVisibility(View.VISIBLE);
                photoView.setImageBitmap(b);
            }else{
                // 删除误拍图片
                ImageUtils.deleteFile(photoPath);
                // The new file is deleted on cancel, so photoPath must go back to the earlier
                // photo; otherwise upload and preview would point at a missing file.
                photoPath = previousPhotoPath;
            }
        }else if(requestCode == REQUEST_PICK){
            if (resultCode == RESULT_OK){
                Uri uri = data.getData();
                // A picked image is resolved to a file path. Picking never deletes an earlier
                // capture file.
                photoPath = ImageUtils.getPathFromUri(this, uri);
                Bitmap b = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
                photoView.setVisibility(View.VISIBLE);
                photoView.setImageBitmap(b);
            }
        }
    }

    private void showProgress(){
        // Resets the display each time because the same dialog is reused across upload attempts.
        progressText.setText("0%");
        progressBar.setProgress(0);
        progressDialog.show();
    }

    private void openPhotoPreview(){
        if (TextUtils.isEmpty(photoPath)) return;

        Intent intent = new Intent(this, PhotoCheckActivity.class);
        intent.putExtra("photoPath", photoPath);
        intent.putExtra("isNetworkImage", false);
        startActivity(intent);
    }

    /**
     * Created on the main thread with the no-argument constructor, so messages sent from the
     * OkHttp thread are handled on the main thread, where views may be changed.
     */
    private Handler uploadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // A value of 100 is not shown here. The 100% state appears only with success
                    // message 3, after the server has answered.
                    if (msg.arg1<100) {
                        progressText.setText(msg.arg1 + "%");
                        progressBar.setProgress(msg.arg1);
                    }
                    break;
                case 2:
                    // On failure the dialog stays open showing the failure text, and the activity
                    // is not finished.
                    progressText.setText("上传失败");
                    break;
                case 3:
                    progressText.setText("100%");
                    progressBar.setProgress(100);
                    progressDialog.dismiss();
                    // RESULT_OK tells the caller that the server accepted the photo.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    /**
     * 上传照片
     */
    private void uploadPhoto(){
        if (TextUtils.isEmpty(photoPath)) {
            Toast.makeText(this, "请先拍照或选择照片", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress();

        ProgressRequestBody.ProgressListener progressListener = new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength, boolean done) {
                Message m = Message.obtain();
                m.what = 1;
                // Percentage of bytes written, truncated: 512 of 2048 bytes gives 25.
                m.arg1 = (int)(currentBytes*100/contentLength);
                uploadHandler.sendMessage(m);
            }
        };

        // Form fields are id, photo carrying photoType, evalType, and the file as attachment. The
        // file is always named android.png with type image/png, whatever its actual format.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("id", recordId)
                .addFormDataPart("photo", photoType)
                .addFormDataPart("evalType", evalType)
                .addFormDataPart("attachment", "android.png",
                        RequestBody.create(MediaType.parse("image/png"), new File(photoPath)))
                .build();

        // The session goes in the JSESSIONID cookie, and AppConfig.getServerUrl() supplies the URL
        // prefix.
        Request request = new Request.Builder()
                .addHeader("Cookie", "JSESSIONID="+AppConfig.getToken())
                .url(AppConfig.getServerUrl() + "/padPm.do?method=savePhoto")
                .post(new ProgressRequestBody(body, progressListener))
                .build();

        // A new client is made for each upload. The call is queued, so this method returns at
        // once.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 上传失败
                Message m = Message.obtain();
                m.what = 2;
                uploadHandler.sendMessage(m);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A success status is treated as success; any other status, or the expired-session
                // answer {"login":"N"} (which posts the logout event), as failure.
                boolean ok = response.isSuccessful();
                String answer = response.body().string();
                // The body is read in full before the response is closed.
                response.close();
                if (ok && "N".equals(JsonUtils2.jsonToMap(answer).get("login"))) {
                    ok = false;
                    EventBus.getDefault().post(new LogoutEvent(1));
                }
                Message m = Message.obtain();
                m.what = ok ? 3 : 2;
                uploadHandler.sendMessage(m);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bench_addphoto);

        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu1, menu);
        MenuItem saveItem = menu.findItem(R.id.menu_save);
        View view = saveItem.getActionView();
        // The save button lives in the menu item's action view, so its own click listener starts
        // the upload and onOptionsItemSelected plays no part.
        TextView saveButton = (TextView) view.findViewById(R.id.action_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPhoto();
            }
        });

        return true;
    }

    /**
     * Dispatches taps by view id: take a photo, pick one, or preview the current one.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.takePhoto:
                dispatchCapture();
                break;
            case R.id.checkPhoto:
                pickImage();
                break;
            case R.id.photo:
                openPhotoPreview();
                break;
        }
    }
}
