/*
 * Shows one disclosure record as read-only text and images. init unpacks the Map passed in the
 * launching intent under the key map and sets the title from projectName. fillViews then writes
 * three labelled text blocks and points two network images at attachment files on the server.
 * ProjectActivity builds that map from the clicked list row and wraps it in a ValueMapHolder.
 */
package com.zt.pm2.disclosure;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.util.Map;

public class DetailActivity extends BaseActivity {
	TextView planDateView;
	TextView disclosureView;
	TextView evaluationView;
	NetworkImageView docImageView;
	NetworkImageView signImageView;
	Map data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_disclosure_detail);
		// init runs after setContentView because findViewById finds nothing before a layout is
		// set.
		init();
	}

	void init() {
		// If the intent carries no extras, getExtras returns null and this line throws.
		ValueMapHolder holder = (ValueMapHolder) getIntent().getExtras().get(
				"map");
		data = holder.getValues();
		setTitle(data.get("projectName") + "");
		planDateView = (TextView) findViewById(R.id.text1);
		disclosureView = (TextView) findViewById(R.id.text2);
		evaluationView = (TextView) findViewById(R.id.text3);
		docImageView = (NetworkImageView) findViewById(R.id.text4);
		signImageView = (NetworkImageView) findViewById(R.id.text5);

		fillViews();
	}

	void fillViews() {

		planDateView.setText("计划交底日期:" + data.get("projectManagePlanDate"));
		// Each value is joined with +, so an absent key shows as null instead of failing.
		disclosureView.setText("交底日期:" + data.get("projectManageActualDate")
				+ "\n交底人:" + data.get("pmDisclosureMan") + "\n集团工程管理工具书:"
				+ data.get("pmReferenceBook") + "\n作业指导书:"
				+ data.get("guideBook") + "\n推荐做法:"
				+ data.get("recommendWork") + "\n项目管理标准化文件、案例:"
				+ data.get("pmStandarDoc") + "\n工程管理类文件:"
				+ data.get("pmDoc") + "\n工程检查表单:" + data.get("pmCheckTable")
				+ "\n其他:" + data.get("otherBook"));
		evaluationView.setText("会议室电脑、投影准备:"
				+ data.get("computerPrepared") + "\n学习态度:"
				+ data.get("learnAttitude") + "\n互动性:"
				+ data.get("interactive") + "\n被交底人员:"
				+ data.get("beDisclosedMan") + "\n交底会综合评价:"
				+ data.get("evaluation"));

		String host = AppConfig.getBaseUrl();
		// Each image URL is the configured base URL plus /attachment/PMDisclosure/ plus a stored
		// file name. Both loads go through the one shared Volley image loader.
		String url = host + "/attachment/PMDisclosure/"
				+ data.get("disclosureImgName");
		docImageView.setImageUrl(url, VolleyManager.getInstance(this)
				.getImageLoader());
		url = host + "/attachment/PMDisclosure/"
				+ data.get("disclosureSignImgName");

		signImageView.setImageUrl(url, VolleyManager.getInstance(this)
				.getImageLoader());
	}
}
