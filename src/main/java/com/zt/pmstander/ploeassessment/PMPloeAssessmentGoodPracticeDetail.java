/*
 * Shows one entry: its text, passed in as "textStr", appears at once, and its image is fetched
 * from the server by id. LoadImageTask runs fetchImageSource in the background, and its UI step
 * decodes the returned Base64 string into a Bitmap, shows it and makes it open a full-size viewer
 * when tapped. onDestroy cancels the task and closes the loading dialog if the screen goes away
 * first.
 */
package com.zt.pmstander.ploeassessment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.ImageUtils;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.pmstander.PMprojectCheckPictureActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Describe：优秀做法详情
 */
public class PMPloeAssessmentGoodPracticeDetail extends BaseActivity {
    private LoadingDialog loadingDialog;
    private ImageView imageView;
    private TextView textView;

    private String id;

    private String content;

    /**
     * Kept so onDestroy can cancel a fetch that is still running.
     */
    private LoadImageTask loadImageTask;

    void init() {
        imageView = (ImageView) findViewById(R.id.img);
        textView = (TextView) findViewById(R.id.text);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        id = getIntent().getStringExtra("id");
        content = getIntent().getStringExtra("textStr");

        // The text comes from the list screen, so only the image has to wait for the server.
        textView.setText(content);
        loadImageTask = new LoadImageTask();
        loadImageTask.execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_ploe_goodpractice_detail);
        setProgressBarIndeterminateVisibility(false);
        init();
    }

    @Override
    protected void onDestroy() {
        if (loadImageTask != null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the dialog is
            // closed here as well.
            loadImageTask.cancel(true);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    void showFullImage(Bitmap bitmap) {
        Intent intent = new Intent();
        // Re-encodes the decoded bitmap to Base64 so the viewer can take it through an intent
        // extra.
        intent.putExtra("bitmapBase", ImageUtils.bitmapToBase64(bitmap));
        intent.setClass(PMPloeAssessmentGoodPracticeDetail.this,
                PMprojectCheckPictureActivity.class);
        PMPloeAssessmentGoodPracticeDetail.this.startActivity(intent);
    }

    class LoadImageTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            try {
                return fetchImageSource();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A JSON or parse failure yields "", which onPostExecute treats as "no image".
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // With an empty result no image or click handler is set, but the loading dialog is
            // still dismissed.
            if (result != null && !result.equals("")) {
                InputStream input = new ByteArrayInputStream(Base64.decode(result.getBytes(), Base64.DEFAULT));
                final Bitmap bitmap = BitmapFactory.decodeStream(input);

                imageView.setImageBitmap(bitmap);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFullImage(bitmap);
                    }
                });
            }

            loadingDialog.dismiss();
            super.onPostExecute(result);

        }
    }

    /**
     * Posts the entry id and returns the "imgSrc" string from the JSON reply. A "failure" reply
     * gives "", and if the request throws, result stays "" and new JSONObject("") throws
     * JSONException, which LoadImageTask also turns into "".
     */
    public String fetchImageSource() throws JSONException, ParseException {
        String imgSrc = "";

        ServerRequestHelper helper = new ServerRequestHelper();
        String result = "";

        Map subParams = new HashMap();

        subParams.put("id", id);

        try {
            result = helper.postForm(AppConfig.getServerUrl()
                    + "/pad.do?method=getGoodPracticeDetail", subParams, AppConfig
                    .getToken());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (!result.equals("failure")) {
            JSONObject jsonObject = new JSONObject(result);
            imgSrc = jsonObject.getString("imgSrc");
        }
        return imgSrc;
    }
}
