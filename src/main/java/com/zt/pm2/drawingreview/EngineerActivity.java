/*
 * Shows the chief engineer's approval for one drawing review as three labelled lines: the result,
 * the engineer and the date. All three are read from the map passed in the intent under the key
 * map.
 */
package com.zt.pm2.drawingreview;

import android.os.Bundle;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.ValueMapHolder;

import java.util.Map;

public class EngineerActivity extends BaseActivity {

	private TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_textview);
		init();
	}

	private void init() {
		resultView = (TextView) findViewById(R.id.text);
		ValueMapHolder holder = (ValueMapHolder) getIntent().getExtras().get(
				"map");
		Map map = holder.getValues();
		resultView.setText("审批结果:" + map.get("engineerResult") + "\n总工程师:"
				+ map.get("engineer") + "\n审批日期:" + map.get("engineerDate"));
	}
}
