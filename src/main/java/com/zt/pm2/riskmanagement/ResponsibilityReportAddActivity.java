package com.zt.pm2.riskmanagement;

import android.content.Intent;
import android.os.Bundle;

import com.evtatro.data.ValueMapHolder;
import com.zt.base.BaseActivity;
import com.zt.pm2.branchPredictionrisk.SelectPicActivity;
import com.zt.pm2.drawingreview.PhotoPreviewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the responsibility report (追责报告) of a larger-hidden-danger check as a photo: taken or
 * picked, then previewed and uploaded. Rectification waits for it, so after the upload the user
 * goes back to a fresh list.
 */
public class ResponsibilityReportAddActivity extends BaseActivity {
	static final int REQUEST_PICK_PHOTO = 0;
	static final int REQUEST_UPLOAD_PHOTO = 1;

	private Map riskMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("上传追责报告");
		riskMap = ((ValueMapHolder) getIntent().getExtras().get("map")).getValues();
		startActivityForResult(new Intent(this, SelectPicActivity.class), REQUEST_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			finish();
		} else if (requestCode == REQUEST_PICK_PHOTO) {
			Map<String, Object> form = new HashMap<String, Object>();
			form.put("id", "" + riskMap.get("id"));
			form.put("inFlg", getIntent().getStringExtra("inFlg"));
			ValueMapHolder valueMapHolder = new ValueMapHolder();
			valueMapHolder.setValues(form);
			Intent intent = new Intent(this, PhotoPreviewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", valueMapHolder);
			intent.putExtras(bundle);
			intent.putExtra("mCurrentPhotoPath", data.getStringExtra(SelectPicActivity.EXTRA_PHOTO_PATH));
			intent.putExtra("url", "/padPm.do?method=saveResponsibilityReport");
			startActivityForResult(intent, REQUEST_UPLOAD_PHOTO);
		} else {
			startActivity(new Intent(this, RiskManagementBaseActivity.class));
			finish();
			ProblemDetailActivity.instance.finish();
			RiskDetailActivity.instance.finish();
		}
	}
}
