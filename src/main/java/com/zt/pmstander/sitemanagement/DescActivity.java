/*
 * Shows one site's description with a grid of its photos, and lets the user add a photo from the
 * camera or the gallery. init reads the intent extras, starts loadPhotos and builds the popup
 * menu. The menu's new item shows that popup at once if canAdd is already true, or else asks the
 * server through checkAddPermission. Both photo sources set photoPath and then call uploadPhoto,
 * which on success marks photoSaved and reloads the grid. On back or home, photoSaved decides
 * whether the caller receives RESULT_OK.
 */
package com.zt.pmstander.sitemanagement;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.App;
import com.zt.ImageUtils;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.NoScrollGridView;
import com.zt.base.PhotoCheckActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DescActivity extends BaseActivity
{

	private String parentId;

	private RequestQueue requestQueue;

	private LoadingDialog loadingDialog;

	private TextView descView;

	private NoScrollGridView imageGrid;

	private SiteImageAdapter imageAdapter;

	/**
	 * The two request codes tell onActivityResult whether a camera shot or a gallery pick has
	 * returned.
	 */
	private static final int REQUEST_CAPTURE = 0;

	private static final int REQUEST_PICK = 1;

	/**
	 * "nopath" means no photo has been chosen yet; uploadPhoto then sends an empty imagesrc and no
	 * fileName.
	 */
	private String photoPath = "nopath";

	/**
	 * Set only after a successful upload; read on back and home to return RESULT_OK.
	 */
	private boolean photoSaved;

	/**
	 * Set only by the checkAddPermission response, so after one true answer the menu shows the
	 * popup without asking the server again.
	 */
	private boolean canAdd;

	private String projectId;

	private PopupWindow photoPopup = null;

	private LinearLayout popupContent;

	private String description;

	/**
	 * Root view kept by onCreate; the popup is anchored to it.
	 */
	private View contentView;

	/**
	 * Runs after setContentView in onCreate, because findViewById needs the inflated layout.
	 */
	void init()
	{

		parentId = getIntent().getStringExtra("id");
		description = getIntent().getStringExtra("desc");

		projectId = getIntent().getStringExtra("projectId");

		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);

		descView = (TextView) findViewById(R.id.desc);
		imageGrid = (NoScrollGridView) findViewById(R.id.images);

		descView.setText(description);
		// loadPhotos shows loadingDialog, so the dialog must already exist at this point.
		loadPhotos();

		initPopupWindow();

	}

	void initPopupWindow()
	{
		View popupView = getLayoutInflater()
				.inflate(R.layout.item_popupwindows_photo, null);
		// The popup fills the screen, so a tap outside ll_popup reaches the parent view's click
		// listener, which closes the popup.
		photoPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// 需要设置一下此参数，点击外边可消失
		photoPopup.setFocusable(true);
		photoPopup.setOutsideTouchable(true);

		popupContent = (LinearLayout) popupView.findViewById(R.id.ll_popup);

		// 设置按钮监听
		RelativeLayout parent = (RelativeLayout) popupView.findViewById(R.id.parent);
		// The button with id item_popupwindows_Photo starts the camera; the one with id
		// item_popupwindows_camera opens the gallery.
		Button photo = (Button) popupView.findViewById(R.id.item_popupwindows_Photo);
		Button pick = (Button) popupView.findViewById(R.id.item_popupwindows_camera);
		Button cancel = (Button) popupView.findViewById(R.id.item_popupwindows_cancel);

		parent.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				photoPopup.dismiss();
				// Clears the slide-up animation started when the popup was shown.
				popupContent.clearAnimation();

			}
		});

		// 照相
		photo.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				takePhoto();
				// 隐藏菜单项
				photoPopup.dismiss();
				popupContent.clearAnimation();
			}
		});
		// 选取
		pick.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				pickPhoto();
				// 隐藏菜单项
				photoPopup.dismiss();
				popupContent.clearAnimation();

			}
		});
		// 取消按钮
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// 隐藏菜单项
				photoPopup.dismiss();
				popupContent.clearAnimation();

			}
		});

	}

	void checkAddPermission()
	{
		loadingDialog.show();
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=checkSiteAddPermission",
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						Map responseData = JsonUtils2.jsonToMap(response);
						loadingDialog.dismiss();
						// parseBoolean gives true only for "true" in any letter case, so a value
						// such as "1" counts as no permission.
						canAdd = Boolean.parseBoolean(responseData.get("canAdd").toString());

						if (canAdd)
						{
							popupContent.startAnimation(AnimationUtils.loadAnimation(DescActivity.this,
									R.anim.up));
							photoPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
						}
						else
						{
							Toast toast = Toast.makeText(getApplicationContext(), "您没有权限", Toast.LENGTH_LONG);

							// 可以控制toast显示的位置
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

					}
				}, new ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						loadingDialog.dismiss();
					}
				})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("projectId", projectId);
				return params;
			}

		};
		requestQueue.add(stringRequest);
	}

	private File createImageFile() throws IOException
	{
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// The time stamp goes down to the second, so two photos taken within the same second get
		// the same file name.
		String imageFileName = "examplecorp_" + timeStamp + ".jpg";

		File destinationFile = new File(ImageUtils.getPhotoDir(), imageFileName);
		// Stored as a side effect so onActivityResult knows which file the camera was told to
		// write.
		photoPath = destinationFile.getAbsolutePath();
		return destinationFile;
	}

	private void takePhoto()
	{
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Create the File where the photo should go
		File photoFile = null;
		try
		{
			photoFile = createImageFile();
			// EXTRA_OUTPUT asks the camera app to write the full image to this file URI and not
			// return it in the result intent.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(takePictureIntent, REQUEST_CAPTURE);

		} catch (IOException e)
		{
			// Error occurred while creating the File
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "无法创建照片文件", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 从相册选取
	 */
	protected void pickPhoto()
	{
		Intent choosePictureIntent = new Intent(Intent.ACTION_PICK);
		choosePictureIntent.setType("image/*");
		startActivityForResult(choosePictureIntent, REQUEST_PICK);
	}

	/**
	 * Resolves only URIs whose provider exposes the MediaStore DATA column. Without a cursor it
	 * gives null; a cursor is expected to hold at least one row.
	 */
	public String getPathFromUri(Uri uri)
	{
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor c = this.getContentResolver().query(uri, filePathColumn, null, null, null);
		if (c == null)
			return null;
		try
		{
			int columnIndex = c.getColumnIndexOrThrow(filePathColumn[0]);
			c.moveToFirst();
			String picturePath = c.getString(columnIndex);
			return picturePath;
		} finally
		{
			c.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 拍照上传
		if (requestCode == REQUEST_CAPTURE)
		{
			if (resultCode == RESULT_OK)
			{
				uploadPhoto();
			}
			else
			{
				// On cancel or failure the reserved file is deleted, so no leftover file stays in
				// the photo folder.
				ImageUtils.deleteFile(photoPath);

			}
			ImageUtils.addToGallery(this, photoPath);
		}
		// 选图上传
		else if (requestCode == REQUEST_PICK)
		{
			if (resultCode == RESULT_OK)
			{
				// A URI whose path cannot be resolved gives null, and the pick is then dropped
				// without any message.
				String picturePath = getPathFromUri(data.getData());
				if (picturePath != null)
				{
					// Replaces the camera path, because uploadPhoto reads photoPath when the
					// request body is built.
					photoPath = picturePath;
					uploadPhoto();
				}
			}
		}

	}

	void loadPhotos()
	{
		loadingDialog.show();
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Method.POST,
				AppConfig.getServerUrl()
						+ "/pad.do?method=getSiteManagePhotoList",
				new Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						List<Map<String, Object>> items = JsonUtils2.jsonToMapList(response);

						// A new adapter is built on each load, so the reload after an upload
						// replaces the whole grid with the server's current list.
						imageAdapter = new SiteImageAdapter(DescActivity.this, items, requestQueue);
						imageGrid.setAdapter(imageAdapter);
						loadingDialog.dismiss();
					}
				}, new ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						loadingDialog.dismiss();
					}
				})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("parentId", parentId);
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}

	void showPhoto(String photoRemotePath)
	{
		Intent intent = new Intent();
		// PhotoCheckActivity receives the remote path in the "photoPath" extra.
		intent.putExtra("photoPath", photoRemotePath);
		intent.setClass(this, PhotoCheckActivity.class);
		startActivity(intent);
	}

	void uploadPhoto()
	{
		loadingDialog.show();

		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=setSitePhoto",
				new Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						loadingDialog.dismiss();
						Map result = JsonUtils2.jsonToMap(response);
						// Appending "" turns a missing "success" key into "null", which parses as
						// false and counts as a failure.
						boolean isSuccess = Boolean.parseBoolean(result.get("success") + "");
						if (isSuccess)
						{
							Toast toast = Toast.makeText(getApplicationContext(), "保存照片成功", Toast.LENGTH_LONG);

							// 可以控制toast显示的位置
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							photoSaved = true;
							// The grid is reloaded from the server so that the new photo appears
							// in it.
							loadPhotos();
						}
						else
						{
							Toast toast = Toast.makeText(getApplicationContext(), "保存照片失败", Toast.LENGTH_LONG);

							// 可以控制toast显示的位置
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

					}
				}, new ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						Toast toast = Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG);

						// 可以控制toast显示的位置
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

						loadingDialog.dismiss();

					}
				})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> map = new HashMap<String, String>();
				String photoStr = "";
				// The encoded image and fileName are added only once a real path is stored; the
				// sent fileName is "android_" plus the local file name.
				if (!photoPath.equals("nopath"))
				{
					File file = new File(photoPath);
					photoStr = ImageUtils.encodeImage(photoPath);
					map.put("fileName", "android_" + file.getName());
				}
				map.put("parentId", parentId);
				map.put("imagesrc", photoStr);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The inflated root is kept in contentView because both places that show the popup anchor
		// it there.
		setContentView(contentView = getLayoutInflater().inflate(R.layout.pmstander_site_desc_activity,
				null));

		init();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		requestQueue.stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);

		// Releases app resources, sets the result and finishes; returning true keeps the default
		// back handling from running as well.
		App.getInstance().releaseResources();

		if (photoSaved)
		{
			setResult(RESULT_OK);
		}
		finish();

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.new_menu, menu);
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();

		try
		{
			// Any exception from this call is only printed, and the menu still shows without the
			// optional icons.
			serverRequestHelper.showOptionalIcons(menu, true);
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		int id = item.getItemId();

		if (id == R.id.menu_new)
		{
			// A cached true skips the server check; otherwise the response to checkAddPermission
			// opens the popup.
			if (canAdd)
			{
				popupContent.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.up));
				photoPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
			}
			else
			{
				checkAddPermission();
			}
			return true;
		}
		else if (id == android.R.id.home)
		{
			// The home button ends the screen the same way as the back key, including the result.
			App.getInstance().releaseResources();

			if (photoSaved)
			{
				setResult(RESULT_OK);
			}
			finish();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
