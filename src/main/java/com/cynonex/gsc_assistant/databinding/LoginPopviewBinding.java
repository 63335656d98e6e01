/*
 * Binds the login popup layout: inflate creates it, and bind finds the password field, the
 * person-name field and the cancel and login buttons under a RelativeLayout root. bind checks them
 * in that order and throws on the first one missing, so a returned instance has every reference
 * non-null.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class LoginPopviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editTextTextPassword;

  @NonNull
  public final EditText editTextTextPersonName;

  @NonNull
  public final Button popupCancel;

  @NonNull
  public final Button popupLogin;

  /**
   * Private so that instances come only from bind, once all four children are found.
   */
  private LoginPopviewBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editTextTextPassword, @NonNull EditText editTextTextPersonName,
      @NonNull Button popupCancel, @NonNull Button popupLogin) {
    this.rootView = rootView;
    this.editTextTextPassword = editTextTextPassword;
    this.editTextTextPersonName = editTextTextPersonName;
    this.popupCancel = popupCancel;
    this.popupLogin = popupLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPopviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no parent; the popup view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPopviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, so that root is the popup's own view
    // rather than the parent that inflate would return on attaching; parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.login_popview, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPopviewBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so after a break it names the view that was not found. For
    // example, a missing popup_cancel leaves id at R.id.popup_cancel, and popup_login is never
    // looked up.
    missingId: {
      id = R.id.editTextTextPassword;
      EditText editTextTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPassword == null) {
        break missingId;
      }

      id = R.id.editTextTextPersonName;
      EditText editTextTextPersonName = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPersonName == null) {
        break missingId;
      }

      id = R.id.popup_cancel;
      Button popupCancel = ViewBindings.findChildViewById(rootView, id);
      if (popupCancel == null) {
        break missingId;
      }

      id = R.id.popup_login;
      Button popupLogin = ViewBindings.findChildViewById(rootView, id);
      if (popupLogin == null) {
        break missingId;
      }

      // The root cast to RelativeLayout runs only here, after all four children were found, so a
      // wrong root type fails with ClassCastException.
      return new LoginPopviewBinding((RelativeLayout) rootView, editTextTextPassword,
          editTextTextPersonName, popupCancel, popupLogin);
    }
    // Turns the numeric ID into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
