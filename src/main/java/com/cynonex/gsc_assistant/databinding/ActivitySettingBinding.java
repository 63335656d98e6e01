/*
 * Binds the activity_setting layout: inflate creates the tree and passes the root to bind, which
 * finds three child views by ID and builds the binding with the root cast to ConstraintLayout. A
 * missing view stops the search and is reported by resource name in a NullPointerException, so
 * every instance has all fields set.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageButtonSettingDetail;

  @NonNull
  public final LinearLayout linearLayoutAbout;

  @NonNull
  public final TextView textViewSettingVersion;

  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageButtonSettingDetail, @NonNull LinearLayout linearLayoutAbout,
      @NonNull TextView textViewSettingVersion) {
    this.rootView = rootView;
    this.imageButtonSettingDetail = imageButtonSettingDetail;
    this.linearLayoutAbout = linearLayoutAbout;
    this.textViewSettingVersion = textViewSettingVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller attaches getRoot() afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as this layout's root; the optional
    // parent gives it layout params and is joined below only when asked.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // parent must not be null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search so that a break leaves it naming the first absent view,
    // checked in field order.
    missingId: {
      id = R.id.imageButton_setting_detail;
      ImageView imageButtonSettingDetail = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSettingDetail == null) {
        break missingId;
      }

      id = R.id.linearLayout_about;
      LinearLayout linearLayoutAbout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAbout == null) {
        break missingId;
      }

      id = R.id.textView_setting_version;
      TextView textViewSettingVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettingVersion == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; any other root class makes this cast throw
      // ClassCastException.
      return new ActivitySettingBinding((ConstraintLayout) rootView, imageButtonSettingDetail,
          linearLayoutAbout, textViewSettingVersion);
    }
    // Only reached via a break; the id is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
