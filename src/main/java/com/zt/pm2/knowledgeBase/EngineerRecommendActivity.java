/*
 * Shows an engineering recommendation as HTML in a WebView, with a toolbar action that steps the
 * text size and an attachment action that lists up to two documents passed in the launching
 * intent. onCreate fills the attachments list and attachmentCount, which onCreateOptionsMenu uses
 * to hide the attachment action and onOptionsItemSelected uses to build a chooser dialog. Picking
 * an entry runs OpenAttachmentTask, whose background step calls openAttachment to build a viewer
 * intent and download the file. Back on the UI thread the task then starts that intent, or shows a
 * toast and a WPS check.
 */
package com.zt.pm2.knowledgeBase;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.viewbadger.BadgeView;
import com.zt.App;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.helper.DocumentOpener;
import com.evtatro.update.WpsUpdater;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description 工程建议界面
 *
 */
public class EngineerRecommendActivity extends BaseActivity {

	private WebView webView;
	WebSettings webSettings;
	/**
	 * Current step on a 1 to 5 scale matching SMALLEST to LARGEST; changeFontSize moves it and
	 * canIncreaseTextSize sets the direction.
	 */
	int textSizeLevel = 1;
	// 标识是否需要增加字体大小，默认增加
	boolean canIncreaseTextSize = true;
	/**
	 * Rows for the attachment dialog; each map holds the keys name, id and value that
	 * SimpleAdapter binds to the row's three text views, with value carrying the document name.
	 */
	private List< Map<String, String>> attachments = new ArrayList< Map<String, String>>();
	private Integer attachmentCount = 0;
	/**
	 * Written by openAttachment and read back under the activity lock by OpenAttachmentTask;
	 * attachmentOpened becomes true only after an intent was built, resolved and its file
	 * downloaded.
	 */
	Intent attachmentIntent = null;
	Boolean attachmentOpened = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_knowledgebase_details_webview);
		setTitle("具体做法");
		Intent i = getIntent();
		webView = (WebView) findViewById(R.id.webViewDetails);
		// Kept in a field because changeFontSize writes to it later; the chain below seeds
		// textSizeLevel from the current setting so the first tap steps from there, and a size
		// outside these five leaves it at 1.
		webSettings = webView.getSettings();

		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setNeedInitialFocus(false);
		// 设置此属性，可任意比例缩放
		webSettings.setSupportZoom(true);
		// 获取字体大小
		if (webSettings.getTextSize() == WebSettings.TextSize.SMALLEST) {
			textSizeLevel = 1;
		} else if (webSettings.getTextSize() == WebSettings.TextSize.SMALLER) {
			textSizeLevel = 2;
		} else if (webSettings.getTextSize() == WebSettings.TextSize.NORMAL) {
			textSizeLevel = 3;
		} else if (webSettings.getTextSize() == WebSettings.TextSize.LARGER) {
			textSizeLevel = 4;
		} else if (webSettings.getTextSize() == WebSettings.TextSize.LARGEST) {
			textSizeLevel = 5;
		} 

		// 参数1：显示的文本
		// 参数2：显示的网页的类型，如text,html,asp,jar....
		// 参数3：编码方式
		webView.loadDataWithBaseURL(null, i.getStringExtra("concreteMethod"), "text/html", "UTF-8", null);

		//获取附件 
		String file1 = i.getStringExtra("engineerDocName1");
		String file2 = i.getStringExtra("engineerDocName2");
		// Only the empty string marks a missing document. With both names present the dialog shows
		// two rows; with one, that row is labelled as attachment 1 even when it came from
		// engineerDocName2.
		if (!"".equals(file1) && !"".equals(file2)) {
			Map<String, String> item1 = new HashMap<String, String>();
			item1.put("name",  "附件" + 1);
			item1.put("id", ""); 
			item1.put("value", i.getStringExtra("engineerDocName1"));  
			attachments.add(item1);
			Map<String, String> item2 = new HashMap<String, String>();
			item2.put("name",  "附件" + 2);
			item2.put("id", "");
			item2.put("value", i.getStringExtra("engineerDocName2"));
			attachments.add(item2);
			attachmentCount = 2;
		} else if(!"".equals(file1)){
			Map<String, String> item1 = new HashMap<String, String>();
			item1.put("name",  "附件" + 1);
			item1.put("id", "");
			item1.put("value", i.getStringExtra("engineerDocName1"));
			attachments.add(item1); 
			attachmentCount = 1;
		} else if(!"".equals(file2)){
			Map<String, String> item2 = new HashMap<String, String>();
			item2.put("name",  "附件" + 1);
			item2.put("id", "");
			item2.put("value", i.getStringExtra("engineerDocName2"));
			attachments.add(item2); 
			attachmentCount = 1;
		}
		// The badge is attached to the view of the attachment menu action, which only exists once
		// onCreateOptionsMenu has inflated the menu, so the one-second delay lets that happen
		// first.
		if(attachmentCount > 0)
		{
		
			//给予延时，保证布局完成以后的动作
			new Handler().postDelayed(new Runnable(){
				   public void run() {
					    View view = EngineerRecommendActivity.this.findViewById(R.id.menu_file_detail_attachment);
						BadgeView mBadge = new BadgeView(EngineerRecommendActivity.this, view);
						mBadge.setText(attachmentCount.toString());
						mBadge.setTextColor(Color.WHITE);
						mBadge.setBadgeBackgroundColor(Color.RED);
						mBadge.setTextSize(12);
						mBadge.show();
				   }
				  }, 1000
					);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.files_detail__menu, menu);
		// With no attachments the action is hidden; onCreate also skips the badge in that case, so
		// both follow attachmentCount.
		if(attachmentCount <= 0)
		{
			MenuItem mi = menu.findItem(R.id.menu_file_detail_attachment);
			mi.setVisible(false);
		}
			ServerRequestHelper helper = new ServerRequestHelper();
			// The caught exceptions are reflection failures from the helper; each is only printed,
			// so a failure leaves the menu as inflated and it still shows.
			try {
				helper.showOptionalIcons(menu, true);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		   super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Frees app-wide resources and finishes directly; returning true marks the key as handled
		// so the base class does not process it again.
		case KeyEvent.KEYCODE_BACK:
			// 资源释放
			App.getInstance().releaseResources();
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// 资源释放
			App.getInstance().releaseResources();
			finish();
			return true;
		case R.id.fontsize:
			changeFontSize();
			return true;
		case R.id.menu_file_detail_attachment:

		// Builds a fresh dialog each time the action is tapped, listing the attachments through
		// the row layout; the close button only cancels the dialog.
		if(attachmentCount > 0)
		{
			//弹出对话框，选择要点击的
			LinearLayout alertDialogLinearLayout = new LinearLayout(this);
			alertDialogLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			final ListView listView = new ListView(this);
			listView.setFadingEdgeLength(0);
			SimpleAdapter simpleAdapter = new SimpleAdapter(this, attachments, R.layout.pm2_knowledgebase_files_attachment_list_layout, new String[] {
				"name", "id", "value" }, new int[] { R.id.textViewName,
						R.id.textViewItemId, R.id.textViewValue });
			listView.setAdapter(simpleAdapter);
			alertDialogLinearLayout.addView(listView);
        
			Dialog dialog = new AlertDialog.Builder(this)
			.setTitle("附件列表")
			.setView(alertDialogLinearLayout)
			.setNegativeButton("关闭",
			new DialogInterface.OnClickListener() {
                public void onClick(
                DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    }
                })
			.create();
			dialog.setCanceledOnTouchOutside(false); 
			dialog.show();

			// The tapped row's value text view supplies the document name, rather than a lookup in
			// attachments by position.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
						TextView textViewValue = (TextView)view.findViewById(R.id.textViewValue);
						String attachmentName = (String)textViewValue.getText();
						// Network detection with a log-only penalty makes StrictMode record, not
						// block, network use on this thread; the download itself runs in the
						// task's background step.
						StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build());
						new OpenAttachmentTask().execute(attachmentName);
					}
			 });
		}
		
		return true;
	    } 

		return super.onOptionsItemSelected(item);
	}

	/**
	 * 打开附件
	 * 
	 * @throws Exception
	 */
	void openAttachment(String attachmentName) throws Exception {

		//判断文档是否有对应的打开应用
		String fileName = "";
		String suffix = "";
		// Uses the last path segment split at its last dot. "a/b/plan.doc" gives fileName "plan" and
		// suffix "doc". An empty name leaves both empty.
		if (!"".equals(attachmentName)) {
			String[] names = attachmentName.split("/");
			String last = names[names.length-1];
			int dot = last.lastIndexOf('.');

			if (dot >= 0) {
				fileName = last.substring(0, dot);
				suffix = last.substring(dot + 1);
			} else {
				fileName = last;
			}
		}

		
		// createIntent receives the split name and suffix; a null result means no intent for this
		// type, and the method returns with attachmentOpened unchanged.
		attachmentIntent = DocumentOpener.createIntent(EngineerRecommendActivity.this, fileName,
					suffix);

		if (attachmentIntent != null) {

			boolean isExists = DocumentOpener.isIntentAvailable(EngineerRecommendActivity.this,
					attachmentIntent);

			if (isExists) {
				// The download URL is the server URL plus the EngineerRecommend folder and the
				// name rebuilt from its parts, so "a/b/plan.doc" fetches
				// ".../attachment/KnowledgeBase/EngineerRecommend/plan.doc", dropping the "a/b"
				// path.
				DocumentOpener.downloadFile(AppConfig.getServerUrl() 
						+	"/attachment/KnowledgeBase/EngineerRecommend/" +
						fileName + "." + suffix);

				// Reached only after downloadFile returns; an exception from it skips this line
				// and lands in the task's catch, so the task reports failure.
				attachmentOpened = true;
			}
		}
	}

	void changeFontSize() {

		// Bounces between 1 and 5: from 4 while increasing it goes to 5 and flips the flag, then
		// 4, 3, 2, 1, where it flips back. Because each check follows the step, level 5 is reached
		// once before the direction turns.
		if (canIncreaseTextSize) {
			textSizeLevel += 1;
		} else {
			textSizeLevel -= 1;
		}
		if (textSizeLevel == 5) {
			canIncreaseTextSize = false;
		}
		if (textSizeLevel == 1) {
			canIncreaseTextSize = true;
		}

		// Maps the level back onto WebSettings.TextSize; levels outside 1 to 5 change nothing.
		switch (textSizeLevel) {
		case 1:
			webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
			break;
		case 2:
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 3:
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 4:
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case 5:
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		default:
			break;
		}

	}


	/**
	 * Runs openAttachment off the UI thread and hands its result to onPostExecute, which starts
	 * the viewer or explains the failure.
	 */
	class OpenAttachmentTask extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Copy of attachmentIntent taken inside the lock, so onPostExecute starts the intent from
		 * this run even if another task has since replaced the shared field.
		 */
		private Intent intent;

		@Override
		protected Boolean doInBackground(String... params) {
			String attachmentName = params[0];
			// Locking on the activity serialises concurrent tasks, since each resets and then
			// reads the shared attachmentOpened and attachmentIntent.
			synchronized (EngineerRecommendActivity.this) {
				attachmentOpened = false;
				try {
					openAttachment(attachmentName);
				} catch (Exception e1) {
					// Any failure, including one from the download, is printed and leaves
					// attachmentOpened false, so onPostExecute takes the toast branch.
					e1.printStackTrace();
				} 
				intent = attachmentIntent;
				return attachmentOpened;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// A false result covers no intent, no app to handle it and a failed download alike;
			// all three show the same toast and run the WPS check.
			if (result) {
				startActivity(intent);
			} else {
				Toast.makeText(
						EngineerRecommendActivity.this,
						"无法打开该文档，可能是智能设备不支持，或未安装相关工具，请安装WPS等APP.",
						Toast.LENGTH_LONG).show();
				
			    //如果wps没有安装，提示安装
			    new WpsUpdater(EngineerRecommendActivity.this).checkWps();
			}
			super.onPostExecute(result);
		}

	}

}
