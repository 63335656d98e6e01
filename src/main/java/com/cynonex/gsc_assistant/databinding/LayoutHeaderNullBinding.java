/*
 * Binds a layout with no child ids, so the binding holds only its LinearLayout root. inflate
 * creates the views from R.layout.layout_header_null and passes the root to bind, which checks it
 * and wraps it.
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

public final class LayoutHeaderNullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutHeaderNullBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderNullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderNullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the view is inflated detached and added explicitly only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_header_null, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderNullBinding bind(@NonNull View rootView) {
    // With no child lookups that can fail, this null check is the only guard. A non-null root of
    // another type passes it and fails at the LinearLayout cast with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutHeaderNullBinding((LinearLayout) rootView);
  }
}
