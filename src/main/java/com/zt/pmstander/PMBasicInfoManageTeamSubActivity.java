/*
 * Shows every field of one management team member as title and value rows. init unwraps the map
 * passed as the map extra in a ValueMapHolder and builds a fixed sequence of rows from it with
 * buildRows. It then titles the screen with the project name and binds the rows to the adapter.
 * createRow rewrites the values "true" and "false" to the Chinese yes and no as each row is made.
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

/**
 * 管理团队人员详细信息
 */
public class PMBasicInfoManageTeamSubActivity extends BaseActivity {

	private String projectName = "";
	private MemberDetailAdapter rowAdapter;

	private List rows = new ArrayList();
	private ListView listView;
	private Map memberDetail;

	void init() {
		ValueMapHolder mapHolder = (ValueMapHolder) this.getIntent().getSerializableExtra("map");
		// Every key that buildRows and init read must be present with a non-null value, because
		// each one is dereferenced with toString.
		memberDetail = (Map) mapHolder.getValues();
		buildRows();

		projectName = memberDetail.get("projectName").toString();

		this.setTitle(projectName + ""); 
		listView = (ListView) this.findViewById(R.id.mlist);

		rowAdapter = new MemberDetailAdapter(this, rows);
		listView.setAdapter(rowAdapter);
	}

	void buildRows() { 
		// Rows appear in the order of these calls; the keys match those set in the management team
		// list's load.
		rows.add(createRow("姓名", memberDetail.get("name").toString()));
		rows.add(createRow("所属项目", memberDetail.get("projectName").toString()));
		rows.add(createRow("身份证号", memberDetail.get("identityNumber").toString()));
		rows.add(createRow("岗位名称", memberDetail.get("job").toString()));
		rows.add(createRow("联系方式", memberDetail.get("telphone").toString()));
		rows.add(createRow("籍贯", memberDetail.get("nativePlace").toString()));
		
		
		rows.add(createRow("性别", memberDetail.get("sex").toString()));
		rows.add(createRow("学历", memberDetail.get("education").toString()));
		rows.add(createRow("聘用关系", memberDetail.get("hireType").toString()));
		rows.add(createRow("状态", memberDetail.get("status").toString()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout must contain the list view that init looks up.
		setContentView(R.layout.pmstander_basicinfo_project_activity);
		// 设置顶部进度条关闭
		setProgressBarIndeterminateVisibility(false);
		init();
	}

	public class MemberDetailAdapter extends BaseAdapter {

		private Context context;
		private List rows;

		public MemberDetailAdapter(Context context) {
			this.context = context;

		}

		public MemberDetailAdapter(Context context, List rows) {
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
			// Rebuilds the row on each call from the title and content entries that createRow
			// stored.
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

		// Only exact matches change: "false" becomes 否 and "true" becomes 是, while "FALSE" or any
		// other text is kept as given.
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
