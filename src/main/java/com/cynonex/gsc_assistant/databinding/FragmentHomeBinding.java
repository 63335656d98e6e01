/*
 * Inflates or wraps fragment_home and exposes its ConstraintLayout root plus a Button, a ListView
 * and an ExpandableListView, each required. Both inflate overloads end in bind. bind checks the
 * three children in order and throws naming the first absent id, so callers never see a null
 * field. The constraintLayout field is not looked up: it is the root itself, so it and getRoot()
 * return the same object.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNewZone;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ListView gscDevicesFragment;

  @NonNull
  public final ExpandableListView gscSearchLv;

  /**
   * Private, so only bind builds instances, and only after its checks pass.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonNewZone, @NonNull ConstraintLayout constraintLayout,
      @NonNull ListView gscDevicesFragment, @NonNull ExpandableListView gscSearchLv) {
    this.rootView = rootView;
    this.buttonNewZone = buttonNewZone;
    this.constraintLayout = constraintLayout;
    this.gscDevicesFragment = gscDevicesFragment;
    this.gscSearchLv = gscSearchLv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attachment, if requested, is done by addView below, so bind
    // always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // attachToParent true with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.button_new_zone;
      Button buttonNewZone = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewZone == null) {
        break missingId;
      }

      // No lookup here: the root is reused for this field, so no missing id can be reported for
      // it, and a root of another type throws ClassCastException.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.gsc_devices_fragment;
      ListView gscDevicesFragment = ViewBindings.findChildViewById(rootView, id);
      if (gscDevicesFragment == null) {
        break missingId;
      }

      id = R.id.gsc_search_lv;
      ExpandableListView gscSearchLv = ViewBindings.findChildViewById(rootView, id);
      if (gscSearchLv == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, buttonNewZone, constraintLayout,
          gscDevicesFragment, gscSearchLv);
    }
    // Resolves the failed id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
