/*
 * Wraps the activity_new_zone layout in typed fields. inflate builds the view tree and hands its
 * root to bind, which looks up four child views by ID and passes them, with the root cast to
 * ConstraintLayout, to the private constructor. Instances are created only through bind, so each
 * one holds all five references or bind throws instead.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.View.DrawableVerticalButton;

public final class ActivityNewZoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RelativeLayout containerNewZone;

  @NonNull
  public final DrawableVerticalButton imageButtonNewZoneAssociated;

  @NonNull
  public final DrawableVerticalButton imageButtonNewZoneVolume;

  private ActivityNewZoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull RelativeLayout containerNewZone,
      @NonNull DrawableVerticalButton imageButtonNewZoneAssociated,
      @NonNull DrawableVerticalButton imageButtonNewZoneVolume) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.containerNewZone = containerNewZone;
    this.imageButtonNewZoneAssociated = imageButtonNewZoneAssociated;
    this.imageButtonNewZoneVolume = imageButtonNewZoneVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build the root's layout params from,
    // and the tree stays detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater size the root for that
    // parent, and the result is the layout root itself; inflating with attachment on would return
    // the parent instead, which bind could not use.
    View root = inflater.inflate(R.layout.activity_new_zone, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewZoneBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so breaking out of this labeled block leaves id naming the
    // view that was not found; checks run in field order, so with both bottom_layout and
    // container_new_zone absent only bottom_layout is reported.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.container_new_zone;
      RelativeLayout containerNewZone = ViewBindings.findChildViewById(rootView, id);
      if (containerNewZone == null) {
        break missingId;
      }

      id = R.id.imageButton_new_zone_associated;
      DrawableVerticalButton imageButtonNewZoneAssociated = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonNewZoneAssociated == null) {
        break missingId;
      }

      id = R.id.imageButton_new_zone_volume;
      DrawableVerticalButton imageButtonNewZoneVolume = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonNewZoneVolume == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root class fails
      // here with ClassCastException.
      return new ActivityNewZoneBinding((ConstraintLayout) rootView, bottomLayout,
          containerNewZone, imageButtonNewZoneAssociated, imageButtonNewZoneVolume);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the
    // exception text names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
