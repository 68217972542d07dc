/*
 * Binds activity_mail_details: a bottomLayout, a FrameLayout, and leftBtn and rightBtn, all found
 * under a ConstraintLayout root. inflate creates the tree and passes its root to bind. bind checks
 * bottomLayout, fragment, leftBtn and rightBtn in that order and builds the instance only when all
 * four exist; otherwise it throws naming the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivityMailDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final FrameLayout fragment;

    @NonNull
    public final Button leftBtn;

    @NonNull
    public final Button rightBtn;

    /**
     * Private, so bind is the only caller, and it calls this only once every lookup has returned a
     * view.
     */
    private ActivityMailDetailsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bottomLayout, @NonNull FrameLayout fragment,
            @NonNull Button leftBtn, @NonNull Button rightBtn) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.fragment = fragment;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMailDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMailDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left false so that the call returns the layout root bind needs; the parent
        // only supplies layout params.
        View root = inflater.inflate(R.layout.activity_mail_details, parent, false);
        // With true, the parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMailDetailsBinding bind(@NonNull View rootView) {
        int id;
        // Any missing view breaks here with id still set to it. If leftBtn and rightBtn are both
        // absent, leftBtn is reported, because it is checked first.
        missingId: {
            id = R.id.bottomLayout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.fragment;
            FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
            if (fragment == null) {
                break missingId;
            }

            id = R.id.leftBtn;
            Button leftBtn = ViewBindings.findChildViewById(rootView, id);
            if (leftBtn == null) {
                break missingId;
            }

            id = R.id.rightBtn;
            Button rightBtn = ViewBindings.findChildViewById(rootView, id);
            if (rightBtn == null) {
                break missingId;
            }

            return new ActivityMailDetailsBinding((ConstraintLayout) rootView, bottomLayout,
                    fragment, leftBtn, rightBtn);
        }
        // Converts the failed id to its resource name; for example, the message ends with
        // id/rightBtn when only that button is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
