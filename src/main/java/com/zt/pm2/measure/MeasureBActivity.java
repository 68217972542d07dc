/*
 * Editor for one component's ten level readings: five roof-slab values and five floor values. init
 * fills the fields from comma-separated strings in the launching intent. Saving requires all ten
 * fields, joins each group of five back into a comma-separated string, replaces the stored row in
 * MeasureDao, and returns the strings with the original list position to the caller via setResult.
 * The DAO is opened in onCreate before init and closed in onDestroy.
 */
package com.zt.pm2.measure;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.zt.R;
import com.zt.base.BaseActivity;

public class MeasureBActivity extends BaseActivity {
	
	/**
	 * 楼号
	 */
	private String buildingNo;
	
	/**
	 * 楼层
	 */
	private String buildingFloorCount;

	/**
	 *  区块号
	 */
	private String  componentNo;

	/**
	 * 顶板水平数据
	 */
	private String roofBoardData;

	/**
	 * 楼地面水平数据
	 */
	private String rootFaceData;
	
	/**
	 * 当前数据的位置，提交后给前一个页面用
	 */
	private int position;
	/**
	 * Together with building number, floor and component number, forms the key used to delete the
	 * previous row before saving.
	 */
	private String planDetailMeasureId;
	
	EditText roofBoardEdit1;
	EditText roofBoardEdit2;
	EditText roofBoardEdit3;
	EditText roofBoardEdit4;
	EditText roofBoardEdit5;
	EditText rootFaceEdit1;
	EditText rootFaceEdit2;
	EditText rootFaceEdit3;
	EditText rootFaceEdit4;
	EditText rootFaceEdit5;
	/**
	 * Ordered as the five roof fields, then the five floor fields; saveMeasure checks every entry.
	 */
	EditText[] editTexts;
	
	MeasureDao dbHelper;
	
	void init(){
		Intent intent=getIntent();
		planDetailMeasureId=intent.getStringExtra("planDetailMeasureId");
		buildingNo=intent.getStringExtra("buildingNo");
		// The extra is named "buildingFloorCounts" but is stored under the "buildingFloor" column
		// on save.
		buildingFloorCount=intent.getStringExtra("buildingFloorCounts");
		componentNo=intent.getStringExtra("componentNo");
		roofBoardData=intent.getStringExtra("roofBoardHorizontData");
		rootFaceData=intent.getStringExtra("rootFaceHorizontData");
		position=intent.getIntExtra("position", 0);
		
		roofBoardEdit1=(EditText) findViewById(R.id.text1);
		roofBoardEdit2=(EditText) findViewById(R.id.text2);
		roofBoardEdit3=(EditText) findViewById(R.id.text3);
		roofBoardEdit4=(EditText) findViewById(R.id.text4);
		roofBoardEdit5=(EditText) findViewById(R.id.text5);
		
		rootFaceEdit1=(EditText) findViewById(R.id.text6);
		rootFaceEdit2=(EditText) findViewById(R.id.text7);
		rootFaceEdit3=(EditText) findViewById(R.id.text8);
		rootFaceEdit4=(EditText) findViewById(R.id.text9);
		rootFaceEdit5=(EditText) findViewById(R.id.text10);
		
		editTexts = new EditText[]{roofBoardEdit1,roofBoardEdit2,roofBoardEdit3,roofBoardEdit4,roofBoardEdit5,rootFaceEdit1,rootFaceEdit2,
				rootFaceEdit3,rootFaceEdit4,rootFaceEdit5};

		// Skips the empty string and the literal text "null"; otherwise the string must split into
		// at least five parts, one per field, e.g. "3,2,4,1,5".
		if(!TextUtils.isEmpty(roofBoardData)&&!("null".equals(roofBoardData))){
			String[] testing=roofBoardData.split(",");
			roofBoardEdit1.setText(testing[0]);
			roofBoardEdit2.setText(testing[1]);
			roofBoardEdit3.setText(testing[2]);
			roofBoardEdit4.setText(testing[3]);
			roofBoardEdit5.setText(testing[4]);
		}
		if(!TextUtils.isEmpty(rootFaceData)&&!("null".equals(rootFaceData))){
			String[] testing=rootFaceData.split(",");
			rootFaceEdit1.setText(testing[0]);
			rootFaceEdit2.setText(testing[1]);
			rootFaceEdit3.setText(testing[2]);
			rootFaceEdit4.setText(testing[3]);
			rootFaceEdit5.setText(testing[4]);
		}
	}
	
	void saveMeasure(){
		//做数据校验，所有的编辑框都需要填写。
		for(int i= 0;i<editTexts.length;i++){
			EditText temp=editTexts[i];
			// Stops at the first empty field, so nothing is saved or returned until all ten are
			// filled.
			if(TextUtils.isEmpty(temp.getText())){
				Toast toast = Toast.makeText(this, "请填写完所有数据", Toast.LENGTH_SHORT);
				//设置toast显示的位置
				toast.setGravity(Gravity.CENTER, 0, 0);
				//显示该toast
				toast.show();
				return ;
			}
		}
		// Joins the five roof values with commas in field order, the same format init splits.
		String leftDivide=roofBoardEdit1.getText()+","+roofBoardEdit2.getText()+","+roofBoardEdit3.getText()+","
				+roofBoardEdit4.getText()+","+roofBoardEdit5.getText();
		String middleDivide=rootFaceEdit1.getText()+","+rootFaceEdit2.getText()+","+rootFaceEdit3.getText()+","
				+rootFaceEdit4.getText()+","+rootFaceEdit5.getText();
		
		ContentValues values=new ContentValues();
		values.put("planDetailMeasureId", planDetailMeasureId);
		values.put("buildingNo", buildingNo);
		values.put("buildingFloor", buildingFloorCount);
		values.put("componentNo", componentNo);
		values.put("roofBoardHorizontData", leftDivide);
		values.put("rootFaceHorizontData", middleDivide);
		
		// Deleting by the four-part key before inserting keeps one stored row per component, so
		// saving twice replaces rather than duplicates.
		dbHelper.deleteBoard(new String[]{planDetailMeasureId,buildingNo,buildingFloorCount,componentNo});
		dbHelper.insertBoard(values);
		
		Intent intent=new Intent();
		intent.putExtra("componentNo", componentNo);
		intent.putExtra("roofBoardHorizontData", leftDivide);
		intent.putExtra("rootFaceHorizontData", middleDivide);
		// Echoes the caller's position so it can update the matching row without reloading.
		intent.putExtra("position", position);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_pm2_measure_b);
		// Created before init so it exists for saveMeasure; closed in onDestroy.
		dbHelper = new MeasureDao(this);
		init();
	}

	   @Override 
	    public boolean onCreateOptionsMenu(Menu menu) { 
	        // 创建选项菜单 
	        getMenuInflater().inflate(R.menu.save, menu); 
	        return super.onCreateOptionsMenu(menu); 
	    } 

	   
	   @Override 
	    protected void onDestroy() { 
	       dbHelper.close();
		  super.onDestroy();
	    } 



	@Override       
	public boolean onOptionsItemSelected(MenuItem item) { 
		//选项菜单事件处理方法，用于响应用户的操作
		switch (item.getItemId()) {
			case R.id.menu_save: 
				saveMeasure();
				return true;
		} 
		return super.onOptionsItemSelected(item); 
	} 

}
