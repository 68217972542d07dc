/*
 * Shows the measurement clarification plan and its actual progress for one project. init() reads
 * projectId, binds the views and starts one POST request. The response is parsed as a JSON list:
 * its first map holds the plan and its second the recorded clarification. Those fill two text
 * blocks and two network images, and tapping an image opens PhotoCheckActivity. A loading dialog
 * is shown before the request and dismissed by both the success and the error callback.
 */
package com.zt.pm2.measure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExplanActivity extends BaseActivity {
    private String projectId;

    private LoadingDialog loadingDialog;

    private NetworkImageView clarificationPic;

    private NetworkImageView assignPic;

    private TextView planText,explanText;

    /**
     * Must run after setContentView, since it looks up views, and it sets projectId before
     * loadClarification() reads it.
     */
    private void init() {
        setTitle("实测交底与进展");

        projectId = getIntent().getStringExtra("projectId");
        loadingDialog = new LoadingDialog(this);
        clarificationPic = (NetworkImageView) findViewById(R.id.clarificaitonPicPath);
        assignPic = (NetworkImageView) findViewById(R.id.clarificaitonAssignPicPath);

        planText = (TextView)findViewById(R.id.plan);
        explanText = (TextView)findViewById(R.id.explan);

        loadClarification();
    }

    /**
     * Takes a View so it can serve as a click handler; it opens MeasurePlanActivity for the same
     * project.
     */
    public void measureExplan(View view){
        Intent intent = new Intent(this,MeasurePlanActivity.class);
        intent.putExtra("projectId",projectId);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_measure_explan);
        init();
    }

    void loadClarification(){
        loadingDialog.show();
        // The base address comes from AppConfig.getServerUrl(). projectId is sent as a form field
        // by getParams below.
        LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+ "/padPm.do?method=getActualMeasureClarificaitonDataByProjectId",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Index 0 is taken as the plan and index 1 as the detail, so the response
                        // must hold at least two maps or get() throws.
                        List<Map<String,Object>> dataMapList = JsonUtils2.jsonToMapList(s);
                        Map<String,Object> planMap = dataMapList.get(0);
                        // Declared final because the image click listeners below capture it.
                        final Map<String, Object> detail = dataMapList.get(1);

                        // Missing keys appear as the text "null" through string concatenation.
                        planText.setText("计划交底日期:"+planMap.get("planClarificaitonDate")+"\n结构类型:"+planMap.get("structureShape")+"\n模板体系:"+planMap.get("templateSystem"));
                        explanText.setText("计划交底日期:"+detail.get("clarificaitonDate")+"\n交底人:"+detail.get("clarificaitonMan")+"\n是否准备设备:"+detail.get("isHasDevice")+"\n被交底人:"+detail.get("joinClarificaitonJoinMan")+"\n综合评价:"+detail.get("evaluationGrade")+"\n学习态度:"+detail.get("learnAttitude")+"\n互动性:"+detail.get("interactive"));

                        // Builds the full URL as server URL + "/" + stored path, e.g. path
                        // upload/a.jpg becomes <server>/upload/a.jpg, loaded through the shared
                        // ImageLoader.
                        clarificationPic.setImageUrl(AppConfig.getServerUrl()+ "/"+detail.get("clarificaitonPicPath"), VolleyManager.getInstance(ExplanActivity.this).getImageLoader());
                        assignPic.setImageUrl(AppConfig.getServerUrl()+ "/"+detail.get("clarificaitonAssignPicPath"), VolleyManager.getInstance(ExplanActivity.this).getImageLoader());

                        clarificationPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ExplanActivity.this,PhotoCheckActivity.class);
                                // The viewer gets only the slash-prefixed relative path and the
                                // network flag, not the full URL built above.
                                intent.putExtra("photoPath","/"+detail.get("clarificaitonPicPath"));
                                intent.putExtra("isNetworkImage",true);
                                startActivity(intent);
                            }
                        });

                        assignPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ExplanActivity.this,PhotoCheckActivity.class);
                                intent.putExtra("photoPath","/"+detail.get("clarificaitonAssignPicPath"));
                                intent.putExtra("isNetworkImage",true);
                                startActivity(intent);
                            }
                        });

                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure only the dialog is closed, so the texts and images keep their layout
                // defaults and no message is shown.
                loadingDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("projectId",projectId);
                return map;
            }
        };

        // Queued on the app-wide Volley queue, so the callbacks run later on the main thread after
        // loadClarification() has returned.
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

}
