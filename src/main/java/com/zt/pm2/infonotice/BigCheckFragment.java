/*
 * Shows one ranking list, whose kind is set by the queryType argument. Once the view exists, the
 * fragment fetches the list of checks into a spinner. Each spinner selection stores that check's
 * id and calls loadRank. loadRank picks a server method from queryType, POSTs the id, and replaces
 * rankItems with the result. RankAdapter then formats each row's subtitle with a different field
 * set for each queryType.
 */
package com.zt.pm2.infonotice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigCheckFragment extends ListFragment {
    /**
     * This same list object is handed to RankAdapter. It is cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current rows.
     */
    private List<Map<String, Object>> rankItems = new ArrayList<>();
    private RankAdapter adapter;
    private Spinner checkSpinner;
    /**
     * Set only in the spinner's selection callback, so it is null until a check has been selected.
     */
    private String checkNameId;

    /**
     * Holds the default until onViewCreated overwrites it from the arguments.
     */
    private int queryType = 1;//1：综合排名 2：内部检查排名 3：岗位排名
    /**
     * Stores queryType in the argument bundle rather than a field, so the value is kept when the
     * framework recreates the fragment.
     */
    public static BigCheckFragment newInstance(int queryType) {

        BigCheckFragment fragment = new BigCheckFragment();
        Bundle args = new Bundle();
        args.putInt("queryType", queryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is attached in onCreate, before the view exists, and starts with the empty
        // rankItems list.
        setListAdapter(adapter = new RankAdapter(getActivity(), rankItems));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to 1 if the key is missing; getArguments() is only non-null for fragments
        // built through newInstance.
        queryType = getArguments().getInt("queryType", 1);
        // The spinner comes from fragment_pm2_info_bigcheck, inflated in onCreateView.
        checkSpinner = (Spinner)view.findViewById(R.id.spinner);
        loadCheckNames();
    }

    /**
     * Sends no parameters, and its error listener is null, so a failed request leaves the spinner
     * empty and no ranking is loaded.
     */
    void loadCheckNames() {
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl()
                        + "/padPm.do?method=getCheckNameList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The fragment may have been detached by the time the response arrives;
                        // without an activity, no adapter can be built.
                        if (getActivity() == null) {
                            return;
                        }
                        // Declared final so the selection listener can map a spinner position back
                        // to its row.
                        final List<Map<String, Object>> checkNames = JsonUtils2.jsonToMapList(response);

                        // Binds each row's "checkName" value to the fieldLabel view; spinner
                        // positions follow the order of checkNames.
                        SimpleAdapter adapter = new SimpleAdapter(getActivity(), checkNames,
                                R.layout.z_base_spinner_item1, new String[]{"checkName"},
                                new int[]{R.id.fieldLabel});
                        adapter.setDropDownViewResource(R.layout.z_base_spinner_dropitem);
                        checkSpinner.setAdapter(adapter);
                        // Spinner reports its initial selection too, so the first check's ranking
                        // loads without any user action.
                        checkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                Map<String, Object> map = checkNames.get(i);
                                // Throws if the selected row has no "id" key.
                                checkNameId = map.get("id").toString();
                                loadRank();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                    }
                }, null);

        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Uses the current checkNameId and queryType. If queryType is not 1, 2 or 3, methodString
     * stays empty and the URL ends in "method=".
     */
    void loadRank() {
        String methodString = "";
        if (queryType == 1) {
            methodString = "getComprehenRank";
        } else if (queryType == 2) {
            methodString = "getInternalCheckRank";
        } else if (queryType == 3){
            methodString = "getPostRank";
        }

        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl()
                        + "/padPm.do?method=" + methodString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing before adding replaces the previous check's rows instead of
                        // appending to them.
                        rankItems.clear();
                        rankItems.addAll(JsonUtils2.jsonToMapList(response));
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears the list on failure so no rows from a previous check stay on screen. The
                // toast is shown only while the fragment is attached.
                rankItems.clear();
                adapter.notifyDataSetChanged();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                // Sends the id of the check currently selected in the spinner.
                params.put("checkNameId", checkNameId);
                return params;
            }


        };


        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_pm2_info_bigcheck, container, false);
    }

    /**
     * Caches a row's two TextViews in the view's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private class RankViewHolder {
        TextView titleView;
        TextView subTitleView;
    }

    /**
     * Reads the list given to its constructor; here that is rankItems itself. It also reads the
     * fragment's queryType when building each row.
     */
    private class RankAdapter extends BaseAdapter {
        private Context context;
        private List items;

        public RankAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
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
            // Unchecked cast: each element is one map from JsonUtils2.jsonToMapList.
            Map<String, Object> fieldMap = (Map<String, Object>) getItem(i);

            RankViewHolder holder;
            if (view == null) {
                view = View.inflate(context, R.layout.z_base_item, null);
                holder = new RankViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.subTitleView = (TextView) view.findViewById(R.id.subTitle);
                view.setTag(holder);
            } else {
                holder = (RankViewHolder) view.getTag();
            }

            // All three layouts start with the same two lines: region and progress, then manager
            // and deputy. Score and money fields go through JsonUtils2.formatFloat, and text
            // fields are appended raw. For any other queryType the subtitle stays empty.
            StringBuilder builder = new StringBuilder();
            // Comprehensive layout: a total-score line, one line of seven category scores, then
            // five money amounts ending with the total penalty.
            if (queryType == 1) {
                builder.append("区域公司:").append(fieldMap.get("orgName")).append("    ");
                builder.append("形象进度:").append(fieldMap.get("constructionStage")).append("\n");
                builder.append("项目经理:").append(fieldMap.get("projectManager")).append("    ");
                builder.append("项目副经理:").append(fieldMap.get("projectDeputyManager")).append("\n");
                builder.append("总得分:").append(JsonUtils2.formatFloat(fieldMap.get("totalScore"))).append("\n");
                builder.append("项目组织架构:").append(JsonUtils2.formatFloat(fieldMap.get("orgScore"))).append("    ");
                builder.append("综合管理:").append(JsonUtils2.formatFloat(fieldMap.get("comprehenScore"))).append("    ");
                builder.append("技术管理:").append(JsonUtils2.formatFloat(fieldMap.get("technicalScore"))).append("    ");
                builder.append("质量管理:").append(JsonUtils2.formatFloat(fieldMap.get("qualityScore"))).append("    ");
                builder.append("安全管理:").append(JsonUtils2.formatFloat(fieldMap.get("safeScore"))).append("    ");
                builder.append("文明施工:").append(JsonUtils2.formatFloat(fieldMap.get("civilScore"))).append("    ");
                builder.append("劳务管理:").append(JsonUtils2.formatFloat(fieldMap.get("laborScore"))).append("\n");
                builder.append("奖励(元):").append(JsonUtils2.formatFloat(fieldMap.get("awards"))).append("    ");
                builder.append("罚款(元):").append(JsonUtils2.formatFloat(fieldMap.get("punishment"))).append("    ");
                builder.append("押金  (元):").append(JsonUtils2.formatFloat(fieldMap.get("deposit"))).append("    ");
                builder.append("押金转罚款(元):").append(JsonUtils2.formatFloat(fieldMap.get("depositToPunishment"))).append("     ");
                builder.append("总罚款(元):").append(JsonUtils2.formatFloat(fieldMap.get("totalPunishment")));
            } else if (queryType == 2) {
                builder.append("区域公司:").append(fieldMap.get("orgName")).append("    ");
                builder.append("形象进度:").append(fieldMap.get("constructionStage")).append("\n");
                builder.append("项目经理:").append(fieldMap.get("projectManager")).append("    ");
                builder.append("项目副经理:").append(fieldMap.get("projectDeputyManager")).append("\n");
                builder.append("总得分:").append(JsonUtils2.formatFloat(fieldMap.get("totalScore"))).append("\n");
                builder.append("责任分工:").append(JsonUtils2.formatFloat(fieldMap.get("responsibilityScore"))).append("    ");
                builder.append("资料目录:").append(JsonUtils2.formatFloat(fieldMap.get("dataDirectoryScore"))).append("    ");
                builder.append("资料台账建立:").append(JsonUtils2.formatFloat(fieldMap.get("dataMarkScore"))).append("    ");
                builder.append("前期手续:").append(JsonUtils2.formatFloat(fieldMap.get("earlyFormalitiesScore"))).append("   ");
                builder.append("人证岗统一:").append(JsonUtils2.formatFloat(fieldMap.get("postInfoScore"))).append("    ");
                builder.append("质量行为:").append(JsonUtils2.formatFloat(fieldMap.get("qualityScore"))).append("    ");
                builder.append("劳务及专业分包:").append(JsonUtils2.formatFloat(fieldMap.get("laborScore"))).append("    ");
                builder.append("材料、机械设备购销及租赁:").append(JsonUtils2.formatFloat(fieldMap.get("mechanicScore"))).append("    ");
                builder.append("强制性标准执行情况:").append(JsonUtils2.formatFloat(fieldMap.get("standardScore"))).append("    ");
                builder.append("安全管理资料及实体:").append(JsonUtils2.formatFloat(fieldMap.get("safeScore")));
            } else if (queryType == 3) {
                builder.append("区域公司:").append(fieldMap.get("orgName")).append("    ");
                builder.append("形象进度:").append(fieldMap.get("constructionStage")).append("\n");
                builder.append("项目经理:").append(fieldMap.get("projectManager")).append("    ");
                builder.append("项目副经理:").append(fieldMap.get("projectDeputyManager")).append("\n");
                builder.append("项目副经理:").append(JsonUtils2.formatFloat(fieldMap.get("projectDeputyManagerScore"))).append("    ");
                builder.append("技术负责人:").append(JsonUtils2.formatFloat(fieldMap.get("technicalManagerScore"))).append("    ");
                builder.append("施工负责人:").append(JsonUtils2.formatFloat(fieldMap.get("constructionManagerScore"))).append("    ");
                builder.append("质量员(主体):").append(JsonUtils2.formatFloat(fieldMap.get("qualityBodyScore"))).append("   ");
                builder.append("质量员(装饰):").append(JsonUtils2.formatFloat(fieldMap.get("qualityDecorationScore"))).append("    ");
                builder.append("实测负责人:").append(JsonUtils2.formatFloat(fieldMap.get("measureManagerScore"))).append("    ");
                builder.append("安全 负责人:").append(JsonUtils2.formatFloat(fieldMap.get("safeManagerScore"))).append("    ");
                builder.append("机械员:").append(JsonUtils2.formatFloat(fieldMap.get("mechanicScore"))).append("    ");
                builder.append("资料员:").append(JsonUtils2.formatFloat(fieldMap.get("dataScore"))).append("    ");
                builder.append("劳务专管:").append(JsonUtils2.formatFloat(fieldMap.get("laborScore"))).append("    ");
                builder.append("人事专员:").append(JsonUtils2.formatFloat(fieldMap.get("hrScore")));
            }



            // Numbered from 1, so position 0 shows "1、" followed by the project name.
            holder.titleView.setText((i+1)+"、"+fieldMap.get("projectName"));
            holder.subTitleView.setText(builder.toString());
            return view;
        }
    }
}
