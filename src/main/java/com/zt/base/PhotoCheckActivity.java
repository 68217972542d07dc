/*
 * Shows one photo full screen in a zoomable PhotoView, either fetched from the server through
 * Volley or decoded from a local file path, both taken from intent extras. The activity registers
 * with App on creation, and on an image tap, the back key or the home button it calls
 * App.releaseResources before finishing.
 */
package com.zt.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.zt.App;
import com.zt.ImageUtils;
import com.zt.R;
import com.evtatro.data.AppConfig;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoCheckActivity extends Activity {
	private PhotoView photoView = null;
	private String photoPath = null;
	private boolean networkImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_photoview);
		App.getInstance().attachActivity(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取手机屏幕的宽和高
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		photoView = (PhotoView) findViewById(R.id.photoImage);
		photoPath = getIntent().getStringExtra("photoPath");
		networkImage = getIntent().getBooleanExtra("isNetworkImage", false);
		// isNetworkImage defaults to false, so photoPath is treated as a local file unless the
		// caller sets it; for network images photoPath is appended to the server URL.
		if (networkImage) {
			// Zero for both resource ids means no placeholder or error image is shown.
			VolleyManager.getInstance(this).getImageLoader().get(AppConfig.getServerUrl()+photoPath, ImageLoader.getImageListener(photoView,0, 0));
		}else{
			// Decoded with the screen width and height in pixels as the target size.
			Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath,width,height);
			photoView.setImageBitmap(bitmap);
		}
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				App.getInstance().releaseResources();
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
