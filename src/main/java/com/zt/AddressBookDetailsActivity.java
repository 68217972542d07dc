/*
 * Lists the people of one organization, or the results of a keyword search, fetched from
 * getPersonList using the orgId and keyword extras set by AddressBookActivity. LoadPersonsTask
 * parses the response into ItemInfo rows and groups them by organization name, putting a tag
 * header row before each group. It then replaces the items list that the adapter reads. Header
 * rows are disabled and drawn with their own layout, while person rows show mobile, office number
 * and job. A context menu on the list dials either number of the chosen row, and an empty or
 * failed result shows a dialog whose close button finishes the screen.
 */
package com.zt;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ItemInfo;
import com.evtatro.data.ServerRequestHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookDetailsActivity extends BaseActivity {
	/**
	 * Rows shown by the adapter, with header rows and person rows interleaved. Each onPostExecute
	 * rebuilds the list in full.
	 */
	private List<ItemInfo> items = new ArrayList<ItemInfo>();
	/**
	 * Filled and returned by loadPersons. onPostExecute copies its entries into items.
	 */
	private List loadedItems = new ArrayList();
    private PersonListAdapter adapter;
    private ListView listView;
    private LoadingDialog loadingDialog;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressbook_details_layout_activity);
		
		loadingDialog = new LoadingDialog(this);
		// Dismissed in LoadPersonsTask.onPostExecute whether or not the load succeeded, unless the
		// screen has closed by then.
		loadingDialog.show();
		
		adapter = new PersonListAdapter(this, items);
	
		listView = (ListView)this.findViewById(R.id.listViewAddressBookDetails);
		listView.setAdapter(adapter);
        
		registerForContextMenu(listView);
        
        Intent intent = getIntent(); 
        // Either extra may be empty. A group or child click sends an orgId with an empty keyword,
        // and the search dialog sends an empty orgId with a keyword.
        String orgId = intent.getStringExtra("orgId");  
        String keyword = intent.getStringExtra("keyword");
        
	    new LoadPersonsTask().execute(orgId, keyword);
	}
    
    class PersonListAdapter extends BaseAdapter {
        private List<ItemInfo> persons;
        private Context context;
        
        public PersonListAdapter(Context context, List<ItemInfo> items) {
            this.persons = items;
            this.context = context;
        }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemInfo itemInfo = persons.get(position);
			
			View view = null;
			// Rows whose value is tag are the organization headers inserted by onPostExecute.
			// Person rows from loadPersons always have an empty value, so they never take this
			// branch.
			if(itemInfo.getValue().equals("tag")){
				view = View.inflate(context, R.layout.addressbook_list_item_details_tag, null);
				TextView orgName = (TextView) view.findViewById(R.id.textViewMainListItem);
				orgName.setText(itemInfo.getParentId());
				orgName.setTextColor(Color.rgb(255, 255, 255));
				
				return view;
			} else {
				view = View.inflate(context, R.layout.addressbook_list_item_details, null);
				TextView userName = (TextView) view.findViewById(R.id.textViewMainListItem);
				TextView jobInfo = (TextView) view.findViewById(R.id.textViewSubListItem);
				userName.setText(itemInfo.getCode());
				userName.setTextSize(18);
				// The office number is areaCode followed by officeTel; for example, 010 and
				// 12345678 show as 01012345678, the same string the office call menu dials.
				jobInfo.setText("手机: " + itemInfo.getType() + "   座机: " 
                                        + itemInfo.getLevel() + itemInfo.getSort() + "\n"
	                                    + "岗位: " + itemInfo.getOwner());
			} 
			
			return view;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Disabling header rows keeps them from being clicked or selected like person rows.
			ItemInfo itemInfo = persons.get(position);
			
			boolean result = false;
			
			if (itemInfo.getValue().equals("tag"))
				result = false;
			else
				result = true;
			
			return result;
		}

		@Override
		public int getCount() {
			return persons.size();
		}

		@Override
		public Object getItem(int position) {
			return persons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
    }
	
    /**
     * Posts orgId and keyword to getPersonList and maps each returned JSON object onto ItemInfo
     * fields. Every listed key must be present, or getString throws JSONException.
     */
    public List loadPersons(String orgId, String keyword) throws JSONException, ParseException, IOException{
    	loadedItems.clear();
    	
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map<String, String> params = new HashMap<String, String>();
		params.put("os", "android");
		params.put("orgId", orgId);
		params.put("keyword", keyword);
		
		String returnValue = "";
		
		try {
			returnValue = serverRequestHelper.postForm(AppConfig.getServerUrl() + "/pad.do?method=getPersonList",
					                                   params,
					                                   AppConfig.getToken());
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// If postForm threw, returnValue is empty and new JSONArray throws JSONException.
		// LoadPersonsTask turns that into a null result, which leads to the empty-result dialog.
		if (!returnValue.equals("failure")) {
			JSONArray array = new JSONArray(returnValue);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = (JSONObject) array.get(i);
		
				String userId = jsonObject.getString("userId");
				String userName = jsonObject.getString("userName");
				String orgId1 = jsonObject.getString("orgId");
				String tel = jsonObject.getString("tel");
				String orgName = jsonObject.getString("orgName");
				String areaCode = jsonObject.getString("areaCode");
				String officeTel = jsonObject.getString("officeTel");
				String job = jsonObject.getString("job");
				
				ItemInfo itemInfo = new ItemInfo();
				// ItemInfo fields are reused: owner holds the job, createTime the orgId, parentId
				// the orgName, code the userName, type the mobile, level the area code and sort
				// the office number. getView, onPostExecute and onContextItemSelected read them
				// back by this mapping.
				itemInfo.setOwner(job);
				itemInfo.setCreateTime(orgId1);
				itemInfo.setParentId(orgName);
				itemInfo.setId(userId);
				itemInfo.setCode(userName);
				itemInfo.setType(tel);
				itemInfo.setSort(officeTel);
				itemInfo.setLevel(areaCode);
				itemInfo.setValue("");
				
				loadedItems.add(itemInfo);
			}
		}
		
		return loadedItems;
    }
	
    class LoadPersonsTask extends AsyncTask<String, Integer, List> {
        @Override
        protected List doInBackground(String... params) {
            try {
    			return loadPersons(params[0], params[1]);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		} catch (ParseException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
            
            return null;
        }

        @Override
		protected void onPostExecute(List result) {
        	// Skips all UI work when the screen is closing or gone, so no dialog is shown or
        	// dismissed on a closed screen.
        	if (isFinishing() || isDestroyed()) {
        		return;
        	}
        	loadingDialog.dismiss();
        	
        	// persons maps each orgName to its header row plus its people, and groups keeps the
        	// order in which names first appear.
        	Map<String, ArrayList> persons = new HashMap<String, ArrayList>();
        	List<String> groups = new ArrayList<String>();
        	
        	items.clear();
        	
        	if (result != null && !result.isEmpty()) {
        		// 按机构名称分组，每组前插入一个标题行
        		for(int i = 0; i < result.size(); i++) {
        			ItemInfo itemInfo = (ItemInfo) result.get(i);
        			String orgName = itemInfo.getParentId();
        			// The first person of an organization creates its list, starting with a header
        			// row. For example, results A1, B1, A2 become header A, A1, A2, header B, B1.
        			if(!persons.containsKey(orgName)) {
	        			persons.put(orgName, new ArrayList());
	        			persons.get(orgName).add(new ItemInfo(orgName, "tag"));
	
	        			groups.add(orgName);
        			}

        			persons.get(orgName).add(itemInfo);
        		}
	        	
	        	for(String groupName : groups) {
	        		items.addAll(persons.get(groupName));
	        	}
	        	
	      	    adapter.notifyDataSetChanged();
        	} else {
        		// A null or empty result shows a notice whose close button also finishes this
        		// screen, which returns to the caller.
        		Builder b = new AlertDialog.Builder(AddressBookDetailsActivity.this);
				b.setTitle("提示");
				LayoutInflater inflater = LayoutInflater
						.from(AddressBookDetailsActivity.this);
				final View dialogView = inflater.inflate(R.layout.dialog_query_addressbook, null);
				b.setView(dialogView);
				b.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AddressBookDetailsActivity.this.finish();
					}
				});
				b.create().show();
        	}
        	super.onPostExecute(result);
		}
    }  
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.addressbook_help_menu, menu);
		
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		try {
			// showOptionalIcons may throw reflection exceptions; each is printed and menu creation
			// continues.
			serverRequestHelper.showOptionalIcons(menu, true);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId  = item.getItemId();
		// 应用程序图标
		if(itemId  == android.R.id.home){
			App.getInstance().releaseResources();
			finish();
			
			return true;
		} else if (itemId  == R.id.menu_addressbook_help) {
			Builder b = new AlertDialog.Builder(this);
			b.setTitle("提示");
			LayoutInflater inflater = LayoutInflater.from(this);
			final View dialogView = inflater.inflate(R.layout.dialog_addressbook_help, null);
			b.setView(dialogView);
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			b.create().show();
			
		return true;
		}
	
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Builds the same menu for any long-pressed row of the registered list;
        // onContextItemSelected picks the number.
        getMenuInflater().inflate(R.menu.phonecall_menu, menu);
    }

	@Override
	public boolean onContextItemSelected(MenuItem item) {  
	     AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();  
	     // 获取被选中菜单项的索引  
	     int position = menuInfo.position;  
	     // 获取被选中的ItemInfo对象  
	     ItemInfo itemInfo = items.get(position);  
	     // position indexes items, which includes header rows, so it points at the same row that
	     // the adapter drew.
	     int did = item.getItemId();

	     if(did == R.id.menu_addressbook_handphonecall){
	    	String mobileNo = itemInfo.getType();
	    	// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
	    	Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileNo));
	    	startActivity(call);
	    	
	     	return true;

	     }  else if(did == R.id.menu_addressbook_phonecall){
	    	// Uses the same areaCode plus officeTel concatenation as the row text.
	    	String phoneNo = itemInfo.getLevel() + itemInfo.getSort();
	    	Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
	    	startActivity(call);
	    	
	     	return true;
	     }
	     
	     return super.onContextItemSelected(item);
	}
}
