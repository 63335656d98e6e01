/*
 * Inflates or wraps the layout_dialog_customize view tree and exposes its RelativeLayout root and
 * one LoginEditText child as final fields. Both inflate overloads end in bind, and bind is the
 * only path to the private constructor, so every instance holds non-null views.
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
import com.cynonex.gsc_assistant.View.LoginEditText;

public final class LayoutDialogCustomizeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoginEditText editTextTextRemark;

  private LayoutDialogCustomizeBinding(@NonNull RelativeLayout rootView,
      @NonNull LoginEditText editTextTextRemark) {
    this.rootView = rootView;
    this.editTextTextRemark = editTextTextRemark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogCustomizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below makes inflate return the layout root itself.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_dialog_customize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogCustomizeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.editTextTextRemark;
      LoginEditText editTextTextRemark = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextRemark == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new LayoutDialogCustomizeBinding((RelativeLayout) rootView, editTextTextRemark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
