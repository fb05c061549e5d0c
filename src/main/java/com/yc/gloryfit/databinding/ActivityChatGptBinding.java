/*
 * Binds the views of the activity_chat_gpt layout, with chat list, text field, voice button and
 * two text labels, to typed fields. inflate builds the layout detached, adds it to parent only
 * when asked, and passes the root to bind. bind looks up the nine required children by ID in a
 * fixed order. It builds the binding only when all are present and otherwise throws naming the
 * first missing one.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;
import com.yc.pedometer.ui.customview.RecordButton;

public final class ActivityChatGptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecordButton btVoice;

  @NonNull
  public final EditText etText;

  @NonNull
  public final ImageView ivKeyboard;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final RecyclerView rvChatList;

  @NonNull
  public final TextView tvLargeMode;

  @NonNull
  public final TextView tvNotes;

  private ActivityChatGptBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RecordButton btVoice, @NonNull EditText etText, @NonNull ImageView ivKeyboard,
      @NonNull ImageView ivSend, @NonNull ImageView ivVoice, @NonNull RecyclerView rvChatList,
      @NonNull TextView tvLargeMode, @NonNull TextView tvNotes) {
    this.rootView = rootView;
    this.back = back;
    this.btVoice = btVoice;
    this.etText = etText;
    this.ivKeyboard = ivKeyboard;
    this.ivSend = ivSend;
    this.ivVoice = ivVoice;
    this.rvChatList = rvChatList;
    this.tvLargeMode = tvLargeMode;
    this.tvNotes = tvNotes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatGptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatGptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, because attaching here would return parent instead
    // of the layout root; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_chat_gpt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatGptBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still pointing at the missing view, and the
    // code after the block reports it.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btVoice;
      // btVoice is typed as the custom RecordButton, so the layout must use that class or a
      // subclass under this ID, or the assignment throws ClassCastException.
      RecordButton btVoice = ViewBindings.findChildViewById(rootView, id);
      if (btVoice == null) {
        break missingId;
      }

      id = R.id.etText;
      EditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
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

      id = R.id.rvChatList;
      RecyclerView rvChatList = ViewBindings.findChildViewById(rootView, id);
      if (rvChatList == null) {
        break missingId;
      }

      id = R.id.tvLargeMode;
      TextView tvLargeMode = ViewBindings.findChildViewById(rootView, id);
      if (tvLargeMode == null) {
        break missingId;
      }

      id = R.id.tvNotes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      // The root view is cast to LinearLayout, so a layout whose root has another type throws
      // ClassCastException here.
      return new ActivityChatGptBinding((LinearLayout) rootView, back, btVoice, etText, ivKeyboard,
          ivSend, ivVoice, rvChatList, tvLargeMode, tvNotes);
    }
    // getResourceName gives the full package:type/entry name of the first missing ID, which
    // becomes the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
