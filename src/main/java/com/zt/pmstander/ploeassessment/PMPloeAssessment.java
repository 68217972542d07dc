/*
 * Shows a paged, filterable list of project assessments for the year passed in the launching
 * intent, fetched from the server 20 rows at a time. The filter fields (org tab, query type,
 * status) are read by loadPage, and each filter change resets pageOffset to 0, clears projects and
 * starts a LoadProjectsTask. Scrolling to the footer advances pageOffset so the next task appends
 * another page. Each AsyncTask makes its network call through ServerRequestHelper in the
 * background, then updates the shared projects list, which ProjectAdapter reads directly, and
 * dismisses loadingDialog. Rows open a per-org detail screen on tap, can be deleted from a
 * swipe-revealed panel, and a multi-choice picker marks more projects and then reloads the list.
 */
package com.zt.pmstander.ploeassessment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.viewbadger.BadgeView;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.SwipeListView;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ProjectAssessment;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMPloeAssessment extends BaseActivity implements
        AbsListView.OnScrollListener {
    private SwipeListView listView;
    private ProjectAdapter adapter;
    private HorizontalScrollView orgScrollView;
    private View footerView;
    /**
     * Parallel arrays loaded from resources: orgIds[i] belongs to the tab labelled orgNames[i].
     */
    private String[] orgNames, orgIds;
    /**
     * One badge per org tab, in tab order; OrgClickListener hides all of them before showing the
     * tapped one.
     */
    List<BadgeView> orgBadges = new ArrayList<BadgeView>();
    /**
     * Rows shown by the list. The same instance is handed to ProjectAdapter, so any clear or
     * append here changes the adapter's data and must be followed by notifyDataSetChanged.
     */
    private List projects = new ArrayList();
    /**
     * Holds only the most recent page. loadPage clears and refills it on a background thread,
     * LoadProjectsTask copies it while holding its lock, and onScrollStateChanged compares its
     * size with pageSize to decide whether another page may exist.
     */
    private List newProjects = new ArrayList();
    private LoadingDialog loadingDialog;
    private int visibleItemCount;
    /**
     * pageOffset is sent as "start" and moves by pageSize for each further page (0, 20, 40…);
     * every filter change puts it back to 0.
     */
    private int pageOffset = 0, pageSize = 20;
    /**
     * One past the last visible adapter position, footer included; set in onScroll and compared in
     * onScrollStateChanged.
     */
    private int lastVisibleItem = 0;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Empty org id and status are sent to the server unchanged; selectedYear comes from the "year"
     * intent extra in init.
     */
    private String selectedOrgId = "", selectedStatus = "", selectedYear;
    /**
     * queryLabels and queryTypes are parallel: the index chosen in the query dialog picks both the
     * label and the queryType value.
     */
    private String[] queryLabels = {"按日期查看", "按状态查看", "按得分查看"};
    private String[] queryTypes = {"date", "status", "score"};
    /**
     * "date" at start and after refresh, "company" after an org tab click, otherwise whichever
     * queryTypes entry the query dialog picked.
     */
    private String queryType = "date";
    /**
     * Sent unchanged as the statusForPloe request parameter; no code in this class reassigns it.
     */
    private String statusForPloe = "0";
    /**
     * Kept so the query dialog reopens with the last choice checked.
     */
    int queryChoice = 0;
    /**
     * statusLabels and statusValues are parallel; statusChoice indexes both and is kept so the
     * status dialog reopens on the last choice.
     */
    private String[] statusLabels = {"待验评", "验评通过", "验评未通过"};
    private String[] statusValues = {"0", "1", "2"};
    private int statusChoice = 0;

    /**
     * Null until an org tab is first tapped, which is why refresh checks it before hiding.
     */
    BadgeView selectedBadge; //被选中的Org对应的Badge


    /**
     * 删除项目
     *
     * @throws JSONException
     * @throws ParseException
     */
    public boolean deleteProject(String projectId) throws JSONException, ParseException {
        // Posts the project id and returns the server's canDelete flag; a "failure" reply yields
        // false.
        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        Map params = new HashMap();
        params.put("projectId", projectId);
        // If postForm throws, result stays "", so the JSONObject constructor throws JSONException
        // to the caller, which DeleteProjectTask catches.
        String result = "";
        try {
            result = serverRequestHelper.postForm(AppConfig.getServerUrl() + "/pad.do?method=deletePMProjectForPloe", params, AppConfig.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Boolean deleteResult = false;
        if (!result.equals("failure")) {
            JSONObject data = new JSONObject(result);
            deleteResult = data.getBoolean("canDelete");
        }
        return deleteResult;
    }

    /**
     * 加载所有项目，以供页面添加项目时用
     *
     * @throws JSONException
     * @throws ParseException
     */
    public List loadProjectList() throws JSONException, ParseException {
        // Builds one map per project with projectId and projectName keys, the shape
        // ProjectPickerTask reads to fill its multi-choice dialog.
        List projectList = new ArrayList();
        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        HashMap params = new HashMap();
        String result = "";
        try {
            result = serverRequestHelper.postForm(AppConfig.getServerUrl() + "/pad.do?method=getPMProjectListByUserId",
                    params, AppConfig.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A "failure" reply returns the empty list; if postForm threw, result is "" and the
        // JSONArray parse throws instead.
        if (!result.equals("failure")) {
            JSONArray datas = new JSONArray(result);
            for (int i = 0; i < datas.length(); i++) {
                JSONObject data = (JSONObject) datas.get(i);
                String projectId = data.getString("projectId");
                String projectName = data.getString("projectName");
                Map project = new HashMap();
                project.put("projectId", projectId);
                project.put("projectName", projectName);
                projectList.add(project);
            }

        }
        return projectList;
    }

    /**
     * 初始化orgs的tab
     */
    void initOrgTabs() {
        // Adds one inflated tab per orgNames entry to orgView; orgIds must have at least as many
        // entries, since it is indexed with the same i.
        for (int i = 0; i < orgNames.length; i++) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.pmstander_ploe_org_item, null);
            TextView textView = (TextView) linearLayout.findViewById(R.id.orgName);
            textView.setText(orgNames[i]);
            linearLayout.setOnClickListener(new OrgClickListener());
            LinearLayout orgView = (LinearLayout) orgScrollView.findViewById(R.id.orgView);
            orgView.addView(linearLayout);

            /**
             * 初始化tab上显示的badge
             */
            BadgeView badge = new BadgeView(this, linearLayout);
            // Every tab gets the same red "i" badge; OrgClickListener shows it on the tapped tab
            // and hides the rest, marking the selected org.
            badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge.setText("i");
            badge.setTextColor(Color.WHITE);
            badge.setBadgeBackgroundColor(Color.RED);
            badge.setTextSize(8);
            orgBadges.add(badge);

            // The tag carries both the org id and its badge so the single shared OrgClickListener
            // can tell which tab was tapped.
            Map map = new HashMap();
            map.put("orgId", orgIds[i]);
            map.put("badge", badge);
            linearLayout.setTag(map);
        }
    }

    /**
     * 加载完整的列表分页显示
     *
     * @throws JSONException
     * @throws ParseException
     */
    public void loadPage(int offset, int pageSize) throws JSONException,
            ParseException {
        // Cleared first so that after a failed request newProjects is empty and the task appends
        // nothing.
        newProjects.clear();
        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        Map params = new HashMap();
        // Paging window: with offset 40 and pageSize 20 this sends start=40 and limit=20.
        params.put("start", Integer.valueOf(offset).toString());
        params.put("limit", Integer.valueOf(pageSize).toString());
        params.put("os", "android");
        // The current filter fields go out with every page request, so all pages of one listing
        // share the same filters.
        params.put("queryType", queryType);
        params.put("orgId", selectedOrgId);
        params.put("statusForPloe", statusForPloe);
        params.put("status", selectedStatus);
        params.put("year", selectedYear);

        String result = "";
        try {
            result = serverRequestHelper.postForm(AppConfig.getServerUrl() + "/pad.do?method=getPMProjectListForPloe",
                    params, AppConfig.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a "failure" reply newProjects stays empty; any other body must be a JSON array or the
        // parse throws.
        if (!result.equals("failure")) {
            JSONArray datas = new JSONArray(result);

            for (int i = 0; i < datas.length(); i++) {
                JSONObject data = (JSONObject) datas.get(i);
                String id = data.getString("id");
                String projectName = data.getString("projectName");
                String projectManager = data.getString("projectManager");
                String ploeAssDate = data.getString("ploeAssDate");
                String constructionArea = data.getString("constructionArea");
                String videoPloeResult = data.getString("videoPloeResult");
                String orgId = data.getString("orgId");
                String orgName = data.getString("orgName");
                // This local shadows the field of the same name; it is the row's own status code,
                // which ProjectAdapter maps to a light and a label.
                int statusForPloe = data.getInt("statusForPloe");
                Double selfAss = data.getDouble("selfAss");
                Double groupAss = data.getDouble("groupAss");
                ProjectAssessment pa = new ProjectAssessment();
                pa.setId(id);
                pa.setStatusForPloe(statusForPloe);
                pa.setOrgId(orgId);
                pa.setOrgName(orgName);
                pa.setProjectName(projectName);
                pa.setProjectManager(projectManager);
                pa.setPloeAssDate(ploeAssDate);
                pa.setSelfAss(selfAss);
                pa.setVideoPloeResult(videoPloeResult);
                pa.setGroupAss(groupAss);
                // Stored with a unit suffix appended to the server value.
                pa.setConstructionArea(constructionArea + "平方米");
                newProjects.add(pa);
            }
        }
    }

    /**
     * Any reply other than "failure" counts as success; an exception from postForm is turned into
     * "failure", so failures return false instead of throwing.
     */
    public boolean markProjects(String projectIds) throws JSONException, ParseException {
        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        Map params = new HashMap();
        params.put("projectIds", projectIds);
        String result = "";
        try {
            result = serverRequestHelper.postForm(AppConfig.getServerUrl() + "/pad.do?method=setPMProjectToMark",
                    params, AppConfig.getToken());
        } catch (Exception e) {
            e.printStackTrace();
            result = "failure";
        }
        Boolean markResult = false;
        if (!result.equals("failure")) {
            markResult = true;
        }
        return markResult;
    }


    /**
     * Order matters: views, footer and tabs are built and the adapter attached before the first
     * LoadProjectsTask, whose onPostExecute notifies the adapter and dismisses the dialog shown in
     * onCreate.
     */
    void init() {
        Resources res = getResources();
        orgNames = res.getStringArray(R.array.orgName);
        orgIds = res.getStringArray(R.array.orgId);

        selectedYear = getIntent().getStringExtra(
                "year");
        // The title is built from the year extra, and the same value filters every page request.
        setTitle(selectedYear + "年标杆验评");

        listView = (SwipeListView) findViewById(R.id.mlist);
        orgScrollView = (HorizontalScrollView) findViewById(R.id.orgScrollView);

        /**
         * 新增底部的加载view
         */
        footerView = LayoutInflater.from(PMPloeAssessment.this).inflate(R.layout.pull_refresh, null);
        /**
         * 初始化Tabs
         */
        initOrgTabs();

        // Added before setAdapter, and non-selectable so taps on it are not handled as rows; it
        // takes the last list position, which onScrollStateChanged counts as lastIndex.
        listView.addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE); // 隐藏底部的刷新布局
        // The swipe width and the adapter's right panel width are both 150 so a swipe reveals
        // exactly the delete panel.
        listView.setRightViewWidth(150);
        adapter = new ProjectAdapter(this, projects, 150);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        new LoadProjectsTask().execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ProjectAssessment pa = (ProjectAssessment) projects.get(position);
                Intent intent = new Intent();
                Bundle data = new Bundle();
                // The whole row object is passed to the detail screen as a Serializable under
                // "pmProject".
                data.putSerializable("pmProject", pa);
                intent.putExtras(data);
                // The organisation id of the row selects the detail screen. Any id not listed
                // falls through to PMPloeAssessmentOrgMeasure04.
                if (pa.getOrgId().equals("ZTJS05")) {
                    intent.setClass(PMPloeAssessment.this, PMPloeAssessmentOrgMeasure05.class);
                } else if (pa.getOrgId().equals("ZTJS02")) {
                    intent.setClass(PMPloeAssessment.this, PMPloeAssessmentOrgMeasure02.class);
                } else if (pa.getOrgId().equals("ZTJS04")) {
                    intent.setClass(PMPloeAssessment.this, PMPloeAssessmentOrgMeasure04.class);
                } else {
                    intent.setClass(PMPloeAssessment.this, PMPloeAssessmentOrgMeasure04.class);
                }
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_ploe_project_list);
        // Created and shown before init() because init starts the first load, and that task's
        // onPostExecute dismisses this dialog.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pmstander_ploe__menu, menu);
        // showOptionalIcons may fail in several reflective ways; each is only printed, so the menu
        // is still inflated and returned.
        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        try {
            serverRequestHelper.showOptionalIcons(menu, true);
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
            // Refresh clears the org and query-type filters but keeps selectedStatus, then reloads
            // from offset 0.
            case R.id.menu_pm_projectcheck_list_refresh:
                if (selectedBadge != null) {
                    selectedBadge.hide();
                }
                footerView.setVisibility(View.GONE);
                pageOffset = 0;
                projects.clear();
                queryType = "date";
                selectedOrgId = "";
                adapter.notifyDataSetChanged();
                new LoadProjectsTask().execute("");
                // Showing the dialog after execute is fine: onPostExecute runs on this UI thread,
                // so it cannot dismiss the dialog before this handler returns.
                loadingDialog.show();
                return true;
            case R.id.menu_pm_projectcheck_list_new:
                // ProjectPickerTask dismisses this dialog once the project list arrives.
                loadingDialog.show();
                new ProjectPickerTask().execute("");
                return true;
            case R.id.menu_pm_projectcheck_list_query:
                footerView.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        PMPloeAssessment.this);
                builder.setTitle("请选择").setIcon(
                        android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(queryLabels, queryChoice, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                queryChoice = which;
                                dialog.dismiss();
                                // Choosing "status" opens a second dialog and the reload waits for
                                // a status choice; "date" and "score" reload at once.
                                queryType = queryTypes[queryChoice];

                                if (queryType.equals("status")) {
                                    AlertDialog.Builder statusDialog = new AlertDialog.Builder(
                                            PMPloeAssessment.this);
                                    statusDialog.setTitle("请选择").setIcon(
                                            android.R.drawable.ic_dialog_info)
                                            .setSingleChoiceItems(statusLabels, statusChoice, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    statusChoice = which;
                                                    dialog.dismiss();
                                                    selectedStatus = statusValues[statusChoice];
                                                    pageOffset = 0;
                                                    projects.clear();
                                                    adapter.notifyDataSetChanged();
                                                    new LoadProjectsTask()
                                                            .execute("");
                                                    loadingDialog.show();
                                                }
                                            }).setNegativeButton("取消", null).show();

                                } else {
                                    pageOffset = 0;
                                    projects.clear();
                                    loadingDialog.show();
                                    adapter.notifyDataSetChanged();
                                    new LoadProjectsTask().execute("");
                                }


                            }
                        }).setNegativeButton("取消", null).show();
        }
        // Refresh and new return true themselves; the query case falls through to here.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Worked example: first visible 5 and 16 visible rows give lastVisibleItem 21.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 20 rows loaded, getCount is 20 and lastIndex is 21, the value lastVisibleItem has
        // when the footer is the last visible position.
        int itemsLastIndex = adapter.getCount(); // 数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleItem == lastIndex) {
            // A page shorter than pageSize means the server had no more rows, so no further
            // request is made.
            if (newProjects.size() != pageSize) {
                footerView.setVisibility(View.GONE);
            } else {
                // 如果拖动到最后一行
                if (itemsLastIndex >= pageSize) {
                    pageOffset += pageSize;
                    footerView.setVisibility(View.VISIBLE);
                    loadingDialog.show();
                    new LoadProjectsTask().execute("");
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.GONE);
                }
            }

        } else {
            footerView.setVisibility(View.GONE);
        }
        // Touch scrolling makes the footer visible; any other state that does not start a load
        // hides it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            footerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * pageOffset and pageSize are read when the task runs, not when it is created. loadedRows is
     * this task's own copy, so a later task clearing newProjects cannot change rows this one has
     * yet to append.
     */
    class LoadProjectsTask extends AsyncTask<String, Integer, String> {
        private List loadedRows = new ArrayList();
        @Override
        protected String doInBackground(String... str) {
            // The lock keeps one task's clear-and-fill of newProjects from interleaving with
            // another task's fill or copy.
            synchronized (newProjects) {
                try {
                    loadPage(pageOffset, pageSize);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                loadedRows.addAll(newProjects);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            // Appends on the UI thread, the same thread on which the menu and tab handlers clear
            // projects.
            projects.addAll(loadedRows);
            adapter.notifyDataSetChanged();
            loadingDialog.dismiss();
            super.onPostExecute(str);
        }
    }

    /**
     * 删除项目
     */
    class DeleteProjectTask extends AsyncTask<String, Integer, Map> {
        @Override
        protected Map doInBackground(String... str) {
            Map result = new HashMap();
            try {
                // If deleteProject throws, neither key is put, so onPostExecute shows no toast and
                // only dismisses the dialog.
                result.put("success", deleteProject(str[0]));
                result.put("psoition", str[1]);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map result) {
            Log.i("test", "" + result.get("success"));
            if (result.get("success") != null) {
                boolean success = Boolean.parseBoolean(result.get("success").toString());
                // The position captured when the row was bound; on success that index is removed
                // from projects.
                int index = Integer.parseInt(result.get("psoition").toString());
                if (success) {
                    Toast toast = Toast.makeText(PMPloeAssessment.this,
                            "删除拟标杆项目成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    projects.remove(index);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast toast = Toast.makeText(PMPloeAssessment.this,
                            "您没有权限删除", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            loadingDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    class SetMarkTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... str) {
            boolean success = false;
            try {
                success = markProjects(str[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // On success the list reloads from offset 0 and the dialog stays up until that load
            // dismisses it; on failure it is dismissed here.
            if (success) {
                Toast toast = Toast.makeText(PMPloeAssessment.this,
                        "设置拟标杆项目成功", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                footerView.setVisibility(View.GONE);
                pageOffset = 0;
                projects.clear();
                adapter.notifyDataSetChanged();
                new LoadProjectsTask().execute("");
            } else {
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(PMPloeAssessment.this,
                        "设置拟标杆项目不成功，请重试", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            super.onPostExecute(success);
        }
    }

    class ProjectPickerTask extends AsyncTask<String, Integer, List> {
        @Override
        protected List doInBackground(String... str) {
            List result = new ArrayList();
            try {
                result = loadProjectList();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(List result) {
            // Dismisses the dialog shown by the "new" menu item before the picker appears.
            loadingDialog.dismiss();

            // Items, ids and checked are parallel to result; an empty result gives an empty
            // picker.
            int size = result.size();
            String[] Items = new String[size];
            final String[] ids = new String[size];
            final boolean[] checked = new boolean[size];
            final StringBuilder selected = new StringBuilder();
            for (int i = 0; i < size; i++) {
                Map project = (Map) result.get(i);
                Items[i] = project.get("projectName").toString();
                ids[i] = project.get("projectId").toString();
                checked[i] = false;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    PMPloeAssessment.this);
            builder.setTitle("请选择项目");
            builder.setMultiChoiceItems(Items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // Only records state; nothing is sent until the positive button is pressed.
                    checked[which] = isChecked;
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    /**
                     * 提交所有选中的projectIds
                     */
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            selected.append(ids[i] + ",");
                        }
                    }
                    String projectIds = "";
                    projectIds = selected.toString();
                    // With nothing checked a toast asks for a choice and no request is sent.
                    if (projectIds.equals("")) {
                        Toast toast = Toast.makeText(PMPloeAssessment.this,
                                "请至少选择一个项目", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        loadingDialog.show();
                        // The dialog shown here is dismissed by SetMarkTask on failure, or by the
                        // reload it starts on success.
                        new SetMarkTask().execute(projectIds);
                    }

                }
            })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            super.onPostExecute(result);
        }
    }

    /**
     * Reads the list it was given without copying, so it always reflects the activity's projects;
     * rightWidth sizes the swipe-revealed delete panel.
     */
    public class ProjectAdapter extends BaseAdapter {
        private Context context;
        private List items;
        private int rightWidth;

        public ProjectAdapter(Context context, List items, int rightWidth) {
            this.context = context;
            this.rightWidth = rightWidth;
            this.items = items;
        }

        // 添加一个元素
        public void addItem(String item) {
            items.add(item);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids change when earlier rows are removed.
            return position;
        }

        /**
         * 组件集合，对应list.xml中的控件
         */
        private class ViewHolder {
            /**
             * Caches the row's child views in the row tag so recycled rows skip findViewById.
             */
            View left;
            View right;
            ImageView light;
            TextView mainText;
            TextView subText;
            TextView rightText;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View rowView = convertView;
            final ViewHolder viewHolder;
            ProjectAssessment project = (ProjectAssessment) items.get(position);
            final String projectId = project.getId();
            // Inflates only when the list offers no recycled row; otherwise reuses its holder.
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(R.layout.pmstander_ploe_project_list_item_swipe, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.left = rowView.findViewById(R.id.item_left);
                viewHolder.right = rowView.findViewById(R.id.item_right);
                viewHolder.light = (ImageView) rowView.findViewById(R.id.light);
                viewHolder.mainText = (TextView) rowView.findViewById(R.id.textViewMainListItem);
                viewHolder.subText = (TextView) rowView.findViewById(R.id.textViewSubListItem);
                viewHolder.rightText = (TextView) rowView.findViewById(R.id.item_right_txt);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }
            // Layout params are reapplied on every bind: the left part fills the row and the right
            // panel is rightWidth wide.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            viewHolder.left.setLayoutParams(lp1);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            viewHolder.right.setLayoutParams(lp2);

            // Numbering is 1-based: position 0 shows "1. " before the name.
            viewHolder.mainText.setText((String.valueOf(position + 1) + ". ") + project.getProjectName());
            // The default label stays for code 1 and for any code outside 1 to 5.
            String statusText = "拟创建";
            int statusForPloe = project.getStatusForPloe();
            switch (statusForPloe) {
                case 1:
                    viewHolder.light.setImageResource(R.drawable.icon_light_gray);
                    break;
                case 2:
                    viewHolder.light.setImageResource(R.drawable.icon_light_yellow);
                    statusText = "待验评";
                    break;
                case 3:
                    viewHolder.light.setImageResource(R.drawable.icon_light_gray);
                    statusText = "自评未通过";
                    break;
                case 4:
                    viewHolder.light.setImageResource(R.drawable.icon_light_green);
                    statusText = "验评通过";
                    break;
                case 5:
                    viewHolder.light.setImageResource(R.drawable.icon_light_red);
                    statusText = "验评未通过";
                    break;
            }
            // A group score of 0 shows "--"; otherwise e.g. 85.5 shows as "85.5分".
            String score = project.getGroupAss() != 0 ? project.getGroupAss()
                    + "分" : "--";
            String videoResult = project.getVideoPloeResult();
            // A non-empty videoPloeResult replaces the score with the video review mode label.
            String mode = (videoResult == null || videoResult.equals("")) ? ("   验评得分:" + score)
                    : "   验评方式:视频评审";

            viewHolder.subText.setText("组织:" + project.getOrgName()
                    + "   项目经理:" + project.getProjectManager() + mode
                    + "   状态:" + statusText);
            viewHolder.rightText.setText("删除 ");


            final View finalRowView = rowView;
            // Set again on every bind so the captured position and projectId match the row now
            // shown; it closes the swipe panel before starting the delete.
            viewHolder.right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.closeRightView(finalRowView);
                    loadingDialog.show();
                    new DeleteProjectTask().execute(projectId, String.valueOf(position));
                }
            });
            return rowView;
        }
    }

    class OrgClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag map was set in initOrgTabs and holds this tab's org id and badge.
            Map map = (Map) v.getTag();
            selectedOrgId = (String) map.get("orgId");
            // Hides every badge so only the tapped tab's stays visible.
            for (BadgeView badgeView : orgBadges) {
                badgeView.hide();
            }
            selectedBadge = (BadgeView) map.get("badge");
            selectedBadge.show();

            footerView.setVisibility(View.GONE);
            pageOffset = 0;
            projects.clear();
            // Org filtering uses queryType "company" with selectedOrgId, reloading from offset 0
            // into a cleared list.
            queryType = "company";
            new LoadProjectsTask().execute("");
            adapter.notifyDataSetChanged();
            loadingDialog.show();
        }
    }
}
