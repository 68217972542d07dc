/*
 * Records on-site measurement values for one inspection head and one work type, stores them in a
 * local database through ActualMeasureDao, and then posts them to the server. init reads the
 * intent extras and wires four clickable views to one listener. Choosing a check content or
 * look-feel sub-item sets requiredCount and isLookFeelMode, and the sure and save handlers then
 * read both. onSureClicked appends each validated value to the local row until the required count
 * is reached. saveRecords confirms the save and runs SaveRecordTask, which calls submitRecords off
 * the UI thread.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
 *测量实测实量
 * */
public class PMactualMeasureAddActivityBac extends BaseActivity {
	private String projectId;//选项目序id
	private String checkName ;//项目名
	/**
	 * Every local query uses this id as a key, and submitRecords sends it as parentId.
	 */
	private String measureRecordHeadId ;//检测记录的头id

	private TextView  checkItemView;
	private TextView  checkContentView;
	private TextView  tipView;
	private EditText   lookFeelInput;
	private EditText   recordInput ;
	private TextView   togetherManInput;//陪检人员
	private TextView  lookFeelView;//观感
	private Button     sureButton;
	private Button     saveButton;
	private TextView  showRecordView ;

	/**
	 * Indexed by checkItemIndex. Each table below has one row per entry here, in the same order.
	 */
	private String[]   itemNames =  {"混凝土工程", "砌体工程", "抹灰工程"};

	/**
	 * Each row lines up index for index with the same row of requiredCounts and checkContentTypes.
	 * Each row ends with "观感", and choosing that last entry switches the screen to look-feel mode.
	 */
	private String[][]  checkContentOptions = {
			{"截面尺寸","表面平整度", "垂直度","顶板水平度", "楼板厚度" ,"观感"},//混凝土
			{"表面平整度", "垂直度", "门窗洞口尺寸", "门窗洞口标高","房间方正度" ,"观感"},       //砌体
			{"表面平整度", "垂直度",   "阴阳角方正","地坪表面平整度", "房间净高","房间开间和进深偏差","房间方正度","墙面空鼓", "门窗洞口尺寸","阴阳角顺直","观感"}};//抹灰
	/**
	 * Each row lines up index for index with the same rows of recordCounts and lookFeelTypes, and
	 * is only shown in look-feel mode.
	 */
	private String[][]  lookFeelOptions = {
			{"墙柱", "梁板", "楼面","外墙","其他构件"},//混凝土
			{"砌筑墙", "组砌方式", "二次构件","墙体防开裂节点"},       //砌体
			{"抹灰质量", "细部处理"}     //抹灰
	};
	/**
	 * The number of values a look-feel sub-item needs, parsed with Integer.parseInt when it is
	 * chosen. For example, masonry sub-item 3 "墙体防开裂节点" needs 20 values.
	 */
	private String[][]  recordCounts = {
			{"10", "10", "10","1", "1" },//混凝土
			{"10", "10", "10", "20"},       //砌体
			{"10", "1"}      //抹灰
	};
	/**
	 * The number of values each check content needs, stored as strings and parsed when chosen. The
	 * trailing "0" belongs to the "观感" entry, which never reads it, because look-feel mode takes
	 * its count from recordCounts.
	 */
	private String[][]  requiredCounts = {
			{"60", "60", "60","150", "30" ,"0"},//混凝土
			{"60", "60", "60","60", "90","0"},       //砌体，＋观感项
			{"60", "60", "30","30", "30","90","90","90", "90","90","0"}      //抹灰
	};
	/**
	 * The entry types here are only 'b' or 'c'. onSureClicked checks 'b' entries against "0"/"1"
	 * and 'c' entries against "a"/"b"/"c".
	 */
	private char[][]  lookFeelTypes= {
			{'c', 'c', 'c','c', 'c'},//混凝土
			{'c', 'c', 'c','b'},       //砌体
			{'c', 'c'}      //抹灰 b代表只能是0或1 //c代表只能是abc
	};
	//检查内容的录入类型，b表示只能输入0和1
	private char[][]  checkContentTypes = {
			{'a', 'a', 'a','a', 'a', 'd'},//混凝土
			{'a', 'a', 'a','a', 'a', 'd'},       //砌体
			{'a', 'a', 'a','a', 'a','a','a','b', 'a','a', 'd'} //抹灰
	};
	/**
	 * Also preselects the radio item the next time the check-content dialog opens.
	 */
	private int  checkContentIndex = 0;
	/**
	 * Holds the count from whichever dialog made the latest choice. Choosing "观感" does not change
	 * it, so it keeps its old value until a look-feel sub-item is picked.
	 */
	private int  requiredCount = 0; //生成的要求检测个数

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	Date today = new Date();
	private int       checkItemIndex = 0;//记录选种的检测项的序号
	private int        lookFeelIndex = 0;
	private AlertDialog alertDialog;
	private ProgressDialog       progressDialog;
	/**
	 * Decides whether onSureClicked, saveRecords and submitRecords read the look-feel views or the
	 * regular check-content views.
	 */
	boolean            isLookFeelMode = false;//表示是否是记录观感的
	private AlertDialog.Builder  dialogBuilder ;

