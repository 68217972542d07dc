/*
 * Shows one project's regional self-assessment and group acceptance-assessment data as a list of
 * row maps, and lets the user edit rows through dialogs that post each change to the server. At
 * start, LoadMeasureTask runs fetchMeasures in the background; it builds rows with buildBasicInfo
 * and buildMeasureItems into fetchedList, and onPostExecute copies them into measureList, which
 * the adapter reads. A row click picks a dialog or another screen from the row's field and
 * evalType. Each dialog passes field, value, description, evalType and list position to
 * SubmitScoreTask. That task calls submitScore, then writes the returned total into a score row at
 * a fixed index and the new value into the clicked row.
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
import com.evtatro.data.AppConfig;
import com.evtatro.data.ProjectAssessment;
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
 * measureList is the adapter's backing list and is changed only in task callbacks on the UI
 * thread. fetchedList is filled on a background thread under its own lock.
 */
public class PMPloeAssessmentOrgMeasure05 extends BaseActivity{
	private ListView listView;//自评与验评列表
	/**
	 * Each element is a Map for one row. Section headers carry only "title" (plus "evalType");
	 * data rows use "content", "text", "desc", "field", "evalType" and "cando".
	 */
	private List measureList = new ArrayList();
	private List fetchedList = new ArrayList();
	private PloeMeasureAdapter adapter;
	private ProjectAssessment project;
	private LoadingDialog progressDialog;//加载框
	/**
	 * Index i names the section built from the i-th entry of the server's JSON array, and it
	 * selects row i of indicatorNames and fieldKeys.
	 */
	private String[] evalTypeNames = new String[] { "区域自评", "集团验评" };
	private String[] passOptions=new String[]{"通过","不通过"};
	private String[] yesNoOptions=new String[]{"是","否"};
	/**
	 * Parallel to fieldKeys: indicatorNames[i][j] is the label of the row whose server field is
	 * fieldKeys[i][j], so both rows must keep equal lengths (18 and 13).
	 */
	private String[][] indicatorNames = new String[][]{{"1.质量管理(占30%)", 
		"2.基础安全管理(占8%)", 
		"3.设备管理(占4%)", 
		"4.临电管理(占3%)", 
		"5.消防管理(占5%)",
		"6.定型化设施(占4%)", 
		"7.材料管理(占8%)", 
		"8.节能环保(占4%)", 
		"9.企业CIS(占4%)", 
		"10.办公环境(占8%)",
		"11.后勤管理(占12%)", 
		"12.文化建设(占10%)", 
		"13.加分项",
		"14.扣分项",
		"15.强制性指标具体要求",
		"综合评价",
		"自评得分",
		"是否申报集团验评"},//区域自评,0
		{"1.实测实量(占30%)",
		"2.观感质量(占10%)",
		"3.主材质量(占5%)",
		"4.安全管理(占24%)",
		"5.文明施工及CIS(占16%)",
		"6.技术管理(占10%)",
		"7.施工资料(占5%)",
		"8.加分项",
		"9.扣分项",
		"验评得分",
		"否决项",
		"综合评价",
		"验评结果"}//集团验评,1
	};
	/**
	 * Server JSON keys and row "field" values. The click handler and the dialogs branch on them,
	 * so renaming one changes which dialog a row opens.
	 */
	private String[][] fieldKeys=new String[][]{{"qualityCheck","safeManage","deviceManager","electricityManager","fireManager","standardFacilities","materialManger","energySaving"
		,"civilCIS","officeEnvironment","logisticsManger","cultural","addTips","delTips","indicators","evalContent","totalCount","result"}//区域自评
		,{"actualMeasure","feelQuality","qualityCheck","safeManage","civilCIS","technicalManage","constructMaterials","addTips","delTips","totalCount","vetoResult","evalContent","result"}//集团验评
	};
	/**
	 * With 4 basic-info rows (0-3) and the section header at 4, the self-assessment rows start at
	 * 5; "自评得分" is j=16, so 5+16=21.
	 */
	private int selfScoreIndex=21;//自评的得分在listView中的index
	/**
	 * The 18 self-assessment rows fill 5-22 and the group header sits at 23, so group rows start
	 * at 24; "验评得分" is j=9, so 24+9=33.
	 */
	private int expertScoreIndex=33;//验评的得分在listView中的index
	/**
	 * "强制性指标具体要求" is j=14 of the first section, so 5+14=19.
	 */
	private int mandatoryIndex=19;//强制性指标在listView中的index
	/**
	 * 初始化
	 */
	void init(){
		// Stays visible until LoadMeasureTask.onPostExecute dismisses it.
		progressDialog=new LoadingDialog(this);
		progressDialog.show();//加载框显示
		//接收跳转传过来的对象
		Intent intent=getIntent();
		// The starting Intent must carry a ProjectAssessment under "pmProject". Every request and
		// title below reads from it.
		project=(ProjectAssessment)intent.getSerializableExtra("pmProject");
		this.setTitle("自评与验评信息【"+project.getProjectName()+"】");//Activity界面头部
		listView=(ListView) this.findViewById(R.id.mlist);//列表
		//创建adapter
		adapter=new PloeMeasureAdapter(this,measureList,project);//第二个参数为数据结果集合，第三个参数值为评价的项目
		listView.setAdapter(adapter);//绑定ListView
		LoadMeasureTask t=new LoadMeasureTask();//创建异步加载任务
		// A null second argument means buildMeasureItems adds no blank committee rows on the first
		// load.
		t.execute(this.project.getId(),null);//执行异步加载数据任务
		//列表每行点击事件
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// The click position indexes measureList directly, because the adapter renders
				// that same list one row per element.
				Map item=(Map)measureList.get(position);//得到列表集合中对应索引的map
				// "cando" holds a Boolean; a row without it yields "null", which parses as false
				// and makes the row read-only.
				boolean cando=Boolean.parseBoolean(item.get("cando")+"");
				String evalType=item.get("evalType")+"";
				// An evalType 4 row is the marker added after a group section. Reloading with "3"
				// makes buildMeasureItems rebuild the whole list with five blank, editable
				// committee rows after that marker.
				if("4".equals(evalType)&&cando){//点击后加载评委会打分行
					progressDialog.show();
					//再次加载数据
					LoadMeasureTask t=new LoadMeasureTask();
					t.execute(project.getId(),"3");
				}else{
				String field=item.get("field")+"";//获取item的field对应的value
				String pos=String.valueOf(position);
				String scoreText="";//分数
				// The current value and description are read from the row's views so the dialog
				// opens prefilled; rows lacking these views give empty strings.
				if(view.findViewById(R.id.textContent)!=null){
					scoreText=((TextView)view.findViewById(R.id.textContent)).getText()+"";
				}
				String scoreDesc="";//描述
				if(view.findViewById(R.id.desc)!=null){
					scoreDesc=((TextView)view.findViewById(R.id.desc)).getText()+"";
				 }
				if(cando){
					if(field.equals("good") ||field.equals("bad")){//查看加分项/扣分项
					   Intent intent=new Intent();
					   intent.putExtra("projectId", project.getId());//项目Id
					   intent.putExtra("projectName", project.getProjectName());//项目名称
					   // queryType "0" asks the next screen for bonus items and "1" for deduction
					   // items.
					   String isBadCase="1";//判断是查看加分项还是扣分项
					   if(field.equals("good")){
					     isBadCase="0";
					   }
					   intent.putExtra("queryType",isBadCase);
					   intent.setClass(PMPloeAssessmentOrgMeasure05.this, PMPloeAssessmentGoodPractice.class);
					   startActivity(intent);
					}else if(field.equals("problem")){//发现问题
					   Intent intent=new Intent();
					   intent.putExtra("projectId", project.getId());
					   intent.putExtra("projectName", project.getProjectName());
					   intent.setClass(PMPloeAssessmentOrgMeasure05.this, PloeProblem.class);
					   startActivity(intent);
					}else if(field.equals("result") || field.equals("videoPloeResult")){//验评结果 编辑
						final String title=""+item.get("content");//对话框 标题
						// evalType "1" gets yes/no and "2" gets pass/fail, both encoded as numeric
						// codes in showOptionDialog. Any other type (committee rows) sends the
						// chosen option text under "videoPloeResult".
						if(evalType.equals("1"))//若验评类型为区域自评
						   showOptionDialog(yesNoOptions,"result",evalType,pos,title);//弹出是否对话框
						else if(evalType.equals("2"))//若验评类型为集团验评
						   showOptionDialog(passOptions,"result",evalType,pos,title);//弹出是否通过对话框
						else
						   showChoiceDialog(passOptions,"videoPloeResult",evalType,pos,title);//弹出视频类对话框
					}else if(field.equals("evalContent")||field.equals("remarks")){//综合评价和评委会意见
						final String title=""+item.get("content");
						showDescDialog(field,evalType,pos,title,scoreText);
					}else if(field.equals("vetoResult")){//否决项
						final String title=""+item.get("content");
						// The field is not "result", so showOptionDialog submits the chosen
						// sentence itself as the value.
						showOptionDialog(
								new String[]{
										"无",
										"有特大投诉（按《示例集团投诉管理制度》核定）",
										"实测实量合格率低于85%",
										"安全检查表得分率低于75%或发生人员重伤（死亡）安全事故",
										"安全类定型化设施配置率未达到所属区域公司相关要求",
										"客户满意度得分低于85分",
										"标杆申报材料存在弄虚作假情况"
										},
								"vetoResult",
								evalType,
								pos,
								title);
					}else if(field.equals("indicators")){
						String title=""+item.get("content");
						// Compliance is picked from a checklist and stored as a percentage string.
						showMultiChoiceDialog(field,pos,evalType,title);
					}else{//具体项打分
						String title=""+item.get("content");
						// All remaining editable fields take a number, and optionally a
						// description, through showScoreDialog.
						showScoreDialog(field,evalType,pos,title,scoreText,scoreDesc);
					}
				}
				}
			}
		});
	}
	/**
	 * 创建主列表
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up R.id.mlist in it.
		setContentView(R.layout.pmstander_ploe_measure_list);
		//通知使用特定模式(indeterminate mode)的活动标题进度指示器中的当前进度
		setProgressBarIndeterminateVisibility(false);
		init();
	}
	/**
	 * 建基本信息
	 * @return
	 */
	List buildBasicInfo(){
		// opts, vals and fls are parallel: row i shows opts[i], the project value vals[i], and has
		// field fls[i].
		String[] opts=new String[]{"1.项目名称","2.项目经理","3.建筑面积"};
		String[] vals=new String[3];
		vals[0]=project.getProjectName();
		vals[1]=project.getProjectManager();
		vals[2]=project.getConstructionArea();
		//获取项目基本信息
		String[] fls=new String[]{"projectName","projectManager","constructionArea"};
		List list=new ArrayList();
		Map t=new HashMap();
		t.put("title", "项目基本信息");
		list.add(t);
		for(int i=0;i<opts.length;i++){
			Map map=new HashMap();
			map.put("content", opts[i]);
			map.put("text",vals[i]);
			map.put("field",  fls[i]);
			// Basic-info rows cannot be edited from this screen.
			map.put("cando",  false);
			list.add(map);
		}
		return list;
	}
	/**
	 * 生区域自评/集团验评数据列表
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	List buildMeasureItems(JSONArray jsonArray,String evalType0) throws JSONException{
		// Row order is basic info, then each section's header and rows, then sample options. The
		// fixed index fields depend on this order.
		List list=buildBasicInfo();//项目信息集合
		/*每个类别命名*/
		for(int i=0;i<evalTypeNames.length;i++){//遍历区域自评和集团验评
			// Expects at least as many JSON entries as evalTypeNames, or getJSONObject throws.
			JSONObject jsonObject=jsonArray.getJSONObject(i);
			//获取到评价类型
			int evalType=jsonObject.getInt("evalType");
			Map t=new HashMap();
			t.put("title", evalTypeNames[i]);
			t.put("evalType", evalType);
			list.add(t);
			for(int j=0;j<indicatorNames[i].length;j++){//遍历区域自评和集团验评的各项指标
				String name=indicatorNames[i][j];
				String field=fieldKeys[i][j];
				String value="";
				String desc="";
				boolean cando=false;
				// An entry with evalType 3 adds no indicator rows; its committee rows are added
				// further down.
				if(evalType!=3){
				value=jsonObject.getString(field);//各项指标得分
				if(evalType==2){
					// Descriptions exist only for the group section and come from the nested
					// "projectSelfEvalDesc" object, e.g. key "safeManageDesc".
					desc=jsonObject.getJSONObject("projectSelfEvalDesc").getString(field+"Desc");//各指标得分描述
				}
				cando=jsonObject.getBoolean("cando");
				// The server sends "result" as a code from 1 to 5, e.g. "4" becomes "通过" and "1"
				// shows blank. Non-result fields skip this switch.
				if(field.equals("result"))//result1-5
				switch (Integer.parseInt(value)) {
				case 1:
					value="";
					break;
				case 2:
					value="是";
					break;
				case 3:
					value="否";
					break;
				case 4:
					value="通过";
					break;
				case 5:
					value="未通过";
					break;
				}
				else if(field.equals("benchLead")){//标杆申报
					if(Boolean.parseBoolean(value))
						value="是";
					else
						value="否";
				}else if(field.equals("totalCount")){
					// Totals are computed by the server and returned by each save, so the row
					// stays read-only.
					cando=false;
				}
				Map map=new HashMap();
				map.put("content", name);//名称
				// "0" and "" both display as blank, so a score of exactly 0 looks the same as no
				// score.
				if(value.equals("0")||value.equals(""))
					map.put("text", "");
				else
					map.put("text", value);//各项指标得分
				map.put("desc", desc);//各指标得分描述
				map.put("field", field);//字段名称
				map.put("evalType", evalType);//验评类型
				map.put("cando", cando);
				list.add(map);
				}
			}
			//是否有集团验评
			if(evalType==2){//若有集体验评
				boolean cando=jsonObject.getBoolean("cando");
				Map t2=new HashMap();
				t2.put("evalType",4);
				t2.put("cando", cando);
				t2.put("showContent","show");
				list.add(t2);
				// evalType0 is non-null only on the reload started from the marker row. The five
				// committee rows then start empty and can all be edited.
				if(evalType0!=null){//所有line均为可点
					String[] fieldNames=new String[]{"评委会总人数","赞成","反对","评委会意见","验评结果"};
					String[] fieldNames2=new String[]{"totalJudges","totalAgreed","totalAgainst","remarks","videoPloeResult"};
					for(int j=0;j<fieldNames.length;j++){
						Map map2=new HashMap();
						map2.put("content", fieldNames[j]);
						map2.put("text", "");
						map2.put("field", fieldNames2[j]);
						map2.put("evalType", 3);
						map2.put("cando", true);
						list.add(map2);
					}
				}
			}else if(evalType==3){//若是集团验评
				Map t2=new HashMap();
				t2.put("evalType",4);
				t2.put("showContent","show");
				list.add(t2);
				String[] fieldNames=new String[]{"评委会总人数","赞成","反对","评委会意见","验评结果"};
				String[] fieldNames2=new String[]{"totalJudges","totalAgreed","totalAgainst","remarks","videoPloeResult"};
				boolean cando=jsonObject.getBoolean("cando");
				for(int j=0;j<fieldNames.length;j++){
					Map map2=new HashMap();
					map2.put("content", fieldNames[j]);
					map2.put("text", jsonObject.getString(fieldNames2[j]));
					map2.put("field", fieldNames2[j]);
					map2.put("evalType", 3);
					map2.put("cando", cando);
					list.add(map2);
				}
			}
		}
		// Appended last, so the fixed row indexes above are unaffected.
		List sl=PloeOptionsData.buildSampleOptions();
		list.addAll(sl);
		return list;
	}
	/**
	 * 获取区域自评/集团验评数据
	 * @param projid
	 * @param evalType 不为null时追加评委会打分行
	 * @throws JSONException
	 * @throws ParseException
	 */
	public void fetchMeasures(String projid,String evalType) throws JSONException, ParseException{
		ServerRequestHelper helper = new ServerRequestHelper();//服务器请求帮助类
		// Both lists are rebuilt from scratch on each load. measureList is emptied and filled
		// again only in onPostExecute.
		fetchedList.clear();
		// The project id is the only request parameter; the token is passed separately.
		Map params = new HashMap();//一组键值对
		params.put("projectId", projid);//键值对：project键为projectId
		String json="";
		try {
			// A thrown exception is printed and json stays "".
			json = helper.postForm(AppConfig.getServerUrl()+"/pad.do?method=getOrgMeasureByProjectId",params,AppConfig.getToken());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// A "failure" reply leaves fetchedList empty, so the list shows no rows after
		// onPostExecute.
		if(!json.equals("failure")){
			JSONArray jsonArray=new JSONArray(json);
			List measures=buildMeasureItems(jsonArray,evalType);
			fetchedList.addAll(measures);
		}
	
	}
	/**
	 * 保存区域自评/集团验评数据
	 * @param indicator
	 * @param score
	 * @param desc
	 * @param evalType
	 * @return
	 * @throws JSONException
	 * @throws ParseException
	 */
	public Map submitScore(String indicator, String score, String desc,String evalType,String postion) throws JSONException, ParseException{
		// Sends one field per call, e.g. indicator "addTips" with score "1.5" posts addTips=1.5
		// and addTipsDesc=desc. On success it returns {success:true, totalCount} from the reply,
		// otherwise {success:false}.
		ServerRequestHelper helper = new ServerRequestHelper();
		Map params = new HashMap();
		params.put("projectId", project.getId());
		params.put("evalType", evalType);//评价类型
		params.put("os","android");//系统为安卓
		params.put(indicator, score);//模块/分数
		params.put(indicator+"Desc", desc);//指标描述
		String json="";
		try {
			json = helper.postForm(AppConfig.getServerUrl()+"/pad.do?method=setOrgMeasureScore",params,AppConfig.getToken());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Map result=new HashMap();
		if(!json.equals("failure")){
			JSONObject obj=new JSONObject(json);
			result.put("success", true);
			result.put("totalCount", obj.getString("totalCount"));
		}else{
			result.put("success", false);
		}
		return result;
	}
    void showOptionDialog(final String[] options,final String field,final String evalType,final String pos,final String title){
    	// Offers options as a list. For field "result" it turns the chosen index into a numeric
    	// code and checks submission rules; for other fields it sends the option text.
    	AlertDialog adC = new AlertDialog.Builder(PMPloeAssessmentOrgMeasure05.this)
		.setIcon(android.R.drawable.btn_star)
		.setTitle(title)
		.setItems(options, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,
					int which) {
				progressDialog.show();
				String score=options[which];
				if(field.equals("result")){
				if(evalType.equals("1")){//若为区域自评
					//检查自评的得分是否大于85，强制指标是否全部达到100%
					Map selfScore=(Map)measureList.get(selfScoreIndex);//自评得分所在行
					Map mandatory=(Map)measureList.get(mandatoryIndex);//强制指标所在行
					// Blocks only choosing "是" (which 0) when the self score is missing or below
					// 85. E.g. score 80 with "是" shows the toast, while "否" moves on to the
					// mandatory check.
					if(!(selfScore.get("text")==null||"".equals(selfScore.get("text")+"")||Double.parseDouble(selfScore.get("text").toString())<85)||which != 0){
						// The mandatory row must end in "100%", which the checklist dialog
						// produces only when all ten items are ticked.
						if(mandatory.get("text")==null||!(mandatory.get("text")+"").endsWith("100%")){//判断是否符合条件
							showToast("强制性指标低于100%，不能申报");
							progressDialog.dismiss();
							return;}
						else score=(which+2)+"";//2为是 3为否
				}else{
					showToast("自评得分少于85分，不能申报");
					progressDialog.dismiss();
					return;
				}
				}else{
				// which 0 gives "4" (通过) and which 1 gives "5" (未通过).
				score=(which+4)+"";//4为通过 5为未通过
				}
				}
				SubmitScoreTask t=new SubmitScoreTask();
				// Argument order is field, value, description, evalType, position, as
				// SubmitScoreTask reads them.
				t.execute(field,score,"",evalType, pos);
			}
		}).setNegativeButton("取消", null).create();
	    adC.show();
    }
    void showMultiChoiceDialog(final String field,final String pos,final String evalType,final String title){
    	String[] multiChoiceItems = {"1.企业CIS","2.质量管理","3.标准化车间","4.安全管理","5.脚手架","6.临电管理","7.消防管理","8.落手清","9.办公管理","10.后勤管理"};  
	    // A fresh all-false array per dialog, so earlier ticks are not restored when it reopens.
	    boolean[] checkedItems = new boolean[10];  //这里当然可以动态设置这个数组的元素个数  
	    AlertDialog.Builder multiChoiceDialog = new AlertDialog.Builder(PMPloeAssessmentOrgMeasure05.this);   
	    multiChoiceDialog.setTitle(title);   
	    multiChoiceDialog.setMultiChoiceItems(multiChoiceItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {  
	         @Override  
	         public void onClick(DialogInterface dialog, int which, boolean isChecked) {  
	             checkedItems[which] = isChecked;  
	         }   
	    });  
	    multiChoiceDialog.setPositiveButton("确定",   
	         new DialogInterface.OnClickListener() {   
	             @Override  
	             public void onClick(DialogInterface dialog, int which) {  
	            	 progressDialog.show();
	            	 int count=0;
	            	 for(int i=0;i<checkedItems.length;i++){
	            		 if(checkedItems[i])
	            			 count++;
	            	 }
	            	 // Integer division over the ten items, e.g. 7 ticked gives 7*100/10 =
	            	 // "符合率：70%".
	            	 String score="符合率："+(count*100/checkedItems.length)+"%";
	    				SubmitScoreTask t=new SubmitScoreTask();
	    				t.execute(field,score,"",evalType, pos);
	             }   
	    });   
	    multiChoiceDialog.setNegativeButton("取消", null);  
	    multiChoiceDialog.show();  
    }
    void showScoreDialog(final String field,final String evalType,final String pos,final String title,String text,String desc){
    	// Prefills the score and description. Only evalType "2" shows the description box, and
    	// evalType "3" relabels the score as a head count.
    	AlertDialog.Builder dialog=new AlertDialog.Builder(this);
    	LayoutInflater inflater = LayoutInflater.from(this);
    	final View _view = inflater.inflate(R.layout.pmstander_ploe_setscore, null);
    	dialog.setTitle(title);
    	dialog.setView(_view);
    	/**
    	 * 这里设置初始值
    	 */
    	final EditText txtContent=(EditText)_view.findViewById(R.id.editTextDialogKeyword);
    	final EditText txtDesc=(EditText)_view.findViewById(R.id.desc);
    	//设置初始值
    	txtContent.setText(text);//自评得分分数
    	txtDesc.setText(desc);//分数描述
    	LinearLayout descContainer=(LinearLayout)_view.findViewById(R.id.descContainer);
    	TextView scoreText=(TextView)_view.findViewById(R.id.scoreText);
    	if(!evalType.equals("2")){
    		descContainer.setVisibility(View.GONE);
    	}
    	if(evalType.equals("3")){
    		scoreText.setText("人数");
    	}
	    dialog.setPositiveButton("确定",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,
					int which) {
				// Empty or non-numeric input closes the dialog without saving.
				if(txtContent.getText()==null||txtContent.getText().toString().equals(""))
					return;
				/**控制非法输入*/
				float value;
				try{
					value=Float.parseFloat(txtContent.getText().toString());
				}catch(NumberFormatException e){
					return;
				}
				// Ranges by field: "addTips" must be 0 to 2, "delTips" must be 0 or negative, and
				// everything else 0 to 100. E.g. "-1.5" passes for delTips and "3" fails for
				// addTips.
				if(field.equals("addTips")){
					if(value>2||value<0){
						showToast("请输入0到2之间的分数");
						return;
					}
				}else if(field.equals("delTips")){
					if(value>0){
						showToast("请输入负数");
						return;
					}
				}else{
					if(value<0||value>100){
						showToast("请输入0到100之间的分数");
						return;
					}
				}
				// Shown only after validation passes, so the early returns leave no spinner open.
				progressDialog.show();
				SubmitScoreTask t=new SubmitScoreTask();
				// Submits the text as typed, not the parsed float.
				t.execute(field,txtContent.getText()+"",txtDesc.getText()+"",evalType, pos);
			}
	    });
	    dialog.setNegativeButton("取消", null);
	    dialog.create().show();
    }
    void showDescDialog(final String field,final String evalType,final String pos,final String title,String text){
    	// Free text with no validation; an empty entry is submitted as is.
    	AlertDialog.Builder dialog=new AlertDialog.Builder(this);
    	LayoutInflater inflater = LayoutInflater.from(this);
    	final View _view = inflater.inflate(R.layout.pmstander_ploe_setdesc, null);
    	dialog.setTitle(title);
    	dialog.setView(_view);
    	final EditText txtContent=(EditText)_view.findViewById(R.id.editTextDialogKeyword);
    	txtContent.setText(text);
	    dialog.setPositiveButton("确定",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,
					int which) {
				progressDialog.show();
				SubmitScoreTask t=new SubmitScoreTask();
				t.execute(field,txtContent.getText()+"","",evalType, pos);
			}
	    });
	    dialog.setNegativeButton("取消", null);
	    dialog.create().show();
    }
    void showToast(String msg){
		Toast toast=Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_SHORT);
		// Centered, shifted 30 pixels up from the middle.
		toast.setGravity(Gravity.CENTER, 0, -30);
		toast.show();
    }
    void showChoiceDialog(final String[] options,final String field,final String evalType,final String pos,final String title){
    	// Like showOptionDialog without the result encoding: the chosen option's text is the
    	// submitted value.
    	AlertDialog adC = new AlertDialog.Builder(PMPloeAssessmentOrgMeasure05.this)
		.setIcon(android.R.drawable.btn_star)
		.setTitle(title)
		.setItems(options, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,
					int which) {
				progressDialog.show();
				String score=options[which];
				SubmitScoreTask t=new SubmitScoreTask();
				t.execute(field,score,"",evalType, pos);
			}
		}).setNegativeButton("取消", null).create();
	    adC.show();
    }
	/**
	 * 保存区域自评/集团验评数据的任务
	 */
	class SubmitScoreTask extends AsyncTask<String, Integer, Map>{
		@SuppressWarnings("unchecked")
		@Override
		protected Map doInBackground(String... params) {
			// If submitScore throws, result stays this empty map; "success" is then missing and
			// onPostExecute changes nothing.
			Map result=new HashMap();
			try {
				result = submitScore(params[0],//field
									params[1],//content
									params[2],params[3],//evalType
									params[4]);//position
				// Echoes the inputs back so onPostExecute knows which row to update and what to
				// show.
				result.put("field",params[0]);
				result.put("scoreText", params[1]);
				result.put("scoreDesc", params[2]);
				result.put("evalType", params[3]);
				result.put("position", params[4]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}		
			return result;
		}
        @SuppressWarnings("unchecked")
		@Override
        /**
         * 保存区域自评/集体验评后回调的方法
         */
		protected void onPostExecute(Map result) {
			// Dismissed in every case, including failures.
			PMPloeAssessmentOrgMeasure05.this.progressDialog.dismiss();
			// A missing "success" becomes "null", which parses as false.
			boolean success=Boolean.parseBoolean(String.valueOf(result.get("success")));
			if(success){
				String evalType= result.get("evalType").toString();
				String totalCount=result.get("totalCount").toString();
				String scoreText=result.get("scoreText").toString();
				String scoreDesc=result.get("scoreDesc").toString();
				String field=result.get("field").toString();
				int position=Integer.parseInt(result.get("position").toString());
				//更新自评/验评得分
				int resultIndex=selfScoreIndex;//自评得分所在行
				if(!evalType.equals("1"))
					resultIndex=expertScoreIndex;//专家验评得分所在列
				Map selfResult=(Map)measureList.get(resultIndex);
				selfResult.remove("text");//删除字段text
				selfResult.put("text", totalCount);//添加分数
				//更新当前行
				Map currentItem=(Map)measureList.get(position);
				// Turns the submitted code back into a label, e.g. evalType "2" with "4" shows
				// "通过". Any unmatched code shows "未评价".
				if(currentItem.get("field").equals("result")){//验评结果
					currentItem.remove("text");
					String text="";
					if(evalType.equals("1")){//自评
					     if(scoreText.equals("2"))//是
							     text="是";
					     else if(scoreText.equals("3"))//否
							     text="否";	
					     else
					    	     text="未评价";	
					}else if(evalType.equals("2")){//验评
					     if(scoreText.equals("4"))
							    text="通过";	//通过
					     else if(scoreText.equals("5"))
							    text="未通过";//未通过
					     else
					    	    text="未评价";//未评价	
					}else{
					    text="未评价";
					}
					currentItem.put("text", text);
				}else{//非验评的得分项不为result/videoPloeResult
					currentItem.remove("text");
				    currentItem.remove("desc");
				    currentItem.put("text", scoreText);
				    currentItem.put("desc",scoreDesc);
				}
				// The row maps were changed in place, so notifying the adapter is enough to
				// redraw.
				adapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}

	}
	/**
	 * 获取区域自评/集团验评数据任务
	 */
	class LoadMeasureTask extends AsyncTask<String, Integer, List>{
		/**
		 * A per-task copy, so onPostExecute reads a stable snapshot while another load may be
		 * refilling fetchedList.
		 */
		private List loadedRows = new ArrayList();
		@Override
		protected List doInBackground(String... params) {
			// Serializes overlapping loads, because fetchMeasures clears and refills the shared
			// fetchedList.
			synchronized (fetchedList) {
				try {
					fetchMeasures(params[0],params[1]);				
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				loadedRows.addAll(fetchedList);
			}
			// The rows reach onPostExecute through loadedRows, so the returned value is not used.
			return null;
		}

        @Override
		protected void onPostExecute(List result) {
        	PMPloeAssessmentOrgMeasure05.this.progressDialog.dismiss();
        	// Replaces contents in place so the adapter keeps the same list object.
        	PMPloeAssessmentOrgMeasure05.this.measureList.clear();
        	PMPloeAssessmentOrgMeasure05.this.measureList.addAll(loadedRows);
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

	}
}
