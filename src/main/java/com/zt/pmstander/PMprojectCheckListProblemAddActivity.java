/*
 * Collects a problem for a project check and posts it to setPMProjectCheckProblem. A problem holds
 * a description, a photo, punishment, deposit and end-date text, a check type and a red-or-yellow
 * light choice. init starts LoadCheckTypesTask, which fills the parallel arrays checkTypeNames and
 * checkTypeIds from the server. showCheckTypeDialog and showLightDialog store the chosen index and
 * show the chosen text. Camera and gallery results reach onActivityResult, which sets imagePath
 * and the preview. confirmSave validates the fields and asks for confirmation, then
 * SaveProblemTask runs saveProblem in the background, shows the result from saveResult, and on
 * success returns RESULT_OK to the caller.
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
import android.widget.TextView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMprojectCheckListProblemAddActivity extends BaseActivity{
	private static final int REQUEST_CAPTURE = 0;
	private static final int REQUEST_PICK = 1;
	private Button takePhotoButton;
	private Button getPhotoButton;
	private Button saveButton;
	private ImageView photoImage;
	private EditText descEdit;
	/**
	 * Free-text fields that saveProblem sends as typed, without validation.
	 */
	private EditText punishmentEdit;
	private EditText depositEdit;
	private EditText endDateEdit;
	private TextView checkTypeView;
	private TextView lightView;

	/**
	 * Parallel arrays: index i of checkTypeNames is shown in the dialog, and the same index of
	 * checkTypeIds is sent to the server.
	 */
	private String[] checkTypeNames;
	private String[] checkTypeIds;
	
	
	private ProgressDialog progressDialog;
	
	private String parentId=null;
	private String projectId=null;
	private String title=null;
	/**
	 * The red-light and yellow-light labels. saveProblem maps these exact strings to codes, so
	 * changing them changes what is sent.
	 */
	private String[] lightNames={"红灯","黄灯"};
	/**
	 * The index preselected in the light dialog. lightView stays empty until the user picks an
	 * item, so confirmSave still demands a choice.
	 */
	private int lightIndex=0;
	/**
	 * Index into both check-type arrays. saveProblem reads checkTypeIds at this index.
	 */
	private int checkTypeIndex=0;
	private String imagePath="nopath";
	private String previousImagePath="nopath";
	String saveResult="";
	
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "zhongtian_" + timeStamp + ".jpg";// 照片命名
		File image = new File(ImageUtils.getPhotoDir(), imageFileName);
		imagePath = image.getAbsolutePath(); // 保存照片的绝对路径
		return image;
	}
	private void launchCamera() {
		Intent it = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// Saved before createImageFile overwrites imagePath, so that a cancelled capture can
		// restore the earlier photo.
		previousImagePath = imagePath;
		try {
			it.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(createImageFile()));
			startActivityForResult(it, REQUEST_CAPTURE);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Posts an empty form. If the request throws, result stays empty, new JSONArray("") throws
	 * JSONException, and that exception propagates to LoadCheckTypesTask.
	 */
	public void loadCheckTypes() throws JSONException,ParseException{
		ServerRequestHelper dataHepler= new ServerRequestHelper();
		String result="";
		Map<String,Object> map=new HashMap<String,Object>();
		try {
			result=dataHepler.postFormObjects(AppConfig.getServerUrl()+"/pad.do?method=getCheckType",map,AppConfig.getToken());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Expects an array of objects with checkType and checkTypeId. For example,
		// [{"checkType":"A","checkTypeId":"7"}] yields names ["A"] and ids ["7"].
		if(!result.equals("failure")){
			JSONArray jsonArray=new JSONArray(result);
			checkTypeNames=new String[jsonArray.length()];
			checkTypeIds=new String[jsonArray.length()];
			for (int i=0;i<jsonArray.length();i++){
				JSONObject temp=(JSONObject)jsonArray.get(i);
				String checkTypeName=temp.getString("checkType");
				String checkTypeId=temp.getString("checkTypeId");
				checkTypeNames[i]=new String(checkTypeName);
				checkTypeIds[i]=new String(checkTypeId);
			}
		}
	}
	
	/**
	 * Has no onPostExecute. The arrays are assigned on the background thread and read only later,
	 * when the check-type dialog or a save uses them.
	 */
	class LoadCheckTypesTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... arg0) {
			try {
				loadCheckTypes();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}
		
	}
	
	void init(){
		parentId=getIntent().getStringExtra("id");
		projectId=getIntent().getStringExtra("projectId");
		title=getIntent().getStringExtra("title");
		takePhotoButton = (Button) findViewById(R.id.takephoto);
		getPhotoButton = (Button) findViewById(R.id.getphoto);
		photoImage = (ImageView) findViewById(R.id.photoImage);
		saveButton = (Button) findViewById(R.id.save);
		descEdit = (EditText) findViewById(R.id.preDesc);
		punishmentEdit = (EditText) findViewById(R.id.punishment);
		depositEdit=(EditText) findViewById(R.id.deposit);
		endDateEdit = (EditText) findViewById(R.id.endDate);
		checkTypeView = (TextView) findViewById(R.id.checkType);
		lightView = (TextView) findViewById(R.id.light);
		
		// Runs asynchronously, so the check-type dialog has items only after this task has
		// finished.
		LoadCheckTypesTask checkTypesTask=new LoadCheckTypesTask();
		checkTypesTask.execute("");
		
		this.setTitle("问题添加【"+title+"】");
		
		lightView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLightDialog();
			}
		});
		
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
		checkTypeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showCheckTypeDialog();
			}
		});
		// Tapping the preview encodes the current imagePath and passes it to the picture viewer as
		// "bitmapBase".
		photoImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("bitmapBase",ImageUtils.encodeImage(imagePath));
				intent.setClass(PMprojectCheckListProblemAddActivity.this,PMprojectCheckPictureActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a successful capture, the preview is loaded from the camera's output file. On cancel,
		// that file is deleted and imagePath reverts to the path saved before the launch.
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
			if (resultCode != RESULT_OK) {
				imagePath = previousImagePath;
			}
		} else if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
			// Resolves the picker's content URI to a file path, so that loading and encoding work
			// the same way for both sources.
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
		setContentView(R.layout.pmstander_projectcheck_list_problem_add_activity);
		setProgressBarIndeterminateVisibility(false);//关闭加载进度条

		init();
	}

	protected void pickImage() {
		// open system button for pick image.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK);
	}
	/**
	 * Reads the MediaStore DATA column from the first row of the query and closes the cursor in
	 * finally.
	 */
	public String getPathFromUri(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		try {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			cursor.close();
		}
	}
	
	class SaveProblemTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... arg0) {
			try {
				saveProblem();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			
			// Only the exact value "failure" counts as failure; any other server response takes
			// the success branch.
			if(saveResult.equals("failure")){
				Toast toast=Toast.makeText(getApplicationContext(), "保存失败，请检查网络是否正常, 稍后重试..", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else{
				Toast toast=Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Set before closing so the launching activity can tell that a problem was saved.
				setResult(RESULT_OK);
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
		// fileName is added only when a photo exists, while imagesrc is always present and empty
		// without one.
		if(!imagePath.equals("nopath")){
			File q=new File(imagePath);
			imagesrcString=ImageUtils.encodeImage(imagePath);
			map.put("fileName", q.getName());
		}
		map.put("desc", ""+descEdit.getText());
		map.put("punishment", ""+punishmentEdit.getText());
		map.put("deposit", ""+depositEdit.getText());
		map.put("endDate", ""+endDateEdit.getText());

		map.put("imagesrc", imagesrcString);
		map.put("parentId", parentId);
		map.put("os", "android");
		// Sends the id at the index chosen in showCheckTypeDialog, or at index 0 if nothing was
		// chosen.
		map.put("checkTypeId", checkTypeIds[checkTypeIndex]);
		map.put("projectId", projectId);
		String lightString=""+lightView.getText();
		// Maps the displayed light text to a code: the red label becomes "0", the yellow label
		// becomes "2", and anything else, including empty text, becomes "-1".
		if(lightString!=null && lightString.equals("红灯")){
			lightString="0";
		}else if(lightString!=null && lightString.equals("黄灯")){
			lightString="2";
		}else{
			lightString="-1";
		}
		map.put("alarmLamp",lightString);
		try {
			saveResult=dataHepler.postFormObjects(AppConfig.getServerUrl()+"/pad.do?method=setPMProjectCheckProblem",map,AppConfig.getToken());
		} catch (Exception e1) {
			// Any exception from the request becomes "failure", so onPostExecute shows the error
			// toast.
			saveResult="failure";
			e1.printStackTrace();
		}
	}
	
	//保存之前确认选择
	void confirmSave(){
		String desc=""+descEdit.getText();
		// The checks run in order and stop at the first failure: description, then photo, then
		// check type, then light.
		if(desc.isEmpty()){
			Toast toast=Toast.makeText(getApplicationContext(),"问题描述必须填写", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
		}else if(imagePath.equals("nopath")){
			Toast toast=Toast.makeText(getApplicationContext(),"照片不能为空", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else if((""+checkTypeView.getText()).isEmpty()){
			Toast toast=Toast.makeText(getApplicationContext(),"请选择检查类型", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else if((""+lightView.getText()).isEmpty()){
			Toast toast=Toast.makeText(getApplicationContext(),"请选择亮灯情况", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else{
			new AlertDialog.Builder(PMprojectCheckListProblemAddActivity.this)
            .setTitle("提示")
            .setMessage("确定保存吗？")
            .setIcon(android.R.drawable.ic_dialog_info)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) { 
                	// The progress dialog is indeterminate and cannot be cancelled;
                	// SaveProblemTask.onPostExecute dismisses it.
                	progressDialog = ProgressDialog.show(PMprojectCheckListProblemAddActivity.this, "保存中...", "请稍候...",true,false);
        			new SaveProblemTask().execute("");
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
	/**
	 * 亮灯情况popup
	 */
	void showLightDialog() {
		// Preselects lightIndex. Picking an item updates both the label and the index, while
		// Cancel leaves both unchanged.
		new AlertDialog.Builder(PMprojectCheckListProblemAddActivity.this).setTitle("请选择")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(lightNames, lightIndex,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						lightView.setText(lightNames[which]);
						lightIndex = which;
						dialog.dismiss();
					}

				}).setNegativeButton("取消", null).show();
	}
	
	/**
	 * Lists checkTypeNames as LoadCheckTypesTask left them and preselects checkTypeIndex. A pick
	 * updates the label and the index together.
	 */
	void showCheckTypeDialog() {
		new AlertDialog.Builder(PMprojectCheckListProblemAddActivity.this).setTitle("请选择")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(checkTypeNames, checkTypeIndex,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						checkTypeView.setText(checkTypeNames[which]);
						checkTypeIndex = which;
						dialog.dismiss();
					}

				}).setNegativeButton("取消", null).show();
	}
}
