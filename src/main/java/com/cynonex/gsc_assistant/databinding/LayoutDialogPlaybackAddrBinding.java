/*
 * Binds the layout_dialog_playback_addr tree, which sits under a RelativeLayout root. It holds two
 * LoginEditText inputs, editTextTextIpv4 and editTextTextIpv6, and two TextViews,
 * textView_warning_ipv4 and textView_warning_ipv6. inflate builds the tree and passes it to bind.
 * bind looks up the four ids in field order and returns a binding only when every one is present.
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

public final class LayoutDialogPlaybackAddrBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoginEditText editTextTextIpv4;

  @NonNull
  public final LoginEditText editTextTextIpv6;

  /**
   * The warning views are separate fields from the inputs. bind requires both pairs, so a layout
   * without either warning TextView fails to bind.
   */
  @NonNull
  public final TextView textViewWarningIpv4;

  @NonNull
  public final TextView textViewWarningIpv6;

  private LayoutDialogPlaybackAddrBinding(@NonNull RelativeLayout rootView,
      @NonNull LoginEditText editTextTextIpv4, @NonNull LoginEditText editTextTextIpv6,
      @NonNull TextView textViewWarningIpv4, @NonNull TextView textViewWarningIpv6) {
    this.rootView = rootView;
    this.editTextTextIpv4 = editTextTextIpv4;
    this.editTextTextIpv6 = editTextTextIpv6;
    this.textViewWarningIpv4 = textViewWarningIpv4;
    this.textViewWarningIpv6 = textViewWarningIpv6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogPlaybackAddrBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogPlaybackAddrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, even though attaching happens only in the
    // branch below.
    View root = inflater.inflate(R.layout.layout_dialog_playback_addr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogPlaybackAddrBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.editTextTextIpv4;
      LoginEditText editTextTextIpv4 = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextIpv4 == null) {
        break missingId;
      }

      id = R.id.editTextTextIpv6;
      LoginEditText editTextTextIpv6 = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextIpv6 == null) {
        break missingId;
      }

      // The inputs are checked before the warnings, so if one input and one warning are both
      // missing, the message names the input.
      id = R.id.textView_warning_ipv4;
      TextView textViewWarningIpv4 = ViewBindings.findChildViewById(rootView, id);
      if (textViewWarningIpv4 == null) {
        break missingId;
      }

      id = R.id.textView_warning_ipv6;
      TextView textViewWarningIpv6 = ViewBindings.findChildViewById(rootView, id);
      if (textViewWarningIpv6 == null) {
        break missingId;
      }

      // The lookups above do not check the root's type. If the root is not a RelativeLayout, this
      // cast throws ClassCastException after all four views were found.
      return new LayoutDialogPlaybackAddrBinding((RelativeLayout) rootView, editTextTextIpv4,
          editTextTextIpv6, textViewWarningIpv4, textViewWarningIpv6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
