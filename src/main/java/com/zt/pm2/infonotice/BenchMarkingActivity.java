/*
 * Shows a paged list of benchmarking board rows fetched from the server. onCreate sets the layout,
 * then setupViews wires the list, creates the loading dialog and asks for the first page. Each
 * loadBoard call POSTs the limit and start paging values and appends the returned rows to
 * boardItems, which BoardAdapter reads directly. Each row shows a numbered project name and a
 * four-line subtitle. The loading dialog is shown for each request and dismissed on both success
 * and failure.
 */
package com.zt.pm2.infonotice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BenchMarkingActivity extends PullToRefreshListActivity  {
    private BoardAdapter boardAdapter;
    /**
     * Shared by loadBoard, which appends to it, and BoardAdapter, which reads it. Nothing here
     * clears it, so every page is added after the rows already shown.
     */
    private List<Map<String,Object>> boardItems = new ArrayList();
    /**
     * Created in setupViews before the first loadBoard call, because loadBoard calls show() on it
     * straight away.
     */
    private LoadingDialog loadingDialog;


    /**
     * Caches a row's two TextViews in the view's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private class BoardViewHolder {
        TextView titleView;
        TextView subTitleView;
    }

    /**
     * Has no list of its own: count and items follow boardItems, so the list only redraws after
     * notifyDataSetChanged is called once rows are appended.
     */
    private class BoardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return boardItems.size();
        }

        @Override
        public Object getItem(int i) {
            return boardItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Unchecked cast: each element is one map produced by JsonUtils2.jsonToMapList from
            // the server response.
            Map<String,Object> board = (Map<String,Object>) getItem(i);

            BoardViewHolder holder;
            // A null view means nothing can be recycled, so a row is inflated and its holder
            // stored. Otherwise the holder saved with that view is reused.
            if (view == null) {
                view = View.inflate(BenchMarkingActivity.this, R.layout.z_base_item, null);
                holder = new BoardViewHolder();
                holder.titleView = (TextView)view.findViewById(R.id.title);
                holder.subTitleView = (TextView)view.findViewById(R.id.subTitle);
                view.setTag(holder);
            }else {
                holder = (BoardViewHolder)view.getTag();
            }

            // Numbering is 1-based, so position 0 shows "1、" followed by the project name. A
            // missing key is rendered as the text "null" by string concatenation.
            holder.titleView.setText((i+1)+"、"+board.get("projectName"));
            // The subtitle has four lines: region and manager, the 1/3-stage evaluation, the
            // 2/3-stage evaluation, then the group evaluation. Fields within a line are separated
            // by three spaces.
            StringBuilder builder = new StringBuilder();
            builder.append("区域公司:").append(board.get("orgName"));
            builder.append("   ");
            builder.append("项目经理:").append(board.get("projectManager"));
            builder.append("\n");
            builder.append("主体1/3阶段验评:【强制性指标符合项:")
                    .append(board.get("forceScoreRealCom1")).append("   ")
                    .append("关键性指标得分:").append(board.get("keyScoreRealCom1")).append("   ").append("评价人:")
                    .append(board.get("keyEvalManCom1")).append("   ").append("评价日期:")
                    .append(board.get("keyEvalDateCom1")).append("】");
            builder.append("\n");
            builder.append("主体2/3阶段验评:【强制性指标符合项:")
                    .append(board.get("forceScoreRealCom2")).append("   ")
                    .append("关键性指标得分:").append(board.get("keyScoreRealCom2")).append("   ").append("评价人:")
                    .append(board.get("keyEvalManCom2")).append("   ").append("评价日期:")
                    .append(board.get("keyEvalDateCom2")).append("】");
            builder.append("\n");
            builder.append("集团验评信息:【")
                    .append("验评日期:").append(board.get("groupEvalDate")).append("   ")
                    .append("验评得分:").append(board.get("groupEvalScore")).append("   ")
                    .append("验评结果:").append(evalResultText(board.get("groupEvalResult"))).append("】");

            holder.subTitleView.setText(builder.toString());

            return view;
        }
    }

    /**
     * Parses status.toString() as an int and maps -1, 0 and 1 to their labels. For example, "1"
     * gives 1, which gives "通过". Any other integer gives an empty string. A null status or
     * non-integer text throws instead of returning.
     */
    private String evalResultText(Object status) {
        Integer statusInt = Integer.valueOf(Integer.parseInt(status.toString()));

        switch (statusInt) {
            case -1: return "未评";
            case 0: return "未通过";
            case 1: return "通过";
            default:
                return "";
        }
    }

    private String statusLabel;


    /**
     * The order of steps matters: the adapter and loadingDialog must exist before the first
     * loadBoard call at the end.
     */
    private void setupViews() {
        // Uses the "title" extra from the launching intent; if that extra is absent, the value
        // passed is null.
        setTitle(getIntent().getStringExtra("title"));
        // The activity itself receives the list's scroll events, which its
        // PullToRefreshListActivity base handles.
        getListView().setOnScrollListener(this);
        loadingDialog = new LoadingDialog(this);

        setListAdapter(boardAdapter = new BoardAdapter());

        // Called when the list is scrolled to its end, after start has moved on a page; the next
        // page's rows are appended to boardItems.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                loadBoard();
            }
        });

        loadBoard();
    }

    /**
     * Each call queues a new request. Because rows are only appended, two overlapping calls for
     * the same start would add the same page twice.
     */
    void loadBoard() {
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl()
                        + "/padPm.do?method=getBenchmarkingBoard",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Rows are appended, not replaced, so earlier pages stay in the list.
                        boardItems.addAll(JsonUtils2.jsonToMapList(response));
                        boardAdapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is dismissed; boardItems and the list stay as they
                // were.
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("limit", getLimit()+"");
                params.put("start", getStart() + "");
                return params;
            }


        };

        // The shared Volley queue delivers both callbacks on the main thread, so they can touch
        // the adapter and the dialog directly.
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view must be set before setupViews, because getListView and the list adapter
        // depend on the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_project);
        setupViews();
    }
}
