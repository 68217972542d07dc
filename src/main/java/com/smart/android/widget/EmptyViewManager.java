/*
 * Shows an empty or failure placeholder for a ListView by inflating one layout into a FrameLayout,
 * adding that to the list's parent and registering it as the list's empty view. Fluent setters
 * only store texts, images and listeners. showEmpty or showFail then inflates once, attaches, and
 * binds the matching set into the shared message, subtitle, image and button views. The state
 * field makes a show call for the current state return at once, so values set afterwards appear
 * only after switching state. Button clicks go to buttonClickListener when one is set, otherwise
 * through onClick to the OnStateClickListener along with the current state.
 */
package com.smart.android.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

public class EmptyViewManager implements View.OnClickListener{
    private ViewGroup container;
    private View emptyView;
    private TextView messageView;
    private TextView subTitleView;
    private ImageView tipImageView;
    private Button actionButton;
    private View loadingView;
    private AnimationDrawable loadingAnimation;
    private OnStateClickListener stateListener;
    //flag
    private State state = State.eNone;
    //content
    private String emptyMessage;
    private String failMessage;
    private String emptyButtonText;
    private String failButtonText;
    /**
     * Held as a CharSequence, unlike the fail subtitle, so styled text can be passed to the
     * empty-state subtitle.
     */
    private CharSequence emptySubTitle;
    private String failSubTitle;

    /**
     * A value of 0 or below means no image, and the image view is hidden for that state.
     */
    @DrawableRes
    private int emptyImageRes;
    @DrawableRes
    private int failImageRes;

    private Context context;
    private ListView listView;
    private View.OnClickListener buttonClickListener;
    private View.OnClickListener subTitleClickListener;
    public enum State {
        eNone,
        eEmpty,
        eFail,
        eLoading
    }

    public interface OnStateClickListener {
        void onStateClick(View v, State state);
    }

    /**
     * Fails fast with a RuntimeException on a null list. Nothing is created or attached until the
     * first showEmpty or showFail.
     */
    public EmptyViewManager(Context context,ListView listView) {
        this.context = context;
        this.listView = listView;
        checkListView();
    }

