/*
 * Collects supplier search conditions from a form and returns them to the calling activity. The
 * intent that launched the screen gets one extra per field and is sent back with RESULT_OK, so the
 * caller receives its own extras plus the conditions. A "flg" of "3" hides four of the rows. The
 * spinner listener keeps ratepayingType current as the user chooses, while the text fields are
 * read only when a button is clicked.
 */
package com.zt.subSupply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.zt.R;
import com.zt.base.BaseActivity;

public class ChooseConditionsActivity extends BaseActivity {

	/**
	 * Kept so onClick can attach results to it; it still carries the incoming extras, including
	 * "flg", which go back to the caller too.
	 */
	private Intent launchIntent;

	private EditText supplierNameEdit;
	private EditText legalPersonEdit;
	private EditText idcardEdit;
	private EditText businessScopEdit;
	private EditText addressEdit;
	private Spinner ratepayingSpinner;
	private EditText supplyAreaEdit;
	private EditText supplyAbilityEdit;

	private View layout4View;
	private View layout5View;
	private View layout6View;
	private View layout7View;
	private View layout8View;

	private Button saveButton;
	private Button cancelButton;

	/**
	 * All start empty, so a field the user leaves alone comes back as "" and is never absent from
	 * the result.
	 */
	private String supplierName = "";
	private String legalPerson = "";
	private String idcard = "";
	private String businessScop = "";
	private String address = "";
	private String ratepayingType = "";
	private String supplyArea = "";
	private String supplyAbility = "";

	/**
	 * Index 0 is blank, meaning no tax type; positions 1 and 2 are the two taxpayer categories.
	 */
	private String[] ratepayingTypes = new String[] { "", "一般纳税人", "小规模纳税人" };

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subsupply_db_choose_conditions);

		launchIntent = getIntent();
		String inFlg = launchIntent.getStringExtra("flg");

		setTitle("条件查询");

		supplierNameEdit = (EditText) findViewById(R.id.supplierNameEdit);
		legalPersonEdit = (EditText) findViewById(R.id.legalPersonEdit);
		idcardEdit = (EditText) findViewById(R.id.idcardEdit);
		businessScopEdit = (EditText) findViewById(R.id.businessScopEdit);
		addressEdit = (EditText) findViewById(R.id.addressEdit);
		ratepayingSpinner = (Spinner) findViewById(R.id.ratepayingType);
		ArrayAdapter<String> ratepayingAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, ratepayingTypes);
		ratepayingSpinner.setAdapter(ratepayingAdapter);
		ratepayingSpinner
				.setOnItemSelectedListener(new RatepayingTypeListener());
		supplyAreaEdit = (EditText) findViewById(R.id.supplyAreaEdit);
		supplyAbilityEdit = (EditText) findViewById(R.id.supplyAbilityEdit);

		layout4View = findViewById(R.id.layout4);
		layout5View = findViewById(R.id.layout5);
		layout6View = findViewById(R.id.layout6);
		layout7View = findViewById(R.id.layout7);
		layout8View = findViewById(R.id.layout8);

		// For "3" the rows behind layout5 to layout8 are hidden, but their fields are still read
		// and returned with whatever text they hold.
		if ("3".equals(inFlg)) {
			layout5View.setVisibility(View.GONE);
			layout6View.setVisibility(View.GONE);
			layout7View.setVisibility(View.GONE);
			layout8View.setVisibility(View.GONE);
		}

		saveButton = (Button) findViewById(R.id.saveButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		// One listener class serves both buttons and branches on the id of the clicked view.
		saveButton.setOnClickListener(new ButtonClickListener());
		cancelButton.setOnClickListener(new ButtonClickListener());
	}

	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// All text fields are read on every click, Cancel included, though only Save uses
			// them.
			supplierName = supplierNameEdit.getText().toString();
			legalPerson = legalPersonEdit.getText().toString();
			idcard = idcardEdit.getText().toString();
			businessScop = businessScopEdit.getText().toString();
			address = addressEdit.getText().toString();
			supplyArea = supplyAreaEdit.getText().toString();
			supplyAbility = supplyAbilityEdit.getText().toString();

			switch (v.getId()) {
			case R.id.saveButton:
				launchIntent.putExtra("supplierName", supplierName);
				launchIntent.putExtra("legalPerson", legalPerson);
				launchIntent.putExtra("idcard", idcard);
				launchIntent.putExtra("businessScop", businessScop);
				launchIntent.putExtra("address", address);
				launchIntent.putExtra("ratepayingType", ratepayingType);
				launchIntent.putExtra("supplyArea", supplyArea);
				launchIntent.putExtra("supplyAbility", supplyAbility);
				// setResult comes before finish() so the caller receives the filled intent.
				setResult(Activity.RESULT_OK, launchIntent);
				finish();
				break;
			case R.id.cancelButton:
				// No result is set on this path, so the caller gets RESULT_CANCELED and no
				// conditions.
				onBackPressed();
				finish();
				break;
			default:
				break;
			}
		}
	}

	// 事件类 实现OnItemSelectedListener接口
	private class RatepayingTypeListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The text of the chosen entry is stored, not its index; for example, position 2
			// yields the third string of ratepayingTypes.
			String inputText = arg0.getItemAtPosition(arg2).toString();
			// Choosing the blank entry clears ratepayingType back to "", so no tax type is sent.
			if (!"".equals(inputText) && inputText != null) {
				ratepayingType = inputText;
			} else {
				ratepayingType = "";
			}
		}

		/**
		 * ratepayingType keeps its last value when the selection disappears.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

}
