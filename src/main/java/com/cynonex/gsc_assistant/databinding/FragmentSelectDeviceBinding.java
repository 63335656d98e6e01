/*
 * Inflates or wraps fragment_select_device, whose FrameLayout root must contain one RelativeLayout
 * with id container_pb_setting_device. inflate delegates to bind. bind looks up that child and
 * either returns a binding holding both views or throws naming the missing id.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class FragmentSelectDeviceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout containerPbSettingDevice;

  private FragmentSelectDeviceBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout containerPbSettingDevice) {
    this.rootView = rootView;
    this.containerPbSettingDevice = containerPbSettingDevice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind gets the layout's own root. Attaching happens afterwards only
    // on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_select_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectDeviceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // There is only one lookup, so a failure here always reports container_pb_setting_device.
    missingId: {
      id = R.id.container_pb_setting_device;
      RelativeLayout containerPbSettingDevice = ViewBindings.findChildViewById(rootView, id);
      if (containerPbSettingDevice == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a FrameLayout.
      return new FragmentSelectDeviceBinding((FrameLayout) rootView, containerPbSettingDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
