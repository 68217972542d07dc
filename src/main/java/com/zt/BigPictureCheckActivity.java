/*
 * Shows one picture full screen with pinch zoom for the id passed in the intent. onCreate pushes
 * the activity onto App's activity list and starts LoadBigPictureTask. The task calls
 * fetchBigPicture, which posts the id to the server and returns the base64 text in the reply's
 * imgsrc field. onPostExecute decodes that text into a bitmap, shows it and makes a tap on the
 * photo close the screen. Back, home and tap each pop App's list before finishing.
 */
package com.zt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BigPictureCheckActivity extends Activity {

	private PhotoView photoView;

	private String newsId;

	private PhotoViewAttacher photoViewAttacher;
	private LoadingDialog progressDialog;

	/**
	 * Returns "" when the server replies "failure". A JSON reply without imgsrc throws
	 * JSONException.
	 */
	public String fetchBigPicture(String id) throws Exception {
		String result = "";
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("id", id);
		String response = requestHelper.postFormObjects(AppConfig.getServerUrl()
				+ "/pad.do?method=getNewsBigPictureById", paras,
				AppConfig.getToken());
		if (!response.equals("failure")) {
			JSONObject json = new JSONObject(response);
			String imgsrc = json.getString("imgsrc");

			result += imgsrc;

		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projectcheck_list_problem_photo);
		App.getInstance().attachActivity(this);
		progressDialog = new LoadingDialog(this);
		progressDialog.show();
		photoView = (PhotoView) findViewById(R.id.photoImage);
		Intent intent = getIntent();
		newsId = intent.getStringExtra("id");
		new LoadBigPictureTask().execute(newsId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().releaseResources();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			App.getInstance().releaseResources();
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	class LoadBigPictureTask extends AsyncTask<String, Integer, String> {
		/**
		 * Starts as "", so a failed fetch hands onPostExecute an empty string rather than null.
		 */
		String result = "";

		@Override
		protected String doInBackground(String... params) {
			try {
				result += fetchBigPicture(params[0]);
			} catch (JSONException e) {
				e.printStackTrace();

			} catch (ParseException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			byte[] bytes = null;

			// Flag 0 is Base64.DEFAULT. An empty string decodes to no bytes, for which
			// decodeStream returns null and the view stays blank.
			bytes = Base64.decode(result.getBytes(), 0);
			Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
					bytes));
			photoView.setImageBitmap(bitmap);

			// Attach a PhotoViewAttacher, which takes care of all of the
			// zooming functionality.
			photoViewAttacher = new PhotoViewAttacher(photoView);
			// A single tap on the photo closes the screen, in the same way as back.
			photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					App.getInstance().releaseResources();
					BigPictureCheckActivity.this.finish();
				}
			});
			// The dialog is dismissed only after the bitmap and zoom handling are in place.
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

	}

}
