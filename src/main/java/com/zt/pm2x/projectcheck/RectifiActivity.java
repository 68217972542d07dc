/*
 * Collects a rectification reply for the record id and parentId received in the intent. The reply
 * is one photo, from the camera or the gallery, plus a description, and it is posted to the
 * server. photoPath is the shared state: createImageFile sets it before the camera starts,
 * onActivityResult keeps, replaces or rolls it back, and preview and submit both read it. After a
 * successful post, the path and the description go back to the caller with RESULT_OK, and the
 * activity finishes.
 */
package com.zt.pm2x.projectcheck;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.zt.ImageUtils;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RectifiActivity extends BaseActivity{
	private String id;
	private EditText descEdit;
	/**
	 * Empty means no photo has been chosen, and submitRectification stops while it is empty.
	 */
	private String photoPath="";
	/**
	 * The path held before the latest camera attempt; it is restored if that capture is cancelled.
	 */
	private String previousPhotoPath="";
	private NetworkImageView photoView;
	private AlertDialog progressDialog;
	private TextView processText;
	private ProgressBar progressBar;
	private LoadingDialog progressDialogHolder;
	private String parentId;
	/**
	 * Used as both the maximum width and the maximum height when decoding the photo for display.
	 */
	private int screenWidth;
	static final int REQUEST_TAKE_PHOTO=0;
	static final int REQUEST_PICK_PHOTO=1;
	/**
	 * Looks up views by id, so it must run after setContentView, as onCreate does.
	 */
	private void init(){
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth=dm.widthPixels;
		progressDialogHolder=new LoadingDialog(this);
		id=getIntent().getStringExtra("id");
		parentId=getIntent().getStringExtra("parentId");
		descEdit=(EditText)findViewById(R.id.desc);
		photoView=(NetworkImageView)findViewById(R.id.photo);
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		View dialogView= LayoutInflater.from(this).inflate(R.layout.process,null);
		builder.setView(dialogView);
		processText=(TextView)dialogView.findViewById(R.id.process);
		progressBar=(ProgressBar)dialogView.findViewById(R.id.progressBar);
		progressDialog=builder.create();
	}
	/**
	 * Names the file by the current second, so two captures in the same second get the same name.
	 * It also sets photoPath before the camera has produced anything.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "examplecorp_" + timeStamp + ".jpg";
		File image = new File(ImageUtils.getPhotoDir(),imageFileName);
		photoPath =image.getAbsolutePath();
		return image;
	}

	private void takePhoto() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// Saved before createImageFile overwrites photoPath, so a cancelled capture can roll
			// back.
			previousPhotoPath = photoPath;
			File photoFile = createImageFile();
			// The camera writes the full image to this file, so onActivityResult reads the image
			// from photoPath rather than from the result intent.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private void showPhotoChoice(){
		String[] choices={getString(R.string.take_photo),getString(R.string.album)};
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setItems(choices, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes the choices array: 0 is the camera and 1 is the album.
				if (which==0) {
					takePhoto();
				} else if (which==1) {
					pickFromAlbum();
				}
			}
		});
		builder.create().show();
	}

	private void previewPhoto() {
		Intent intent=new Intent(this,PhotoCheckActivity.class);
		intent.putExtra("photoPath",photoPath);
		intent.putExtra("isNetworkImage",false);
		startActivity(intent);
	}

	private void submitRectification() {
		// The photo is checked before the description, and only the first missing item is
		// reported.
		if(TextUtils.isEmpty(photoPath)){
			Toast.makeText(this,"照片不能为空!",Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(descEdit.getText())){
			Toast.makeText(this,"描述不能为空!",Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialogHolder.show();
		LoginTimeoutStringRequest submitRect=new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl()+"/padPm2X.do?method=setReplyDescByRectificateX",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						progressDialogHolder.dismiss();
						// The caller gets the local photo path and the description text from this
						// result.
						Intent intent=new Intent();
						intent.putExtra("photoPath",photoPath);
						intent.putExtra("desc",""+descEdit.getText());
						setResult(RESULT_OK,intent);
						finish();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialogHolder.dismiss();
				Toast.makeText(RectifiActivity.this,"提交失败!",Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params=new HashMap<String, String>();
				// The image is encoded and the description read when Volley builds the request
				// body, not when submit is tapped.
				String encodeImg= ImageUtils.encodeImage(photoPath);
				params.put("id",id);
				params.put("parentId",parentId);
				params.put("rectificateReplyDesc",""+descEdit.getText());
				params.put("imagesrc",encodeImg);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(submitRect);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On success the image is decoded from the file prepared in takePhoto, which photoPath
		// already names.
		if(requestCode==REQUEST_TAKE_PHOTO){
			if(resultCode==RESULT_OK){
				Bitmap bm=ImageUtils.decodeSampledBitmap(photoPath,screenWidth,screenWidth);
				photoView.setVisibility(View.VISIBLE);
				// With no URL the view clears its image on a layout pass unless it is the default.
				photoView.setDefaultImageBitmap(bm);
				photoView.setImageBitmap(bm);
			}else{
				// capture cancelled: remove the prepared file and keep the earlier photo
				ImageUtils.deleteFile(photoPath);
				photoPath=previousPhotoPath;
			}
		}else if(requestCode==REQUEST_PICK_PHOTO){
			if(resultCode==RESULT_OK){
				// A gallery pick replaces photoPath directly; a cancelled pick leaves the current
				// photo unchanged.
				Uri dataUri=data.getData();
				photoPath=ImageUtils.getPathFromUri(this, dataUri);
				Bitmap bm=ImageUtils.decodeSampledBitmap(photoPath,screenWidth,screenWidth);
				photoView.setVisibility(View.VISIBLE);
				photoView.setDefaultImageBitmap(bm);
				photoView.setImageBitmap(bm);
			}
		}
	}

	/**
	 * Dispatches by view id to the photo-choice dialog, the full-screen preview or the submit
	 * step.
	 */
	public void onClick(View v) {
		int id=v.getId();
		if (id==R.id.takePhoto) {
			showPhotoChoice();
		} else if (id==R.id.photo) {
			previewPhoto();
		} else if (id==R.id.submit) {
			submitRectification();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_check_rectifi);
		init();
	}

	protected void pickFromAlbum() {
		Intent intent=new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

}
