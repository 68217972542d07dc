/*
 * Shows a problem's stored photo from the server in a zoomable PhotoView. onCreate shows a
 * LoadingDialog and starts FetchPhotoTask. Its background step, fetchPhotoData, posts the problem
 * id and returns the "descPhoto" field of the JSON reply. onPostExecute dismisses the dialog and
 * decodes that Base64 text into a Bitmap. A tap on the view releases app resources and closes the
 * screen.
 */
package com.zt.pmstander;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.zt.App;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.LoadingDialog;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PMprojectCheckListProblemPictureCheckActivity extends BaseActivity {

	private String problemId;
	private PhotoView photoView;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projectcheck_list_problem_photo);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		photoView = (PhotoView) findViewById(R.id.photoImage);
		problemId = this.getIntent().getStringExtra("id");
		// 加载照片
		new FetchPhotoTask().execute("");
	}

	class FetchPhotoTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				return fetchPhotoData();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A JSON or parse failure yields null, which leaves the view without an image.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			if (result != null) {
				InputStream stream = new ByteArrayInputStream(Base64.decode(
						result.getBytes(), Base64.DEFAULT));
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				photoView.setImageBitmap(bitmap);
			}
			// The tap listener is attached even when nothing loaded, so the user can always close
			// the screen by tapping.
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					App.getInstance().releaseResources();
					finish();
				}
			});
		}
	}

	// 获取问题照片
	public String fetchPhotoData() throws JSONException, ParseException {
		String result = "";
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", problemId);
		// If postForm throws, this stays "", which is not "failure". new JSONObject("") then
		// throws JSONException, and doInBackground returns null.
		String response = "";
		try {
			response = requestHelper
					.postForm(AppConfig.getServerUrl()
							+ "/pad.do?method=getPMProjectCheckListPictureById",
							map, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!response.equals("failure")) {

			JSONObject jsonObject = new JSONObject(response);
			// Appending to "" makes result equal the descPhoto text. When the reply is "failure",
			// "" is returned instead, which decodes to zero bytes and no bitmap.
			result += jsonObject.getString("descPhoto");
		}
		return result;
	}
}
