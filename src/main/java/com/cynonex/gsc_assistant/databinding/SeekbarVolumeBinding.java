/*
 * Binds the volume slider layout, holding its icon, the SeekBar and the value label under a
 * RelativeLayout root. The inflate overloads build the view and delegate to bind. bind resolves
 * the three children in order and either returns an instance or throws an exception naming the
 * first ID it could not find.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class SeekbarVolumeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewVolumeIcon;

  /**
   * Cast to SeekBar on lookup, so the layout view with this ID must be a SeekBar or a subclass.
   */
  @NonNull
  public final SeekBar seekBarVolume;

  @NonNull
  public final TextView textViewValue;

  private SeekbarVolumeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewVolumeIcon, @NonNull SeekBar seekBarVolume,
      @NonNull TextView textViewValue) {
    this.rootView = rootView;
    this.imageViewVolumeIcon = imageViewVolumeIcon;
    this.seekBarVolume = seekBarVolume;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekbarVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekbarVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so root stays the slider's own view rather than the
    // parent.
    View root = inflater.inflate(R.layout.seekbar_volume, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekbarVolumeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the failing ID. For example, a missing seekBar_volume leaves id at R.id.seekBar_volume,
    // and textView_value is never looked up.
    missingId: {
      id = R.id.imageView_volume_icon;
      ImageView imageViewVolumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVolumeIcon == null) {
        break missingId;
      }

      id = R.id.seekBar_volume;
      SeekBar seekBarVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekBarVolume == null) {
        break missingId;
      }

      id = R.id.textView_value;
      TextView textViewValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue == null) {
        break missingId;
      }

      // Reached only when all three children exist; the root must be a RelativeLayout or this cast
      // throws.
      return new SeekbarVolumeBinding((RelativeLayout) rootView, imageViewVolumeIcon, seekBarVolume,
          textViewValue);
    }
    // The resource name, not the raw integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
