package com.zt.pm2x.completionUptoStandard;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

/**
 * 竣工达标 list of the X edition: pm2's query list (org, name and date filters, paging), whose rows open the
 * X edition's record detail.
 */
public class CompletionUptoStandardBaseActivity extends com.zt.pm2.completionUptoStandard.CompletionUptoStandardBaseActivity {

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Map<?, ?> data = (Map<?, ?>) getListAdapter().getItem(position);
		Intent intent = new Intent(this, CompletionRecordDetailActivity.class);
		intent.putExtra("id", "" + data.get("id"));
		intent.putExtra("areaUnit", "" + data.get("areaUnit"));
		startActivity(intent);
	}
}
