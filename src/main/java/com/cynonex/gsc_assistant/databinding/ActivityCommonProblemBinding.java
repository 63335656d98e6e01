/*
 * Wraps the inflated activity_common_problem layout and holds a typed reference to its one list
 * view. Callers get an instance from inflate, which inflates the layout and hands the root to
 * bind, or they call bind directly on an existing root. bind looks up the list and throws a
 * NullPointerException naming the id if the list is absent; getRoot then returns the root to show.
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

public final class ActivityCommonProblemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView listviewCommonProblem;

  private ActivityCommonProblemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView listviewCommonProblem) {
    this.rootView = rootView;
    this.listviewCommonProblem = listviewCommonProblem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching so the view can be added by hand below. A
    // non-null parent still lets the inflater build layout params suited to that parent.
    View root = inflater.inflate(R.layout.activity_common_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonProblemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.listview_common_problem;
      ListView listviewCommonProblem = ViewBindings.findChildViewById(rootView, id);
      if (listviewCommonProblem == null) {
        break missingId;
      }

      return new ActivityCommonProblemBinding((ConstraintLayout) rootView, listviewCommonProblem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
