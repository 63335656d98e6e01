/*
 * Inflates or wraps the drag_sub_view layout and holds typed references to its RelativeLayout root
 * and six required children: two LinearLayouts and four ImageViews. Both inflate overloads end in
 * bind. bind resolves every child by resource id and only then calls the private constructor, so a
 * returned instance never holds a null view. If any id is absent, bind throws instead of returning
 * a partial binding. The instance stores view references and keeps no other state.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class DragSubViewBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addYourViewHere;

  @NonNull
  public final LinearLayout changeBg;

  @NonNull
  public final ImageView spotB;

  @NonNull
  public final ImageView spotL;

  @NonNull
  public final ImageView spotR;

  @NonNull
  public final ImageView spotT;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private DragSubViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addYourViewHere, @NonNull LinearLayout changeBg,
      @NonNull ImageView spotB, @NonNull ImageView spotL, @NonNull ImageView spotR,
      @NonNull ImageView spotT) {
    this.rootView = rootView;
    this.addYourViewHere = addYourViewHere;
    this.changeBg = changeBg;
    this.spotB = spotB;
    this.spotL = spotL;
    this.spotR = spotR;
    this.spotT = spotT;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DragSubViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DragSubViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches separately, so bind runs on the inflated
    // root and not on the parent the inflater would return when attaching. A given parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.drag_sub_view, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DragSubViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Labeled block: any break skips the constructor call and lands on the error path, with id
    // holding the lookup that failed. The order of lookups decides which id is reported when
    // several are missing.
    missingId: {
      id = R.id.add_your_view_here;
      LinearLayout addYourViewHere = ViewBindings.findChildViewById(rootView, id);
      if (addYourViewHere == null) {
        break missingId;
      }

      id = R.id.change_bg;
      LinearLayout changeBg = ViewBindings.findChildViewById(rootView, id);
      if (changeBg == null) {
        break missingId;
      }

      id = R.id.spotB;
      ImageView spotB = ViewBindings.findChildViewById(rootView, id);
      if (spotB == null) {
        break missingId;
      }

      id = R.id.spotL;
      ImageView spotL = ViewBindings.findChildViewById(rootView, id);
      if (spotL == null) {
        break missingId;
      }

      id = R.id.spotR;
      ImageView spotR = ViewBindings.findChildViewById(rootView, id);
      if (spotR == null) {
        break missingId;
      }

      id = R.id.spotT;
      ImageView spotT = ViewBindings.findChildViewById(rootView, id);
      if (spotT == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new DragSubViewBinding((RelativeLayout) rootView, addYourViewHere, changeBg, spotB,
          spotL, spotR, spotT);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
