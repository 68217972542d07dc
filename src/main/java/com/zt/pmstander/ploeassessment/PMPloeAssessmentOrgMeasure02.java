/*
 * Shows a project's evaluation sheet as one scrolling list and saves each edited item to the
 * server. init reads the project from the launching Intent and hands the shared rows list to
 * PloeMeasureAdapter. It then starts LoadRowsTask, which fetches the data (loadOrgMeasures), turns
 * it into row maps (buildRows) and swaps them into rows on the UI thread. A row click picks a
 * dialog from the row's field and evalType, and each dialog starts SaveScoreTask. That task posts
 * the value (submitScore), then patches the total row and the clicked row in place. Some rows are
 * found by fixed index, so they depend on the exact row order buildRows produces.
 */
package com.zt.pmstander.ploeassessment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.LoadingDialog;
import com.evtatro.data.ProjectAssessment;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each list row is a Map: section headers carry only "title" (plus "evalType"), and item rows
 * carry "content" (label), "text" (shown value), "desc", "field" (server key), "evalType" and
 * "cando" (whether a click may edit it). Rows with evalType 4 are markers with "showContent" and
 * no field.
 */
public class PMPloeAssessmentOrgMeasure02 extends BaseActivity{

	private ListView measureList;
	private List rows=new ArrayList();
	/**
	 * Filled by the background loader under a lock on itself and copied into rows afterwards, so
	 * rows is only changed on the UI thread.
	 */
	private List loadedRows=new ArrayList();
	private PloeMeasureAdapter adapter;
	private ProjectAssessment project;
	private LoadingDialog loadingDialog;
	private boolean loading;
	/**
	 * Section titles, one per entry of the server array, taken in order: entry 0 gets the first
	 * title, entry 1 the second.
	 */
	private String[] evalTitles={"区域自评","集团验评"};
	private String[] resultOptions={"通过", "不通过"};
	private String[] yesNoOptions={"是","否"};
	/**
	 * Labels for each section's item rows. Each inner array runs parallel to the matching
	 * fieldKeys array (14 and 13 entries), so an item added to one must be added to the other at
	 * the same place.
	 */
	private String[][] contentLabels = {  
									{"1.实测实量(否决项)","2.标杆引领(否决项)","3.形象区(占10%)","4.办公区(占5%)","5.生活区(占10%)",
										"6.人证岗能(占5%)","7.资料管理(占3%)","8.现场安全文明(占40%)","9.质量管理(占27%)","10.加分项","11.扣分项",
										"综合评价","自评得分","是否申报集团验评"},
									{"1.实测实量(占30%)","2.观感质量(占10%)","3.主材质量(占5%)","4.安全管理(占24%)",
										"5.文明施工及CIS(占16%)","6.技术管理(占10%)","7.施工资料(占5%)","8.加分项","9.扣分项",
										"验评得分","否决项","综合评价","验评结果"}
	                                  };
	
	private String[][] fieldKeys={
									{"actualMeasure","benchLead","imageArea","officeArea","lifeArea","manJobs","dataManage",
										"installCivil","qualityManage","addTips","delTips","evalContent","totalCount","result"},
									{"actualMeasure","feelQuality","qualityCheck","safeManage","civilCIS","technicalManage",
										"constructMaterials","addTips","delTips","totalCount","vetoResult","evalContent","result"}
								};
	
	private Double defaultScore=0d;
	private Double tempScoreA=defaultScore,tempScoreB=defaultScore,tempScoreC=defaultScore,tempScoreD=defaultScore,
			tempScoreE=defaultScore,tempScoreF=defaultScore,tempScoreG=defaultScore;
	
	/**
	 * Fixed positions in rows. The header row plus three basic-info rows take 0 to 3 and the first
	 * section title takes 4, so that section's items start at 5: actualMeasure at 5, benchLead at
	 * 6 and totalCount (item 12) at 17. The second section's title then sits at 19, so its
	 * totalCount (item 9) lands at 20+9=29. These only hold while the first section produces its
	 * 14 item rows and nothing extra.
	 */
	private int actualMeasureRow=5;
	private int benchLeadRow=6;
	private int totalRowOne=17;
	private int totalRowTwo=29;

	
class LoadRowsTask extends AsyncTask<String, Integer, List>{
		private List taskRows = new ArrayList();

