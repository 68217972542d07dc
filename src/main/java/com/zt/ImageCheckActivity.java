/*
 * Full-screen zoomable viewer for one image passed as Base64 text in the "bitmapBase" extra.
 * Tapping the image, Back, or the home button releases the app's resources and closes the screen.
 */
package com.zt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.zt.base.BaseActivity;

import java.io.ByteArrayInputStream;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 显示以Base64传入的图片，点击图片关闭
 */
public class ImageCheckActivity extends BaseActivity {
    private String imageBase64;
	private PhotoViewAttacher photoViewAttacher;
	private PhotoView photoView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_projectcheck_list_problem_photo);        
    	photoView = (PhotoView)findViewById(R.id.photoImage);      
        //接收主view传递的值
        Intent intent = getIntent();
        // The text is decoded from Base64 with the DEFAULT flags, then BitmapFactory decodes the
        // bytes from memory at full size, without any sampling.
        imageBase64 = intent.getStringExtra("bitmapBase");
        ByteArrayInputStream inputStream 
              = new ByteArrayInputStream(
        		                 Base64.decode(
        		                 imageBase64.getBytes(),
        		                 Base64.DEFAULT));
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        photoView.setImageBitmap(bitmap); 

        // A tap anywhere on the photo closes the viewer, the same as Back.
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view,
					      float x,
					      float y) {
    	        App.getInstance().releaseResources();
				finish();
				
			}
		});
    } 
	 
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back releases resources and finishes, consuming the key.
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
