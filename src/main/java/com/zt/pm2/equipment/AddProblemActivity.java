/*
 * Records one equipment problem, made of a single photo and a required description, and uploads it
 * with a progress dialog. The photo comes from the camera or the album and is kept in photoPath.
 * uploadProblem checks both inputs, wraps the multipart body in ProgressRequestBody, and sends it
 * on an OkHttp background thread. Progress, failure and success reach uploadHandler as messages 1,
 * 2 and 3, which update or close the dialog. On success the activity returns the photo path and
 * description to its caller and finishes.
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
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AddProblemActivity extends BaseActivity {
	static final int takePhotoRequestCode = 0;
	static final int pickPhotoRequestCode = 1;

	private int screenWidth;
	private NetworkImageView photoView;
	private EditText descriptionEdit;
	private AlertDialog uploadDialog;
	private TextView progressText;
	private ProgressBar progressBar;

	/**
	 * Empty until a photo is chosen. uploadProblem treats an empty path as having no photo.
	 */
	private String photoPath = "";
	private String previousPhotoPath = "";
	private String parentId;

	/**
	 * what 1 carries a percentage in arg1, 2 means failure, and 3 means success. The handler runs
	 * on the thread that created the activity.
	 */
	private Handler uploadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
				case 1:
					// Values of 99 and above are ignored, so the bar stays at most 98% until the
					// server answers and case 3 sets it to 100%.
					if (msg.arg1 < 99) {
						progressText.setText(msg.arg1 + "%");
						progressBar.setProgress(msg.arg1);
					}
					break;
				case 2:
					// On failure only the text changes. The dialog stays open.
					progressText.setText("上传失败");
					break;
				case 3:
					progressText.setText("100%");
					progressBar.setProgress(100);
					uploadDialog.dismiss();
					break;

			}
		}
	};

	private void init() {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		parentId = getIntent().getStringExtra("parentId");

		descriptionEdit = (EditText) findViewById(R.id.desc);
		photoView = (NetworkImageView) findViewById(R.id.photo);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is built once here and reused. showUploadProgress resets it to 0% before each
		// upload.
		View view = LayoutInflater.from(this).inflate(R.layout.process, null);

		builder.setView(view);
		progressText = (TextView) view.findViewById(R.id.process);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

		uploadDialog = builder.create();
	}

	protected void pickFromAlbum() {
		Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
		pickPhotoIntent.setType("image/*");
		startActivityForResult(pickPhotoIntent, 1);
	}


	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "buildco_" + timeStamp + ".jpg";
		File photoFile = new File(ImageUtils.getPhotoDir(), imageFileName);
		// Remember the path of the photo being taken
		photoPath = photoFile.getAbsolutePath();
		return photoFile;
	}

	private void takePhoto() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile = null;
		try {
			// Saved so that a cancelled capture can restore the earlier photo's path.
			previousPhotoPath = photoPath;
			photoFile = createImageFile();
			// Continue only if the File was successfully
			// created
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			startActivityForResult(takePictureIntent, takePhotoRequestCode);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showPhotoChoiceDialog() {
		String[] photoOpertions = new String[]{getString(R.string.take_photo),
				getString(R.string.album)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setItems(photoOpertions,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							takePhoto();
						} else if (which == 1) {
							pickFromAlbum();
						}
					}
				});

		builder.create().show();
	}

	private void previewPhoto() {
		Intent intent = new Intent(this, PhotoCheckActivity.class);
		intent.putExtra("photoPath", photoPath);
		// Tells the preview that the path is a local file.
		intent.putExtra("isNetworkImage",false);
		startActivity(intent);
	}


	private void uploadProblem() {
		if (TextUtils.isEmpty(photoPath)) {
			Toast.makeText(this, "照片不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}

		// The description is checked after the photo, so a missing photo is reported first.
		if (TextUtils.isEmpty(descriptionEdit.getText())) {
			Toast.makeText(this, "描述不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		showUploadProgress();
		ProgressRequestBody.ProgressListener progressListener = new ProgressRequestBody.ProgressListener() {
			@Override
			public void onProgress(long hasWrittenLen, long totalLen, boolean hasFinish) {
				Message msg = Message.obtain();
				msg.what = 1;
				// The percentage uses integer division, so 512 of 2048 bytes gives 51200 / 2048 =
				// 25. The product is formed in long before the cast to int.
				msg.arg1 = (int) ((hasWrittenLen * 100) / totalLen);
				uploadHandler.sendMessage(msg);
			}
		};
		MultipartBody.Builder builder = new MultipartBody.Builder();
		//设置类型
		builder.setType(MultipartBody.FORM);
		//追加参数
		builder.addFormDataPart("parentId", parentId);
		builder.addFormDataPart("descBefore", descriptionEdit.getText() + "");
		builder.addFormDataPart("attachment", "android.png", RequestBody.create(MediaType.parse("image/png"), new File(photoPath)));

		//创建RequestBody
		MultipartBody body = builder.build();

		//创建Request
		Request request = new Request.Builder().addHeader("Cookie", "JSESSIONID=" + AppConfig.getToken()).url(AppConfig.getServerUrl() + "/padPm.do?method=setEquipProblem").post(new ProgressRequestBody(body, progressListener)).build();
		OkHttpClient mOkHttpClient = new OkHttpClient();

		mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message msg = Message.obtain();
				msg.what = 2;
				uploadHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Message msg = Message.obtain();
				// The status is sent to the handler first, so the dialog reaches 100% or shows
				// failure before the activity finishes.
				msg.what = response.isSuccessful() ? 3 : 2;
				uploadHandler.sendMessage(msg);
				if (!response.isSuccessful()) {
					return;
				}
				// On success the caller gets back the local photo path and the description text
				// that was just sent.
				Intent intent = new Intent();
				intent.putExtra("photoPath", photoPath);
				intent.putExtra("desc", descriptionEdit.getText() + "");
				setResult(RESULT_OK, intent);
				finish();

			}
		});
	}


	private void showUploadProgress() {
		progressText.setText("0%");
		progressBar.setProgress(0);
		uploadDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == takePhotoRequestCode) {
			if (resultCode == RESULT_OK) {
				Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath,
						screenWidth, screenWidth);
				photoView.setVisibility(View.VISIBLE);
				// With no URL the view clears its image on a layout pass unless it is the default.
				photoView.setDefaultImageBitmap(bitmap);
				photoView.setImageBitmap(bitmap);
			} else {
				// On cancel the file reserved for the camera is deleted, and photoPath goes back to
				// the photo chosen before.
				ImageUtils.deleteFile(photoPath);
				photoPath = previousPhotoPath;
			}
		} else if (requestCode == pickPhotoRequestCode) {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				// The picked image is not copied. photoPath points straight at the file behind the
				// album's Uri.
				photoPath = ImageUtils.getPathFromUri(this, uri);
				Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath,
						screenWidth, screenWidth);
				photoView.setVisibility(View.VISIBLE);
				photoView.setDefaultImageBitmap(bitmap);
				photoView.setImageBitmap(bitmap);
			}
		}
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.takePhoto) {
			showPhotoChoiceDialog();
		} else if (id == R.id.photo) {
			previewPhoto();
		} else if (id == R.id.submit) {

			uploadProblem();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_equip_addproblem);
		init();
	}
	
}