		@Override
		protected List doInBackground(String... params) {
			// The lock keeps two overlapping loads from interleaving their clear and add on
			// loadedRows, and the copy is taken before the lock is released.
			synchronized (loadedRows) {
				try {
					loadOrgMeasures(params[0],params[1]);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Copied even after an exception, so a failed load shows whatever loadedRows
				// holds, which is empty when the request or parsing failed.
				taskRows.addAll(loadedRows);
			}
			return null;
		}	
		@Override
		protected void onPostExecute(List result) {	
			loadingDialog.dismiss();
			// Replacing rather than appending lets a second load, such as the reload from the
			// evalType 4 marker row, rebuild the whole list.
			rows.clear();
			rows.addAll(taskRows);
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}		
	}
		
	class SaveScoreTask extends AsyncTask<String, Integer, Map>{

		@Override
		protected Map doInBackground(String... params) {
			// If submitScore throws, m stays this empty map, "success" is absent, parseBoolean of
			// "null" gives false, and onPostExecute leaves the list unchanged.
			Map m=new HashMap();
			try {
				m=submitScore(params[0], params[1], params[2], params[3],params[4]);
				// The request inputs are echoed into the result so onPostExecute, which runs later
				// on the UI thread, knows which row to patch and with what.
				m.put("field", params[0]);
				m.put("scoreText", params[1]);
				m.put("scoreDesc", params[2]);
				m.put("evalType", params[3]);
				m.put("position", params[4]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}			
			return m;
		}	
		@Override
		protected void onPostExecute(Map result) {
			loadingDialog.dismiss();
			boolean success=Boolean.parseBoolean(String.valueOf(result.get("success")));
			if(success){
				String evalType=result.get("evalType").toString();
				String totalCount=result.get("totalCount").toString();
				String field=result.get("field").toString();
				String scoreText=result.get("scoreText").toString();
				String scoreDesc=result.get("scoreDesc").toString();
				int position=Integer.parseInt(result.get("position").toString());
				//设置总分 ，更新界面	
				Map totalRow=(Map) rows.get(evalType.equals("1")?totalRowOne:totalRowTwo);
				totalRow.remove("text");
				totalRow.put("text", totalCount);
			
				//设置结果或否决项	
				Map evalRow=(Map) rows.get(position);
				if(evalRow.get("field").equals("result")){
					evalRow.remove("text");
					String resultText="否";
					// Converts the stored code back to display text. For example, choosing the
					// first option ("是") in a type 1 dialog sends 0+2="2", which shows as 是.
					// Choosing the second option in a type 2 dialog sends 1+4="5", which shows as
					// 未通过.
					if(evalType.equals("1")){
						if(scoreText.equals("2")){
							resultText="是";
						}else if(scoreText.equals("3")){
							resultText="否";
						}else{
							resultText="未评价";
						}
					}else if(evalType.equals("2")){
						if(scoreText.equals("4")){
							resultText="通过";
						}else if(scoreText.equals("5")){
							resultText="未通过";
						}else{
							resultText="未评价";
						}
					}else{
						resultText="未评价";
					}
					
					evalRow.put("text", resultText);
				}else if(evalRow.get("field").equals("benchLead")){					
					evalRow.remove("text");
					String resultText="否";
					// The dialog sends "1" for 是 and "0" for 否, so any other value also shows as
					// 是.
					if(scoreText.equals("1")){
						resultText="是";
					}else if(scoreText.equals("0")){
						resultText="否";
					}else{
						resultText="是";
					}					
					evalRow.put("text", resultText);
				}else{
					// Score, text and free-choice rows show exactly what was sent, including the
					// option text sent by showSimpleOptionDialog.
					evalRow.remove("text");
					evalRow.remove("desc");
					evalRow.put("text", scoreText);
					evalRow.put("desc", scoreDesc);
				}
				adapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}		
	}
	
	
	void init(){
		loadingDialog=new LoadingDialog(this);
		loadingDialog.show();
		Intent intent=this.getIntent();
		project=(ProjectAssessment)intent.getSerializableExtra("pmProject");	
		this.setTitle("自评与验评信息【"+project.getProjectName()+"】");
		measureList=(ListView)findViewById(R.id.mlist);
		
		adapter=new PloeMeasureAdapter(this, rows, project);
		measureList.setAdapter(adapter);	
		// A null ploeResult means buildRows adds no blank judge rows under the group section.
		new LoadRowsTask().execute(project.getId(),null);
		
		measureList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {			
				Map m=(Map) rows.get(position);
				boolean cando= Boolean.parseBoolean(m.get("cando")+"");
				String evalType=m.get("evalType")+"";
				// A clickable evalType 4 marker row does not open a dialog. It reloads the list
				// with ploeResult "3", which makes buildRows append the five editable judge rows.
				if("4".equals(evalType)&&cando){
					loadingDialog.show();
					new LoadRowsTask().execute(project.getId(),"3");
					return;
				}

				String field=m.get("field")+"";
				String index=String.valueOf(position);
				String scoreText="";
				// The dialogs are prefilled from the text currently shown in the clicked row's
				// views, not from the row map.
				if(view.findViewById(R.id.textContent)!=null){
					TextView tv=(TextView) view.findViewById(R.id.textContent);
					scoreText=tv.getText()+"";
				}
				String desc="";
				if(view.findViewById(R.id.desc)!=null){
					TextView tv=(TextView) view.findViewById(R.id.desc);
					desc=tv.getText()+"";
				}
				if(cando){
					
					if(field.equals("good")||field.equals("bad")){
						Intent intent=new Intent();
						intent.putExtra("projectId", project.getId());
						intent.putExtra("projectName", project.getProjectName());
						// "good" opens the practice list with queryType "0", and "bad" opens it
						// with "1".
						String queryType=field.equals("good")?"0":"1";
						intent.putExtra("queryType", queryType);
						intent.setClass(PMPloeAssessmentOrgMeasure02.this, PMPloeAssessmentGoodPractice.class);
						PMPloeAssessmentOrgMeasure02.this.startActivity(intent);
					}else if(field.equals("problem")){
						Intent intent=new Intent();
						intent.putExtra("projectId", project.getId());
						intent.putExtra("projectName", project.getProjectName());
						intent.setClass(PMPloeAssessmentOrgMeasure02.this, PloeProblem.class);
						PMPloeAssessmentOrgMeasure02.this.startActivity(intent);
					}else if(field.equals("result")||field.equals("videoPloeResult")){
						String title=m.get("content")+"";
						// Self-evaluation results offer 是/否 and group results offer 通过/不通过, and
						// both are mapped to numeric codes in showOptionDialog. Any other evalType
						// sends the chosen text unchanged as videoPloeResult.
						if(evalType.equals("1")){
							showOptionDialog(yesNoOptions, "result", evalType,index,title);
						}else if(evalType.equals("2")){
							showOptionDialog(resultOptions, "result", evalType,index,title);
						}else{
							showSimpleOptionDialog(resultOptions, "videoPloeResult", evalType,index,title);
						}
					}else if(field.equals("benchLead")){	
						String title=m.get("content")+"";
						showOptionDialog(yesNoOptions, field, evalType,index,title);
					}else if(field.equals("evalContent")||field.equals("remarks")){//综合评价、视频验评结果反馈
						String title=m.get("content")+"";
						showDescDialog(field, evalType,index,title,scoreText);				
					}else{					
						String title=m.get("content")+"";
						// All remaining editable fields are treated as numeric scores.
						showScoreDialog(field, evalType,index,title,scoreText,desc);					
					}
				}
			}});
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.setContentView(R.layout.pmstander_ploe_measure_list);
		setProgressBarIndeterminateVisibility(false);
		
