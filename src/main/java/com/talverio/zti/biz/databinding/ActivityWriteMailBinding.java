/*
 * Binds the write-mail screen's layout to typed fields. inflate builds
 * R.layout.activity_write_mail and hands its root to bind. bind resolves twenty-one children by id
 * in a fixed order, takes the root itself as rootLayout, and passes everything to the private
 * constructor. The resulting object holds only view references, all non-null, and getRoot returns
 * the ConstraintLayout root. bind can also be called on a tree inflated elsewhere, as long as its
 * root is a ConstraintLayout and every id is present beneath it.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

/**
 * 写邮件
 */
public final class ActivityWriteMailBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. bind stores the same object in rootLayout, so the
     * two always match.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView addFileView;

    @NonNull
    public final TextView addImageView;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final TextView cancelView;

    @NonNull
    public final ConstraintLayout ccLayout;

    @NonNull
    public final RecyclerView ccRv;

    @NonNull
    public final TextView ccTitleView;

    @NonNull
    public final TextView ccView;

    @NonNull
    public final EditText contentEdit;

    @NonNull
    public final View coverView;

    /**
     * line1 to line4 are bound as plain View, like coverView, so only View methods are available
     * on them without a cast.
     */
    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final View line3;

    @NonNull
    public final View line4;

    @NonNull
    public final ConstraintLayout mainLayout;

    @NonNull
    public final ConstraintLayout padView;

    @NonNull
    public final RecyclerView receivingRv;

    @NonNull
    public final TextView receivingView;

    /**
     * rootLayout is not looked up by id. bind sets it to the root view cast to ConstraintLayout,
     * so it and getRoot() return the same instance.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView sendView;

    @NonNull
    public final TextView titleKeyView;

    @NonNull
    public final EditText titleView;

    /**
     * The constructor is private, so instances come only from bind, which has already null-checked
     * every argument it passes here.
     */
    private ActivityWriteMailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addFileView,
            @NonNull TextView addImageView, @NonNull ConstraintLayout bottomLayout,
            @NonNull TextView cancelView, @NonNull ConstraintLayout ccLayout, @NonNull RecyclerView ccRv,
            @NonNull TextView ccTitleView, @NonNull TextView ccView, @NonNull EditText contentEdit,
            @NonNull View coverView, @NonNull View line1, @NonNull View line2, @NonNull View line3,
            @NonNull View line4, @NonNull ConstraintLayout mainLayout, @NonNull ConstraintLayout padView,
            @NonNull RecyclerView receivingRv, @NonNull TextView receivingView,
            @NonNull ConstraintLayout rootLayout, @NonNull TextView sendView,
            @NonNull TextView titleKeyView, @NonNull EditText titleView) {
        this.rootView = rootView;
        this.addFileView = addFileView;
        this.addImageView = addImageView;
        this.bottomLayout = bottomLayout;
        this.cancelView = cancelView;
        this.ccLayout = ccLayout;
        this.ccRv = ccRv;
        this.ccTitleView = ccTitleView;
        this.ccView = ccView;
        this.contentEdit = contentEdit;
        this.coverView = coverView;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.line4 = line4;
        this.mainLayout = mainLayout;
        this.padView = padView;
        this.receivingRv = receivingRv;
        this.receivingView = receivingView;
        this.rootLayout = rootLayout;
        this.sendView = sendView;
        this.titleKeyView = titleKeyView;
        this.titleView = titleView;
    }

    /**
     * Returns the ConstraintLayout given to bind, the view to place in a window or parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the layout attributes on the XML root are not resolved against any
     * container, and nothing is attached.
     */
    @NonNull
    public static ActivityWriteMailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWriteMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from parent. The return value is then always the layout's own root rather than
        // parent, which bind needs. Attaching is done explicitly below.
        View root = inflater.inflate(R.layout.activity_write_mail, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Ids are checked in declaration order, so when several views are absent the exception names
     * the first one checked. For example, if both ccRv and titleView are missing, ccRv is
     * reported. Children are searched beneath rootView, and a found view of the wrong class fails
     * its typed assignment with ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static ActivityWriteMailBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The label lets each failed lookup skip the return and reach the shared error path with
        // id still holding the failed id. The block is otherwise left only by returning.
        missingId: {
            id = R.id.addFileView;
            TextView addFileView = ViewBindings.findChildViewById(rootView, id);
            if (addFileView == null) {
                break missingId;
            }

            id = R.id.addImageView;
            TextView addImageView = ViewBindings.findChildViewById(rootView, id);
            if (addImageView == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.cancelView;
            TextView cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            id = R.id.ccLayout;
            ConstraintLayout ccLayout = ViewBindings.findChildViewById(rootView, id);
            if (ccLayout == null) {
                break missingId;
            }

            id = R.id.ccRv;
            RecyclerView ccRv = ViewBindings.findChildViewById(rootView, id);
            if (ccRv == null) {
                break missingId;
            }

            id = R.id.ccTitleView;
            TextView ccTitleView = ViewBindings.findChildViewById(rootView, id);
            if (ccTitleView == null) {
                break missingId;
            }

            id = R.id.ccView;
            TextView ccView = ViewBindings.findChildViewById(rootView, id);
            if (ccView == null) {
                break missingId;
            }

            id = R.id.contentEdit;
            EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
            if (contentEdit == null) {
                break missingId;
            }

            id = R.id.coverView;
            View coverView = ViewBindings.findChildViewById(rootView, id);
            if (coverView == null) {
                break missingId;
            }

            id = R.id.line1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.line3;
            View line3 = ViewBindings.findChildViewById(rootView, id);
            if (line3 == null) {
                break missingId;
            }

            id = R.id.line4;
            View line4 = ViewBindings.findChildViewById(rootView, id);
            if (line4 == null) {
                break missingId;
            }

            id = R.id.mainLayout;
            ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.padView;
            ConstraintLayout padView = ViewBindings.findChildViewById(rootView, id);
            if (padView == null) {
                break missingId;
            }

            id = R.id.receivingRv;
            RecyclerView receivingRv = ViewBindings.findChildViewById(rootView, id);
            if (receivingRv == null) {
                break missingId;
            }

            id = R.id.receivingView;
            TextView receivingView = ViewBindings.findChildViewById(rootView, id);
            if (receivingView == null) {
                break missingId;
            }

            // This step has no lookup and no null check. If the root is not a ConstraintLayout, it
            // fails here with ClassCastException before sendView is ever checked.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.sendView;
            TextView sendView = ViewBindings.findChildViewById(rootView, id);
            if (sendView == null) {
                break missingId;
            }

            id = R.id.titleKeyView;
            TextView titleKeyView = ViewBindings.findChildViewById(rootView, id);
            if (titleKeyView == null) {
                break missingId;
            }

            id = R.id.titleView;
            EditText titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Reaching this return means all twenty-one lookups found a view, so every field the
            // constructor receives is non-null.
            return new ActivityWriteMailBinding((ConstraintLayout) rootView, addFileView,
                    addImageView, bottomLayout, cancelView, ccLayout, ccRv, ccTitleView, ccView,
                    contentEdit, coverView, line1, line2, line3, line4, mainLayout, padView,
                    receivingRv, receivingView, rootLayout, sendView, titleKeyView, titleView);
        }
        // getResourceName gives the package:type/entry form, so a missing ccRv yields a name
        // ending in ":id/ccRv" instead of the raw int id.
        String missingId = rootView.getResources().getResourceName(id);
        // The error is raised as a NullPointerException, so code catching that type also catches a
        // layout missing a required view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
