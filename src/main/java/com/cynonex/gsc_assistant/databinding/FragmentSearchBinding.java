/*
 * Inflates or wraps fragment_search and holds typed references to its RelativeLayout root and nine
 * required children. They are two Buttons, three RelativeLayouts, an ImageView, a
 * LottieAnimationView from the Lottie library and two TextViews. inflate always delegates to bind.
 * bind builds the instance only after every one of the nine lookups returns a view. A missing
 * child stops the lookups at that point and raises a NullPointerException naming its id, so a
 * layout lacking any of these views cannot be bound by this class.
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

import com.airbnb.lottie.LottieAnimationView;
import com.cynonex.gsc_assistant.R;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind; getRoot hands it back for placing in a hierarchy.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCommonProblem;

  @NonNull
  public final Button buttonNoDeviceFresh;

  @NonNull
  public final RelativeLayout containerSearch;

  @NonNull
  public final ImageView imageViewNoDevicesFoundDefault;

  /**
   * The lookup's generic result is cast to LottieAnimationView, so a view of another class under
   * this id fails with ClassCastException rather than giving null.
   */
  @NonNull
  public final LottieAnimationView lavSearch;

  @NonNull
  public final RelativeLayout relativelayoutSearch;

  @NonNull
  public final RelativeLayout relativelayoutShowStatus;

  @NonNull
  public final TextView textViewSearchTipsContent;

  @NonNull
  public final TextView textViewSearchTipsTitle;

  /**
   * Private: only bind creates instances, which keeps every field non-null.
   */
  private FragmentSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCommonProblem, @NonNull Button buttonNoDeviceFresh,
      @NonNull RelativeLayout containerSearch, @NonNull ImageView imageViewNoDevicesFoundDefault,
      @NonNull LottieAnimationView lavSearch, @NonNull RelativeLayout relativelayoutSearch,
      @NonNull RelativeLayout relativelayoutShowStatus,
      @NonNull TextView textViewSearchTipsContent, @NonNull TextView textViewSearchTipsTitle) {
    this.rootView = rootView;
    this.buttonCommonProblem = buttonCommonProblem;
    this.buttonNoDeviceFresh = buttonNoDeviceFresh;
    this.containerSearch = containerSearch;
    this.imageViewNoDevicesFoundDefault = imageViewNoDevicesFoundDefault;
    this.lavSearch = lavSearch;
    this.relativelayoutSearch = relativelayoutSearch;
    this.relativelayoutShowStatus = relativelayoutShowStatus;
    this.textViewSearchTipsContent = textViewSearchTipsContent;
    this.textViewSearchTipsTitle = textViewSearchTipsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is needed here. Passing attachToParent through would make the inflater return the
    // parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // A null parent with attachToParent true throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A break from any check below jumps past the return to the error lines, with id still set to
    // the view that was not found. Example: if lav_search is absent, the first four lookups
    // succeed, the fifth breaks, and the message names lav_search.
    missingId: {
      id = R.id.button_common_problem;
      Button buttonCommonProblem = ViewBindings.findChildViewById(rootView, id);
      if (buttonCommonProblem == null) {
        break missingId;
      }

      id = R.id.button_no_device_fresh;
      Button buttonNoDeviceFresh = ViewBindings.findChildViewById(rootView, id);
      if (buttonNoDeviceFresh == null) {
        break missingId;
      }

      id = R.id.container_search;
      RelativeLayout containerSearch = ViewBindings.findChildViewById(rootView, id);
      if (containerSearch == null) {
        break missingId;
      }

      id = R.id.imageView_no_devices_found_default;
      ImageView imageViewNoDevicesFoundDefault = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNoDevicesFoundDefault == null) {
        break missingId;
      }

      id = R.id.lav_search;
      LottieAnimationView lavSearch = ViewBindings.findChildViewById(rootView, id);
      if (lavSearch == null) {
        break missingId;
      }

      id = R.id.relativelayout_search;
      RelativeLayout relativelayoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutSearch == null) {
        break missingId;
      }

      id = R.id.relativelayout_show_status;
      RelativeLayout relativelayoutShowStatus = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutShowStatus == null) {
        break missingId;
      }

      id = R.id.textView_search_tips_content;
      TextView textViewSearchTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewSearchTipsContent == null) {
        break missingId;
      }

      id = R.id.textView_search_tips_title;
      TextView textViewSearchTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSearchTipsTitle == null) {
        break missingId;
      }

      return new FragmentSearchBinding((RelativeLayout) rootView, buttonCommonProblem,
          buttonNoDeviceFresh, containerSearch, imageViewNoDevicesFoundDefault, lavSearch,
          relativelayoutSearch, relativelayoutShowStatus, textViewSearchTipsContent,
          textViewSearchTipsTitle);
    }
    // getResourceName gives the readable package:type/entry form; it throws
    // Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