		init();
	}
	
	/**
	 * Returns the header row and three read-only rows (name, manager, area) that open every list,
	 * which is why section rows start at index 4.
	 */
	List buildBasicInfoRows(){	
		String[] contentArray = { 
				  				"1.项目名称","2.项目经理","3.建筑面积"
				    			};
       String[] textArray = { 
    		   						project.getProjectName(),project.getProjectManager(),project.getConstructionArea()
                          			 };
       String[] fieldArray = {
    		   						"projectName","projectManager","constructionArea"
                                };
	
       List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();  
	      
       //项目基本情况
       Map m=new HashMap<String, Object>();
       m.put("title", "项目基本信息");
       data.add(m); 
       for(int i=0;i<contentArray.length;i++) {  
           Map<String, Object> row = new HashMap<String, Object>();  
           row.put("content", contentArray[i]);
           row.put("text", textArray[i]);
           row.put("field", fieldArray[i]);
           row.put("cando",false);
           data.add(row);  
       } 

       return data;
	}
	

	List buildRows(JSONArray array,String ploeResult) throws JSONException{
		List<Map<String, Object>> data = buildBasicInfoRows();
		
		//固定的按序号的自评和验评结果
		for(int i=0;i<evalTitles.length;i++){
			
			// Expects at least two entries, one per evalTitles element; with fewer, getJSONObject
			// throws JSONException, which the load task catches and prints.
			JSONObject orgMeasureInfo=array.getJSONObject(i);
			int evalType=orgMeasureInfo.getInt("evalType");          
	       String title=evalTitles[i];
	       Map<String, Object> m=new HashMap<String, Object>();
	       m.put("title", title);
	       m.put("evalType", evalType);
	       data.add(m);
	       //多条的按序号
	       for(int j=0;j<contentLabels[i].length;j++) {		        
		        String content=contentLabels[i][j];			        
	            String field=fieldKeys[i][j];
	            // An evalType 3 entry produces no item rows at all; its rows come from the branch
	            // after this loop.
	            if(evalType==3){
	            	continue;
	            }
	            String text=orgMeasureInfo.getString(field);	       
	            // Only the group evaluation (type 2) has descriptions, read from the nested object
	            // under the key field+"Desc", for example "safeManageDesc".
	            String desc=evalType==2?orgMeasureInfo.getJSONObject("projectSelfEvalDesc").getString(field+"Desc"):"";
	            boolean cando=orgMeasureInfo.getBoolean("cando");	       
	            		
	            if(field.equals("result")){
	            	// Server codes map to text: 1 becomes blank, 2/3 become 是/否, and 4/5 become
	            	// 通过/未通过. Any other number is shown as its digits.
	            	int resultValue=Integer.parseInt(text);
					switch(resultValue){
						case 1:text=""; break;
						case 2:text="是"; break;
						case 3:text="否"; break;
						case 4:text="通过"; break;
						case 5:text="未通过"; break;
						default:break;
					}
	            }else if(field.equals("benchLead")){
	            	boolean benchLeadValue=Boolean.parseBoolean(text);
	            	if(benchLeadValue){
	            		text="是";
	            	}else{
	            		text="否";
	            	}           	
	            }else if(field.equals("totalCount")){
	            	// Totals are computed by the server (submitScore returns them), so they are
	            	// never editable.
	            	cando=false;
	            }
	            Map<String, Object> row = new HashMap<String, Object>();  
	            row.put("content", content);
	            // A stored "0" is shown blank, so an unscored item and a zero score look the same.
	            row.put("text", text.equals("0")?"":text);
	            row.put("desc", desc);
	            row.put("field", field);
	            row.put("evalType", evalType);
	            row.put("cando", cando); 
	            data.add(row);
		     }
		     
	       if(evalType==2){
	    	   //验评结果
	        	   boolean cando=orgMeasureInfo.getBoolean("cando"); 
	        	   Map<String, Object> row = new HashMap<String, Object>();  
	        	   row.put("evalType", 4);
	        	   row.put("cando", cando);
	        	   row.put("showContent", "show");
	        	   data.add(row);	        	   
		        	   
		        	   // The judge rows start blank and editable here. They appear only after the
		        	   // marker row triggers a reload with a non-null ploeResult.
		        	   if(ploeResult!=null){
		        	   String[] ploeContentLabels={"评委会总人数","赞成","反对","评委会意见","验评结果"};
		        	   String[] ploeContentFields={"totalJudges","totalAgreed","totalAgainst","remarks","videoPloeResult"};	        	
		        	   for(int k=0;k<ploeContentLabels.length;k++){
	        		   row = new HashMap<String, Object>();  
		        	   row.put("content", ploeContentLabels[k]);
		        	   row.put("text", "");
		        	   row.put("field", ploeContentFields[k]);
		        	   row.put("evalType", 3);
		        	   row.put("cando",true);
		        	   data.add(row);
		        	   }
		        	   }
	       }else if(evalType==3){
	    	    // For an evalType 3 entry the judge rows are filled from the entry itself, and
	    	    // their editability follows its "cando".
	    	    Map<String, Object> row = new HashMap<String, Object>();  
	    	    row.put("evalType", 4);
	    	    row.put("showContent", "show");
	        	data.add(row);	 	    	    
	          String[] contentLabels={"评委会总人数","赞成","反对","评委会意见","验评结果"};
	          String[] fields={"totalJudges","totalAgreed","totalAgainst","remarks","videoPloeResult"};
	          boolean cando=orgMeasureInfo.getBoolean("cando"); 
	          for(int k=0;k<contentLabels.length;k++){
                 row = new HashMap<String, Object>();  
	        	 row.put("content", contentLabels[k]);
	        	 row.put("text", orgMeasureInfo.getString(fields[k]));
	        	 row.put("field", fields[k]);
	        	 row.put("evalType", 3);
	        	 row.put("cando",cando);
	        	 data.add(row);
	          }
	       }
	    }
		
		data.addAll(PloeOptionsData.buildSampleOptions());
		
		return data;
	}
	
