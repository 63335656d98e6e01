/*
 * Binds the list_item_header_base row: two buttons, an image button and a text view under a
 * RelativeLayout root. Either inflate overload creates the row and delegates to bind, which can
 * also wrap an existing row. bind checks each id in the order cancel-all, select-all, manager,
 * title. It either builds the holder or throws, naming the first id absent from the row.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class ListItemHeaderBaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonHeadCancelAll;

  @NonNull
  public final Button buttonHeadSelectAll;

  @NonNull
  public final ImageButton imageButtonManager;

  @NonNull
  public final TextView textViewHeadTitle;

  /**
   * Only reachable through bind, so every argument has already been checked non-null.
   */
  private ListItemHeaderBaseBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonHeadCancelAll, @NonNull Button buttonHeadSelectAll,
      @NonNull ImageButton imageButtonManager, @NonNull TextView textViewHeadTitle) {
    this.rootView = rootView;
    this.buttonHeadCancelAll = buttonHeadCancelAll;
    this.buttonHeadSelectAll = buttonHeadSelectAll;
    this.imageButtonManager = imageButtonManager;
    this.textViewHeadTitle = textViewHeadTitle;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHeaderBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHeaderBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout parameters. attachToRoot false keeps the
    // row root as the return value for bind. When attachToParent is true, parent must not be null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.list_item_header_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHeaderBaseBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // Each failed lookup breaks to the throw after the block, and the successful path returns
    // inside it, so the throw runs only for a missing view.
    missingId: {
      // id is set before each lookup so that a break leaves it holding the failing id. For
      // example, with both buttons present but imageButton_manager absent, the error names
      // imageButton_manager.
      id = R.id.button_head_cancel_all;
      Button buttonHeadCancelAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonHeadCancelAll == null) {
        break missingId;
      }

      id = R.id.button_head_select_all;
      Button buttonHeadSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonHeadSelectAll == null) {
        break missingId;
      }

      id = R.id.imageButton_manager;
      ImageButton imageButtonManager = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonManager == null) {
        break missingId;
      }

      id = R.id.textView_head_title;
      TextView textViewHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeadTitle == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ListItemHeaderBaseBinding((RelativeLayout) rootView, buttonHeadCancelAll,
          buttonHeadSelectAll, imageButtonManager, textViewHeadTitle);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
