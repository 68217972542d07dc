/*
 * Records on-site measurement readings for one record head, keeps them in a local database and
 * then posts them to the server. The category position from the launching intent picks one row of
 * several parallel tables that give each check content its option names, reading counts and input
 * formats. Choosing a content in the first dialog sets the selection state, including whether the
 * last option ("观感") is active, which hides the normal input and turns to a second sub-item
 * dialog. The add button checks a reading against the format table and inserts or extends the
 * local row for that content. The save button checks the minimum count, asks for confirmation and
 * posts the readings on a background task.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.ActualMeasure;
import com.evtatro.data.ActualMeasureDao;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 录入实测实量记录界面
 */
public class PMactualMeasureAddActivity extends BaseActivity {
	/**
	 * Created in confirmSave's confirm handler and dismissed by SaveTask.onPostExecute, so the
	 * task must be started only after it is shown.
	 */
	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;
	private String projectId;
	private String measureRecordHeadId;
	private String checkName;
	private TextView checkTitleView;
	private TextView checkContentView;
	private EditText recordInput;//录入输入框
	private EditText lookFeelRecordInput;//观感录入输入框
	private TextView tipView;//提示信息
	private Button sureButton;//添加记录
	private Button saveButton;//保存到服务器
	private TextView showRecordView;//显示已记录的信息
	private TextView lookFeelView;//选择观感检查内容
	private TextView togetherManInput;//同行检查人信息
	private AlertDialog.Builder dialogBuilder;
	private ActualMeasureDao dao;//本地数据库操作对象
	/**
	 * Indexed by categoryIndex. Every table below has one row per entry here, so a category
	 * position outside 0..2 fails on array access.
	 */
	private String[] categoryNames = {"混凝土工程","砌体工程", "抹灰工程"};//检查项目名称
	/**
	 * In each row the last option is "观感"; both dialog handlers and the index checks rely on it
	 * staying last.
	 */
	private String[][] checkContentOptions = {{ "大截面尺寸", "小截面尺寸","表面平整度","垂直度","顶板水平度","楼板厚度","观感" },//检查内容名称
											{ "表面平整度", "垂直度","门窗洞口尺寸","门窗洞口标高","墙体防开裂节点","房间方正度","观感" },
											{"表面平整度","垂直度","阴阳角方正","地坪表面平整度","房间净高","房间开间和进深偏差","房间方正度","墙面空鼓","门窗洞口尺寸","阴阳角顺直","预埋线盒标高控制","观感"}};
	/**
	 * Sub-items shown only when "观感" is chosen. Each row lines up with the matching rows of
	 * subItemQuantities and subItemFormatTypes.
	 */
	private String[][] subItemOptions = {{"墙柱","梁板","楼面","外墙","其他构件"},{"砌筑墙","组砌方式","二次构件","安装工程开槽"}
										,{"抹灰质量","细部处理"}};//检查内容选项"观感"选项
	/**
	 * Parsed with Integer.parseInt into requiredCount when a sub-item is picked, for example
	 * category 0 "墙柱" gives 10.
	 */
	private String[][] subItemQuantities = {{"10","10","10","1","1"},{"10","10","10","1"},{"10","1"}};//"观感"选项的必要个数
	/**
	 * Maximum number of readings per check content, aligned with checkContentOptions. Half of it,
	 * rounded down, is the minimum needed before saving. The "观感" entry is "0" because its count
	 * comes from subItemQuantities.
	 */
	private String[][] subItemCounts = {{"30","30","60","60","150","30","0"},{"60","60","60","60","20","90","0"},{"60","60","30","30","30","90","90","90","90","90"  ,"30","0"}};//检查内容选项个数
	/**
	 * 'c' accepts only a to d and 'e' accepts only a to e, as checked in addRecord.
	 */
	private char[][] subItemFormatTypes = {{'c','c','c','e','e'},{'c','c','c','e'},{'c','e'}};//"观感"选项
	/**
	 * 'a' has no format check beyond being non-empty and 'e' accepts a to e. 'd' marks the "观感"
	 * entry, which addRecord never checks against this table.
	 */
	private char[][] contentFormatTypes = {{'a','a','a','a','a','a','d'},{'a','a','a','a','b','a','d'},{'a','a','a','a','a','a','a','b','a','a','a','d'}};//检查内容输入格式,'b' 只能输入 0 和1,0代表×,1代表√。
	/**
	 * Also the item checked first when the content dialog opens again.
	 */
	private int selectedContentIndex=0;//保存用户选择的是哪一条检查内容
	/**
	 * Holds the maximum reading count in normal mode and the exact reading count in "观感" mode,
	 * depending on which dialog set it last.
	 */
	private int requiredCount = 0;//记录检查项的必要项数目
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	Date createTime = new Date();//记录当前时间
	private int categoryIndex = 0;//本条记录在检查项中的位置
	private int subItemIndex = 0;//保存用户选择的"观感"检查内容
	/**
	 * Decides which input field, name view and count rule addRecord, confirmSave and
	 * submitToServer use.
	 */
	boolean lookFeelSelected = false;//记录用户是否选择了"观感"


