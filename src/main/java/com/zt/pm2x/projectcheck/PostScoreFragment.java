/*
 * Shows a paged ranking of projects with per-role scores for one check name, which the user picks
 * from a list the server supplies. onCreate requests the check names, and the first name that
 * comes back becomes the selection and triggers the first page of rankings. Tapping the name label
 * opens a popup that changes the selection and restarts the list. Each ranking response is
 * appended to the shared items list, which PostScoreAdapter reads directly to build its rows.
 * Paging values come from the pull-to-refresh base class, and a loading dialog covers every
 * ranking request.
 */
package com.zt.pm2x.projectcheck;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListFragment;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base class supplies getStart, getLimit, setStart and setOnSizeChangedListener, and it acts
 * as the list's scroll listener in onViewCreated.
 */
public class PostScoreFragment extends PullToRefreshListFragment{
    private PostScoreAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Stays null until the check-name request succeeds, so the popup cannot open before then or
     * after a failed load.
     */
    private List checkNames;
    private PopupWindow popupWindow;
    private TextView checkNameView;
    /**
     * Holds every page received since the last reloadList; the adapter reads this list directly,
     * so any change to it must be followed by notifyDataSetChanged.
     */
    private List items = new ArrayList();
    /**
     * Sent as the checkNameId parameter; it stays "" until a check name is chosen, either
     * automatically or from the popup.
     */
    private String checkNameId = "";
    /**
     * These are static, so all instances share them, and each onCreate overwrites them with its
     * own arguments.
     */
    private static String orgName;
    private static String orgId;

    /**
     * The two values go into the arguments bundle, and onCreate reads them back under the same
     * keys.
     */
    public static PostScoreFragment newInstance(String orgName, String orgId){
        Bundle bundle = new Bundle();
        bundle.putString("orgName", orgName);
        bundle.putString("orgId", orgId);
        PostScoreFragment fragment = new PostScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The popup is built on the first call and reused afterwards, and its adapter is bound to the
     * checkNames list that existed at that moment.
     */
    void showCheckNamePopup(View view){
        if (checkNames == null)
            return;
        if (popupWindow == null){
            // Each row shows the map's "checkName" value in the fieldLabel view.
            SimpleAdapter adapter = new SimpleAdapter(getActivity(), checkNames, R.layout.z_base_item3, new String[]{"checkName"}, new int[]{R.id.fieldLabel});
            View listViewPopView = View.inflate(getActivity(),R.layout.listview_pop,null);
            ListView listView = (ListView)listViewPopView.findViewById(R.id.lv_pop);
            listView.setAdapter(adapter);
            listView.setFocusable(true);
            // A tap on the popup's root view, outside the list, closes the popup.
            listViewPopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The chosen name's id and label replace the current ones before reloadList,
                    // so the new request filters by the new id and starts from the first page.
                    Map item = (Map)checkNames.get(i);
                    popupWindow.dismiss();
                    checkNameId = item.get("id")+"";
                    checkNameView.setText(item.get("checkName")+"");
                    reloadList();
                }
            });

