/*
 * Shows every field of one labor team as title and value rows. init takes the map passed as the
 * map extra inside a ValueMapHolder and turns it into a fixed sequence of rows with buildRows. It
 * then titles the screen with the project name and binds the rows to the adapter. createRow
 * rewrites the values "true" and "false" to the Chinese yes and no before storing each row.
 */
package com.zt.pmstander;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PMBasicInfoLaborManageSubActivity extends BaseActivity {

	private String projectName = "";
	private TeamDetailAdapter rowAdapter;

	private List rows = new ArrayList();
	private ListView listView;
	private Map teamDetail;

	void init() {
		ValueMapHolder mapHolder = (ValueMapHolder) this.getIntent().getSerializableExtra("map");
		// Every key read below must be present with a non-null value, because each one is
		// dereferenced with toString.
		teamDetail = (Map) mapHolder.getValues();
		buildRows();

		projectName = teamDetail.get("projectName").toString();

		this.setTitle(projectName + "");
		listView = (ListView) this.findViewById(R.id.mlist);

		rowAdapter = new TeamDetailAdapter(this, rows);
		listView.setAdapter(rowAdapter);
	}

	void buildRows() {
		// The order of these calls is the order of the rows on screen; each row is a title and
		// content map built by createRow.
		rows.add(createRow("班组名称", teamDetail.get("teamName").toString()));
		rows.add(createRow("所属项目", teamDetail.get("projectName").toString()));
		rows.add(createRow("班组长", teamDetail.get("teamLeader").toString()));
		rows.add(createRow("身份证号", teamDetail.get("identityNumber").toString()));
		rows.add(createRow("联系方式", teamDetail.get("telphone").toString()));
		rows.add(createRow("籍贯", teamDetail.get("nativePlace").toString()));
		
		rows.add(createRow("班组人数", teamDetail.get("teamNum").toString()));
		rows.add(createRow("现场负责人", teamDetail.get("dutyMan").toString()));
		rows.add(createRow("承包范围", teamDetail.get("workScope").toString()));
		rows.add(createRow("履约情况", teamDetail.get("contractExecute").toString()));
		rows.add(createRow("班组评价", teamDetail.get("teamEvaluate").toString()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout must hold the list view that init looks up by id.
		setContentView(R.layout.pmstander_basicinfo_project_activity);
		// 设置顶部进度条关闭
		setProgressBarIndeterminateVisibility(false);
		init();
	}

	public class TeamDetailAdapter extends BaseAdapter {

		private Context context;
		private List rows;

		public TeamDetailAdapter(Context context) {
			this.context = context;

		}

		public TeamDetailAdapter(Context context, List rows) {
			this.context = context;
			this.rows = rows;
		}

		public void addItem(String item) {
			this.rows.add(item);

		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is rebuilt on every call from the title and content entries of the map at
			// this position.
			convertView = View.inflate(context, R.layout.pmstander_basicinfo_item, null);

			TextView titleView = (TextView) convertView.findViewById(R.id.title);
			TextView contentView = (TextView) convertView.findViewById(R.id.content);

			Map map = (Map) rows.get(position);

			titleView.setText(map.get("title").toString());
			contentView.setText(map.get("content").toString());
			return convertView;
		}

	}

	Map createRow(String title, String content) {

		// Only exact matches are rewritten: "true" becomes 是 and "false" becomes 否, while "True"
		// or any other value passes through unchanged.
		if (content.equals("false")) {
			content = "否";
		} else if (content.equals("true")) {
			content = "是";
		}

		Map row = new HashMap();
		row.put("title", title);
		row.put("content", content);
		return row;
	}

}
