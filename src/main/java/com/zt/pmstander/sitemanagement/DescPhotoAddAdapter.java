/*
 * Sets up a photo screen much like the add screen: it reads the id and desc extras, shows desc,
 * builds a grid holding one add tile that a ViewBinder draws from a Bitmap, and prepares the
 * bottom photo popup. The popup is shown only by the click handler that addImageView attaches to a
 * tile it inflates and adds to the grid. Every popup button and the popup background only dismiss
 * it. The request queue is created in init, its tagged requests are cancelled in onStop, and it is
 * stopped in onDestroy.
 */
package com.zt.pmstander.sitemanagement;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class DescPhotoAddAdapter extends BaseActivity {
	private RequestQueue requestQueue;
	private LoadingDialog progressDialog;
	private SiteImageAdapter siteHelper;

	private NoScrollGridView imageGrid;
	private TextView descText;

	private LinearLayout popupLayout;
	private PopupWindow popupWindow = null;
	private ArrayList<HashMap<String, Object>> imageItems;
	private SimpleAdapter imageAdapter;

	/**
	 * Taken from the "id" extra.
	 */
	private String siteId;
	private String desc;
	private View rootView;
	private Bitmap addBitmap;

	/**
	 * The extras and views are read before setupImageGrid, which needs imageGrid, and before
	 * setupPopupWindow.
	 */
	void init() {
		Intent curIntent = getIntent();
		siteId = curIntent.getStringExtra("id");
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		rootView = inflater.inflate(R.layout.pmstander_site_desc_activity, null);
		setContentView(rootView);
		init();
	}

	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}

	@Override
	public void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * Adds the tile layout straight to the grid as a child view rather than through imageAdapter.
	 * Its click opens the popup anchored at the bottom of rootView.
	 */
	void addImageView() {
		LinearLayout ll = (LinearLayout) LinearLayout.inflate(
				DescPhotoAddAdapter.this, R.layout.item_pm_site_image_add, null);
		imageGrid.addView(ll);

		ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			}
		});
	}

	/**
	 * Unlike the add screen, the tile map has no doAdd flag and no item click listener is set, so
	 * taps on adapter items do nothing here.
	 */
	void setupImageGrid() {
		Resources res = getResources();
		addBitmap = BitmapFactory
				.decodeResource(res, R.drawable.ic_addpicture);

		imageItems = new ArrayList<HashMap<String, Object>>();


			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", addBitmap);
			imageItems.add(map);

		imageAdapter = new SimpleAdapter(DescPhotoAddAdapter.this,
				imageItems, R.layout.item_pm_site_image_add,
				new String[] { "itemImage" }, new int[] { R.id.image });

		// The binder draws Bitmap values that SimpleAdapter would not bind to an ImageView by
		// itself. It returns false otherwise so the default binding applies.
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

	}

	/**
	 * The popup is focusable and outside-touchable, so a touch outside it closes it. Its width
	 * fills the screen and its height wraps its content.
	 */
	void setupPopupWindow() {
		popupWindow = new PopupWindow(this);
		final LayoutInflater inflater = getLayoutInflater();
		View popupView = inflater.inflate(
				R.layout.item_popupwindows_photo, null);
		popupLayout = (LinearLayout) popupView.findViewById(R.id.ll_popup);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(popupView);
		RelativeLayout parent = (RelativeLayout) popupView
				.findViewById(R.id.parent);
		Button btnCamera = (Button) popupView
				.findViewById(R.id.item_popupwindows_camera);
		Button btnPhoto = (Button) popupView
				.findViewById(R.id.item_popupwindows_Photo);
		Button btnCancel = (Button) popupView
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				popupLayout.clearAnimation();
			}
		});
		// Each of the three buttons, like the background, only dismisses the popup and clears
		// popupLayout's animation.
		btnPhoto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				popupLayout.clearAnimation();
			}
		});
		btnCamera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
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

}
