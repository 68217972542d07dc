/*
 * Offers taking a new photo with the camera or picking one from the gallery, and hands the chosen
 * image path back to the caller. Clicks lead to takePhoto or pickPhoto, both of which start
 * another activity for a result; onActivityResult checks the returned path's extension and, when
 * it passes, puts the path under EXTRA_PHOTO_PATH on the launching intent and finishes with
 * RESULT_OK. The camera file path is kept in photoPath and saved with the instance state, so it is
 * still known if the activity is recreated while the camera is open.
 */
package com.zt.pm2.branchPredictionrisk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zt.ImageUtils;
import com.zt.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectPicActivity extends Activity implements View.OnClickListener{
	/**
	 * One key serves both as the result extra and as the saved-state key for photoPath.
	 */
	public static final String EXTRA_PHOTO_PATH = "photo_path";
	private static final int REQUEST_TAKE_PHOTO = 0; // 拍照
	private static final int REQUEST_PICK_PHOTO = 1;  // 从图库选择
	
	private LinearLayout dialogLayout;
	private Button takePhotoButton;
	private Button pickPhotoButton;
	private Button cancelButton;
	private String photoPath;
	/**
	 * The launching intent itself, reused as the result, so any extras it came with go back to the
	 * caller along with the path.
	 */
	private Intent resultIntent;
	
	// 创建存放拍照图片的文件对象
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// 创建时间戳作为文件名
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// The name uses the pattern yyyyMMdd_HHmmss, so two photos taken within the same second
		// get the same file name.
		String imageFileName = "northwind_" + timeStamp + ".jpg";
		
		// 创建指向图片文件的变量准备返回
		File imageFile = new File(ImageUtils.getPhotoDir(), imageFileName);
		
		// 记下照片的路径，以备再次回到主页面时读取
		photoPath = imageFile.getAbsolutePath();

		return imageFile;
	}
	
	// 拍照
	private void takePhoto(){
		// Without mounted external storage no file is prepared and the camera is not started.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
			return;
		}

		// 创建调用系统拍照的Intent，并将调用的返回值设定为REQUEST_TAKE_PHOTO
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File photoFile = null;
		try {
			// createImageFile only builds the File and records its path; the camera app writes the
			// image to it through EXTRA_OUTPUT.
			photoFile = createImageFile();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 根据Uri查询图片路径
	public String getPathFromUri(Uri uri) {
		String path = null;
		String[] pojoprojection = {MediaStore.Images.Media.DATA};
		Cursor cursor = this.getContentResolver()
		.query(uri, pojoprojection, null, null, null);
		// A null cursor means the content resolver could not query the uri, and the caller gets
		// null.
		if (cursor == null) {
			return null;
		}
		try {
			// Throws IllegalArgumentException if the DATA column is missing; an empty cursor
			// leaves path null.
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
		} finally {
			cursor.close();
		}
		return path;
	}
	
	// 从图库选择图片
	protected void pickPhoto() {
		// 实例化一个Intent，表明我们想要执行的操作（查找特定数据并返回）
		Intent getPictureIntent = new Intent(Intent.ACTION_PICK);
		// 指定要查找的数据类型，这个数据必须是图片
		getPictureIntent.setType("image/*");
		// 从查找的数据返回
		startActivityForResult(getPictureIntent, REQUEST_PICK_PHOTO);
	}
	
	// 处理拍照或选图的返回结果，并回传图片路径
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The camera path always ends in .jpg from createImageFile, so on RESULT_OK the check
		// passes unless photoPath is null.
		if (requestCode == REQUEST_TAKE_PHOTO) {
			// 获取调用的结果并判断
			if (resultCode == Activity.RESULT_OK) {
				//拍照保存时已记住了照片的路径
				if(photoPath != null && (photoPath.endsWith(".png") || photoPath.endsWith(".PNG") 
						|| photoPath.endsWith(".jpg") || photoPath.endsWith(".JPG"))){
					resultIntent.putExtra(EXTRA_PHOTO_PATH,	photoPath);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				} else {
					Toast.makeText(SelectPicActivity.this,"选择图片文件格式不正确", Toast.LENGTH_LONG).show();
				}
			} else {
				// 将先前拍照保存的文件删除
				ImageUtils.deleteFile(photoPath);
			}
			
		} else if (requestCode == REQUEST_PICK_PHOTO) {
			// 获取调用的结果并判断
			if (resultCode == Activity.RESULT_OK) {
				// data is read without a null check on RESULT_OK; the path then passes only with
				// an exact .png, .PNG, .jpg or .JPG ending, so ".jpeg" or ".Jpg" shows the toast
				// and keeps this screen open.
				photoPath = getPathFromUri(data.getData());
				if(photoPath != null && (photoPath.endsWith(".png") || photoPath.endsWith(".PNG") 
						|| photoPath.endsWith(".jpg") || photoPath.endsWith(".JPG"))){
					resultIntent.putExtra(EXTRA_PHOTO_PATH,	photoPath);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				} else {
					Toast.makeText(SelectPicActivity.this,"选择图片文件格式不正确", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Closing by the outside area or the default branch sets no result, so the caller receives
		// RESULT_CANCELED.
		switch (v.getId()) {
		// 点击外部
		case R.id.dialog_layout:
			finish();
			break;
		// 拍照
		case R.id.btn_take_photo:
			takePhoto();				
			break;
		// 从相册选择
		case R.id.btn_pick_photo:
			pickPhoto();
			break;
		// 取消
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so the camera file's path survives the activity being recreated while the camera
		// app is in front.
		outState.putString(EXTRA_PHOTO_PATH, photoPath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_layout);
		setTitle("");
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		dialogLayout.setOnClickListener(this);

		takePhotoButton  = (Button) findViewById(R.id.btn_take_photo);
		takePhotoButton.setOnClickListener(this);

		pickPhotoButton  = (Button) findViewById(R.id.btn_pick_photo);
		pickPhotoButton.setOnClickListener(this);

		cancelButton  = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		
		resultIntent = this.getIntent(); //用来传递图片路径
		// Restored after resultIntent is set, so a recreated activity can still return or delete
		// the camera file.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString(EXTRA_PHOTO_PATH);
		}
	}
}
