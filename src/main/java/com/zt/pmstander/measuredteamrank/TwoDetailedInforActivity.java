/*
 * Shows one team's detail record, built entirely from the launching Intent's string extras, as a
 * single numbered text block inside a ListView. onCreate inflates the layout and finds the list,
 * then init copies the extras into one map and wraps it in a one-element list. That list goes to
 * DetailAdapter, which formats the text whenever a row is drawn. A Volley queue is created in
 * init; its requests tagged with this activity are cancelled in onStop, and the queue is stopped
 * in onDestroy.
 */
package com.zt.pmstander.measuredteamrank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团队排名中台班组排名二级页面,用于显示详细信息
 */

public class TwoDetailedInforActivity extends BaseActivity {
    private ListView listView;
    private DetailAdapter adapter;
    private RequestQueue requestQueue;
    private LoadingDialog lifecycleHelper;
    /**
     * Backing data for the adapter; init adds exactly one map, so the list shows one row.
     */
    private List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();



    /**
     * Must run after listView has been assigned, because it ends by calling setAdapter on it.
     */
    void init() {
        requestQueue= Volley.newRequestQueue(this);
        lifecycleHelper = new LoadingDialog(this);
        Intent intent= getIntent();
        // getStringExtra returns null for a missing extra, and concatenation turns that into the
        // text null, giving the title null班组项目自测.
        setTitle(intent.getStringExtra("teamLeader") +"班组项目自测");
        // Keys here must match the ones getView reads, or that field prints as null.
        Map<String,Object> map=new HashMap<>();
        map.put("orgName",intent.getStringExtra("orgName"));
        map.put("projectName",intent.getStringExtra("projectName"));
        map.put("laborManageName",intent.getStringExtra("laborManageName"));
        map.put("checkItem",intent.getStringExtra("checkItem"));
        map.put("teamLeader",intent.getStringExtra("teamLeader"));
        map.put("identityNumber",intent.getStringExtra("identityNumber"));
        map.put("telphone",intent.getStringExtra("telphone"));
        map.put("dutyMan",intent.getStringExtra("dutyMan"));
        map.put("workScope",intent.getStringExtra("workScope"));
        map.put("actualScoreCompany",intent.getStringExtra("actualScoreCompany"));
        map.put("senseScoreCompany",intent.getStringExtra("senseScoreCompany"));
        map.put("countCompany",intent.getStringExtra("countCompany"));
        map.put("actualScoreProject",intent.getStringExtra("actualScoreProject"));
        map.put("senseScoreProject",intent.getStringExtra("senseScoreProject"));
        map.put("countProject",intent.getStringExtra("countProject"));
        lists.add(map);
        adapter=new DetailAdapter(lists,TwoDetailedInforActivity.this);
        listView.setAdapter(adapter);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_measuredteamrank_detail);
        listView=(ListView)findViewById(R.id.detaillist);
        // init is called last because it needs the ListView found just above.
        init();

    }

    private class DetailAdapter extends BaseAdapter {

        private List items;
        private Context context;

        public DetailAdapter(List items,Context context) {
            this.items = items;
            this.context=context;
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
            // The position serves as the id, since the rows have no key of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Map<String,Object> map =(Map<String,Object> ) items.get(position);
            ViewHolder holder = null;
            // A recycled row already holds its TextView in the tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.pmstander_measuredteamrank_detailitemgoin, null);
                holder=new ViewHolder();
                holder.tv_orgName = (TextView) convertView.findViewById(R.id.textViewSubListItem);
                convertView.setTag(holder);
            } else {
                holder= (ViewHolder) convertView.getTag();
            }
            // Builds the numbered lines from the map's project-level scores and counts. A key
            // whose extra was absent prints as null, because concatenation does not skip null
            // values.
            String text="1、\t区域公司:\t\t"+map.get("orgName")+"\n2、\t项目名称:\t\t"+map.get("projectName")+"\n3、\t班组名称:\t\t"+map.get("laborManageName")+"\n4、\t检查项目:\t\t"+map.get("checkItem")+"\n5、\t班组长:\t\t"+map.get("teamLeader")+"\n6、\t身份证号码:\t\t"+map.get("identityNumber")+"\n7、\t联系方式:\t\t"+map.get("telphone")+"\n8、\t现场负责:\t\t"+map.get("dutyMan")+"\n9、\t承包范围:\t\t"+map.get("workScope")+"\n10、\t项目自测实测平均分: "+map.get("actualScoreProject")+"\t(不含观感)\n11、\t项目自测综合平均分: "+map.get("senseScoreProject")+"\t(包含观感)\n12、\t项目自测次数:\t\t"+map.get("countProject");
            holder.tv_orgName.setText(text);
            return convertView;
        }
    }

    private class ViewHolder {
        TextView tv_orgName;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancel pending requests tagged with this activity
        requestQueue.cancelAll(this);
    }

    @Override
    public void onDestroy() {
        // Stopping the queue ends its dispatch threads; onStop has already cancelled this
        // activity's tagged requests.
        requestQueue.stop();
        super.onDestroy();
    }
}
