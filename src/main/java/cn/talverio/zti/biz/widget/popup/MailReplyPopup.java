/*
 * Shows a list of SelectableOption titles in a PopupWindow placed under a target view, or above it
 * when the space below is too small, and reports the tapped option to an
 * OnMailReplySelectListener. The constructor builds the window, list and animations once. addItems
 * fills the list, show opens or closes the popup, and a tap on a row notifies the listener and
 * then closes the popup with an exit animation. An optional anchor view is rotated while the popup
 * is open and rotated back on any dismissal.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SelectableOption;

import cn.talverio.zti.biz.ext.CommonEXTKt;

import com.melmerix.android.ui.extension.ContextExtensionsKt;

import com.talverio.zti.biz.R;

import java.util.ArrayList;
import java.util.List;

public class MailReplyPopup {

    private PopupWindow popupWindow;

    private OnMailReplySelectListener selectListener;

    private View rootView;

    private RecyclerView recyclerView;

    private MailReplyAdapter adapter;

    private ConstraintLayout contentLayout;

    /**
     * Set by each show call, possibly to null; onDismissed reads it to rotate the arrow back.
     */
    private View anchorView;

    private Animation enterAnimation;

    private Animation exitAnimation;

    /**
     * Same list instance the adapter holds, so adding to it here and notifying the adapter is how
     * new rows reach the RecyclerView.
     */
    private ArrayList<SelectableOption> items;

    public MailReplyPopup(Context context) {
        this.initView(context);
    }

    /**
     * The window is dismissed only when the exit animation ends, so the content slides out before
     * the window disappears; when nothing is showing this does nothing.
     */
    private void dismissWithAnimation() {
        if (popupWindow != null && popupWindow.isShowing()) {
            if (contentLayout != null) {
                contentLayout.startAnimation(exitAnimation);
            }
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (contentLayout != null) {
                        contentLayout.clearAnimation();
                    }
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

        // Inflated without a parent because the PopupWindow becomes its container once
        // setContentView runs below.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_popup_mail_reply, null);

        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Focusable together with outside-touchable lets a tap outside the popup close the window,
        // which also runs onDismissed.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(rootView);
        popupWindow.setAnimationStyle(R.style.ThemeFilter_Pop);
        // Runs on every dismissal, whether it comes from dismissWithAnimation or from a tap
        // outside.
        popupWindow.setOnDismissListener(this::onDismissed);

        contentLayout = rootView.findViewById(R.id.ll_content);
        recyclerView = rootView.findViewById(R.id.rv);
        items = new ArrayList<>();
        adapter = new MailReplyAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Rows report a position into items, and onItemSelected maps that position back to the
        // option.
        adapter.setOnItemClickListener(this::onItemSelected);
    }

    /**
     * The listener is notified before the popup closes, so it receives the option while the popup
     * is still on screen; with no listener set the tap only closes the popup.
     */
    private void onItemSelected(int position) {
        if (selectListener != null) {
            selectListener.onMailSelected(items.get(position));
        }
        dismissWithAnimation();
    }

    private void onDismissed() {
        if (anchorView != null) {
            CommonEXTKt.animateArrowRotation(anchorView, false);
        }
    }

    /**
     * Appends rather than replaces, so calling this twice with the same options lists them twice;
     * null or empty input leaves both the list and the adapter untouched.
     */
    public void addItems(List<SelectableOption> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void setSelectListener(OnMailReplySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void show(View targetView, @Nullable View anchorView) {
        show(targetView, anchorView, 0, 0);
    }

    /**
     * Acts as a toggle: if the popup is already showing, this call closes it instead of reopening
     * it.
     */
    public void show(View targetView, @Nullable View anchorView, int xOffset, int yOffset) {

        if (popupWindow == null || rootView == null) {
            return;
        }
        this.anchorView = anchorView;
        if (!popupWindow.isShowing()) {
            // Measuring with a zero spec (unspecified) gives the popup's natural height, which is
            // needed before the window has ever been laid out.
            rootView.measure(0, 0);
            int height = rootView.getMeasuredHeight();
            targetView.measure(0, 0);
            int targetHeight = targetView.getMeasuredHeight();

            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            int bottom = location[1] + targetHeight;
            int screenHeight = ContextExtensionsKt.getScreenHeight(targetView.getContext());
            // Pixels between the target's bottom edge and the bottom of the screen.
            int remains = screenHeight - bottom;
            // Example: a screen height of 2000, a target top of 1700 and a target height of 100
            // give bottom 1800 and remains 200; a popup 300 tall does not fit, so the else branch
            // opens it upward.
            if (remains > height) {
                PopupWindowCompat.showAsDropDown(popupWindow, targetView, xOffset, yOffset,
                    Gravity.END);
            } else {
                // showAsDropDown puts the popup's top at the target's bottom, so shifting up by
                // the popup height plus the target height makes the popup end at the target's top.
                // With the numbers above, y is -400, the top lands at 1400 and the bottom at 1700.
                // The caller's yOffset is not added in this branch.
                int y = -height - targetHeight;
                PopupWindowCompat.showAsDropDown(popupWindow, targetView, xOffset, y,
                    Gravity.END);
            }
            if (this.anchorView != null) {
                CommonEXTKt.animateArrowRotation(this.anchorView, true);
            }
            if (contentLayout != null) {
                contentLayout.startAnimation(enterAnimation);
            }
            // Detaches the finished enter animation from the content view once it has played.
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

    public interface OnMailReplySelectListener {
        void onMailSelected(SelectableOption mail);
    }

    /**
     * Binds the shared option list into rows, each showing a title and a divider, and forwards row
     * taps by position.
     */
    private static class MailReplyAdapter
        extends RecyclerView.Adapter<MailReplyAdapter.MailReplyViewHolder> {

        public interface OnMailReplyItemClickListener {
            void onItemClicked(int index);
        }

        private List<SelectableOption> items;

        private OnMailReplyItemClickListener clickListener;

        public MailReplyAdapter(List<SelectableOption> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public MailReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.item_popup_reply_mail, parent, false);
            return new MailReplyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MailReplyViewHolder holder, int position) {
            // The last row hides its divider so the list does not end with a separator line; other
            // rows re-show it in case a recycled holder had it hidden.
            if (position == items.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.nameView.setText(items.get(position).getTitle());
            // The position is captured at bind time; addItems calls notifyDataSetChanged, which
            // rebinds the rows, so captured positions keep matching items after each addition.
            holder.nameView.setOnClickListener(v -> onItemClick(position, v));
        }

        private void onItemClick(int position, View view) {
            if (clickListener != null) {
                clickListener.onItemClicked(position);
            }
        }

        public void setOnItemClickListener(OnMailReplyItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Caches the title view and the divider found in each inflated row.
         */
        class MailReplyViewHolder extends RecyclerView.ViewHolder {

            private TextView nameView;

            private View lineView;

            public MailReplyViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.nameView);
                lineView = itemView.findViewById(R.id.line);
            }
        }
    }
}
