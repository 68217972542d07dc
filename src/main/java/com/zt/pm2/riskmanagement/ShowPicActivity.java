/*
 * Full-screen viewer for one image whose server path arrives in the "imageProUrl" extra. A worker
 * thread downloads and decodes the image, then posts the bitmap to a Handler made on the main
 * thread, which sets it on the PhotoView. Tapping the photo closes the activity.
 */
package com.zt.pm2.riskmanagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zt.R;
import com.evtatro.data.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@SuppressLint("InflateParams")
public class ShowPicActivity extends Activity {
	private PhotoView photoView;
	private String imageUrl; 

	/**
	 * Blocks the calling thread, with a 6-second connect timeout and no cache. It returns null on
	 * any exception or undecodable data, and the finally block always closes the stream and
	 * disconnects.
	 */
	public Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			URL imageurl = new URL(url);

			conn = (HttpURLConnection) imageurl.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.connect();

			in = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.pm2_show_pic_mainlayout);
		setProgressBarIndeterminateVisibility(false);
		Intent intent = getIntent();
		photoView = (PhotoView) findViewById(R.id.showImgPhotoView);
		imageUrl = intent.getStringExtra("imageProUrl");
		// With no path the activity stays blank. The tap listener below is never attached, so
		// tapping does not close it.
		if(imageUrl == null || "".equals(imageUrl)){
			return;
		}
		// Created on the main thread, so handleMessage runs there and may touch the view.
		ImageHandler imageHandler = new ImageHandler(photoView);
		ImageLoadThread loadThread = new ImageLoadThread(imageHandler, imageUrl);
		loadThread.start();
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}

	class ImageLoadThread extends Thread {
		private Handler handler;
		private String url;

		public ImageLoadThread(Handler handler, String url) {
			this.handler = handler;
			this.url = url;
		}

		@Override
		public void run() {
			// The extra holds a path that is appended to the AppConfig.getServerUrl() base.
			Bitmap bitmap = loadBitmap(AppConfig.getServerUrl()+url);
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = bitmap;

			handler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak") 
	class ImageHandler extends Handler {
		private ImageView imageView;

		public ImageHandler(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = (Bitmap)msg.obj;
			// A null bitmap from a failed download simply leaves the view empty.
			imageView.setImageBitmap(bitmap);
		}
	}
}
