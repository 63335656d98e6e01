/*
 * Binds the header node layout, a RelativeLayout that holds two PrintViews (arrowIcon and icon)
 * and the node_value text view. inflate creates the views from R.layout.layout_header_node and
 * passes the root to bind. bind looks up the three children in turn and stops at the first one
 * that is missing. A successful bind returns a binding that cannot change, so callers can keep it
 * and update the views through its fields.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.johnkil.print.PrintView;
import com.cynonex.gsc_assistant.R;

public final class LayoutHeaderNodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PrintView arrowIcon;

  @NonNull
  public final PrintView icon;

  @NonNull
  public final TextView nodeValue;

  private LayoutHeaderNodeBinding(@NonNull RelativeLayout rootView, @NonNull PrintView arrowIcon,
      @NonNull PrintView icon, @NonNull TextView nodeValue) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.icon = icon;
    this.nodeValue = nodeValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the add below is controlled by attachToParent alone. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_header_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderNodeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run arrow_icon, then icon, then node_value. The first null ends the block, so ids
      // after it are never searched and only that one id appears in the exception.
      id = R.id.arrow_icon;
      PrintView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      // Each found view is assigned to its declared type. If a view with this id is not a
      // PrintView, the assignment throws ClassCastException rather than the missing-view
      // exception.
      PrintView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.node_value;
      TextView nodeValue = ViewBindings.findChildViewById(rootView, id);
      if (nodeValue == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws after all three lookups have
      // succeeded.
      return new LayoutHeaderNodeBinding((RelativeLayout) rootView, arrowIcon, icon, nodeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
