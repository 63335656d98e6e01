/*
 * Wraps the layout_dialog_delete tree, which is a RelativeLayout root with a Button and a
 * TextView. Callers get an instance from inflate, which passes its result to bind, or by calling
 * bind on a view already inflated. bind checks each id and throws before construction if any view
 * is absent.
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

public final class LayoutDialogDeleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDel;

  @NonNull
  public final TextView textViewTips;

  private LayoutDialogDeleteBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonDel,
      @NonNull TextView textViewTips) {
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
  public static LayoutDialogDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is detached, and the caller must add it
    // to a container or window.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogDeleteBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The ids are checked in this order, so when both views are missing the exception names
      // button_del, the first one looked up.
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

      return new LayoutDialogDeleteBinding((RelativeLayout) rootView, buttonDel, textViewTips);
    }
    // getResourceName gives the package:type/entry form. For example, it gives
    // com.cynonex.gsc_assistant:id/textView_tips when only the second lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
