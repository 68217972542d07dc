package com.zt.pm2.dangerDivision;

import android.content.Intent;
import android.os.Bundle;

import com.evtatro.data.ValueMapHolder;
import com.zt.base.BaseActivity;
import com.zt.pm2.branchPredictionrisk.SelectPicActivity;
import com.zt.pm2.drawingreview.PhotoPreviewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds one photo to a dangerous sub-project record: photoType "1" the disclosure photo, "2" the
 * sign-in sheet, "3" the expert review. The photo is taken or picked, then previewed and uploaded;
 * after the upload the user goes back to a fresh list, since the open detail shows the old record.
 */
public class SinglePicAddActivity extends BaseActivity {
	static final int REQUEST_PICK_PHOTO = 0;
	static final int REQUEST_UPLOAD_PHOTO = 1;

	private Map projectMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("拍照");
		projectMap = ((ValueMapHolder) getIntent().getExtras().get("map")).getValues();
		startActivityForResult(new Intent(this, SelectPicActivity.class), REQUEST_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			finish();
		} else if (requestCode == REQUEST_PICK_PHOTO) {
			Map<String, Object> form = new HashMap<String, Object>();
			form.put("id", "" + projectMap.get("id"));
			form.put("projectId", "" + projectMap.get("projectId"));
			form.put("photoType", getIntent().getStringExtra("photoType"));
			ValueMapHolder valueMapHolder = new ValueMapHolder();
			valueMapHolder.setValues(form);
			Intent intent = new Intent(this, PhotoPreviewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", valueMapHolder);
			intent.putExtras(bundle);
			intent.putExtra("mCurrentPhotoPath", data.getStringExtra(SelectPicActivity.EXTRA_PHOTO_PATH));
			intent.putExtra("url", "/padPm.do?method=saveDangerPartialPhoto");
			startActivityForResult(intent, REQUEST_UPLOAD_PHOTO);
		} else {
			startActivity(new Intent(this, DangerDivisionBaseActivity.class));
			finish();
			DangerDetailActivity.current.finish();
		}
	}
}
