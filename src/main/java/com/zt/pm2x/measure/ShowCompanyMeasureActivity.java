/*
 * Lists the company measurement results of one project. onCreate registers with EventBus and asks
 * AreaMeasureLoader to load by projectId. The result arrives as an AreaMeasureEvent, whose items
 * are appended to measureItems and shown through a new CompanyMeasureAdapter. Tapping a row opens
 * CompanyMeasureDetailActivity with that row's id as parentId. The EventBus registration in
 * onCreate is paired with the unregister in onDestroy.
 */
package com.zt.pm2x.measure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 公司项目观感实测
 */
public class ShowCompanyMeasureActivity extends BaseListActivity{
    //实测项目
    private List measureItems = new ArrayList();
    private String projectId;
    AreaMeasureLoader loader;
    @Subscribe
    public void onMeasureEvent(AreaMeasureLoader.AreaMeasureEvent event){
        measureItems.addAll(event.items);
        // A new adapter is set on every event. It reads measureItems directly, so it always shows
        // the whole list.
        setListAdapter(new CompanyMeasureAdapter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListView().setDivider(getResources().getDrawable(R.color.graybac));
        // A 10 dp gap between rows, converted to pixels. The cast to int drops the fraction.
        getListView().setDividerHeight((int)JsonUtils2.dpToPx(10,this));
        loader = new AreaMeasureLoader(this);
        projectId = getIntent().getStringExtra("projectId");
        // Subscribed from here until onDestroy, so the result is delivered even while stopped.
        EventBus.getDefault().register(this);
        loader.loadAreaMeasure(projectId);
    }

    private class CompanyMeasureAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return measureItems.size();
        }

        @Override
        public Object getItem(int position) {
            return measureItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            TextView label;
            if (view == null) {
                view = View.inflate(ShowCompanyMeasureActivity.this, R.layout.item_pm2x_company_measure, null);
                label = (TextView) view.findViewById(R.id.textView);
                view.setTag(label);
            } else {
                label = (TextView) view.getTag();
            }

            Map map = (Map) getItem(position);
            // Each score goes through formatFloat. Raw values that are missing appear as "null".
            label.setText("项目名称：" + map.get("projectName") +
                    "\n实测类别：" + map.get("checkName") +
                    "\n实测得分：" + JsonUtils2.formatFloat(map.get("measureScore")) +
                    "\n观感得分：" + JsonUtils2.formatFloat(map.get("senseScore")) +
                    "\n综合得分：" + JsonUtils2.formatFloat(map.get("totalScore")) +
                    "\n混凝土得分率：" + JsonUtils2.formatFloat(map.get("concretePercent")) +
                    "\n砌体得分率：" + JsonUtils2.formatFloat(map.get("masonryPercent")) +
                    "\n抹灰得分率：" + JsonUtils2.formatFloat(map.get("plasterPercent"))+ ""
            );
            return view;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View view, int position, long id) {
        super.onListItemClick(l, view, position, id);
        Map map = (Map) measureItems.get(position);
        Intent intent = new Intent(this, CompanyMeasureDetailActivity.class);
        // The row's own id becomes the detail screen's parentId. Both values are strings built by
        // concatenation.
        intent.putExtra("parentId", map.get("id")+"");
        intent.putExtra("projectId", map.get("projectId")+"");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
