/*
 * Binds the clock-in fragment layout R.layout.fragment_attendance_clock_in. inflate produces the
 * tree and passes its root to bind. bind resolves nine views by id in order and builds the binding
 * through the private constructor. A missing id ends bind with a NullPointerException naming it.
 * logoImage uses the TextImageView class from the app's widget package rather than a framework
 * type.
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

import cn.talverio.zti.biz.widget.TextImageView;

import com.talverio.zti.biz.R;

/**
 * 打卡
 */
public final class FragmentAttendanceClockInBinding implements ViewBinding {
    /**
     * The root ConstraintLayout, cast from the view given to bind and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView clockView;

    @NonNull
    public final TextView companyView;

    @NonNull
    public final TextView introView;

    @NonNull
    public final TextView locationView;

    /**
     * Typed as TextImageView. If the layout declares another class under R.id.logoImage, the
     * assignment in bind throws ClassCastException instead of reporting a missing view.
     */
    @NonNull
    public final TextImageView logoImage;

    @NonNull
    public final TextView nameView;

    /**
     * The binding only finds this RecyclerView; it sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final ConstraintLayout userLayout;

    private FragmentAttendanceClockInBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView clockView, @NonNull TextView companyView, @NonNull TextView introView,
            @NonNull TextView locationView, @NonNull TextImageView logoImage,
            @NonNull TextView nameView, @NonNull RecyclerView rv, @NonNull TextView timeView,
            @NonNull ConstraintLayout userLayout) {
        this.rootView = rootView;
        this.clockView = clockView;
        this.companyView = companyView;
        this.introView = introView;
        this.locationView = locationView;
        this.logoImage = logoImage;
        this.nameView = nameView;
        this.rv = rv;
        this.timeView = timeView;
        this.userLayout = userLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAttendanceClockInBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAttendanceClockInBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params for the root while attachToRoot is false, so the layout
        // root itself is returned and bound.
        View root = inflater.inflate(R.layout.fragment_attendance_clock_in, parent, false);
        // attachToParent set to true requires a non-null parent, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order is clockView, companyView, introView, locationView, logoImage, nameView, rv, timeView,
     * userLayout. If only nameView and userLayout are absent, nameView is the one reported.
     */
    @NonNull
    public static FragmentAttendanceClockInBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.clockView;
            TextView clockView = ViewBindings.findChildViewById(rootView, id);
            if (clockView == null) {
                break missingId;
            }

            id = R.id.companyView;
            TextView companyView = ViewBindings.findChildViewById(rootView, id);
            if (companyView == null) {
                break missingId;
            }

            id = R.id.introView;
            TextView introView = ViewBindings.findChildViewById(rootView, id);
            if (introView == null) {
                break missingId;
            }

            id = R.id.locationView;
            TextView locationView = ViewBindings.findChildViewById(rootView, id);
            if (locationView == null) {
                break missingId;
            }

            id = R.id.logoImage;
            // The generic lookup returns whatever view has this id. The typed assignment is where
            // a class mismatch surfaces.
            TextImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.nameView;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.timeView;
            TextView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }

            id = R.id.userLayout;
            ConstraintLayout userLayout = ViewBindings.findChildViewById(rootView, id);
            if (userLayout == null) {
                break missingId;
            }

            // All nine lookups succeeded here. The root cast can still throw ClassCastException if
            // the layout root is not a ConstraintLayout.
            return new FragmentAttendanceClockInBinding((ConstraintLayout) rootView, clockView,
                    companyView, introView, locationView, logoImage, nameView, rv, timeView,
                    userLayout);
        }
        // Resolves the failed id to its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
