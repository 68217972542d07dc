/*
 * Records a project problem: a photo, a description, penalty, deposit and day fields, and four
 * values chosen from dialogs, all posted with a parent id from the launching intent. init first
 * queues two requests that fill the option lists for check type and content, management category
 * and project identification; each picker returns early until its list has arrived. Choosing a
 * check type decides which content list checkNextType offers and whether the management category
 * row is shown. The chosen image's path lives in photoPath, set by the camera or gallery flow and
 * read by preview and submit; a successful post returns RESULT_OK and closes.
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
import android.widget.LinearLayout;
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
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AddProblemActivity extends BaseActivity {

	private NetworkImageView photoView;
	private EditText problemDescribe;
	private EditText punishment;
	private EditText deposit;
	private EditText endDays;
	private TextView checkContent;
	private TextView checkType;
	/**
	 * Used as both the width and the height bound when decoding the preview, giving a roughly
	 * screen-wide square.
	 */
	private int screenWidth;
	private LoadingDialog progressDialog;
	private String parentId;
	/**
	 * Empty means no photo yet; submit refuses to send until it is set.
	 */
	private String photoPath = "";
	/** The path held before the camera was started, restored when the capture is cancelled. */
	private String previousPhotoPath = "";

	static final int REQUEST_TAKE_PHOTO = 0;
	static final int REQUEST_PICK_PHOTO = 1;
	/**
	 * Index of the chosen check type; it is valid for both CheckTypeArray and CheckTypeArrayKey
	 * because getCheckTypePull fills them in the same order.
	 */
	private int checkTypePosition = 0;
	private String[] CheckTypeArray;// 检查类别（名称列表）
	/**
	 * Each element is a map whose single key is a check type name and whose value is the JSONArray
	 * of check contents for that type.
	 */
	private List CheckTypeArrayKey;// 检查类别（名称列表关联的key 和 value）
	private TextView managementCategory;// 管理类别
	private TextView projectWhetherIdentified;// 项目是否识别
	/**
	 * Both stay null until getManagement's response has been handled.
	 */
	private String[] managementCategoryArray;// 管理类别列表
	private String[] projectWhetherIdentifiedArray;// 项目是否识别选项列表

	private LinearLayout managementCategory_llay;
	private View managementCategory_ldiv;

	private void init() {
		// Both requests are only queued here; their responses arrive later and fill the option
		// arrays.
		getCheckTypePull();
		getManagement();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		progressDialog = new LoadingDialog(this);
		// parentId is whatever the caller put under the "parentId" extra and is posted unchanged.
		parentId = getIntent().getStringExtra("parentId");
		photoView = (NetworkImageView) findViewById(R.id.photo);
		problemDescribe = (EditText) findViewById(R.id.problemDescribe);
		punishment = (EditText) findViewById(R.id.punishment);
		deposit = (EditText) findViewById(R.id.deposit);
		endDays = (EditText) findViewById(R.id.endDays);
		checkType = (TextView) findViewById(R.id.checkType);
		checkContent = (TextView) findViewById(R.id.checkContent);
		managementCategory = (TextView) findViewById(R.id.managementCategory);
		managementCategory_llay = (LinearLayout) findViewById(R.id.managementCategory_llay);
		managementCategory_ldiv = findViewById(R.id.managementCategory_ldiv);
		projectWhetherIdentified = (TextView) findViewById(R.id.projectWhetherIdentified);

		// The category row starts hidden and is shown only while the check type is 质量管理.
		managementCategory_llay.setVisibility(View.GONE);
		managementCategory_ldiv.setVisibility(View.GONE);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(LayoutInflater.from(this).inflate(R.layout.process, null));
	}

	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "examplecorp_" + timeStamp + ".jpg";
		File image = new File(ImageUtils.getPhotoDir(), imageFileName);
		// Set before the camera writes the file so onActivityResult can decode it, or delete it on
		// cancel.
		photoPath = image.getAbsolutePath();
		return image;
	}

	private void takePhoto() {
		Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// Saved before createImageFile overwrites photoPath, so a cancelled capture can restore
		// it.
		previousPhotoPath = photoPath;
		try {
			// EXTRA_OUTPUT makes the camera write to this file; the result is then read back
			// through photoPath.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
			startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void getManagement() {
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getManagementCategoryList",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The response is read as a list of maps: the first holds the management
						// categories under "key1", the second the identification options under
						// "key2".
						List<Map<String, Object>> types = JsonUtils2.jsonToMapList(response);

						// 管理类别
						if (!types.isEmpty()) {
							JSONArray names = (JSONArray) types.get(0).get("key1");

							String[] arr = new String[names.length()];
							for (int i = 0; i < names.length(); i++) {
								// An element that cannot be read as a string is logged and leaves
								// null at that index.
								try {
									arr[i] = names.getString(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							managementCategoryArray = arr;
						}
						if (!types.isEmpty()) {
							JSONArray names = (JSONArray) types.get(1).get("key2");

							String[] arr = new String[names.length()];
							for (int i = 0; i < names.length(); i++) {
								try {
									arr[i] = names.getString(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							projectWhetherIdentifiedArray = arr;
						}

					}
				}, null);
		// With no error listener, a failed request leaves both arrays null, so their pickers keep
		// returning without a dialog.
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	private void getCheckTypePull() {
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getCheckType",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// For a response such as [{"A":[...]},{"B":[...]}], CheckTypeArray becomes
						// {"A","B"} and CheckTypeArrayKey keeps the maps so the contents can be
						// looked up later.
						CheckTypeArrayKey = JsonUtils2.jsonToMapList(response);
						CheckTypeArray = new String[CheckTypeArrayKey.size()];

						for (int i = 0; i < CheckTypeArrayKey.size(); i++) {

							// Only the map's first key is taken as the type name.
							String colum = (((Map<String, JSONArray>) CheckTypeArrayKey.get(i)).keySet().iterator().next()).toString();
							CheckTypeArray[i] = colum;
						}
					}
				}, null);
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	private void checkNextType() {
		// Content depends on the chosen type, so nothing opens until a check type has been picked.
		if (TextUtils.isEmpty(checkType.getText())) {
			return;
		}
		JSONArray names = null;

		try {
			// The lookup uses checkTypePosition to pick the map and the displayed type text as its
			// key; checkFirstType sets both together, so they name the same entry.
			names = (JSONArray) ((Map) CheckTypeArrayKey.get(checkTypePosition)).get(checkType.getText());

			// Final so the click listener can index the same array.
			final String[] arr = new String[names.length()];
			for (int i = 0; i < names.length(); i++) {
				arr[i] = names.getString(i);

			}

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择检查内容").setItems(arr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					checkContent.setText(arr[which]);
				}
			});
			builder.create().show();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void checkFirstType() {

		// Null until getCheckTypePull's response has been handled.
		if (CheckTypeArrayKey == null) {
			return;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("请选择检查类别").setItems(CheckTypeArray, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				checkType.setText(CheckTypeArray[which]);
				// Choosing 质量管理 reveals the management category row. Any other type clears the
				// category so no earlier value is submitted. The row is then hidden again.
				if ("质量管理".equals(CheckTypeArray[which])) {
					managementCategory_llay.setVisibility(View.VISIBLE);
					managementCategory_ldiv.setVisibility(View.VISIBLE);

				} else {
					managementCategory.setText("");
					managementCategory_llay.setVisibility(View.GONE);
					managementCategory_ldiv.setVisibility(View.GONE);
				}
				// Stored for checkNextType, which uses it to find the content list of this type.
				checkTypePosition = which;
			}

		});

		builder.create().show();
	}

	private void showPhotoOptions() {
		final String[] items = { getString(R.string.take_photo), getString(R.string.album) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					takePhoto();
				} else if (which == 1) {
					pickFromAlbum();
				}
			}
		});
		builder.create().show();
	}

	private void selectManagementCategory() {

		// Null until getManagement's response supplies the "key1" list.
		if (managementCategoryArray == null) {
			return;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("请选择管理类别").setItems(managementCategoryArray, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				managementCategory.setText(managementCategoryArray[which]);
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

	private void selectProjectWhetherIdentified() {

		// Null until getManagement's response supplies the "key2" list.
		if (projectWhetherIdentifiedArray == null) {
			return;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("请选择项目是否识别").setItems(projectWhetherIdentifiedArray, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				projectWhetherIdentified.setText(projectWhetherIdentifiedArray[which]);
			}

		});

		builder.create().show();
	}

	private void submit() {
		// Only the photo and the description are checked; the other fields may be empty and are
		// then sent as empty strings.
		if (TextUtils.isEmpty(photoPath)) {
			Toast.makeText(this, "照片不能为空!", Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(problemDescribe.getText())) {
			Toast.makeText(this, "描述不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Shown before queuing and dismissed in both listeners.
		progressDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=setProjectProblemDesc",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						progressDialog.dismiss();
						Intent intent = new Intent();
						// RESULT_OK with an empty intent tells the caller the server accepted the
						// post.
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast.makeText(AddProblemActivity.this, "提交失败!", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				String imagesrc = ImageUtils.encodeImage(photoPath);
				params.put("parentId", parentId);
				params.put("problemDescribe", problemDescribe.getText() + "");
				params.put("punishment", punishment.getText() + "");
				params.put("deposit", deposit.getText() + "");
				params.put("endDays", endDays.getText() + "");
				params.put("checkContent", checkContent.getText() + "");
				params.put("checkType", checkType.getText() + "");
				// Empty unless a category was picked while 质量管理 was the check type, since
				// checkFirstType clears it on any other choice.
				params.put("managementCategory", managementCategory.getText() + "");
				params.put("projectWhetherIdentified", projectWhetherIdentified.getText() + "");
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
				// A gallery pick returns a content Uri; resolving it to a path lets preview and
				// submit treat it like a camera file, and a cancelled pick leaves photoPath as it
				// was.
				photoPath = ImageUtils.getPathFromUri(this, data.getData());
				bitmap = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
				photoView.setVisibility(View.VISIBLE);
				photoView.setDefaultImageBitmap(bitmap);
				photoView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Dispatches taps by view id, including the four picker fields; other ids are ignored.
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
		case R.id.checkType:
			checkFirstType();
			break;
		case R.id.checkContent:
			checkNextType();
			break;
		case R.id.managementCategory:
			selectManagementCategory();
			break;
		case R.id.projectWhetherIdentified:
			selectProjectWhetherIdentified();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_check_addproblem);

		// init runs after setContentView because it looks up views in that layout.
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_menu1, menu);
		// The save item's custom action view gets a listener that runs the same submit as the
		// submit button.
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
