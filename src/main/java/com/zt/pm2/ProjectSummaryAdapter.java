/*
 * Binds a list of project maps to a two-line row layout. The first line shows a 1-based number
 * with the project name, and the second the regional company and project manager. Rows reuse
 * recycled views through a holder stored in each view's tag.
 */
package com.zt.pm2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.R;

import java.util.List;
import java.util.Map;

public class ProjectSummaryAdapter extends BaseAdapter {
	
	private List items;
	private Context context;
	
	public ProjectSummaryAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return (Map<String,Object>)items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map item=(Map<String,Object>)getItem(position);
		ProjectSummaryHolder summaryHolder;
		// Inflate and look up the two text views only for a new row; recycled rows take them from
		// the tag.
		if(convertView==null){
			convertView = View.inflate(context,R.layout.z_base_item, null);
			summaryHolder=new ProjectSummaryHolder();
			summaryHolder.titleView=(TextView) convertView.findViewById(R.id.title);
			summaryHolder.subTitleView=(TextView) convertView.findViewById(R.id.subTitle);
			convertView.setTag(summaryHolder);
		}else{
			summaryHolder=(ProjectSummaryHolder) convertView.getTag();
		}
		// position + 1 is computed before concatenation, so the row at position 2 named "B" shows
		// "3、B".
		summaryHolder.titleView.setText(position+1+"、"+item.get("projectName"));
		summaryHolder.subTitleView.setText("区域公司:"+item.get("orgName")+"   项目经理:"+item.get("projectManager"));
		return convertView;
	}
	class ProjectSummaryHolder{
		TextView titleView;
		TextView subTitleView;
		
	}

}
