/*
 * Lists the user's received or sent messages twenty at a time, with two buttons switching between
 * them and a menu item reloading the current list. The mode string, "recive" or "send", picks both
 * the request that MessageLoadTask runs in the background and how MessageAdapter2 casts and binds
 * each row: Document for received, ItemRecord for sent. Each load fills loadedMessages, and the
 * task's onPostExecute appends that page to messages, the list the adapter reads, only if the mode
 * is unchanged. Scrolling to the footer advances offset and loads the next page, and tapping a row
 * opens MessageDetailsActivity with the row's id and texts.
 */
package com.zt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.Document;
import com.evtatro.data.ItemRecord;
import com.evtatro.data.ServerRequestHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity  extends BaseActivity  implements OnScrollListener{
	
	private LoadingDialog loadingDialog;
	private ListView listView;
	private View footerView;
	private MessageAdapter2 adapter;
	/**
	 * Rows shown by the adapter, which holds this same list; it only ever holds one row type,
	 * since every mode change clears it first.
	 */
	private List messages=new ArrayList();
	/**
	 * Staging list for the last page loaded; each load method replaces it with a new list.
	 */
	private List loadedMessages=new ArrayList();
	private Button receiveButton;
	private Button sendButton;
	
	private int visibleCount;
	
	/**
	 * Start index of the next page request: reset to 0 on tab switch or refresh, advanced by
	 * pageSize on scroll-to-bottom and moved back by it after a failed load.
	 */
	private int offset=0;	
	private int pageSize=20;
	
	private String filterKeyword="";
	private String extraParam="";
	
	private int lastVisibleIndex; 
	/**
	 * Current tab, "recive" or "send"; the same literals are compared in the buttons, the adapter
	 * and MessageLoadTask, so they must stay identical.
	 */
	private String mode="recive";	
	
	/**
	 * Restyles the two buttons, then drops every loaded row and restarts paging at offset 0 before
	 * loading the first page of the new mode. Clearing messages before mode changes keeps the
	 * adapter from casting a row of the old type with the new mode's class.
	 */
	public void switchTab(Button selected,Button tobeSwitched,String mode){
		tobeSwitched.setBackgroundResource(R.drawable.x_button_normal);
		tobeSwitched.setTextColor(Color.parseColor("#33B5E5"));
		selected.setBackgroundResource(R.drawable.x_button_select);
		selected.setTextColor(Color.parseColor("#FFFFFF"));										
					
		messages.clear();
		loadedMessages=new ArrayList();
		
		offset=0;
		pageSize=20;
		adapter.notifyDataSetChanged();			
		MessageLoadTask mt=new MessageLoadTask();
		// Set before execute, so the new task's taskMode matches, while any task still running for
		// the old mode finds a mismatch and drops its page.
		this.mode = mode;
		mt.execute(mode);	
		
		loadingDialog.show();
	}
	
	/**
	 * Binds message rows by mode; the two-argument constructor shares the activity's messages
	 * list, so appending there and calling notifyDataSetChanged is enough to refresh.
	 */
	public class MessageAdapter2 extends BaseAdapter{
		
		private Context context;
		private List items;

		public MessageAdapter2(Context context) {
			this.context=context;			
		}
		
		public MessageAdapter2(Context context, List items) {
			this.context = context;
			this.items=items;
		}

		public void addItem(String item) {
			items.add(item);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view;
			
			
			
			// Picks the row background by position: with three rows, row 0 gets the top layout,
			// row 1 the middle and row 2 the bottom; a single row uses the middle layout.
			if(items.size()>1){
				
				if(position==0){
					
					view=View.inflate(context, R.layout.list_item_top_layout, null);
				}else if(position==items.size()-1){
				
					view=View.inflate(context, R.layout.list_item_bottom_layout, null);
				}else{					
					view=View.inflate(context, R.layout.list_item_middle_layout, null);
				}				
			}else{
				view=View.inflate(context, R.layout.list_item_middle_layout, null);
			}
			
			TextView mainItem = (TextView) view.findViewById(R.id.textViewMainListItem);
			TextView subItem = (TextView) view.findViewById(R.id.textViewSubListItem);
			TextView idItem = (TextView) view.findViewById(R.id.textViewListItemId);
							
			// Received rows are Document objects: type holds the title, owner the sender name,
			// issueDate the send day and code the message id, as set in loadReceivedMessages.
			if(mode.equals("recive")){
				
				Document document=(Document)items.get(position);
							
				mainItem.setText(document.getType());
				
				mainItem.setTextColor(Color.BLACK);
				mainItem.setTextSize(18);
				mainItem.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				
				String sendData = new SimpleDateFormat("yyyy-MM-dd").format(document.getIssueDate());				
				subItem.setText("发件人:"+document.getOwner()+"    发送日期:"+sendData);				
				// The item click listener reads this view to pass "id" to the detail screen.
				idItem.setText(document.getCode());
				
			}else{				
				
				// Sent rows are ItemRecord objects: category is the title, remark the receiver
				// name, createDate the receive day and name the id, as set in loadSentMessages.
				ItemRecord document=(ItemRecord)items.get(position);
						
				mainItem.setText(document.getCategory());
				
				mainItem.setTextColor(Color.BLACK);
				mainItem.setTextSize(18);
				mainItem.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				
				String sendData = new SimpleDateFormat("yyyy-MM-dd").format(document.getCreateDate());
				subItem.setText("收件人:"+document.getRemark()+"    发送日期:"+sendData);				
				idItem.setText(document.getName());
				
			}
				
			return view;
		}			
	}
		
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_main_layout_activity);
		setProgressBarIndeterminateVisibility(false);
		
		loadingDialog =new LoadingDialog(this);
		// Dismissed by the first MessageLoadTask's onPostExecute.
		loadingDialog.show();
		
		receiveButton =(Button)findViewById(R.id.message_recive_btn);
		sendButton =(Button)findViewById(R.id.message_send_btn);
		listView=(ListView) findViewById(R.id.message_listView);
		
		footerView = LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
		// The footer counts as one more row, hence the +1 in onScrollStateChanged.
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		
		adapter=new MessageAdapter2(this,messages);
	    listView.setAdapter(adapter);
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Everything passed on is read back from the row's TextViews, so the extras carry
				// the displayed strings, including the prefixed sender or receiver line as "sub".
				TextView textView_Id = (TextView) view.findViewById(R.id.textViewListItemId);
				TextView textView_Main = (TextView) view.findViewById(R.id.textViewMainListItem);
				TextView textView_Sub = (TextView) view.findViewById(R.id.textViewSubListItem);
				
				String Id=(String)textView_Id.getText();
				String Sub=(String)textView_Sub.getText();
				String Item=(String)textView_Main.getText();
				
				Intent intent=new Intent();
				intent.putExtra("id", Id);
				intent.putExtra("sub", Sub);
				intent.putExtra("item", Item);
				
				intent.setClass(MessageActivity.this, MessageDetailsActivity.class);					
				startActivity(intent);				
			}}
		);
	    
	    listView.setOnScrollListener(this);
	    MessageLoadTask mt=new MessageLoadTask();
	    // First page for the starting mode "recive" at offset 0.
	    mt.execute(mode);   
	    
	    receiveButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				
				// True whenever mode is not "recive", so tapping the tab already shown does
				// nothing and keeps its rows and offset.
				if(mode.equals("send")||(!mode.equals("recive")))
				{
					switchTab(receiveButton, sendButton, "recive");
				}										 			
			}
		});
	    
	    sendButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				
				// True whenever mode is not "send", so re-tapping the active sent tab keeps its
				// rows and offset.
				if(mode.equals("recive")||(!mode.equals("send")))
				{
					switchTab(sendButton, receiveButton, "send");
				}				
							
			}
		});	    
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Any of the caught exceptions from showOptionalIcons is printed, and the inflated menu is
		// still shown.
		getMenuInflater().inflate(R.menu.chairman_menu, menu);
		ServerRequestHelper requestHelper=new ServerRequestHelper();	
		try {
			requestHelper.showOptionalIcons(menu, true);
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
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {		
		// Refresh reloads the current mode from offset 0 after clearing the rows; unlike
		// switchTab, mode stays the same.
		case R.id.menu_chairManInfo_refresh:
			
			messages.clear();
			loadedMessages=new ArrayList();
			
			offset=0;
			pageSize=20;
			adapter.notifyDataSetChanged();
			
			MessageLoadTask mt=new MessageLoadTask();
			mt.execute(mode);
					
										
			loadingDialog.show();
			return true;
		}
				
		return super.onOptionsItemSelected(item);
	}


	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		visibleCount=visibleItemCount;	
		lastVisibleIndex= firstVisibleItem + visibleItemCount;	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {		
		
		// Row count plus the footer: 20 messages give 21, which lastVisibleIndex (first visible +
		// visible count) reaches when the footer is in view and scrolling has stopped.
		int size=adapter.getCount()+1;
												
		//判断滚动到底部
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == size) {
										
			// Advanced before the request because MessageLoadTask reads offset as the start; only
			// a failed load moves it back.
			offset=offset+pageSize;
			
			footerView.setVisibility(View.VISIBLE);
			loadingDialog.show();				
			MessageLoadTask mt=new MessageLoadTask();
			mt.execute(mode);			    				
			
			footerView.setVisibility(View.GONE);				
		}
		
		if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){//拖动
            footerView.setVisibility(View.VISIBLE);
        }	 		
	}
	
	/**
	 * Fills loadedMessages, the staging list for one page. If parsing fails partway, the rows
	 * parsed before the failure stay in it but are not appended.
	 */
	public void loadReceivedMessages(int start,int limit,String key) throws JSONException, ParseException, Exception{
		
		String url=AppConfig.getServerUrl()+"/pad.do?method=getReceiveMessagebyLoginUser";
		// The field gets a new list and the local points at the same object; MessageLoadTask reads
		// the field after this returns as its page.
		List loadedMessages=this.loadedMessages=new ArrayList();
		
		ServerRequestHelper requestHelper=new ServerRequestHelper();
		Map<String,String> params = new HashMap<String,String>();
		params.put("start", Integer.valueOf(start).toString());
		params.put("limit", Integer.valueOf(limit).toString());
		
		// Request exceptions are not caught here; they reach MessageLoadTask, which marks the load
		// failed.
		String results=requestHelper.postForm(url, params,AppConfig.getToken());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if(!results.equals("failure")){						
			
			JSONArray jsonArray=new JSONArray(results);
			for(int i=0;i<jsonArray.length();i++){
				
				JSONObject jsonObject=(JSONObject)jsonArray.get(i);
				String document_id = jsonObject.getString("id");
				String title = jsonObject.getString("title");
				String sender = jsonObject.getString("senderName");
				
				// get followed by a cast, so a non-string value throws ClassCastException, which
				// MessageLoadTask's catch of Exception also treats as a failure; parse ignores any
				// text after the day.
				String sendTime = (String)jsonObject.get("sendTime");
							
				Date sendTimeDate=sdf.parse(sendTime);
							
				Document document=new Document();	
				document.setCode(document_id);	
				document.setType(title);
				document.setOwner(sender);
				document.setIssueDate(sendTimeDate);
				
				loadedMessages.add(document);
			}			
		} else {
			// The reply text becomes the exception message, and the task treats it as a failed
			// load.
			throw new IOException(results);
		}
		
	}

	/**
	 * Same paging and failure handling as loadReceivedMessages, for sent messages: receiverName
	 * and receiveTime fill an ItemRecord instead of senderName and sendTime filling a Document.
	 */
	public void loadSentMessages(int start,int limit,String key) throws JSONException, ParseException, Exception{
		
		String url=AppConfig.getServerUrl()+"/pad.do?method=getHasSendedMessageByLoginUser";
		List loadedMessages=this.loadedMessages=new ArrayList();
		
		ServerRequestHelper requestHelper=new ServerRequestHelper();
		Map<String,String> params = new HashMap<String,String>();
		params.put("start", Integer.valueOf(start).toString());
		params.put("limit", Integer.valueOf(limit).toString());
		
		String results=requestHelper.postForm(url, params,AppConfig.getToken());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		if(!results.equals("failure")){						
			
			JSONArray jsonArray=new JSONArray(results);
			for(int i=0;i<jsonArray.length();i++){
				
				JSONObject jsonObject=(JSONObject)jsonArray.get(i);
				String document_id = jsonObject.getString("id");
				String title = jsonObject.getString("title");
				String sender = jsonObject.getString("receiverName");
				
			
				String receiveTime = (String)jsonObject.get("receiveTime");			
				
				Date receiveTimeDate = sdf.parse(receiveTime);
				
				ItemRecord document=new ItemRecord();
				document.setName(document_id);
				document.setCategory(title);
				document.setRemark(sender);
				document.setCreateDate(receiveTimeDate);		
			
				
				loadedMessages.add(document);
			}			
		} else {
			throw new IOException(results);
		}
	}
	
	/**
	 * Runs one load for the mode passed to execute and hands its outcome to onPostExecute through
	 * fields, not through the return value, which is always null.
	 */
	class MessageLoadTask extends AsyncTask<String, Integer, String>{
		private String taskMode;
		private List page;
		private boolean failed;

		@Override
		protected String doInBackground(String... params) {
			// Remembered so onPostExecute can tell whether the tab changed while loading.
			taskMode=params[0];
			
			try {						
			
				if(params[0].equals("recive")){					
					loadReceivedMessages(offset, pageSize,extraParam);
				}else{					
					loadSentMessages(offset, pageSize,extraParam);					
				}
				
			} catch (JSONException e) {
				failed=true;
				e.printStackTrace();
			} catch (ParseException e) {
				failed=true;
				e.printStackTrace();
			} catch (Exception e) {
				// Catches everything else the load methods throw, including the IOException for a
				// "failure" reply and request errors.
				failed=true;
				e.printStackTrace();
			}
			// Read even after a failure, when it may hold the rows parsed before it; onPostExecute
			// does not add them.
			page=loadedMessages;
			return null;
		}

		/**
		 * Appends the page this task loaded, unless the mode changed since it started. After a
		 * failed request nothing new is added.
		 */
		@Override
		protected void onPostExecute(String result) {
			// A stale task returns before dismissing the dialog, leaving that to the task of the
			// current mode.
			if(!mode.equals(taskMode)){
				return;
			}
			
			loadingDialog.dismiss();
			if(failed){
				// Undoes the advance made in onScrollStateChanged, so offset 40 goes back to 20
				// and the next scroll asks for the same page.
				offset-=pageSize;
				Toast.makeText(MessageActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// addAll copies the page's rows into messages, so later loads that replace
			// loadedMessages do not affect them.
			messages.addAll(page);	
			adapter.notifyDataSetChanged();
			
			super.onPostExecute(result);
		}			
	}	
}
