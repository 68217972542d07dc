/*
 * Shows a list of selectable options in a PopupWindow under or above a target view, highlighting
 * options marked checked, and reports a tap both as the option and as its index. Constructors
 * store an optional content width and colors before initView builds the window, adapter and
 * animations. addItems appends options to a list shared with the adapter. show opens the popup, or
 * closes it if it is already open, and rotates the anchor view. A row tap notifies both listeners
 * and closes the popup with an exit animation. A bottom view in the layout also closes it, and any
 * dismissal rotates the anchor back.
 */
package cn.talverio.zti.biz.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SelectableOption;

import cn.talverio.zti.biz.ext.CommonEXTKt;

import com.melmerix.android.ui.extension.ContextExtensionsKt;

import com.talverio.zti.biz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择功能模块弹窗
 *
 */
public class SelectPortalPopup {

    private PopupWindow popupWindow;

    private OnPortalSelectListener selectListener;

    private OnPortalIndexSelectListener indexListener;

    private View rootView;

    private RecyclerView recyclerView;

    private PortalAdapter adapter;

    private LinearLayout contentLayout;

    private View anchorView;

    private Animation enterAnimation;

    private Animation exitAnimation;

    private ArrayList<SelectableOption> items;
    
    /**
     * Content width in pixels; at 0 or below, the window spans its parent's width and the content
     * keeps its layout width.
     */
    private int width = 0;

    /**
     * Passed to the adapter, which uses it as a color resource id for checked rows; 0 selects the
     * default primary color.
     */
    int textColor = 0;

    /**
     * Handed to the adapter as its tagColor.
     */
    int defaultBottomTextColor = 0;

    public SelectPortalPopup(Context context) {
        this.initView(context);
    }

    public SelectPortalPopup(Context context, int width, int textColor,
        int defaultBottomTextColor) {
        // The fields are assigned before initView because initView reads width and both colors
        // when it sizes the window and creates the adapter.
        this.width = width;
        this.textColor = textColor;
        this.defaultBottomTextColor = defaultBottomTextColor;
        this.initView(context);
    }

    /**
     * Leaves width at 0, so the window spans the full width of its parent.
     */
    public SelectPortalPopup(Context context, int textColor, int defaultBottomTextColor) {
        this.textColor = textColor;
        this.defaultBottomTextColor = defaultBottomTextColor;
        this.initView(context);
    }

    /**
     * Defers the actual dismissal until the exit animation on the content ends; nothing happens if
     * the popup is not showing.
     */
    private void dismissWithAnimation() {
        if (popupWindow != null && popupWindow.isShowing()) {
            contentLayout.startAnimation(exitAnimation);
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentLayout.clearAnimation();
                    popupWindow.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void initView(Context context) {
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.tc_y_in);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.tc_y_out);

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_popup_select_portal, null);

