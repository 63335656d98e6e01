/*
 * Inflates or wraps layout_dialog_custom_indeterminate, whose root is a LinearLayout with no child
 * views bound. Unlike the other bindings, bind does no child lookups. It only rejects a null view
 * and casts it, so the binding is just a typed holder for the root.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynonex.gsc_assistant.R;

public final class LayoutDialogCustomIndeterminateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutDialogCustomIndeterminateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogCustomIndeterminateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogCustomIndeterminateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; with attachToParent true, a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.layout_dialog_custom_indeterminate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogCustomIndeterminateBinding bind(@NonNull View rootView) {
    // This is the only check bind makes; a non-null view of another type still fails at the cast
    // with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutDialogCustomIndeterminateBinding((LinearLayout) rootView);
  }
}
