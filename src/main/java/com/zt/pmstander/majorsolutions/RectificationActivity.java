/*
 * Lets the user attach one photo, taken with the camera or picked from the gallery, plus a
 * description, and posts both to the server's setSolutionsCheckRectificateReply method. imagePath
 * is the shared state: "nopath" means no photo. The camera flow points it at a new file before
 * capture and restores previousImagePath if the capture doesn't succeed. The gallery flow sets it
 * to the picked image's file path. saveRectification requires a description and a photo before
 * starting SaveRectificationTask, which sends the Base64 image in the background and reports back
 * through the response field.
 */
package com.zt.pmstander.majorsolutions;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

//整改上报
public class RectificationActivity extends BaseActivity {
	private static final int REQUEST_CAMERA = 0;
	private static final int REQUEST_GALLERY = 1;
	private Button takePhotoButton, pickPhotoButton, saveButton;
	private ImageView photoView;
	private EditText descInput;
	/**
	 * The marker "nopath" means no photo is chosen; saveRectification and sendRectification both
	 * compare against it.
	 */
	private String imagePath = "nopath";
	/**
	 * The photo chosen before the camera was started; a cancelled capture goes back to it.
	 */
	private String previousImagePath = "nopath";
	private ProgressDialog progressDialog;
	private String recordId = null;
	/**
	 * Set on the worker thread by sendRectification and read on the UI thread by onPostExecute.
	 * "failure" marks a thrown exception.
	 */
	String response = "";

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "acme_" + timeStamp + ".jpg";
		File image = new File(ImageUtils.getPhotoDir(), imageFileName);

		// Remember the path of the photo to be taken
		this.imagePath = image.getAbsolutePath();
		return image;
	}

	private void launchCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// Saved first because createImageFile overwrites imagePath. onActivityResult restores
			// this value if the capture does not return RESULT_OK.
			previousImagePath = imagePath;
			File photoFile = createImageFile();
			// With EXTRA_OUTPUT the camera writes the picture to this file rather than into the
			// result Intent, which is why the camera branch of onActivityResult reads imagePath
			// and ignores data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	void init(){
		this.recordId = getIntent().getStringExtra("id");
		this.takePhotoButton = (Button)findViewById(R.id.takephoto);
		this.pickPhotoButton = (Button)findViewById(R.id.getphoto);
		this.photoView = (ImageView) findViewById(R.id.photoImage);
		this.saveButton = (Button) findViewById(R.id.save);
		this.descInput = (EditText) findViewById(R.id.preDesc);

		takePhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchCamera();
			}
		});

		this.pickPhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickImage();
			}
		});

		this.saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRectification();
			}
		});
		
		// Opens a larger view of whatever photo imagePath currently names.
		this.photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				/* 将图片Base64设定到Intent */
				intent.putExtra("bitmapBase", ImageUtils.encodeImage(imagePath));
				
				intent.setClass(RectificationActivity.this,
						PMprojectCheckPictureActivity.class);

				startActivity(intent);
			}
		});
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CAMERA) {

            if (resultCode == Activity.RESULT_OK) {
				// Reads the file created in launchCamera, which the camera has just filled.
				Bitmap imageBitmap = ImageUtils.loadBitmap(imagePath);
				if(this.photoView.getVisibility() == View.GONE){
					this.photoView.setVisibility(View.VISIBLE);
				}
				this.photoView.setImageBitmap(imageBitmap);
            }else{
				// A cancelled or failed capture leaves the file from launchCamera unused, so it is
				// removed before the path is rolled back.
				ImageUtils.deleteFile(imagePath);
			}
			// Runs for both outcomes, while imagePath still points at the new file.
			ImageUtils.addToGallery(this,imagePath);
			// The restore comes after the delete and gallery calls so that those act on the new
			// file. For example, with a gallery photo chosen earlier, a cancelled capture shows
			// nothing new and imagePath goes back to that gallery path.
			if (resultCode != Activity.RESULT_OK) {
				this.imagePath = previousImagePath;
			}
        }
        else if(requestCode == REQUEST_GALLERY){
            if (resultCode == Activity.RESULT_OK) {
            	// The picker returns a content Uri. getImagePath turns it into a file path, so the
            	// same loadBitmap and encodeImage calls serve both sources. A cancelled pick
            	// leaves imagePath unchanged.
            	this.imagePath = getImagePath(data.getData());
            	
            	Bitmap imageBitmap = ImageUtils.loadBitmap(imagePath);
            	if(this.photoView.getVisibility() == View.GONE){
					this.photoView.setVisibility(View.VISIBLE);
				}
            	this.photoView.setImageBitmap(imageBitmap);
            }
        }
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_majorsolution_refi);
		init();
    }
	
	protected void pickImage() {
		  Intent intent = new Intent(Intent.ACTION_PICK);
		  intent.setType("image/*");
		  startActivityForResult(intent, REQUEST_GALLERY);
	}
	
	/**
	 * Queries the content resolver for the DATA column of the given Uri, takes its value from the
	 * first row and closes the cursor before returning it.
	 */
	public String getImagePath(Uri givenUri) {
        String filepath = "";
        String[] d = { MediaStore.Images.Media.DATA };

        Cursor c = getContentResolver().query(givenUri, d, null, null, null);
        int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        c.moveToFirst();
        filepath = c.getString(columnIndex);
        c.close();
        return filepath;
	}

	public void sendRectification() throws JSONException, ParseException {
		ServerRequestHelper helper = new ServerRequestHelper();

		Map<String, Object> formobjects = new HashMap<String, Object>();

		String image = "";
		// Without a photo the form still carries imagesrc as an empty string and leaves out
		// fileName. saveRectification normally blocks this case before the task starts.
		if (!imagePath.equals("nopath")) {
			File file = new File(imagePath);
			image = ImageUtils.encodeImage(imagePath);
			formobjects.put("fileName", file.getName());
		}

		formobjects.put("rectificateReplyDesc", "" + descInput.getText());
		formobjects.put("imagesrc", image);
		formobjects.put("id", recordId);
		formobjects.put("os", "android");
		try {
			String url = AppConfig.getServerUrl() + "/pad.do?method=setSolutionsCheckRectificateReply";
			response = helper.postFormObjects(url, formobjects, AppConfig.getToken());

		} catch (Exception e) {
			e.printStackTrace();
			response = "failure";
		}
	}

	class SaveRectificationTask  extends AsyncTask<String,Integer,String> {

		   @Override
		   protected String doInBackground(String... params) {
		      try {
				sendRectification();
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
					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									"保存成功",
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					// Result code 1 is what SolutionActivity.onActivityResult checks, together
					// with request code 1, before it reloads the detail.
					setResult(1);
				    onBackPressed();
				} else {
					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									"保存失败，请检查网络是否正常, 稍后重试..",
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
		      progressDialog.dismiss();
		      super.onPostExecute(result);
		   }

		}

	void saveRectification(){
		// The description is validated first and then the photo, so only one message shows per
		// tap.
		String desc = this.descInput.getText() + "";
		if(desc.equals("")){
			Toast.makeText(this.getApplicationContext(), "描述必须填写", Toast.LENGTH_SHORT).show();
		} else if (imagePath.equals("nopath")) {
			Toast toast = Toast.makeText(getApplicationContext(), "照片不能为空",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
		}else{
			progressDialog = ProgressDialog.show(this, "保存中...", "请稍等...", true,
					false);

			SaveRectificationTask photo_upload_task = new SaveRectificationTask();
			photo_upload_task.execute("");
		}
	}
}
