/*
 * Shows a read-only detail screen for one civilized-site project. onCreate inflates the layout,
 * then init reads projectId and projectName from the launching Intent, binds seven TextViews and
 * calls loadDetail. loadDetail posts projectId to the server through the shared Volley queue,
 * parses the JSON reply into a map, and fills each TextView with labelled lines built from that
 * map. The toYesNo, toPassText and toReviewPassText helpers turn boolean-like values into display
 * text. A LoadingDialog stays up for the request and is dismissed on both success and error.
 */
package com.zt.pm2.civilizedsite;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class DetailActivity extends BaseActivity{
	String projectId,projectName;
	private LoadingDialog progressDialog;

	/**
	 * Must run after setContentView, because findViewById only finds views in the inflated layout.
	 * The fields it sets are read by loadDetail and its callbacks, so loadDetail is called last.
	 */
	void init(){
		progressDialog = new LoadingDialog(this);
		projectId = getIntent().getStringExtra("projectId");
		projectName = getIntent().getStringExtra("projectName");
		setTitle("详细信息");
		projectInfoText = (TextView)findViewById(R.id.text1);
		reviewResultText = (TextView)findViewById(R.id.text2);
		checkerInfoText = (TextView)findViewById(R.id.text3);
		auditInfoText = (TextView)findViewById(R.id.text4);
		recordSealText = (TextView)findViewById(R.id.text5);
		cityCheckText = (TextView)findViewById(R.id.text6);
		provinceCheckText = (TextView)findViewById(R.id.text7);
		loadDetail();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_civili_detail);
        init();
    }
    
	TextView projectInfoText;
	TextView reviewResultText;
	TextView checkerInfoText;
	TextView auditInfoText;
	TextView recordSealText;
	TextView cityCheckText;
	TextView provinceCheckText;

	/**
	 * Parses the value's string form with Boolean.parseBoolean, which ignores case and gives false
	 * for anything but "true". So "TRUE" gives 是, while "1" or "yes" gives 否. A null value gives
	 * an empty string, so an absent field prints blank.
	 */
	String toYesNo(Object o){
		if(o==null){
			return "";
		}
		Boolean bool = Boolean.parseBoolean(o.toString());
		if(bool){
			return "是";
		}else{
			return "否";
		}
	}
	
	/**
	 * Uses the same parsing as toYesNo but returns 通过 or 不通过. Null still gives an empty string.
	 */
	String toPassText(Object o){
		if(o==null){
			return "";
		}
		Boolean bool = Boolean.parseBoolean(o.toString());
		if(bool){
			return "通过";
		}else{
			return "不通过";
		}
	}

	/**
	 * Returns blank unless the review result is non-null and the first argument parses as true;
	 * only then does the review result choose between 通过 and 不通过. String.valueOf turns a null
	 * first argument into "null", which parses as false, so o=null with result "true" gives "".
	 * With o="true" and result "false" it gives 不通过.
	 */
	String toReviewPassText(Object o,Object reviewRusultObj){
		if(reviewRusultObj==null){
			return "";
		}
		Boolean bool1 = Boolean.parseBoolean(String.valueOf(o));
		Boolean bool2 = Boolean.parseBoolean(reviewRusultObj.toString());
		if(bool1){
			if(bool2){
				return "通过";
			}else{
				return "不通过";
			}
		}else{
			return "";
		}
	}
	
	/**
	 * The dialog is shown before queueing so it covers the whole round trip. The request runs
	 * asynchronously, so this method returns at once.
	 */
	void loadDetail(){
		progressDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,AppConfig.getServerUrl()+"/padPm.do?method=getCivilizedSiteDetailByProjectId", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Values are concatenated straight from the map, so a missing key shows as the
				// text "null" rather than blank. Only fields passed through the helpers render
				// absent values as empty.
				Map info = JsonUtils2.jsonToMap(response);
				projectInfoText.setText("项目名称:"+info.get("projectName")+"\n"+
										"项目经理:"+info.get("projectManager")+"\n"+
										"建筑面积:"+info.get("buildingArea")+"㎡\n"+
										"计划检查日期:"+info.get("planCheckDate"));
				reviewResultText.setText("验评结果:"+info.get("checkResult")+"\n"+
										"验评实际得分:"+info.get("actualCheckScore")+"\n"+
										"是否需要整改:"+toYesNo(info.get("buildingArea"))+"\n"+
										"复评结果:"+toReviewPassText(info.get("buildingArea"),info.get("actualReviewCheckResult")));
				checkerInfoText.setText("验评人:"+info.get("checkMans")+"\n"+
										"实际验评日期:"+info.get("actualCheckDate")+"\n"+
										"是否准备设备:"+toYesNo(info.get("isHasDevice"))+"\n"+
										"交底会综合评价:"+info.get("evaluationGrade")+"\n"+										
										"交底内容:"+info.get("clarificaitonContent")+"\n"+
										"交底人员:"+info.get("clarificaitonMans")+"\n"+
										"被交底人:"+info.get("joinClarificaitonMans")+"\n"+
										"学习态度:"+info.get("learnAttitude")+"\n"+
										"互动性:"+info.get("interactive"));
				auditInfoText.setText("审核人:"+info.get("auditMan")+"\n"+
									  "审核意见:"+info.get("auditAdvice")+"\n"+
									  "审核日期:"+info.get("auditDate"));
				recordSealText.setText("备案用印日期:"+info.get("civilizeSiteRecordSealDate")+"\n"+
										"资料审核:"+info.get("civilizeSiteMaterialAudit")+"\n"+
										"审核日期:"+info.get("civilizeSiteMaterialAuditDate"));
				cityCheckText.setText("验评日期:"+info.get("civilizeSiteCityCheckDate")+"\n"+
										"验评结果:"+info.get("civilizeSiteCityCheckResult")+"\n"+
										"验评公司参加人员:"+info.get("civilizeSiteCityCheckJoinMans")+"\n"+
									    "文件确认:"+info.get("civilizeSiteCityCheckFileName")+"\n"+
										"确认日期:"+info.get("civilizeSiteCityCheckFileDate"));
				provinceCheckText.setText("验评日期:"+info.get("civilizeSiteProvceCheckDate")+"\n"+
										 "验评结果:"+info.get("civilizeSiteProvceCheckResult")+"\n"+
										 "验评公司参加人员:"+info.get("civilizeSiteProvceCheckJoiMans")+"\n"+
										 "文件确认:"+info.get("civilizeSiteProvceCheckFiName")+"\n"+
										 "确认日期:"+info.get("civilizeSiteProvceCheckFiDate")+"\n"+
										 "登记人:"+info.get("registrationMan"));
				// Dismissed only after all seven views have been set.
				progressDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the views keep whatever text the layout gave them; only the dialog is
				// closed.
				progressDialog.dismiss();				
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String,String>();
				map.put("projectId", projectId);
				return map;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);		
	}
	

}
