/*
 * Inflates or wraps fragment_zone and exposes its RelativeLayout root along with five required
 * children: a Button, two RelativeLayouts, an ImageView and a TextView. The two inflate overloads
 * end in bind, which checks each child in order. A binding exists only once all five are found.
 * The first missing one aborts with an exception naming its id.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class FragmentZoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonZoneNew;

  @NonNull
  public final RelativeLayout containerZone;

  @NonNull
  public final RelativeLayout containerZoneNone;

  @NonNull
  public final ImageView imageViewZoneNone;

  @NonNull
  public final TextView textViewZoneTips;

  /**
   * Private constructor: instances come only from bind, after all lookups have passed.
   */
  private FragmentZoneBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonZoneNew,
      @NonNull RelativeLayout containerZone, @NonNull RelativeLayout containerZoneNone,
      @NonNull ImageView imageViewZoneNone, @NonNull TextView textViewZoneTips) {
    this.rootView = rootView;
    this.buttonZoneNew = buttonZoneNew;
    this.containerZone = containerZone;
    this.containerZoneNone = containerZoneNone;
    this.imageViewZoneNone = imageViewZoneNone;
    this.textViewZoneTips = textViewZoneTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no layout params are taken from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so the returned view is the layout root, which bind needs; the
    // optional attachment is done next.
    View root = inflater.inflate(R.layout.fragment_zone, parent, false);
    // When true, parent may not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZoneBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Each failing check breaks here with id left at the failed lookup. Example: with
    // container_zone_none absent, button_zone_new and container_zone are found, the third check
    // breaks, and the exception names container_zone_none.
    missingId: {
      id = R.id.button_zone_new;
      Button buttonZoneNew = ViewBindings.findChildViewById(rootView, id);
      if (buttonZoneNew == null) {
        break missingId;
      }

      id = R.id.container_zone;
      RelativeLayout containerZone = ViewBindings.findChildViewById(rootView, id);
      if (containerZone == null) {
        break missingId;
      }

      id = R.id.container_zone_none;
      RelativeLayout containerZoneNone = ViewBindings.findChildViewById(rootView, id);
      if (containerZoneNone == null) {
        break missingId;
      }

      id = R.id.imageView_zone_none;
      ImageView imageViewZoneNone = ViewBindings.findChildViewById(rootView, id);
      if (imageViewZoneNone == null) {
        break missingId;
      }

      id = R.id.textView_zone_tips;
      TextView textViewZoneTips = ViewBindings.findChildViewById(rootView, id);
      if (textViewZoneTips == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new FragmentZoneBinding((RelativeLayout) rootView, buttonZoneNew, containerZone,
          containerZoneNone, imageViewZoneNone, textViewZoneTips);
    }
    // getResourceName gives the id's package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