            // The popup is full size and focusable, and showAsDropDown anchors it below the tapped
            // label.
            popupWindow = new PopupWindow(listViewPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.popupAnimal);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x50000000);
            popupWindow.setBackgroundDrawable(dw);
        }
        popupWindow.showAsDropDown(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orgName = getArguments().getString("orgName");
        orgId = getArguments().getString("orgId");
        loadingDialog = new LoadingDialog(getActivity());
        adapter = new PostScoreAdapter();
        setListAdapter(adapter);
        // The response handler writes to checkNameView, which is assigned only in onViewCreated.
        loadCheckNames();
    }

    /**
     * Clearing and notifying removes the old rows at once, and setStart(0) makes the following
     * request ask for the first page again.
     */
    void reloadList(){
        items.clear();
        adapter.notifyDataSetChanged();
        setStart(0);
        loadPostScores();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pm2x_postscore, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkNameView = view.findViewById(R.id.checkName);
        checkNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCheckNamePopup(view);
            }
        });

        getListView().setOnScrollListener(this);

        // Each size change requests another page, which is appended to items rather than replacing
        // them.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                loadPostScores();
            }
        });
    }

    /**
     * getParams runs when Volley builds the request body, so limit, start and checkNameId are read
     * at send time, not when this method runs. Nothing here changes the start value.
     */
    void loadPostScores(){
        loadingDialog.show();
        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getPostRankX", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List list = JsonUtils2.jsonToMapList(response);
                // Results are appended. For example, with 20 rows already shown and 20 more
                // returned, the adapter then reports 40.
                items.addAll(list);
                adapter.notifyDataSetChanged();
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is closed, and the rows already loaded stay as they
                // are.
                loadingDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("limit", getLimit()+"");
                map.put("start", getStart()+"");
                map.put("checkNameId", checkNameId);
                return map;
            }
        };
        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * On success the first name becomes the selection, and its first page is loaded. An empty list
     * loads nothing and leaves checkNameId as "". No error listener is given, so a failure leaves
     * checkNames null.
     */
    void loadCheckNames(){
        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getCheckNameListX", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                checkNames = JsonUtils2.jsonToMapList(response);
                if (checkNames.size() > 0){
                    Map checkName = (Map)checkNames.get(0);
                    checkNameId = checkName.get("id")+"";
                    checkNameView.setText(checkName.get("checkName")+"");
                    loadPostScores();
                }
            }
        },null);
        VolleyManager.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }


    /**
     * A row view caches its two text views here, so a recycled row skips the findViewById lookups.
     */
    class ViewHolder{
        TextView titleView;
        TextView subTitleView;
    }

    class PostScoreAdapter extends BaseAdapter{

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
            // Each row's id is simply its position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Map item = (Map)getItem(i);
            ViewHolder holder;
            // A new row is inflated only when no recycled view is passed in; otherwise the cached
            // holder is reused.
            if (view == null){
                view = View.inflate(getContext(), R.layout.z_base_item, null);
                holder = new ViewHolder();
                holder.titleView = view.findViewById(R.id.title);
                holder.subTitleView = view.findViewById(R.id.subTitle);
                view.setTag(holder);
            }
            else
                holder = (ViewHolder)view.getTag();
            // Positions are numbered from one, so position 0 shows "1、" followed by the project
            // name.
            holder.titleView.setText((i+1)+"、"+item.get("projectName"));
            // The score fields go through JsonUtils2.formatFloat, while the text fields are
            // concatenated as they are, so a missing text value appears as "null".
            holder.subTitleView.setText("区域公司:"+item.get("orgName")
                    +"    "+"分公司:"+item.get("areaUnit")
                    +"\n"+"施工阶段:"+item.get("constructionStage")+"   "
                    +"项目经理:"+item.get("projectManager")+"   "
                    +"项目副经理:"+item.get("projectDeputyManager")
                    +"\n"+"项目副经理:"+JsonUtils2.formatFloat(item.get("projectDeputyManagerScore"))+"    "
                    +"技术负责人:"+JsonUtils2.formatFloat(item.get("technicalManagerScore"))+"    "
                    +"施工负责人:"+JsonUtils2.formatFloat(item.get("constructionManagerScore"))
                    +"\n"+"安装管理员:"+JsonUtils2.formatFloat(item.get("installScore"))+"    "
                    +"质量员(主体):"+JsonUtils2.formatFloat(item.get("qualityBodyScore"))
                    +"   "+"质量员(装饰):"+JsonUtils2.formatFloat(item.get("qualityDecorationScore"))
                    +"\n"+"实测负责人:"+JsonUtils2.formatFloat(item.get("measureManagerScore"))+"    "
                    +"安全负责人:"+JsonUtils2.formatFloat(item.get("safeManagerScore"))
                    +"    "+"机械员:"+JsonUtils2.formatFloat(item.get("mechanicScore"))
                    +"\n"+"资料员:"+JsonUtils2.formatFloat(item.get("dataScore"))+"    "
                    +"劳务专管:"+JsonUtils2.formatFloat(item.get("laborScore"))+"    "
                    +"人事专员:"+JsonUtils2.formatFloat(item.get("hrScore")));
            return view;
        }
    }
}
