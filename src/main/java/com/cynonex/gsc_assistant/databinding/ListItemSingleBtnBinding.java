/*
 * Binds the single button of the list_item_single_btn row under a RelativeLayout root. inflate
 * builds the row from the layout resource and hands it to bind. bind returns a holder with a final
 * reference to the button, or throws naming its id when the button is absent.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class ListItemSingleBtnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDelZone;

  /**
   * Private; bind calls it only after finding the button.
   */
  private ListItemSingleBtnBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDelZone) {
    this.rootView = rootView;
    this.buttonDelZone = buttonDelZone;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSingleBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSingleBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the row root as the value passed to bind; when attaching, the next
    // lines need a non-null parent.
    View root = inflater.inflate(R.layout.list_item_single_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSingleBtnBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // With one lookup, this block exits either by returning the holder or by breaking to the
    // throw.
    missingId: {
      id = R.id.button_del_zone;
      // A view with this id that is not a Button makes the assignment throw ClassCastException.
      Button buttonDelZone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelZone == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new ListItemSingleBtnBinding((RelativeLayout) rootView, buttonDelZone);
    }
    // Reached only after a break; names the missing id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
