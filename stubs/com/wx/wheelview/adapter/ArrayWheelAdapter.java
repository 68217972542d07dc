package com.wx.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WheelView (com.wx.wheelview, no registry serves it): the wheel's rows, one text row per item, with
 * empty rows before and after so that the first and the last item can stand in the middle. The selected row is
 * written in the style's selected colour and size.
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context context;
    private List<T> items = new ArrayList<>();
    private int blankRows;
    private int rowHeight;
    private int selected;
    private WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    /** Used by the wheel: the items, the empty rows on each side, the row height, the selected item and the style. */
    public void setup(List<T> items, int blankRows, int rowHeight, int selected, WheelView.WheelViewStyle style) {
        this.items = items;
        this.blankRows = blankRows;
        this.rowHeight = rowHeight;
        this.selected = selected;
        this.style = style;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size() + 2 * blankRows;
    }

    @Override
    public T getItem(int position) {
        int index = position - blankRows;
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
        row.setGravity(Gravity.CENTER);
        T item = getItem(position);
        boolean isSelected = position - blankRows == selected;
        row.setText(item == null ? "" : item.toString());
        row.setTextColor(isSelected ? style.selectedTextColor : style.textColor);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? style.selectedTextSize : style.textSize);
        return row;
    }
}
