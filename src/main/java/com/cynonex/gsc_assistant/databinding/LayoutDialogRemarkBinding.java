/*
 * Binds layout_dialog_remark, whose RelativeLayout root holds a LoginEditText with id
 * editTextTextRemark, the same id the customize dialog binding looks up. bind is the only route to
 * the private constructor. If the view is absent, bind throws NullPointerException naming the id.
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

public final class LayoutDialogRemarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is non-null once the binding exists, because bind returns only after finding the
   * view.
   */
  @NonNull
  public final LoginEditText editTextTextRemark;

  private LayoutDialogRemarkBinding(@NonNull RelativeLayout rootView,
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
  public static LayoutDialogRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never lets the inflater attach the view. When attachToParent is true, the root is
    // added here with addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_dialog_remark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRemarkBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.editTextTextRemark;
      LoginEditText editTextTextRemark = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextRemark == null) {
        break missingId;
      }

      return new LayoutDialogRemarkBinding((RelativeLayout) rootView, editTextTextRemark);
    }
    // Turns the numeric id back into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
