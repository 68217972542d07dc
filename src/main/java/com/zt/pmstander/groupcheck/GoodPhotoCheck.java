/*
 * Shows one group-check photo full screen: the check id from the launching intent is posted to the
 * server on a background task, and the Base64 image text in the reply is decoded into a bitmap for
 * the zoomable view. A loading dialog covers the fetch and is dismissed when the task finishes.
 * Tapping the photo releases app resources and closes the screen. Destroying the activity cancels
 * the task so its result is not delivered.
 */
package com.zt.pmstander.groupcheck;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.zt.App;
import com.zt.LoadingDialog;
import com.zt.R;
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

public class GoodPhotoCheck extends Activity {

    private LoadingDialog loadingDialog;
    private String checkId;
    private PhotoView photoView;
    /**
     * Kept as a field so onDestroy can cancel the task that onCreate starts.
     */
    private PhotoLoadTask photoLoadTask;

    /**
     * Runs on the background thread. It posts the id and login token and returns the imgSrc field
     * of the JSON reply, or an empty string when the reply is exactly "failure". If the post
     * throws, respmsg stays empty, new JSONObject then throws JSONException, and the task turns
     * that into null.
     */
    public String fetchPhotoSrc() throws JSONException, ParseException {
        String result = "";

        String uri = "";

        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", checkId);

        String respmsg = "";
        try {
            uri = AppConfig.getServerUrl() + "/pad.do?method=getGroupCheckGoodPhoto";
            respmsg = serverRequestHelper.postForm(uri, params, AppConfig.getToken());

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (respmsg.equals("failure")) {
        } else {
            JSONObject obj = new JSONObject(respmsg);
            result += obj.getString("imgSrc");
        }

        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_projectcheck_list_problem_photo);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        photoView = (PhotoView)findViewById(R.id.photoImage);
        checkId = getIntent().getStringExtra("id");

        photoLoadTask = new PhotoLoadTask();
        photoLoadTask.execute("");
    }

    @Override
    protected void onDestroy() {
        if (photoLoadTask != null) {
            // With cancel(false) the running request is not interrupted. Once cancelled, though,
            // AsyncTask calls onCancelled instead of onPostExecute, so the destroyed activity's
            // dialog and view are left alone.
            photoLoadTask.cancel(false);
        }
        super.onDestroy();
    }


    class PhotoLoadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                return fetchPhotoSrc();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reached only after a JSON or parse failure; onPostExecute maps this null to an empty
            // string.
            return null;
        }

        @Override
        protected void onPostExecute(String photoImg) {
            loadingDialog.dismiss();

            // An empty string decodes to zero bytes, and decodeStream then returns null. The view
            // is cleared rather than getBytes failing on null.
            if (photoImg == null) {
                photoImg = "";
            }

            // The image arrives as a Base64-encoded string
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(photoImg.getBytes(),
                    Base64.DEFAULT)));

            photoView.setImageBitmap(bitmap);
            photoView. setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A tap anywhere on the photo releases app-wide resources and closes the
                    // viewer.
                    App.getInstance().releaseResources();
                    finish();
                }
            });
        }

    }

}
