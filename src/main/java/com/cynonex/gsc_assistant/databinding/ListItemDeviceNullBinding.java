/*
 * Binds the three child views of the list_item_device_null row: an image view, a linear layout and
 * a text view under a RelativeLayout root. inflate creates the row from the layout resource and
 * hands it to bind. bind looks the three ids up in order and either returns a holder with final
 * references or throws, naming the first missing id.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class ListItemDeviceNullBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewWarningDevice;

  @NonNull
  public final LinearLayout linerLayoutWarning;

  @NonNull
  public final TextView textViewNoDevice;

  /**
   * Private, so only bind creates instances, after confirming all three views exist.
   */
  private ListItemDeviceNullBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewWarningDevice, @NonNull LinearLayout linerLayoutWarning,
      @NonNull TextView textViewNoDevice) {
    this.rootView = rootView;
    this.imageViewWarningDevice = imageViewWarningDevice;
    this.linerLayoutWarning = linerLayoutWarning;
    this.textViewNoDevice = textViewNoDevice;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDeviceNullBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDeviceNullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the row root, which bind expects, and
    // not the parent. Attaching is done separately and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.list_item_device_null, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDeviceNullBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // Success returns from inside this labeled block, so leaving it by break always means a view
    // was missing.
    missingId: {
      // id is updated before each lookup, so on a break it names the view not found.
      id = R.id.imageView_warning_device;
      ImageView imageViewWarningDevice = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWarningDevice == null) {
        break missingId;
      }

      id = R.id.linerLayout_warning;
      LinearLayout linerLayoutWarning = ViewBindings.findChildViewById(rootView, id);
      if (linerLayoutWarning == null) {
        break missingId;
      }

      id = R.id.textView_no_device;
      TextView textViewNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoDevice == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise the cast throws ClassCastException.
      return new ListItemDeviceNullBinding((RelativeLayout) rootView, imageViewWarningDevice,
          linerLayoutWarning, textViewNoDevice);
    }
    // Builds the message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
