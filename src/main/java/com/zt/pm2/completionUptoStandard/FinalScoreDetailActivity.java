/*
 * Shows one completion-report record. The pass/fail boxes and the final score come from the
 * "recordMap" extra, and three POST requests started in onCreate fill in the rest: a second-check
 * percentage label, a statistics table of per-part measurement rows, and a room list with pass
 * rates. The loads share one loading dialog through pendingLoads, which showLoading raises and
 * dismissLoading lowers, so the dialog stays up until the last reply or error. averageScoreText is
 * built in onCreate before the statistics load starts, because that reply adds it as the table's
 * last row. Every request is tagged with the activity so onDestroy can cancel it.
 */
package com.zt.pm2.completionUptoStandard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.App;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.ValueMapHolder;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竣工报告
 * <p>
 * Activity name: FinalScoreDetailActivity
 */
@SuppressLint("RtlHardcoded")
public class FinalScoreDetailActivity extends PullToRefreshListActivity
{
    /**
     * Rows for the room list. The adapter holds this same list object, so loadRoomList clears and
     * refills it in place and then notifies the adapter.
     */
    private List roomList = new ArrayList();
    private RoomListAdapter roomAdapter;
    private TableLayout scoreTable;
    private CheckBox passCheckBox, failCheckBox;
    private TextView secondCheckText, finalScoreText;
    private LoadingDialog progressDialog;
    /**
     * Number of loads whose reply or error has not yet arrived. The loading dialog closes only
     * when this count drops back to 0.
     */
    private int pendingLoads = 0;
    private RequestQueue requestQueue;
    /**
     * Record id taken from the intent's "id" extra. Each of the three loads sends it as parentId.
     */
    private String recordId = "";
    /**
     * Entries from the statistics reply; each one becomes one table row.
     */
    private List statisticsList = new ArrayList();
    /**
     * Values of the record passed in the "recordMap" extra. onCreate reads them once to set the
     * verdict, the score and the average text.
     */
    private Map detailMap;
    /**
     * Built in onCreate, e.g. "(平均得分85.67%)". It stays empty when the company pass rate is 0, and
     * the statistics reply adds it as the last table row.
     */
    private String averageScoreText = "";
    /**
     * Score at or above which the second check counts as a pass. It is 70 unless the record
     * carries a non-empty testEvaluaPassScore.
     */
    private Double passScore = 70.0D;

    /**
     * Shows each room map as a numbered room label beside its pass rate as a percentage, reading
     * from the list it was constructed with.
     */
    class RoomListAdapter extends BaseAdapter
    {
        private Context context;
        private List rooms;

        public RoomListAdapter(Context context, List rooms)
        {
            this.rooms = rooms;
            this.context = context;

        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent)
        {
            Map map = (Map) rooms.get(index);

            FinalScoreDetailActivity.ScoreRowHolder holder;
            if (convertView == null)
            {
                // The setup below runs only for a newly inflated row. A recycled row keeps its
                // weights and hidden image and takes its holder from the tag.
                convertView = View.inflate(context, R.layout.pm2_list_listview_item, null);

                holder = new FinalScoreDetailActivity.ScoreRowHolder();
                holder.labelText = (TextView) convertView.findViewById(R.id.fieldLabel);
                // By layout weight, the label and the content share the row width 1:4.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                holder.labelText.setLayoutParams(lp);
                holder.contentText = (TextView) convertView.findViewById(R.id.fieldContent);
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 4f);
                holder.contentText.setLayoutParams(lp);
                holder.detailImage = (ImageView) convertView.findViewById(R.id.imgDetail);
                holder.detailImage.setVisibility(View.GONE);
                
                convertView.setTag(holder);
            }
            else
            {
                holder = (FinalScoreDetailActivity.ScoreRowHolder) convertView.getTag();
            }
            // Rows are numbered from 1. For example, index 0 with roomNumber 101 gives "1. ", an
            // ideographic space, and then "101".
            holder.labelText.setText((index + 1) + ". " + '\u3000' + map.get("roomNumber"));
            holder.labelText.setGravity(Gravity.LEFT);

            // percentOfPass is a fraction. For example, 0.8567 times 100 rounded half-up to two
            // places shows as "85.67%", and 0.5 shows as "50.0%" because the rounded value is
            // printed as a double. A rate of 0 leaves the cell blank.
            Double successRate = Double.parseDouble(map.get("percentOfPass") + "");
            if (successRate != null && successRate != 0)
            {
                Double d = 100 * successRate;
                
                BigDecimal big = new BigDecimal(d);
                big = big.setScale(2, BigDecimal.ROUND_HALF_UP);
                Double num2 = big.doubleValue();
                holder.contentText.setText(num2 + "%");
            }
            else
            {
                // The blank is set explicitly so a recycled row does not keep the rate of the room
                // it showed before.
                holder.contentText.setText("");
            }
            holder.contentText.setGravity(Gravity.CENTER);



