/*
 * Binds the single text view of the list_item_menu row under a LinearLayout root. inflate creates
 * the row from the layout resource and hands it to bind. bind also accepts a row inflated
 * elsewhere and throws, naming the id, when the text view is missing.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class ListItemMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewMenuItem;

  private ListItemMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewMenuItem) {
    this.rootView = rootView;
    this.textViewMenuItem = textViewMenuItem;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the row root as the returned view; attaching is done separately,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMenuBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // With only one lookup, the labeled block exits either by returning the holder or by breaking
    // to the throw below.
    missingId: {
      id = R.id.textView_menu_item;
      TextView textViewMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewMenuItem == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise it throws ClassCastException.
      return new ListItemMenuBinding((LinearLayout) rootView, textViewMenuItem);
    }
    // Reached only after a break; turns the missing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
