/*
 * Lets the user edit four evaluation fields for one plan detail measure and saves them. onCreate
 * fills the fields from a map carried in a ValueMapHolder extra. The save menu item writes the
 * values through MeasureDao and returns them to the caller in the result Intent. The DAO opened in
 * onCreate is closed in onDestroy.
 */
package com.zt.pm2.measure;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.ValueMapHolder;

import java.util.Map;

public class EvalActivity extends BaseActivity {
	private EditText remarkInput;
	private EditText repairPointInput;
	private EditText repairAreaInput;
	private EditText repairCoeffInput;
	
	String planDetailMeasureId;
	MeasureDao saver;
	
	/**
	 * Raw map from the holder; when it is null or empty the fields keep their layout defaults.
	 */
	Map savedValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_measure_eval);
		setTitle("总体评价");
		saver=new MeasureDao(this);
		planDetailMeasureId=getIntent().getStringExtra("planDetailMeasureId");
		// The "remark" extra must be a ValueMapHolder, or the cast fails.
		ValueMapHolder holder=(ValueMapHolder)getIntent().getExtras().get("remark");
		this.savedValues=holder.getValues();
		
		remarkInput = (EditText) findViewById(R.id.remark);
		repairPointInput = (EditText) findViewById(R.id.repairPoint);
		repairAreaInput = (EditText) findViewById(R.id.repairArea);
		repairCoeffInput = (EditText) findViewById(R.id.repairCoeff);
		if(savedValues!=null&&!savedValues.isEmpty()){
			// String concatenation turns a missing key's null into the text "null".
			remarkInput.setText(""+savedValues.get("remark"));
			repairPointInput.setText(""+savedValues.get("repairPoint"));
			repairAreaInput.setText(""+savedValues.get("repairArea"));
			repairCoeffInput.setText(""+savedValues.get("repairCoeff"));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);
		return super.onCreateOptionsMenu(menu);
	}

	void saveEvaluation() {
		ContentValues values = new ContentValues();
		values.put("remark", remarkInput.getText() + "");
		values.put("repairPoint", repairPointInput.getText() + "");
		values.put("repairArea", repairAreaInput.getText() + "");
		values.put("repairCoeff", repairCoeffInput.getText() + "");
		values.put("planDetailMeasureId", planDetailMeasureId);
		// The old remark for this id is deleted before the new row is inserted, so saving again
		// replaces it instead of adding another.
		saver.deleteRemark(new String[]{planDetailMeasureId});
		saver.insertRemark( values);
		
		Intent data = new Intent();
		// The result carries the same four texts as the stored row, but not the id, which the
		// caller already holds.
		data.putExtra("remark", remarkInput.getText() + "");
		data.putExtra("repairPoint", repairPointInput.getText() + "");
		data.putExtra("repairArea", repairAreaInput.getText() + "");
		data.putExtra("repairCoeff", repairCoeffInput.getText() + "");
		// 设置结果，并进行传送
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy() because it was opened in onCreate for this activity's
		// whole lifetime.
		saver.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_save) {
			saveEvaluation();
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}

}
