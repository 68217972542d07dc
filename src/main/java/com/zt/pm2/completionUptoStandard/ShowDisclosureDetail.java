/*
 * Shows a read-only detail screen for one disclosure record passed in through the launching
 * Intent, laying a fixed table of labelled fields out as list rows. onCreate turns the record into
 * rows with toRowList and buildRows, hands them to FieldRowAdapter, then asks the server for the
 * user's permission flags. getView draws group titles, label and value pairs, or images that are
 * fetched on background threads and posted back through a Handler. The disclosureCando flag gates
 * the camera menu item, which opens PhotoChoiceDialog to start DisclosurePicAddActivity.
 * permissionsPending ties requestPermissions to onStop and onRestart, so a request cancelled by
 * stopping is sent again on return.
 */
package com.zt.pm2.completionUptoStandard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.pm2.riskmanagement.ShowPicActivity;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.ValueMapHolder;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("RtlHardcoded")
public class ShowDisclosureDetail extends BaseListActivity {
	
	/**
	 * The one list instance the adapter also holds; refreshList replaces its contents in place, so
	 * the adapter always reads the same list object.
	 */
	private List rowItems=new ArrayList();
	private FieldRowAdapter adapter;
	/**
	 * Set to the most recently created activity in onCreate; nothing in this class resets it.
	 */
	public static ShowDisclosureDetail instance = null;
	private LoadingDialog loadingDialog;
	private RequestQueue volleyQueue;
	
	//field info table: FIELD_LABEL, FIELD_NAME
	private String [][] fieldTable = {
			
			  //交底核查
			  {"交底核查","disclosureCheckTitle"},
		      {"竣工达标验评作业指导书","instruction"},
		      {"推荐做法","recommendation"},
		      {"经验教训转换成果","lessonsResults"},
		      {"装饰实测评价体系","decorateSystem"},
		      {"实体检验试验管理","physicalTestManagement"},
		      
		      {"样板审核制","sampleAuditSystem"},
		      {"专业流水施工","professionalWater"},
		      {"产品交接检","productInspection"},
		      
			  //交底评价
		      {"交底评价","disclosureEvaluationTitle"},		      		      
		      {"①竣工验评责任分解","responsibeDecomposition"},
		      {"②会议室电脑、投影准备","equipmentPrepare"},
		      {"③被交底人员","passiveDisclosurePersons"},
		      {"④学习态度","learningAttitude"},
		      
		      {"⑤互动性","interactive"},
		      {"⑥人员到位","personnelInPlace"},
		      {"⑦交底会综合评价","disclosureMeetingEvaluation"},
		      
		      //交底照片
		      {"交底照片","disclosurePhotoTitle"},
		      {"交底照片","disclosurePhoto"},
		      
		      //交底签到单
		      {"交底签到单","disclosureSignFormTitle"},
		      {"交底签到单","disclosureSignForm"}		      
			};
	
	/**
	 * Turns the field table into display rows and fills each row's fieldContent from the record
	 * under that row's FIELD_NAME key. A missing key becomes an empty string, so getView hides
	 * that row.
	 */
	List buildRows(Map record){
		// fieldTable holds 21 {label, key} pairs in display order. The four keys ending in Title
		// are group headings.
		List list=toRowList(fieldTable);
		
		List<Map> filteredList = new ArrayList<Map>();
		
		for(Map r:(List<Map>)list){
			// Looks the row's key up in the record. For example, a record with interactive mapped
			// to 4 gives that row the fieldContent "4", since any non-null value is turned into
			// text by concatenation.
			Object value = record.get(r.get("fieldLabelfield"));
			r.put("fieldContent", value == null ? "" : "" + value);

			// Every row is kept. Rows with empty content are hidden later in getView, not removed
			// here.
			filteredList.add(r);
		}
		
		return filteredList;
	}
	