	private ActualMeasureDao recordDao;

	/**检测项**/
	private AlertDialog  createCheckContentDialog() {
		//创建单选Dialog
		dialogBuilder = new AlertDialog.Builder(this);
		// Builds a single-choice dialog over the current work type's check contents. Choosing an
		// item updates the mode, visibility, requiredCount and tip text from the stored local row.
		dialogBuilder.setTitle("请选择");
		dialogBuilder.setSingleChoiceItems(checkContentOptions[checkItemIndex], checkContentIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				String checkContent = checkContentOptions[checkItemIndex][which];
				checkContentView.setText(checkContent);
				checkContentIndex = which;

				// Choosing the last entry shows the look-feel inputs and hides the regular input.
				// It clears the tip and the record display until a sub-item is chosen.
				if(which==checkContentOptions[checkItemIndex].length-1) {//如果选中的是最后一项：“观感”
					lookFeelView.setVisibility(View.VISIBLE);
					lookFeelInput.setVisibility(View.VISIBLE);
					togetherManInput.setVisibility(View.VISIBLE);
					recordInput.setVisibility(View.GONE);
					tipView.setText("");
					isLookFeelMode = true;
					showRecordView.setText("");//清空显示区域
				}else{
					String bintipMessage = "";//如果是要求输入0 和1的，就会提示只能输入0和1

					// checkContentIndex was just set to which, so this reads the type of the item
					// the user chose.
					if(checkContentTypes[checkItemIndex][checkContentIndex]=='b'){//要录入 0或1
						bintipMessage = "(只能输入0和1,0代表×,1代表√)";
					}
					isLookFeelMode = false;//回到默认录入的模式
					lookFeelView.setVisibility(View.GONE);
					lookFeelInput.setVisibility(View.GONE);
					togetherManInput.setVisibility(View.GONE);
					recordInput.setVisibility(View.VISIBLE);

					// For example, concrete (row 0) with "楼板厚度" (index 4) gives requiredCount 30.
					requiredCount = Integer.parseInt(requiredCounts[checkItemIndex][checkContentIndex]);//更新所需记录数
					//从数据库查询，更新提示显示
					checkContent = ""+checkContentView.getText();

					// Rows are keyed by head id plus the displayed content text, and only the
					// first match is used.
					List<ActualMeasure> queryResults = recordDao.queryMeasures(measureRecordHeadId, checkContent);
					int existCount = 0;
					String submittedStr = "N";

					if(queryResults.size()==0){ //没有已录入的记录
						existCount = 0;
						tipView.setText("必须输入"+requiredCount+"个数，当前已输入"+existCount+"个数，还差"+requiredCount+"个数。" + bintipMessage);
						showRecordView.setText("");//清空显示区域

					}else {
						ActualMeasure measureResult = queryResults.get(0);
						existCount = measureResult.count;
						// For example, a requirement of 60 with 45 values stored gives 15
						// remaining. At 0, the tip depends on whether the row is already marked
						// submitted ("Y").
						int contentCountDValue = requiredCount - existCount;
						submittedStr = measureResult.submitted;
						if(contentCountDValue==0){//填够了
							if(submittedStr.equals("Y")){
								tipView.setText("已输入必须的"+requiredCount+"个数，并且已经保存到服务器。" + bintipMessage);
							}else{
								tipView.setText("已输入必须的"+requiredCount+"个数，请先把这些数保存到服务器，或者重新选择检查内容继续输入。" + bintipMessage);
							}
						}else {
							tipView.setText("必须输入"+requiredCount+"个数，当前已输入"+existCount+"个数，还差"+contentCountDValue+"个数。" + bintipMessage);
						}
						//更新UI界面
						showRecordView.setText(measureResult.records);
					}
				}
				dialog.dismiss();
			}
		});
		return  dialogBuilder.create();
	}

	/**观感项
	 * @return*/
	private AlertDialog createLookFeelDialog() {
		//创建单选Dialog
		dialogBuilder = new AlertDialog.Builder(this);
		// Works like the check-content dialog, but over the look-feel sub-items. It takes
		// requiredCount from recordCounts and the hint from lookFeelTypes.
		dialogBuilder.setTitle("请选择");
		dialogBuilder.setSingleChoiceItems(lookFeelOptions[checkItemIndex], lookFeelIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				String checkContent = lookFeelOptions[checkItemIndex][which];
				lookFeelView.setText(checkContent);
				lookFeelIndex = which;
				// For example, plaster (row 2) with "细部处理" (index 1) gives requiredCount 1.
				requiredCount = Integer.parseInt(recordCounts[checkItemIndex][lookFeelIndex]);//更新所需记录数
				//从数据库查询，更新提示显示
				String checkContent2 = ""+lookFeelView.getText();
				String bintipMessage = "";//如果是要求输入0 和1的，就会提示只能输入0和1
				char lookFeelType = lookFeelTypes[checkItemIndex][lookFeelIndex];
				String lookFeelStr = ""+lookFeelInput.getText();
				switch (lookFeelType){
					case 'b':
						bintipMessage = "(只能输入0和1,0代表×,1代表√)";
					break;
					case 'c':
						bintipMessage = "(只能输入abc)";
						break;
				}



				// Each look-feel sub-item is stored as its own local row, keyed by the sub-item's
				// text.
				List<ActualMeasure> queryResults = recordDao.queryMeasures(measureRecordHeadId, checkContent2);
				int existCount = 0;
				String submittedStr = "N";
				if(queryResults.size()==0){ //没有已录入的记录
					existCount = 0;
					tipView.setText("必须输入"+requiredCount+"个数，当前已输入"+existCount+"个数，还差"+requiredCount+"个数。" + bintipMessage);
					showRecordView.setText("");//清空显示区域

				}else {
					ActualMeasure measureResult = queryResults.get(0);
					existCount = measureResult.count;
					int contentCountDValue = requiredCount - existCount;
					submittedStr = measureResult.submitted;
					if(contentCountDValue==0){//填够了
						if(submittedStr.equals("Y")){
							tipView.setText("已输入必须的"+requiredCount+"个数，并且已经保存到服务器。" + bintipMessage);
						}else{
							tipView.setText("已输入必须的"+requiredCount+"个数，请先把这些数保存到服务器，或者重新选择检查内容继续输入。"+ bintipMessage);

						}
					}else {
						tipView.setText("必须输入"+requiredCount+"个数，当前已输入"+existCount+"个数，还差"+contentCountDValue+"个数。" + bintipMessage);
					}
					//更新UI界面
					showRecordView.setText(measureResult.records);
				}

				dialog.dismiss();
			}
		});
		return  dialogBuilder.create();
	}


	/**
	 * Runs on SaveRecordTask's worker thread. It gathers the displayed record string and the
	 * current selection into form fields and posts them with the app token.
	 */
	public void submitRecords() throws JSONException, ParseException{
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		String result = "";
		Map<String, Object> values = new HashMap<>();
		String recordVlaue = showRecordView.getText().toString();
		// Removes every space, including the "  ,  " separators that onSureClicked adds, plus one
		// trailing comma. For example, "1  ,  0  ,  1" becomes "1,0,1".
		recordVlaue = recordVlaue.replace(" ","");
		if(recordVlaue.endsWith(",")){
			recordVlaue = recordVlaue.substring(0, recordVlaue.length()-1);
		}
		String checkContentResult = "";
		String lookFeel = "";//是不是观感项目

		if(isLookFeelMode){//如果选中的是最后一项：“观感”
			checkContentResult = ""+lookFeelView.getText();
			lookFeel = "Y";
		}else {
			checkContentResult = ""+checkContentView.getText();
			lookFeel = "N";
		}

		//checkItem=字符串,checkContent=字符串,recordTemp=数值,recordArray=字符串组

		values.put("recordArray", recordVlaue);
		values.put("checkItem", ""+checkItemView.getText());
		values.put("checkContent", checkContentResult);
		// Sent as the number of values required for the current selection, not the number actually
		// stored.
		values.put("recordTemp", requiredCount);
		values.put("parentId", measureRecordHeadId);
		values.put("lookFeel", lookFeel);
		values.put("togetherMan", ""+togetherManInput.getText());
		values.put("os", "android");

		try {
			// The request path is prefixed with the server URL. If the call throws, result stays
			// "".
			result = requestHelper.postFormObjects(AppConfig.getServerUrl() + "/pad.do?method=setPMactualMeasure", values, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!result.equals("failure")){//if success
		}
	}

	//点击确定按钮，显示并处理记录到内部数据库
	void onSureClicked() {

		// Checks that a content is chosen and the input is not empty, and validates the format for
		// 'b'/'c' types. It then inserts or extends the local row and refreshes the record display
		// and tip.
		String checkContentResult = "";
		String recordResult = "";

		String checkItemResult = ""+checkItemView.getText();
		String fixMessage = "请输入检查内容";

		if(isLookFeelMode){
			checkContentResult = ""+lookFeelView.getText();
			recordResult = ""+lookFeelInput.getText();
			fixMessage = "请输入观感内容";
		}else {
			checkContentResult = ""+checkContentView.getText();
			recordResult = ""+recordInput.getText();
		}

		if(!checkContentResult.equals("")){//如果检查内容不为空

			if(!recordResult.equals("")){//检查记录不为空

				//----------校验录入值的格式

				boolean binValidate = false;//校验类型标识，如果是要求输入0 和1的，就要进行校验，如果不是就直接过

				char checkContentType = ' ';

				String recordResultValue = "";

				String bintipMessage = "(只能输入0和1,0代表×,1代表√)";//如果是要求输入0 和1的，就会提示只能输入0和1

				// In look-feel mode the type comes from lookFeelTypes through lookFeelIndex.
				// Otherwise it comes from checkContentTypes through checkContentIndex.
				if(isLookFeelMode){
					checkContentType = lookFeelTypes[checkItemIndex][lookFeelIndex];//观感的设置

					recordResultValue = ""+lookFeelInput.getText();
					// Any other type gets no hint and no format check.
					switch (checkContentType){
						default:
							bintipMessage = "";
						break;
						case 'b':
							bintipMessage = "(只能输入0和1,0代表×,1代表√)";
							binValidate = true;
							break;
						case 'c':
							bintipMessage = "(只能输入abc)";
							binValidate = true;
							break;
					}

				}else{
					// Regular check contents only check 'b' entries. 'a' entries are stored as
					// typed.
					checkContentType = checkContentTypes[checkItemIndex][checkContentIndex];//常规检测的设置
					recordResultValue = ""+recordInput.getText();

					if(checkContentType=='b'){//检测项类型==b 要 0或1
						bintipMessage = "(只能输入0和1,0代表×,1代表√)";
						binValidate = true;
					}else {
						bintipMessage = "";
					}
				}

				if(binValidate){//需要校验的话
					switch (checkContentType){
						case 'b':
							if((recordResultValue.equals("1")) ||(recordResultValue.equals("0"))){ //输入正确
							}else {
								showMessage("只能输入0和1,0代表×,1代表√");
								return;
							}
							break;
						case 'c':
							if((recordResultValue.equals("a")) ||(recordResultValue.equals("b"))
									||(recordResultValue.equals("c"))){ //输入正确
							}else {
								showMessage("只能输入abc");
								return;
							}
							break;
					}

				}
				//==============结束检查=======================

				//从内部数据库读取当前检查内容已录入的个数，判断当前是否还能继续录入该检查内容内容
				List<ActualMeasure> queryResults = recordDao.queryMeasures(measureRecordHeadId,checkContentResult);
				// Starts at 1 so that a new row, inserted with count 1, gives the correct
				// remaining count below.
				int existCount = 1;//已经输入的个数
				String submittedStr = "N";
				// The first value for this content creates a row with count 1, submitted "N" and
				// the value as its whole record string.
				if(queryResults.size()==0){ //没有找到就插入一条新记录到内部数据库
					//初次输入，创建一条新记录
					ActualMeasure newRecord = new ActualMeasure(measureRecordHeadId, checkItemResult, checkContentResult, 1, recordResult, "N");
					recordDao.insertMeasure(newRecord);
					showRecordView.setText(recordResult);
				}else {
					ActualMeasure measureResult = queryResults.get(0);//取出第一项
					existCount = measureResult.count;
					submittedStr = measureResult.submitted;

					// When the stored count already equals requiredCount, nothing is written. The
					// tip below then reports 0 remaining.
					if(existCount==requiredCount){ //填够了
						showMessage("已输入完所有数");
					}else{//还能继续录入数据
						existCount=existCount+1;
						ActualMeasure toBeUpdated = new ActualMeasure();
						toBeUpdated.id = measureResult.id;//要更新的行
						toBeUpdated.count = existCount;//已输入数+1
						// Values are joined with "  ,  ", and submitRecords strips these spaces
						// before sending.
						toBeUpdated.records = measureResult.records+"  ,  "+recordResult;//更新串
						recordDao.updateCheckCount(toBeUpdated, existCount);
						//更新UI界面
						showRecordView.setText(toBeUpdated.records);

					}
				}
				// Both inputs are cleared whichever mode is active, so a stale value cannot carry
				// over after switching modes.
				recordInput.setText("");//清除输入框

				lookFeelInput.setText("");//清除观感项的

				// For example, a requirement of 60 after the first insert gives 60 - 1 = 59
				// remaining.
				int contentCountDValue = requiredCount-existCount;

				if(contentCountDValue==0){//填够了
					if(submittedStr.equals("Y")){
						tipView.setText("已输入必须的"+requiredCount+"个数，并且已经保存到服务器。" + bintipMessage);
					}else{
						tipView.setText("已输入必须的"+requiredCount+"个数，请先把这些数保存到服务器，或者重新选择检查内容继续输入。"+ bintipMessage);
					}
				}else{//没填够,还能继续填
					String tipText = "必须 输入"+requiredCount+"个数，当前已输入"+existCount+"个数，还差"+contentCountDValue+"个数。";
					tipText += bintipMessage;
					tipView.setText(tipText);
					return;
				}
			}else {//检测记录为空
				showMessage("输入不能为空");
				return;
			}
		}else {
			showMessage(fixMessage);
			return  ;
		}

	}
	//显示提示信息到屏幕
	void  showMessage(String message){
		// Each call builds a new dialog and keeps it in alertDialog, replacing any earlier one.
		AlertDialog.Builder builder = new AlertDialog.Builder(PMactualMeasureAddActivityBac.this).setTitle("提示").setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog = builder.create();

		alertDialog.show();
	}
	
	
	void init(){

		recordDao = new ActualMeasureDao(this);

		projectId = getIntent().getStringExtra("projectId");//项目id
		measureRecordHeadId = getIntent().getStringExtra("measureRecordHeadId");
		// The extra must be a decimal string from 0 to 2, because it indexes every table row. A
		// missing or non-numeric value makes parseInt throw.
		checkItemIndex = Integer.parseInt(getIntent().getStringExtra("checkItemPosition"));//检查下标，0：混凝土工程，1：砌体工程，2：抹灰工程
		Log.i("checkItemPosition", ""+checkItemIndex);
		checkName = getIntent().getStringExtra("checkName");
        setTitle(checkName);
        checkItemView = (TextView) findViewById(R.id.check);
	    checkContentView = (TextView) findViewById(R.id.checkContent);
		recordInput = (EditText) findViewById(R.id.record);
		lookFeelInput = (EditText) findViewById(R.id.lookFeelrecord);
		togetherManInput = (EditText) findViewById(R.id.togetherMan);

        tipView = (TextView) findViewById(R.id.tip);
		sureButton = (Button) findViewById(R.id.sure);
		saveButton = (Button) findViewById(R.id.save);
		showRecordView = (TextView) findViewById(R.id.showrecord);
		lookFeelView = (TextView) findViewById(R.id.lookFeel);

        // One listener serves the check-content view, the look-feel view and both buttons, and
        // dispatches on the view id.
        View.OnClickListener onClickListener = new View.OnClickListener(){
        	
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.checkContent) {
					AlertDialog dialog = createCheckContentDialog();
					dialog.show();//如果不显示调用则dialog不会显示出来
				} else if (id == R.id.sure) {
					onSureClicked();
				} else if (id == R.id.lookFeel) {
					AlertDialog dialog1 = createLookFeelDialog();
					dialog1.show();//如果不显示调用则dialog不会显示出来
				} else if (id == R.id.save) {
					saveRecords();
				}
				
			}

        
        };
        
		// Only the work type is shown here. The check content stays empty until the user picks
		// one, which keeps sure and save blocked.
		checkItemView.setText(itemNames[checkItemIndex]);
		checkContentView.setOnClickListener(onClickListener);
		sureButton.setOnClickListener(onClickListener);
		lookFeelView.setOnClickListener(onClickListener);
		saveButton.setOnClickListener(onClickListener);
		
        
	}


