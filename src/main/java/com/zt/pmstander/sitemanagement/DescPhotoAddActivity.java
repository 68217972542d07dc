/*
 * Lets the user attach photos to the record named by the parentId extra, showing the desc extra
 * above a grid of thumbnails. The grid's last tile is always an add tile. Tapping it opens a
 * bottom popup that starts either the camera, writing to a new timestamped file, or the gallery
 * picker. When either returns OK, uploadPhoto posts the image at photoPath, and on success that
 * tile becomes the new thumbnail and a fresh add tile is appended. Tapping a thumbnail opens
 * PhotoCheckActivity. photoPath is the state shared by capture, upload and grid update, so it must
 * keep pointing at the sent image until the response arrives.
 */
package com.zt.pmstander.sitemanagement;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.ImageUtils;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.NoScrollGridView;
import com.zt.base.PhotoCheckActivity;
import com.evtatro.data.AppConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DescPhotoAddActivity extends BaseActivity {
	private RequestQueue requestQueue;
	private LoadingDialog progressDialog;

	private NoScrollGridView imageGrid;
	private TextView descText;

	private LinearLayout popupLayout;
	private PopupWindow popupWindow = null;
	/**
	 * Each entry holds itemImage, a Bitmap, and doAdd, a Boolean, and uploaded entries also hold
	 * photoPath. The list starts with one add tile and only ever grows by turning that last tile
	 * into a photo and appending a new one.
	 */
	private ArrayList<HashMap<String, Object>> imageItems;
	private SimpleAdapter imageAdapter;

	private String desc;
	private String parentId;
	private View rootView;

	private static final int REQUEST_CAMERA = 0;
	private static final int REQUEST_PICK = 1;
	private Bitmap addBitmap;
	/**
	 * Holds "nopath" until createImageFile or a gallery pick sets it. getParams tests for this
	 * value and then sends no fileName and an empty imagesrc.
	 */
	private String photoPath = "nopath";
	
	/**
	 * Creates the target file before the camera starts, so photoPath already names it when
	 * onActivityResult runs. If the file cannot be created, a toast is shown and no camera is
	 * launched.
	 */
	private void takePhoto() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(createImageFile()));
			startActivityForResult(takePictureIntent, REQUEST_CAMERA);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "无法创建照片文件", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The name has one-second resolution, so two shots taken within the same second map to the
	 * same path. Setting photoPath here is the side effect that takePhoto and onActivityResult
	 * rely on.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "zhongtian_" + timeStamp + ".jpg";

		File image = new File(ImageUtils.getPhotoDir(), imageFileName);
		photoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Asks the content resolver for the DATA column of the picked image and reads the first row. A
	 * null cursor gives null, which the pick branch treats as "do nothing". The finally block
	 * closes the cursor even when getColumnIndexOrThrow throws.
	 */
	public String getPathFromUri(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null)
			return null;
		try {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Starts the grid with a single add tile built from a drawable Bitmap. imageGrid must already
	 * be found, so init calls this after findViewById.
	 */
	void setupImageGrid() {
		Resources res = getResources();
		addBitmap = BitmapFactory
				.decodeResource(res, R.drawable.ic_addpicture);

		imageItems = new ArrayList<HashMap<String, Object>>();

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", addBitmap);
			map.put("doAdd", true);
			imageItems.add(map);

		imageAdapter = new SimpleAdapter(DescPhotoAddActivity.this,
				imageItems, R.layout.item_pm_site_image_add,
				new String[] { "itemImage" }, new int[] { R.id.image });

		// SimpleAdapter on its own binds only resource ids or strings to an ImageView, so this
		// binder draws Bitmap values itself. Returning false for anything else leaves the default
		// binding in place.
		imageAdapter.setViewBinder(new ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					return true;
				}
				return false;
			}
		});

		// 添加并且显示
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int pos,
					long id) {
				// doAdd is read through toString and parseBoolean, so the Boolean stored in the
				// map decides between opening the popup and previewing the tile's saved photoPath.
				// popupWindow is created later in init, but clicks only arrive after init has
				// finished.
				Map map = imageItems.get(pos);
				if (Boolean.parseBoolean(map.get("doAdd").toString())) {
					popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				} else {
					String pPath = map.get("photoPath").toString();
					showPhoto(pPath);
				}
			}
		});

	}

	/**
	 * The popup is focusable and outside-touchable, so a touch outside it or on its parent
	 * background closes it. popupLayout is kept only to clear its animation on each close.
	 */
	void setupPopupWindow() {
		popupWindow = new PopupWindow(this);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.item_popupwindows_photo, null);
		popupLayout = (LinearLayout) layout.findViewById(R.id.ll_popup);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(layout);
		RelativeLayout parent = (RelativeLayout) layout
				.findViewById(R.id.parent);
		Button btnPhoto = (Button) layout
				.findViewById(R.id.item_popupwindows_Photo);
		Button btnCamera = (Button) layout
				.findViewById(R.id.item_popupwindows_camera);
		Button btnCancel = (Button) layout
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				popupLayout.clearAnimation();
			}
		});
		// The item_popupwindows_Photo button starts camera capture through takePhoto, and the
		// camera button below opens the gallery picker. Each button launches its intent before
		// dismissing the popup.
		btnPhoto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				takePhoto();
				popupWindow.dismiss();
				popupLayout.clearAnimation();
			}
		});
		btnCamera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pickPhoto();
				popupWindow.dismiss();
				popupLayout.clearAnimation();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				popupLayout.clearAnimation();
			}
		});
	}

	/**
	 * Passes the file path as the photoPath extra for PhotoCheckActivity to display.
	 */
	void showPhoto(String pPath) {
		Intent newIntent = new Intent();
		newIntent.putExtra("photoPath", pPath);
		newIntent.setClass(DescPhotoAddActivity.this, PhotoCheckActivity.class);
		startActivity(newIntent);
	}

	/**
	 * Shows the loading dialog, which both the success and error listeners dismiss. The request is
	 * built now, but its body is only read later through getParams.
	 */
	void uploadPhoto() {
		progressDialog.show();

			LoginTimeoutStringRequest postRequest = new LoginTimeoutStringRequest(
					Request.Method.POST, AppConfig.getServerUrl()
							+ "/pad.do?method=setSitePhoto", new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							progressDialog.dismiss();

							Map result = JsonUtils2.jsonToMap(response);
							// Concatenating with "" turns a missing key into "null", which parses
							// as false. For example, {"success":true} gives "true" and so true.
							boolean success = Boolean.parseBoolean(""
									+ result.get("success"));
							if (success) {
								// 成功提示
								Toast toast = Toast.makeText(
										getApplicationContext(), "保存照片成功",
										Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();


										// The thumbnail is loaded from photoPath as it stands when
										// the response arrives. The last item, the add tile, is
										// changed in place and a new add tile is appended, so n
										// uploaded photos give n+1 grid items.
										Bitmap pBitmap = ImageUtils.loadBitmap(photoPath);
										Map map = imageItems.get(imageItems
												.size() - 1);
										map.put("itemImage", pBitmap);
										map.put("doAdd", false);
										map.put("photoPath", photoPath);

										HashMap<String, Object> addMap = new HashMap<String, Object>();
										addMap.put("itemImage", addBitmap);
										addMap.put("doAdd", true);
										imageItems.add(addMap);

								imageAdapter.notifyDataSetChanged();							
							} else {
								Toast toast = Toast.makeText(
										getApplicationContext(), "保存照片失败",
										Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast toast = Toast.makeText(
									getApplicationContext(), "网络错误",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							progressDialog.dismiss();
						}
					}) {
				// Volley calls this when it builds the request body, so the image is encoded at
				// that point from the current photoPath. The file name gets an "android_" prefix,
				// for example IMG_1.jpg becomes android_IMG_1.jpg.
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
					String data = "";
					if (!photoPath.equals("nopath")) {
						File photoFile = new File(photoPath);
						data = ImageUtils.encodeImage(photoPath);
						String fileName = "android_" + photoFile.getName();
						params.put("fileName", fileName);
					}
					params.put("parentId", parentId);
					params.put("imagesrc", data);
					return params;
				}
			};
			requestQueue.add(postRequest);		
	}

	/**
	 * The intent extras are read before the views are set up. setupImageGrid needs imageGrid
	 * assigned, and the popup must exist before the user can tap the add tile.
	 */
	void init() {
		Intent curIntent = getIntent();
		parentId = curIntent.getStringExtra("parentId");
		desc = curIntent.getStringExtra("desc");

		progressDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);

		descText = (TextView) findViewById(R.id.desc);
		imageGrid = (NoScrollGridView) findViewById(R.id.images);
		descText.setText(desc);

		setupImageGrid();
		setupPopupWindow();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		switch (requestCode) {
		// A cancelled shot deletes the file created in advance. addToGallery runs for both
		// outcomes.
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				// 提交图片
				uploadPhoto();
			} else {
				ImageUtils.deleteFile(photoPath);
			}
			ImageUtils.addToGallery(this, photoPath);
			break;
		// The returned intent is only read on RESULT_OK. If the path cannot be resolved, photoPath
		// keeps its earlier value and nothing is uploaded.
		case REQUEST_PICK:
			if (resultCode == RESULT_OK) {
				String picturePath = getPathFromUri(imageReturnedIntent.getData());
				if (picturePath != null) {
					photoPath = picturePath;
					// 提交图片
					uploadPhoto();
				}
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		// rootView is kept as the anchor for popupWindow.showAtLocation.
		rootView = inflater.inflate(R.layout.pmstander_site_desc_add, null);
		setContentView(rootView);
		init();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels queued requests whose tag equals this activity.
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatcher threads before the activity is torn down.
		requestQueue.stop();
		super.onDestroy();
	}
	
	protected void pickPhoto(){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, REQUEST_PICK);
	};
}
