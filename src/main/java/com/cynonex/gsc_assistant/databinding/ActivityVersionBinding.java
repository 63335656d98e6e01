/*
 * Holds typed references to the views of the activity_version layout. inflate builds the tree and
 * passes the root to bind; bind looks up seven child views by ID in field order and, once all are
 * present, stores them with the ConstraintLayout root through the private constructor. The first
 * ID that cannot be found ends the search and is reported by name in a NullPointerException, so a
 * returned binding never has a null field. The class keeps no state beyond these references.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class ActivityVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposes the Button only; any click handling has to be set on it by the caller.
   */
  @NonNull
  public final Button buttonUpdateApp;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final TextView textViewAppname;

  @NonNull
  public final TextView textViewCopyright;

  @NonNull
  public final TextView textViewLicense;

  @NonNull
  public final TextView textViewVersion;

  @NonNull
  public final TextView textViewVersionTips;

  /**
   * Only bind calls this, after every lookup succeeded.
   */
  private ActivityVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonUpdateApp, @NonNull ImageView imageViewIcon,
      @NonNull TextView textViewAppname, @NonNull TextView textViewCopyright,
      @NonNull TextView textViewLicense, @NonNull TextView textViewVersion,
      @NonNull TextView textViewVersionTips) {
    this.rootView = rootView;
    this.buttonUpdateApp = buttonUpdateApp;
    this.imageViewIcon = imageViewIcon;
    this.textViewAppname = textViewAppname;
    this.textViewCopyright = textViewCopyright;
    this.textViewLicense = textViewLicense;
    this.textViewVersion = textViewVersion;
    this.textViewVersionTips = textViewVersionTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the root's layout_* attributes then have no parent
    // to be measured against until the caller places getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false so inflate returns the layout's own root, which bind
    // requires; parent, if any, is used only for layout params here.
    View root = inflater.inflate(R.layout.activity_version, parent, false);
    if (attachToParent) {
      // When attaching, parent has to be non-null because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id first, so breaking out of this labeled block hands the first missing ID
    // to the error path; for example, if textView_copyright were absent, the later license and
    // version lookups would not run.
    missingId: {
      id = R.id.button_update_app;
      // The generic lookup casts to Button on assignment, so a view of another class under this ID
      // throws ClassCastException rather than being reported as missing.
      Button buttonUpdateApp = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateApp == null) {
        break missingId;
      }

      id = R.id.imageView_icon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.textView_appname;
      TextView textViewAppname = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppname == null) {
        break missingId;
      }

      id = R.id.textView_copyright;
      TextView textViewCopyright = ViewBindings.findChildViewById(rootView, id);
      if (textViewCopyright == null) {
        break missingId;
      }

      id = R.id.textView_license;
      TextView textViewLicense = ViewBindings.findChildViewById(rootView, id);
      if (textViewLicense == null) {
        break missingId;
      }

      id = R.id.textView_version;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      id = R.id.textView_version_tips;
      TextView textViewVersionTips = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionTips == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a ConstraintLayout.
      return new ActivityVersionBinding((ConstraintLayout) rootView, buttonUpdateApp, imageViewIcon,
          textViewAppname, textViewCopyright, textViewLicense, textViewVersion, textViewVersionTips);
    }
    // Converts the id held from the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
