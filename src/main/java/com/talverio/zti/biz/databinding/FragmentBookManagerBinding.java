/*
 * Binds R.layout.fragment_book_manager to typed fields. inflate builds the tree and hands its root
 * to bind. bind resolves eight children by id in a fixed order, then constructs the binding around
 * the ConstraintLayout root. The children mix framework, AndroidX, Material AppBarLayout and a
 * library PullRefreshRecyclerListView. If any id is missing, bind throws a NullPointerException
 * naming the first one absent.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.smart.android.widget.refresh.PullRefreshRecyclerListView;
import com.talverio.zti.biz.R;

/**
 * Holds only references to views already in the inflated tree. It creates no views and attaches no
 * listeners.
 */
public final class FragmentBookManagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView addressView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final View barView;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * Typed as PullRefreshRecyclerListView, so the view under R.id.refreshListView must be that
     * class or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final PullRefreshRecyclerListView refreshListView;

    @NonNull
    public final ConstraintLayout searchLayout;

    @NonNull
    public final ConstraintLayout topLayout;

    /**
     * Bound from R.id.tv_project, whose spelling differs from the field name.
     */
    @NonNull
    public final TextView tvProject;

    private FragmentBookManagerBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView addressView, @NonNull AppBarLayout appBarLayout,
            @NonNull View barView, @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull PullRefreshRecyclerListView refreshListView,
            @NonNull ConstraintLayout searchLayout, @NonNull ConstraintLayout topLayout,
            @NonNull TextView tvProject) {
        this.rootView = rootView;
        this.addressView = addressView;
        this.appBarLayout = appBarLayout;
        this.barView = barView;
        this.coordinatorLayout = coordinatorLayout;
        this.refreshListView = refreshListView;
        this.searchLayout = searchLayout;
        this.topLayout = topLayout;
        this.tvProject = tvProject;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false and a non-null parent, the root gets layout params from parent
        // and inflate returns the layout root for bind.
        View root = inflater.inflate(R.layout.fragment_book_manager, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run addressView, appBarLayout, barView, coordinatorLayout, refreshListView,
     * searchLayout, topLayout, tv_project. With both appBarLayout and refreshListView missing,
     * appBarLayout is reported. Later ids are never examined once one fails.
     */
    @NonNull
    public static FragmentBookManagerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.addressView;
            TextView addressView = ViewBindings.findChildViewById(rootView, id);
            if (addressView == null) {
                break missingId;
            }

            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.barView;
            View barView = ViewBindings.findChildViewById(rootView, id);
            if (barView == null) {
                break missingId;
            }

            id = R.id.coordinatorLayout;
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.refreshListView;
            PullRefreshRecyclerListView refreshListView = ViewBindings.findChildViewById(rootView, id);
            if (refreshListView == null) {
                break missingId;
            }

            id = R.id.searchLayout;
            ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.topLayout;
            ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.tv_project;
            TextView tvProject = ViewBindings.findChildViewById(rootView, id);
            if (tvProject == null) {
                break missingId;
            }

            // Every lookup succeeded before this point. The root cast still requires a
            // ConstraintLayout root and throws ClassCastException otherwise.
            return new FragmentBookManagerBinding((ConstraintLayout) rootView, addressView,
                    appBarLayout, barView, coordinatorLayout, refreshListView, searchLayout,
                    topLayout, tvProject);
        }
        // The failed id is converted to its package:type/entry name so the message identifies the
        // layout entry rather than an int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