	/** 弹出对话框,选择检查内容 */
	private AlertDialog buildCheckContentDialog() {
		// A new builder each time, so the dialog always reflects the current categoryIndex and
		// selection.
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("请选择");
		dialogBuilder.setSingleChoiceItems(checkContentOptions[categoryIndex], selectedContentIndex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						String tmp = checkContentOptions[categoryIndex][which];
						checkContentView.setText(tmp);
						selectedContentIndex = which;//记录当前选的是第几项检查内容
						/**
						 *这几个布局是控制显示"观感"选项的
						 */
						//==================================
						if(which == (checkContentOptions[categoryIndex].length-1)){//判断是否为"观感"
						// Look-feel mode: the sub-item name is cleared so the user must pick one
						// in the second dialog before adding. requiredCount keeps its old value
						// until then.
						lookFeelView.setVisibility(View.VISIBLE);
						lookFeelRecordInput.setVisibility(View.VISIBLE);
						togetherManInput.setVisibility(View.VISIBLE);
						recordInput.setVisibility(View.GONE);
						tipView.setText("");//必须输入个数。
						lookFeelView.setText("");
						lookFeelSelected = true;
						showRecordView.setText("");//已输入的数据。
						}else{
						//===================================
							
						String message = "";
						/**
						 * 弹出提示信息
						 */
						if(contentFormatTypes[categoryIndex][selectedContentIndex] == 'b'){//判断检查内容格式是否为只能输入0或者1
							message = "(只能输入0和1,0代表×,1代表√)";//提示语
						} else{//其他不需要提示语
							message = "";
						}
						lookFeelSelected = false;//用户没有选择"观感"
						lookFeelView.setVisibility(View.GONE);
						lookFeelRecordInput.setVisibility(View.GONE);
						togetherManInput.setVisibility(View.GONE);
						recordInput.setVisibility(View.VISIBLE);
						// Example: category 2, content "墙面空鼓" (index 7) gives 90, so the tip asks
						// for at least 45 and at most 90 readings.
						requiredCount = Integer.parseInt(subItemCounts[categoryIndex][selectedContentIndex]);//检查项的必要个数
						String contentName = checkContentView.getText() + "";//获取用户选择的检查内容名称
						//获取该检查内容的相关信息
						List<ActualMeasure> datas = dao.queryMeasures(measureRecordHeadId,contentName);
						if (datas.size() == 0) {//本地数据库没有记录，需要从0开始。
							tipView.setText("至少必须输入" + (requiredCount/2) + "个数，最多可输入" + requiredCount + "个数，当前已输入0个数。"+message);
							showRecordView.setText("");//已输入的数据。
						} else {
							ActualMeasure item = datas.get(0);
							int count = item.count;//本条数据已录入数量
							String submission = item.submitted;//返回提交状态
							//检查是否完全输入所有数据
							int total = lookFeelSelected?requiredCount:requiredCount/2;
							// The progress tip is shown unless the count is already past
							// requiredCount, in which case the tip changes only if the row was
							// submitted.
							if(count>requiredCount){//已输入完所有数
								if(submission.equals("Y")){//已经提交到服务器了
									tipView.setText("已输入" + count + "个数，并且已经保存到服务器。"+message);
								}
							}else{//未输入完
								if(lookFeelSelected){
									tipView.setText("必须输入" + requiredCount + "个数，当前已输入" + count + "个数。"+message);
								}else{
									tipView.setText("至少必须输入" + (requiredCount/2) + "个数，最多可输入" + requiredCount + "个数，当前已输入" + count + "个数。"+message);
								}
								
							}
							// Readings are stored as one joined string, shown here as entered.
							showRecordView.setText(item.records);//已输入的数据。
						}

						}//if 判断是否为"观感"的括号
						// Closing the dialog right after the choice makes it act as a picker
						// rather than a persistent list.
						dialog.dismiss();
					}
				});
		return dialogBuilder.create();
	}
	/**弹出对话框,选择"观感"检查内容*/
	private AlertDialog buildSubItemDialog() {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("请选择");
		dialogBuilder.setSingleChoiceItems(subItemOptions[categoryIndex], subItemIndex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String tmp = subItemOptions[categoryIndex][which];
						lookFeelView.setText(tmp);
						subItemIndex = which;//记录当前选的是第几项"观感"
						String message = "";
						//获取到检查内容的必要个数
						requiredCount = Integer.parseInt(subItemQuantities[categoryIndex][subItemIndex]);
						
						String contentName = lookFeelView.getText()+"";//获取到检查内容名称
					
						char lookFeelFormat=subItemFormatTypes[categoryIndex][subItemIndex];//观感的输入格式
						String tip = lookFeelRecordInput.getText()+"";
						tip = "";
						/**
						 * 弹出提示信息
						 */
						if(lookFeelFormat == 'b'){//观感输入为"√"或者"×"
							message = "(只能输入0和1,0代表×,1代表√)";//提示语
						} else if(lookFeelFormat == 'c'){//观感输入为abcd
							message = "(只能输入abcd)";//提示语
						} else if(lookFeelFormat == 'e'){//观感输入为abcde
							message = "(只能输入abcde)";//提示语
						}
						//获取已经输入的数据
						List<ActualMeasure> datas = dao.queryMeasures(measureRecordHeadId,contentName);
						if (datas.size() == 0) {//本地数据库没有记录，需要从0开始。
							tipView.setText(tip+"必须输入" + requiredCount + "个数，当前已输入0个数。"+message);
							showRecordView.setText("");//已输入的数据。
						} else {
							ActualMeasure item = datas.get(0);
							int count = item.count;
							String submission = item.submitted;
							// When the count equals the target but the row is not marked "Y", the
							// tip keeps its previous text.
							if(requiredCount-count == 0){//已输入完所有数
								if(submission.equals("Y")){//已经提交到服务器了
									tipView.setText(tip+"已输入" + count + "个数，并且已经保存到服务器。"+message);
								}
							}else{//未输入完
								tipView.setText(tip+"必须输入" + requiredCount + "个数，当前已输入" + count + "个数。"+message);
							}
							showRecordView.setText(item.records);//已输入的数据。
						}
						dialog.dismiss();
					}
				});
		return dialogBuilder.create();
	}

	/**
	 * 提交数据到服务器
	 */
	public void  submitToServer() throws JSONException, ParseException{
		ServerRequestHelper server = new ServerRequestHelper();
		Map<String, Object> map = new HashMap<String, Object>();
		
		String recordString = showRecordView.getText().toString();
		// addRecord joins readings with "  ,  ", so removing spaces turns "1.2  ,  3" into
		// "1.2,3".
		recordString = recordString.replace(" ", "");//删除字符串中所有空格
		if(recordString.endsWith(",")){
			recordString = recordString.substring(0,recordString.length()-1);//去除最后一个","，否则会出现数据错误
		}
		String checkContent = "";
		String isLookFeel = "";//判断检查内容是否是"观感"
		if(lookFeelSelected){//判断是否为观感
			checkContent = lookFeelView.getText()+"";
			isLookFeel = "Y";
		}else{
			checkContent = checkContentView.getText()+"";
			isLookFeel = "N";
		}
		//录入检测结果数据
		map.put("recordArray", recordString);
		map.put("checkItem", checkTitleView.getText()+"");
		map.put("checkContent", checkContent);
		map.put("recordTemp", requiredCount);
		map.put("parentId", measureRecordHeadId);
		map.put("lookFeel", isLookFeel);
		map.put("togetherMan", togetherManInput.getText()+"");
		map.put("os", "android");
		String result = "";
		try {
			// Any exception here is printed and leaves result as the empty string.
			result = server.postFormObjects(AppConfig.getServerUrl() + "/pad.do?method=setPMactualMeasure",map, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result.equals("failure")) {
			
		} else {

		}
	}

	/** 提交或者保存到服务器 */
	void confirmSave() {
		String checkContent = "";
		String message = "";
		if(lookFeelSelected){//判断是否为观感
			checkContent = lookFeelView.getText()+"";
			message = "请输入观感内容";
		}else{
			checkContent = checkContentView.getText()+"";
			message = "请输入检查内容";
		}
			
		// The name view is empty until a content (or, in look-feel mode, a sub-item) has been
		// chosen.
		if(!checkContent.equals("")){//判断检查内容是否为空
			List<ActualMeasure> datas = dao.queryMeasures(measureRecordHeadId,checkContent);
			//判断该检查内容是否有数据
			if(datas.size()>0){//已有内容
				//检查是否已经全部添加录入
				final ActualMeasure item = datas.get(0);
				int count = item.count;
				// Example: requiredCount 60 with 25 readings gives a minimum of 30, so the user is
				// told 5 more are needed. In look-feel mode all readings are needed.
				int total = lookFeelSelected?requiredCount:requiredCount/2;//值的范围"观感"不用除以2
				//必须达到最低输入个数才能保存到服务器
				if(total-count>0){//未达到最低输入个数
					showMessage("至少还必须输入"+(total-count)+"个数，请添加完整再保存到服务器");//提示添加完整再保存到服务器
				}else{//达到最低输入个数
					final AlertDialog.Builder builder = new AlertDialog.Builder(PMactualMeasureAddActivity.this);
					builder.setTitle("提示").setMessage("确定保存吗？").setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									//显示进度条
									progressDialog = ProgressDialog.show(PMactualMeasureAddActivity.this, "保存中...", "请稍候...", true, false);
									new SaveTask().execute();
									//保存到数据库
									dao.updateSubmission(item.id, "Y",showRecordView.getText() + "");//修改本地数据库中的上载状态
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}
							}).show();
				}
			}else{
				showMessage("数据不能为空");
			}
		}else{
			showMessage(message);
		}
	}
	
	
	
	/** 添加记录 */
	void addRecord() {
		String checkItem = checkTitleView.getText()+"";//检查项名称
		String checkContent = "";
		String recordContent = "";
		String checkContentErrorInfo = "";
		String tipMessage = "";
		// The mode picks both the name that keys the local row and the field the reading is taken
		// from.
		if(lookFeelSelected){//判断是否为观感
			checkContent = lookFeelView.getText()+"";
			recordContent = lookFeelRecordInput.getText()+"";
			checkContentErrorInfo = "请输入观感内容";
		}else{
			checkContent = checkContentView.getText()+"";
			recordContent = recordInput.getText()+"";
			checkContentErrorInfo = "请输入检查内容";
		}
		/** 输入框不能为空 */
		if(!checkContent.equals("")){
			if(!recordContent.equals("")){
				/**
				 * 限制输入格式
				 */
				if(lookFeelSelected){
					char lookFeelFormat=subItemFormatTypes[categoryIndex][subItemIndex];//观感的输入格式
					String lookFeelString = lookFeelRecordInput.getText()+"";
					if(lookFeelFormat == 'b'){//观感输入为"√"或者"×"
						if(!lookFeelString.equals("1") && !lookFeelString.equals("0")){
							showMessage("只能输入0和1,0代表×,1代表√");
							return;
						}
						tipMessage = "(只能输入0和1,0代表×,1代表√)";
					} else if(lookFeelFormat == 'c'){//观感输入为abcd
						if(!lookFeelString.equals("a") && !lookFeelString.equals("b") && !lookFeelString.equals("c") && !lookFeelString.equals("d")){
							showMessage("只能输入abcd");
							return;
						}
						tipMessage = "(只能输入abcd)";
					} else if(lookFeelFormat == 'e'){//观感输入为abcde
						if(!lookFeelString.equals("a") && !lookFeelString.equals("b") && !lookFeelString.equals("c") && !lookFeelString.equals("d") && !lookFeelString.equals("e")){
							showMessage("只能输入abcde");
							return;
						}
						tipMessage = "(只能输入abcde)";
					}
				}else{
					// Formats 'a' and 'd' fall through with no check.
					char formatType = contentFormatTypes[categoryIndex][selectedContentIndex];
					String textString = recordInput.getText()+"";
					if(formatType == 'b'){//只能输入0和1
						if(!textString.equals("1") && !textString.equals("0")){
							showMessage("只能输入0和1,0代表×,1代表√");
							return;
						}
						tipMessage = "(只能输入0和1,0代表×,1代表√)";
					} else if(formatType == 'e'){//只能输入abcde
						if(!textString.equals("a") && !textString.equals("b") && !textString.equals("c") && !textString.equals("d") && !textString.equals("e")){
							showMessage("只能输入abcde");
							return;
						}
						tipMessage = "(只能输入abcde)";
					}
				}
			}else{
				showMessage("输入不能为空");
				return;
			}
		}else{
			showMessage(checkContentErrorInfo);
			return;
		}
		// Starts at 1 because a first reading creates the row with count 1.
		int count = 1;
		String submission = "";
		List<ActualMeasure> datas = dao.queryMeasures(measureRecordHeadId,checkContent);
		//判断该检查内容是否有数据
		if (datas.size() == 0) {//如果没有数据,直接插入数据
			// The new row is stored with submission status "N".
			final ActualMeasure ms = new ActualMeasure(measureRecordHeadId,checkItem,checkContent,1,recordContent,"N");
			dao.insertMeasure(ms);
			showRecordView.setText(recordContent);
		} else {//如果有数据直接修改
			final ActualMeasure item = datas.get(0);
			count = item.count;//录入的个数
			submission = item.submitted;
			// A full row is not extended, and its count stays at requiredCount for the tip below.
			if(count == requiredCount){
				showMessage("已输入完所有数");
			}else{
				count = count+1;//个数加1
				ActualMeasure newActualMeasure = new ActualMeasure();
				newActualMeasure.id = item.id;
				newActualMeasure.count = count;
				// Example: records "3" plus reading "5" become "3  ,  5" with count 2.
				newActualMeasure.records = item.records+"  ,  "+recordContent;
				dao.updateCheckCount(newActualMeasure,count);
				showRecordView.setText(newActualMeasure.records);
			}
		}
		// Both fields are cleared whatever the mode, including when the row was already full.
		recordInput.setText("");//清空录入框
		lookFeelRecordInput.setText("");//清空录入框
		int totalCount = lookFeelSelected?requiredCount:requiredCount/2;
		// The tip uses the count after the update, for example "当前已输入2个数" after the example above.
		if(count<=requiredCount){//未超过最多输入个数
			if(lookFeelSelected){
				tipView.setText("必须输入" + requiredCount + "个数，当前已输入" + count + "个数。"+tipMessage);
			}else{
				tipView.setText("至少必须输入" + (requiredCount/2) + "个数，最多可输入" + requiredCount + "个数，当前已输入" + count + "个数。"+tipMessage);
			}
		}else if(submission.equals("Y")){//已经提交到服务器了
			tipView.setText("已输入" + count + "个数，并且已经保存到服务器。"+tipMessage);
		}
	}

	/** 弹出提示信息 */
	void showMessage(String message) {
		//弹出提示信息
		alertDialog = new AlertDialog.Builder(PMactualMeasureAddActivity.this).setTitle("提示").setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_alert).create();
		// Each call builds and shows a new alert; the field keeps only the latest one.
		alertDialog.show();
	}

	void init() {
		dao = new ActualMeasureDao(this);//新建数据库操作对象
		//获取参数
		projectId = getIntent().getStringExtra("projectId");
		measureRecordHeadId = getIntent().getStringExtra("measureRecordHeadId");//获取本条记录Id
		// Integer.parseInt throws NumberFormatException if the extra is missing or not a number,
		// and the value must be 0..2 for the tables.
		categoryIndex = Integer.parseInt(getIntent().getStringExtra("checkItemPosition"));//获取本条记录在检查项中的位置
		checkName = getIntent().getStringExtra("checkName");
		setTitle(checkName);

		checkTitleView = (TextView) findViewById(R.id.check);
		checkContentView = (TextView) findViewById(R.id.checkContent);
		recordInput = (EditText) findViewById(R.id.record);
		lookFeelRecordInput = (EditText) findViewById(R.id.lookFeelrecord);
		togetherManInput = (EditText) findViewById(R.id.togetherMan);
		tipView = (TextView) findViewById(R.id.tip);
		sureButton = (Button) findViewById(R.id.sure);
		saveButton = (Button) findViewById(R.id.save);
		showRecordView = (TextView) findViewById(R.id.showrecord);
		lookFeelView = (TextView) findViewById(R.id.lookFeel);
		
		
		

		/** 点击事件 */
		View.OnClickListener ocl = new View.OnClickListener() {
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.checkContent) {//选择检查内容
					buildCheckContentDialog().show();
				} else if (id == R.id.sure) {//添加记录
					addRecord();
				} else if (id == R.id.lookFeel) {//选择观感检查内容
					buildSubItemDialog().show();
				} else if (id == R.id.save) {//提交到服务器
					confirmSave();
				}
			}
		};

		// Shows the category name that addRecord and submitToServer later read back as the check
		// item.
		checkTitleView.setText(categoryNames[categoryIndex]);//设置检查项名称
		checkContentView.setOnClickListener(ocl);
		sureButton.setOnClickListener(ocl);
		lookFeelView.setOnClickListener(ocl);
		saveButton.setOnClickListener(ocl);
	}

	/**以下为异步提交数据到服务器，不阻碍主线程(UI线程)的运行*/
	/*************************************************************/
	class SaveTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// Runs off the UI thread. Checked exceptions are printed and the task still
				// returns null, so onPostExecute always runs.
				submitToServer();//把数据提交到服务器上去
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			// Runs on the UI thread after doInBackground returns, appending the saved notice to
			// the current tip.
			tipView.setText(tipView.getText()+"已经保存到服务器。");//已经提交到服务器了				
				
			showMessage("成功保存到服务器");
			progressDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	/** ********************************************************************** */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before init, whose findViewById calls need this layout.
		setContentView(R.layout.pmstander_actualmeasure_add_activity);
		setProgressBarIndeterminateVisibility(false);// 设置标题栏上的等待条不可见
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dao is created in init, so it is open for the whole life of the screen.
		dao.close();
	}

}
