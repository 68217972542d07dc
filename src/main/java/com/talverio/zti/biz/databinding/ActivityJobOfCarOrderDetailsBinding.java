/*
 * Binds activity_job_of_car_order_details: a TextView, operateView, and two RecyclerViews, rv1 and
 * rv2, under a ConstraintLayout root that is also exposed as main. inflate builds the tree and
 * passes its root to bind. bind resolves the three children in that order and throws naming the
 * first missing id. getRoot and main return the same object.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivityJobOfCarOrderDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The root view itself, not a child looked up by id.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final TextView operateView;

    @NonNull
    public final RecyclerView rv1;

    @NonNull
    public final RecyclerView rv2;

    /**
     * Private, so every instance comes from bind after all three lookups succeed.
     */
    private ActivityJobOfCarOrderDetailsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout main, @NonNull TextView operateView,
            @NonNull RecyclerView rv1, @NonNull RecyclerView rv2) {
        this.rootView = rootView;
        this.main = main;
        this.operateView = operateView;
        this.rv1 = rv1;
        this.rv2 = rv2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityJobOfCarOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJobOfCarOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root for bind.
        View root = inflater.inflate(R.layout.activity_job_of_car_order_details, parent, false);
        // A true flag needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityJobOfCarOrderDetailsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // No break comes before id is first assigned, so the throw below always has an id to
            // report. The cast itself either succeeds or throws ClassCastException.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.operateView;
            TextView operateView = ViewBindings.findChildViewById(rootView, id);
            if (operateView == null) {
                break missingId;
            }

            id = R.id.rv1;
            RecyclerView rv1 = ViewBindings.findChildViewById(rootView, id);
            if (rv1 == null) {
                break missingId;
            }

            id = R.id.rv2;
            RecyclerView rv2 = ViewBindings.findChildViewById(rootView, id);
            if (rv2 == null) {
                break missingId;
            }

            return new ActivityJobOfCarOrderDetailsBinding((ConstraintLayout) rootView, main,
                    operateView, rv1, rv2);
        }
        // For example, with rv2 missing, the message ends with a name of the form package:id/rv2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
