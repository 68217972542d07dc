/*
 * Wraps R.layout.fragment_agent_web, whose root is a FrameLayout and whose children are not bound.
 * bind null-checks and casts the root, and both getRoot and rootLayout return that same view.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talverio.zti.biz.R;

public final class FragmentAgentWebBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The same instance as rootView, exposed publicly under the layout's root id name.
     */
    @NonNull
    public final FrameLayout rootLayout;

    private FragmentAgentWebBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAgentWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAgentWebBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_agent_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAgentWebBinding bind(@NonNull View rootView) {
        // This null check is the only guard before the cast. No child lookup exists here that
        // would otherwise fail on a bad root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a FrameLayout throws ClassCastException here.
        FrameLayout rootLayout = (FrameLayout) rootView;

        return new FragmentAgentWebBinding((FrameLayout) rootView, rootLayout);
    }
}
