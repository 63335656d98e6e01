/*
 * Binds the activity_device_detail layout. bind resolves sixteen child views by id in a fixed
 * order and passes them with the root to the private constructor, so an instance exists only once
 * every view was found. inflate feeds freshly inflated layouts into bind; callers then read the
 * public final fields for the views and getRoot for the root to show. The first lookup that
 * returns null stops the sequence, so only that id is reported even when several are missing.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.View.DrawableVerticalButton;

public final class ActivityDeviceDetailBinding implements ViewBinding {
  /**
   * Root handed to bind, typed as ConstraintLayout because bind casts it there; a root of another
   * type fails at that cast with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDelDevice;

  @NonNull
  public final Button buttonDetailCommonProblem;

  @NonNull
  public final DrawableVerticalButton imageButtonLocate;

  @NonNull
  public final DrawableVerticalButton imageButtonLogin;

  /**
   * Declared and looked up as an ImageView despite the field name, so code using it gets only
   * ImageView methods.
   */
  @NonNull
  public final ImageView imageButtonNote;

  @NonNull
  public final DrawableVerticalButton imageButtonVolume;

  @NonNull
  public final ImageView imageViewWarning;

  @NonNull
  public final LinearLayout linearLayoutDetailBottom;

  @NonNull
  public final LinearLayout linearLayoutLoginFailStatus;

  @NonNull
  public final LinearLayout linearLayoutRemark;

  @NonNull
  public final ListView listviewDeviceDetail;

  @NonNull
  public final RelativeLayout relativelayoutDetailNoFound;

  @NonNull
  public final TextView textViewDetailNoFound;

  @NonNull
  public final TextView textViewDevnote;

  @NonNull
  public final TextView textViewDevnoteContent;

  @NonNull
  public final TextView textViewWarning;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found; the
   * constructor just stores the references without checking them.
   */
  private ActivityDeviceDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDelDevice, @NonNull Button buttonDetailCommonProblem,
      @NonNull DrawableVerticalButton imageButtonLocate,
      @NonNull DrawableVerticalButton imageButtonLogin, @NonNull ImageView imageButtonNote,
      @NonNull DrawableVerticalButton imageButtonVolume, @NonNull ImageView imageViewWarning,
      @NonNull LinearLayout linearLayoutDetailBottom,
      @NonNull LinearLayout linearLayoutLoginFailStatus, @NonNull LinearLayout linearLayoutRemark,
      @NonNull ListView listviewDeviceDetail, @NonNull RelativeLayout relativelayoutDetailNoFound,
      @NonNull TextView textViewDetailNoFound, @NonNull TextView textViewDevnote,
      @NonNull TextView textViewDevnoteContent, @NonNull TextView textViewWarning) {
    this.rootView = rootView;
    this.buttonDelDevice = buttonDelDevice;
    this.buttonDetailCommonProblem = buttonDetailCommonProblem;
    this.imageButtonLocate = imageButtonLocate;
    this.imageButtonLogin = imageButtonLogin;
    this.imageButtonNote = imageButtonNote;
    this.imageButtonVolume = imageButtonVolume;
    this.imageViewWarning = imageViewWarning;
    this.linearLayoutDetailBottom = linearLayoutDetailBottom;
    this.linearLayoutLoginFailStatus = linearLayoutLoginFailStatus;
    this.linearLayoutRemark = linearLayoutRemark;
    this.listviewDeviceDetail = listviewDeviceDetail;
    this.relativelayoutDetailNoFound = relativelayoutDetailNoFound;
    this.textViewDetailNoFound = textViewDetailNoFound;
    this.textViewDevnote = textViewDevnote;
    this.textViewDevnoteContent = textViewDevnoteContent;
    this.textViewWarning = textViewWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and then adds the root itself when asked. With attachToParent
   * true, parent must be non-null or addView throws a NullPointerException. Passing a parent
   * without attaching still gives the inflater a parent to generate layout params from.
   */
  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_detail, parent, false);
    // Adding the root after inflation, instead of passing true to inflate, keeps bind working on
    // the layout's own root, because inflate with attachment would return parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by id under rootView. Each lookup returns null when no descendant
   * has that id, so a layout variant missing any of these ids cannot be bound.
   */
  @NonNull
  public static ActivityDeviceDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // id is assigned before each lookup so that, on a break, it still holds the id that failed.
      // For example, a missing button_detail_common_problem leaves id at that value and skips all
      // fourteen later lookups.
      id = R.id.button_del_device;
      Button buttonDelDevice = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelDevice == null) {
        break missingId;
      }

      id = R.id.button_detail_common_problem;
      Button buttonDetailCommonProblem = ViewBindings.findChildViewById(rootView, id);
      if (buttonDetailCommonProblem == null) {
        break missingId;
      }

      // The three DrawableVerticalButton lookups infer their type from the assignment target. A
      // view with this id but another class fails with a ClassCastException rather than the
      // missing-view error.
      id = R.id.imageButton_locate;
      DrawableVerticalButton imageButtonLocate = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonLocate == null) {
        break missingId;
      }

      id = R.id.imageButton_login;
      DrawableVerticalButton imageButtonLogin = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonLogin == null) {
        break missingId;
      }

      id = R.id.imageButton_note;
      ImageView imageButtonNote = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonNote == null) {
        break missingId;
      }

      id = R.id.imageButton_volume;
      DrawableVerticalButton imageButtonVolume = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonVolume == null) {
        break missingId;
      }

      id = R.id.imageView_warning;
      ImageView imageViewWarning = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWarning == null) {
        break missingId;
      }

      id = R.id.linearLayout_detail_bottom;
      LinearLayout linearLayoutDetailBottom = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDetailBottom == null) {
        break missingId;
      }

      id = R.id.linearLayout_login_fail_status;
      LinearLayout linearLayoutLoginFailStatus = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLoginFailStatus == null) {
        break missingId;
      }

      id = R.id.linearLayout_remark;
      LinearLayout linearLayoutRemark = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRemark == null) {
        break missingId;
      }

      id = R.id.listview_device_detail;
      ListView listviewDeviceDetail = ViewBindings.findChildViewById(rootView, id);
      if (listviewDeviceDetail == null) {
        break missingId;
      }

      id = R.id.relativelayout_detail_no_found;
      RelativeLayout relativelayoutDetailNoFound = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutDetailNoFound == null) {
        break missingId;
      }

      id = R.id.textView_detail_no_found;
      TextView textViewDetailNoFound = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetailNoFound == null) {
        break missingId;
      }

      id = R.id.textView_devnote;
      TextView textViewDevnote = ViewBindings.findChildViewById(rootView, id);
      if (textViewDevnote == null) {
        break missingId;
      }

      id = R.id.textView_devnote_content;
      TextView textViewDevnoteContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewDevnoteContent == null) {
        break missingId;
      }

      id = R.id.textView_warning;
      TextView textViewWarning = ViewBindings.findChildViewById(rootView, id);
      if (textViewWarning == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeeded. The argument order must match the
      // constructor's parameter order, since several neighbouring parameters share a type and a
      // swap would still compile.
      return new ActivityDeviceDetailBinding((ConstraintLayout) rootView, buttonDelDevice,
          buttonDetailCommonProblem, imageButtonLocate, imageButtonLogin, imageButtonNote,
          imageButtonVolume, imageViewWarning, linearLayoutDetailBottom, linearLayoutLoginFailStatus,
          linearLayoutRemark, listviewDeviceDetail, relativelayoutDetailNoFound,
          textViewDetailNoFound, textViewDevnote, textViewDevnoteContent, textViewWarning);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the view's resource name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
