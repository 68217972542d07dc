package com.zt.pm2.dangerDivision;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evtatro.data.ValueMapHolder;
import com.zt.pm2.dangerpartial.ProjectActivity;

import java.util.Map;

/**
 * Entry screen of the dangerous sub-projects (危险分部): the org-filtered, paged list of
 * dangerpartial.ProjectActivity, whose rows open the disclosure and check details.
 */
public class DangerDivisionBaseActivity extends ProjectActivity {

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Map row = (Map) getListAdapter().getItem(position);
		Intent intent = new Intent(this, DangerDetailActivity.class);
		ValueMapHolder valueMapHolder = new ValueMapHolder();
		valueMapHolder.setValues(row);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", valueMapHolder);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
