/*
 * Shows a paged list of measurement check records for one project, fetched from the server and
 * filtered by a check type that two buttons switch between "0" and "1". init reads the project
 * from the launching Intent, wires the list, adapter and buttons, and starts MeasureLoadTask and
 * LaborTeamLoadTask. Each MeasureLoadTask runs loadMeasureList off the UI thread to fill
 * loadedItems with one page, then appends that page to items, the list the adapter renders.
 * Scrolling to the footer after a full page advances offset by pageSize and loads the next page,
 * while refresh and type switches reset offset and clear items first. Adding records is gated by
 * the shared canAdd flag, which checkCanAdd refreshes through the permission tasks before the add
 * screens open.
 */
package com.zt.pmstander;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.CheckRecord;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMactualMeasureActivity extends BaseActivity implements OnScrollListener{

	/**
	 * Built in init over items, so every notifyDataSetChanged after items changes redraws the
	 * rows.
	 */
	private MeasureListAdapter adapter;
	/**
	 * Accumulates every page loaded since the last reset; only MeasureLoadTask.onPostExecute
	 * appends to it, on the UI thread.
	 */
	private List items=new ArrayList();
	/**
	 * Holds just the most recent page; loadMeasureList clears and refills it under a lock on this
	 * list, and onScrollStateChanged checks its size to decide whether another page may exist.
	 */
	private List loadedItems=new ArrayList();
    private View footerView;//动态创建的底部布局  
    private int visibleCount;//可见条目数  
    /**
     * Sent as the "start" parameter; reset to 0 on refresh or type switch and raised by pageSize
     * for each further page, e.g. 0, 20, 40.
     */
    private int offset=0;//当前偏移量  
    private int pageSize=20;//每页记录数  
    private ListView listView;  
    /**
     * Position one past the last visible row, footer included, as recorded by onScroll.
     */
    private int lastIndex=0;//最后一个item索引  
	private String projectId="";
	private String projectName="";
	private ProgressDialog progressDialog;  
	/**
	 * Cached result of the last permission check; stays false until checkCanAdd returns true, so
	 * the first add attempt always asks the server.
	 */
	private boolean canAdd;
	private String placeholderText="";
	/**
	 * Position in this array is what indexOfCheckItem returns and what the add screen receives as
	 * checkItemPosition.
	 */
	private String[] checkItemNames=new String[]{"混凝土工程","砌体工程","抹灰工程"};
	/**
	 * Stays null until loadTeamNames gets a response other than "failure".
	 */
	private String[] teamNames;
	/**
	 * Sent as "checkType" in each list request; the company button selects "0" and the project
	 * button "1".
	 */
	private String checkType="0";
	private LoadingDialog loadingDialog;
	private TextView tipView;
	private Button companyButton,projectButton;
	
	/**
	 * Prints at most two decimals and drops trailing zeros, e.g. 88.456 becomes "88.46" and 90.0
	 * becomes "90".
	 */
	DecimalFormat scoreFormat = new DecimalFormat("#0.##");
	/**
	 * Parses the server's measureDate; a value not starting with a yyyy-MM-dd date makes parse
	 * throw ParseException.
	 */
	private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");

	

	/**
	 * Posts the project id and reads the "canAdd" field of the JSON reply. If the post throws,
	 * responseString stays empty and the JSON parse then throws JSONException to the caller. A
	 * "failure" reply leaves the cached canAdd unchanged and returns it.
	 */
	public boolean checkCanAdd() throws JSONException,ParseException {
		ServerRequestHelper helper = new ServerRequestHelper();
		String responseString = "";
		Map paramsMap = new HashMap();
		paramsMap.put("projectId", this.projectId);

		try {
			responseString = helper.postForm(
					AppConfig.getServerUrl() + "/pad.do?method=checkPMactualMeasureAdd",
					paramsMap, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (responseString.equals("failure") != true) {
			JSONObject jObject=new JSONObject(responseString);
			// Boolean.valueOf is true only for the text "true", ignoring case; any other value
			// makes canAdd false.
			this.canAdd=Boolean.valueOf(jObject.getString("canAdd"));
		}
		return this.canAdd;
	}
	
	/**
	 * Linear search over checkItemNames; an unknown name also yields 0, which is the index of the
	 * first name, so the two cases can't be told apart.
	 */
	int indexOfCheckItem(String checkItem) {
		for (int i = 0; i < this.checkItemNames.length; i++) {
			if(checkItem.equals(this.checkItemNames[i])) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Replaces teamNames with one entry per array element, in server order; a "failure" reply
	 * leaves the previous array in place.
	 */
	public void loadTeamNames() throws JSONException,ParseException {
		ServerRequestHelper helper = new ServerRequestHelper();
		String responseString = "";
		Map paramsMap = new HashMap();
		paramsMap.put("projectId", this.projectId);

		try {
			responseString = helper.postForm(
					AppConfig.getServerUrl() + "/pad.do?method=getLaborManageList",
					paramsMap, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (responseString.equals("failure") != true) {
			JSONArray jArray=new JSONArray(responseString);
			teamNames=new String[jArray.length()];
			
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject teamObject=(JSONObject) jArray.get(i);
				String teamName=teamObject.getString("teamName");
				teamNames[i]=new String(teamName);
			}
		}
	}
	
	/**
	 * Fetches one page starting at offset, pageSize rows long, for the current checkType and turns
	 * each JSON object into a CheckRecord in loadedItems. The list is cleared first, so it never
	 * holds more than one page. If a field is missing, a number or date won't parse, the loop
	 * stops at that row, and the rows already added stay in loadedItems for the caller to copy.
	 */
	public void loadMeasureList() throws JSONException,ParseException {
		this.loadedItems.clear();
		ServerRequestHelper helper = new ServerRequestHelper();
		String responseString = "";
		Map paramsMap = new HashMap();
		paramsMap.put("start", (Integer.valueOf(this.offset)).toString());
		paramsMap.put("limit", (Integer.valueOf(this.pageSize)).toString());
		paramsMap.put("projectId", this.projectId);
		paramsMap.put("os", "android");
		paramsMap.put("checkType", this.checkType);

		try {
			responseString = helper.postFormObjects(
					AppConfig.getServerUrl() + "/pad.do?method=getActualMeasureList",
					paramsMap, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (responseString.equals("failure") != true) {
			JSONArray jArray = new JSONArray(responseString);

			for (int i = 0; i < jArray.length(); i++) {

				JSONObject jObject = (JSONObject) jArray.get(i);
				String id = jObject.getString("id");
				String floorNo = jObject.getString("floorNo");
				String isProjectDept = jObject.getString("isProjectDept");
				String measureDate = jObject.getString("measureDate");
				String buildingName = jObject.getString("buildingName");
				String checkItem = jObject.getString("checkItem");
				String checkMan = jObject.getString("checkMan");
				String checkName = jObject.getString("checkName");
				String targetScore = jObject.getString("targetScore");
				String actualScoreCompany = jObject.getString("actualScoreCompany");
				String isTeamRight = jObject.getString("isTeamRight");
				String isInstrumentRight = jObject.getString("isInstrumentRight");
				String isRunRight = jObject.getString("isRunRight");
				String light = jObject.getString("light");
				String senseScore = jObject.getString("senseScore");
				
				// A flag counts as set only when the text ends with "true"; anything else,
				// including "false", gives false.
				Boolean stateTeamRight=(isTeamRight!=null && isTeamRight.endsWith("true")) ? true : false;
				Boolean stateInstrumentRight=(isInstrumentRight!=null && isInstrumentRight.endsWith("true")) ? true : false;
				Boolean stateRunRight=(isRunRight!=null && isRunRight.endsWith("true")) ? true : false;
				

				CheckRecord headItem=new CheckRecord();
				headItem.setId(id);
				headItem.setTargetScore(Double.valueOf(targetScore));
				headItem.setActualScoreCompany(Double.valueOf(actualScoreCompany));
				headItem.setSenseScore(Double.valueOf(senseScore));
				headItem.setCheckItem(checkItem);
				headItem.setCheckMan(checkMan);
				headItem.setCheckName(checkName);
				headItem.setBuildingName(buildingName);
				headItem.setFloorNo(floorNo);
				headItem.setMeasureDate(dateFormat.parse(measureDate));
				headItem.setLight(light);
				// parseBoolean, unlike the three flags above, needs the whole text to equal
				// "true", ignoring case.
				headItem.setIsProjectDept(Boolean.parseBoolean(isProjectDept));
				headItem.setIsInstrumentRight(stateInstrumentRight);
				headItem.setIsRunRight(stateRunRight);
				headItem.setIsTeamRight(stateTeamRight);
				headItem.setProjectId(this.projectId);
				
				this.loadedItems.add(headItem);
			}
		}
	}
	
    /**
     * Restyles the two buttons so showButton looks selected, then resets paging and clears items
     * before reloading.
     */
    public void switchCheckType(Button showButton,Button gotoButton,String newCheckType) {
    	
    	gotoButton.setBackgroundResource(R.drawable.x_button_normal);
    	gotoButton.setTextColor(Color.parseColor("#33B5E5"));
    	showButton.setBackgroundResource(R.drawable.x_button_select);
    	showButton.setTextColor(Color.parseColor("#FFFFFF"));
    	
        this.items.clear();
        this.offset=0;
        this.pageSize=20;
        this.adapter.notifyDataSetChanged();
        MeasureLoadTask measureLoadTask=new MeasureLoadTask();
        // Assigned before execute, so the background loadMeasureList reads the new type even
        // though the task object was created a line earlier.
        this.checkType=newCheckType;
        measureLoadTask.execute();
        loadingDialog.show();
    }
        
        
	/**
	 * Must run after setContentView, since it looks up views from that layout, and after
	 * loadingDialog exists, because the load task dismisses it when done.
	 */
	void init() {
        this.projectId=getIntent().getStringExtra("id");
        this.projectName=getIntent().getStringExtra("projectName");
        this.setTitle(this.projectName+"实测实量");
		
		this.listView=(ListView) this.findViewById(
				R.id.pmstander_actualmeasure_listview);
		this.tipView=(TextView) this.findViewById(
				R.id.tip);
		this.companyButton=(Button) this.findViewById(
				R.id.company);
		this.projectButton=(Button) this.findViewById(
				R.id.project);
		
        footerView=LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
		// Added before setAdapter; the footer then counts as one extra row, which
		// onScrollStateChanged allows for with its +1.
		this.listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		
		this.adapter = new MeasureListAdapter(this, this.items);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		MeasureLoadTask measureLoadTask=new MeasureLoadTask();
		measureLoadTask.execute();
		
		LaborTeamLoadTask laborTeamLoadTask= new LaborTeamLoadTask();
		// Team names load in parallel with the first page; this task has no onPostExecute, so
		// nothing on screen changes when it ends.
		laborTeamLoadTask.execute("");
		
	      listView.setOnItemClickListener(new OnItemClickListener(){
	    	  @Override
	    	  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    	   Toast toast = Toast.makeText(
	    			   getApplicationContext(),
	    			   "请选择列表右边的按钮进行操作", 
	    			   Toast.LENGTH_SHORT);
	    	   toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL , 0 , 0);
	  		   toast.show();
	    	  }
	    	 });
	      
	      // Runs only when checkType is not already "0", so tapping the active button does not
	      // reload the list.
	      this.companyButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					if(checkType.equals("1") ||
							(!checkType.equals("0"))) {
						loadingDialog.show();
						switchCheckType(companyButton,projectButton,"0");
						tipView.setText("计分规则:实测分值=实测总点数合格率 x 100,不记观感分值\n亮灯规则:"
								+ "高于目标分值为绿灯，介于最低分值～目标分值为黄灯，低于最低分值为红灯；"
								+ "目标分值:本项目策划值，最低分值:拟创标杆项目要求不低于85分，一般项目要求不低于75分。");
					}


				}
			});
	      
	      // Runs only when checkType is not already "1"; otherwise it mirrors the company button.
	      this.projectButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					if(checkType.equals("0") ||
							(!checkType.equals("1"))) {
						loadingDialog.show();
						switchCheckType(projectButton,companyButton,"1");
						tipView.setText("计分规则:实测分值=实测分数占80% + 观感占20%\n亮灯规则:"
								+ "高于目标分值为绿灯，介于最低分值～目标分值为黄灯，低于最低分值为红灯；"
								+ "目标分值:本项目策划值，最低分值:标杆项目要求85分，一般项目要求75分。");
					}

				}
			});
	}    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_actualmeasure_activity);
		setProgressBarIndeterminateVisibility(false);
		loadingDialog=new LoadingDialog(this);
		// Shown before init so it covers the first page load, which MeasureLoadTask.onPostExecute
		// dismisses.
		loadingDialog.show();
		this.init();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pmstander_projectcheck_list_problem_menu, menu);

    	ServerRequestHelper helper=new ServerRequestHelper();
    	// Each checked exception the icon call can throw is only printed, so the menu is still
    	// returned.
    	try {
    		// 显示ICON
			helper.showOptionalIcons(menu,true);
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
		int id = item.getItemId();
		// Refresh starts again from the first page of the current checkType; the "" argument is
		// ignored by the task.
		if (id == R.id.menu_pm_projectcheck_list_problem_refresh) {
			this.offset=0;
	        this.items.clear();
	        this.adapter.notifyDataSetChanged();
            loadingDialog.show();
			MeasureLoadTask measureLoadTask=new MeasureLoadTask();
			measureLoadTask.execute("");
			return true;
		}else if (id == R.id.menu_pm_projectcheck_list_problem_new) {
			// With a cached true the header add screen opens at once; otherwise
			// HeaderPermissionTask asks the server and opens it only if allowed.
			if(this.canAdd) {
				Intent intent = new Intent();
				intent.putExtra("projectId", this.projectId);
				intent.putExtra("projectName", this.projectName);
				intent.setClass(PMactualMeasureActivity.this,
						PMactualMeasureHeaderAddActivity.class);
				this.startActivity(intent);
			}else {				
				progressDialog=ProgressDialog.show(this, "正在检查权限...", "请稍等...", true,false);
				HeaderPermissionTask permissionTask=new HeaderPermissionTask();
				permissionTask.execute("");
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	    /**
	     * Renders rows from the list passed in; getView reads the outer items list, which is that
	     * same list when built as in init.
	     */
	    public class MeasureListAdapter extends BaseAdapter {
	        private Context context;
	        private List dataList;

	        public MeasureListAdapter(Context context) {
	            this.context = context;
	        }

	        public MeasureListAdapter(Context context, List dataList) {
	            this.context = context;
	            this.dataList = dataList;
	        }

	        /**
	         * Puts a String into a list that getView casts to CheckRecord, so rows added this way
	         * would not render.
	         */
	        public void addEntry(String entry) {
	            dataList.add(entry);
	        }

	        @Override
	        public int getCount() {
	            return dataList.size();
	        }

	        @Override
	        public Object getItem(int i) {
	            return dataList.get(i);
	        }

	        @Override
	        public long getItemId(int i) {
	            return i;
	        }

	        /**
	         * Inflates a new row for every call and ignores the recycled view, so each row's
	         * listeners capture its own position i.
	         */
	        @Override
	        public View getView(final int i, View view, ViewGroup viewGroup) {
	            //获得一个用于填充的视图
	            View gridView = View.inflate(PMactualMeasureActivity.this, R.layout.pmstander_actualmeasure_list_item, null);
	            TextView textViewMainListItem = (TextView) gridView.findViewById(R.id.textViewMainListItem);
	            TextView textViewSubListItem = (TextView) gridView.findViewById(R.id.textViewSubListItem);
	            TextView checkView = (TextView) gridView.findViewById(R.id.check);
	            TextView addView = (TextView) gridView.findViewById(R.id.add);
	            ImageView lightView=(ImageView) gridView.findViewById(R.id.light);

	            CheckRecord item = (CheckRecord) items.get(i);
	            textViewMainListItem.setText(item.getCheckName());
	            
	            String checkMan=item.getCheckMan();
	            String light=item.getLight();
	    		// Light code "0" shows red, "2" yellow and "3" green; any other code leaves
	    		// whatever image the row layout has.
	    		if (light.equals("0")) {
	    			lightView.setImageResource(R.drawable.icon_light_red);
	    		}else if (light.equals("2")) {
	    			lightView.setImageResource(R.drawable.icon_light_yellow);
	    		}else if (light.equals("3")) {
	    			lightView.setImageResource(R.drawable.icon_light_green);
	    		}

	            String actualScoreCompanyString=scoreFormat.format(item.getActualScoreCompany());
	            String senseScoreString=scoreFormat.format(item.getSenseScore());
	            // Weighted total of 80% measured and 20% sense score, e.g. 90 and 80 give 72 + 16
	            // = 88.
	            String totalScoreString=scoreFormat.format(item.getActualScoreCompany()*0.8+item.getSenseScore()*0.2);
				
	            
	            textViewSubListItem.setText(
	            		"检查部位:"
	            				+item.getBuildingName()+item.getFloorNo()
	        			+"   得分:"+totalScoreString
	        			+"    目标分值:"+item.getTargetScore()
	        			+"   实测得分:"+actualScoreCompanyString+"   观感得分:"+senseScoreString
	        			+"    检查人:"+checkMan
	        			);
	    		
	    		// With a cached true the add screen opens directly; otherwise AddPermissionTask
	    		// receives the same four values, in the order its doInBackground reads them.
	    		addView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						CheckRecord header=(CheckRecord) items.get(i);
						if(canAdd) {
		            		Intent intent = new Intent();
		            		intent.putExtra("measureRecordHeadId", header.getId());
		            		intent.putExtra("projectId", projectId);
		            		intent.putExtra("checkItemPosition", String.valueOf(indexOfCheckItem(header.getCheckItem())));
		            		intent.putExtra("checkName", header.getCheckName());
		        			intent.setClass(PMactualMeasureActivity.this,
		    					PMactualMeasureAddActivity.class);
		            		startActivity(intent);		    				
		    			}else {				
		    				progressDialog=ProgressDialog.show(PMactualMeasureActivity.this, "正在检查权限...", "请稍等...", true,false);
		    				AddPermissionTask permissionTask=new AddPermissionTask();
		    				permissionTask.execute(header.getId(),projectId,String.valueOf(indexOfCheckItem(header.getCheckItem())),header.getCheckName());
		    			}

					}
	    		});
	    		
	    		// Passes the whole record as a Serializable extra, which needs CheckRecord to be
	    		// Serializable.
	    		checkView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						CheckRecord header=(CheckRecord) items.get(i);
	            		Intent intent = new Intent();
	            		Bundle bundle=new Bundle();
	            		bundle.putSerializable("measureRecordHead", header);
	            		intent.putExtras(bundle);
	        			intent.setClass(PMactualMeasureActivity.this,
	    					PMactualMeasureCheckActivity.class);
	            		startActivity(intent);
					}
	    		});
	       
	            return gridView;
	        }

	}    

    
  //--------------------------------------加载任务------------------------------------------  
    class MeasureLoadTask extends AsyncTask<String, Integer,String> {  
        /**
         * Per-task copy of the page, so onPostExecute appends this task's page even if another
         * task has since refilled loadedItems.
         */
        private List loadedRows = new ArrayList();
      
          
        /**
         * Runs on the UI thread, so items is only changed there while the adapter reads it.
         */
        protected void onPostExecute(String result) {  
        	// loadedRows holds only the page this task copied from loadedItems.
        	// Appending it here keeps the earlier pages already in items.
        	items.addAll(loadedRows);//添加新加载的数据
        	adapter.notifyDataSetChanged();
            loadingDialog.dismiss();
            super.onPostExecute(result);  
        }  
          
        @Override  
        protected String doInBackground(String...params) {  
      
            // The lock makes load-and-copy one step, so two tasks can't clear or fill loadedItems
            // while the other is copying it.
            synchronized (loadedItems) {
                try {  
                	loadMeasureList();  
                } catch (JSONException e) {  
                    e.printStackTrace();  
                } catch (ParseException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}  
                // Runs after the catches too, so a page cut short by a bad row still shows its
                // rows parsed so far.
                loadedRows.addAll(loadedItems);
            }
            return null;  
        }

    }
  //--------------------------------------加载班组任务------------------------------------------  
    class LaborTeamLoadTask extends AsyncTask<String, Integer,String> {  
          
        @Override  
        protected String doInBackground(String...params) {  
      
            try {  
            	loadTeamNames();
            } catch (JSONException e) {  
                e.printStackTrace();  
            } catch (ParseException e) {
				e.printStackTrace();
			}  
            return null;  
        }

    }

    
  //--------------------------------------监听事件------------------------------------------     
	@Override  
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {  
        visibleCount=visibleItemCount;  
        lastIndex = firstVisibleItem + visibleItemCount;  
    }  
  
    @Override  
    public void onScrollStateChanged(AbsListView view, int scrollState) {  
        //根据adapter判断是否全部加载完毕  
        int itemsLastIndex = adapter.getCount() + 1;  
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastIndex == itemsLastIndex) {
        	// A full last page hints that more rows may exist; a short page means the end was
        	// reached, so no request is sent.
        	if(loadedItems.size()==this.pageSize && adapter.getCount()>=this.pageSize) {
                offset+=this.pageSize;
                footerView.setVisibility(View.VISIBLE);//显示动态创建的底部布局  
                loadingDialog.show();
                MeasureLoadTask measureLoadTask=new MeasureLoadTask();
                measureLoadTask.execute("loadData");
                //恢复底部布局不可显示  
                footerView.setVisibility(View.GONE);
        	}else {
                footerView.setVisibility(View.GONE);
        	}
        } else {  
            //未拉到最后，不显示底部布局  
            footerView.setVisibility(View.GONE);  
        }  
          
        //拖动列表时显示底部布局  
        if (scrollState==OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {  
            footerView.setVisibility(View.VISIBLE);  
        }
    }

  //--------------------------------------添加一般检查------------------------------------------   
    class AddPermissionTask extends AsyncTask<String, Integer,Map>{

		/**
		 * Puts the keys into the map only after checkCanAdd returns; if it throws, the map is
		 * empty.
		 */
		@Override
		protected Map doInBackground(String... params) {
			Map parasMap=new HashMap();
			try {
				canAdd=checkCanAdd();
				parasMap.put("measureRecordHeadId", params[0]);
				parasMap.put("projectId", params[1]);
				parasMap.put("checkItemPosition", params[2]);
				parasMap.put("checkName", params[3]);
				parasMap.put("canAdd",canAdd);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			return parasMap;
		}
		
		protected void onPostExecute(Map parasMap) {
            progressDialog.dismiss();
			// A missing "canAdd" key becomes the text "null", which Boolean.valueOf reads as
			// false, so an empty map shows the no-permission toast.
			if(Boolean.valueOf(String.valueOf(parasMap.get("canAdd")))) {
        		Intent intent = new Intent();
        		intent.putExtra("measureRecordHeadId", parasMap.get("measureRecordHeadId").toString());
        		intent.putExtra("projectId", parasMap.get("projectId").toString());
        		intent.putExtra("checkItemPosition", parasMap.get("checkItemPosition").toString());
        		intent.putExtra("checkName", parasMap.get("checkName").toString());
    			intent.setClass(PMactualMeasureActivity.this,
					PMactualMeasureAddActivity.class);
        		startActivity(intent);		    				
			}else {
				Toast toast = Toast.makeText(
						getApplicationContext(),
						"您没有该权限", 
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL , 0 , 0);
				toast.show();
			}
			
			super.onPostExecute(parasMap);
		}

    }   

    
  //--------------------------------------重新检查权限------------------------------------------   
    class HeaderPermissionTask extends AsyncTask<String, Integer,Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				canAdd=checkCanAdd();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			return canAdd;
		}
		
		/**
		 * The parameter hides the field of the same name; this branch uses the value returned by
		 * doInBackground.
		 */
		protected void onPostExecute(Boolean canAdd) {
            progressDialog.dismiss();
			if(canAdd) {
				Intent intent = new Intent();
				intent.putExtra("projectId", projectId);
				intent.putExtra("projectName", projectName);
				intent.setClass(PMactualMeasureActivity.this,
					PMactualMeasureHeaderAddActivity.class);
				startActivity(intent);
			}else {
				Toast toast = Toast.makeText(
						getApplicationContext(),
						"您没有该权限", 
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL , 0 , 0);
				toast.show();
			}
			
			super.onPostExecute(canAdd);
		}

    }   

}
