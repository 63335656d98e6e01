/*
 * Binds the detail node row: a RelativeLayout holding a content TextView and a type TextView.
 * inflate creates the views from R.layout.list_item_detail_node and passes the root to bind. bind
 * finds both text views in order and returns a binding that cannot change, through which callers
 * set the row's text.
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

import com.cynonex.gsc_assistant.R;

public final class ListItemDetailNodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textViewItemContent;

  @NonNull
  public final TextView textViewItemType;

  private ListItemDetailNodeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textViewItemContent, @NonNull TextView textViewItemType) {
    this.rootView = rootView;
    this.textViewItemContent = textViewItemContent;
    this.textViewItemType = textViewItemType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDetailNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDetailNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that parent only shapes the root's LayoutParams. The row is
    // added to parent only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.list_item_detail_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDetailNodeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Content is searched before type, so if both are missing the exception names
      // textView_item_content and the type lookup never runs.
      id = R.id.textView_item_content;
      TextView textViewItemContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemContent == null) {
        break missingId;
      }

      id = R.id.textView_item_type;
      TextView textViewItemType = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemType == null) {
        break missingId;
      }

      // Both views were found. A root that is not a RelativeLayout still makes this cast throw
      // ClassCastException.
      return new ListItemDetailNodeBinding((RelativeLayout) rootView, textViewItemContent,
          textViewItemType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
