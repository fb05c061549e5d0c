/*
 * Holds typed references to the views of the activity_ecg_testing layout so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind finds each required child by id, wraps the included title section in its own
 * EcgTestTitleBothSidesBinding, and passes everything to the private constructor. A binding exists
 * only if every required view was found; otherwise bind throws before any object is created, so
 * the final fields are never null.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;
import com.yc.pedometer.bodyfat.view.BodyTestAnimationView;
import com.yc.pedometer.ecg.EcgTesttingView;

public final class ActivityEcgTestingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button BodyStart;

    @NonNull
    public final TextView BodyTestTips;

    @NonNull
    public final EcgTesttingView ecgView;

    @NonNull
    public final ImageView ivBodyTesting;

    @NonNull
    public final BodyTestAnimationView mAnimationView;

    @NonNull
    public final RelativeLayout rlBodyTestingBg;

    /**
     * Holds the nested binding for the included title layout rather than a plain view, so the
     * title's own children are reached through this object.
     */
    @NonNull
    public final EcgTestTitleBothSidesBinding rlTitle;

    @NonNull
    public final RelativeLayout rlTop;

    @NonNull
    public final TextView tvBodyTestingDetails01;

    @NonNull
    public final TextView tvCountDown;

    private ActivityEcgTestingBinding(@NonNull RelativeLayout rootView, @NonNull Button BodyStart,
            @NonNull TextView BodyTestTips, @NonNull EcgTesttingView ecgView,
            @NonNull ImageView ivBodyTesting, @NonNull BodyTestAnimationView mAnimationView,
            @NonNull RelativeLayout rlBodyTestingBg, @NonNull EcgTestTitleBothSidesBinding rlTitle,
            @NonNull RelativeLayout rlTop, @NonNull TextView tvBodyTestingDetails01,
            @NonNull TextView tvCountDown) {
        this.rootView = rootView;
        this.BodyStart = BodyStart;
        this.BodyTestTips = BodyTestTips;
        this.ecgView = ecgView;
        this.ivBodyTesting = ivBodyTesting;
        this.mAnimationView = mAnimationView;
        this.rlBodyTestingBg = rlBodyTestingBg;
        this.rlTitle = rlTitle;
        this.rlTop = rlTop;
        this.tvBodyTestingDetails01 = tvBodyTestingDetails01;
        this.tvCountDown = tvCountDown;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root's layout attributes are not turned into LayoutParams and nothing
     * is attached.
     */
    @NonNull
    public static ActivityEcgTestingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEcgTestingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build the root's LayoutParams from the layout
        // attributes, while false keeps the root detached. Attaching is done below, so bind always
        // receives the layout root itself. parent must be non-null whenever attachToParent is
        // true, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_ecg_testing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEcgTestingBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id of the
        // first view that was not found.
        int id;
        // The lookups run in a fixed order, and the first null result breaks out of the block
        // before the constructor is reached. For example, if ecg_view is absent, id is left at
        // R.id.ecg_view and none of the later lookups run.
        missingId: {
            id = R.id.Body_Start;
            Button BodyStart = ViewBindings.findChildViewById(rootView, id);
            if (BodyStart == null) {
                break missingId;
            }

            id = R.id.Body_Test_Tips;
            TextView BodyTestTips = ViewBindings.findChildViewById(rootView, id);
            if (BodyTestTips == null) {
                break missingId;
            }

            id = R.id.ecg_view;
            EcgTesttingView ecgView = ViewBindings.findChildViewById(rootView, id);
            if (ecgView == null) {
                break missingId;
            }

            id = R.id.iv_body_testing;
            ImageView ivBodyTesting = ViewBindings.findChildViewById(rootView, id);
            if (ivBodyTesting == null) {
                break missingId;
            }

            id = R.id.mAnimationView;
            BodyTestAnimationView mAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (mAnimationView == null) {
                break missingId;
            }

            id = R.id.rl_body_testing_bg;
            RelativeLayout rlBodyTestingBg = ViewBindings.findChildViewById(rootView, id);
            if (rlBodyTestingBg == null) {
                break missingId;
            }

            id = R.id.rl_title;
            View rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }
            // Runs only after the include's root was found. The nested bind checks the include's
            // own children and can throw from there, even when every view in this layout is
            // present.
            EcgTestTitleBothSidesBinding binding_rlTitle = EcgTestTitleBothSidesBinding.bind(rlTitle);

            id = R.id.rl_top;
            RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
            if (rlTop == null) {
                break missingId;
            }

            id = R.id.tv_body_testing_details_01;
            TextView tvBodyTestingDetails01 = ViewBindings.findChildViewById(rootView, id);
            if (tvBodyTestingDetails01 == null) {
                break missingId;
            }

            id = R.id.tv_count_down;
            TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
            if (tvCountDown == null) {
                break missingId;
            }

            // Requires the layout root to be a RelativeLayout; any other root type fails here with
            // a ClassCastException instead of the missing-view error.
            return new ActivityEcgTestingBinding((RelativeLayout) rootView, BodyStart, BodyTestTips,
                    ecgView, ivBodyTesting, mAnimationView, rlBodyTestingBg, binding_rlTitle, rlTop,
                    tvBodyTestingDetails01, tvCountDown);
        }
        // Reached only through a break. The numeric id is turned into its resource name so the
        // exception message names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
