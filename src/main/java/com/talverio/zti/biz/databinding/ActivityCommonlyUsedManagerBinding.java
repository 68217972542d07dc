/*
 * Holds typed references to the views of the activity_commonly_used_manager layout, so callers
 * need no findViewById calls of their own. You can call inflate, which creates the layout and
 * passes the new root to bind, or pass an already inflated root straight to bind. bind looks up
 * seven children by id in a fixed order and builds an instance only when all of them are found.
 * Otherwise it throws, naming the first id that was missing. The instance never changes after
 * that, and getRoot returns the ConstraintLayout that the lookups ran against.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmerix.android.ui.widget.NavigationToolbarView;
import com.talverio.zti.biz.R;

public final class ActivityCommonlyUsedManagerBinding implements ViewBinding {
    /**
     * Exposed only through getRoot. bind casts the root to ConstraintLayout, so a layout with any
     * other root type fails there with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout commonLayout;

    @NonNull
    public final RecyclerView commonRv;

    @NonNull
    public final TextView introView;

    @NonNull
    public final NavigationToolbarView navigationToolbarView;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final View topView;

    private ActivityCommonlyUsedManagerBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout commonLayout, @NonNull RecyclerView commonRv,
            @NonNull TextView introView, @NonNull NavigationToolbarView navigationToolbarView,
            @NonNull RecyclerView rv, @NonNull TextView titleView, @NonNull View topView) {
        this.rootView = rootView;
        this.commonLayout = commonLayout;
        this.commonRv = commonRv;
        this.introView = introView;
        this.navigationToolbarView = navigationToolbarView;
        this.rv = rv;
        this.titleView = titleView;
        this.topView = topView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommonlyUsedManagerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the root's
        // layout_width and layout_height attributes are not turned into params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonlyUsedManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that the inflater returns the layout root rather
        // than the parent, which is what bind needs; the parent only supplies layout params.
        View root = inflater.inflate(R.layout.activity_commonly_used_manager, parent, false);
        // A true flag requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonlyUsedManagerBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block to the throw below, with id still holding
        // the id that failed. Lookups run in field order, so if commonRv and rv were both absent,
        // the message would name commonRv.
        missingId: {
            id = R.id.commonLayout;
            // findChildViewById searches only the descendants of rootView and returns null when
            // nothing matches or when rootView is not a ViewGroup.
            RelativeLayout commonLayout = ViewBindings.findChildViewById(rootView, id);
            if (commonLayout == null) {
                break missingId;
            }

            id = R.id.commonRv;
            RecyclerView commonRv = ViewBindings.findChildViewById(rootView, id);
            if (commonRv == null) {
                break missingId;
            }

            id = R.id.introView;
            TextView introView = ViewBindings.findChildViewById(rootView, id);
            if (introView == null) {
                break missingId;
            }

            id = R.id.navigationToolbarView;
            NavigationToolbarView navigationToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (navigationToolbarView == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.topView;
            View topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            return new ActivityCommonlyUsedManagerBinding((ConstraintLayout) rootView, commonLayout,
                    commonRv, introView, navigationToolbarView, rv, titleView, topView);
        }
        // Turns the id into its full resource name, of the form package:id/entry, so the message
        // says which view is missing; for example, it ends in id/topView when only the last lookup
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
