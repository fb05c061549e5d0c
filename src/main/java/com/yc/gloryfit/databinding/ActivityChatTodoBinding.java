package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yc.gloryfit.R;

public final class ActivityChatTodoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final SwipeRecyclerView mRecyclerView;

  @NonNull
  public final TextView tvNoTodo;

  /**
   * Private, so instances come only from bind, which has already checked each view.
   */
  private ActivityChatTodoBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull SwipeRecyclerView mRecyclerView, @NonNull TextView tvNoTodo) {
    this.rootView = rootView;
    this.back = back;
    this.mRecyclerView = mRecyclerView;
    this.tvNoTodo = tvNoTodo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatTodoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent's layout params while leaving
    // attachment to the check below; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_chat_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatTodoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the first
    // missing view. For example, if back is found but mRecyclerView is not, id holds
    // R.id.mRecyclerView.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      SwipeRecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvNoTodo;
      TextView tvNoTodo = ViewBindings.findChildViewById(rootView, id);
      if (tvNoTodo == null) {
        break missingId;
      }

      return new ActivityChatTodoBinding((LinearLayout) rootView, back, mRecyclerView, tvNoTodo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