	/**
	 * Fetches the URL synchronously and decodes the body. It returns null on any exception, or
	 * when BitmapFactory cannot decode the bytes. It does network I/O, so it must run off the main
	 * thread, as ImageDownloadThread does.
	 */
	public Bitmap downloadBitmap(String url){
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try{
			URL aURL = new URL(url);
			conn = (HttpURLConnection) aURL.openConnection();
			
			// If connecting takes longer than 6000 ms, the exception lands in the catch and the
			// method returns null.
			conn.setConnectTimeout(6000);
			
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.connect();
			
			InputStream is = conn.getInputStream();
			
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			// Also closes the stream when reading or decoding throws.
			if(conn != null){
				conn.disconnect();
			}
		}
		return bitmap;
	}
	@SuppressLint("HandlerLeak")
	class ImageLoadHandler extends Handler{
		private ImageView imageView;

		public ImageLoadHandler(ImageView imageView){
			this.imageView = imageView;
		}

		public void handleMessage(Message msg){
			Bitmap bitmap = (Bitmap)msg.obj;
			imageView.setImageBitmap(bitmap);
		}
	}

	class ImageDownloadThread extends Thread{

		private Handler replyHandler;
		private String imagePath;

		public ImageDownloadThread(Handler replyHandler, String imagePath){
			this.replyHandler = replyHandler;
			this.imagePath = imagePath;
		}

