/*
 * Binds the footer row of the common-problem list: a RelativeLayout with an icon ImageView and a
 * content TextView. inflate creates the views from R.layout.list_footer_common_problem and passes
 * the root to bind. bind finds both children and stores them with the root. Because the content id
 * is also used in the list-item layout, each binding searches only the tree it was given, so the
 * two never pick up each other's views.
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

public final class ListFooterCommonProblemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewCommonProblemIcon;

  @NonNull
  public final TextView textViewCommonProblemContent;

  private ListFooterCommonProblemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewCommonProblemIcon,
      @NonNull TextView textViewCommonProblemContent) {
    this.rootView = rootView;
    this.imageViewCommonProblemIcon = imageViewCommonProblemIcon;
    this.textViewCommonProblemContent = textViewCommonProblemContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFooterCommonProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFooterCommonProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the footer LayoutParams that fit
    // parent without adding it. Adding it is left to attachToParent.
    View root = inflater.inflate(R.layout.list_footer_common_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFooterCommonProblemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The icon is looked up before the content, so if both are missing the message names
      // imageView_common_problem_icon.
      id = R.id.imageView_common_problem_icon;
      ImageView imageViewCommonProblemIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCommonProblemIcon == null) {
        break missingId;
      }

      id = R.id.textView_common_problem_content;
      TextView textViewCommonProblemContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewCommonProblemContent == null) {
        break missingId;
      }

      // Both children are non-null here. The only remaining failure is a root that is not a
      // RelativeLayout, which throws ClassCastException at the cast.
      return new ListFooterCommonProblemBinding((RelativeLayout) rootView,
          imageViewCommonProblemIcon, textViewCommonProblemContent);
    }
    // getResourceName turns the numeric id back into its full name, for example
    // com.cynonex.gsc_assistant:id/textView_common_problem_content, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
