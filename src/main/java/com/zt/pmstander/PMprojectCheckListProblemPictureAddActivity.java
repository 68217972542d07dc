/*
 * Attaches one photo to a checklist problem. The photo either comes from the camera, written into
 * a timestamped file made by createImageFile, or is picked from the gallery, with its file path
 * resolved through MediaStore. imagePath is the shared state: the "nopath" sentinel means nothing
 * is chosen. The preview shows the current image, and tapping it opens
 * PMprojectCheckPictureActivity with the image as Base64. After a confirmation dialog,
 * PictureUploadTask runs submitPicture, which posts the encoded image with the problem id as
 * parentId and stores the reply in response for onPostExecute.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.Toast;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.AppConfig;
import com.zt.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PMprojectCheckListProblemPictureAddActivity extends BaseActivity {

	private static final int REQUEST_CAPTURE = 0;
	private static final int REQUEST_PICK = 1;
	private Button takePhotoButton;
	private Button getPhotoButton;
	private Button saveButton;
	private ImageView photoImage;
	private ProgressDialog progressDialog;
	private String problemId = null;
	private String title = null;
	/**
	 * The literal "nopath" means no photo is selected, and confirmSave and submitPicture compare
	 * against it.
	 */
	private String imagePath = "nopath";
	/**
	 * Keeps the selection from before the latest capture so that a cancelled capture can restore
	 * it.
	 */
	private String previousImagePath = "nopath";
	String response = "";

	/**
	 * Sets imagePath before the camera starts, because the camera writes into that file and
	 * onActivityResult finds it only through imagePath. The name has the form
	 * northwind_yyyyMMdd_HHmmss.jpg, so two captures within the same second get the same name.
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
			// This local shadows the field; the field was already updated inside createImageFile.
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
		title = intent.getStringExtra("title");
		takePhotoButton = (Button) findViewById(R.id.takephoto);
		getPhotoButton = (Button) findViewById(R.id.getphoto);
		photoImage = (ImageView) findViewById(R.id.photoImage);
		saveButton = (Button) findViewById(R.id.save);
		setTitle("检查单照片添加【" + title + "】");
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
				confirmSave();
			}

		});
		photoImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				String bitmapBase64 = ImageUtils.encodeImage(imagePath);
				intent.putExtra("bitmapBase", bitmapBase64);
				intent.setClass(PMprojectCheckListProblemPictureAddActivity.this,
						PMprojectCheckPictureActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		if (requestCode == REQUEST_CAPTURE) {
			// The path is copied first because the cancel branch overwrites imagePath before
			// addToGallery runs.
			String filePath = imagePath;
			if (resultCode == RESULT_OK) {
				Bitmap bitmap = ImageUtils.loadBitmap(filePath);
				if (photoImage.getVisibility() == View.GONE) {
					photoImage.setVisibility(View.VISIBLE);
				}
				photoImage.setImageBitmap(bitmap);
			} else {
				// On cancel the target file is deleted and the earlier selection comes back. For
				// example, if a picked photo was shown and a capture is cancelled, the picked
				// photo stays selected.
				ImageUtils.deleteFile(filePath);
				imagePath = previousImagePath;
			}
			ImageUtils.addToGallery(this, filePath);
		} else if (requestCode == REQUEST_PICK) {
			if (resultCode == RESULT_OK) {
				// 读取picked到的文件
				Uri selectedImage = returnedIntent.getData();
				// A picked image replaces imagePath directly and leaves previousImagePath
				// unchanged.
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
		setContentView(R.layout.pmstander_projectcheck_list_problem_picture_add_activity);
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
		// Queries the MediaStore DATA column for the picked content URI and reads it from the
		// first row of the cursor.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
				null, null);
		int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
		cursor.moveToFirst();
		String path = cursor.getString(columnIndex);
		cursor.close();
		return path;
	}

	// 保存图片
	public void submitPicture() throws JSONException, ParseException {
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		Map<String, Object> map = new HashMap<String, Object>();
		String imageSrc = "";
		// When no photo is chosen, imagesrc is sent empty and fileName is omitted. confirmSave
		// never lets the upload start in that state.
		if (imagePath.equals("nopath")) {
			imageSrc = "";
		} else {
			File file = new File(imagePath);
			imageSrc = ImageUtils.encodeImage(imagePath);
			// Only the last path segment is sent as the file name, for example northwind_….jpg.
			map.put("fileName", file.getName());
		}
		map.put("imagesrc", imageSrc);
		map.put("parentId", problemId);
		map.put("os", "android");
		try {
			response = requestHelper.postFormObjects(AppConfig.getServerUrl()
					+ "/pad.do?method=setPMProjectCheckPicture", map,
					AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			response = "failure";
		}
	}

	void confirmSave() {
		if (imagePath.equals("nopath")) {
			Toast toast = Toast.makeText(getApplicationContext(), "照片不能为空",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// A second confirmation is asked for before the progress dialog and upload start.
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定保存吗？")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									progressDialog = ProgressDialog.show(
											PMprojectCheckListProblemPictureAddActivity.this,
											"保存中...", "请稍候...", true, false);
									new PictureUploadTask().execute("");
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

		}
	}

	class PictureUploadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				submitPicture();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the literal "failure" set by submitPicture counts as an error; any other reply
			// is treated as saved.
			if (!response.equals("failure")) {
				Toast toast = Toast
						.makeText(
								getApplicationContext(),
								"保存成功,请刷新列表。", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// This screen sets no result code, so the calling screen gets none; instead the
				// toast asks the user to refresh the list.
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
}
