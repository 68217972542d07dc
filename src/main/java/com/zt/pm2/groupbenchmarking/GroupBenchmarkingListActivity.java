/*
 * Shows a paged list of group benchmarking evaluation records fetched from the server, filtered by
 * year, result, evaluation type and sub-organisation. onCreate runs setupContent, which takes
 * optional filter values from the intent. If a year is present it reloads the list directly;
 * otherwise it first fetches the year list, selects its first entry and then loads. The result and
 * evaluation-type popups are built synchronously, and the year popup is built once the year list
 * arrives. Every filter change calls reloadList, which empties the shared items list, resets the
 * start offset and requests again. loadBenchmarkingList appends each response to items, and a row
 * tap opens DetailActivity with that row's map.
 */
package com.zt.pm2.groupbenchmarking;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.R;
import com.zt.LoadingDialog;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupBenchmarkingListActivity extends PullToRefreshListActivity
{

    /**
     * Reads the activity's items list directly and uses the row position as its id.
     */
    private class ResultAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Map item = (Map)getItem(position);
            ViewHolder holder = null;
            // Recycled rows keep their ViewHolder in the view tag, so the findViewById lookups run
            // only when a row is first inflated.
            if (convertView == null)
            {
                convertView = View.inflate(GroupBenchmarkingListActivity.this, R.layout.z_base_item2, null);
                holder = new ViewHolder();
                holder.nameText = (TextView)convertView.findViewById(R.id.textViewMainListItem);
                holder.detailText = (TextView)convertView.findViewById(R.id.textViewSubListItem);
                holder.lightIcon = (ImageView)convertView.findViewById(R.id.light);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.nameText.setText(item.get("projectName") + "");

            String str = item.get("subItem") + "";

            String[] arr = str.split("!");
            for (int i = 0; i < arr.length; i++)
            {
                if (i % 2 == 1)
                {
                    String s = arr[i];
                }
                else
                {
                    String m = arr[i];
                }
            }
            // Builds three text lines from the row map. String concatenation renders a missing key
            // as the text null.
            String detail = "项目状态:" + item.get("resultStr") + "   验评方式:" + item.get("evalType") + "   区域公司:"
                    + item.get("orgName") + "\n分公司:" + item.get("subOrgName") + "   项目经理:" + item.get(
                    "projectManager") + "\n验评得分:" + item.get("groupScore") + "   验评日期:" + item.get("groupDate");
            holder.detailText.setText(detail);

            // A missing result key throws NullPointerException and a non-integer throws
            // NumberFormatException; neither is caught here.
            int value = Integer.parseInt(item.get("result").toString());
            // The codes match the vals array in initResultPopup (-1, 0, 1, 2). Any other code
            // leaves the icon untouched, so a recycled row keeps the previous row's light.
            switch (value)
            {
                case -1:
                    holder.lightIcon.setImageResource(R.drawable.icon_light_gray);
                    break;
                case 0:
                    holder.lightIcon.setImageResource(R.drawable.icon_light_red);
                    break;
                case 1:
                    holder.lightIcon.setImageResource(R.drawable.icon_light_green);
                    break;
                case 2:
                    holder.lightIcon.setImageResource(R.drawable.icon_light_green_error);
                    break;
                default:
                    break;
            }
            return convertView;
        }
    }

    private class ViewHolder
    {
        TextView nameText;

        TextView detailText;

        ImageView lightIcon;
    }

    /**
     * The filter fields are sent verbatim in every list request. An empty string is sent as an
     * empty parameter, not omitted.
     */
    private String year = ""; // 年份

    private String result = ""; //项目评验结果

    private LoadingDialog progressDialog;

    private String evalType = ""; //验评方式

    private String subOrgId = ""; //分公司ID

    private TextView yearText, resultText, evalTypeText;

    private ResultAdapter adapter;

    /**
     * Raw list of row maps shared by the adapter, loadBenchmarkingList (which appends), reloadList
     * (which clears) and onListItemClick (which indexes by position).
     */
    private List items = new ArrayList();

    /**
     * Each popup stays null until it is built. yearPopup is built only after a successful
     * year-list response, which is why the click handlers check for null.
     */
    private PopupWindow yearPopup, resultPopup, // 结果
            evalTypePopup; //验评方式

    /**
     * Posts for the available years and expects a list of maps with a "year" key. The first entry
     * becomes the selected year, and the first list load starts before the popup exists. An empty
     * list makes yearArr[0] throw. The error listener is null, so a failed request leaves
     * yearPopup null and the year label inert.
     */
    private void loadYearList()
    {
        final LoginTimeoutStringRequest stringReq = new LoginTimeoutStringRequest(Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getYearList", new Response.Listener<String>() {

            @Override
            public void onResponse(String response)
            {
                List list = JsonUtils2.jsonToMapList(response);
                int yearCount = list.size();
                final String[] yearArr = new String[yearCount];
                for (int i = 0; i < yearCount; i++)
                {
                    Map map = (Map)list.get(i);
                    yearArr[i] = map.get("year").toString();
                }
                year = yearArr[0];
                yearText.setText(yearArr[0]);
                loadBenchmarkingList();
                ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(GroupBenchmarkingListActivity.this,
                        android.R.layout.simple_list_item_1, yearArr);
                View view = View.inflate(GroupBenchmarkingListActivity.this, R.layout.listview_pop, null);
                ListView lv = (ListView)view.findViewById(R.id.lv_pop);
                lv.setAdapter(yearAdapter);
                lv.setFocusable(true);
                // Taps on the popup's root view outside the list dismiss it.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        yearPopup.dismiss();
                    }
                });

                lv.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        yearText.setText(yearArr[position]);
                        year = yearArr[position];
                        yearPopup.dismiss();
                        reloadList(); //重新加载考评信息列表
                    }
                });

                // A full-screen, focusable popup with a translucent background drawable, so
                // outside taps and back dismiss it.
                yearPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                yearPopup.setAnimationStyle(R.style.popupAnimal);
                yearPopup.setFocusable(true);
                yearPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Only the sort order and start year are sent; the server decides the years
                // returned and their order.
                Map<String, String> params = new HashMap<String, String>();
                params.put("sort", "desc");
                params.put("startYear", "2016");
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(stringReq);
    }

    /**
     * The order matters. Items are cleared and the adapter notified before start is reset to 0, so
     * the new request asks for the first page and its rows are not appended after stale ones. The
     * adapter must already exist.
     */
    private void reloadList() // 加载集团标杨验评列表
    {
        items.clear();
        adapter.notifyDataSetChanged();
        setStart(0);
        loadBenchmarkingList();
    }

    void initResultPopup()
    {

        // arr holds the labels and vals the codes sent to the server, matched by index. For
        // example, position 3 sets result to "-1", the same code getView draws as a gray light;
        // position 0 sends an empty result.
        final String[] arr = {"不限", "通过验评", "未通过验评", "未验评", "标杆召回"};
        final String[] vals = {"", "1", "0", "-1", "2"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.z_base_item3, R.id.fieldLabel, arr);
        View view = View.inflate(this, R.layout.listview_pop, null);
        ListView lv = (ListView)view.findViewById(R.id.lv_pop);
        lv.setAdapter(adapter);
        lv.setFocusable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                resultPopup.dismiss();
            }
        });
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                resultText.setText(arr[position]);
                resultPopup.dismiss();
                result = vals[position];
                reloadList(); //重新加载考评信息列表
            }
        });

        resultPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        resultPopup.setAnimationStyle(R.style.popupAnimal);
        resultPopup.setFocusable(true);
        resultPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
    }

    /**
     * progressDialog must be created before any load, because loadBenchmarkingList calls show().
     * The adapter must be set before reloadList, which calls notifyDataSetChanged.
     */
    void setupContent()
    {

        setTitle("集团标杆验评");

        progressDialog = new LoadingDialog(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // The filters arrive as a ValueMapHolder under "map", the same key onListItemClick
            // uses. Missing values become empty strings.
            if (bundle.get("map") != null)
            {
                ValueMapHolder valueMapHolder = (ValueMapHolder)bundle.get("map");
                Map map = valueMapHolder.getValues();

                year = map.get("year") == null ? "" : map.get("year").toString();
                result = map.get("result") == null ? "" : map.get("result").toString();
                evalType = map.get("evalType") == null ? "" : map.get("evalType").toString();
                subOrgId = map.get("subOrgId") == null ? "" : map.get("subOrgId").toString();
            }
        }

        yearText = (TextView)findViewById(R.id.tv_year);
        resultText = (TextView)findViewById(R.id.tv_result);
        evalTypeText = (TextView)findViewById(R.id.tv_evalType);

        adapter = new ResultAdapter();
        setListAdapter(adapter);
        // A year from the intent skips loadYearList entirely, so yearPopup stays null and tapping
        // the year label does nothing.
        if (!TextUtils.isEmpty(year)) //已有年份-结果
        {
            yearText.setText(year);
            reloadList(); //重新加载考评信息列表
        }
        else
        {
            loadYearList();//开始加载
        }
        getListView().setOnScrollListener(this);

        // Each size change issues another request with the current filters and start, and its rows
        // are appended to items.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h)
            {
                loadBenchmarkingList();
            }
        });

    }

    /**
     * Volley calls getParams when it builds the request body, so the filters and the start/limit
     * values are read at that moment. A successful response is appended rather than replacing the
     * list. An error only dismisses the dialog.
     */
    void loadBenchmarkingList()
    {
        progressDialog.show();
        final LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getBenchmarkingGroupList",//String url,
                new Response.Listener<String>() { //Response.Listener<T> listener,
                    @Override
                    public void onResponse(String response)
                    {//显示响应结果

                        List newItems = JsonUtils2.jsonToMapList(response);
                        // Because results are appended, two loads without a reloadList in between
                        // add the same page twice.
                        items.addAll(newItems);
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressDialog.dismiss();
            }
        })

        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("year", year);
                params.put("result", result);
                params.put("evalType", evalType);
                params.put("subOrgId", subOrgId);
                params.put("start", getStart() + "");
                params.put("limit", getLimit() + "");
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_groupbench_list);

        // setupContent must run first, because it creates progressDialog and the adapter that the
        // popups' reloadList relies on.
        setupContent();
        initResultPopup();
        initEvalTypePopup();
    }

    /**
     * Does nothing until the popup exists.
     */
    public void onEvalTypeClick(View view)
    {
        if (evalTypePopup == null)
        {
            return;
        }
        evalTypePopup.showAsDropDown(view);

    }

    @Override
    // 到详细列表
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // The whole row map is forwarded to DetailActivity under the "map" key.
        Map map = (Map)items.get(position);
        Intent i = new Intent(GroupBenchmarkingListActivity.this, DetailActivity.class);
        ValueMapHolder valueMapHolder = new ValueMapHolder();
        valueMapHolder.setValues(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", valueMapHolder);
        i.putExtras(bundle);
        startActivity(i);

    }

    /**
     * Does nothing until the popup exists.
     */
    public void onResultClick(View view)
    {
        if (resultPopup == null)
        {
            return;
        }
        resultPopup.showAsDropDown(view);
    }

    /**
     * Does nothing while yearPopup is null, that is, before the year list loads or when the year
     * came from the intent.
     */
    public void onYearTextClick(View view)
    {
        if (yearPopup == null)
        {
            return;
        }
        yearPopup.showAsDropDown(view);
    }

    /**
     * There is no separate code array here. The label itself is sent as evalType, except position
     * 0, which sends an empty string; the trailing comma still leaves three entries.
     */
    void initEvalTypePopup()
    {
        final String[] arr = {"不限", "现场验评", "视频验评",};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.z_base_item3, R.id.fieldLabel, arr);
        View view = View.inflate(this, R.layout.listview_pop, null);
        ListView lv = (ListView)view.findViewById(R.id.lv_pop);
        lv.setAdapter(adapter);
        lv.setFocusable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                evalTypePopup.dismiss();
            }
        });

        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                evalTypeText.setText(arr[position]);
                evalTypePopup.dismiss();
                if (position == 0)
                {
                    evalType = "";
                }
                else
                {
                    evalType = arr[position];
                }
                reloadList(); //重新加载考评信息列表
            }
        });

        evalTypePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        evalTypePopup.setAnimationStyle(R.style.popupAnimal);
        evalTypePopup.setFocusable(true);
        evalTypePopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
    }
}
