/*
 * Records a rectification reply for one problem: a description plus one photo. The photo comes
 * either from the camera, written into a timestamped file made by createImageFile, or from the
 * gallery, resolved to a file path through MediaStore. imagePath is shared by the capture,
 * preview, validation and upload steps, and "nopath" means no photo. saveRectify requires both a
 * description and a photo before starting RectifySaveTask. That task runs submitRectify, which
 * posts the description, the Base64 image, the file name and the problem id and writes the reply
 * into response. On anything but "failure", onPostExecute sets RESULT_OK and leaves the screen.
 */
package com.zt.pmstander;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zt.ImageUtils;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.AppConfig;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PMprojectCheckListProblemRectifyActivity extends BaseActivity {

	private static final int REQUEST_CAPTURE = 0;
	private static final int REQUEST_PICK = 1;
	private ProgressDialog progressDialog;
	private String problemId = null;
	private String imagePath = "nopath";
	/**
	 * Holds the selection from before the latest capture, so that a cancelled capture can restore
	 * it.
	 */
	private String previousImagePath = "nopath";
	String response = "";
	private Button takePhotoButton;
	private Button getPhotoButton;
	private Button saveButton;
	private ImageView photoImage;
	private EditText descEdit;

	/**
	 * Updates imagePath ahead of the camera launch, because onActivityResult locates the captured
	 * file only through that field. The file name follows northwind_yyyyMMdd_HHmmss.jpg, so two
	 * captures within the same second share a name.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "northwind_" + timeStamp + ".jpg";
		File image = new File(ImageUtils.getPhotoDir(), imageFileName);
		previousImagePath = imagePath;
		imagePath = image.getAbsolutePath();
		return image;
	}

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// This local shadows the field, which createImageFile has already set.
			File imagePath = createImageFile();
			Uri imageUri = Uri.fromFile(imagePath);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, REQUEST_CAPTURE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void init() {
		Intent intent = getIntent();
		problemId = intent.getStringExtra("id");
		takePhotoButton = (Button) findViewById(R.id.takephoto);
		getPhotoButton = (Button) findViewById(R.id.getphoto);
		photoImage = (ImageView) findViewById(R.id.photoImage);
		saveButton = (Button) findViewById(R.id.save);
		descEdit = (EditText) findViewById(R.id.preDesc);
		takePhotoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();

			}

		});
		getPhotoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pickImage();
			}

		});
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveRectify();
			}

		});
		photoImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The preview is encoded from the current imagePath each time it is tapped.
				String bitmapBase64 = ImageUtils.encodeImage(imagePath);
				intent.putExtra("bitmapBase", bitmapBase64);
				intent.setClass(PMprojectCheckListProblemRectifyActivity.this,
						PMprojectCheckPictureActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		if (requestCode == REQUEST_CAPTURE) {
			// The path is copied before the branch because a cancelled capture reassigns
			// imagePath.
			String filePath = imagePath;
			if (resultCode == RESULT_OK) {
				Bitmap bitmap = ImageUtils.loadBitmap(filePath);
				if (photoImage.getVisibility() == View.GONE) {
					photoImage.setVisibility(View.VISIBLE);
				}
				photoImage.setImageBitmap(bitmap);
			} else {
				// On cancel the unused file is deleted and imagePath goes back to the earlier
				// choice, so a previously shown photo stays selected.
				ImageUtils.deleteFile(filePath);
				imagePath = previousImagePath;
			}
			ImageUtils.addToGallery(this, filePath);
		} else if (requestCode == REQUEST_PICK) {
			if (resultCode == RESULT_OK) {
				// 读取picked到的文件
				Uri selectedImage = returnedIntent.getData();
				// A picked image replaces imagePath directly; previousImagePath is not updated
				// here.
				imagePath = getPathFromUri(selectedImage);

				Bitmap bitmap = ImageUtils.loadBitmap(imagePath);
				if (photoImage.getVisibility() == View.GONE) {
					photoImage.setVisibility(View.VISIBLE);
				}
				photoImage.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projectcheck_list_problem_check_rectifi_activity);
		setProgressBarIndeterminateVisibility(false);
		init();
	}

	protected void pickImage() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK);
		pickIntent.setType("image/*");
		startActivityForResult(pickIntent, REQUEST_PICK);
	}

	// 获取相册图片的真实路径
	public String getPathFromUri(Uri uri) {
		// Reads the DATA column from the first cursor row to turn the content URI into a file
		// path.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
				null, null);
		int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
		cursor.moveToFirst();
		String path = cursor.getString(columnIndex);
		cursor.close();
		return path;
	}

	// 问题保存
	public void submitRectify() throws JSONException, ParseException {
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		Map<String, Object> map = new HashMap<String, Object>();
		String imageSrc = "";
		// With "nopath", imagesrc is sent empty and fileName is omitted. saveRectify stops before
		// this point in that case.
		if (imagePath.equals("nopath")) {
			imageSrc = "";
		} else {
			File file = new File(imagePath);
			imageSrc = ImageUtils.encodeImage(imagePath);
			map.put("fileName", file.getName());
		}
		// Concatenating with "" turns the Editable into a String; saveRectify has already rejected
		// an empty description.
		map.put("rectificateReplyDesc", descEdit.getText() + "");
		map.put("imagesrc", imageSrc);
		map.put("id", problemId);
		map.put("os", "android");
		try {
			response = requestHelper
					.postFormObjects(
							AppConfig.getServerUrl()
									+ "/pad.do?method=setPMProjectCheckProblemRectificateReply",
							map, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			// onPostExecute tests only for this literal, so any reply from the server is treated
			// as a successful save.
			response = "failure";
		}
	}

	class RectifySaveTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				submitRectify();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!response.equals("failure")) {
				Toast toast = Toast.makeText(
						getApplicationContext(),
						 "保存成功",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// RESULT_OK lets the calling screen know a reply was stored before this screen
				// closes.
				setResult(RESULT_OK);
				onBackPressed();
			} else {
				Toast toast = Toast
						.makeText(
								getApplicationContext(),
								"保存失败，请检查网络是否正常, 稍后重试..",
								Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			progressDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	void saveRectify() {
		// The description is checked first, then the photo, so only one message appears per
		// attempt.
		if (("" + descEdit.getText()).equals("")) {
			Toast.makeText(getApplicationContext(), "问题描述必须填写",
					Toast.LENGTH_SHORT).show();
		} else if (imagePath.equals("nopath")) {
			Toast toast = Toast.makeText(getApplicationContext(), "照片不能为空",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// The progress dialog cannot be cancelled and stays up until RectifySaveTask finishes
			// and dismisses it.
			progressDialog = ProgressDialog.show(this, "保存中...", "请稍等...",
					true, false);
			new RectifySaveTask().execute("");
		}
	}
}