		public void run(){
			// The path is appended to AppConfig.getServerUrl(), the same prefix requestPermissions
			// puts in front of its request path.
			Bitmap bitmap = downloadBitmap(AppConfig.getServerUrl()+imagePath);

			// msg.obj carries the decoded bitmap, or null when downloadBitmap failed; the handler
			// reads only obj.
			Message msg = replyHandler.obtainMessage();
			msg.what = 0;
			msg.obj = bitmap;
			replyHandler.sendMessage(msg);
		}
	}
	/**
	 * Rebuilds all rows from the record and tells the adapter to redraw; recordId plays no part in
	 * the result.
	 */
	void refreshList(String recordId, Map record){
		List list=buildRows(record);
		rowItems.clear();
		rowItems.addAll(list);
		adapter.notifyDataSetChanged();
	}
	private Map recordMap;
	private PhotoChoiceDialog photoChoiceDialog;
	//权限
	private boolean disclosureCando = false;
	private boolean firstCheckCando = false;
	private boolean secondCheckCando = false;
	/**
	 * True from the moment a permission request is sent until either of its listeners runs.
	 */
	private boolean permissionsPending = false;
	//获取所有权限
	void requestPermissions() {
		//LoadingDialog 加载提示框
		this.loadingDialog.show();
		// Set before the request is queued, so onStop and onRestart see it even if the request
		// never completes.
		permissionsPending = true;
		LoginTimeoutStringRequest jsonRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getUserCompletionUptoPermission",
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Map jo =JsonUtils2.jsonToMap(response);
						// The empty-string concatenation turns a missing key into "null", and
						// parseBoolean gives true only for "true" in any case. Any other reply
						// leaves the permission off.
						disclosureCando = Boolean.parseBoolean(""+jo.get("disclosureCando"));
						firstCheckCando = Boolean.parseBoolean(""+jo.get("firstCheckCando"));
						secondCheckCando = Boolean.parseBoolean(""+jo.get("secondCheckCando"));
						permissionsPending = false;
						loadingDialog.dismiss();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) { 
						// On error the three flags keep their previous values, which are false
						// unless an earlier request succeeded.
						permissionsPending = false;
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "获取数据出错！",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>(); 
				// recordMap must already be set when the request builds its parameters; onCreate
				// assigns it before calling requestPermissions. A record without projectId sends
				// the text "null".
				params.put("projectId", recordMap.get("projectId")+"");
				return params;
			}
		};
		// Tagging with the activity lets onStop's cancelAll(this) drop the request. Volley then
		// calls neither listener, so permissionsPending stays true and onRestart sends the request
		// again.
		jsonRequest.setTag(this);
		volleyQueue.add(jsonRequest);
	}
	/**
	 * Builds a new HashMap for each table entry, so the fieldContent that buildRows adds goes into
	 * fresh maps and fieldTable is never changed.
	 */
	List toRowList(String [][] table){
		List list=new ArrayList();
		for(int i=0;i<table.length;++i){
			String [] item=table[i];
			Map row=new HashMap();
			row.put("fieldLabel", item[0]);
			row.put("fieldLabelfield", item[1]);
			list.add(row);
		}
		return list;
	}
	private String recordId="";
	@Override
      protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	instance = this;
    	Intent pm2 = getIntent();
    	getListView().setDividerHeight(0);
    	loadingDialog=new LoadingDialog(ShowDisclosureDetail.this);
    	volleyQueue= Volley.newRequestQueue(ShowDisclosureDetail.this);
    	this.setListAdapter(adapter=new FieldRowAdapter(this,rowItems));
    	recordId = pm2.getStringExtra("id");
    	// The launching Intent must carry a ValueMapHolder under the extra "recordMap". onCreate
    	// does not check for it, so the getValues call fails if it is absent.
    	ValueMapHolder requestParams = (ValueMapHolder) pm2.getExtras().get("recordMap");
    	Map record = requestParams.getValues();
    	recordMap = record;
    	// The rows appear at once, while the permission request is still outstanding.
    	refreshList(recordId, record);
    	//获取权限
    	requestPermissions();
    }
      
    class FieldRowAdapter extends BaseAdapter{

    	private Context context;
    	private List items;

    	public FieldRowAdapter(Context context){
    	   this.context=context;;
    	}

    	public FieldRowAdapter(Context context,List items){
    	   this.context=context;
    	   this.items=items;
    	}

    	public void addItem(String item){
    		items.add(item);
    	}

    	public int getCount() {
    	      return items.size();
    	}

    	public Object getItem(int pos) {
    	      return items.get(pos);
    	}

    	public long getItemId(int pos) {
    	      return pos;
    	}

    	//用来显示每个列表项
    	@SuppressLint({"ViewHolder", "SimpleDateFormat"})
    	public View getView(int pos, View inView, ViewGroup parent)  
    	{
    	      // A new view tree is built on every call and inView is never reused, so every time
    	      // an image row is bound a new download thread is started.
    	      final int position = pos;
    	      Map map=(Map)items.get(position);
    	      //获得字段名称
    	      String fieldLabel=""+map.get("fieldLabel");
    	      //获得字段标识
    	      final String fieldLabelfield=""+map.get("fieldLabelfield");
    	      //获得字段结果
    	      final String fieldContent =""+ map.get("fieldContent");
    	      final LinearLayout layout = new LinearLayout(ShowDisclosureDetail.this);
    	      layout.setOrientation(LinearLayout.HORIZONTAL);
    	      layout.setPadding(5, 5, 5, 5);
    	      View v = layout;
    	      // Title rows are matched before any content check. buildRows gives them empty
    	      // content when the record has no value for their keys, yet they are still shown.
    	      if ("disclosureCheckTitle".equals(fieldLabelfield) || "disclosureEvaluationTitle".equals(fieldLabelfield)
    	    		  || "disclosurePhotoTitle".equals(fieldLabelfield) || "disclosureSignFormTitle".equals(fieldLabelfield)) {
    	    	//分组标题
      	        TextView lbTextView = new TextView(ShowDisclosureDetail.this);
      	        lbTextView.setText(fieldLabel+":");
      	        lbTextView.setTextSize(20); 
      	        lbTextView.setTextColor(ShowDisclosureDetail.this.getResources().getColor(R.color.black));
      	        lbTextView.setPadding(5, 5, 5, 5);
      	        lbTextView.setGravity(Gravity.LEFT);
      	        layout.addView(lbTextView);
      	        //设置背景颜色
      	        if(!"disclosureSignFormTitle".equals(fieldLabelfield)){
      	        	 layout.setBackgroundColor(Color.parseColor("#33B5E5"));
      	        }
    	      }else if("disclosurePhoto".equals(fieldLabelfield)){
    	    	  // buildRows never stores null, so an empty string is the only case that hides
    	    	  // the photo.
    	    	  if(!"".equals(fieldContent) && fieldContent != null){
    	    		//照片布局
      	    	      final LinearLayout innerLayout = new LinearLayout(ShowDisclosureDetail.this);
      	    	      innerLayout.setOrientation(LinearLayout.HORIZONTAL);
      	    	      innerLayout.setPadding(5, 5, 5, 5);
      	    	      //照片
      	    	      final ImageView imageView = new ImageView(ShowDisclosureDetail.this);
      	    	      //装载图片的handler
      	    	      final ImageLoadHandler imageLoadHandler = new ImageLoadHandler(imageView);
      	    	      // Turns a relative path such as "../upload/a.jpg" into "/upload/a.jpg". That
      	    	      // result is appended to the server URL for the download and also passed to
      	    	      // ShowPicActivity.
      	    	      final String imageUrl = fieldContent.replace("../", "/");
      	    	      //装载图片线程
      	    	      new ImageDownloadThread(imageLoadHandler,imageUrl).start();
      	    	      //设置图片布局
      	    	      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      	    	      Display mDisplay = ShowDisclosureDetail.this.getWindowManager().getDefaultDisplay();
      	    		  // The image height is the display width minus 200 pixels; on a display 1080
      	    		  // pixels wide the image is 880 pixels tall.
      	    		  int mWidth = mDisplay.getWidth();

      	    	      imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
      	    	             mWidth-200));
      	    	      //添加图片到布局
      	    	      innerLayout.addView(imageView);
      	    	      imageView.setOnClickListener(new View.OnClickListener(){
      	                  public void onClick(View v) {
      	              		Intent addRectify = new Intent(ShowDisclosureDetail.this, ShowPicActivity.class);
      	            		addRectify.putExtra("id", "");
      	            		addRectify.putExtra("openFlg", "imgProblem");
      	            		addRectify.putExtra("imageProUrl", imageUrl);
      	            		startActivity(addRectify);
      	                  }
      	                });
      	    	    
      	    	      // For image rows the returned view is innerLayout, and the outer layout
      	    	      // built above is dropped.
      	    	      v = innerLayout;
    	    	  }else{
    	    		  // The row is returned with visibility GONE, so it draws nothing.
    	    		  layout.setVisibility(View.GONE);
    	    	  }
    	      }else if("disclosureSignForm".equals(fieldLabelfield)){
    	    	  if(!"".equals(fieldContent) && fieldContent != null){
    	    		//照片布局
      	    	      final LinearLayout innerLayout = new LinearLayout(ShowDisclosureDetail.this);
      	    	      innerLayout.setOrientation(LinearLayout.HORIZONTAL);
      	    	      innerLayout.setPadding(5, 5, 5, 5);
      	    	      //照片
      	    	      final ImageView imageView = new ImageView(ShowDisclosureDetail.this);
      	    	      //装载图片的handler
      	    	      final ImageLoadHandler imageLoadHandler = new ImageLoadHandler(imageView);
      	    	      final String imageUrl = fieldContent.replace("../", "/");
      	    	      //装载图片线程
      	    	      new ImageDownloadThread(imageLoadHandler, imageUrl).start();
      	    	      //设置图片布局
      	    	      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      	    	      Display mDisplay = ShowDisclosureDetail.this.getWindowManager().getDefaultDisplay();
      	    		  int mWidth = mDisplay.getWidth();

      	    	      imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
      	    	             mWidth-200));
      	    	      //添加图片到布局
      	    	      innerLayout.addView(imageView);
      	    	      imageView.setOnClickListener(new View.OnClickListener(){
      	                  public void onClick(View v) {
      	                	    //查看图片activity
      	              		Intent addRectify = new Intent(ShowDisclosureDetail.this, ShowPicActivity.class);
      	            		addRectify.putExtra("id", "");
      	            		addRectify.putExtra("openFlg", "imgProblem");
      	            		addRectify.putExtra("imageProUrl", imageUrl);
      	            		startActivity(addRectify);
      	                  }
      	                });
      	    	    
      	    	      v = innerLayout;
    	    	  }else{
    	    		  layout.setVisibility(View.GONE);
    	    	  }
    	      }else {
	    	      // Ordinary fields show a label on the left and the value on the right, and only
	    	      // when the value is non-empty.
	    	      if(!"".equals(fieldContent) && fieldContent != null){
	    	    	  //1-字段名称
	    	    	  TextView lbTextView = new TextView(ShowDisclosureDetail.this);
	    	    	  lbTextView.setText(fieldLabel+":");
	    	    	  lbTextView.setTextSize(16);
	    	    	  lbTextView.setTextColor(ShowDisclosureDetail.this.getResources().getColor(R.color.black));
	    	    	  lbTextView.setPadding(5, 5, 5, 5);
	    	    	  lbTextView.setGravity(Gravity.LEFT);
	    	    	  // passiveDisclosurePersons swaps the weights, giving the label 2 and the
	    	    	  // value 1 instead of 1 and 2.
	    	    	  if("passiveDisclosurePersons".equals(fieldLabelfield)){
	    	    		  lbTextView.setLayoutParams(new LinearLayout.LayoutParams(
		    	    			  LinearLayout.LayoutParams.FILL_PARENT,
		    	    			  LinearLayout.LayoutParams.FILL_PARENT, 2.0f));
	    	    	  }else{
	    	    		  lbTextView.setLayoutParams(new LinearLayout.LayoutParams(
		    	    			  LinearLayout.LayoutParams.FILL_PARENT,
		    	    			  LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
	    	    	  }
	    	    	  layout.addView(lbTextView);
	    	    	  //2-字段结果
	    	    	  TextView rsTextView = new TextView(ShowDisclosureDetail.this);
	    	    	  // The value is prefixed with one space and two ideographic spaces (U+3000)
	    	    	  // to indent it.
	    	    	  rsTextView.setText(" \u3000\u3000"+fieldContent);
	    	    	  rsTextView.setTextSize(16);
	    	    	  rsTextView.setTextColor(ShowDisclosureDetail.this.getResources().getColor(R.color.black));
	    	    	  rsTextView.setPadding(5, 5, 5, 5);
	    	    	  rsTextView.setGravity(Gravity.LEFT);
	    	    	  if("passiveDisclosurePersons".equals(fieldLabelfield)){
	    	    		  rsTextView.setLayoutParams(new LinearLayout.LayoutParams(
		    	    			  LinearLayout.LayoutParams.FILL_PARENT,
		    	    			  LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
	    	    	  }else{
	    	    		  rsTextView.setLayoutParams(new LinearLayout.LayoutParams(
		    	    			  LinearLayout.LayoutParams.FILL_PARENT,
		    	    			  LinearLayout.LayoutParams.FILL_PARENT, 2.0f));
	    	    	  }
	    	    	  
	    	    	  layout.addView(rsTextView);
	    	      }else{
	    	    	  layout.setVisibility(View.GONE);
	    	      }
	    	      
    	      }
    	      return v;
    	   
    	}
    }
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
	 }
	    
	
	  @Override
	protected void onRestart() {
	    super.onRestart();
	    // Only a request that was cancelled by onStop, or never finished, is repeated. A finished
	    // one, whether it succeeded or failed, is not.
	    if (permissionsPending) {
	        requestPermissions();
	    }
	}

	  @Override
	protected void onResume() {
	    super.onResume();
	    
	}
	  
	  // 上传窗口菜单
	  @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.pm2_uploadpic_menu, menu);
			// The inflated menu includes a save item that this screen hides.
			menu.findItem(R.id.menu_top_save).setVisible(false);
			ServerRequestHelper srh = new ServerRequestHelper();
			// showOptionalIcons declares several reflective exceptions. Each is printed, and the
			// menu is still created.
			try {
				srh.showOptionalIcons(menu, true);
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
				case R.id.menu_icon_carme:
					// disclosureCando stays false until the permission response arrives. A tap
					// before then, or after a failed request, shows the no-permission alert.
					if(disclosureCando){
						// The dialog is stored in a field so onStop can close it if the activity
						// stops while it is open.
						photoChoiceDialog = new PhotoChoiceDialog(ShowDisclosureDetail.this, R.style.customDialogStyle, R.layout.pm2_completion_copyios_dialog);
						photoChoiceDialog.setCanceledOnTouchOutside(false);
						photoChoiceDialog.show();
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(ShowDisclosureDetail.this);
						builder.setMessage("您没有此项权限！");
						builder.setTitle("提示");
						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
					return true;
			}
			return super.onOptionsItemSelected(item);
		}
		/**
		 * 照片选择窗口
		 */
		private class PhotoChoiceDialog extends Dialog implements
				android.view.View.OnClickListener {
			Context context;
			private Button noButton, yesButton, cancelButton;
			int layoutRes;

			public PhotoChoiceDialog(Context context) {
				super(context);
				this.context = context;
			}

			public PhotoChoiceDialog(Context context, int theme,
					int resLayout) {
				super(context, theme);
				this.context = context;
				this.layoutRes = resLayout;
			}

			public PhotoChoiceDialog(Context context, int resLayout) {
				super(context);
				this.context = context;
				this.layoutRes = resLayout;
			}

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(layoutRes);
				yesButton = (Button) this.findViewById(R.id.yes_btn);
				noButton = (Button) this.findViewById(R.id.no_btn);
				cancelButton = (Button) this.findViewById(R.id.cancel_btn);
				// All three buttons get the same colour, 0xff1e90ff, with full alpha.
				yesButton.setTextColor(0xff1e90ff);
				noButton.setTextColor(0xff1e90ff);
				cancelButton.setTextColor(0xff1e90ff);
				yesButton.setOnClickListener(this);
				noButton.setOnClickListener(this);
				cancelButton.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.yes_btn: {
					try
				    {
				        // Sets the private mShowing field of Dialog, the superclass, to true just
				        // before dismiss(), so dismiss treats the dialog as showing. If the field
				        // is absent, the exception is printed and dismiss() still runs.
				        Field field = this.getClass().getSuperclass().getDeclaredField("mShowing");
				        field.setAccessible(true);
				        field.set(this, true);
				    } catch (Exception e1)
				    {
				        e1.printStackTrace();
				    }
					Intent intent = new Intent(ShowDisclosureDetail.this, DisclosurePicAddActivity.class);
					// The two choices differ only in photoType, "1" here and "2" for the other
					// button; both pass the record id as text, "null" when it is missing.
					intent.putExtra("photoType",  "1");
					intent.putExtra("id", ""+recordMap.get("id"));
					startActivity(intent);
					dismiss();
					break;
				}
				case R.id.no_btn: {
					try
				    {
				        Field field = this.getClass().getSuperclass().getDeclaredField("mShowing");
				        field.setAccessible(true);
				        field.set(this, true);
				    } catch (Exception e1)
				    {
				        e1.printStackTrace();
				    }
					Intent intent = new Intent(ShowDisclosureDetail.this, DisclosurePicAddActivity.class);
					intent.putExtra("photoType",  "2");
					intent.putExtra("id", ""+recordMap.get("id"));
					startActivity(intent);
					dismiss();
					break;
				}
				// 取消
				case R.id.cancel_btn: {
					try
				    {
				        Field field = this.getClass().getSuperclass().getDeclaredField("mShowing");
				        field.setAccessible(true);
				        field.set(this, true);
				    } catch (Exception e1)
				    {
				        e1.printStackTrace();
				    }
					dismiss();
					break;
				}
				}
			}
		}
		
		@Override
		public void onStop() {
			super.onStop();
			// Cancels every request tagged with this activity, which is the permission request.
			if (volleyQueue != null) {
				volleyQueue.cancelAll(this);
			}
			// After the cancel no listener will dismiss the loading dialog, so it is dismissed
			// here while a request is pending.
			if (permissionsPending) {
				loadingDialog.dismiss();
			}
			if(photoChoiceDialog != null){
				try
			    {
			        // Sets mShowing the same way the dialog's own buttons do before closing it,
			        // this time through cancel() rather than dismiss().
			        Field field = photoChoiceDialog.getClass().getSuperclass().getDeclaredField("mShowing");
			        field.setAccessible(true);
			        field.set(photoChoiceDialog, true);
			    } catch (Exception e1)
			    {
			        e1.printStackTrace();
			    }
				photoChoiceDialog.cancel();
			}
		}
}