        popupWindow = new PopupWindow(context);
        // With a fixed width, the window wraps the resized content; otherwise the window is as
        // wide as its parent.
        if (width > 0) {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(rootView);
        popupWindow.setAnimationStyle(R.style.ThemeFilter_Pop);
        popupWindow.setOnDismissListener(this::onDismissed);

        // A tap on this bottom view closes the popup with the same exit animation as a selection.
        rootView.findViewById(R.id.bottom_View).setOnClickListener(this::onBottomClick);

        contentLayout = rootView.findViewById(R.id.ll_content);
        recyclerView = rootView.findViewById(R.id.rv_type);
        // Resizes the content container itself, and the wrap-content window set above then follows
        // that width.
        if (width > 0) {
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.width = width;
            contentLayout.setLayoutParams(layoutParams);
        }
        items = new ArrayList<>();
        adapter = new PortalAdapter(items, textColor, defaultBottomTextColor);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemSelected);
    }

    /**
     * The option listener runs first, then the index listener, and then the popup closes; either
     * listener may be null.
     */
    private void onItemSelected(int position) {
        if (selectListener != null) {
            selectListener.onPortalSelected(items.get(position));
        }
        if (indexListener != null) {
            indexListener.onPortalIndexSelected(position, items.get(position));
        }
        dismissWithAnimation();
    }

    private void onDismissed() {
        CommonEXTKt.animateArrowRotation(anchorView, false);
    }

    private void onBottomClick(View view) {
        dismissWithAnimation();
    }

    /**
     * Appends to the shared list and refreshes the adapter; an empty list returns early, and
     * options already present are added again.
     */
    public void addItems(List<SelectableOption> items) {
        if (items.isEmpty() || items.isEmpty()) {
            return;
        }
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void setIndexListener(OnPortalIndexSelectListener indexListener) {
        this.indexListener = indexListener;
    }

    public void setSelectListener(OnPortalSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void show(View targetView, View anchorView) {
        show(targetView, anchorView, 0, 0);
    }

    /**
     * Acts as a toggle: if the popup is showing, this call closes it instead.
     */
    public void show(View targetView, View anchorView, int xOffset, int yOffset) {
        if (popupWindow == null || rootView == null) {
            return;
        }
        this.anchorView = anchorView;
        if (!popupWindow.isShowing()) {
            // A zero measure spec (unspecified) yields the popup's natural height before the
            // window has been laid out.
            rootView.measure(0, 0);
            int height = rootView.getMeasuredHeight();
            targetView.measure(0, 0);
            int targetHeight = targetView.getMeasuredHeight();

            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            int bottom = location[1] + targetHeight;
            int screenHeight = ContextExtensionsKt.getScreenHeight(targetView.getContext());
            int remains = screenHeight - bottom;
            // Example: a target bottom at 1800 on a 2000-pixel screen leaves 200 pixels, so a
            // 300-pixel popup fails this test and opens upward.
            if (remains > height) {
                PopupWindowCompat.showAsDropDown(popupWindow, targetView, xOffset, yOffset,
                    Gravity.END);
            } else {
                // With a popup height of 300 and a target height of 100, y is -400, so a popup
                // that would start at the target's bottom ends at its top instead. The caller's
                // yOffset is not applied in this branch.
                int y = -height - targetHeight;
                PopupWindowCompat.showAsDropDown(popupWindow, targetView, xOffset, y,
                    Gravity.END);
            }
            // Turns the anchor to its open state; onDismissed turns it back on any dismissal.
            CommonEXTKt.animateArrowRotation(this.anchorView, true);
            contentLayout.startAnimation(enterAnimation);
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentLayout.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            dismissWithAnimation();
        }
    }

    public interface OnPortalSelectListener {
        void onPortalSelected(SelectableOption portal);
    }

    public interface OnPortalIndexSelectListener {
        void onPortalIndexSelected(int index, SelectableOption portal);
    }

    /**
     * Binds option titles into rows. A checked option shows its tag and uses the configured color,
     * while other options use a fixed color. Row taps are forwarded by position.
     */
    static class PortalAdapter extends RecyclerView.Adapter<PortalAdapter.PortalViewHolder> {

        public interface OnPortalItemClickListener {
            void onItemClicked(int index);
        }

        private List<SelectableOption> items;

        private OnPortalItemClickListener clickListener;

        int textColor;

        int tagColor= 0;

        /**
         * Leaves textColor at 0, so checked rows use the default primary color.
         */
        public PortalAdapter(List<SelectableOption> items) {
            this.items = items;
        }

        public PortalAdapter(List<SelectableOption> items, int textColor, int tagColor) {
            this.items = items;
            this.textColor = textColor;
            this.tagColor = tagColor;
        }

        @NonNull
        @Override
        public PortalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.item_popup_portal, parent, false);
            return new PortalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PortalViewHolder holder, int position) {
            holder.nameView.setText(items.get(position).getTitle());
            // A textColor of 0 means no color was given, so checked rows fall back to
            // R.color.appColorPrimary; either value is resolved as a color resource through
            // getColor.
            int color = textColor != 0 ? textColor : R.color.appColorPrimary;
            // Both branches set the tag visibility and the text color, so a recycled holder never
            // keeps the checked styling from an earlier binding.
            if (items.get(position).isChecked()) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setBackgroundColor(
                    holder.nameView.getContext().getResources().getColor(color));
                holder.nameView.setTextColor(
                    holder.nameView.getContext().getResources().getColor(color));
            } else {
                holder.tagView.setVisibility(View.GONE);
                holder.nameView.setTextColor(
                    holder.nameView.getContext().getResources().getColor(R.color.core_color_33));
            }
            // The whole row is clickable. The position captured at bind time stays valid because
            // addItems rebinds every row through notifyDataSetChanged.
            holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        }

        private void onItemClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onItemClicked(position);
            }
        }

        public void setOnItemClickListener(OnPortalItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the title and tag views looked up in each inflated row.
         */
        class PortalViewHolder extends RecyclerView.ViewHolder {

            private TextView nameView;

            private TextView tagView;

            private TextView extraView;

            public PortalViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.nameView);
                tagView = itemView.findViewById(R.id.tagView);
            }
        }
    }
}
