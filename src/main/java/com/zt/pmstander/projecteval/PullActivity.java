package com.zt.pmstander.projecteval;

import android.os.Bundle;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.BaseActivity;

/**
 * One pull (拉闸) or close (合闸) record of a project's evaluations, as the evaluation list hands it
 * over in its extras.
 */
public class PullActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projecteval_pull_activity);
		setTitle(getIntent().getStringExtra("projectName"));
		((TextView) findViewById(R.id.evalName)).setText(getIntent().getStringExtra("evalName"));
		((TextView) findViewById(R.id.evalDate)).setText(getIntent().getStringExtra("evalDate"));
		((TextView) findViewById(R.id.remarks)).setText(getIntent().getStringExtra("remarks"));
	}
}
