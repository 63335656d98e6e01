/*
 * Binds the layout_dialog_login tree: a RelativeLayout root holding three LoginEditText fields and
 * one TextView. inflate creates the views and passes the root to bind, which looks up each id in
 * turn. bind stops at the first id it cannot find and throws, so a returned binding always holds
 * all four views.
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
import com.cynonex.gsc_assistant.View.LoginEditText;

public final class LayoutDialogLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoginEditText editTextTextPassword;

  @NonNull
  public final LoginEditText editTextTextPersonName;

  @NonNull
  public final LoginEditText editTextTextRemarkLogin;

  /**
   * This is a plain TextView, unlike the three LoginEditText fields above; its id in the layout is
   * login_error_tips.
   */
  @NonNull
  public final TextView loginErrorTips;

  private LayoutDialogLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull LoginEditText editTextTextPassword,
      @NonNull LoginEditText editTextTextPersonName,
      @NonNull LoginEditText editTextTextRemarkLogin, @NonNull TextView loginErrorTips) {
    this.rootView = rootView;
    this.editTextTextPassword = editTextTextPassword;
    this.editTextTextPersonName = editTextTextPersonName;
    this.editTextTextRemarkLogin = editTextTextRemarkLogin;
    this.loginErrorTips = loginErrorTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root built without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_login, parent, false);
    // Because the view is added here rather than through the inflater, the returned root is the
    // layout's RelativeLayout even when attaching. In that case parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogLoginBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.editTextTextPassword;
      // ViewBindings.findChildViewById searches the descendants of rootView but not rootView
      // itself, and returns null when no view has the id.
      LoginEditText editTextTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPassword == null) {
        break missingId;
      }

      id = R.id.editTextTextPersonName;
      LoginEditText editTextTextPersonName = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPersonName == null) {
        break missingId;
      }

      // The layout id ends in an underscore suffix, which the field name folds into camel case as
      // editTextTextRemarkLogin.
      id = R.id.editTextTextRemark_login;
      LoginEditText editTextTextRemarkLogin = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextRemarkLogin == null) {
        break missingId;
      }

      id = R.id.login_error_tips;
      TextView loginErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (loginErrorTips == null) {
        break missingId;
      }

      return new LayoutDialogLoginBinding((RelativeLayout) rootView, editTextTextPassword,
          editTextTextPersonName, editTextTextRemarkLogin, loginErrorTips);
    }
    // For example, if only login_error_tips is missing, the first three lookups succeed and the
    // message ends with id/login_error_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