    /**
     * The parent check stops the container being added twice, which a second addView would reject
     * because a view has one parent. This assumes the list already sits in a ViewGroup. An empty
     * view already set on the list is kept rather than replaced.
     */
    private void attachEmptyView() {
        if (container.getParent() == null) {
            // These MATCH_PARENT params replace the WRAP_CONTENT height set in
            // ensureContainer.
            getListParent().addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (listView.getEmptyView() == null) {
            listView.setEmptyView(container);
        }
    }

    private void checkListView() {
        if (listView == null) {
            throw new RuntimeException("list view 不能为空！");
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either value hides that line. The subtitle
     * listener is set even when the subtitle is hidden, and a null listener clears an earlier one.
     */
    private void bindEmptyState() {
        if (TextUtils.isEmpty(emptyMessage)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(emptyMessage);
        }
        if (TextUtils.isEmpty(emptySubTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(emptySubTitle);
        }
        subTitleView.setOnClickListener(subTitleClickListener);
        if (emptyImageRes > 0) {
            tipImageView.setVisibility(View.VISIBLE);
            tipImageView.setImageResource(emptyImageRes);
        } else {
            tipImageView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(emptyButtonText)) {
            actionButton.setVisibility(View.GONE);
            actionButton.setOnClickListener(null);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(emptyButtonText);
            // Falling back to this routes the click through onClick so the state listener still
            // hears it.
            if (buttonClickListener != null) {
                actionButton.setOnClickListener(buttonClickListener);
            } else {
                actionButton.setOnClickListener(this);
            }
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    private void bindFailState() {
        if (TextUtils.isEmpty(failMessage)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(failMessage);
        }
        if (TextUtils.isEmpty(failSubTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(failSubTitle);
        }
        // Clears any subtitle listener left on the shared view by the empty state, so the failure
        // subtitle does nothing when tapped.
        subTitleView.setOnClickListener(null);
        if (failImageRes > 0) {
            tipImageView.setVisibility(View.VISIBLE);
            tipImageView.setImageResource(failImageRes);
        } else {
            tipImageView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(failButtonText)) {
            actionButton.setVisibility(View.GONE);
            actionButton.setOnClickListener(null);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(failButtonText);
            if (buttonClickListener != null) {
                actionButton.setOnClickListener(buttonClickListener);
            } else {
                actionButton.setOnClickListener(this);
            }
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Created lazily, once per manager. Its WRAP_CONTENT height lasts only until attachEmptyView
     * adds it with MATCH_PARENT params.
     */
    private ViewGroup ensureContainer() {
        if (container == null) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container = new FrameLayout(context);
            container.setLayoutParams(param);
        }
        return container;
    }

    private ViewGroup getListParent() {
        checkListView();
        return (ViewGroup) listView.getParent();
    }

    /**
     * Inflating with a non-null root attaches the layout to that root and returns the root, so
     * emptyView is the container itself and its visibility toggles the whole placeholder. It stays
     * hidden until a bind method shows it.
     */
    private void ensureViewInflated() {
        clearStateViews();
        if (emptyView == null) {
            emptyView = LayoutInflater.from(context).inflate(R.layout.widget_view_empty, ensureContainer());
            actionButton = (Button) emptyView.findViewById(R.id.buttonEmpty);
            messageView = (TextView) emptyView.findViewById(R.id.textViewMessage);
            subTitleView = (TextView) emptyView.findViewById(R.id.tv_sub_title);
            tipImageView = (ImageView) emptyView.findViewById(R.id.image_tip);
            emptyView.setVisibility(View.GONE);
        }
        attachEmptyView();
    }


    /**
     * Stops and drops any loading animation. If a loading view is present, it also hides it and
     * empties the container, which relies on the container already existing.
     */
    public void clearStateViews() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            container.removeAllViews();
            loadingView = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the action button's id is forwarded, and the listener receives the state in force
        // at the moment of the click.
        if (v.getId() == R.id.buttonEmpty) {
            if (stateListener != null) {
                stateListener.onStateClick(v, state);
            }
        }
    }

    /**
     * Applies only to an already inflated message view. Called before the first show, it changes
     * nothing and the color is not kept.
     */
    public EmptyViewManager setMessageColor(int color){
        if (messageView != null){
            messageView.setTextColor(color);
        }

        return this;
    }

    public void showEmpty() {
        // The state is updated before inflating and binding, so calling again for the same state
        // skips the rebind entirely.
        if (this.state == State.eEmpty) return;
        state = State.eEmpty;
        ensureViewInflated();
        bindEmptyState();
    }

    public void showFail() {
        if (this.state == State.eFail) return;
        state = State.eFail;
        ensureViewInflated();
        bindFailState();
    }

    public void showLoading() {
        // Only records the state, which also means a following showEmpty or showFail is no longer
        // skipped by its repeat guard.
        if (this.state == State.eLoading) return;
        state = State.eLoading;
    }

    public EmptyViewManager setEmptyButtonText(String emptyButtonText) {
        this.emptyButtonText = emptyButtonText;
        return this;
    }

    public EmptyViewManager setFailButtonText(String failButtonText) {
        this.failButtonText = failButtonText;
        return this;
    }

    public EmptyViewManager setEmptyImageRes(@DrawableRes int emptyImageRes) {
        this.emptyImageRes = emptyImageRes;
        return this;
    }

    public EmptyViewManager setFailImageRes(@DrawableRes int failImageRes) {
        this.failImageRes = failImageRes;
        return this;
    }

    /**
     * When set, this replaces routing through onClick, so the state listener is not called for
     * button taps.
     */
    public void setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setStateListener(OnStateClickListener stateListener) {
        this.stateListener = stateListener;
    }

    public EmptyViewManager setEmptySubTitle(CharSequence emptySubTitle) {
        this.emptySubTitle = emptySubTitle;
        return this;
    }

    public EmptyViewManager setFailSubTitle(String failSubTitle) {
        this.failSubTitle = failSubTitle;
        return this;
    }

    /**
     * Used only while binding the empty state. The fail state always clears the subtitle listener.
     */
    public void setSubTitleClickListener(View.OnClickListener subTitleClickListener) {
        this.subTitleClickListener = subTitleClickListener;
    }

    public EmptyViewManager setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
        return this;
    }

    public EmptyViewManager setFailMessage(String failMessage) {
        this.failMessage = failMessage;
        return this;
    }
}
