/*
 * Shows a grid of icon-and-title cells in a title-less dialog with a transparent background and,
 * by default, opens the activity named by the tapped cell. The caller sets the item list, and
 * optionally an orgId or its own click listener, through setters before showing; onCreateView then
 * inflates the grid, and onActivityCreated binds the adapter and the click handler. Each item is a
 * Map read by key: title for the label, resource for a drawable id and activityUrl for a class
 * name.
 */
package com.zt.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zt.R;

import java.util.List;
import java.util.Map;

public class GridDialogFragment extends DialogFragment {
    /**
     * Raw list of Maps; it must be set before the dialog is shown, since the adapter reads its
     * size. It is held only in a field, not in the arguments, so it is not restored if the
     * fragment is recreated.
     */
    private List items;
    private View contentView;
    private GridView gridView;
    private AdapterView.OnItemClickListener itemClickListener;
    private String orgId;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageTextAdapter imageTextAdapter = new ImageTextAdapter(getContext(), items);
        gridView.setAdapter(imageTextAdapter);
        // A caller's listener replaces the default one entirely, so the orgId extra and the
        // automatic dismiss apply only to the default handler.
        if(itemClickListener != null){
            gridView.setOnItemClickListener(itemClickListener);
        }else{
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Map map = (Map) items.get(position);

                    // activityUrl must hold a fully qualified Activity class name, which is loaded
                    // reflectively by Class.forName.
                    String activityUrl = map.get("activityUrl").toString();
                    try {
                        Intent intent = new Intent(getContext(), Class.forName(activityUrl));
                        if(orgId != null){
                            intent.putExtra("orgId",orgId);
                        }
                        startActivity(intent);
                        dismiss();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //去除dialog的标题
        Dialog dialog = getDialog();
        // Window features must be requested before the dialog's content is set, which is why this
        // runs in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置透明背景
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.x_radius_transparent);


        contentView = inflater.inflate(R.layout.fragment_grid,null);

        initView();

        return contentView;
    }

    void initView(){
        gridView = (GridView)contentView.findViewById(R.id.fragment_grid);

    }

    public void setItems(List items){
        this.items = items;
    }

    /**
     * 设置itemClick事件
     * @param itemClickListener
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setOrgId(String orgId){
        this.orgId = orgId;
    }

    private class ImageTextAdapter extends BaseAdapter {

        private List<Map> items;
        private Context context;

        public ImageTextAdapter(Context context, List<Map> items){
            super();
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map map = items.get(position);
            String title = map.get("title").toString();
            // resource goes through toString and parseInt, so it may be stored either as an
            // Integer or as a numeric String.
            int imageResource = Integer.parseInt(map.get("resource").toString());

            // Inflates only when the grid offers no recycled cell; a reused cell is rebound by the
            // lines below.
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pm2_imagetext_main,null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.item_iv);
            TextView text = (TextView) convertView.findViewById(R.id.item_text);
            text.setTextColor(Color.WHITE);
            icon.setImageResource(imageResource);
            text.setText(title);
            return convertView;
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
    }
}