	public void loadOrgMeasures(String projectId,String ploeResult) throws JSONException, ParseException {
		ServerRequestHelper s = new ServerRequestHelper();

		String temp = "";			
		// loadedRows is emptied first, and onPostExecute empties rows, so that a reload replaces
		// the rows instead of appending to them.
		loadedRows.clear();
		
		Map<String, String> m=new HashMap<String, String>();
		m.put("projectId", projectId);
		try {
			// If the request throws, temp stays "", and new JSONArray("") below throws
			// JSONException, which propagates to LoadRowsTask.
			temp = s.postForm(AppConfig.getServerUrl() + "/pad.do?method=getOrgMeasureByProjectId", m,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A "failure" reply leaves loadedRows empty, so the list clears.
		if (!temp.equals("failure")) {
			JSONArray array=new JSONArray(temp);
			loadedRows.addAll(buildRows(array,ploeResult));			
		}
	}
		
	public Map submitScore(String field,String scoreText,String scoreDesc,String type,String index) throws JSONException, ParseException {
		ServerRequestHelper s = new ServerRequestHelper();

		String temp = "";			
		Map m=new HashMap();
		Map<String, String> para=new HashMap<String, String>();
		para.put("projectId", project.getId());
		para.put("evalType", type);
		para.put("os", "android");
		// The value and its description are sent under the field's own name and field+"Desc", e.g.
		// addTips and addTipsDesc.
		para.put(field, scoreText);
		para.put(field+"Desc", scoreDesc);
		
		try {
			temp = s.postForm(AppConfig.getServerUrl() + "/pad.do?method=setOrgMeasureScore", para,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!temp.equals("failure")) {
			// On success the reply must carry "totalCount", which becomes the new section total
			// shown by SaveScoreTask.
			JSONObject obj=new JSONObject(temp);		
			m.put("success", true);
			m.put("totalCount", obj.getString("totalCount"));		
		}else{
			m.put("success", false);
		}
		return m;
	}
	
	void showOptionDialog(final String[] options,final String field,final String evalType,final String position,String title){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		 builder.setIcon(android.R.drawable.btn_star).setTitle(title)
		 .setItems(options, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The loading dialog is shown before validation, so every early return below must
				// dismiss it.
				loadingDialog.show();

				String scoreText=options[which];
				if(field.equals("result"))
				{
					if(evalType.equals("1")){
						//如果实测实量低于85，不能评为标杆
						Map measureScore=(Map) rows.get(actualMeasureRow);
						Map benchLead=(Map) rows.get(benchLeadRow);
						if(measureScore.get("text")==null
								||measureScore.get("text").toString().isEmpty()
								||Double.parseDouble(measureScore.get("text").toString())<85){
							if(which==0){
								showToast("实测实量得分少于85分，不能申报");
								loadingDialog.dismiss();
								return;
							}							
						}
						if(benchLead.get("text")==null
								||benchLead.get("text").equals("否")){
							if(which==0){
								showToast("不是标杆引领，不能申报");
								loadingDialog.dismiss();
								return;
							}							
						}
						
						// Self-evaluation results are coded 2 (是) and 3 (否), and group results 4
						// (通过) and 5 (不通过), matching the codes decoded in buildRows and
						// SaveScoreTask.
						scoreText=String.valueOf(which+2);
					}else{
						scoreText=String.valueOf(which+4);
					}
				}
				else if(field.equals("benchLead"))
				{
					// benchLead is sent as "1" for the first option (是) and "0" for the second.
					scoreText=which==1?"0":"1";
				}
				
				new SaveScoreTask().execute(field,scoreText,"",evalType,position);
			}})
		  .setNegativeButton("取消", null)
		  .create().show();	
	}
	
	void showSimpleOptionDialog(final String[] options,final String field,final String evalType,final String position,String title){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		 builder.setIcon(android.R.drawable.btn_star).setTitle(title)
		 .setItems(options, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				loadingDialog.show();

				// The option text itself is saved, with no code mapping and no checks.
				String scoreText=options[which];
				new SaveScoreTask().execute(field,scoreText,"",evalType,position);
			}})
		  .setNegativeButton("取消", null)
		  .create().show();	
	}

