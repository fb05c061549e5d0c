/*
 * Binds the ai_agent_preset_question_item layout, a RelativeLayout root holding one TextView,
 * tvQuestion. Both inflate overloads end in bind. bind looks up that single id and either builds
 * the holder or throws a NullPointerException naming it.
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

import com.yc.gloryfit.R;

public final class AiAgentPresetQuestionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvQuestion;

  private AiAgentPresetQuestionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvQuestion) {
    this.rootView = rootView;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiAgentPresetQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiAgentPresetQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. A true attachToParent requires a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.ai_agent_preset_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiAgentPresetQuestionItemBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing child.
    int id;
    missingId: {
      // This is the only lookup, so a failure always reports tvQuestion.
      id = R.id.tvQuestion;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a RelativeLayout.
      return new AiAgentPresetQuestionItemBinding((RelativeLayout) rootView, tvQuestion);
    }
    // The message ends in id/tvQuestion, since that is the only id this block assigns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
