/*
 * Shows a paged list of daily checks. A tap on a row opens that check's rectification problems.
 * onCreate loads the first page directly, and each size change appends another page to items
 * through loadDailyList. The check-standard label is hidden, so no standard is chosen here and
 * list requests carry only paging. DailyCheckAdapter renders each row map as a numbered title and
 * a multi-line summary, with the status light hidden.
 */
package com.zt.pm2x.projectcheck;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListFragment;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyCheckFragment extends PullToRefreshListFragment {

    /**
     * Rows parsed from the server as maps; pages are appended, and only resetAndLoad empties the
     * list.
     */
    private List items = new ArrayList<>();

    private DailyCheckAdapter adapter;

    private LoadingDialog loadingDialog;

    private List checkNames;
    private TextView checkNameView;
    private PopupWindow popupWindow;

    /**
     * Set by the check-name reply or a popup choice, but loadDailyList never sends it.
     */
    private String checkNameId = "";

    /**
     * Static, so every instance shares the values read by the last onCreate; nothing here reads
     * them.
     */
    private static String orgName;
    private static String orgId;

    public DailyCheckFragment() {

    }

    public static DailyCheckFragment newInstance(String orgName, String orgId) {
        Bundle arguments = new Bundle();
        arguments.putString("orgName", orgName);
        arguments.putString("orgId", orgId);
        DailyCheckFragment fragment = new DailyCheckFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private String evalLightColor(String evalInfo) {
        String[] parts = evalInfo.split(",");

        String color = null;
        if (evalInfo.length() > 0) {
            int need = Integer.parseInt(parts[0]);
            int ok = Integer.parseInt(parts[1]);
            int pass = Integer.parseInt(parts[2]);

            if (need != 0) {
                if (need > ok)
                    color = "red";
                else if (need == ok && ok > pass)
                    color = "yellow";
                else if (need == ok && ok == pass)
                    color = "green";
            }
        }

        return color;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orgName = getArguments().getString("orgName");
        orgId = getArguments().getString("orgId");

        // Each request asks the server for ten rows.
        setLimit(10);
        loadingDialog = new LoadingDialog(getActivity());

        adapter = new DailyCheckAdapter();
        setListAdapter(adapter);
        // Unlike the area-check list, the first page needs no selected standard, so it is
        // requested straight away.
        loadDailyList();
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkNameView = (TextView) view.findViewById(R.id.checkName);
        // The standard selector is hidden, so the user cannot open the popup from this screen.
        checkNameView.setVisibility(View.GONE);

        getListView().setOnScrollListener(this);

        // Each size change requests the next page; the reply is appended rather than replacing the
        // list.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                loadDailyList();
            }
        });
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pm2x_dailycheck, container, false);
    }

    //刷新后重新加载所有项目列表
    public void resetAndLoad() {
        items.clear();
        setStart(0);
        loadDailyList();
    }

    //显示检查标准选择框
    void showCheckNamePopup(View parent) {
        // Nothing is shown until checkNames has been filled by loadCheckNames.
        if (checkNames == null)
            return;

        // Built once and reused; the adapter keeps the checkNames list from that moment.
        if (popupWindow == null) {
            SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), checkNames, R.layout.z_base_item3, new String[]{"checkName"}, new int[]{R.id.fieldLabel});
            View layout = View.inflate(getActivity(), R.layout.listview_pop, null);
            ListView listView = (ListView) layout.findViewById(R.id.lv_pop);
            listView.setAdapter(simpleAdapter);
            listView.setFocusable(true);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position indexes checkNames directly; the choice is stored and the list
                    // is reloaded from the first page.
                    Map checkName = (Map) checkNames.get(i);
                    popupWindow.dismiss();

                    checkNameId = checkName.get("id") + "";
                    checkNameView.setText(checkName.get("checkName") + "");
                    resetAndLoad();
                }
            });

            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.popupAnimal);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x50000000));
        }
        popupWindow.showAsDropDown(parent);
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
        /*如果不想让item响应点击事件，把下面的代码去掉即可。*/
        Map item = (Map) items.get(position);
        // The row's id and projectId go to the problem screen as text; toString requires both keys
        // to be present in the row map.
        String checkId = item.get("id").toString();
        Intent intent = new Intent();
        intent.setClass(getActivity(), ProblemListActivity.class);
        intent.putExtra("id", checkId);
        intent.putExtra("projectId", item.get("projectId").toString());
        startActivity(intent);
        super.onListItemClick(l, v, position, id);
    }

    //加载日常检查列表
    void loadDailyList() {

        // The dialog is dismissed by both listeners, so a failure never leaves it showing.
        loadingDialog.show();

        LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm2X.do?method=getDailyCheckListX",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Pages accumulate because the reply is appended to the current rows.
                        items.addAll(JsonUtils2.jsonToMapList(response));
                        adapter.notifyDataSetChanged();

                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("limit", getLimit() + "");
                params.put("start", getStart() + "");
                return params;
            }
        };

        VolleyManager.getInstance(getContext()).addToRequestQueue(req);
    }

    //加载检查标准列表
     void loadCheckNames() {
        // Posts type "1" and, on a non-empty reply, selects the first entry and reloads the list.
        // Its error listener is null, so failures are ignored.
        LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm2X.do?method=getCheckNameForDaily",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        checkNames = JsonUtils2.jsonToMapList(s);
                        // The label write assumes onViewCreated has already set checkNameView.
                        if (checkNames.size() > 0) {
                            Map checkName = (Map) checkNames.get(0);
                            checkNameId = checkName.get("id") + "";
                            checkNameView.setText(checkName.get("checkName") + "");
                            loadDailyList();
                        }
                    }
                },
                null
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("type", "1");
                return param;
            }
        };
        VolleyManager.getInstance(getActivity()).addToRequestQueue(req);
    }

    class DailyCheckItemHolder {
        ImageView lightView;
        TextView mainText;
        TextView subText;
    }

    class DailyCheckAdapter extends BaseAdapter {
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
        public View getView(int i, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder kept in its tag; a new row is inflated and tagged
            // once.
            View view = convertView;
            DailyCheckItemHolder holder = null;
            Map listItem = (Map) this.getItem(i);

            if (view == null) {
                view = View.inflate(getContext(), R.layout.z_base_item2, null);
                holder = new DailyCheckItemHolder();
                holder.mainText = (TextView) view.findViewById(R.id.textViewMainListItem);
                holder.subText = (TextView) view.findViewById(R.id.textViewSubListItem);
                holder.lightView = (ImageView) view.findViewById(R.id.light);
                view.setTag(holder);
            } else {
                holder = (DailyCheckItemHolder) view.getTag();
            }

            // The light is always hidden, because daily checks show no status colour.
            holder.lightView.setVisibility(View.GONE);

            // Rows are numbered from 1, so position 0 shows as "1、".
            holder.mainText.setText((i + 1) + "、" + listItem.get("projectName"));
            // Without padding, evalInfo must hold at least three comma-separated counts, such as
            // "3,1,0", for indexes 0 to 2 to exist.
            String[] infoParts = listItem.get("evalInfo").toString().split(",");
            String rectifyInfo = "【" + "需整改:" + infoParts[0] + " ，  已整改:" + infoParts[1] + " ，  整改合格:" + infoParts[2] + "】";
            String text = "所属组织:" + listItem.get("orgName") + "    " +
                    "分公司:" + listItem.get("areaUnit") + "    " +
                    "项目经理:" + listItem.get("projectManager") + "\n" +
                    "施工阶段:" + listItem.get("constructionStage") + "    " +
                    "检查类别:" + listItem.get("checkType") + "\n" +
                    "整改通知:" + rectifyInfo + "\n" +
                    "罚款:" + listItem.get("punishment") + "元    " +
                    "押金:" + listItem.get("deposit") + "元    " +
                    "奖励:" + listItem.get("totalAward") + "元\n" +
                    "检查日期:" + listItem.get("checkDate");

            holder.subText.setText(text);

            return view;
        }
    }
}
