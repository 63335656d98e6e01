/*
 * Builds the volume dialog's views and holds on to them. inflate creates the view tree from
 * R.layout.layout_dialog_volume and hands its root to bind. bind looks up the OK button and the
 * VolumeSeekBar, and the constructor stores them with the RelativeLayout root in final fields.
 * Callers read the children from the public fields and show getRoot() in the dialog. The binding
 * cannot change after it is built.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.View.VolumeSeekBar;

public final class LayoutDialogVolumeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonVolumeOk;

  @NonNull
  public final VolumeSeekBar volumeSeekbar;

  private LayoutDialogVolumeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonVolumeOk, @NonNull VolumeSeekBar volumeSeekbar) {
    this.rootView = rootView;
    this.buttonVolumeOk = buttonVolumeOk;
    this.volumeSeekbar = volumeSeekbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies LayoutParams here and the add below
    // happens separately. If attachToParent is true, parent must not be null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.layout_dialog_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogVolumeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The ids are checked in the order of the fields, so if both views are missing the exception
      // names button_volume_ok.
      id = R.id.button_volume_ok;
      Button buttonVolumeOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonVolumeOk == null) {
        break missingId;
      }

      id = R.id.volume_seekbar;
      VolumeSeekBar volumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekbar == null) {
        break missingId;
      }

      // If the root of the layout is not a RelativeLayout, this cast throws ClassCastException
      // even though both children were found.
      return new LayoutDialogVolumeBinding((RelativeLayout) rootView, buttonVolumeOk,
          volumeSeekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
