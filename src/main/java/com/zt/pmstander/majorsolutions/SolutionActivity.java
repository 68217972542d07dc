/*
 * Shows one check record: its description and photo, the rectification state and photo, and the
 * recheck result. The data comes from a Volley POST to getSolutionsCheck, using the id and
 * projectId taken from the launching Intent. init builds the request queue and a 10 MiB bitmap
 * cache behind the ImageLoader used by the NetworkImageViews, then calls loadDetail. The server
 * flags canRefi and canReCheck decide which action buttons appear. Rectify opens
 * RectificationActivity with request code 1, and a returned result code 1 triggers loadDetail
 * again. Recheck posts the chosen result directly through submitRecheck.
 */
package com.zt.pmstander.majorsolutions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.zt.ImagePagerActivity;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;

import java.util.HashMap;
import java.util.Map;

//重大方案检查 详情页
public class SolutionActivity extends BaseActivity {
	private RequestQueue requestQueue;
	private LruCache<String, Bitmap> imageCache;
	private ImageLoader imageLoader;
	private LoadingDialog loadingDialog;

	private NetworkImageView descImage, refiImage;
	private TextView descView, refiDescView, isOkView, refiButton, recheckButton;
	private String recordId, projectId;
	/**
	 * Index 0 means 不合格 and 1 means 合格; submitRecheck sends the index as isOk and shows the
	 * matching label.
	 */
	String[] resultOptions = {"不合格", "合格"};

	void loadDetail() {
		loadingDialog.show();
		String method = "/pad.do?method=getSolutionsCheck";
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + method, new Response.Listener<String>() {

			@Override
			public void onResponse(String s) {
				// Each value read below is appended to "", so a missing or null value becomes the
				// string "null". That is why the checks compare against "null" rather than testing
				// for null.
				Map<String, Object> rt = JsonUtils2.jsonToMap(s);

				descView.setText(rt.get("descBefore") + "");
				final String descAfter = rt.get("descAfter") + "";
				String isRectification = rt.get("isRectification") + "";
				String descRecheck = rt.get("descRecheck") + "";
				// isRectification "0" takes priority over any descAfter. Otherwise a null
				// descAfter means no rectification has been reported yet.
				if (isRectification.equals("0")) {
					refiDescView.setText("不需要整改");
				} else if (descAfter.equals("null")) {
					refiDescView.setText("未整改");
				} else {
					refiDescView.setText(descAfter);
				}

				final String photoBeforeUrl = rt.get("photoBeforeUrl") + "";
				descImage.setImageUrl(photoBeforeUrl, imageLoader);
				descImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openImage(photoBeforeUrl);
					}
				});

				// Tests the raw map value, so the rectification image is hidden only when the key
				// is absent or null.
				if (rt.get("photoAfterUrl") == null) {
					refiImage.setVisibility(View.GONE);
				} else {
					refiImage.setVisibility(View.VISIBLE);
					final String photoAfterUrl = rt.get("photoAfterUrl") + "";
					refiImage.setImageUrl(photoAfterUrl, imageLoader);
					refiImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openImage(photoAfterUrl);
						}
					});
				}

				String isOk = rt.get("isOK") + "";
				String status = rt.get("status") + "";
				// Status "2" shows the in-progress label and ignores isOK. Otherwise isOK "1"
				// gives 合格 and any other value, including "null", gives 不合格, with descRecheck
				// added on a second line when present.
				if (status.equals("2")) {
					isOkView.setText("复查中");
				} else if (!descRecheck.equals("null")) {
					isOkView.setText((isOk.equals("1") ? "合格" : "不合格") + "\n" + descRecheck);
				} else {
					isOkView.setText(isOk.equals("1") ? "合格" : "不合格");
				}

				String canRefi = rt.get("canRefi") + "";
				// Only the exact string "true" shows the button; false, missing or any other value
				// hides it.
				if (canRefi.equals("true")) {
					refiButton.setVisibility(View.VISIBLE);
				} else {
					refiButton.setVisibility(View.GONE);
				}

				String canRecheck = rt.get("canReCheck") + "";
				if (canRecheck.equals("true")) {
					recheckButton.setVisibility(View.VISIBLE);
				} else {
					recheckButton.setVisibility(View.GONE);
				}

				loadingDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// On a failed request the dialog closes and the views keep whatever they showed
				// before.
				loadingDialog.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("id", recordId);
				params.put("projectId", projectId);
				return params;
			}
		};
		requestQueue.add(request);
	}

	void submitRecheck(int index) {
		loadingDialog.show();
		String method = "/pad.do?method=setSolutionsCheckReCheckReply";
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + method, new Response.Listener<String>() {

			@Override
			public void onResponse(String s) {
				// The label is updated from the local index without reloading, and setResult(1)
				// reports the change to whoever started this screen.
				isOkView.setText(resultOptions[index]);
				setResult(1);
				loadingDialog.dismiss();
				Toast.makeText(SolutionActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				loadingDialog.dismiss();
				Toast.makeText(SolutionActivity.this, "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("id", recordId);
				params.put("isOk", index + "");
				return params;
			}
		};
		requestQueue.add(request);
	}

	//打开大图
	void openImage(String url) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// ImagePagerActivity receives an array under "images", so the single URL is wrapped in a
		// one-element array.
		String[] urls = new String[]{url};
		intent.putExtra("images", urls);
		startActivity(intent);
	}

	void openRectification() {
		Intent intent = new Intent(this, RectificationActivity.class);
		intent.putExtra("id", this.recordId);
		// Request code 1 pairs with the check in onActivityResult.
		startActivityForResult(intent, 1);
	}

	//复查
	void showRecheckDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择复查结果");
		builder.setItems(resultOptions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row, 0 or 1, and is sent directly as the isOk value.
				submitRecheck(which);
				// 点击后关闭对话框
				dialog.dismiss();
			}
		})
				.setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	void init() {
		recordId = getIntent().getStringExtra("id");
		projectId = getIntent().getStringExtra("projectId");
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);

		descImage = findViewById(R.id.descImage);
		descView = findViewById(R.id.desc);
		refiImage = findViewById(R.id.refiImage);
		refiDescView = findViewById(R.id.refiDesc);
		isOkView = findViewById(R.id.isOk);
		refiButton = findViewById(R.id.refiBtn);
		recheckButton = findViewById(R.id.recheckBtn);

		// Capacity is counted in bytes: 10 * 1024 * 1024 = 10,485,760. sizeOf charges each bitmap
		// its rowBytes times its height. A 1000x800 ARGB_8888 bitmap has 4000 row bytes and costs
		// 3,200,000, so about three such images fit before the least recently used one is evicted.
		imageCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String key) {
				return imageCache.get(key);
			}

			@Override
			public void putBitmap(String key, Bitmap bitmap) {
				imageCache.put(key, bitmap);
			}
		});

		loadDetail();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 1. RectificationActivity sets 1 only after a successful save, so
		// backing out or a failed save does not reload.
		if (requestCode == 1 && resultCode == 1) {
			loadDetail();
		}
	}

	/**
	 * Handles clicks on refiBtn and recheckBtn; any other view id is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.refiBtn:
				openRectification();
				break;
			case R.id.recheckBtn:
				showRecheckDialog();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm_majorsolution_check);

		init();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Volley's cancelAll(tag) cancels queued requests whose tag equals this activity once the
		// screen stops.
		requestQueue.cancelAll(this);
	}
}
