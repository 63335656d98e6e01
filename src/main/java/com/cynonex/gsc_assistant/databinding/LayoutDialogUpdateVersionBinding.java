/*
 * Binds layout_dialog_update_version: a RelativeLayout root with a Button at button_update_app and
 * a TextView at textView_update_tips. The inflate overloads create the view tree and pass its root
 * to bind. bind finds both views in that order; if either is absent, it throws and names the first
 * missing id.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class LayoutDialogUpdateVersionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonUpdateApp;

  @NonNull
  public final TextView textViewUpdateTips;

  /**
   * Only bind can call this constructor, so both view arguments have already been checked for
   * null.
   */
  private LayoutDialogUpdateVersionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonUpdateApp, @NonNull TextView textViewUpdateTips) {
    this.rootView = rootView;
    this.buttonUpdateApp = buttonUpdateApp;
    this.textViewUpdateTips = textViewUpdateTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogUpdateVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), which gives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogUpdateVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_update_version, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogUpdateVersionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_update_app;
      Button buttonUpdateApp = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateApp == null) {
        break missingId;
      }

      // This lookup runs only after the button is found, so if both views are missing the message
      // names button_update_app.
      id = R.id.textView_update_tips;
      TextView textViewUpdateTips = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpdateTips == null) {
        break missingId;
      }

      return new LayoutDialogUpdateVersionBinding((RelativeLayout) rootView, buttonUpdateApp,
          textViewUpdateTips);
    }
    // id holds textView_update_tips here only when the button lookup succeeded and this one
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
