/*
 * Adds a group inspection for the year passed in the intent. The user picks a construction stage
 * from a fixed local list and a project from a list fetched from the server, then saves. Saving
 * posts the whole picked project row, extended with the year and stage, through the same Volley
 * queue. Every request is tagged with the activity so that onDestroy can cancel whatever is still
 * pending. The picked row and the stage index are held in fields between the dialogs and the save.
 */
package com.zt.pmstander.groupcheck;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.JsonUtils2;
import com.evtatro.data.AppConfig;

import java.util.List;
import java.util.Map;

public class GroupCheckAddActivity extends BaseActivity {

    private RequestQueue requestQueue;
    private LoadingDialog loadingDialog;

    /**
     * Taken from the intent; shown in the title and sent as groupCheckYear on save.
     */
    private String year;

    private String[] stage = {"基础阶段", "主体阶段", "装饰阶段"};
    /**
     * Position in stage of the current pick. It starts at 0, so the dialog preselects the first
     * entry, but stageText stays empty until the user actually picks, and submit checks that text.
     */
    private int index = 0;

    private Button saveButton;
    private TextView projectText;
    private TextView stageText;

    /**
     * Row of the project list picked in the dialog. The same map is filled and returned by the
     * save request's getParams override, so every key the server put in the row goes with it.
     */
    private Map<String, String> check;


    /**
     * Must run after setContentView, because it looks up the views it wires. Each of the three
     * views opens one dialog or sends the save.
     */
    void init() {
        year = getIntent().getStringExtra("year");
        setTitle(year + "年集团大检查添加");

        loadingDialog = new LoadingDialog(this);
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);

        saveButton = (Button)findViewById(R.id.save);
        projectText = (TextView)findViewById(R.id.project);
        stageText = (TextView)findViewById(R.id.construction);

        stageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStageDialog();
            }
        });
        projectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProjectDialog();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitGroupCheck();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_groupcheck_add);

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both requests are tagged with this activity, so cancelAll drops any still pending and
        // their listeners do not run on a finished screen. stop then halts the queue's worker
        // threads.
        requestQueue.cancelAll(this);
        requestQueue.stop();
    }



    /**
     * Picking row which=1 sets index to 1 and shows stage[1]; the same index later picks the
     * constructionStage value sent on save.
     */
    void showStageDialog() {
        new AlertDialog.Builder(this).setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(stage, index, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        index = which;
                        stageText.setText(stage[index]);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Fetches the project list anew on every open, then shows it in a chooser. The loading dialog
     * is dismissed on both success and error, so the spinner never stays up.
     */
    void showProjectDialog() {
        loadingDialog.show();
        LoginTimeoutStringRequest projectNameRequest = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/pad.do?method=getProjectListForGroupCheckAdd",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        // Each JSON row becomes a map. Only projectName is bound to fieldLabel for
                        // display, but the full row is kept for the save.
                        final List projectNameList = JsonUtils2.jsonToMapList(json);
                        SimpleAdapter adapter = new SimpleAdapter(
                                GroupCheckAddActivity.this, projectNameList, R.layout.z_base_item3,
                                new String[]{"projectName"}, new int[]{R.id.fieldLabel}
                        );
                        AlertDialog.Builder builder = new AlertDialog.Builder(GroupCheckAddActivity.this);
                        builder.setTitle("请选择");
                        builder.setIcon(android.R.drawable.ic_dialog_info);
                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes the same list the adapter shows, so the stored row
                                // matches the tapped line.
                                check = (Map)projectNameList.get(which);
                                projectText.setText("" + check.get("projectName"));
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();

                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadingDialog.dismiss();

                        Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
        );

        projectNameRequest.setTag(this);
        requestQueue.add(projectNameRequest);
    }

    /**
     * Validates both pickers by their displayed text before any request is made. Each empty field
     * shows a centered toast and returns without posting.
     */
    void submitGroupCheck() {
        String constructionStage = stageText.getText() + "";
        String projectName = projectText.getText() + "";

        if (projectName.equals("")) {
            Toast toast = Toast.makeText(getApplicationContext(), "请选择项目", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if (constructionStage.equals("")) {
            Toast toast = Toast.makeText(getApplicationContext(), "请选择施工阶段", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        loadingDialog.show();
        LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/pad.do?method=setGroupCheckR",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resp) {
                        loadingDialog.dismiss();

                        // Reports RESULT_OK to the starting activity before finish, and only on a
                        // successful response.
                        setResult(RESULT_OK);

                        Toast toast = Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadingDialog.dismiss();

                        Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Writes into the picked row itself, so a second save overwrites the same two keys
                // rather than adding new ones. The row is non-null here whenever projectText was
                // filled by the project dialog, since that is the only place in this class that
                // sets the text, right after assigning check.
                check.put("groupCheckYear", year);
                // Uses stage[index] rather than stageText. Both come from the same pick: which=2
                // gives index 2 and the third stage string in both places.
                check.put("constructionStage", stage[index]);

                return check;
            }
        };

        req.setTag(this);
        requestQueue.add(req);
    }
}
