/*
 * Collects a photo and a description for a rectification and uploads both as one multipart POST
 * through OkHttp, with a progress dialog. photoPath is the current image. createImageFile sets it
 * before the camera starts, and prevPhotoPath restores it if the capture is cancelled. Upload
 * callbacks run off the main thread and post Messages to uploadHandler. On success the handler
 * returns photoPath and the description to the caller with RESULT_OK and finishes. onClick sends
 * taps to the picker, the preview or the submit action.
 */
package com.zt.pm2.equipment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.zt.ImageUtils;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.okhttp.ProgressRequestBody;
import com.evtatro.data.AppConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RectifiActivity extends BaseActivity {
	private LoadingDialog loadingDialog;
	private EditText descInput;
	private NetworkImageView photoView;
	/**
	 * An empty string means no photo has been chosen yet, and submitRectifi refuses to send in
	 * that case.
	 */
	private String photoPath = "";
	/**
	 * Holds the path from before the latest camera launch, so a cancelled capture can go back to
	 * it.
	 */
	private String prevPhotoPath = "";
	/**
	 * Taken from the "id" extra and sent as the "id" form part.
	 */
	private String equipmentId;
	private int screenWidth;
	/**
	 * Built once in init and reused for each submission. showProgress resets it to 0% before
	 * showing it.
	 */
	private AlertDialog progressDialog;
	private ProgressBar progressBar;
	private TextView progressText;
	
	/**
	 * This handler is created on the main thread, so messages sent from OkHttp's background
	 * callbacks run there and can update views. A "what" of 1 carries the percent in arg1, 2
	 * signals failure, and 3 signals a successful server reply.
	 */
	private Handler uploadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1 || msg.what == 3){
				progressText.setText(msg.arg1 + "%");
				progressBar.setProgress(msg.arg1);
				// The result is returned only once the server has replied with a success status.
				if(msg.what == 3) {
					progressDialog.dismiss();
					Intent intent = new Intent();
					intent.putExtra("photoPath", photoPath);
					intent.putExtra("desc", descInput.getText() + "");
					setResult(RESULT_OK, intent);
					finish();
				}
			} else if(msg.what == 2) {
				// On failure the dialog stays open and shows the failure text instead of closing.
				progressText.setText("上传失败");
			}
		}
	};
	
	private void openPhotoPreview(){
		Intent intent = new Intent(this, PhotoCheckActivity.class);
		intent.putExtra("photoPath", photoPath);
		intent.putExtra("isNetworkImage", false);
		startActivity(intent);
	}
	
	/**
	 * Both a photo and a non-empty description are required. Either check stops the method with a
	 * toast before anything is sent.
	 */
	private void submitRectifi(){
		if(TextUtils.isEmpty(photoPath)){
			Toast.makeText(this, "照片不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(descInput.getText())) {
			Toast.makeText(this, "描述不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgress();
		ProgressRequestBody.ProgressListener progressListener = new ProgressRequestBody.ProgressListener() {
			@Override
			public void onProgress(long bytesWritten, long totalSize, boolean done) {
				Message msg = Message.obtain();
				msg.what = 1;
				// The multiplication happens in long before the division, so the result is not
				// truncated to 0. For example, 51200 of 204800 bytes gives 5120000/204800 = 25.
				msg.arg1 = (int)(100*bytesWritten/totalSize);
				uploadHandler.sendMessage(msg);
			}
		};
		MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        requestBody.addFormDataPart("id", equipmentId);
        requestBody.addFormDataPart("descAfter", "" + descInput.getText());
        // The file part is always named android.png and labelled image/png, and its content is
        // read from photoPath.
        requestBody.addFormDataPart("attachment", "android.png",
                RequestBody.create(MediaType.parse("image/png"), new File(photoPath)));
		MultipartBody multipartBody = requestBody.build();
		Request request = new Request.Builder()
			  .addHeader("Cookie", "JSESSIONID=" + AppConfig.getToken())
			  .url(AppConfig.getServerUrl() + "/padPm.do?method=setEquipProblemRecfi")
			  .post(new ProgressRequestBody(multipartBody, progressListener))
			  .build();
		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message msg = Message.obtain();
				msg.what = 2;
				uploadHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					Message msg = Message.obtain();
					// Any non-2xx status counts as failure (what 2). A 2xx status reports 100% and
					// completes (what 3).
					msg.what = response.isSuccessful() ? 3 : 2;
					msg.arg1 = 100;
					uploadHandler.sendMessage(msg);
				} finally {
					// The body is closed in finally, so it is released even if sending the message
					// throws.
					response.body().close();
				}
			}
		});
	}
	
	/**
	 * The progress text and bar are looked up in the inflated dialog layout, not in the activity's
	 * own layout.
	 */
	private void init() {
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		loadingDialog = new LoadingDialog(this);
		equipmentId = getIntent().getStringExtra("id");
		descInput = (EditText)this.findViewById(R.id.desc);
		photoView = (NetworkImageView)this.findViewById(R.id.photo);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this)
				.inflate(R.layout.process, null);
		builder.setView(view);
		progressText = (TextView) view.findViewById(R.id.process);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		progressDialog = builder.create();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_equip_rectifi);
		init();
	}
	
    private File createImageFile() throws IOException {
		// Names have one-second resolution, so two captures in the same second get the same file
		// name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "sitecheck_" + timeStamp + ".jpg";
		File storageDir = new File(ImageUtils.getPhotoDir(), imageFileName);
		// The old path is saved before it is overwritten, so onActivityResult can restore it after
		// a cancelled capture.
		prevPhotoPath = photoPath;
		photoPath = storageDir.getAbsolutePath();
		return storageDir;
	}
	
	//拍照获取图片
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = null;
        try {
            file = createImageFile();
            // The camera writes the full-size image to this file instead of returning a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * These request codes tell onActivityResult whether the camera or the gallery is returning.
     */
    static final int REQUEST_TAKE_PHOTO = 0;
	static final int REQUEST_PICK_PHOTO = 1;
    
    private void showPickDialog(){
		final String[] items = {getString(R.string.take_photo), getString(R.string.album)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0) {
					takePhoto();
				} else if(which == 1) {
					pickFromAlbum();
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

    protected void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_PHOTO);	
    }
	
	private void showProgress() {
		progressText.setText("0%");
		progressBar.setProgress(0);
		progressDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture deletes the file made for it and restores the previous path, so an
		// earlier photo stays the one that will be submitted.
		if(requestCode == REQUEST_TAKE_PHOTO) {
			if(resultCode == RESULT_OK) {
				Bitmap bm = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
				photoView.setVisibility(View.VISIBLE);
				// With no URL the view clears its image on a layout pass unless it is the default.
				photoView.setDefaultImageBitmap(bm);
				photoView.setImageBitmap(bm);
			} else {
				ImageUtils.deleteFile(photoPath);
				photoPath = prevPhotoPath;
			}
		} else if(requestCode == REQUEST_PICK_PHOTO) {
			if(resultCode == RESULT_OK){
			    Uri photoUri = data.getData();
			    // The gallery result is turned into a file path by ImageUtils, and that path
			    // becomes photoPath. prevPhotoPath is not updated here.
			    photoPath = ImageUtils.getPathFromUri(this, photoUri);
				Bitmap bm = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
				photoView.setVisibility(View.VISIBLE);
				photoView.setDefaultImageBitmap(bm);
				photoView.setImageBitmap(bm);
			}
		}
	}
	
	/**
	 * Tapping the photo itself opens a preview of the local file.
	 */
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.takePhoto:
				showPickDialog();
				break;
			case R.id.photo:
				openPhotoPreview();
				break;
			case R.id.submit:
				submitRectifi();
				break;
		}
	}
}
