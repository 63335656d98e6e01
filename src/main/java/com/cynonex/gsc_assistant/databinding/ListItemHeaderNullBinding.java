/*
 * Wraps the list_item_header_null row, whose LinearLayout root has no child views referenced here,
 * so the holder carries only the root. inflate creates the row and passes it to bind, which checks
 * for null and casts.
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

public final class ListItemHeaderNullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListItemHeaderNullBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHeaderNullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHeaderNullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_header_null, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHeaderNullBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with a
    // message naming the parameter. With no child ids to look up, this check and the cast below
    // are the only validation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout; another type makes the cast throw ClassCastException.
    return new ListItemHeaderNullBinding((LinearLayout) rootView);
  }
}
