/*
 * Binds layout_dialog_toast, a RelativeLayout root with one TextView at id dialog_toast. inflate
 * builds the tree and calls bind. bind returns a binding holding that TextView, or throws
 * NullPointerException when the TextView is not found.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class LayoutDialogToastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogToast;

  private LayoutDialogToastBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogToast) {
    this.rootView = rootView;
    this.dialogToast = dialogToast;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout passed to bind, which is the inflated layout root and not any
    // parent it was added to.
    return rootView;
  }

  @NonNull
  public static LayoutDialogToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent only supplies layout params, and
    // attaching happens in the next step.
    View root = inflater.inflate(R.layout.layout_dialog_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogToastBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.dialog_toast;
      TextView dialogToast = ViewBindings.findChildViewById(rootView, id);
      if (dialogToast == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new LayoutDialogToastBinding((RelativeLayout) rootView, dialogToast);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
