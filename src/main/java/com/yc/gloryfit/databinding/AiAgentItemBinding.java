/*
 * Binds the ai_agent_item layout: a RelativeLayout root holding a RoundedImageView preview and a
 * TextView name. Both inflate overloads end in bind. bind resolves iv_watch_pre and then
 * tv_watch_name, and builds the holder or throws a NullPointerException naming the first id not
 * found.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;

public final class AiAgentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView ivWatchPre;

  @NonNull
  public final TextView tvWatchName;

  private AiAgentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView ivWatchPre, @NonNull TextView tvWatchName) {
    this.rootView = rootView;
    this.ivWatchPre = ivWatchPre;
    this.tvWatchName = tvWatchName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiAgentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiAgentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. A true attachToParent needs a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.ai_agent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiAgentItemBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing child.
    int id;
    missingId: {
      id = R.id.iv_watch_pre;
      // The result is assigned as a RoundedImageView, so a plain ImageView under this id throws
      // ClassCastException instead of taking the null break.
      RoundedImageView ivWatchPre = ViewBindings.findChildViewById(rootView, id);
      if (ivWatchPre == null) {
        break missingId;
      }

      id = R.id.tv_watch_name;
      TextView tvWatchName = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, and only after both lookups
      // succeed.
      return new AiAgentItemBinding((RelativeLayout) rootView, ivWatchPre, tvWatchName);
    }
    // For example, a layout lacking tv_watch_name gives a message ending in id/tv_watch_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