	void showScoreDialog(final String field,final String type,final String position,String contentTitle,String content,String desc){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View pview = inflater.inflate(R.layout.pmstander_ploe_setscore, null);
        builder.setTitle(contentTitle);
        builder.setView(pview);
        final EditText editTextDialogKeyword=(EditText)pview.findViewById(R.id.editTextDialogKeyword);
        final EditText editTextDesc=(EditText)pview.findViewById(R.id.desc);
        editTextDialogKeyword.setText(content);
        editTextDesc.setText(desc);  
        
        LinearLayout container=(LinearLayout)pview.findViewById(R.id.descContainer);
        TextView scoreText=(TextView)pview.findViewById(R.id.scoreText);
        // The description box is only shown for the group evaluation (type 2), and type 3 rows are
        // counts, so the label changes to 人数.
        if(!type.equals("2")){
        	container.setVisibility(View.GONE);
        }
        if(type.equals("3")){
        	scoreText.setText("人数");
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		
        		// Empty or non-numeric input closes the dialog without saving.
        		if(editTextDialogKeyword.getText()==null){
        			return;
        		}else if(editTextDialogKeyword.getText().toString().equals("")){
            		return;
            	}else{
            		float score;
            		try{
            			score=Float.parseFloat(editTextDialogKeyword.getText().toString());
            		}catch(NumberFormatException e){
            			return;
            		}

            		// Ranges: addTips must be 0 to 2, delTips must be 0 or negative, and every
            		// other score must be 0 to 100. For example, 2.5 for addTips or 3 for delTips
            		// shows a toast, the dialog closes, and nothing is sent.
            		if(field.equals("addTips")){
            			if(score>2||score<0){
            				showToast("请输入0到2之间的分数");
            				return;
            			}
            		}else if(field.equals("delTips")){
            			if(score>0){
            				showToast("请输入负数");
            				return;
            			}
            		}else{
            			if(score<0||score>100){
            				showToast("请输入0到100之间的分数");
            				return;
            			}
            		}
            	}
        		loadingDialog.show();
        		// The text is sent as typed, not the parsed float, so "90.0" is saved and shown as
        		// "90.0".
        		new SaveScoreTask().execute(field,editTextDialogKeyword.getText()+"",editTextDesc.getText()+"",type,position);
        }});
        
        builder.setNegativeButton("取消", null);
        builder.create().show();
	}
	
	void showDescDialog(final String field,final String type,final String position,String contentTitle,String content){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View pview = inflater.inflate(R.layout.pmstander_ploe_setdesc, null);
        builder.setTitle(contentTitle);
        builder.setView(pview);
        final EditText editTextDialogKeyword=(EditText)pview.findViewById(R.id.editTextDialogKeyword);            
        editTextDialogKeyword.setText(content);    
        
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		// Text fields are saved with no checks, so an empty entry is also sent.
        		loadingDialog.show();
        		new SaveScoreTask().execute(field,editTextDialogKeyword.getText()+"","",type,position);
        }});
        
        builder.setNegativeButton("取消", null);
        builder.create().show();
	}
	
	void showToast(String info){
		       Toast toast = Toast.makeText(getApplicationContext(),info, Toast.LENGTH_SHORT);
               // Centers the toast and raises it 30 pixels so it sits mid-screen over the list.
               toast.setGravity(Gravity.CENTER, 0, -30 ); 
               toast.show();  
	}

}
