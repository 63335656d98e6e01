/*
 * Binds the activity_main layout to seven child views: an EditText, a ListView, a LinearLayout,
 * three Buttons and a TextView. inflate produces the tree, and bind resolves each child by id,
 * throwing on the first one missing. A binding returned from either path therefore has every field
 * set. Callers use the fields to reach the views and getRoot for the root view.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextTextMultiLine2;

  @NonNull
  public final ListView gscDevices;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button playBtn;

  @NonNull
  public final Button searchBtn;

  @NonNull
  public final Button startBtn;

  @NonNull
  public final TextView tvResult;

  /**
   * Parameter order mirrors the argument order in bind. The three Button parameters are adjacent,
   * so a swap there would compile and silently mislabel the buttons.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextTextMultiLine2, @NonNull ListView gscDevices,
      @NonNull LinearLayout linearLayout, @NonNull Button playBtn, @NonNull Button searchBtn,
      @NonNull Button startBtn, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.editTextTextMultiLine2 = editTextTextMultiLine2;
    this.gscDevices = gscDevices;
    this.linearLayout = linearLayout;
    this.playBtn = playBtn;
    this.searchBtn = searchBtn;
    this.startBtn = startBtn;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then adds to parent only when attachToParent is set; bind runs on the
   * inflated root either way, not on parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Each step records the id first, then looks it up. If, say, searchBtn is absent, playBtn and
    // the earlier views were found, id holds searchBtn's id, and startBtn and tv_result are never
    // looked up.
    missingId: {
      id = R.id.editTextTextMultiLine2;
      EditText editTextTextMultiLine2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextMultiLine2 == null) {
        break missingId;
      }

      id = R.id.gsc_devices;
      ListView gscDevices = ViewBindings.findChildViewById(rootView, id);
      if (gscDevices == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.playBtn;
      Button playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      Button searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.startBtn;
      Button startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here, after all seven lookups succeeded.
      return new ActivityMainBinding((ConstraintLayout) rootView, editTextTextMultiLine2,
          gscDevices, linearLayout, playBtn, searchBtn, startBtn, tvResult);
    }
    // Converts the failing id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
