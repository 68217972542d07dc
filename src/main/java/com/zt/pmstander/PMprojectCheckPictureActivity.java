package com.zt.pmstander;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.zt.App;
import com.zt.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen viewer for a Base64 image passed in the "bitmapBase" extra. It registers with App in
 * onCreate and calls releaseResources on every exit: tap, home and back.
 */
public class PMprojectCheckPictureActivity extends Activity {

	private String bitmapBase64;
	private PhotoView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projectcheck_list_problem_photo);
		// Because of this registration, each exit path calls releaseResources before finish.
		App.getInstance().attachActivity(this);
		photoView = (PhotoView) findViewById(R.id.photoImage);
		bitmapBase64 = getIntent().getStringExtra("bitmapBase");
		// Expects the Base64 text that the add and rectify screens build with
		// ImageUtils.encodeImage.
		InputStream stream = new ByteArrayInputStream(Base64.decode(
				bitmapBase64.getBytes(), Base64.DEFAULT));
		Bitmap bitmap = BitmapFactory.decodeStream(stream);
		photoView.setImageBitmap(bitmap);
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				App.getInstance().releaseResources();
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			App.getInstance().releaseResources();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the default handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().releaseResources();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
