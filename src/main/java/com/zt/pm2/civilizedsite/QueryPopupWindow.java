/*
 * Builds a full-screen, dimmed popup that lets the user pick a process phase from a two-column
 * grid. The constructor inflates the layout and sets up dismissal by the cancel button, by touches
 * above the grid, and by outside touches. It then requests the phase list at once; when the reply
 * arrives, it is stored in phases and a PhaseAdapter is attached to the grid. Callers register
 * their selection handler through setItemClickListener and receive the chosen phase map as the
 * adapter item.
 */
package com.zt.pm2.civilizedsite;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.List;
import java.util.Map;

public class QueryPopupWindow extends PopupWindow {
    private Context context;
    private View contentView;
    private GridView gridView;
    /**
     * Null until the phase request succeeds. PhaseAdapter is created only after this is set.
     */
    private List phases;
    private AdapterView.OnItemClickListener itemClickListener;

    public QueryPopupWindow(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_grid, null);
        gridView = (GridView) contentView.findViewById(R.id.gridview);
        Button cancel = (Button) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
        this.setOutsideTouchable(true);
        // Tapping above the grid closes the popup
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                View gridView = contentView.findViewById(R.id.gridview);
                // getTop is measured relative to contentView, the same frame as event.getY, so y <
                // top means the touch landed above the grid. Only ACTION_UP triggers dismissal, so
                // down and move events have no effect.
                int height = gridView.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consuming every event stops touches from passing through to the views
                // underneath.
                return true;
            }
        });
        this.setContentView(contentView);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Black with a partial alpha byte fills the full-screen window behind the grid and dims
        // the screen.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.downUpPopupAnimal);

        gridView.setNumColumns(2);
        loadPhases();
    }

    void loadPhases() {
        LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getCivilizedSiteProcessPhase",
                new Response.Listener<String>() {
                    @Override public void onResponse(String json) {
                        // Replaces any earlier list, and a new adapter is set each time so the
                        // grid shows the new list.
                        phases = JsonUtils2.jsonToMapList(json);
                        PhaseAdapter adapter = new PhaseAdapter();
                        gridView.setAdapter(adapter);
                    }
                }, null);
        VolleyManager.getInstance(context).addToRequestQueue(req);
    }

    /**
     * The handler receives the grid as parent, so parent.getAdapter().getItem(position) yields the
     * phase map from phases.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        gridView.setOnItemClickListener(onItemClickListener);
    }

    class PhaseAdapter extends BaseAdapter {
        @Override public int getCount() {
            return phases.size();
        }

        @Override public Object getItem(int position) {
            return phases.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new cell on every call instead of reusing convertView. Each cell shows the
         * map's value entry, while callers read the key entry from the same map.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            Map group = (Map) phases.get(position);
            TextView text = (TextView) TextView.inflate(context, R.layout.item_group, null);
            text.setText(group.get("value")+"");
            return text;
        }
    }

}