            return convertView;
        }

        @Override
        public int getCount()
        {
            return rooms.size();
        }

        @Override
        public Object getItem(int index)
        {
            return rooms.get(index);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

    }

    class ScoreRowHolder
    {
        TextView labelText, contentText;
        ImageView detailImage;
    }

    /**
     * Posts for up to 100 rooms (start 0, limit 100) under parentId. On reply it adds them to
     * roomList, refreshes the adapter and measures the list again. On error the list stays empty
     * and a toast is shown.
     */
    void loadRoomList(final String parentId)
    {
        // Emptied before the request so that a repeat call replaces the rows instead of adding to
        // them.
        roomList.clear();
        // All three loads started in onCreate share this one dialog, so it closes when the last
        // response or error arrives.
        showLoading();

        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getFamilySplittingStoreList",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        List<Map<String, Object>> newList = JsonUtils2.jsonToMapList(response);

                        roomList.addAll(newList);

                        roomAdapter.notifyDataSetChanged();
                        // The list has a fixed height from adjustListHeight. It must be measured
                        // again after the rows change, or it keeps the height set in onCreate.
                        adjustListHeight(getListView());

                        dismissLoading();

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // An error also counts down pendingLoads, so the shared dialog can still
                        // close.
                        dismissLoading();
                        Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("start", "0");
                params.put("limit", "100");
                params.put("parentId", parentId);
                params.put("checkFlg", "bycompany");
                params.put("os", "android");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<String, String>();
                // Session cookie built from the stored token.
                headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
                return headers;
            }

        };
        // The activity tag lets onDestroy's cancelAll(this) drop this request if it is still
        // pending.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Requires a "recordMap" ValueMapHolder extra whose values hold secondUpToStandardCheckScore
     * and companyCheckPercentOfPass as numeric text, because both are parsed with no fallback. It
     * sets the verdict and score labels from them and then starts the three loads.
     */
    @SuppressLint("CutPasteId")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        App app = App.getInstance();
        app.attachActivity(this);

        setContentView(R.layout.pm2_tab_finalscore_layout);

        scoreTable = (TableLayout) findViewById(R.id.finalScoreTab);

        passCheckBox = (CheckBox) findViewById(R.id.checkbox1);
        failCheckBox = (CheckBox) findViewById(R.id.checkbox2);
        secondCheckText = (TextView) findViewById(R.id.tvSecond);
        finalScoreText = (TextView) findViewById(R.id.tvFinalScore);

        // The dialog and the queue must exist before the loads at the end of this method are
        // started.
        progressDialog = new LoadingDialog(this);
        requestQueue = Volley.newRequestQueue(this);

        roomAdapter = new RoomListAdapter(this, roomList);
        // roomList is still empty here because its request has not returned yet, so the height is
        // one divider plus 200; loadRoomList measures again once its rows arrive.
        this.setListAdapter(roomAdapter);
        this.adjustListHeight(getListView());

        Intent intent = getIntent();
        recordId = intent.getStringExtra("id");
        ValueMapHolder requestParams = (ValueMapHolder) intent.getExtras().get("recordMap");

        detailMap = requestParams.getValues();

        // If testEvaluaPassScore is absent or empty, the default of 70 is kept.
        if (detailMap.get("testEvaluaPassScore") != null && !"".equals(detailMap.get("testEvaluaPassScore")))
        {
            passScore = Double.parseDouble(detailMap.get("testEvaluaPassScore") + "");
        }

        Double secondCheckScore = Double.parseDouble(detailMap.get("secondUpToStandardCheckScore") + "");

        // Exactly one box is ticked, by comparing with passScore. With 70, a score of 70 ticks the
        // pass box and 69.5 ticks the fail box.
        if (secondCheckScore >= passScore)
        {
            passCheckBox.setChecked(true);
        }
        else
        {
            failCheckBox.setChecked(true);
        }

        if (secondCheckScore != 0)
        {
            finalScoreText.setText(finalScoreText.getText().toString() + " 　" + secondCheckScore + "分");
        }

        // This fraction is formatted like the room rates, so 0.9 gives "(平均得分90.0%)". It is set
        // here, before loadStatistics is called, so that reply can use it.
        Double companyCheckPercent = Double.parseDouble(detailMap.get("companyCheckPercentOfPass") + "");

        if (companyCheckPercent != null && companyCheckPercent != 0)
        {
            Double d = 100 * companyCheckPercent;

            BigDecimal big = new BigDecimal(d);
            big = big.setScale(2, BigDecimal.ROUND_HALF_UP);
            Double num2 = big.doubleValue();

            averageScoreText = "(平均得分" + num2 + "%)";
        }

        // Each load raises pendingLoads, so the dialog stays until all three have answered. The
        // replies may arrive in any order.
        loadSecondCheck(recordId);
        loadStatistics(recordId);
        loadRoomList(recordId);
    }

    /**
     * Inflates the refresh menu and hides its refresh item. Reflection-type failures from
     * showOptionalIcons are only printed, and the menu is still returned.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.refrsh_menu, menu);
        menu.findItem(R.id.menu_refresh).setVisible(false);

        ServerRequestHelper requestHelper = new ServerRequestHelper();

        try
        {
            requestHelper.showOptionalIcons(menu, true);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back releases the App's resources and finishes the activity, consuming the key. Other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                App app = App.getInstance();
                app.releaseResources();
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Home behaves like back. The refresh item is hidden, and choosing it would only return true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                App app = App.getInstance();
                app.releaseResources();
                finish();
                return true;
            case R.id.menu_refresh:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    /**
     * Cancels every request tagged with this activity before stopping the queue. Volley then
     * delivers no reply to the views of the closing screen.
     */
    @Override
    public void onDestroy()
    {
        if (requestQueue != null)
        {
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Counts one more pending load and makes sure the shared dialog is shown.
     */
    private void showLoading()
    {
        pendingLoads++;
        progressDialog.show();
    }

    /**
     * Counts one load as finished, never going below 0, and closes the dialog once none remain.
     * For example, the three loads from onCreate need three calls.
     */
    private void dismissLoading()
    {
        if (pendingLoads > 0) pendingLoads--;
        if (pendingLoads == 0) progressDialog.dismiss();
    }

    /**
     * 分户实测实量
     * 
     * @param parentId
     */
    void loadStatistics(final String parentId)
    {
        // Posts for up to 100 statistics rows under parentId. Only statisticsList is emptied; rows
        // already in scoreTable stay, and new rows are added after them.
        statisticsList.clear();
        showLoading();

        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getStatisticsEvaluationStore",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        List<Map<String, Object>> newList = JsonUtils2.jsonToMapList(response);

                        statisticsList.addAll(newList);

                        // An empty reply adds nothing to the table, not even the summary rows.
                        if (statisticsList != null && statisticsList.size() > 0)
                        {
                            // Each entry becomes an eight-cell row: construction part, standard
                            // number, construction number, checks A, B and C, a blank cell, and
                            // the success rate. A missing key shows as "null" because each value
                            // is joined to an empty string.
                            for (int i = 0; i < statisticsList.size(); i++)
                            {
                                Map map = (Map) statisticsList.get(i);
                                TableRow tableRow = new TableRow(FinalScoreDetailActivity.this);

                                TextView textView = new TextView(FinalScoreDetailActivity.this);
                                textView.setText(map.get("constructionPart") + "");
                                textView.setTextColor(getResources().getColor(R.color.white));
                                textView.setGravity(Gravity.LEFT);
                                textView.setTextSize(12);
                                tableRow.addView(textView);

                                textView = new TextView(FinalScoreDetailActivity.this);
                                textView.setText(map.get("standardNumber") + "");
                                textView.setTextColor(getResources().getColor(R.color.white));
                                textView.setGravity(Gravity.CENTER);
                                tableRow.addView(textView);

                                textView = new TextView(FinalScoreDetailActivity.this);
                                textView.setText(map.get("constructionNumber") + "");
                                textView.setTextColor(getResources().getColor(R.color.white));
                                textView.setGravity(Gravity.CENTER);
                                tableRow.addView(textView);

                                textView = new TextView(FinalScoreDetailActivity.this);
                                textView.setText(map.get("checkA") + "");
                                textView.setTextColor(getResources().getColor(R.color.white));
                                textView.setGravity(Gravity.CENTER);
                                tableRow.addView(textView);

                                textView = new TextView(FinalScoreDetailActivity.this);
                                textView.setText(map.get("checkB") + "");
                                textView.setTextColor(getResources().getColor(R.color.white));
                                textView.setGravity(Gravity.CENTER);
                                tableRow.addView(textView);

                                textView = new TextView(FinalScoreDetailActivity.this);
                                textView.setText(map.get("checkC") + "");
                                textView.setTextColor(getResources().getColor(R.color.white));
                                textView.setGravity(Gravity.CENTER);
                                tableRow.addView(textView);

                                // The seventh cell is always blank, which keeps the success rate
                                // in the eighth column.
                                textView = new TextView(FinalScoreDetailActivity.this);
                                
                                textView.setText("");
                                
                                textView.setTextColor(getResources().getColor(R.color.white));
                                textView.setGravity(Gravity.CENTER);
                                tableRow.addView(textView);

                                textView = new TextView(FinalScoreDetailActivity.this);
                                // successRate is a fraction shown like the room rates, e.g. 0.75
                                // as "75.0%". A value of 0 gives a blank cell.
                                Double successRate = Double.parseDouble(map.get("successRate") + "");
                                if (successRate != null && successRate != 0)
                                {
                                    Double d = 100 * successRate;
                                    
                                    BigDecimal big = new BigDecimal(d);
                                    big = big.setScale(2, BigDecimal.ROUND_HALF_UP);
                                    Double num2 = big.doubleValue();
                                    textView.setText(num2 + "%");
                                    
                                }
                                else
                                {
                                    textView.setText("");
                                }

                                textView.setTextColor(getResources().getColor(R.color.white));
                                textView.setGravity(Gravity.CENTER);
                                tableRow.addView(textView);

                                scoreTable.addView(tableRow);
                            }
                            
                            // After the data rows come a label row and then the average-score row
                            // from onCreate, which is blank when that rate was 0.
                            TableRow tableRow = new TableRow(FinalScoreDetailActivity.this);
                            TextView textView = new TextView(FinalScoreDetailActivity.this);
                            textView.setText("分户实测实量:");
                            textView.setTextSize(14);
                            textView.setTextColor(getResources().getColor(R.color.white));
                            textView.setGravity(Gravity.LEFT);
                            tableRow.addView(textView);
                            
                            scoreTable.addView(tableRow);

                            tableRow = new TableRow(FinalScoreDetailActivity.this);
                            textView = new TextView(FinalScoreDetailActivity.this);
                            textView.setText(averageScoreText);
                            textView.setTextSize(12);
                            textView.setTextColor(getResources().getColor(R.color.white));
                            textView.setGravity(Gravity.LEFT);
                            tableRow.addView(textView);
                            
                            scoreTable.addView(tableRow);

                            
                        }

                        // Counted down whether or not any rows were added.
                        dismissLoading();

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        dismissLoading();
                        Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("start", "0");
                params.put("limit", "100");
                params.put("parentId", parentId);
                params.put("os", "android");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
                return headers;
            }

        };
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
        
        
    }

    /**
     * Posts only parentId. Unlike the other two loads, it sets no Cookie header of its own. The
     * reply is one map whose success flag and checkRes value decide the second-check label.
     */
    void loadSecondCheck(final String parentId)
    {
        showLoading();

        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getSecondCheckPass",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Map map = JsonUtils2.jsonToMap(response);
                        // A missing success key prints as "null" and is treated as false.
                        // Boolean.valueOf is true only for "true" in any letter case, so any other
                        // value takes the toast branch.
                        String isSuccess = map.get("success") + "";
                        if (isSuccess.equals("null"))
                        {
                            isSuccess = "false";
                        }

                        boolean foo = Boolean.valueOf(isSuccess).booleanValue();
                        
                        if (foo)
                        {
                            String checkRes = map.get("checkRes") + "";
                            // A missing, "0" or "" result leaves the label as it is in the layout.
                            if (map.get("checkRes") != null && !"0".equals(checkRes) && !"".equals(checkRes))
                            {
                                
                                secondCheckText.setVisibility(View.VISIBLE);
                                secondCheckText.setText(secondCheckText.getText().toString() + " 　" + checkRes + "%");
                            }
                            
                        }
                        else
                        {
                            Toast toast = Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                        // Reached on both branches, so a failed check still releases its share of
                        // the dialog.
                        dismissLoading();

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        dismissLoading();
                        Toast toast = Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("parentId", parentId);
                return params;
            }

        };
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Sets the list's height so all rows fit at once. It builds and measures every row with an
     * unspecified size (measure(0, 0)), sums their heights, then adds one divider per row plus one
     * and 200 px more. For example, three 60 px rows with 1 px dividers give 180 + 4 + 200 = 384.
     * The adapter must be a RoomListAdapter; a list with no adapter is left unchanged.
     */
    public void adjustListHeight(ListView listView)
    {
        RoomListAdapter listAdapter = (RoomListAdapter) listView.getAdapter();
        if (listAdapter == null) { return; }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++)
        {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() + 1)) + 200;
        listView.setLayoutParams(params);
    }
}
