/*
 * Attaches one photo to a machine, taken with the camera or picked from the gallery, together with
 * a category or a date. It then uploads the photo base64-encoded as a form post on an AsyncTask.
 * The photoType extra decides which inputs appear. For "4" and "5" a date field replaces the
 * category chooser, and for the other types the category options depend on photoType and
 * machineType. imagePath is the shared state: createImageFile sets it, a gallery pick sets it, a
 * cancelled capture restores it, and "nopath" means no photo has been chosen. save checks the
 * inputs, asks for confirmation, and starts SaveTask, which passes its outcome through
 * uploadResult.
 */
package com.zt.pmstander.machineequip;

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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.ImageUtils;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.pmstander.PMprojectCheckPictureActivity;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PhotoAdd extends BaseActivity {


	private static final int CAPTURE_REQUEST_CODE = 0;
	private static final int PICK_REQUEST_CODE = 1;

	private Button takePhotoButton, getPhotoButton;
	private ImageView photoImage;
	private Button saveButton;
	private TextView maintainDateView;
	private TextView preDescView;
	private ProgressDialog progressDialog;
	
	
	/**
	 * All of these except photoTypeDetail come from the launching intent in init. photoTypeDetail
	 * holds the index of the chooser item, not its label.
	 */
	private String machineId = null, photoType = null, photoTypeDetail = null,
			title = null, machineType = null;

	
	/**
	 * Holds the server's reply, or "failure" when the post throws. SaveTask reads it on the main
	 * thread.
	 */
	String uploadResult = "";


	private void takePhoto() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		try {
			// Saved first because createImageFile replaces imagePath with the new file's path.
			previousImagePath = imagePath;
			File image = createImageFile();
			Uri uri = Uri.fromFile(image);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, CAPTURE_REQUEST_CODE);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * "nopath" marks that no photo has been chosen yet. save and uploadPhoto both test for it.
	 */
	private String imagePath = "nopath";
	/**
	 * The photo chosen before the camera was started; a cancelled capture goes back to it.
	 */
	private String previousImagePath = "nopath";

	private File createImageFile() throws IOException {
		String nowTime = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());

		// The name carries a timestamp accurate to the second, so two captures within the same
		// second get the same file name.
		String imageFileName = "contoso_" + nowTime + ".jpg";
		File image = new File(ImageUtils.getPhotoDir(), imageFileName);
		imagePath = image.getAbsolutePath();
		return image;
	}


	public String getPathFromUri(Uri uri) {
		String path = null;

		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor cursor = getContentResolver()
				.query(uri, proj, null, null, null);
		// Reads the DATA column of the first row returned by the content resolver, which is the
		// file path of the picked image.
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		path = cursor.getString(column_index);
		cursor.close();

		return path;
	}

	
	/**
	 * Runs on the SaveTask background thread. Errors from the post are printed, and
	 * uploadResult is set to "failure".
	 */
	public void uploadPhoto() throws JSONException, ParseException {
		ServerRequestHelper helper = new ServerRequestHelper();

		Map map = new HashMap();
		String imagesrc = "";
		if (!imagePath.equals("nopath")) {
			File file = new File(imagePath);
			imagesrc = ImageUtils.encodeImage(imagePath);
			// The file name is sent only when a photo exists. Without one, imagesrc stays empty
			// and fileName is left out.
			map.put("fileName", "" + file.getName());
		}
		map.put("imagesrc", imagesrc);
		map.put("photoType", photoType);

		map.put("photoTypeDetail",
				photoTypeDetail == null ? "" : photoTypeDetail);
		map.put("maintainDate", "" + maintainDateView.getText());
		map.put("id", machineId);
		map.put("os", "android");

		try {
			uploadResult = helper.postFormObjects(
					AppConfig.getServerUrl() + "/pad.do?method=setMachinePhoto",
					map, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			uploadResult = "failure";
		}
	}

	void save() {
		String photoTypeDetail = preDescView.getText() + "";
		String maintainDate = maintainDateView.getText() + "";

		// Types other than "4" and "5" need a category, type "4" needs a date, and type "5" needs
		// neither. Example: type "5" with an empty date passes on to the photo check.
		if (!photoType.equals("4") && !photoType.equals("5")) {
			if (photoTypeDetail.equals("")) {
				Toast toast = Toast.makeText(getApplicationContext(), "请选择影像类别",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
		} else if (photoType.equals("4")) {
			if (maintainDate.equals("")) {
				Toast toast = Toast.makeText(getApplicationContext(), "请选择维保日期",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

		}
		// Every type needs a photo.
		if (imagePath.equals("nopath")) {
			Toast toast = Toast.makeText(getApplicationContext(), "照片不能为空",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}

		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定保存吗？")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The progress dialog cannot be cancelled. SaveTask.onPostExecute
								// dismisses it.
								progressDialog = ProgressDialog.show(
										PhotoAdd.this, "保存中...", "请稍候...",
										true, false);
								new SaveTask().execute("");
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}
	
	void showTypeChooser(final String[] types){
		 new AlertDialog.Builder(this)
		 .setIcon(android.R.drawable.btn_star)
		 .setTitle("请选择影像类别")
	     .setItems(types, new DialogInterface.OnClickListener() {

	         public void onClick(DialogInterface dialog, int which) {
	        
	        	 preDescView.setText(types[which]);
	        	 // Example: picking the second item shows its label and stores "1".
	        	 photoTypeDetail = which+"";
	         }
	     })
	     .setNegativeButton("取消", null).create().show();
	}
	void init() {
	
		 machineId = getIntent().getStringExtra("machineId");
		 photoType = getIntent().getStringExtra("photoType");
		
		 title = getIntent().getStringExtra("title");
		 machineType = getIntent().getStringExtra("machineType");
		
		takePhotoButton = (Button) findViewById(R.id.takephoto);
		getPhotoButton = (Button) findViewById(R.id.getphoto);
		photoImage = (ImageView) findViewById(R.id.photoImage);
		saveButton = (Button) findViewById(R.id.save);
		preDescView = (TextView) findViewById(R.id.preDesc);

		maintainDateView = (TextView) findViewById(R.id.maintainDate);
		setTitle(title);

		// A missing photoType extra would fail here and in save, because equals is called on it.
		if (photoType.equals("4") || photoType.equals("5")) {
			maintainDateView.setVisibility(View.VISIBLE);
			// Type "4" asks for a maintenance date and type "5" for a registration expiry date.
			// Both use the same field, which save only checks for type "4".
			maintainDateView.setHint(photoType.equals("4") ? "维保日期" : "登记证到期时间");
			preDescView.setVisibility(View.GONE);

		}

		preDescView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (photoType.equals("0")) {
					
					showTypeChooser(new String[] { "安装过程照片", "旁站记录表", "安装人员现场照片",
					"安装人员资质证书" });
												
				} else if (photoType.equals("1")) {
					showTypeChooser(new String[] { "拆除过程照片", "旁站记录表", "拆除人员现场照片",
					"拆除人员资质证书" });
				} // 塔吊司机/司索照片
				else if (photoType.equals("2")) {
					if (machineType.equals("0")) {
						showTypeChooser(new String[] { "塔吊司机特种作业证书",
								"塔吊司机身份证（正面）照片" });
					} else {
						showTypeChooser(new String[] { "电梯司机1特种作业证书",
								"电梯司机1身份证（正面）照片" });
					}

				} else if (photoType.equals("3")) {
					if (machineType.equals("0")) {
						showTypeChooser(new String[] { "塔吊司索特种作业证书",
								"塔吊司索身份证（正面）照片" });
					} else {
						showTypeChooser(new String[] { "电梯司机2特种作业证书",
								"电梯司机2身份证（正面）照片" });
					}

				}

			}
		});

		maintainDateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});

		takePhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});

		getPhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickImage();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});

		photoImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				// Encodes the current imagePath again on each tap and passes the base64 string to
				// the preview screen.
				String bitmapBase = ImageUtils.encodeImage(imagePath);
				intent.putExtra("bitmapBase", bitmapBase);

				intent.setClass(PhotoAdd.this, PMprojectCheckPictureActivity.class);
				startActivity(intent);
			}
		});

	}

	void showDatePicker() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final DatePicker datePicker = new DatePicker(this);

		datePicker.setCalendarViewShown(false);
		builder.setView(datePicker);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int year = datePicker.getYear();
						// DatePicker months start at 0, so +1 gives the calendar month. The text
						// is not zero-padded: for example, month index 2 and day 5 give
						// "year-3-5".
						int month = datePicker.getMonth() + 1;
						int day = datePicker.getDayOfMonth();
						maintainDateView.setText(year + "-" + month + "-" + day);
					}
				}).setNegativeButton("取消", null);

		AlertDialog dialog = builder.create();
		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAPTURE_REQUEST_CODE) {

			if (resultCode == RESULT_OK) {
				
				Bitmap bm = ImageUtils.loadBitmap(imagePath);
				if (photoImage.getVisibility() == View.GONE) {
					photoImage.setVisibility(View.VISIBLE);
				}

				photoImage.setImageBitmap(bm);
			} else {
					// A canceled capture deletes the file created for it. imagePath still
					// names that file until the gallery update below.
					ImageUtils.deleteFile(imagePath);
			}
			// Registers the path with the gallery before a cancelled capture restores the previous
			// path, so the call always uses the capture's own file.
			ImageUtils.addToGallery(this, imagePath);
			if (resultCode != RESULT_OK) imagePath = previousImagePath;
		}

		if (requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK) {
			 Uri uri = data.getData();
			// A gallery pick replaces imagePath without deleting any earlier captured file.
			imagePath = getPathFromUri(uri);
			Bitmap bitmap = ImageUtils.loadBitmap(imagePath);

			if (photoImage.getVisibility() == View.GONE) {
				photoImage.setVisibility(View.VISIBLE);
			}
			photoImage.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_machine_photo);
		setProgressBarIndeterminateVisibility(false);
		init();
	}


	/**
	 * doInBackground always returns null. The real outcome travels in the uploadResult field,
	 * which onPostExecute reads.
	 */
	class SaveTask extends AsyncTask<String, Integer, String> {
		


		@Override
		protected String doInBackground(String... params) {

			try {
				uploadPhoto();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			// Any reply other than "failure" counts as success, including an error body from the
			// server. On success the screen closes through onBackPressed.
			if (!uploadResult.equals("failure")) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"保存成功,请刷新列表。", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				onBackPressed();
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"保存失败，请检查网络是否正常, 稍后重试..", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			progressDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	protected void pickImage() {
		// Starts a gallery pick limited to images. The result comes back in onActivityResult under
		// PICK_REQUEST_CODE.
		Intent getImage = new Intent(Intent.ACTION_PICK);
		getImage.setType("image/*");
		startActivityForResult(getImage, PICK_REQUEST_CODE);
	}
}
