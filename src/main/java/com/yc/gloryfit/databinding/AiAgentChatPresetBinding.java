/*
 * Binds the ai_agent_chat_preset layout: a LinearLayout root with a RecyclerView of preset
 * questions, a greeting TextView and a refresh TextView. Both inflate overloads end in bind. bind
 * resolves rvPresetQuiz, tvPresetGreet and tvRefresh in that order and builds the holder, or
 * throws a NullPointerException naming the first id not found. bind sets nothing on the views;
 * callers attach adapters and listeners through the fields.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class AiAgentChatPresetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPresetQuiz;

  @NonNull
  public final TextView tvPresetGreet;

  @NonNull
  public final TextView tvRefresh;

  private AiAgentChatPresetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvPresetQuiz, @NonNull TextView tvPresetGreet,
      @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.rvPresetQuiz = rvPresetQuiz;
    this.tvPresetGreet = tvPresetGreet;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiAgentChatPresetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds getRoot() where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiAgentChatPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and a true attachToParent requires a non-null
    // parent because addView is called on it.
    View root = inflater.inflate(R.layout.ai_agent_chat_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiAgentChatPresetBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing child.
    int id;
    missingId: {
      // Checked first, so a layout missing both rvPresetQuiz and tvRefresh reports rvPresetQuiz.
      id = R.id.rvPresetQuiz;
      RecyclerView rvPresetQuiz = ViewBindings.findChildViewById(rootView, id);
      if (rvPresetQuiz == null) {
        break missingId;
      }

      id = R.id.tvPresetGreet;
      TextView tvPresetGreet = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetGreet == null) {
        break missingId;
      }

      id = R.id.tvRefresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException after every
      // lookup has passed.
      return new AiAgentChatPresetBinding((LinearLayout) rootView, rvPresetQuiz, tvPresetGreet,
          tvRefresh);
    }
    // For example, a layout lacking tvPresetGreet gives a message ending in id/tvPresetGreet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
