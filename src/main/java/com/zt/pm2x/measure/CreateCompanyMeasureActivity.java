/*
 * Form for creating a company measurement record for the project passed in the intent. On start it
 * registers for events and asks MeasureApi for the check names, which arrive through
 * onCheckNamesLoaded and feed a pick dialog. Saving first asks the server whether the user may add
 * records. The answer is cached, and submitData then sends the form to MeasureApi. The save result
 * comes back as an event that closes the screen on success. Events are received only between
 * onStart and onStop.
 */
package com.zt.pm2x.measure;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.DateDialog;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.SimpleAlert1;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CreateCompanyMeasureActivity extends BaseActivity{

	private TextView projectNameView;
	private TextView checkNameView;
	private EditText measureManInput;
	private TextView measureDateView;
	private LoadingDialog loadingDialog;
	private AlertDialog checkNameDialog;
	private DateDialog dateDialog;
	private MeasureApi measureManager;
	private String projectName;
	private String orgId;
	private String checkNameId;
	private List checkNameList;
	private String projectId;
	/**
	 * Becomes true after a successful permission check, so later saves skip the server request.
	 */
	boolean hasPermission = false;
	
	@Override
 	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_company_measure);
		
		loadingDialog = new LoadingDialog(this);
		measureManager = new MeasureApi(this);
		
		Intent intent = this.getIntent();
		projectName = intent.getStringExtra("projectName");
		orgId = intent.getStringExtra("orgId");
		projectId = intent.getStringExtra("projectId");
		
		projectNameView = (TextView) findViewById(R.id.projectName);
		checkNameView = (TextView) findViewById(R.id.checkName);
		measureManInput = (EditText) findViewById(R.id.measureMan);
		measureDateView = (TextView) findViewById(R.id.measureDate);
		
		projectNameView.setText("项目名称：     "+projectName);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
		// Called after register so the list event is not missed. It runs on every start and
		// reloads the names.
		this.measureManager.loadCheckNames(this.orgId);
	}
	
	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	/**
	 * Takes a View so it can serve as a click handler.
	 */
	public void saveData(View v){
		if(this.hasPermission)
			this.submitData();
		else requestPermission();
	}
	
	public void showCheckNameDialog(View view){
		// Nothing opens until the check names have arrived.
		if(checkNameList==null) return;
		// The dialog is built with the list as it was at that moment, and reused until the list is
		// reloaded.
		if(checkNameDialog == null){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择项次");
			SimpleAdapter adapter = new SimpleAdapter(this,
					checkNameList, android.R.layout.simple_list_item_1, 
					new String[]{"checkName"}, new int[]{android.R.id.text1});
			builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// "which" indexes checkNameList in the same order as the adapter rows.
					Map m = (Map) checkNameList.get(which);
					checkNameId = ""+m.get("checkNameId");
					checkNameView.setText("" + m.get("checkName"));
				}
			});
			checkNameDialog = builder.create();
		}
		
		checkNameDialog.show();
	}
	
	public void showDateDiaog(View view){
		if(dateDialog == null){
			dateDialog = new DateDialog();
		}
		// Shows the picker for the tapped TextView; one DateDialog is reused.
		dateDialog.showForTarget((TextView) view, this.getFragmentManager());
	}
	
	@Subscribe
	public void onSaveResult(MeasureApi.MeasureSaveEvent event){
		// Dismissed on both outcomes; it was shown in submitData.
		loadingDialog.dismiss();
		if(event.success){
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			this.finish();
		}
		else SimpleAlert1.newInstance("保存失败").show(this.getFragmentManager(), "");
	}
	
	@Subscribe
	public void onCheckNamesLoaded(MeasureApi.CheckNameListEvent event){
		checkNameList = event.checkNames;
		// Rebuild the dialog with the new list the next time it is shown.
		checkNameDialog = null;
	}

	public void requestPermission(){
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm2X.do?method=checkPermission", new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				Map m = JsonUtils2.jsonToMap(arg0);
				// The value is read through its string form, so a missing or non-"true" perAdd
				// means no permission.
				hasPermission = Boolean.parseBoolean(""+m.get("perAdd"));
				if(hasPermission){
					submitData();
				}else{
					SimpleAlert1.newInstance("您没有权限").show(getFragmentManager(), "alert");
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// hasPermission stays false, so the next save asks again.
				Toast.makeText(CreateCompanyMeasureActivity.this, "权限校验失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> m = new HashMap<String, String>();
				m.put("projectId",projectId);
				return m;
			}
		};
		
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}
	public void submitData() {
		
		// Checks the displayed texts, so a check name, inspector and date must all be filled
		// before anything is sent.
		if(TextUtils.isEmpty(checkNameView.getText()) || TextUtils.isEmpty(measureManInput.getText()) || TextUtils.isEmpty(measureDateView.getText())){
			SimpleAlert1.newInstance("请填写完整数据").show(getFragmentManager(),"");
			return;
		}
		
		loadingDialog.show();
		Map m = new HashMap();
		m.put("projectId", this.projectId);
		m.put("projectName",projectName);
		m.put("checkNameId", checkNameId);
		m.put("checkName", ""+checkNameView.getText());
		m.put("measureMan", ""+measureManInput.getText());
		m.put("measureDate", ""+measureDateView.getText());
		
		 measureManager.saveAreaMeasure(m);
	}

}
