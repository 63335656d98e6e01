/*
 * Binds the list_item_play_time row: an image view and two text views under a RelativeLayout root.
 * inflate builds the row from the layout resource and delegates to bind. bind looks up the ids in
 * the order select, time-customize, time-item, and returns a holder of final references. If a view
 * is absent, it throws with the name of the first missing id.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class ListItemPlayTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewSelect;

  @NonNull
  public final TextView textViewTimeCustomize;

  @NonNull
  public final TextView textViewTimeItem;

  /**
   * Private, so every instance comes from bind with all three views already confirmed present.
   */
  private ListItemPlayTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewSelect, @NonNull TextView textViewTimeCustomize,
      @NonNull TextView textViewTimeItem) {
    this.rootView = rootView;
    this.imageViewSelect = imageViewSelect;
    this.textViewTimeCustomize = textViewTimeCustomize;
    this.textViewTimeItem = textViewTimeItem;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPlayTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without layout parameters from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPlayTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout parameters can be created. attachToRoot false keeps
    // the row root as the result for bind. attachToParent true requires a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.list_item_play_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPlayTimeBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // Every failed lookup breaks out to the throw after this block; the success path returns
    // inside it.
    missingId: {
      // id is set before each lookup, so after a break it holds the id that was not found. For
      // example, if textView_time_customize is missing, the message names it even though
      // imageView_select was found.
      id = R.id.imageView_select;
      ImageView imageViewSelect = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSelect == null) {
        break missingId;
      }

      id = R.id.textView_time_customize;
      TextView textViewTimeCustomize = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimeCustomize == null) {
        break missingId;
      }

      id = R.id.textView_time_item;
      TextView textViewTimeItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimeItem == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise the cast throws ClassCastException.
      return new ListItemPlayTimeBinding((RelativeLayout) rootView, imageViewSelect,
          textViewTimeCustomize, textViewTimeItem);
    }
    // Converts the failing id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
