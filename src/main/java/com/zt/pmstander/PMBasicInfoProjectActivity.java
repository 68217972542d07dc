/*
 * Shows one project's basic details as a list of title/content rows. onCreate sets the layout,
 * shows a loading dialog and calls init, which reads the id and projectName extras, binds an
 * InfoAdapter over shownItems and starts ProjectDetailTask. The task's background step posts the
 * id to the server and turns the JSON reply into nineteen rows in infoItems. onPostExecute then
 * dismisses the dialog and copies those rows into shownItems so the list redraws. infoItems is
 * written off the UI thread and shownItems only on it.
 */
package com.zt.pmstander;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.LoadingDialog;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PMBasicInfoProjectActivity extends BaseActivity {
    /**
     * Sent as the id form field by loadProjectDetails; init sets it from the id intent extra.
     */
    private String projectId = "";
    private String projectName = "";
    private ListView listView;
    /**
     * Each element is a Map with "title" and "content" keys. The background load fills it, and
     * onPostExecute copies it into the adapter's list on the UI thread and notifies.
     */
    private List infoItems = new ArrayList();
    private List shownItems = new ArrayList();
    private InfoAdapter adapter;
    private LoadingDialog loadingDialog;


    void init(){

        // Both extras come from the launching intent; projectName also becomes the window title.
        projectId = this.getIntent().getStringExtra("id");
        projectName = this.getIntent().getStringExtra("projectName");
        this.setTitle(projectName);

        // R.id.mlist must exist in the layout set in onCreate, so init has to run after
        // setContentView.
        listView = (ListView)findViewById(R.id.mlist);
        Map map = new HashMap();

        // The adapter is given its own list, which is only changed on the UI thread, so rows
        // added by loadProjectDetails show up once onPostExecute copies them and notifies.
        adapter = new InfoAdapter(PMBasicInfoProjectActivity.this, shownItems);
        listView.setAdapter(adapter);

        // The task runs once per init, and the loading dialog shown in onCreate stays up until its
        // onPostExecute dismisses it.
        ProjectDetailTask projectDetailTask = new ProjectDetailTask();
        projectDetailTask.execute("");


    }

    /**
     * Runs loadProjectDetails off the UI thread and publishes its rows on the UI thread; the
     * result value is always null and is not used.
     */
    class ProjectDetailTask extends AsyncTask<String, Integer, String>
    {
        @Override
        protected String doInBackground(String... params) {
            try
            {
                // A JSONException here, e.g. a missing key or a reply that is not a JSON object,
                // is only printed. Rows added before the failure stay in infoItems and are still
                // shown.
                loadProjectDetails();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result)
        {
            // Dismissed on success and failure alike, because doInBackground catches its
            // exceptions and always returns.
            loadingDialog.dismiss();
            // Clearing before addAll replaces the old contents instead of appending, so the list
            // shows exactly the rows from the last load.
            shownItems.clear();
            shownItems.addAll(infoItems);
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

    /**
     * Maps the literal strings false and true to the Chinese words for no and yes, so boolean
     * fields read naturally. Any other content, including an empty string, is kept as is. For
     * example, buildInfoRow(t, "true") yields {title=t, content=是}.
     */
    Map buildInfoRow(String title, String content){
        Map itemMap = new HashMap();
        if(content.equals("false")){
            content = "否";
        } else if(content.equals("true")){
            content = "是";
        }
        itemMap.put("title", title);
        itemMap.put("content", content);
        return itemMap;
    }



    /**
     * Posts the project id to getPMProjectDetailsById with the app token and expects a single JSON
     * object. A reply of exactly failure adds no rows. If the post throws, responseStr stays
     * empty, so the JSONObject constructor throws JSONException, which the caller prints. Rows are
     * added in a fixed display order, one per key.
     */
    public void loadProjectDetails() throws JSONException, ParseException {
        // Cleared first so that a repeated load does not append a second copy of the rows.
        infoItems.clear();

        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        String postUrl = AppConfig.getServerUrl() + "/pad.do?method=getPMProjectDetailsById";

        Map paraMap = new HashMap();
        paraMap.put("id", projectId);
        String responseStr = "";
        try {
            responseStr = serverRequestHelper.postFormObjects(postUrl, paraMap, AppConfig.getToken());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if(!responseStr.equals("failure")){

            JSONObject jsonObject = new JSONObject(responseStr);

            // getString throws on a missing key, which skips every row after it; a JSON null
            // arrives as the text null.
            infoItems.add(buildInfoRow("项目名称", jsonObject.getString("projectName")));
            infoItems.add(buildInfoRow("所属区域", jsonObject.getString("orgName")));
            infoItems.add(buildInfoRow("是否大客户项目", jsonObject.getString("isBigCustomProject")));
            infoItems.add(buildInfoRow("工程地点", jsonObject.getString("projectLocation")));
            infoItems.add(buildInfoRow("建筑面积(平方米)", jsonObject.getString("constructionArea")));
            infoItems.add(buildInfoRow("合同开工日期", jsonObject.getString("contractStartDate")));
            infoItems.add(buildInfoRow("合同竣工日期", jsonObject.getString("contractEndDate")));
            infoItems.add(buildInfoRow("合同造价(万元)", jsonObject.getString("contractPrice")));
            infoItems.add(buildInfoRow("实际开工日期", jsonObject.getString("actualStartDate")));
            infoItems.add(buildInfoRow("项目经理", jsonObject.getString("projectManager")));
            infoItems.add(buildInfoRow("项目经理联系电话", jsonObject.getString("projectManagerTel")));
            infoItems.add(buildInfoRow("执行经理", jsonObject.getString("executeManager")));
            infoItems.add(buildInfoRow("执行经理联系电话", jsonObject.getString("executeManagerTel")));
            infoItems.add(buildInfoRow("建造师姓名", jsonObject.getString("constructEngineer")));
            infoItems.add(buildInfoRow("建设单位", jsonObject.getString("buildUnit")));
            infoItems.add(buildInfoRow("建设单位联系人", jsonObject.getString("buildUnitMan")));
            infoItems.add(buildInfoRow("首席联系人", jsonObject.getString("chiefContactMan")));
            infoItems.add(buildInfoRow("拟创标杆工程", jsonObject.getString("isIntendsToBenchmark")));
            infoItems.add(buildInfoRow("是否竣工", jsonObject.getString("isEnd")));

        }
    }

    /**
     * Adapter over a list of Maps with title and content keys; getView reads both keys, so each
     * element must be such a Map.
     */
    public class InfoAdapter extends BaseAdapter {
        private List items;
        private Context context;
        public void addItem(String item){
            items.add(item);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * The row position doubles as its id.
         */
        public long getItemId(int position) {
            return position;
        }

        public InfoAdapter(Context context){
            this.context = context;
        }

        /**
         * Keeps a reference to the given list rather than a copy, so changes the activity makes to
         * shownItems appear after notifyDataSetChanged.
         */
        public InfoAdapter(Context context, List items){
            this.context = context;
            this.items = items;
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view_string_picture = View.inflate(context,
                    R.layout.pmstander_basicinfo_item,
                    null);

            // The row layout must contain TextViews with the ids title and content.
            TextView tvTitle = (TextView)view_string_picture.
                    findViewById(R.id.title);

            TextView tvContent = (TextView)view_string_picture
                    .findViewById(R.id.content);

            Map rowItem = (Map) items.get(position);

            // Calling toString on both values relies on buildInfoRow having stored a non-null
            // title and content.
            String title = rowItem.get("title").toString();
            String content = rowItem.get("content").toString();

            tvTitle.setText(title);
            tvContent.setText(content);

            return view_string_picture;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_basicinfo_project_activity);
        setProgressBarIndeterminateVisibility(false);
        // The dialog must exist before init starts the task, because the task's onPostExecute
        // dismisses it.
        loadingDialog = new LoadingDialog(PMBasicInfoProjectActivity.this);
        loadingDialog.show();
        init();
    }

}
