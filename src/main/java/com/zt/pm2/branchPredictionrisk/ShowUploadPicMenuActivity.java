package com.zt.pm2.branchPredictionrisk;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.zt.R;
import com.zt.base.BaseActivity;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows a problem record's photo full size: the Base64 text of the problem photo (openFlg "imgProblem", extra
 * imgProblemStr) or of the reform photo (openFlg "imgReform", extra imgReformStr). A tap closes it.
 */
public class ShowUploadPicMenuActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_show_pic_mainlayout);
		Intent intent = getIntent();
		String imageText = "imgReform".equals(intent.getStringExtra("openFlg")) ? intent.getStringExtra("imgReformStr")
				: intent.getStringExtra("imgProblemStr");
		PhotoView photoView = (PhotoView) findViewById(R.id.showImgPhotoView);
		byte[] image = Base64.decode(imageText, Base64.DEFAULT);
		photoView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}
}
