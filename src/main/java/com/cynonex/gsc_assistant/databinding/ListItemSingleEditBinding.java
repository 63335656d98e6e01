/*
 * Binds the single UniversalEditText of the list_item_single_edit row under a RelativeLayout root.
 * inflate creates the row from the layout resource and delegates to bind. bind returns a holder
 * for the edit text, or throws naming its id when no such child exists.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.View.UniversalEditText;

public final class ListItemSingleEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the application's own UniversalEditText, so the view in the layout must be that class
   * or a subclass of it.
   */
  @NonNull
  public final UniversalEditText editTextTextZonename;

  private ListItemSingleEditBinding(@NonNull RelativeLayout rootView,
      @NonNull UniversalEditText editTextTextZonename) {
    this.rootView = rootView;
    this.editTextTextZonename = editTextTextZonename;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSingleEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSingleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the row root as the inflater's result; attaching is done
    // separately, and with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.list_item_single_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSingleEditBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // Success returns inside this labeled block, so the code after it runs only when the lookup
    // failed.
    missingId: {
      id = R.id.editTextText_zonename;
      // The result is assigned to UniversalEditText, so a view with this id of another class
      // throws ClassCastException here.
      UniversalEditText editTextTextZonename = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextZonename == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for the cast to succeed; any other root type throws
      // ClassCastException.
      return new ListItemSingleEditBinding((RelativeLayout) rootView, editTextTextZonename);
    }
    // Converts the missing id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
