/*
 * Binds the address-book manager fragment's layout. inflate builds
 * R.layout.fragment_address_book_manager and passes its root to bind. bind resolves eight children
 * by id in a fixed order and gives them, with the root, to the private constructor. The first
 * missing id stops bind with a NullPointerException naming it. On success every public field is
 * non-null and getRoot returns the ConstraintLayout root.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

/**
 * Holds references only and has no state of its own, so keeping an instance keeps the whole
 * inflated tree reachable.
 */
public final class FragmentAddressBookManagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View barView;

    @NonNull
    public final TextView collectionView;

    /**
     * The FrameLayout with id fragment is only exposed here; nothing is placed inside it by this
     * class.
     */
    @NonNull
    public final FrameLayout fragment;

    @NonNull
    public final ImageView msgImage;

    @NonNull
    public final ConstraintLayout searchLayout;

    @NonNull
    public final TextView structureView;

    @NonNull
    public final ConstraintLayout topLayout;

    /**
     * Bound from R.id.tv_project, so the field name and the layout id differ in spelling.
     */
    @NonNull
    public final TextView tvProject;

    private FragmentAddressBookManagerBinding(@NonNull ConstraintLayout rootView, @NonNull View barView,
            @NonNull TextView collectionView, @NonNull FrameLayout fragment,
            @NonNull ImageView msgImage, @NonNull ConstraintLayout searchLayout,
            @NonNull TextView structureView, @NonNull ConstraintLayout topLayout,
            @NonNull TextView tvProject) {
        this.rootView = rootView;
        this.barView = barView;
        this.collectionView = collectionView;
        this.fragment = fragment;
        this.msgImage = msgImage;
        this.searchLayout = searchLayout;
        this.structureView = structureView;
        this.topLayout = topLayout;
        this.tvProject = tvProject;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddressBookManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddressBookManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed with attachToRoot false so the root gets layout params from it while
        // inflate still returns the layout root, not parent.
        View root = inflater.inflate(R.layout.fragment_address_book_manager, parent, false);
        // attachToParent set to true requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run from barView to tv_project. If both msgImage and topLayout are absent, msgImage
     * is reported because it is checked first. The root is cast to ConstraintLayout only at
     * construction, so a root of another type throws ClassCastException after all eight lookups
     * succeed.
     */
    @NonNull
    public static FragmentAddressBookManagerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.barView;
            View barView = ViewBindings.findChildViewById(rootView, id);
            if (barView == null) {
                break missingId;
            }

            id = R.id.collectionView;
            TextView collectionView = ViewBindings.findChildViewById(rootView, id);
            if (collectionView == null) {
                break missingId;
            }

            id = R.id.fragment;
            FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
            if (fragment == null) {
                break missingId;
            }

            id = R.id.msgImage;
            ImageView msgImage = ViewBindings.findChildViewById(rootView, id);
            if (msgImage == null) {
                break missingId;
            }

            id = R.id.searchLayout;
            ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.structureView;
            TextView structureView = ViewBindings.findChildViewById(rootView, id);
            if (structureView == null) {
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

            return new FragmentAddressBookManagerBinding((ConstraintLayout) rootView, barView,
                    collectionView, fragment, msgImage, searchLayout, structureView, topLayout,
                    tvProject);
        }
        // The id left from the failed step is turned into its package:type/entry name, so the
        // message points at the layout entry rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
