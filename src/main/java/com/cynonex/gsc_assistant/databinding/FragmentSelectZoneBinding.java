/*
 * Inflates or wraps fragment_select_zone and holds references to its FrameLayout root and five
 * required children: a Button, two RelativeLayouts, an ImageView and a TextView. Callers either
 * inflate, which creates the views and passes the root to bind, or call bind on a view already
 * inflated from this layout. bind performs the five lookups in a fixed order and constructs the
 * binding only when all succeed. Otherwise it throws a NullPointerException with the resource name
 * of the first missing id.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class FragmentSelectZoneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonPbZoneNew;

  @NonNull
  public final RelativeLayout containerPbSettingZone;

  @NonNull
  public final RelativeLayout containerPbZoneNone;

  @NonNull
  public final ImageView pbImageViewZoneNone;

  @NonNull
  public final TextView textViewPbZoneTips;

  /**
   * Reachable only through bind, so each argument here has already been checked as non-null.
   */
  private FragmentSelectZoneBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonPbZoneNew, @NonNull RelativeLayout containerPbSettingZone,
      @NonNull RelativeLayout containerPbZoneNone, @NonNull ImageView pbImageViewZoneNone,
      @NonNull TextView textViewPbZoneTips) {
    this.rootView = rootView;
    this.buttonPbZoneNew = buttonPbZoneNew;
    this.containerPbSettingZone = containerPbSettingZone;
    this.containerPbZoneNone = containerPbZoneNone;
    this.pbImageViewZoneNone = pbImageViewZoneNone;
    this.textViewPbZoneTips = textViewPbZoneTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root. With a non-null parent,
    // that parent's layout params are still applied to it.
    View root = inflater.inflate(R.layout.fragment_select_zone, parent, false);
    // Requires parent to be non-null when true; a null parent here throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectZoneBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Reaching the end of this block means a lookup failed; the return inside it is the only
    // success path.
    missingId: {
      id = R.id.button_pb_zone_new;
      Button buttonPbZoneNew = ViewBindings.findChildViewById(rootView, id);
      if (buttonPbZoneNew == null) {
        break missingId;
      }

      id = R.id.container_pb_setting_zone;
      RelativeLayout containerPbSettingZone = ViewBindings.findChildViewById(rootView, id);
      if (containerPbSettingZone == null) {
        break missingId;
      }

      id = R.id.container_pb_zone_none;
      RelativeLayout containerPbZoneNone = ViewBindings.findChildViewById(rootView, id);
      if (containerPbZoneNone == null) {
        break missingId;
      }

      id = R.id.pb_imageView_zone_none;
      ImageView pbImageViewZoneNone = ViewBindings.findChildViewById(rootView, id);
      if (pbImageViewZoneNone == null) {
        break missingId;
      }

      id = R.id.textView_pb_zone_tips;
      TextView textViewPbZoneTips = ViewBindings.findChildViewById(rootView, id);
      if (textViewPbZoneTips == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the view handed to bind is not a FrameLayout.
      return new FragmentSelectZoneBinding((FrameLayout) rootView, buttonPbZoneNew,
          containerPbSettingZone, containerPbZoneNone, pbImageViewZoneNone, textViewPbZoneTips);
    }
    // The numeric id is turned into its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
