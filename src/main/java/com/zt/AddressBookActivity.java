/*
 * Shows an organization directory as an expandable list, with four tab views across the top that
 * each load a different top-level set of organizations from the server. A tab click or the call at
 * the end of onCreate runs LoadOrgGroupsTask, which posts the tab's parent id to
 * getOrgInfoByParentId and replaces the shared groups list that the adapter reads. Clicking a
 * group whose id starts with ZTJS loads its children through LoadOrgChildrenTask and expands that
 * group. Any other group, any child, or a keyword search opens AddressBookDetailsActivity with
 * orgId and keyword extras. The selectedGroupIndex and expandedGroupIndex fields carry the clicked
 * group across the asynchronous child load, so the right group is filled and the previously
 * expanded one is collapsed.
 */
package com.zt;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.zt.base.BaseActivity;
import com.zt.base.BaseWebActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.Category;
import com.evtatro.data.CategoryGroup;
import com.evtatro.data.ServerRequestHelper;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookActivity extends BaseActivity {
	/**
	 * Backing list shared with OrgListAdapter. It is changed only in click handlers and
	 * onPostExecute, both on the main thread, and each change is followed by notifyDataSetChanged.
	 */
	private List<CategoryGroup> groups = new ArrayList<CategoryGroup>();
	/**
	 * Scratch list that loadOrgGroups fills and returns. onPostExecute copies its entries into
	 * groups rather than keeping this list.
	 */
	private List loadedItems = new ArrayList();
    private OrgListAdapter adapter;
    private ExpandableListView groupListView;
    private LoadingDialog loadingDialog;
    /**
     * Position of the group last expanded by a child load. It starts at 0, so the first collapse
     * call targets the first group.
     */
    private int expandedGroupIndex = 0;
    /**
     * Group position from the latest group click, read later by LoadOrgChildrenTask.onPostExecute.
     */
    private int selectedGroupIndex;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressbook_main_layout_activity);
				
		// Shown before the first group load starts and dismissed in
		// LoadOrgGroupsTask.onPostExecute.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
				
		LinearLayout imageviewAddressbookConstruction = (LinearLayout) findViewById(R.id.imageviewAddressbookConstruction);
		// The construction tab starts out marked: its badge is styled and shown here. The other
		// three badges are only created here; their styling and show() happen in their own click
		// handlers.
		final BadgeView constructionView = new BadgeView(this, imageviewAddressbookConstruction);
		constructionView.setBadgePosition(2);
		constructionView.setText("i");          
		constructionView.setTextColor(Color.WHITE);
		constructionView.setBadgeBackgroundColor(Color.RED);
		constructionView.setTextSize(8);
		constructionView.show();

		LinearLayout imageviewAddressbookRealestate = (LinearLayout) findViewById(R.id.imageviewAddressbookRealestate);
		final BadgeView realEstateView = new BadgeView(this, imageviewAddressbookRealestate);

		LinearLayout imageviewAddressbookSubcompany = (LinearLayout) findViewById(R.id.imageviewAddressbookSubcompany);
		final BadgeView subcompanyView = new BadgeView(this, imageviewAddressbookSubcompany);
		
		LinearLayout imageviewAddressbookEducation = (LinearLayout) findViewById(R.id.imageviewAddressbookEducation);
		final BadgeView educationView = new BadgeView(this, imageviewAddressbookEducation);

		// Every tab click follows one pattern: style its own badge, call hide() on the other three,
		// empty the list, then load that tab's groups.
		imageviewAddressbookConstruction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				constructionView.setBadgePosition(2);
				constructionView.setText("i");          
				constructionView.setTextColor(Color.WHITE);
				constructionView.setBadgeBackgroundColor(Color.RED);
				constructionView.setTextSize(8);
				constructionView.show();
				
				realEstateView.hide();
				
				subcompanyView.hide();
				
				educationView.hide();
				
				// Clearing and notifying before the load empties the list at once, so groups from
				// the previous tab cannot be clicked while the new tab loads.
				groups.clear();
			    adapter.notifyDataSetChanged();

			    // Each tab passes a fixed parent id, and the server returns that parent's
			    // organizations as orgid/orgname pairs.
			    new LoadOrgGroupsTask().execute("ZTJS");
			    loadingDialog.show();
			}
		});
		
		imageviewAddressbookRealestate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				realEstateView.setBadgePosition(2);
				realEstateView.setText("i");          
				realEstateView.setTextColor(Color.WHITE);
				realEstateView.setBadgeBackgroundColor(Color.RED);
				realEstateView.setTextSize(8);
				
				constructionView.hide();
				
				realEstateView.show();
				
				subcompanyView.hide();
				
				educationView.hide();
				
				groups.clear();
			    adapter.notifyDataSetChanged();

			    new LoadOrgGroupsTask().execute("ZTFC");
			    loadingDialog.show();
			}
		});
		
		imageviewAddressbookSubcompany.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				subcompanyView.setBadgePosition(2);
				subcompanyView.setText("i");          
				subcompanyView.setTextColor(Color.WHITE);
				subcompanyView.setBadgeBackgroundColor(Color.RED);
				subcompanyView.setTextSize(8);
				
				constructionView.hide();
				
				realEstateView.hide();
				
				subcompanyView.show();
				
				educationView.hide();
				
				groups.clear();
			    adapter.notifyDataSetChanged();

			    new LoadOrgGroupsTask().execute("ZGS");
			    loadingDialog.show();
			}
		});
		
		imageviewAddressbookEducation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				educationView.setBadgePosition(2);
				educationView.setText("i");          
				educationView.setTextColor(Color.WHITE);
				educationView.setBadgeBackgroundColor(Color.RED);
				educationView.setTextSize(8);
				
				constructionView.hide();
				
				realEstateView.hide();
				
				subcompanyView.hide();
				
				educationView.show();
				
				groups.clear();
			    adapter.notifyDataSetChanged();

			    new LoadOrgGroupsTask().execute("JYTZ"); 
			    loadingDialog.show(); 
			}
		});
		
		imageviewAddressbookEducation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				educationView.setBadgePosition(2);
				educationView.setText("i");          
				educationView.setTextColor(Color.WHITE);
				educationView.setBadgeBackgroundColor(Color.RED);
				educationView.setTextSize(8);
				
				constructionView.hide();
				
				realEstateView.hide();
				
				subcompanyView.hide();
				
				educationView.show();
				
				groups.clear();
			    adapter.notifyDataSetChanged();

			    new LoadOrgGroupsTask().execute("JYTZ"); 
			    loadingDialog.show(); 
			}
		});
				
		// The adapter holds a reference to the groups field itself, so later clear and addAll
		// calls show up after notifyDataSetChanged without a new adapter.
		adapter = new OrgListAdapter(this, groups);
	
		groupListView = (ExpandableListView)this.findViewById(R.id.expandableListViewAddressBook);
	    groupListView.setAdapter(adapter);
	    
	    // The first load uses the same parent id as the construction tab, which matches the badge
	    // shown above.
	    new LoadOrgGroupsTask().execute("ZTJS");
	    
	    groupListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            	// Saved before the asynchronous child load so that onPostExecute knows which group
            	// to fill and expand.
            	selectedGroupIndex = groupPosition;

            	// A group's name holds the server orgid, because loadOrgGroups stores it with
            	// setName; it is not the display text.
            	String orgId = groups.get(groupPosition).getName();
            	
            	// Only ZTJS organizations expand in place. For example, a group id of ZTJS01
            	// toggles its children, while any other id goes straight to the person list for
            	// that org.
            	if (orgId.startsWith("ZTJS")){
            		// A second click on an expanded group collapses it without reloading. A click
            		// on a collapsed group always refetches its children.
            		if(groupListView.isGroupExpanded(groupPosition)){
            			groupListView.collapseGroup(groupPosition);
        			}else{
        			    new LoadOrgChildrenTask().execute(groups.get(groupPosition).getName());
        			    loadingDialog.show();
        			}
            	} else {
                    Intent intent = new Intent();
                    intent.putExtra("orgId", orgId);
                    intent.putExtra("keyword", "");
                    intent.setClass(AddressBookActivity.this, AddressBookDetailsActivity.class);
                    startActivity(intent);
            	}
            	
				// Returning true consumes the click, so the list does not expand or collapse the
				// group on its own; expansion happens only through LoadOrgChildrenTask.
				return true;
			}

        });
	    
	    groupListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Children are the Category objects set by LoadOrgChildrenTask. The child's id is
				// the orgid passed to the details screen.
				Object child = groups.get(groupPosition).getChildren().get(childPosition);
				Category category = (Category)child;
				

                Intent intent = new Intent();
                intent.putExtra("orgId", category.getId());
                intent.putExtra("keyword", "");
                intent.setClass(AddressBookActivity.this, AddressBookDetailsActivity.class);
                startActivity(intent);				
				
				return true;
			}
	    	
	    });

	}

    /**
     * Loads the top-level groups for the parent id in params[0] off the main thread.
     */
    class LoadOrgGroupsTask extends AsyncTask<String, Integer, List> {
        @Override
        protected List doInBackground(String... params) {
            try {
    			return loadOrgGroups(params[0]);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		} catch (ParseException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
            
            // Any JSON, parse or I/O failure gives a null result, which onPostExecute treats as an
            // empty list.
            return null;
        }

        @Override
		protected void onPostExecute(List result) {
        	loadingDialog.dismiss();
        	
        	// Clearing again here drops anything left in groups, so after a failed load the list
        	// ends up empty instead of showing the previous tab.
        	groups.clear();
        	if (result != null) {
        		groups.addAll(result);
        	}
        	
      	    adapter.notifyDataSetChanged();
        	
        	super.onPostExecute(result);
		}
    }    

    /**
     * Fetches the orgs under orgId as CategoryGroup items. The returned list is the loadedItems
     * field itself, which is cleared at the start of every group load.
     */
    public List loadOrgGroups(String orgId) throws JSONException, ParseException, IOException{
    	loadedItems.clear();
    	
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map<String, String> params = new HashMap<String, String>();
		// The form fields are os and parentId. The token from AppConfig is passed to postForm
		// separately.
		params.put("os", "android");
		params.put("parentId", orgId);
		
		// If postForm throws, this stays empty. new JSONArray on an empty string then throws
		// JSONException, which LoadOrgGroupsTask turns into a null result.
		String returnValue = "";
		
		try {
			returnValue = serverRequestHelper.postForm(AppConfig.getServerUrl() + "/pad.do?method=getOrgInfoByParentId",
					                                   params,
					                                   AppConfig.getToken());
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// The literal response failure means no data. Any other response must be a JSON array of
		// objects with orgid and orgname, or getString throws JSONException.
		if (!returnValue.equals("failure")) {
			JSONArray array = new JSONArray(returnValue);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = (JSONObject) array.get(i);
		
				String orgid = jsonObject.getString("orgid");
				String orgname = jsonObject.getString("orgname");
				
				CategoryGroup group = new CategoryGroup();
				// The orgid goes into name and the orgname into url. getGroupView and the group
				// click handler read them back in that swapped sense.
				group.setName(orgid);
				group.setUrl(orgname);
				
				loadedItems.add(group);
			}
		}
		
		return loadedItems;
    }

    /**
     * Loads the children of one group, then expands it and collapses the group expanded before.
     */
    class LoadOrgChildrenTask extends AsyncTask<String, Integer, List> {
        @Override
        protected List doInBackground(String... params) {
            try {
    			return loadOrgChildren(params[0]);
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
        	loadingDialog.dismiss();
        	
        	// A null result still sets an empty list, so getChildrenCount has a list to size.
        	groups.get(selectedGroupIndex).setChildren(result != null ? result : new ArrayList());
        	
          	adapter.notifyDataSetChanged();
          	
       	    // The previous group is collapsed before the new one is expanded. For example, with
       	    // group 0 expanded, clicking group 3 collapses 0, expands 3 and stores 3.
       	    groupListView.collapseGroup(expandedGroupIndex);

          	groupListView.expandGroup(selectedGroupIndex, true);
          	
          	expandedGroupIndex = selectedGroupIndex;
        	
        	super.onPostExecute(result);
		}
    }    

    /**
     * Sends the same request as loadOrgGroups but builds Category children with id and name. It
     * uses a fresh local list, so a child load never alters the loadedItems field.
     */
    public List loadOrgChildren(String orgId) throws JSONException, ParseException, IOException{
    	List loadedItems = new ArrayList();
    	
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map<String, String> params = new HashMap<String, String>();
		params.put("os", "android");
		params.put("parentId", orgId);
		
		String returnValue = "";
		
		try {
			returnValue = serverRequestHelper.postForm(AppConfig.getServerUrl() + "/pad.do?method=getOrgInfoByParentId",
					                                   params,
					                                   AppConfig.getToken());
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		if (!returnValue.equals("failure")) {
			JSONArray array = new JSONArray(returnValue);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = (JSONObject) array.get(i);
		
				String orgid = jsonObject.getString("orgid");
				String orgname = jsonObject.getString("orgname");
				
				Category category = new Category();
				category.setId(orgid);
				category.setName(orgname);
				
				loadedItems.add(category);
			}
		}
		
		return loadedItems;
    }

    /**
     * Reads the activity's groups list directly. Group and child ids are just their positions, so
     * hasStableIds reports false.
     */
    class OrgListAdapter extends BaseExpandableListAdapter {
        private List<CategoryGroup> orgGroups;
        private Context context;

        public OrgListAdapter(Context context, List groups) {
            this.orgGroups = groups;
            this.context = context;
        }
        
        @Override
        public Object getChild(int groupPosition, int childPosition) {
        	Object child = orgGroups.get(groupPosition).getChildren().get(childPosition);
            return child;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }
        
        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
        	// A new row is inflated on every call and convertView is ignored, so each child row is
        	// built from scratch.
        	View view = View.inflate(context, R.layout.list_item_sub_layout, null);
            TextView orgName = (TextView) view.findViewById(R.id.textViewMainListItem);
            TextView orgId = (TextView) view.findViewById(R.id.textViewListItemId);
            
            Object category = orgGroups.get(groupPosition).getChildren().get(childPosition);
            Category typeItemInfo = (Category) category;
            
            orgName.setPadding(15, 0, 0, 0);
            orgName.setText(typeItemInfo.getName());
            orgName.setTextColor(Color.BLACK);
            orgName.setTextSize(18);
            // TruncateAt.valueOf("END") yields TruncateAt.END, which cuts long names with a
            // trailing ellipsis.
            orgName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

            orgId.setText(typeItemInfo.getId());
            
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return orgGroups.get(groupPosition).getChildren().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
        	Object group = orgGroups.get(groupPosition);
            return group;
        }

        @Override
        public int getGroupCount() {
            return orgGroups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        	View view = View.inflate(context, R.layout.list_item_layout, null);
            TextView orgName = (TextView) view.findViewById(R.id.textViewMainListItem);
            TextView orgId = (TextView) view.findViewById(R.id.textViewListItemId);
            TextView txt = (TextView) view.findViewById(R.id.textViewSubListItem);
            txt.setVisibility(View.GONE);

            ImageView img = (ImageView) view.findViewById(R.id.imageviewRightEnd);
            CategoryGroup categoryGroup = orgGroups.get(groupPosition);
            // The display text comes from getUrl, which holds the orgname, while the orgId view
            // gets the orgid from getName.
            orgName.setText(categoryGroup.getUrl());
            orgName.setTextColor(Color.BLACK);
            orgName.setTextSize(18);
            orgName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            
            orgId.setText(categoryGroup.getName());

            
            
            // Picks the down arrow for an expanded group and the plain arrow otherwise.
            if (isExpanded)
            	img.setImageResource(R.drawable.open_detail_btn_down_normal);
            else
            	img.setImageResource(R.drawable.open_detail_btn_normal);

            return view;
        }
        
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }
    
	/**
	 * The menu item's action view carries its own TextView, and a click on it opens the server's
	 * address.html page in BaseWebActivity.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.addressbook_menu, menu);
		
		MenuItem menuItem = menu.findItem(R.id.menu_address);  
		View v = menuItem.getActionView();  
		TextView txt = (TextView)v.findViewById(R.id.action_save);  
		txt.setOnClickListener(new OnClickListener(){  
		  public void onClick(View view){  
			  Intent intent = new Intent(AddressBookActivity.this, BaseWebActivity.class);
			  intent.putExtra("url", AppConfig.getServerUrl() + "/app/address.html");
			  startActivity(intent);
		  }  
		});  
		
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases App resources before finishing and returns true, so the default back
		// handling never runs.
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
		} else if (itemId  == R.id.menu_addressbook_query) {
			Builder b = new AlertDialog.Builder(this);
			b.setTitle("关键字查询");
			LayoutInflater inflater = LayoutInflater.from(this);
			final View dialogView = inflater.inflate(R.layout.dialog_query_keyword, null);
			b.setView(dialogView);
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditText editTextDialogKeyword = (EditText) dialogView
							.findViewById(R.id.editTextDialogKeyword);
					
		            Intent intent = new Intent();
		            intent.putExtra("orgId", "");
		            // An empty keyword is passed through as is; nothing here checks it.
		            intent.putExtra("keyword", editTextDialogKeyword.getText().toString());
		            intent.setClass(AddressBookActivity.this, AddressBookDetailsActivity.class);
		            startActivity(intent);
				}
			});
			b.setNegativeButton("取消", new DialogInterface.OnClickListener() {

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
}
