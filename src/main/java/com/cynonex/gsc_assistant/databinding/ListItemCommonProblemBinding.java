/*
 * Binds one row of the common-problem list: a RelativeLayout holding a divider LinearLayout, a
 * title TextView and a content TextView. inflate creates the views from
 * R.layout.list_item_common_problem and passes the root to bind, which checks the three ids in a
 * fixed order. The result keeps the views in final fields, so a list adapter can inflate a row
 * once and then fill its title and content for each item.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class ListItemCommonProblemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The divider must be a LinearLayout in the layout; a view of another type with this id makes
   * the lookup's assignment throw ClassCastException.
   */
  @NonNull
  public final LinearLayout commonProblemDivider;

  @NonNull
  public final TextView textViewCommonProblemContent;

  @NonNull
  public final TextView textViewCommonProblemTitle;

  private ListItemCommonProblemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout commonProblemDivider,
      @NonNull TextView textViewCommonProblemContent,
      @NonNull TextView textViewCommonProblemTitle) {
    this.rootView = rootView;
    this.commonProblemDivider = commonProblemDivider;
    this.textViewCommonProblemContent = textViewCommonProblemContent;
    this.textViewCommonProblemTitle = textViewCommonProblemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCommonProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCommonProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For list rows, the parent is normally passed with attachToParent false, so the row gets
    // LayoutParams fitting the list while the list itself decides when to add it.
    View root = inflater.inflate(R.layout.list_item_common_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCommonProblemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The order is common_problem_divider, then textView_common_problem_content, then
      // textView_common_problem_title. For example, with only the title missing, the first two
      // lookups succeed and the message names textView_common_problem_title.
      id = R.id.common_problem_divider;
      LinearLayout commonProblemDivider = ViewBindings.findChildViewById(rootView, id);
      if (commonProblemDivider == null) {
        break missingId;
      }

      id = R.id.textView_common_problem_content;
      TextView textViewCommonProblemContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewCommonProblemContent == null) {
        break missingId;
      }

      id = R.id.textView_common_problem_title;
      TextView textViewCommonProblemTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewCommonProblemTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws after all three children have been
      // found.
      return new ListItemCommonProblemBinding((RelativeLayout) rootView, commonProblemDivider,
          textViewCommonProblemContent, textViewCommonProblemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
