/*
 * Binds the activity_health_advice layout, with a LinearLayout root, into five typed view fields.
 * inflate creates the view tree and passes its root to bind. bind requires every child id to be
 * present before calling the private constructor, and throws naming the first absent id otherwise.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityHealthAdviceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView ivHealthReportHistory;

    /**
     * Only the view reference is stored. No adapter or layout manager is set in this binding, so
     * the caller must supply both.
     */
    @NonNull
    public final RecyclerView mRecyclerView;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvSumUp;

    private ActivityHealthAdviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
            @NonNull ImageView ivHealthReportHistory, @NonNull RecyclerView mRecyclerView,
            @NonNull RelativeLayout rlTitle, @NonNull TextView tvSumUp) {
        this.rootView = rootView;
        this.back = back;
        this.ivHealthReportHistory = ivHealthReportHistory;
        this.mRecyclerView = mRecyclerView;
        this.rlTitle = rlTitle;
        this.tvSumUp = tvSumUp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHealthAdviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates without a parent, so the root is neither attached nor given parent-derived
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHealthAdviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching. The addView below attaches only on request and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_health_advice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHealthAdviceBinding bind(@NonNull View rootView) {
        // Remembers which id is being checked, so the error path can name it after a break.
        int id;
        // Lookups run in a fixed order and stop at the first miss. If mRecyclerView is absent, for
        // example, rl_title and tv_sum_up are never looked up, and id reports R.id.mRecyclerView.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.iv_health_report_history;
            ImageView ivHealthReportHistory = ViewBindings.findChildViewById(rootView, id);
            if (ivHealthReportHistory == null) {
                break missingId;
            }

            id = R.id.mRecyclerView;
            RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (mRecyclerView == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_sum_up;
            TextView tvSumUp = ViewBindings.findChildViewById(rootView, id);
            if (tvSumUp == null) {
                break missingId;
            }

            // Requires a LinearLayout root; any other root type fails with a ClassCastException
            // here.
            return new ActivityHealthAdviceBinding((LinearLayout) rootView, back,
                    ivHealthReportHistory, mRecyclerView, rlTitle, tvSumUp);
        }
        // Converts the failing numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
