/*
 * Holds typed references to the views of the activity_health_analysis_history layout, whose root
 * is a RelativeLayout, so calling code can reach seven child views without its own lookups. Both
 * inflate overloads build the tree from that layout and pass the detached root to bind. bind finds
 * every child by id before the private constructor runs, so an instance exists only when all seven
 * views were found; otherwise bind throws. The binding only keeps references, and the views stay
 * owned by their hierarchy.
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

public final class ActivityHealthAnalysisHistoryBinding implements ViewBinding {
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

  @NonNull
  public final SmartRefreshLayout smartLayout;

  private ActivityHealthAnalysisHistoryBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityHealthAnalysisHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout parameters from a container and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthAnalysisHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root receives fitting layout parameters. Attaching is done
    // separately, so bind always sees the same tree. With attachToParent true the parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_health_analysis_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthAnalysisHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before searching, so a break leaves id at the first view that was
    // not found. For example, if back is found but content is not, id equals R.id.content and the
    // message names that resource.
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

      // The cast expects the layout root to be a RelativeLayout; a different root type throws
      // ClassCastException here.
      return new ActivityHealthAnalysisHistoryBinding((RelativeLayout) rootView, back, content,
          ivNoData, llNoData, mRecyclerView, rlTitle, smartLayout);
    }
    // Reached only through a break, turning the missing id into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
