/*
 * Binds the activity_max_pbtime layout, holding its root ConstraintLayout and its single required
 * ListView. inflate inflates the layout and defers to bind, which looks the list up by id under
 * the root. bind throws a NullPointerException with the id's resource name when the list is
 * absent.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class ActivityMaxPbtimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView listviewMaxPbtime;

  private ActivityMaxPbtimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView listviewMaxPbtime) {
    this.rootView = rootView;
    this.listviewMaxPbtime = listviewMaxPbtime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaxPbtimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaxPbtimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; attachment happens
    // separately below, so bind receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_max_pbtime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaxPbtimeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.listview_max_pbtime;
      ListView listviewMaxPbtime = ViewBindings.findChildViewById(rootView, id);
      if (listviewMaxPbtime == null) {
        break missingId;
      }

      // Reached only when the list was found; the root must be a ConstraintLayout or the cast
      // throws a ClassCastException.
      return new ActivityMaxPbtimeBinding((ConstraintLayout) rootView, listviewMaxPbtime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
