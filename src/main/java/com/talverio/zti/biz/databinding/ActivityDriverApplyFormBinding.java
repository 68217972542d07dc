/*
 * Binds the views of activity_driver_apply_form: a RecyclerView, confirm and delete buttons, a
 * notPassLayout, and two notPass text views. inflate builds the view tree and passes its root to
 * bind, or a caller can bind an existing root directly. bind checks six children by id, takes main
 * from the root itself, and throws naming the first missing id. Once an instance exists, every
 * field is fixed and non-null.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivityDriverApplyFormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button confirmBtn;

    @NonNull
    public final Button deleteBtn;

    /**
     * The same object as rootView, which is the value getRoot returns.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final ConstraintLayout notPassLayout;

    @NonNull
    public final TextView notPassReasonKeyView;

    @NonNull
    public final TextView notPassReasonView;

    @NonNull
    public final RecyclerView rv;

    /**
     * Private, so bind is the only caller, and it calls this only once all six lookups have
     * returned views.
     */
    private ActivityDriverApplyFormBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button confirmBtn, @NonNull Button deleteBtn, @NonNull ConstraintLayout main,
            @NonNull ConstraintLayout notPassLayout, @NonNull TextView notPassReasonKeyView,
            @NonNull TextView notPassReasonView, @NonNull RecyclerView rv) {
        this.rootView = rootView;
        this.confirmBtn = confirmBtn;
        this.deleteBtn = deleteBtn;
        this.main = main;
        this.notPassLayout = notPassLayout;
        this.notPassReasonKeyView = notPassReasonKeyView;
        this.notPassReasonView = notPassReasonView;
        this.rv = rv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDriverApplyFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDriverApplyFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, but attaching is left false so that the call returns
        // the layout root for bind rather than the parent.
        View root = inflater.inflate(R.layout.activity_driver_apply_form, parent, false);
        // Passing true with a null parent fails at addView, so true requires a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDriverApplyFormBinding bind(@NonNull View rootView) {
        int id;
        // Each failed check breaks here to the throw below, and id keeps the value of the lookup
        // that failed, so the message names that exact view.
        missingId: {
            id = R.id.confirmBtn;
            Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
            if (confirmBtn == null) {
                break missingId;
            }

            id = R.id.deleteBtn;
            Button deleteBtn = ViewBindings.findChildViewById(rootView, id);
            if (deleteBtn == null) {
                break missingId;
            }

            // main sits between deleteBtn and notPassLayout in field order but needs no null
            // check: it is the root itself, which findChildViewById never returns. The cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.notPassLayout;
            ConstraintLayout notPassLayout = ViewBindings.findChildViewById(rootView, id);
            if (notPassLayout == null) {
                break missingId;
            }

            id = R.id.notPassReasonKeyView;
            TextView notPassReasonKeyView = ViewBindings.findChildViewById(rootView, id);
            if (notPassReasonKeyView == null) {
                break missingId;
            }

            id = R.id.notPassReasonView;
            TextView notPassReasonView = ViewBindings.findChildViewById(rootView, id);
            if (notPassReasonView == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            return new ActivityDriverApplyFormBinding((ConstraintLayout) rootView, confirmBtn,
                    deleteBtn, main, notPassLayout, notPassReasonKeyView, notPassReasonView, rv);
        }
        // For example, if notPassReasonView alone is absent, id was last set to its id, and the
        // message ends with a name of the form package:id/notPassReasonView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
