/*
 * Binds the activity_job_of_car_manager layout: a BottomNavigationView and a FrameLayout found
 * under a ConstraintLayout root. inflate creates the tree and calls bind. bind finds the two
 * children by id, uses the root itself for the root field, and throws naming the first id it
 * cannot find. getRoot and root return the same view.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talverio.zti.biz.R;

public final class ActivityJobOfCarManagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavigationView;

    @NonNull
    public final FrameLayout fragment;

    /**
     * The same object as the private rootView; both names refer to the layout root.
     */
    @NonNull
    public final ConstraintLayout root;

    private ActivityJobOfCarManagerBinding(@NonNull ConstraintLayout rootView,
            @NonNull BottomNavigationView bottomNavigationView, @NonNull FrameLayout fragment,
            @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.bottomNavigationView = bottomNavigationView;
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityJobOfCarManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJobOfCarManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached here, so the returned view is the layout root itself; the parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.activity_job_of_car_manager, parent, false);
        // Requires a non-null parent when true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityJobOfCarManagerBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first failure, so the message names bottomNavigationView if it is
        // absent, even when fragment is absent too.
        missingId: {
            id = R.id.bottomNavigationView;
            BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigationView == null) {
                break missingId;
            }

            id = R.id.fragment;
            FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
            if (fragment == null) {
                break missingId;
            }

            // findChildViewById searches only descendants and cannot return the root, so the root
            // is cast; a root of another type throws ClassCastException.
            ConstraintLayout root = (ConstraintLayout) rootView;

            return new ActivityJobOfCarManagerBinding((ConstraintLayout) rootView,
                    bottomNavigationView, fragment, root);
        }
        // Builds a message such as one ending in id/fragment from the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
