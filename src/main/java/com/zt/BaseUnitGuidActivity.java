/*
 * Shows a paged list of documents of one fixed type for the year passed in the intent. A
 * LoadNewsTask runs loadNews off the UI thread, which fills pageNews with one page from the
 * server, copies it and appends it to allNews, the list the adapter shows. Scrolling to the footer
 * while the last page was full moves offset forward by pageSize and loads the next page. Keyword
 * search and refresh reset offset and allNews before loading again. Tapping a row opens
 * NewsDetailsActivity with the row's id.
 */
package com.zt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.NewsItem;
import com.evtatro.data.ServerRequestHelper;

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

public class BaseUnitGuidActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private ListView listView;

    /**
     * One past the last visible row, set by onScroll and compared with the adapter count plus the
     * footer.
     */
    private int lastVisibleIndex = 0;

    /**
     * allNews builds up every loaded page and backs the adapter; pageNews holds only the latest
     * page, and its size tells whether more pages may exist.
     */
    private List<NewsItem> allNews = new ArrayList<NewsItem>();
    private List<NewsItem> pageNews = new ArrayList<NewsItem>();

    private NewsAdapter adapter;
    private int visibleCount;
    /**
     * Start index sent to the server; it grows by pageSize for each extra page and goes back to 0
     * on search or refresh.
     */
    private int offset = 0;
    private int pageSize = 20;
    private LoadingDialog progressDialog;
    private String docType = "基层评估";
    private String keyword = "";

    private View loadingFooter;
    private String year;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        Intent intent = getIntent();
        year = intent.getStringExtra("year");
        setTitle(year + "年基层工作评估指导");
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
        listView = (ListView) findViewById(R.id.listViewNews);
        // The footer is added before setAdapter, which older Android versions require.
        loadingFooter = LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
        listView.addFooterView(loadingFooter);
        loadingFooter.setVisibility(View.GONE);
        // The adapter keeps a reference to allNews itself, so later changes to allNews show after
        // notifyDataSetChanged.
        adapter = new NewsAdapter(this, allNews);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The id comes back from the hidden text view that getView filled, not from the
                // adapter list.
                TextView textViewListItemId = (TextView) view.findViewById(R.id.textViewListItemId);
                String newsId = (String) textViewListItemId.getText();
                Intent intent = new Intent();
                intent.putExtra("id", newsId);
                intent.setClass(BaseUnitGuidActivity.this, NewsDetailsActivity.class);
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(this);
        new LoadNewsTask().execute("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.template_menu, menu);
        final ServerRequestHelper h = new ServerRequestHelper();
        // showOptionalIcons is declared to throw these reflection exceptions; each is only printed
        // and the menu is still shown.
        try {
            h.showOptionalIcons(menu, true );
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
            // Pops the last entry from App's activity list before closing.
            App.getInstance().releaseResources();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            App.getInstance().releaseResources();
            finish();
            return true;
        } else if (itemId == R.id.menu_news_query) {// 查询新闻
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("关键字查询");
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_query_keyword, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EditText editText = (EditText) dialogView.findViewById(R.id.editTextDialogKeyword);
                    // offset and allNews are reset so the results replace the list; keyword stays
                    // in the field, so later pages keep the same filter.
                    offset = 0;
                    keyword = editText.getText().toString();
                    allNews.clear();
                    progressDialog.show();
                    new LoadNewsTask().execute("");
                    dialog.dismiss();
                }
            });
            dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog keywordDialog = dialogBuilder.create();
            keywordDialog.show();
            return true;
        } else if (itemId == R.id.menu_news_refresh) {//刷新
            // Same reset as a search, but with an empty keyword, so the list is unfiltered.
            offset = 0;
            keyword = "";
            allNews.clear();
            progressDialog.show();
            new LoadNewsTask().execute("");
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Inflates a fresh row on every call without reusing convertView, choosing the row layout by
     * position.
     */
    public class NewsAdapter extends BaseAdapter {
        private Context context;
        private List items;

        public NewsAdapter(Context context) {
            this.context = context;
        }

        public NewsAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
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
            View layout = null;
            // The layout depends on position. With 3 items: position 0 gets the top layout, 1 the
            // middle and 2 the bottom. A single item gets the middle layout.
            if (items.size() > 1) {
                if (position == 0) {
                    layout = View.inflate(context, R.layout.list_item_top_layout, null);
                } else if (position == items.size() - 1) {
                    layout = View.inflate(context, R.layout.list_item_bottom_layout, null);
                } else {
                    layout = View.inflate(context, R.layout.list_item_middle_layout, null);
                }
            } else {
                layout = View.inflate(context, R.layout.list_item_middle_layout, null);
            }
            TextView textViewMainListItem = (TextView) layout.findViewById(R.id.textViewMainListItem);
            TextView textViewSubListItem = (TextView) layout.findViewById(R.id.textViewSubListItem);
            TextView textViewListItemId = (TextView) layout.findViewById(R.id.textViewListItemId);
            NewsItem newsItem = (NewsItem) items.get(position);
            textViewMainListItem.setText(newsItem.getTitle());
            textViewMainListItem.setTextSize(18f);
            Date date = newsItem.getDate();
            // Dates show as zero-padded year-month-day.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String strDate = formatter.format(date);
            textViewSubListItem.setText("发布日期:" + strDate);
            textViewListItemId.setText(newsItem.getId());
            // valueOf("END") gives TruncateAt.END, so long titles end with an ellipsis.
            textViewMainListItem.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            return layout;
        }

    }

    /**
     * Each task copies pageNews into its own loadedRows while in the background, then appends them
     * to allNews on the UI thread.
     */
    class LoadNewsTask extends AsyncTask<String, Integer, String> {
        private List loadedRows = new ArrayList();
        @Override
        protected String doInBackground(String... params) {
            // Every exception is caught and reported through a non-null result, and the UI still
            // updates with whatever pageNews holds.
            synchronized (pageNews) {
                try {
                    loadNews(offset, pageSize, docType, keyword);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "error";
                } catch (ParseException e) {
                    e.printStackTrace();
                    return "error";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "error";
                } finally {
                    // The copy runs inside the lock, so a task that starts later cannot clear
                    // pageNews before these rows are captured.
                    loadedRows.addAll(pageNews);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // allNews is changed only here on the UI thread, and the adapter is notified right
            // after.
            allNews.addAll(loadedRows);
            adapter.notifyDataSetChanged();
            // Any non-null result means one of the catch blocks ran.
            if (result != null) {
                Toast.makeText(BaseUnitGuidActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.visibleCount = visibleItemCount;
        // Example: first visible 15 with 6 visible gives 21.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        int count = adapter.getCount();
        // The +1 counts the footer view. With 20 items the footer is row 21, so lastVisibleIndex
        // 21 means the list is scrolled to the footer.
        int realTotalCount = count + 1;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex == realTotalCount) {
            // Another page is requested only if the last fetch returned exactly pageSize rows.
            // Example: a last page of 7 rows stops further loading.
            if (pageNews.size() == pageSize && count >= pageSize) {
                // The offset goes 0, 20, 40 for successive pages.
                offset += pageSize;// 新载入数据的偏移量
                loadingFooter.setVisibility(view.VISIBLE);
                progressDialog.show();
                new LoadNewsTask().execute("");
                // execute returns at once, so the footer is hidden right away and only the
                // progress dialog shows the load.
                loadingFooter.setVisibility(view.GONE);
            } else {
                loadingFooter.setVisibility(view.GONE);
            }

        } else {
            loadingFooter.setVisibility(view.GONE);
        }

        // Any touch scroll shows the footer again, whatever the branch above decided.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            loadingFooter.setVisibility(view.VISIBLE);
        }

    }

    /**
     * Runs on the background thread. The parameters shadow the fields of the same name, and
     * pageNews is cleared first, so it holds only this call's rows.
     */
    public void loadNews(int offset, int pageSize, String docType, String keyword) throws Exception {
        pageNews.clear();
        ServerRequestHelper requestHelper = new ServerRequestHelper();
        Map<String, String> paras = new HashMap<String, String>();

        // start and limit are sent as decimal strings, for example "20" and "20" for the second
        // page.
        paras.put("start", new Integer(offset).toString());
        paras.put("limit", new Integer(pageSize).toString());

        paras.put("docType", docType);
        paras.put("key", keyword);
        paras.put("os", "android");

        paras.put("year", this.year);
        // The reply "failure" leaves pageNews empty, which also stops further paging in
        // onScrollStateChanged.
        String response = requestHelper.postForm(
                AppConfig.getServerUrl() + "/pad.do?method=getNews", paras, AppConfig.getToken());
        if (!response.equals("failure")) {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                // Each row must have id, title, documentType and reportDate. A missing key throws
                // JSONException and ends the loop, and the rows added so far stay in pageNews.
                JSONObject row = (JSONObject) array.get(i);
                String id = row.getString("id");
                String title = row.getString("title");
                String documentType = row.getString("documentType");
                // A reportDate that is not a string throws ClassCastException, which the generic
                // catch in doInBackground handles.
                String reportDate = (String) row.get("reportDate");

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // The date text must start with yyyy-MM-dd, or parse throws ParseException.
                Date date = formatter.parse(reportDate);
                NewsItem news = new NewsItem();
                news.setId(id);
                news.setTitle(title);
                news.setSubtitleType(documentType);
                news.setDate(date);
                pageNews.add(news);
            }
        }
    }
}
