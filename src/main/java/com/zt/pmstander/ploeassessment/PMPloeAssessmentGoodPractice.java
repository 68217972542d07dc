/*
 * Shows a project's list of good practices or, for any queryType other than "0", its shortcomings,
 * and leads from it to the add and detail screens. init reads the intent extras, binds
 * ListAdapter2 to the shared items list and starts LoadListTask, whose background step runs
 * loadItems to fill loadedItems and whose UI step copies those rows into items and refreshes the
 * list. Tapping a row opens the detail screen with that row's id and text. The "new" menu item
 * opens the add screen directly once canAdd is true, and otherwise first runs CheckAddTask to ask
 * the server; "refresh" clears the list and reloads it.
 */
package com.zt.pmstander.ploeassessment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Describe：优秀做法 / 不足之处列表
 */
public class PMPloeAssessmentGoodPractice extends BaseActivity {

    /**
     * Shown while the list loads or permission is checked; each task's onPostExecute dismisses it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Bound to the same list object as items, so changing items and calling notifyDataSetChanged
     * redraws the rows.
     */
    private ListAdapter2 adapter;
    private ListView listView;
    /**
     * Read and changed only on the UI thread; each entry is a Map with "id" and "evalContent"
     * strings built by loadItems.
     */
    private List items = new ArrayList();
    /**
     * Filled by loadItems on a background thread; LoadListTask locks on it and copies it out, so
     * items itself is never touched off the UI thread.
     */
    private List loadedItems = new ArrayList();
    private String projectId;
    /**
     * May be null, in which case loadItems leaves it out of the request.
     */
    private String parentId;

