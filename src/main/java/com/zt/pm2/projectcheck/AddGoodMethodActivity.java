/*
 * Lets the user attach one photo, from the camera or the gallery, plus a text description, then
 * posts both with a parent id taken from the launching intent. onCreate inflates the layout and
 * init binds the views; taps go through onClick to the photo chooser, the preview or submit. The
 * chosen image's path is kept in photoPath: the camera flow sets it before launch,
 * onActivityResult keeps, restores or replaces it, and submit and the preview both read it. When
 * the server accepts the post, the activity returns RESULT_OK to its caller and closes.
 */
package com.zt.pm2.projectcheck;

import android.app.Activity;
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
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.evtatro.data.AppConfig;
import com.zt.ImageUtils;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// 添加好的做法
public class AddGoodMethodActivity extends BaseActivity {

	private NetworkImageView photoView;
	private EditText evalContent;
	/**
	 * Used as both the width and the height bound when decoding the preview, so the bitmap is
	 * sampled down to roughly a screen-wide square.
	 */
	private int screenWidth;
	private LoadingDialog progressDialog;
	private String parentId;
	/**
	 * Empty means no photo yet, and submit refuses to send in that state.
	 */
	private String photoPath = "";
	/** The path held before the camera was started, restored when the capture is cancelled. */
	private String previousPhotoPath = "";

	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery result.
	 */
	static final int REQUEST_TAKE_PHOTO = 0;
	static final int REQUEST_PICK_PHOTO = 1;

	/**
	 * Must run after setContentView, since the view lookups need the inflated layout; parentId is
	 * whatever the caller put under the "parentId" extra.
	 */
	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		progressDialog = new LoadingDialog(this);
		parentId = getIntent().getStringExtra("parentId");
		photoView = (NetworkImageView) findViewById(R.id.photo);
		evalContent = (EditText) findViewById(R.id.evalContent);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(LayoutInflater.from(this).inflate(R.layout.process, null));
	}

	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// The name is a fixed prefix, a timestamp down to the second and the .jpg extension,
		// placed in the photo directory given by ImageUtils.
		String imageFileName = "examplecorp_" + timeStamp + ".jpg";
		File image = new File(ImageUtils.getPhotoDir(), imageFileName);
		// photoPath points at the file before the camera writes it, so onActivityResult can decode
		// it on success or delete it on cancel.
		photoPath = image.getAbsolutePath();
		return image;
	}

	private void takePhoto() {
		Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// Saved before createImageFile, which overwrites photoPath, so a cancelled capture can
		// fall back to the earlier photo.
		previousPhotoPath = photoPath;
		try {
			// With EXTRA_OUTPUT the camera writes the full image to this file, so the result is
			// read from photoPath rather than from the returned intent.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
			startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showPhotoOptions() {
		final String[] items = { getString(R.string.take_photo), getString(R.string.album) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the index in items: 0 opens the camera, 1 the gallery.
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
		intent.putExtra("isNetworkImage", false);
		startActivity(intent);
	}

	private void submit() {
		// Only the photo and the description are required; the first missing one is reported and
		// nothing is sent.
		if (TextUtils.isEmpty(photoPath)) {
			Toast.makeText(this, "照片不能为空!", Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(evalContent.getText())) {
			Toast.makeText(this, "描述不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Shown before queuing and dismissed in both the success and the error listener.
		progressDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=setRecommendPracticeNormal",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						progressDialog.dismiss();
						Intent intent = new Intent();
						// The empty intent carries no data; RESULT_OK alone tells the caller the
						// server accepted the post.
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast.makeText(AddGoodMethodActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				String imagesrc = ImageUtils.encodeImage(photoPath);
				params.put("parentId", parentId);
				// Appending "" turns the Editable into a plain String.
				params.put("evalContent", evalContent.getText() + "");
				params.put("imagesrc", imagesrc);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		if (requestCode == REQUEST_TAKE_PHOTO) {
			if (resultCode == RESULT_OK) {
				bitmap = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
				photoView.setVisibility(View.VISIBLE);
				// With no URL the view clears its image on a layout pass unless it is the default.
				photoView.setDefaultImageBitmap(bitmap);
				photoView.setImageBitmap(bitmap);
			} else {
				// Camera cancelled: delete the file reserved by createImageFile() and keep the earlier photo.
				ImageUtils.deleteFile(photoPath);
				photoPath = previousPhotoPath;
			}
		} else if (requestCode == REQUEST_PICK_PHOTO) {
			if (resultCode == RESULT_OK) {
				// A gallery pick returns a content Uri; resolving it to a file path lets preview
				// and submit treat it like a camera file. A cancelled pick leaves photoPath
				// unchanged.
				photoPath = ImageUtils.getPathFromUri(this, data.getData());
				bitmap = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
				photoView.setVisibility(View.VISIBLE);
				photoView.setDefaultImageBitmap(bitmap);
				photoView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Dispatches taps by view id; ids not listed here are ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.takePhoto:
			showPhotoOptions();
			break;
		case R.id.photo:
			previewPhoto();
			break;
		case R.id.submit:
			submit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_check_addgood);
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_menu1, menu);
		// The save item uses a custom action view, so the listener is set on its inner TextView
		// and runs the same submit as the submit button.
		TextView menu_save = (TextView) menu.findItem(R.id.menu_save).getActionView().findViewById(R.id.action_save);
		menu_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		return true;
	}

	protected void pickFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

}
