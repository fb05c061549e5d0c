/*
 * Binds the views of the activity_ai_watch_smart layout, a chat screen with text and voice input,
 * to typed fields. inflate builds the layout detached, adds it to parent only when asked, and
 * hands the root to bind. bind finds the eleven required children one by one in declaration order.
 * It returns the binding only when every one exists, and otherwise throws naming the first one
 * missing.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;
import com.yc.pedometer.ui.customview.RecordButton;

public final class ActivityAiWatchSmartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecordButton btVoice;

  @NonNull
  public final EditText etText;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivKeyboard;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final LinearLayout llAiWatchTip;

  @NonNull
  public final RelativeLayout rlAiStyle;

  @NonNull
  public final RecyclerView rvAiStyle;

  @NonNull
  public final RecyclerView rvChatList;

  private ActivityAiWatchSmartBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RecordButton btVoice, @NonNull EditText etText, @NonNull ImageView ivExpand,
      @NonNull ImageView ivKeyboard, @NonNull ImageView ivSend, @NonNull ImageView ivVoice,
      @NonNull LinearLayout llAiWatchTip, @NonNull RelativeLayout rlAiStyle,
      @NonNull RecyclerView rvAiStyle, @NonNull RecyclerView rvChatList) {
    this.rootView = rootView;
    this.back = back;
    this.btVoice = btVoice;
    this.etText = etText;
    this.ivExpand = ivExpand;
    this.ivKeyboard = ivKeyboard;
    this.ivSend = ivSend;
    this.ivVoice = ivVoice;
    this.llAiWatchTip = llAiWatchTip;
    this.rlAiStyle = rlAiStyle;
    this.rvAiStyle = rvAiStyle;
    this.rvChatList = rvChatList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiWatchSmartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiWatchSmartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view the layout root that bind expects; with
    // attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_ai_watch_smart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiWatchSmartBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup leaves this labelled block with id set to the view that was missing, which
    // the message below then names.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btVoice;
      // The lookup result is assigned as RecordButton, so a view of another class under this ID
      // throws ClassCastException here rather than returning null.
      RecordButton btVoice = ViewBindings.findChildViewById(rootView, id);
      if (btVoice == null) {
        break missingId;
      }

      id = R.id.etText;
      EditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      // IDs in this layout mix snake_case such as iv_expand with camelCase, while the field names
      // are camelCase either way.
      id = R.id.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivKeyboard;
      ImageView ivKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboard == null) {
        break missingId;
      }

      id = R.id.ivSend;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.ivVoice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.llAiWatchTip;
      LinearLayout llAiWatchTip = ViewBindings.findChildViewById(rootView, id);
      if (llAiWatchTip == null) {
        break missingId;
      }

      id = R.id.rlAiStyle;
      RelativeLayout rlAiStyle = ViewBindings.findChildViewById(rootView, id);
      if (rlAiStyle == null) {
        break missingId;
      }

      id = R.id.rvAiStyle;
      RecyclerView rvAiStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvAiStyle == null) {
        break missingId;
      }

      id = R.id.rvChatList;
      RecyclerView rvChatList = ViewBindings.findChildViewById(rootView, id);
      if (rvChatList == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root is cast to LinearLayout, so a
      // layout with another root type throws ClassCastException.
      return new ActivityAiWatchSmartBinding((LinearLayout) rootView, back, btVoice, etText,
          ivExpand, ivKeyboard, ivSend, ivVoice, llAiWatchTip, rlAiStyle, rvAiStyle, rvChatList);
    }
    // The resource name of the first missing ID goes into the exception, so a renamed or removed
    // view in the layout shows up at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
