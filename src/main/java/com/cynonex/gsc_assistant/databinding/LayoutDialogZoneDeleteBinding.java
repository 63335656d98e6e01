/*
 * Wraps the zone-delete dialog layout. inflate creates the views from
 * R.layout.layout_dialog_zone_delete, and bind finds the delete button and the tips text view
 * under the root. bind then freezes them into a binding whose getRoot() returns the RelativeLayout
 * root. The public fields stay the same for the life of the binding, so callers set text or click
 * listeners on them directly.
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

public final class LayoutDialogZoneDeleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDel;

  @NonNull
  public final TextView textViewTips;

  private LayoutDialogZoneDeleteBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDel, @NonNull TextView textViewTips) {
    this.rootView = rootView;
    this.buttonDel = buttonDel;
    this.textViewTips = textViewTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogZoneDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogZoneDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added explicitly afterwards. The parent, when given, only
    // provides LayoutParams for the root.
    View root = inflater.inflate(R.layout.layout_dialog_zone_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogZoneDeleteBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // button_del is searched first. If it is missing, textView_tips is never looked up and the
      // message names button_del.
      id = R.id.button_del;
      Button buttonDel = ViewBindings.findChildViewById(rootView, id);
      if (buttonDel == null) {
        break missingId;
      }

      id = R.id.textView_tips;
      TextView textViewTips = ViewBindings.findChildViewById(rootView, id);
      if (textViewTips == null) {
        break missingId;
      }

      return new LayoutDialogZoneDeleteBinding((RelativeLayout) rootView, buttonDel, textViewTips);
    }
    // getResourceName turns the int id into its full name, for example
    // com.cynonex.gsc_assistant:id/textView_tips, so the exception shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
