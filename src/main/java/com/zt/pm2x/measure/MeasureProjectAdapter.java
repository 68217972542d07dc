/*
 * Adapts a list of project maps to an Android list widget, showing each project's name as the
 * title and a subtitle built from its orgName, areaUnit and projectManager values. Row views are
 * recycled through a holder kept in each view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.zt.pm2x.measure;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.R;

import java.util.List;
import java.util.Map;

public class MeasureProjectAdapter extends BaseAdapter {
    /**
     * Kept by reference rather than copied; every element must be a Map, since getView casts it.
     */
    private List items;
    private Context context;

    public MeasureProjectAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MeasureItemViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached as the tag; otherwise the stored holder is reused.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_pm2x_measure_project, null);
            holder = new MeasureItemViewHolder();

            holder.titleView = (TextView) convertView
                    .findViewById(R.id.title);
            holder.subTitleView = (TextView) convertView
                    .findViewById(R.id.subTitle);
            convertView.setTag(holder);
        } else {
            holder = (MeasureItemViewHolder) convertView.getTag();
        }

        Map data = (Map) items.get(position);
        // Concatenating with an empty string shows a missing projectName as the text "null"
        // instead of failing.
        String title = data.get("projectName") + "";
        String subTitle = "区域:" + data.get("orgName") + "   分公司:" + data.get("areaUnit") + "   项目经理:" + data.get("projectManager");

        holder.titleView.setText(title);
        holder.subTitleView.setText(subTitle);
        return convertView;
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
        // Row ids are positions, so they do not stay with a project when the list changes.
        return position;
    }


    private class MeasureItemViewHolder {
        TextView titleView;
        TextView subTitleView;
    }
}
