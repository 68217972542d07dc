/*
 * Shows a paged list of article entries fetched from the server, using a pull-to-refresh list
 * base. Loads start from onCreate, from the size-change callback and from the refresh menu item,
 * and each load runs a LoadArticlesTask. The task calls loadArticles off the UI thread to fill the
 * shared fetchedArticles list, then appends a copy to articles on the UI thread. The adapter
 * renders articles, and tapping a row opens ChairManDetailActivity with that entry's raw content.
 */
package com.zt;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.base.PullToRefreshListActivity;
import com.zt.base.OnSizeChangedListener;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ArticleSummary;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChairManInfoActivity extends PullToRefreshListActivity {
	private LoadingDialog loadingDialog;
	private List<ArticleSummary> articles = new ArrayList<ArticleSummary>();
	private List<ArticleSummary> fetchedArticles = new ArrayList<ArticleSummary>();
	private ChairManAdapter adapter;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    
    private static final String wTagRegex = "<w[^>]*?>[\\s\\S]*?<\\/w[^>]*?>";
    private static final String styleRegex = "<style[^>]*?>[\\s\\S]*?<\\/style>"; 
    private static final String tagRegex = "<[^>]+>"; 
    private static final String whitespaceRegex = "\\s*|\t|\r|\n";
    
    /**
     * Removes markup in a fixed order: w element pairs with their contents, style blocks with
     * their contents, every remaining tag, all whitespace, then each &nbsp; entity. For example,
     * "<style>p{}</style><p>a b&nbsp;</p>" becomes "<p>a b&nbsp;</p>", then "a b&nbsp;", then
     * "ab&nbsp;", and finally "ab".
     */
    public static String stripHtml( String content ) {  
        //去掉w标签  
        Pattern w = Pattern.compile(wTagRegex, Pattern.CASE_INSENSITIVE);  
        Matcher m = w.matcher( content );  
        content = m.replaceAll( "" );

        //去掉css样式  
        Pattern style = Pattern.compile(styleRegex, Pattern.CASE_INSENSITIVE);  
        m = style.matcher( content );  
        content = m.replaceAll( "" );  
        
        //去掉html标签  
        Pattern html = Pattern.compile(tagRegex, Pattern.CASE_INSENSITIVE);  
        m = html.matcher( content );  
        content = m.replaceAll( "" );  
        
        //去掉空白字符  
        Pattern whitespace = Pattern.compile(whitespaceRegex, Pattern.CASE_INSENSITIVE);  
        m = whitespace.matcher( content );  
        content = m.replaceAll( "" );  
        return content.replaceAll("&nbsp;", "").trim();   
    }
	
    /**
     * Replaces fetchedArticles with one page of entries, requested with the base class's current
     * limit and start values. If the request throws, outResult stays empty, so the JSONArray
     * constructor throws a JSONException. A date that fails to parse stops the loop, but entries
     * added before it stay in the list.
     */
    public void loadArticles() throws JSONException, ParseException{
    	this.fetchedArticles.clear();
    	ServerRequestHelper helper = new ServerRequestHelper();
		Map<String, String> params = new HashMap<String, String>();
		int limit = getLimit();
		params.put("limit", limit + "");
		String start = getStart() + "";
		params.put("start", start);
		params.put("os", "android");
		String outResult = "";
		try {
			outResult = helper.postForm(AppConfig.getServerUrl() + "/pad.do?method=getChmInfoForAndroid", params, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!outResult.equals("failure")){
			JSONArray jsonArray = new JSONArray(outResult);

			for (int idx = 0; idx < jsonArray.length(); idx++) {
				JSONObject object = (JSONObject)jsonArray.get(idx);
				String id = object.getString("id");
				String title = object.getString("title");
				String content = object.getString("content");
				String reportDate = (String) object.get("reportDate");
				Date publishDate = new SimpleDateFormat("yyyy-MM-dd").parse(reportDate);

				ArticleSummary articleSummary = new ArticleSummary();
				// The server's title is stored as the summary, and the raw content is stored as
				// the title. The adapter shows getSummary, and the click handler forwards
				// getTitle.
				articleSummary.setSource(id);
				articleSummary.setSummary(title);
				articleSummary.setTitle(content);
				// Stored content is the tag-stripped text passed through Html.fromHtml, so
				// entities other than &nbsp; are decoded.
				articleSummary.setContent(Html.fromHtml(stripHtml(content)));
				articleSummary.setPublishDate(publishDate);

				this.fetchedArticles.add(articleSummary);
			}
    	}
    }
    /**
     * Several triggers can start tasks that overlap, so the fetch and the copy are made while
     * holding the fetchedArticles lock. Each task keeps its own snapshot in loadedRows.
     */
    class LoadArticlesTask extends AsyncTask<String, Integer, String> {  
        private List loadedRows = new ArrayList();
        @Override  
        protected String doInBackground(String... params) {  
        	// Holding the lock stops another task from clearing the shared list between this
        	// task's fill and its copy.
        	synchronized (fetchedArticles) {
        		try {
					loadArticles();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Rows fetched before a caught exception are still copied, so a partial page is
				// shown.
				loadedRows.addAll(fetchedArticles);
			}
            return null;  
        }  
   
        @Override  
        protected void onPostExecute(String result) {
        	loadingDialog.dismiss();
        	articles.addAll(loadedRows);
    		adapter.notifyDataSetChanged();
            super.onPostExecute(result);  
        }  
    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is its own scroll listener, and the base class handles scroll events.
		getListView().setOnScrollListener(this);
		loadingDialog = new LoadingDialog(this);
		adapter = new ChairManAdapter(this, articles);
		setListAdapter(adapter);
		// A size change shows the dialog again and starts another load of the current page.
		this.setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
	            loadingDialog.show();
	            new LoadArticlesTask().execute("");  
			}
		});
        loadingDialog.show();
        new LoadArticlesTask().execute("");
	}
	
	/**
	 * Caches a row's two text views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public TextView titleView;
		public TextView subTitleView;
	}
	
	class ChairManAdapter extends BaseAdapter {
		private List<ArticleSummary> items;
		private Context context;

		/**
		 * Callers pass the articles list here, so items and articles refer to the same list.
		 */
		public ChairManAdapter(Context context, List items) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			// Counts articles directly rather than items. With the constructor call in onCreate,
			// both name the same list.
			return articles.size();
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
			View view = null;
			ViewHolder holder = null;
			// A row layout is inflated only when no recycled view is offered. Otherwise the holder
			// is read back from the recycled view's tag.
			if (convertView == null) {
				view = View.inflate(context, R.layout.list_item_chairman_info_layout, null);
				holder = new ViewHolder();
				holder.titleView = (TextView) view.findViewById(R.id.title);
				holder.subTitleView = (TextView) view.findViewById(R.id.subTitle);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
			ArticleSummary articleSummary = articles.get(position);
			holder.titleView.setText(articleSummary.getSummary());			
			
			// The subtitle prefixes the date formatted with the activity's shared yyyy-MM-dd
			// formatter.
			holder.subTitleView.setText("发布日期："+ dateFormat.format(articleSummary.getPublishDate()));
			
			return view;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chairman_menu, menu);

		ServerRequestHelper helper = new ServerRequestHelper();
		// showOptionalIcons can throw several reflection exceptions. Each one is only logged, and
		// the inflated menu is still returned.
		try {
			helper.showOptionalIcons(menu, true);
		} catch (IllegalArgumentException e2) {
			e2.printStackTrace();
		} catch (NoSuchMethodException e2) {
			e2.printStackTrace();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
		} catch (IllegalAccessException e2) {
			e2.printStackTrace();
		} catch (InvocationTargetException e2) {
			e2.printStackTrace();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override  
    protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, ChairManDetailActivity.class);
		// Sends the raw content, which was stored in the title field, under the key "data".
		intent.putExtra("data", articles.get(position).getTitle());
		startActivity(intent);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			App.getInstance().releaseResources();
			finish();
			return true;
		} if (itemId == R.id.menu_chairManInfo_refresh) {
			// Refreshing resets paging to the first page and empties the list before a new load
			// appends fresh rows.
			this.setStart(0);
			this.articles.clear();
            loadingDialog.show();  
            new LoadArticlesTask().execute("");  
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
