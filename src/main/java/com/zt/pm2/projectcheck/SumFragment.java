/*
 * Shows a ranking of projects for one check, in one of three rank kinds chosen by tab-like text
 * views. After the view is created, loadCheckNames fills the spinner from getCheckNameList.
 * Selecting a spinner entry stores its id in checkNameId and calls loadRank. Tapping a tab sets
 * rankType to 1, 2 or 3, recolors the tabs and also calls loadRank. loadRank posts checkNameId to
 * the server action chosen by rankType and replaces the rows list that SumAdapter shares; getView
 * then builds each subtitle from the fields of the current rankType. A touch listener on the list
 * shows or hides the spinner by drag direction while the list sits at its top.
 */
package com.zt.pm2.projectcheck;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PullToRefreshListFragment;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SumFragment extends PullToRefreshListFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Three text views that act as tabs, one for each rank kind, handled by onClick.
     */
    private TextView comprehenRankView, internalCheckRankView, postRankView;
    private SumAdapter adapter;
    private List rows;
    private LoadingDialog progressDialog;
    /**
     * Holds 1, 2 or 3 and starts at 1. Both loadRank and SumAdapter.getView read it, so changing
     * it without reloading would draw the old rows with the new kind's fields.
     */
    private int rankType = 1;
    /**
     * Stays null until a spinner entry is selected, and loadRank posts whatever it holds at the
     * time.
     */
    private String checkNameId;
    Spinner spinner;
    ListView listView;
    ViewGroup.MarginLayoutParams spinnerLayoutParams;
    /**
     * Read from spinner.getHeight() when the view is created and used as the top of the first row
     * when the list is at its top.
     */
    private int spinnerHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new LoadingDialog(getActivity());
        // This same list instance goes to SumAdapter, so loadRank must refill it in place.
        rows = new ArrayList();
        adapter = new SumAdapter(getActivity(), rows);
        setListAdapter(adapter);
    }

    /**
     * Recomputed on every touch event. It keeps its old value when the list has no child views.
     */
    boolean listAtTop;

    // Records whether the list is scrolled to its very top.
    private void updateListTopState() {
        View topView = listView.getChildAt(0);
        if (topView != null) {
            // The list counts as at its top only when position 0 is the first visible row and its
            // top edge is at 0 px. A list scrolled 5 px down has top -5 and gives false.
            if (listView.getFirstVisiblePosition() == 0 && topView.getTop() == 0) {
                listAtTop = true;
                // Moves the first row's top edge to spinnerHeight pixels.
                topView.setTop(spinnerHeight);
            } else {
                listAtTop = false;
            }
        }
    }

    /**
     * downY holds the raw screen Y of the latest ACTION_DOWN, and drag distance is measured from
     * it.
     */
    float lastY, downY;

    // While the list is at the top, dragging down shows the spinner and dragging up hides it.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        updateListTopState();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded even when the list is not at its top, so a gesture that starts mid-list and
            // reaches the top still measures from its first touch.
            downY = event.getRawY();
        }
        if (listAtTop) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = event.getRawY();
                    // Down at 300 and a move to 340 gives 40, so the spinner shows. A move to 280
                    // gives -20, so it hides. The int cast truncates toward zero, so -0.6 becomes
                    // 0 and counts as a downward drag.
                    float y2 = y - downY;
                    int value = (int) y2;
                    if (value >= 0) {
                        spinner.setVisibility(View.VISIBLE);
                    } else {
                        spinner.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        // Returning false leaves the event to the ListView, so normal scrolling still works.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        comprehenRankView = (TextView) view.findViewById(R.id.comprehenRank);
        internalCheckRankView = (TextView) view.findViewById(R.id.internalCheckRank);
        postRankView = (TextView) view.findViewById(R.id.postRank);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        spinnerLayoutParams = (ViewGroup.MarginLayoutParams) spinner.getLayoutParams();
        spinnerHeight = spinner.getHeight();

        comprehenRankView.setOnClickListener(this);
        internalCheckRankView.setOnClickListener(this);
        postRankView.setOnClickListener(this);
        listView = getListView();
        // Set on the list itself, so the fragment sees each touch event before the list handles
        // it.
        listView.setOnTouchListener(this);
        loadCheckNames();
    }

    void loadCheckNames() {
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getCheckNameList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        // The reply can arrive after the fragment has detached. getActivity() is
                        // then null, and returning avoids building an adapter without a context.
                        if (getActivity() == null) {
                            return;
                        }
                        final List names = JsonUtils2.jsonToMapList(json);
                        // Each name map's "checkName" value is shown in the fieldLabel view. The
                        // spinner usually reports its first entry as selected once the adapter is
                        // set, which triggers the first rank load.
                        SimpleAdapter spinnerAdapter = new SimpleAdapter(getActivity(), names, R.layout.z_base_spinner_item1, new String[]{"checkName"}, new int[]{R.id.fieldLabel});
                        spinnerAdapter.setDropDownViewResource(R.layout.z_base_spinner_dropitem);
                        spinner.setAdapter(spinnerAdapter);
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // names is captured as final, so the spinner position indexes the
                                // same list the adapter displays.
                                Map checkName = (Map) names.get(position);
                                checkNameId = checkName.get("id").toString();
                                loadRank();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }, null);
        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pm2_checksum, container, false);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Exactly one tab gets deepblue and the other two get black. Clicks from any other view
        // change nothing.
        ColorStateList unselectColors = getResources().getColorStateList(R.color.black);
        ColorStateList selectedColors = getResources().getColorStateList(R.color.deepblue);
        if (id == R.id.comprehenRank) {
            rankType = 1;
            comprehenRankView.setTextColor(selectedColors);
            internalCheckRankView.setTextColor(unselectColors);
            postRankView.setTextColor(unselectColors);
            loadRank();
        } else if (id == R.id.internalCheckRank) {
            rankType = 2;
            comprehenRankView.setTextColor(unselectColors);
            internalCheckRankView.setTextColor(selectedColors);
            postRankView.setTextColor(unselectColors);
            loadRank();
        } else if (id == R.id.postRank) {
            rankType = 3;
            comprehenRankView.setTextColor(unselectColors);
            internalCheckRankView.setTextColor(unselectColors);
            postRankView.setTextColor(selectedColors);
            loadRank();
        }
    }

    void loadRank() {
        // rankType picks the server action: 1 gives getComprehenRank, 2 gives getInternalCheckRank
        // and 3 gives getPostRank.
        String action = "";
        if (rankType == 1) {
            action = "getComprehenRank";
        } else if (rankType == 2) {
            action = "getInternalCheckRank";
        } else if (rankType == 3) {
            action = "getPostRank";
        }
        // Both the success and the error callback dismiss this dialog.
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=" + action,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        // Refilled in place because SumAdapter holds this same list. Rows are
                        // also cleared on an error reply.
                        rows.clear();
                        List<Map<String, Object>> data = JsonUtils2.jsonToMapList(json);
                        rows.addAll(data);
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing here stops the previous kind's rows from being drawn with the fields of
                // the newly selected rankType.
                rows.clear();
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // This is still null if a tab is tapped before any spinner entry has been
                // selected.
                params.put("checkNameId", checkNameId);
                return params;
            }
        };
        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * An inner class, so getView can read the fragment's current rankType when it formats each
     * row.
     */
    class SumAdapter extends BaseAdapter {
        private List items;
        private Context context;

        public SumAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return (Map) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, which is consistent with the list only ever being replaced
            // wholesale.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Map item = (Map) getItem(position);
            SumViewHolder holder;
            View view;
            // Standard holder pattern: inflate and cache the two text views once, and reuse them
            // through the tag on recycled rows.
            if (convertView == null) {
                view = View.inflate(context, R.layout.z_base_item, null);
                holder = new SumViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.subTitleView = (TextView) view.findViewById(R.id.subTitle);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SumViewHolder) convertView.getTag();
            }
            // A rankType outside 1 to 3 leaves this empty. Score fields pass through
            // JsonUtils2.formatFloat, while names are concatenated raw, so a missing name prints
            // "null".
            String subtitle = "";
            if (rankType == 1) {
                subtitle = "区域公司:" + item.get("orgName") + "    形象进度:" + item.get("constructionStage")
                        + "\n项目经理:" + item.get("projectManager") + "    项目副经理:" + item.get("projectDeputyManager")
                        + "\n总得分:" + JsonUtils2.formatFloat(item.get("totalScore")) + "\n项目组织架构:" + JsonUtils2.formatFloat(item.get("orgScore"))
                        + "    综合管理:" + JsonUtils2.formatFloat(item.get("comprehenScore")) + "    技术管理:" + JsonUtils2.formatFloat(item.get("technicalScore"))
                        + "\n质量管理:" + JsonUtils2.formatFloat(item.get("qualityScore")) + "    安全管理:" + JsonUtils2.formatFloat(item.get("safeScore"))
                        + "    文明施工:" + JsonUtils2.formatFloat(item.get("civilScore")) + "\n劳务管理:" + JsonUtils2.formatFloat(item.get("laborScore"))
                        + "    奖励(元):" + JsonUtils2.formatFloat(item.get("awards")) + "    罚款(元):"
                        + JsonUtils2.formatFloat(item.get("punishment"))
                        + "\n押金  (元):" + JsonUtils2.formatFloat(item.get("deposit")) + "    押金转罚款(元):" + JsonUtils2.formatFloat(item.get("depositToPunishment")) + "     总罚款(元):" + JsonUtils2.formatFloat(item.get("totalPunishment"));
            } else if (rankType == 2) {
                subtitle = "区域公司:" + item.get("orgName") + "    形象进度:" + item.get("constructionStage")
                        + "\n项目经理:" + item.get("projectManager") + "    项目副经理:" + item.get("projectDeputyManager")
                        + "\n总得分:" + JsonUtils2.formatFloat(item.get("totalScore")) + "\n责任分工:" + JsonUtils2.formatFloat(item.get("responsibilityScore"))
                        + "    资料目录:" + JsonUtils2.formatFloat(item.get("dataDirectoryScore")) + "    资料台账建立:" + JsonUtils2.formatFloat(item.get("dataMarkScore"))
                        + "\n前期手续:" + JsonUtils2.formatFloat(item.get("earlyFormalitiesScore")) + "   人证岗统一:" + JsonUtils2.formatFloat(item.get("postInfoScore"))
                        + "    质量行为:" + JsonUtils2.formatFloat(item.get("qualityScore")) + "\n劳务及专业分包:" + JsonUtils2.formatFloat(item.get("laborScore"))
                        + "    材料、机械设备购销及租赁:" + JsonUtils2.formatFloat(item.get("mechanicScore")) + "\n强制性标准执行情况:" + JsonUtils2.formatFloat(item.get("standardScore"))
                        + "    安全管理资料及实体:" + JsonUtils2.formatFloat(item.get("safeScore"));
            } else if (rankType == 3) {
                subtitle = "区域公司:" + item.get("orgName") + "    形象进度:" + item.get("constructionStage")
                        + "\n项目经理:" + item.get("projectManager") + "    项目副经理:" + item.get("projectDeputyManager")
                        + "\n项目副经理:" + JsonUtils2.formatFloat(item.get("projectDeputyManagerScore")) + "    技术负责人:" + JsonUtils2.formatFloat(item.get("technicalManagerScore"))
                        + "    施工负责人:" + JsonUtils2.formatFloat(item.get("constructionManagerScore"))
                        + "\n安装管理员:" + JsonUtils2.formatFloat(item.get("installScore")) + "    质量员(主体):" + JsonUtils2.formatFloat(item.get("qualityBodyScore")) + "   质量员(装饰):" + JsonUtils2.formatFloat(item.get("qualityDecorationScore"))
                        + "\n实测负责人:" + JsonUtils2.formatFloat(item.get("measureManagerScore")) + "    安全负责人:" + JsonUtils2.formatFloat(item.get("safeManagerScore")) + "    机械员:" + JsonUtils2.formatFloat(item.get("mechanicScore"))
                        + "\n资料员:" + JsonUtils2.formatFloat(item.get("dataScore")) + "    劳务专管:" + JsonUtils2.formatFloat(item.get("laborScore")) + "    人事专员:" + JsonUtils2.formatFloat(item.get("hrScore"));
            }
            // Rows are numbered from 1 using "、" as the separator before the project name.
            holder.titleView.setText((position + 1) + "、" + item.get("projectName"));
            holder.subTitleView.setText(subtitle);
            return view;
        }

        /**
         * Instances are stored as each row view's tag.
         */
        class SumViewHolder {
            TextView titleView, subTitleView;
        }
    }

}
