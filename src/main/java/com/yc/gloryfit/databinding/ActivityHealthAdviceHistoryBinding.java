/*
 * Binds the activity_health_advice_history layout, with a RelativeLayout root, into seven typed
 * view fields, including a SmartRefreshLayout and a RecyclerView. inflate builds the view tree and
 * hands the root to bind. bind resolves every required child by id and constructs the binding only
 * when all of them are found. On the first missing view it throws a NullPointerException that
 * carries that view's resource name.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yc.gloryfit.R;

public final class ActivityHealthAdviceHistoryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final RelativeLayout content;

    @NonNull
    public final ImageView ivNoData;

    @NonNull
    public final LinearLayout llNoData;

    @NonNull
    public final RecyclerView mRecyclerView;

    @NonNull
    public final RelativeLayout rlTitle;

    /**
     * Typed as the SmartRefreshLayout class from the smartrefresh library, so the layout's
     * smart_layout element must be that class or a subclass for the assignment in bind to succeed.
     */
    @NonNull
    public final SmartRefreshLayout smartLayout;

    private ActivityHealthAdviceHistoryBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView back, @NonNull RelativeLayout content, @NonNull ImageView ivNoData,
            @NonNull LinearLayout llNoData, @NonNull RecyclerView mRecyclerView,
            @NonNull RelativeLayout rlTitle, @NonNull SmartRefreshLayout smartLayout) {
        this.rootView = rootView;
        this.back = back;
        this.content = content;
        this.ivNoData = ivNoData;
        this.llNoData = llNoData;
        this.mRecyclerView = mRecyclerView;
        this.rlTitle = rlTitle;
        this.smartLayout = smartLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHealthAdviceHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHealthAdviceHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent only for LayoutParams. Attaching is done explicitly next, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_health_advice_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHealthAdviceHistoryBinding bind(@NonNull View rootView) {
        // Survives the labeled block so the error path knows which lookup failed.
        int id;
        // Each of the seven lookups must succeed in order. For example, if ll_no_data is missing,
        // back, content and iv_no_data are found first, then the break leaves id at
        // R.id.ll_no_data and the last three ids are skipped.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.content;
            RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.iv_no_data;
            ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
            if (ivNoData == null) {
                break missingId;
            }

            id = R.id.ll_no_data;
            LinearLayout llNoData = ViewBindings.findChildViewById(rootView, id);
            if (llNoData == null) {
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

            id = R.id.smart_layout;
            SmartRefreshLayout smartLayout = ViewBindings.findChildViewById(rootView, id);
            if (smartLayout == null) {
                break missingId;
            }

            // Requires the layout root to be a RelativeLayout, otherwise this cast throws a
            // ClassCastException.
            return new ActivityHealthAdviceHistoryBinding((RelativeLayout) rootView, back, content,
                    ivNoData, llNoData, mRecyclerView, rlTitle, smartLayout);
        }
        // Reached only through a break. The resource name makes the failure message identify the
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
