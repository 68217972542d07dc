/*
 * Shows the details of one group complaint, taken from a map passed in the intent extras under
 * "map": four text sections and up to four attachment buttons. Tapping a visible attachment button
 * shows the loading dialog and starts OpenAttachmentTask. In the background the task builds a
 * viewer intent, checks that an app can handle it, and downloads the file. Back on the UI thread
 * it launches the viewer, or shows a toast and a WPS check. The click handler, the task and
 * openAttachment share the fileOpened and openIntent fields and the dialog.
 */
package com.zt.pm2.customerComplaint;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
import com.evtatro.helper.DocumentOpener;
import com.evtatro.update.WpsUpdater;

import java.util.Map;

public class GroupComplainDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_groupcomplain_detail);
		progressDialog = new LoadingDialog(this);
		Bundle bundle = getIntent().getExtras();
		// Needs a ValueMapHolder extra under "map". Without any extras, getExtras returns null and
		// the bundle.get call throws.
		dataMap = ((ValueMapHolder) bundle.get("map")).getValues();
		groupComplainText = (TextView) findViewById(R.id.groupComplain);
		areaDealText = (TextView) findViewById(R.id.areaDeal);
		areaDealRealText = (TextView) findViewById(R.id.areaDealReal);
		groupDealText = (TextView) findViewById(R.id.groupDeal);
		attachmentView0 = findViewById(R.id.attachment0);
		attachmentView1 = findViewById(R.id.attachment1);
		attachmentView2 = findViewById(R.id.attachment2);
		attachmentView3 = findViewById(R.id.attachment3);
		
		// The value is turned into text with +"". A missing key or an empty string keeps the
		// attachment button hidden.
		if(dataMap.get("otherNameOne")!=null && !TextUtils.isEmpty(dataMap.get("otherNameOne")+"")){
			attachmentView0.setVisibility(View.VISIBLE);
			// The tag holds the attachment name that the click listener reads back. Buttons whose
			// key is absent or empty get neither a tag nor the listener.
			attachmentView0.setTag(dataMap.get("otherNameOne")+"");
			attachmentView0.setOnClickListener(attachmentClickListener);
		}
		if(dataMap.get("otherNameTwo")!=null && !TextUtils.isEmpty(dataMap.get("otherNameTwo")+"")){
			attachmentView1.setVisibility(View.VISIBLE);
			attachmentView1.setTag(dataMap.get("otherNameTwo")+"");
			attachmentView1.setOnClickListener(attachmentClickListener);
		}
		if(dataMap.get("otherNameThree")!=null && !TextUtils.isEmpty(dataMap.get("otherNameThree")+"")){
			attachmentView2.setVisibility(View.VISIBLE);
			attachmentView2.setTag(dataMap.get("otherNameThree")+"");
			attachmentView2.setOnClickListener(attachmentClickListener);
		}
		if(dataMap.get("otherNameFour")!=null && !TextUtils.isEmpty(dataMap.get("otherNameFour")+"")){
			attachmentView3.setVisibility(View.VISIBLE);
			attachmentView3.setTag(dataMap.get("otherNameFour")+"");
			attachmentView3.setOnClickListener(attachmentClickListener);
		}
		
		//被投诉项目信息
		groupComplainText.setText("被投诉项目:"+dataMap.get("projectName")+"\n"+
				"责任单位:"+dataMap.get("orgName")+"\n"+
				"分公司:"+dataMap.get("areaUnit")+"\n"+
				"责任项目经理:"+dataMap.get("projectManager")+"\n"+
				"投诉时间:"+dataMap.get("complaintDate")+"\n"+
				"投诉人:"+dataMap.get("complaintMan")+"\n"+
				"投诉等级:"+dataMap.get("complaintLevel")+"\n"+
				"投诉类型:"+dataMap.get("complaintType")+"\n"+
				"投诉方式:"+dataMap.get("complaintWay")+"\n"+
				"是否大客户项目:"+dataMap.get("isBig")+"\n"+
				"重复投诉次数:"+dataMap.get("isRepeat")+"\n"+
				"投诉内容:"+dataMap.get("complaintContent")+"\n"+
				"提交时间:"+dataMap.get("submitDate")+"\n"+
				"提交人:"+dataMap.get("submitMan")+"\n"+
				"发送给区域:"+dataMap.get("sendArea"));
		//区域公司处理情况
		areaDealText.setText("提交解决方案:"+dataMap.get("solveScheme")+"\n"+
				"提交时间:"+dataMap.get("solveDate")+"\n"+
				"提交人:"+dataMap.get("solveMan"));
		//真正处理过程
		areaDealRealText.setText("具体处理过程:"+dataMap.get("dealProcess")+"\n"+
				"提交时间:"+dataMap.get("dealDate")+"\n"+
				"投诉人验证电话:"+dataMap.get("tel")+"\n"+
				"投诉人姓名:"+dataMap.get("complaintName")+"\n"+
				"发送给集团:"+dataMap.get("sendGroup"));
		//集团公司处理结果
		groupDealText.setText("具体意见:"+dataMap.get("detailSuggestion")+"\n"+
				"处理时间:"+dataMap.get("groupDate")+"\n"+
				"提交人:"+dataMap.get("groupMan")+"\n"+
				"处理结果:"+dataMap.get("dealResult")+"\n"+
				"发送给区域:"+dataMap.get("sendAreaTwo")
				);
	}
	
	private TextView groupComplainText;
	private TextView areaDealText;
	private TextView areaDealRealText;
	private TextView groupDealText;// 集团处理情况
	private View attachmentView0;//附件0
	private View attachmentView1;//附件1
	private View attachmentView2;//附件2
	private View attachmentView3;//附件3
	/**
	 * Shown when an attachment is tapped and dismissed in onPostExecute, whichever way the task
	 * ends.
	 */
	LoadingDialog progressDialog;
	/**
	 * Raw map of the complaint's fields. Any absent key is printed as "null" in the section texts,
	 * because string concatenation turns a null value into "null".
	 */
	private Map dataMap;
	private View.OnClickListener attachmentClickListener=new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// Only buttons made visible in onCreate have this listener, so the tag is always set
			// here.
			String path = v.getTag().toString();
			// Installs a thread policy that detects network use on this thread and logs it rather
			// than stopping the app.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectNetwork().penaltyLog().build();
			StrictMode.setThreadPolicy(policy);
			progressDialog.show();
			// Reset before each task, so a success from an earlier tap cannot carry over into this
			// result.
			fileOpened = false;
			new OpenAttachmentTask().execute(path);
		}
	};
	class OpenAttachmentTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// params[0] is the attachment name passed from the button's tag.
			String fileName = params[0];
			try {
				openAttachment(fileName);
			} catch (Exception e) {
				// Any exception, for example from the download, is only printed. fileOpened is set
				// only after downloadFile returns, so the task then reports false.
				e.printStackTrace();
			}
			return fileOpened;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			if (result) {
				// openIntent was built by openAttachment on the background thread during this same
				// task.
				startActivity(openIntent);
			} else {
				// The false path covers three cases: no intent could be built, no app can handle
				// it, or the download threw.
				Toast.makeText(GroupComplainDetailActivity.this,"无法打开该文档，可能是智能设备不支持，或未安装相关工具，请安装WPS等APP.",Toast.LENGTH_LONG).show();
				WpsUpdater wpsUpdater = new WpsUpdater(GroupComplainDetailActivity.this);
				wpsUpdater.checkWps();
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Builds a "pdf" intent for the name. The file is passed on only if some app can handle the
	 * intent. For example, "a.pdf" gives the path <server URL>/attachment/CustomerComplaint/a.pdf.
	 */
	void openAttachment(String attachmentName) throws Exception {
		openIntent = DocumentOpener.createIntent(this, attachmentName, "pdf");
		if (openIntent != null) {
			// If no installed app handles the intent, nothing is downloaded and fileOpened stays
			// false.
			if (DocumentOpener.isIntentAvailable(this, openIntent)) {
				String path = AppConfig.getServerUrl()+"/attachment/CustomerComplaint/" + attachmentName;
				DocumentOpener.downloadFile(path);
				fileOpened = true;
			}
		} else {
			progressDialog.dismiss();
		}
	}
	/**
	 * Written by openAttachment on the background thread and read in doInBackground as the task's
	 * result.
	 */
	boolean fileOpened;
	Intent openIntent;
	
}