    /**
     * Cached answer from checkCanAdd. It starts false, so the first "new" tap always asks the
     * server; once it is true, later taps skip the check.
     */
    private boolean canAdd = false;
    /**
     * "0" selects the good-practice title and smile icon; any other value selects the shortcoming
     * title and cry icon.
     */
    private String queryType;
    private String projectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_ploe_goodpractice_list);
        setProgressBarIndeterminateVisibility(false);
        init();
    }

    void init() {
        loadingDialog = new LoadingDialog(this);
        // Dismissed by the first LoadListTask's onPostExecute.
        loadingDialog.show();

        projectId = getIntent().getStringExtra("projectId");
        parentId = getIntent().getStringExtra("parentId");
        projectName = getIntent().getStringExtra("projectName");
        queryType = getIntent().getStringExtra("queryType");
        // The caller must supply queryType, because it is compared here without a null check.
        if (queryType.equals("0")) {
            setTitle("优秀做法【" + projectName + "】");
        } else {
            setTitle("不足之处【" + projectName + "】");
        }

        listView = (ListView) findViewById(R.id.mlist);

        // Passes the items list itself, not a copy, so the adapter sees every later change to it.
        adapter = new ListAdapter2(this, items);
        listView.setAdapter(adapter);

        // The argument is ignored; doInBackground takes no input.
        new LoadListTask().execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes items directly because the adapter is backed by that same
                // list.
                Map item = (Map) items.get(position);

                Intent intent = new Intent();
                intent.putExtra("id", item.get("id").toString());
                // The text goes along in the intent, so the detail screen only has to fetch the
                // image.
                intent.putExtra("textStr", item.get("evalContent").toString());
                intent.setClass(PMPloeAssessmentGoodPractice.this, PMPloeAssessmentGoodPracticeDetail.class);
                PMPloeAssessmentGoodPractice.this.startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refrsh_new_menu, menu);
        ServerRequestHelper helper = new ServerRequestHelper();
        // Any of these failures is only logged, so the menu is still inflated and returned, just
        // possibly without icons.
        try {
            helper.showOptionalIcons(menu, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_new:
                // Fast path once the server has granted permission earlier in this activity's
                // life.
                if (canAdd) {
                    Intent intent = new Intent(PMPloeAssessmentGoodPractice.this, PMPloeAssessmentGoodPracticeAdd.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("queryType", queryType);
                    intent.putExtra("parentId", parentId);
                    startActivity(intent);
                } else {
                    // CheckAddTask opens the add screen itself when the server allows it;
                    // otherwise it shows a no-permission toast.
                    loadingDialog.show();
                    new CheckAddTask().execute("");
                }
                return true;
            case R.id.menu_refresh:
                // Empties the list right away so stale rows are not shown while the reload runs.
                items.clear();

                adapter.notifyDataSetChanged();
                new LoadListTask().execute("");
                loadingDialog.show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class ListAdapter2 extends BaseAdapter {
        private Context context;

        @SuppressWarnings("hiding")
        private List items;

        /**
         * 构造方法
         */
        public ListAdapter2(Context context, @SuppressWarnings("hiding") List items) {
            this.context = context;
            // Keeps a reference to the caller's list, so the adapter always shows its current
            // contents.
            this.items = items;
        }

        /**
         * 返回数据总数
         */
        public int getCount() {
            return items.size();
        }

        /**
         * 返回指定位置的元素
         */
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * 返回ID
         */
        public long getItemId(int position) {
            // The row position doubles as the id; no server id is used here.
            return position;
        }

        /**
         * 返回一个view
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Each row must be a Map holding "id" and "evalContent"; a missing key would fail on
            // toString.
            Map map = (Map) items.get(position);
            String id = map.get("id").toString();
            String evalContent = map.get("evalContent").toString();

            // A fresh row view is inflated only when there is no recycled view; its holder is
            // stored in the tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.pmstander_ploe_goodpractice_list_item, parent, false);

                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.light);

                holder.label = (TextView) convertView
                        .findViewById(R.id.textViewMainListItem);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.label.setText(evalContent);

            // The icon depends on the screen's queryType, not on the row, so every row shows the
            // same icon.
            if (queryType.equals("0")) {
                holder.icon.setImageResource(R.drawable.ic_smile);
            } else {
                holder.icon.setImageResource(R.drawable.ic_cry);
            }
            return convertView;
        }

        /**
         * 添加一个元素
         */
        public void addItem(String data) {
            items.add(data);
        }

        private class ViewHolder {
            TextView label;
            ImageView icon;
        }
    }

    class CheckAddTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... arg0) {
            try {
                return checkCanAdd();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A JSON or parse failure is reported as false, so the user sees the no-permission
            // toast.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            loadingDialog.dismiss();
            // result is the canAdd field returned by checkCanAdd, so a granted check is also
            // cached for later taps.
            if (result) {
                Intent intent = new Intent(PMPloeAssessmentGoodPractice.this, PMPloeAssessmentGoodPracticeAdd.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("queryType", queryType);
                intent.putExtra("parentId", parentId);

                startActivity(intent);
            } else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "您没有该权限", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Its return value is always null; the loaded rows come back through loadedRows.
     */
    class LoadListTask extends AsyncTask<String, Integer, List> {
        private List loadedRows = new ArrayList();

        @Override
        protected List doInBackground(String... arg0) {
            // Holds the lock while loadItems clears and refills loadedItems, so a second
            // overlapping load cannot mix its rows into this copy.
            synchronized (loadedItems) {
                try {
                    loadItems();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Runs even after an exception, so the task gets whatever rows were parsed before
                // the error, possibly none.
                loadedRows.addAll(loadedItems);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List result) {
            loadingDialog.dismiss();
            // Replaces the whole list on the UI thread; rows from an earlier load do not stay
            // behind.
            items.clear();
            items.addAll(loadedRows);
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

    /**
     * Posts projectId and reads "canAdd" from the JSON reply. If postForm throws, result stays "",
     * so new JSONObject("") throws JSONException and CheckAddTask turns that into false.
     */
    public boolean checkCanAdd() throws JSONException, ParseException {
        ServerRequestHelper helper = new ServerRequestHelper();
        String result = "";
        Map params = new HashMap();
        params.put("projectId", projectId);

        try {
            result = helper.postForm(AppConfig.getServerUrl()
                    + "/pad.do?method=checkPloeAdd", params, AppConfig
                    .getToken());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (!result.equals("failure")) {
            JSONObject jsonObject = new JSONObject(result);
            // Boolean.valueOf is true only for "true" in any case; any other string sets canAdd to
            // false.
            canAdd = Boolean.valueOf(jsonObject.getString("canAdd"));
        }
        // On a "failure" reply canAdd keeps its earlier value, which is false whenever this check
        // is reached from the menu.
        return canAdd;
    }

    /**
     * Fetches the rows for projectId and queryType, plus parentId when it is set. The reply must
     * be a JSON array of objects, each holding "id" and "evalContent".
     */
    public void loadItems() throws JSONException, ParseException {
        ServerRequestHelper helper = new ServerRequestHelper();
        String result = "";
        Map subParams;

        // Cleared before the request, so a "failure" reply or a request error leaves zero rows.
        loadedItems.clear();

        subParams = new HashMap();

        if (parentId != null) {
            subParams.put("parentId", parentId);
        }
        subParams.put("projectId", projectId);
        subParams.put("queryType", queryType);

        try {
            result = helper.postForm(AppConfig.getServerUrl()
                    + "/pad.do?method=getGoodPractice", subParams, AppConfig
                    .getToken());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (!result.equals("failure")) {
            JSONArray jsonArray = new JSONArray(result);
            // A missing key or a non-object element throws JSONException part way through, leaving
            // only the rows already added.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.get(i);

                Map item = new HashMap();
                item.put("id", obj.getString("id"));
                item.put("evalContent", obj.getString("evalContent"));

                loadedItems.add(item);
            }
        }
    }
}
