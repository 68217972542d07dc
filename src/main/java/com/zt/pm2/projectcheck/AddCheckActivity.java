/*
 * Lets the user create a project check record by picking a project, construction stage, check name
 * and, for some screens, a check category, then posting them to the server. On start it sends
 * three Volley POST requests in parallel: projects, stages and check categories. Each response
 * fills a list that a tap-triggered picker dialog reads, and each picker returns silently until
 * its list has data. Choosing a project sends a fourth request for that project's check names. The
 * picked values live in fields and text views, and save() reads them when the request is sent. The
 * "type" intent extra decides which fields appear, which are required and which save endpoint is
 * called.
 */
package com.zt.pm2.projectcheck;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCheckActivity extends BaseActivity implements View.OnClickListener {

    //项目列表
    List orgs = new ArrayList();
    List allOrgs = new ArrayList();

    //施工阶段列表
    List stages = new ArrayList();

    //检查专业列表
    List checkNames = new ArrayList();

    /**
     * Stays null until the loadCheckTypes response arrives, and showCheckTypeDialog treats null as
     * "not loaded yet".
     */
    private List checkTypeList;

    private LoadingDialog progressDialog;
    TextView projectNameView;
    TextView stageView;
    TextView checkNameView;
    TextView checkTypeView;

    /**
     * Selection state. An empty projectId means no project has been picked, and save() rejects
     * that.
     */
    String projectId = "";
    String stageName = "";
    String checkNameId = "";
    private int checkTypeIndex=0;

    private OrgAdapter orgAdapter;
    private AlertDialog dialog;
    /**
     * Labels for the category picker, in the same order as checkTypeList, so dialog index i
     * corresponds to checkTypeList element i.
     */
    private String[] checkTypes;
    /**
     * Read from the intent in init(), which calls equals on it, so the launching intent must
     * supply it. "1" shows the check category field and saves through setProjectCheck. Any other
     * value hides the field and saves through setProjectCheckForAreaCheck. "3" also makes the
     * category optional in save().
     */
    String type = "";



    /**
     * Shows the loading dialog, then asks for the projects allowed under the permission id sent in
     * getParams. On success both project lists are filled from the response. On error the dialog
     * is only dismissed, so both lists stay empty and the project picker does nothing.
     */
    private void loadOrgs(){
        progressDialog.show();
        LoginTimeoutStringRequest stringRequest= new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/" + "padPm.do?method=getOrgIdByPermissionId3", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                orgs = JsonUtils2.jsonToMapList(s);
                allOrgs = JsonUtils2.jsonToMapList(s);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("permissionIds", "pm2AreaCheckAdd");
                return map;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Sends no progress dialog and has no error listener, so a failure leaves checkTypeList null
     * and the category picker stays inert.
     */
    private void loadCheckTypes(){
        LoginTimeoutStringRequest stringRequest= new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/" + "padPm.do?method=getCheckType", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                checkTypeList = JsonUtils2.jsonToMapList(s);
                checkTypes = new String[checkTypeList.size()];
                for(int i = 0;i<checkTypeList.size();i++){
                    Map m = (Map)checkTypeList.get(i);
                    // Only the first key each map's iterator yields is used as the label. Its
                    // value is never read here.
                    String key = m.keySet().iterator().next().toString();
                    checkTypes[i] = key;
                }
            }
        }, null);
        VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Returns without feedback while checkNames is empty, which is the case before a project is
     * picked and before loadDictionaryItems answers. The SimpleAdapter binds each map's
     * "checkName" value to the row label.
     */
    private void showCheckNameDialog(){
        if(checkNames.size()==0){
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        SimpleAdapter ca = new SimpleAdapter(this, checkNames, R.layout.z_base_spinner_dropitem, new String[]{"checkName"}, new int[]{R.id.fieldLabel});
        b.setAdapter(ca, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Map m = (Map)checkNames.get(i);
                // String concatenation turns a missing id into the text "null" rather than leaving
                // it empty.
                checkNameId=m.get("id")+"";
                checkNameView.setText(m.get("checkName") + "");
            }
        });
        b.setTitle("请选择检查类型");
        b.create().show();
    }

    /**
     * Sets the visible text and checkTypeIndex. save() sends the visible text.
     */
    private void showCheckTypeDialog(){
        if(checkTypeList == null){
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("请选择检查类别").setItems(checkTypes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                checkTypeView.setText(checkTypes[which]);
                checkTypeIndex=which;
            }
        });
        b.create().show();
    }

    /**
     * The chosen name is kept in stageName and in stageView. save() validates and sends the view
     * text.
     */
    private void showStageDialog(){
        if(stages.size()==0){
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        SimpleAdapter ca = new SimpleAdapter(this, stages, R.layout.z_base_spinner_dropitem, new String[]{"name"}, new int[]{R.id.fieldLabel});
        b.setAdapter(ca, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Map m = (Map)stages.get(i);
                stageName=m.get("name")+"";
                stageView.setText(stageName);
            }
        });
        b.setTitle("请选择施工阶段");
        b.create().show();
    }

    /**
     * Resets orgs to the full list on every opening so that a filter typed in an earlier dialog
     * does not carry over. The OrgAdapter wraps the same orgs list object that the filter edits in
     * place. Clicked positions therefore index the filtered list, so position i picks the row
     * actually shown.
     */
    private void showProjectDialog(){
        if(allOrgs.size()==0){
            return;
        }
        orgs.clear();
        orgs.addAll(allOrgs);

        View view = LayoutInflater.from(this).inflate(R.layout.project_listview_filter,null);

        final EditText filterInput = (EditText) view.findViewById(R.id.project_filter_et);
        final ListView lv = (ListView) view.findViewById(R.id.project_filter_lv);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        orgAdapter = new OrgAdapter(this, orgs);

        lv.setAdapter(orgAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map m = (Map) orgs.get(i);
                // Check names depend on the project, so a previously chosen check name is cleared
                // only when a different orgId is picked. Re-picking the same project keeps it.
                if(!projectId.equals(m.get("orgId")+"")){
                    checkNameId="";
                    checkNameView.setText("");
                }
                projectId=m.get("orgId")+"";
                projectNameView.setText(m.get("orgName") + "");
                //检查名称与项目有关，选择项目之后才获取
                loadDictionaryItems();
                // dialog is assigned at the end of this method, after the listener is attached but
                // before the dialog is shown, so it is set by the time any row can be clicked.
                dialog.cancel();
            }
        });
        filterInput.addTextChangedListener(new TextWatcher() {


            // Rebuilds orgs from allOrgs with a plain substring match on orgName, then notifies
            // the adapter. For example, input "A" keeps only entries whose orgName contains "A".
            // Null entries and entries without orgName are skipped while filtering, but they are
            // restored when the text is emptied.
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,int arg3) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表

                String input_char = filterInput.getText().toString();
                orgs.clear();
                if(TextUtils.isEmpty(input_char)){
                    orgs.addAll(allOrgs);
                }else{
                    List newOrgs = new ArrayList();
                    int count = allOrgs.size();
                    for (int i = 0; i < count; i++) {
                        Map o = (Map) allOrgs.get(i);
                        if(o==null || o.get("orgName")==null)continue;
                        if (o.get("orgName").toString().indexOf(input_char)!=-1) {
                            newOrgs.add(allOrgs.get(i));
                        }
                    }
                    orgs.addAll(newOrgs);
                }

                orgAdapter.notifyDataSetChanged();
            }


            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        builder.setView(view);
        builder.setTitle("请选择项目");
        dialog = builder.create();
        dialog.show();
    }

    /**
     * A simpler project picker bound directly to orgs, without a filter box. Unlike
     * showProjectDialog, it does not clear a previously chosen check name when the project
     * changes.
     */
    private void showOrgDialog(){
        if(orgs.size()==0){
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        SimpleAdapter ca = new SimpleAdapter(this, orgs, R.layout.z_base_spinner_dropitem, new String[]{"orgName"}, new int[]{R.id.fieldLabel});
        b.setAdapter(ca, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Map m = (Map)orgs.get(i);
                projectId=m.get("orgId")+"";
                projectNameView.setText(m.get("orgName") + "");
                //检查名称与项目有关，选择项目之后才获取
                loadDictionaryItems();
            }
        });
        b.setTitle("请选择项目");
        b.create().show();
    }

    /**
     * Validation order matters. First a project, a stage and a check name are required. Then the
     * category is required unless type is "3". Both failures show the same toast and send nothing.
     */
    private void save() {
        if(TextUtils.isEmpty(projectId)||TextUtils.isEmpty(stageView.getText())||TextUtils.isEmpty(checkNameView.getText())){
            Toast.makeText(this, "请输入完整数据", Toast.LENGTH_SHORT).show();
            return;
        }

        // type 为 3 时不需要填写检查类别
        if (!type.equals("3")&&TextUtils.isEmpty(checkTypeView.getText())){
            Toast.makeText(this, "请输入完整数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // type "1" selects setProjectCheck, and every other type selects
        // setProjectCheckForAreaCheck.
        String reqMethod = "setProjectCheck";
        if(!type.equals("1")){
            reqMethod = "setProjectCheckForAreaCheck";
        }
        progressDialog.show();

        // Any successful response counts as saved, because the body is not inspected. The screen
        // then closes with RESULT_OK so the caller can react.
        LoginTimeoutStringRequest stringRequest2= new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/" + "padPm.do?method="+reqMethod, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Toast.makeText(AddCheckActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(AddCheckActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("projectId", projectId);
                map.put("constructionStage", stageView.getText()+"");
                map.put("checkName", checkNameView.getText()+"");
                map.put("checkNameId", checkNameId);
                // Sent on every save, including when the category field is hidden and its text is
                // empty.
                map.put("checkType", checkTypeView.getText()+"");
                return map;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(stringRequest2);
    }

    /**
     * Posts the current type and projectId. A successful response replaces checkNames with a new
     * list. There is no error listener, so a failure keeps the previous list.
     */
    private void loadDictionaryItems(){
            LoginTimeoutStringRequest stringRequest= new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/" + "padPm.do?method=getDictionaryItemList", new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    checkNames = JsonUtils2.jsonToMapList(s);
                }
            }, null){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type", type);
                    map.put("projectId", projectId);
                    return map;
                }
            };
            VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Fills stages once at start-up. There is no error listener, so a failure leaves the stage
     * picker inert.
     */
    private void loadStages(){
        LoginTimeoutStringRequest stringRequest= new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/" + "padPm.do?method=getConstructionStageList", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                stages = JsonUtils2.jsonToMapList(s);
            }
        }, null);
        VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * progressDialog must exist before loadOrgs shows it, and the views must be found before type
     * decides whether the category container is hidden. All three loads run concurrently, and only
     * loadOrgs shows progress.
     */
    void init(){
        progressDialog=new LoadingDialog(this);
        type=getIntent().getStringExtra("type");
        projectNameView=(TextView)findViewById(R.id.projectName);
        stageView=(TextView)findViewById(R.id.constructionStage);
        checkNameView=(TextView)findViewById(R.id.checkName);
        checkTypeView=(TextView)findViewById(R.id.checkType);
        if(!type.equals("1")){
            findViewById(R.id.checkTypeContainier).setVisibility(View.GONE);
        }

        loadOrgs();
        loadStages();
        loadCheckTypes();
    }

    /**
     * Dispatches taps on the four selection fields to their picker dialogs by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.projectName) {
            showProjectDialog();
        } else if (id == R.id.constructionStage) {
            showStageDialog();
        } else if (id == R.id.checkName) {
            showCheckNameDialog();
        } else if (id == R.id.checkType) {
            showCheckTypeDialog();
        }
    }

    /**
     * setContentView must come before init(), which looks up views in this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_check_add);
        init();
    }

    /**
     * The save item uses a custom action view, so the click listener is attached to the TextView
     * inside it. Taps on that view call save() directly.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_menu1, menu);
        MenuItem saveMi = menu.findItem(R.id.menu_save);
        View saveView = saveMi.getActionView();
        TextView save1 = (TextView) saveView.findViewById(R.id.action_save);
        save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        return true;
    }
    /**
     * Wraps the list reference it is given without copying it, so in-place changes to orgs
     * followed by notifyDataSetChanged are reflected. getView inflates a fresh row on every call
     * and shows only orgName.
     */
    private class OrgAdapter extends BaseAdapter {

        private Context context;
        private List items;

        public OrgAdapter(Context context, List objects) {
            this.context = context;
            items = objects;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            Map m = (Map) getItem(i);
            view = View.inflate(context, R.layout.z_base_spinner_dropitem, null);
            TextView tv = ((TextView) view.findViewById(R.id.fieldLabel));
            tv.setText(m.get("orgName") + "");
            return view;
        }
    }

}
