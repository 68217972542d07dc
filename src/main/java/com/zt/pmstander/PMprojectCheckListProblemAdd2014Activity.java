/*
 * Lets the user attach one photo, taken with the camera or picked from the gallery, and optionally
 * a description to the parent record passed as the "id" extra, then posts them to the server. init
 * reads the extras and wires the buttons. launchCamera and pickImage start activities whose
 * results onActivityResult turns into imagePath and the preview image. confirmSave validates the
 * input and asks for confirmation, then SaveProblem2014Task runs saveProblem off the main thread
 * and reports the outcome through the shared saveResult field. When newType is 1, the description
 * field is hidden and the record is saved with saveType "checkPhoto" instead of "problem".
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
import android.widget.EditText;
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

public class PMprojectCheckListProblemAdd2014Activity extends BaseActivity{
	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery pick.
	 */
	private static final int REQUEST_CAPTURE = 0;
	private static final int REQUEST_PICK = 1;
	private Button takePhotoButton;
	private Button getPhotoButton;
	private Button saveButton;
	private ImageView photoImage;
	private EditText descEdit;
	
	private ProgressDialog progressDialog;
	
	private String parentId=null;
	private String title=null;
	/**
	 * "nopath" marks that no photo has been chosen yet. confirmSave refuses to save while it
	 * holds, and saveProblem sends an empty imagesrc for it.
	 */
	private String imagePath="nopath";
	/**
	 * Holds the path in effect before the latest camera launch, so that a cancelled capture can
	 * restore it.
	 */
	private String previousImagePath="nopath";
	/**
	 * Written by saveProblem on the background thread and read by onPostExecute on the UI thread.
	 * Only the exact value "failure" counts as failure; any other response counts as success.
	 */
	String saveResult="";
	
	private int newType=0;
	private String saveType="problem";
	
	/**
	 * Uses a timestamp with one-second resolution, so two captures within the same second get the
	 * same file name. imagePath points at the new file before the camera has written anything to
	 * it.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "zhongtian_" + timeStamp + ".jpg";// 照片命名
		File image = new File(ImageUtils.getPhotoDir(), imageFileName);
		// Must run before imagePath is overwritten, or the earlier selection is lost for good.
		previousImagePath = imagePath;
		imagePath = image.getAbsolutePath(); // 保存照片的绝对路径
		return image;
	}
	private void launchCamera() {
		Intent it = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
			startActivityForResult(it, REQUEST_CAPTURE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	void init(){
		parentId=getIntent().getStringExtra("id");
		title=getIntent().getStringExtra("title");
		newType=getIntent().getIntExtra("newType", 0);
		takePhotoButton = (Button) findViewById(R.id.takephoto);
		getPhotoButton = (Button) findViewById(R.id.getphoto);
		photoImage = (ImageView) findViewById(R.id.photoImage);
		saveButton = (Button) findViewById(R.id.save);
		descEdit = (EditText) findViewById(R.id.preDesc);
		this.setTitle("问题添加【"+title+"】");
		// With the description hidden, confirmSave skips the description check, because that check
		// applies only while the field is visible.
		if(newType==1) {
			descEdit.setVisibility(View.GONE);
			//newType为1时，新建类型是拍照，保存类型直接为checkPhoto
			saveType="checkPhoto";
		}
		takePhotoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				launchCamera();
			}
		});
		getPhotoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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
				Intent intent=new Intent();
				// Tapping the preview encodes whatever imagePath currently holds and hands the
				// string to the picture viewer as "bitmapBase".
				intent.putExtra("bitmapBase",ImageUtils.encodeImage(imagePath));
				intent.setClass(PMprojectCheckListProblemAdd2014Activity.this,PMprojectCheckPictureActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a successful capture, the bitmap is loaded from the file that the camera wrote at
		// imagePath. On cancel, that placeholder file is deleted.
		if (requestCode == REQUEST_CAPTURE) {
			if (resultCode == RESULT_OK) { // 拍照完成结果
				final Bitmap mBt = ImageUtils.loadBitmap(imagePath);
				if (photoImage.getVisibility() == View.GONE) {
					photoImage.setVisibility(View.VISIBLE);
				}
				photoImage.setImageBitmap(mBt);
			} else { // 拍照取消,删除照片
				ImageUtils.deleteFile(imagePath);
			}
			ImageUtils.addToGallery(this, imagePath);
			// Falls back to the path that was in use before the capture, so a cancelled capture
			// keeps the earlier photo.
			if (resultCode != RESULT_OK) {
				imagePath = previousImagePath;
			}
		} else if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
			// The picker returns a content URI. Converting it to a file path lets the same
			// file-based loading and encoding serve both photo sources.
			Uri imageFileUri = data.getData(); // content://media/external/images/media/3951
			imagePath = getPathFromUri(imageFileUri);
			final Bitmap mBt = ImageUtils.loadBitmap(imagePath);
			if (photoImage.getVisibility() == View.GONE) {
				photoImage.setVisibility(View.VISIBLE);
			}
			photoImage.setImageBitmap(mBt);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projectcheck_list_problem_add2014_activity);
		setProgressBarIndeterminateVisibility(false);//关闭加载进度条
		init();
	}

	protected void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK);
	}
	/**
	 * Queries only the MediaStore DATA column and reads it from the first row. The cursor is
	 * closed in finally, whether or not the read succeeds.
	 */
	public String getPathFromUri(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		try {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			cursor.close();
		}
	}
	
	class SaveProblem2014Task extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... arg0) {
			try {
				saveProblem();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The return value is unused; the outcome reaches onPostExecute through saveResult
			// instead.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			
			// On success, the activity closes via onBackPressed. The progress dialog is dismissed
			// in both branches.
			if(saveResult.equals("failure")){
				Toast toast=Toast.makeText(getApplicationContext(), "保存失败，请检查网络是否正常, 稍后重试..", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else{
				Toast toast=Toast.makeText(getApplicationContext(), "保存成功,请刷新列表。", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				onBackPressed();
			}
			
			progressDialog.dismiss();
			super.onPostExecute(result);
		}
	}
	
	public void saveProblem() throws JSONException,ParseException{
		ServerRequestHelper dataHepler= new ServerRequestHelper();
		
		Map<String,Object> map=new HashMap<String,Object>();
		String imagesrcString="";
		// fileName is added only when a photo exists, while imagesrc is always sent, as an empty
		// string when there is no photo.
		if(!imagePath.equals("nopath")){
			File q=new File(imagePath);
			imagesrcString=ImageUtils.encodeImage(imagePath);
			map.put("fileName", q.getName());
		}
		// Concatenating with "" turns the Editable into a String.
		map.put("desc", ""+descEdit.getText());
		map.put("imagesrc", imagesrcString);
		map.put("parentId", parentId);
		map.put("os", "android");
		map.put("saveType", saveType);
		try {
			saveResult=dataHepler.postFormObjects(AppConfig.getServerUrl()+"/pad.do?method=setGroupCheckProblem",map,AppConfig.getToken());
		} catch (Exception e1) {
			// Any exception from the request is collapsed into "failure" so that onPostExecute
			// shows the error toast.
			saveResult="failure";
			e1.printStackTrace();
		}
	}
	
	//保存之前确认选择
	void confirmSave(){
		String desc=""+descEdit.getText();
		if(descEdit.getVisibility()==View.VISIBLE&&desc.isEmpty()){
			Toast toast=Toast.makeText(getApplicationContext(),"问题描述必须填写", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
		}else if(imagePath.equals("nopath")){
			Toast toast=Toast.makeText(getApplicationContext(),"照片不能为空", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
		}else{
			new AlertDialog.Builder(PMprojectCheckListProblemAdd2014Activity.this)
            .setTitle("提示")
            .setMessage("确定保存吗？")
            .setIcon(android.R.drawable.ic_dialog_info)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) { 
                	// The progress dialog is indeterminate and cannot be cancelled, and it stays
                	// up until onPostExecute dismisses it.
                	progressDialog = ProgressDialog.show(PMprojectCheckListProblemAdd2014Activity.this, "保存中...", "请稍候...",true,false);
        			new SaveProblem2014Task().execute("");
                }  
            })  
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                     dialog.dismiss();  
                }  
            })
            .show();
		}
	}
}
