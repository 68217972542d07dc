/*
 * Provides a search screen whose list shows one of two things: search history stored on the
 * device, or a paged list of results from the server. While searchMode is 0, the list shows rows
 * from a SQLite "records" table, filtered by the search box text and framed by a header row and a
 * clear-history footer row. While searchMode is 1, it shows maps fetched by POST and appended to
 * recordList. The search button, the soft-keyboard search key and hardware Enter each fix the
 * keyword, clear old results, request the first page and store the keyword in history. Any edit to
 * the box returns to history mode, and tapping a history row runs that entry as a search.
 */
package com.zt.pm2.projectmanagerPerformanceArchives;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.JsonUtils2;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
import com.zt.pm2.completionUptoStandard.groupStatistical.CompletionProjectListingSingleDetailActivity;
import com.zt.pm2.knowledgeGroupBase.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MainPerformanceActivity
 * @Description: 项目经理绩效档案主页面
 */
public class MainPerformanceActivity extends PullToRefreshListActivity implements
        View.OnLayoutChangeListener{

    /**
     * Root view of the layout; the activity registers itself on it as a layout-change listener in
     * onResume.
     */
    private View rootLayout;
    /**
     * One adapter draws whichever list searchMode selects, so every change to searchMode,
     * recordList or historyList must be followed by notifyDataSetChanged.
     */
    private SearchAdapter adapter;
    /**
     * Volley queue; each result request is tagged with this activity, so cancelAll(this) drops
     * in-flight result requests when a new search starts or the activity stops.
     */
    private RequestQueue requestQueue;
    private LoadingDialog loadingDialog;
    private EditText searchEdit;
    private Button searchButton;
    private Button clearButton;
    /**
     * Shared connection for the write paths; each write opens it, runs its statements and closes
     * it again.
     */
    private SQLiteDatabase database;
    /**
     * Screen height in pixels from the default display, and a third of it, both set in onCreate.
     */
    private int displayHeight = 0;
    private int oneThirdHeight = 0;
    /**
     * 0 shows search history and 1 shows remote results; the adapter also returns this value as
     * the row view type.
     */
    private int searchMode = 0;
    /**
     * Remote result rows, accumulated page by page; each new search clears this list before the
     * first request.
     */
    private List<Map<String, Object>> recordList = new ArrayList<>();
    /**
     * Trimmed query sent as queryName; it is kept apart from the box text so later pages use the
     * query that started the search.
     */
    private String keyword = "";
    /**
     * True from when a result request is queued until it succeeds or fails; onRestart uses it to
     * resend a request that onStop cancelled.
     */
    private boolean searchPending = false;
    /**
     * History rows wrapped in a "first" header sentinel and a "last" footer sentinel, or empty
     * when no stored record matches.
     */
    private List<Map<String, Object>> historyList = new ArrayList<>();
    private RecordsDbHelper dbHelper =  new RecordsDbHelper(this);

    /**
     * Empties the records table, then reloads history; with no rows left, loadData(0) leaves
     * historyList empty, so neither the header nor the footer is shown.
     */
    private void clearHistory() {
        database = dbHelper.getWritableDatabase();
        database.execSQL("delete from records");
        database.close();
        searchMode = 0;
        setStart(0);
        loadData(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Exact-match lookup that keeps duplicates out of history; the code only needs to know whether
     * any row exists, so the cursor is advanced once.
     */
    private boolean hasRecord(String record) {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select id as _id,name from records where name =?", new String[]{record});
        boolean result = false;
        if (cursor.moveToNext()) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * Binds the search box and its two buttons; all three search triggers run the same steps and
     * differ only in whether the soft keyboard is hidden first.
     */
    private void initSearchViews() {
        searchEdit = (EditText)findViewById(R.id.et_search);
        searchButton = (Button)findViewById(R.id.bt_search);
        clearButton = (Button)findViewById(R.id.bt_clear);
        // The clear button starts hidden because the box is empty; the text watcher shows it once
        // text is entered.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which switches back to history mode
                // and reloads the unfiltered history.
                searchEdit.setText("");
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                }else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Visibility is recomputed from the trimmed text, so whitespace-only input hides
                // the clear button that onTextChanged has just shown.
                if (searchEdit.getText().toString().trim().isEmpty()) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Every edit, including a setText from a history tap, returns to history mode and
                // refilters the stored history by the new text.
                searchMode = 0;
                setStart(0);
                loadData(0);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘的搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hides the keyboard using the window token of the currently focused view
                    // before the search runs.
                    InputMethodManager imm1 = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Blank or whitespace-only input is refused with a prompt; confirming the
                    // prompt keeps history mode.
                    if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        new AlertDialogBuilder(MainPerformanceActivity.this).build()
                                .setTitle("提示")
                                .setMessage("请输入您要搜索的内容")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        searchMode = 0;
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                                .show();
                    } else {
                        // A new search fixes the keyword, drops pending result requests tagged
                        // with this activity, clears old results and resets the start value before
                        // page one is requested.
                        searchMode = 1;
                        keyword = searchEdit.getText().toString().trim();
                        requestQueue.cancelAll(MainPerformanceActivity.this);
                        recordList.clear();
                        setStart(0);
                        loadData(1);
                        // The keyword is stored only if absent, so a repeated search keeps its
                        // original id and therefore its place in the id-descending history.
                        if (!hasRecord(keyword)) {
                            insertRecord(searchEdit.getText().toString().trim());
                        }
                    }
                    // Returning true consumes the action so the editor does not also handle the
                    // search key.
                    return true;
                }
                // 硬键盘的回车键
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Hardware Enter arrives as an unspecified action with a key event; only the
                    // key-down event starts the search.
                    InputMethodManager imm1 = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        new AlertDialogBuilder(MainPerformanceActivity.this).build()
                                .setTitle("提示")
                                .setMessage("请输入您要搜索的内容")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        searchMode = 0;
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                                .show();
                    } else {
                        // Same steps as the soft-keyboard branch above.
                        searchMode = 1;
                        keyword = searchEdit.getText().toString().trim();
                        requestQueue.cancelAll(MainPerformanceActivity.this);
                        recordList.clear();
                        setStart(0);
                        loadData(1);
                        if (!hasRecord(keyword)) {
                            insertRecord(searchEdit.getText().toString().trim());
                        }
                    }
                    return true;
                }
                // Other editor actions are left to the default handling.
                return false;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same blank-input check as the keyboard paths, but here the keyboard is not
                // hidden.
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    new AlertDialogBuilder(MainPerformanceActivity.this).build()
                            .setTitle("提示")
                            .setMessage("请输入您要搜索的内容")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    searchMode = 0;
                                    adapter.notifyDataSetChanged();
                                }
                            })
                            .show();
                } else {
                    searchMode = 1;
                    keyword = searchEdit.getText().toString().trim();
                    requestQueue.cancelAll(MainPerformanceActivity.this);
                    recordList.clear();
                    setStart(0);
                    loadData(1);
                    if (!hasRecord(keyword)) {
                        insertRecord(searchEdit.getText().toString().trim());
                    }
                }
            }
        });
    }

    /**
     * Appends one history row; loadData(0) lists rows by descending id, so the newest appear
     * first.
     */
    private void insertRecord(String record) {
        database = dbHelper.getWritableDatabase();
        database.execSQL("insert into records(name) values(?)", new Object[]{record});
        database.close();
    }

    /**
     * Mode 0 rebuilds historyList synchronously from the database. Mode 1 queues one asynchronous
     * request for the next page of results, using the start and limit values held by the base
     * class.
     */
    private void loadData(int mode) {
        switch (mode) {
            case 0:
                // 本地搜索历史，最多保留6条，多余的删除
                historyList.clear();
                // Example: with 8 matching rows, the 6 with the highest ids are listed, and the
                // ids of the 7th and 8th are collected and deleted afterwards.
                int rowCount = 6;
                String queryValue = searchEdit.getText().toString().trim();
                Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select id as _id,name from records where name like ? order by id desc ",
                        new String[]{"%" + queryValue + "%"});
                Map<String, Object> tempMap = new HashMap<>();
                // Header sentinel; the adapter draws it as the section title rather than as a
                // record.
                tempMap.put("name", "first");
                historyList.add(tempMap);
                List<Integer> deleteId = new ArrayList<>();
                int count = 1;
                boolean flag = true;
                // Trimming applies only to matched rows, so with a non-empty filter only matching
                // rows beyond the sixth are deleted.
                if (cursor.getCount() > rowCount) {
                    while (cursor.moveToNext()) {
                        if (count <= rowCount) {
                            tempMap = new HashMap<>();
                            tempMap.put("name", cursor.getString(cursor.getColumnIndex("name")));
                            historyList.add(tempMap);
                        } else {
                            // Column 0 is the id, aliased as _id.
                            deleteId.add(cursor.getInt(0));
                        }
                        count++;
                        // flag stays true only when the cursor returned no rows.
                        flag = false;
                    }
                } else {
                    while (cursor.moveToNext()) {
                        tempMap = new HashMap<>();
                        tempMap.put("name", cursor.getString(cursor.getColumnIndex("name")));
                        historyList.add(tempMap);
                        flag = false;
                    }
                }
                cursor.close();
                // Deletions run after the cursor is closed, through a separate writable connection
                // that is closed again afterwards.
                if (deleteId.size() > 0) {
                    database = dbHelper.getWritableDatabase();
                    for (Integer id : deleteId) {
                        database.execSQL("delete from records where id = " + id);
                    }
                    database.close();
                }
                tempMap = new HashMap<>();
                tempMap.put("name", "last");
                historyList.add(tempMap);
                // With no matching rows, the header and footer are dropped as well, leaving an
                // empty list.
                if (flag) {
                    historyList.clear();
                }
                adapter.notifyDataSetChanged();

                break;
            case 1:
                // The dialog stays up until the response listener or the error listener dismisses
                // it.
                loadingDialog.show();

                LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST,
                        AppConfig.getServerUrl() + "/padPm.do?method=getProjectManagerPerformanceArchivesList",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {

                                // Each page is parsed into maps and appended, so pages accumulate;
                                // a new search relies on recordList being cleared before its first
                                // call.
                                List<Map<String, Object>> jsondata = JsonUtils2.jsonToMapList(response);

                                searchPending = false;
                                recordList.addAll(jsondata);
                                adapter.notifyDataSetChanged();
                                loadingDialog.dismiss();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure the pending flag is also cleared, so onRestart will
                                // not resend the request.
                                searchPending = false;
                                loadingDialog.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        // start and limit come from the paging state kept by the base list
                        // activity; queryName is the fixed keyword, not the current box text.
                        params.put("start", getStart() + "");
                        params.put("limit", getLimit() + "");
                        params.put("queryName", keyword);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        // The session is sent as a JSESSIONID cookie built from the stored token.
                        headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
                        return headers;

                    }

                };

                // Tagging with the activity lets cancelAll(this), in onStop and in the search
                // handlers, remove this request.
                stringRequest.setTag(this);
                searchPending = true;
                requestQueue.add(stringRequest);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search views must exist before loadData(0) reads the box text, and the adapter must
        // be set before any notifyDataSetChanged call; the order below keeps both.
        setContentView(R.layout.define_pub_searchview);
        rootLayout = findViewById(R.id.root_layout);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        displayHeight = size.y;
        oneThirdHeight = displayHeight / 3;
        listView = getListView();
        // The activity itself is passed as the scroll listener; that listener implementation comes
        // from the base list activity.
        listView.setOnScrollListener(this);
        initSearchViews();
        loadingDialog = new LoadingDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        adapter = new SearchAdapter(this);
        setListAdapter(adapter);

        // Size-change callback from the base class; it loads another page only in result mode with
        // a non-empty keyword, so history mode never triggers a network request.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int pastTotalCount, int newTotalCount) {

                if (searchMode == 1 && keyword != null && !"".equals(keyword)) {
                    loadData(1);
                }
            }
        });
        // Starts in history mode and shows every stored record, because the box is still empty.
        searchMode = 0;
        setStart(0);
        loadData(0);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refrsh_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * position indexes the list chosen by searchMode directly; in history mode, taps on the header
     * and footer sentinels are ignored.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if (searchMode == 1) {
            Map<String, Object> recordMap = recordList.get(position);
            Intent intent = new Intent(this, CompletionProjectListingSingleDetailActivity.class);
            ValueMapHolder requestParams = new ValueMapHolder();
            // The tapped result map is passed to the detail screen inside a serializable
            // ValueMapHolder under the key "recordMap".
            requestParams.setValues(recordMap);
            Bundle bundle = new Bundle();
            bundle.putSerializable("recordMap", requestParams);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Map<String, Object> recordMap = historyList.get(position);
            if (!"first".equals("" + recordMap.get("name")) && !"last".equals("" + recordMap.get("name"))) {
                searchMode = 1;
                keyword = "" + recordMap.get("name");
                // setText fires afterTextChanged, which resets to history mode; performClick then
                // runs the normal search with the same text, setting mode 1 again and storing
                // nothing new because the entry already exists.
                searchEdit.setText(keyword);
                searchButton.performClick();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Refresh clears the box, which returns to history mode through the text watcher; clearing
        // keyword also stops the size-change callback from paging.
        if (id == R.id.menu_refresh) {
            searchEdit.setText("");
            keyword = "";
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        rootLayout.addOnLayoutChangeListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancels tagged requests, so a request still pending then is sent again here;
        // recordList and the start value are unchanged, so the same page is requested.
        if (searchPending) {
            loadData(1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (requestQueue != null) {
            // Cancelled Volley requests call neither listener, which is why searchPending stays
            // true for onRestart to see.
            requestQueue.cancelAll(this);
        }
    }

    /**
     * Registered on the root layout in onResume; the body is empty, so layout changes have no
     * effect.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    /**
     * Draws history rows or result rows according to searchMode, reading the activity's lists
     * directly.
     */
    class SearchAdapter extends BaseAdapter {
        private Context context;

        public SearchAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, one per searchMode value, so a view recycled in one mode is not
            // passed to the other.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return searchMode;
        }

        @Override
        public int getCount() {
            if (searchMode == 1) {
                return recordList.size();
            } else {
                return historyList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (searchMode == 1) {
                return recordList.get(position);
            } else {
                return historyList.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Map<String, Object> map = (Map<String, Object>) getItem(position);
            int type = getItemViewType(position);
            View view = null;
            ItemHolder holder = null;
            // History rows are inflated fresh every time and convertView is ignored, because the
            // header, footer and records share one view type but use different layouts.
            switch (type) {
                case 0:
                    if ("first".equals("" + map.get("name"))) {
                        view = View.inflate(context, R.layout.search_list_item_first, null);
                        TextView tipTv = (TextView) view.findViewById(R.id.tv_tip);
                        // The title shows the history caption when the box is empty and the
                        // results caption while history is filtered.
                        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                            tipTv.setText("搜索历史");
                        } else {
                            tipTv.setText("搜索结果");
                        }
                    } else if ("last".equals("" + map.get("name"))) {
                        view = View.inflate(context, R.layout.search_list_item_last, null);
                        TextView clearTv = (TextView) view.findViewById(R.id.tv_clear);
                        clearTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The footer's clear action wipes all stored history.
                                clearHistory();
                            }
                        });
                    } else {
                        view = View.inflate(context, R.layout.popup_list_item, null);
                        holder = new ItemHolder();
                        holder.textView = (TextView) view.findViewById(R.id.fieldLabel);
                        holder.textView.setText("" + map.get("name"));
                    }
                    break;
                case 1:
                    // Result rows reuse convertView, caching the holder under the
                    // search_tag_second tag key.
                    if (convertView == null) {
                        convertView = View.inflate(context, R.layout.define_search_list_item, null);
                        holder = new ItemHolder();
                        holder.textView = (TextView) convertView.findViewById(R.id.textViewNoteItem);
                        convertView.setTag(R.id.search_tag_second, holder);
                    } else {
                        holder = (ItemHolder) convertView.getTag(R.id.search_tag_second);
                    }
                    // Numbering starts at 1; for example, position 0 with projectName "A" shows
                    // "1、A".
                    holder.textView.setText((position + 1) + "、" + map.get("projectName"));
                    view = convertView;
                    break;
                default:
                    break;
            }
            return view;
        }

        /**
         * Holds a row's single text view so a recycled row skips findViewById.
         */
        class ItemHolder {
            TextView textView;
        }
    }
}
