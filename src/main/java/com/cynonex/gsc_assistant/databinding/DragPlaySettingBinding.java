/*
 * Binds the drag_play_setting layout, whose root is a RelativeLayout rather than a
 * ConstraintLayout. inflate creates the tree and passes its root to bind, which finds two
 * LinearLayouts and three ImageButtons by ID in field order and stops at the first that is absent,
 * reporting its resource name in a NullPointerException. A binding therefore exists only with all
 * five child views plus the root set.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class DragPlaySettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under R.id.drag_view_divider; dragViewDivider1 below is a separate view with its own ID,
   * and both must be present for bind to succeed.
   */
  @NonNull
  public final LinearLayout dragViewDivider;

  @NonNull
  public final LinearLayout dragViewDivider1;

  @NonNull
  public final ImageButton imageButtonPlay;

  @NonNull
  public final ImageButton imageButtonSetting;

  @NonNull
  public final ImageButton imageButtonSpeak;

  /**
   * Private; only bind builds instances, once every lookup has returned a view.
   */
  private DragPlaySettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dragViewDivider, @NonNull LinearLayout dragViewDivider1,
      @NonNull ImageButton imageButtonPlay, @NonNull ImageButton imageButtonSetting,
      @NonNull ImageButton imageButtonSpeak) {
    this.rootView = rootView;
    this.dragViewDivider = dragViewDivider;
    this.dragViewDivider1 = dragViewDivider1;
    this.imageButtonPlay = imageButtonPlay;
    this.imageButtonSetting = imageButtonSetting;
    this.imageButtonSpeak = imageButtonSpeak;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DragPlaySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DragPlaySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout's root for bind; parent, when passed,
    // supplies layout params, and attachment happens below only if requested.
    View root = inflater.inflate(R.layout.drag_play_setting, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DragPlaySettingBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so a break leaves it holding the ID not found; later
    // lookups are skipped, e.g. a missing drag_view_divider is reported even if imageButton_play
    // is also absent.
    missingId: {
      id = R.id.drag_view_divider;
      LinearLayout dragViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (dragViewDivider == null) {
        break missingId;
      }

      id = R.id.drag_view_divider1;
      LinearLayout dragViewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (dragViewDivider1 == null) {
        break missingId;
      }

      id = R.id.imageButton_play;
      // The assignment casts the found view to ImageButton; a view of an unrelated class under
      // this ID throws ClassCastException instead of taking the missing-ID path.
      ImageButton imageButtonPlay = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPlay == null) {
        break missingId;
      }

      id = R.id.imageButton_setting;
      ImageButton imageButtonSetting = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSetting == null) {
        break missingId;
      }

      id = R.id.imageButton_speak;
      ImageButton imageButtonSpeak = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSpeak == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, matching getRoot's return type.
      return new DragPlaySettingBinding((RelativeLayout) rootView, dragViewDivider, dragViewDivider1,
          imageButtonPlay, imageButtonSetting, imageButtonSpeak);
    }
    // Reached only through a break; the id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