//提交UI内的记录的数据到服务器
    void  saveRecords(){
		//从内部数据库读取当前检查内容已录入的个数，判断当前是否还能继续录入该检查内容内容
		String checkContentResult = "";
		// Submits only when the current content's local row has at least requiredCount values. In
		// that case it asks for confirmation first.
		String fixMessage = "请输入检查内容";

		if(isLookFeelMode){
			checkContentResult = ""+lookFeelView.getText();
			fixMessage = "请输入观感内容";
		}else {
			checkContentResult = ""+checkContentView.getText();
		}
		//查询获取 当前checkContentResult 项目的状态
		if(!checkContentResult.equals("")){//如果检查内容不为空
			List<ActualMeasure> queryResults = recordDao.queryMeasures(measureRecordHeadId,checkContentResult);
			if(queryResults.size()>0){//查到了
				ActualMeasure measureResult = queryResults.get(0);
				int existCount = measureResult.count;
				int leftCount = requiredCount - existCount;
				// For example, a requirement of 60 with 58 stored gives leftCount 2, and saving is
				// refused.
				if(leftCount>0){
					showMessage("还有"+leftCount+"个数未添加，请添加完整再保存到服务器");
					return;
				}else {//可以保存，没有差值了


					AlertDialog.Builder submitDialong = new AlertDialog.Builder(PMactualMeasureAddActivityBac.this).setTitle("提示").setMessage("确定保存吗？")
		                     .setIcon(android.R.drawable.ic_dialog_info);
		
		                     submitDialong.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		
		                         @Override
		                         public void onClick(DialogInterface dialog, int which) {
		                        	 // The progress dialog is indeterminate and cannot be
		                        	 // cancelled. SaveRecordTask.onPostExecute dismisses it.
		                        	 progressDialog=ProgressDialog.show(PMactualMeasureAddActivityBac.this, "保存中...", "请稍候...", true, false);

		                        	 new SaveRecordTask().execute();
									 // Runs on the UI thread right after the task starts. The
									 // local row is set to "Y", and its record string is replaced
									 // with the displayed text, before the request finishes.
									 recordDao.updateSubmission(measureResult.id,"Y", ""+showRecordView.getText());//更新状态为已提交，并更新对应的检查数据的描述串
		                         }
		                     });
		
		                     submitDialong.setNegativeButton("取消", new DialogInterface.OnClickListener() {

		                         @Override
		                         public void onClick(DialogInterface dialog, int which) {
		                             dialog.dismiss();
		              
		                         }
		                     });
		                     submitDialong.show();
				}

			}else {
				// No local row means nothing was entered, so all requiredCount values are reported
				// as missing.
				showMessage("还有"+requiredCount+"个数未添加，请添加完整再保存到服务器");
				return;
			}

		}else{

			showMessage(fixMessage);//提示用户选择要检查的内容
		}
    }

    /**
     * Moves submitRecords off the UI thread. Exceptions are only printed, and onPostExecute runs
     * afterward in every case.
     */
    class  SaveRecordTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			try {
				PMactualMeasureAddActivityBac.this.submitRecords();

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, updates the tip and closes the progress dialog opened in
			// saveRecords.
			tipView.setText("已输入必须的"+requiredCount+"个数，并且已经保存到服务器。");
			showMessage("成功保存到服务器");
			progressDialog.dismiss();//关闭进度条提示框
			super.onPostExecute(result);
		}
    	
    }


	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // The layout must be set before init, because init looks up every view with findViewById.
		 setContentView(R.layout.pmstander_actualmeasure_add_activity);
			
		 setProgressBarIndeterminateVisibility(false);
		 
		 
		 init();
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the DAO created in init.
		recordDao.close();
	}
}
