/*
 * Binds the views of the activity_direct_send_car layout: a form RecyclerView, a FrameLayout, a
 * button layout, and cancel and confirm buttons. inflate creates the layout and delegates to bind.
 * bind resolves five children by id, reuses the root itself for main, and throws on the first
 * child it cannot find. getRoot and main return the same ConstraintLayout.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivityDirectSendCarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout btnLayout;

    @NonNull
    public final Button cancelBtn;

    @NonNull
    public final Button confirmBtn;

    @NonNull
    public final RecyclerView formRv;

    @NonNull
    public final FrameLayout fragment;

    /**
     * The same object as rootView. bind takes it from the root instead of looking it up.
     */
    @NonNull
    public final ConstraintLayout main;

    /**
     * Private so that only bind, after every check passes, can create an instance.
     */
    private ActivityDirectSendCarBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout btnLayout, @NonNull Button cancelBtn,
            @NonNull Button confirmBtn, @NonNull RecyclerView formRv, @NonNull FrameLayout fragment,
            @NonNull ConstraintLayout main) {
        this.rootView = rootView;
        this.btnLayout = btnLayout;
        this.cancelBtn = cancelBtn;
        this.confirmBtn = confirmBtn;
        this.formRv = formRv;
        this.fragment = fragment;
        this.main = main;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDirectSendCarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDirectSendCarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the inflater returns the layout root that bind needs;
        // the parent only supplies layout params.
        View root = inflater.inflate(R.layout.activity_direct_send_car, parent, false);
        // When true, this requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDirectSendCarBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks to the throw below, with id left at the failed lookup. Checks run
        // btnLayout, cancelBtn, confirmBtn, formRv, fragment, so the first absent view in that
        // order is the one reported.
        missingId: {
            id = R.id.btnLayout;
            ConstraintLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
            if (btnLayout == null) {
                break missingId;
            }

            id = R.id.cancelBtn;
            Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.confirmBtn;
            Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
            if (confirmBtn == null) {
                break missingId;
            }

            id = R.id.formRv;
            RecyclerView formRv = ViewBindings.findChildViewById(rootView, id);
            if (formRv == null) {
                break missingId;
            }

            id = R.id.fragment;
            FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
            if (fragment == null) {
                break missingId;
            }

            // main is the root view itself. findChildViewById looks only at descendants, so the
            // root is cast rather than searched for, and a root that is not a ConstraintLayout
            // throws ClassCastException here.
            ConstraintLayout main = (ConstraintLayout) rootView;

            return new ActivityDirectSendCarBinding((ConstraintLayout) rootView, btnLayout,
                    cancelBtn, confirmBtn, formRv, fragment, main);
        }
        // Reports the failed id by its full resource name; for example, the name ends in id/formRv
        // when the form list is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
