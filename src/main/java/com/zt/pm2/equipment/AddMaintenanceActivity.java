/*
 * Collects two photos for one maintenance record and uploads them together as a multipart POST.
 * currentPhotoIndex chooses the slot (1 or 2), and onClick sets it before the photo dialog or the
 * preview opens. takePhoto, createImageFile and onActivityResult then read or write only that
 * slot's path and view. uploadPhotos needs both paths to be set. It sends the files on an OkHttp
 * background thread, which reports back through uploadHandler. The handler closes the loading
 * dialog and, on success, returns RESULT_OK to the caller and finishes.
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
import android.view.View;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.zt.ImageUtils;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.PhotoCheckActivity;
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

public class AddMaintenanceActivity  extends BaseActivity {
	/**
	 * Request codes that onActivityResult uses to tell a camera result from an album result.
	 * pickFromAlbum passes the literal 1, which equals pickPhotoRequestCode.
	 */
	static final int takePhotoRequestCode = 0;
	static final int pickPhotoRequestCode = 1;

	private int screenWidth;
	private NetworkImageView photoView1;
	private NetworkImageView photoView2;
	private LoadingDialog progressDialog;


	private String photoPath1 = "";
	private String photoPath2 = "";
	/**
	 * The chosen slot's path just before the camera started. It is used to put that path back if
	 * the capture is cancelled.
	 */
	private String previousPhotoPath = "";
	private String parentId;


	/**
	 * Only 1 and 2 are used. Any value other than 1 counts as slot 2.
	 */
	private int currentPhotoIndex = 1;//当前拍照的照片

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and may touch
	 * views. what is 1 for failure and 2 for success.
	 */
	private Handler uploadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The dialog is dismissed for either result, because uploadPhotos shows it before
			// every request.
			progressDialog.dismiss();

			switch (msg.what) {
				case 1:
					Toast.makeText(AddMaintenanceActivity.this, "上传失败",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(AddMaintenanceActivity.this, "上传成功",
							Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
					break;

			}
		};
	};

	private void init() {
		progressDialog = new LoadingDialog(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen width in pixels, passed as both bounds when the photos are decoded.
		screenWidth = metrics.widthPixels;
		parentId = getIntent().getStringExtra("parentId");


		photoView1 = (NetworkImageView) findViewById(R.id.photo1);
		photoView2 = (NetworkImageView) findViewById(R.id.photo2);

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
		// The name has one-second resolution and always starts with "buildco_".
		File photoFile = new File(ImageUtils.getPhotoDir(), imageFileName);
		// Remember the path for the photo slot being filled
		if (currentPhotoIndex == 1) {
			photoPath1 = photoFile.getAbsolutePath();
		} else {
			photoPath2 = photoFile.getAbsolutePath();
		}
		return photoFile;
	}

	private void takePhoto() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile = null;
		try {
			// Saved before createImageFile overwrites the slot's path, so a cancelled capture can
			// restore it.
			previousPhotoPath = currentPhotoIndex == 1 ? photoPath1 : photoPath2;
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
						// which is the index into photoOpertions, so 0 opens the camera and 1
						// opens the album.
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
		// Previews whichever slot onClick chose. An empty path is passed as-is.
		intent.putExtra("photoPath", currentPhotoIndex== 1 ? photoPath1 : photoPath2);
		startActivity(intent);
	}


	private void uploadPhotos() {
		// Both slots must be filled. If either path is empty, a toast is shown and nothing is
		// sent.
		boolean noPhoto = TextUtils.isEmpty(photoPath1) || TextUtils.isEmpty(photoPath2);
		if (noPhoto) {
			Toast.makeText(this, "照片不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}

		progressDialog.show();
		MultipartBody.Builder builder = new MultipartBody.Builder();
		//设置类型
		builder.setType(MultipartBody.FORM);
		//追加参数
		builder.addFormDataPart("parentId", parentId);
		// Both files go up as image/png named "android.png", whatever their real format. The
		// server tells them apart by the part names "attachment" and "attachment1".
		builder.addFormDataPart("attachment", "android.png", RequestBody.create(MediaType.parse("image/png"), new File(photoPath1)));
		builder.addFormDataPart("attachment1", "android.png", RequestBody.create(MediaType.parse("image/png"), new File(photoPath2)));


		//创建RequestBody
		MultipartBody body = builder.build();

		//创建Request
		Request request = new Request.Builder().addHeader("Cookie", "JSESSIONID=" + AppConfig.getToken()).url(AppConfig.getServerUrl() + "/padPm.do?method=setMaintenance").post(body).build();
		OkHttpClient mOkHttpClient = new OkHttpClient();


		// enqueue runs the call off the main thread, so results go back through uploadHandler
		// rather than touching views here.
		mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
					Message msg = Message.obtain();
					msg.what = 1;
					uploadHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Message msg = Message.obtain();
				// A non-2xx reply counts as failure, just like a network error. The body is closed
				// to release the connection, because it is not read.
				msg.what = response.isSuccessful() ? 2 : 1;
				response.body().close();
				uploadHandler.sendMessage(msg);
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == takePhotoRequestCode) {
			if (resultCode == RESULT_OK) {
				// The path was set by createImageFile before the camera started, so the file at
				// that path is the new photo.
				String photoPath=currentPhotoIndex == 1 ? photoPath1 : photoPath2;
				Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath,screenWidth, screenWidth);
				if (currentPhotoIndex == 1) {
					photoView1.setVisibility(View.VISIBLE);
					// With no URL the view clears its image on a layout pass unless it is the default.
					photoView1.setDefaultImageBitmap(bitmap);
					photoView1.setImageBitmap(bitmap);
				} else {
					photoView2.setVisibility(View.VISIBLE);
					photoView2.setDefaultImageBitmap(bitmap);
					photoView2.setImageBitmap(bitmap);
				}
			} else {
				// On cancel the file reserved for the camera is deleted, and the slot's path is
				// restored to what it was before the camera started.
				String photoPath=currentPhotoIndex == 1 ? photoPath1 : photoPath2;
				// Deletes the file createImageFile reserved and puts back the path saved in
				// takePhoto, so a cancelled capture leaves the slot as it was.
				ImageUtils.deleteFile(photoPath);
				if (currentPhotoIndex == 1) {
					photoPath1 = previousPhotoPath;
				} else {
					photoPath2 = previousPhotoPath;
				}
			}
		} else if (requestCode == pickPhotoRequestCode) {
			if (resultCode == RESULT_OK) {
				// The album returns a content Uri. ImageUtils turns it into a file path, because
				// the upload needs a File.
				Uri uri = data.getData();
				if (currentPhotoIndex == 1) {
					photoPath1 = ImageUtils.getPathFromUri(this, uri);
					Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath1,screenWidth, screenWidth);
					photoView1.setVisibility(View.VISIBLE);
					photoView1.setDefaultImageBitmap(bitmap);
					photoView1.setImageBitmap(bitmap);
				} else {
					photoPath2= ImageUtils.getPathFromUri(this, uri);
					Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath2,screenWidth, screenWidth);
					photoView2.setVisibility(View.VISIBLE);
					photoView2.setDefaultImageBitmap(bitmap);
					photoView2.setImageBitmap(bitmap);
				}
			}
		}
	}
	
	/**
	 * Sets currentPhotoIndex before opening a dialog or a preview, because every later step reads
	 * the slot from it.
	 */
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.takePhoto1) {
			currentPhotoIndex = 1;
			showPhotoChoiceDialog();
		} else if (id == R.id.photo1) {
			currentPhotoIndex = 1;
			previewPhoto();
		} else if (id == R.id.takePhoto2) {
			currentPhotoIndex = 2;
			showPhotoChoiceDialog();
		} else if (id == R.id.photo2) {
			currentPhotoIndex = 2;
			previewPhoto();
		} else if (id == R.id.submit) {
			uploadPhotos();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_equip_add_maintenance);
		init();
	}

}
