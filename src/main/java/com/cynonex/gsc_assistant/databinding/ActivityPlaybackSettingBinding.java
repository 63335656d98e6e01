/*
 * Gives typed access to the views of the activity_playback_setting layout. inflate builds the tree
 * and passes its root to bind, which resolves twenty-two child views by ID in a fixed order and
 * stops at the first one absent, reporting it by resource name in a NullPointerException. When all
 * are found, the private constructor stores them with the ConstraintLayout root in final public
 * fields. Several fields carry types that differ from the prefix of their names, and the declared
 * type, not the ID name, is what the layout must supply.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.View.Dachshundtablayout.DachshundTabLayout;
import com.cynonex.gsc_assistant.View.GSCStickyLayout;
import com.cynonex.gsc_assistant.View.SwitchButton;

public final class ActivityPlaybackSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imageButtonPlaySetting;

  @NonNull
  public final ImageButton imageButtonPlaySpeak;

  /**
   * Typed ImageView rather than ImageButton, so callers get only ImageView methods here;
   * imageButtonSettingIpv6 and imageButtonSettingTime below are typed the same way.
   */
  @NonNull
  public final ImageView imageButtonSettingIp;

  @NonNull
  public final ImageView imageButtonSettingIpv6;

  @NonNull
  public final ImageView imageButtonSettingTime;

  @NonNull
  public final LinearLayout linearLayoutBottomSetting;

  @NonNull
  public final LinearLayout linearLayoutIpv4;

  @NonNull
  public final LinearLayout linearLayoutIpv6;

  /**
   * A RelativeLayout under the linearLayout_mode ID; bind accepts whatever class the field
   * declares, whatever the name prefix.
   */
  @NonNull
  public final RelativeLayout linearLayoutMode;

  /**
   * An AppBarLayout from the Material library, stored under the linearLayout_tabbar ID.
   */
  @NonNull
  public final AppBarLayout linearLayoutTabbar;

  @NonNull
  public final LinearLayout linearLayoutTime;

  @NonNull
  public final RelativeLayout stickylayoutHeaderContainer;

  /**
   * Custom GSCStickyLayout; the stickylayout header, sticky container and viewpager views are
   * looked up on their own IDs, and bind checks only that each exists somewhere under the root,
   * not how they are nested.
   */
  @NonNull
  public final GSCStickyLayout stickylayoutPbSetting;

  @NonNull
  public final RelativeLayout stickylayoutStickyContainer;

  @NonNull
  public final ViewPager stickylayoutViewpager;

  @NonNull
  public final SwitchButton switchbuttonIsSrtp;

  /**
   * Custom DachshundTabLayout; bind only finds it, and nothing in this class links it to
   * stickylayoutViewpager.
   */
  @NonNull
  public final DachshundTabLayout tabLayoutSelectbar;

  @NonNull
  public final TextView textViewListeningTitle;

  @NonNull
  public final TextView textViewPlaybackIpv4;

  @NonNull
  public final TextView textViewPlaybackIpv6;

  @NonNull
  public final TextView textViewPlaybackTime;

  @NonNull
  public final TextView textViewPlaybackTimeTips;

  private ActivityPlaybackSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButtonPlaySetting, @NonNull ImageButton imageButtonPlaySpeak,
      @NonNull ImageView imageButtonSettingIp, @NonNull ImageView imageButtonSettingIpv6,
      @NonNull ImageView imageButtonSettingTime, @NonNull LinearLayout linearLayoutBottomSetting,
      @NonNull LinearLayout linearLayoutIpv4, @NonNull LinearLayout linearLayoutIpv6,
      @NonNull RelativeLayout linearLayoutMode, @NonNull AppBarLayout linearLayoutTabbar,
      @NonNull LinearLayout linearLayoutTime,
      @NonNull RelativeLayout stickylayoutHeaderContainer,
      @NonNull GSCStickyLayout stickylayoutPbSetting,
      @NonNull RelativeLayout stickylayoutStickyContainer,
      @NonNull ViewPager stickylayoutViewpager, @NonNull SwitchButton switchbuttonIsSrtp,
      @NonNull DachshundTabLayout tabLayoutSelectbar, @NonNull TextView textViewListeningTitle,
      @NonNull TextView textViewPlaybackIpv4, @NonNull TextView textViewPlaybackIpv6,
      @NonNull TextView textViewPlaybackTime, @NonNull TextView textViewPlaybackTimeTips) {
    this.rootView = rootView;
    this.imageButtonPlaySetting = imageButtonPlaySetting;
    this.imageButtonPlaySpeak = imageButtonPlaySpeak;
    this.imageButtonSettingIp = imageButtonSettingIp;
    this.imageButtonSettingIpv6 = imageButtonSettingIpv6;
    this.imageButtonSettingTime = imageButtonSettingTime;
    this.linearLayoutBottomSetting = linearLayoutBottomSetting;
    this.linearLayoutIpv4 = linearLayoutIpv4;
    this.linearLayoutIpv6 = linearLayoutIpv6;
    this.linearLayoutMode = linearLayoutMode;
    this.linearLayoutTabbar = linearLayoutTabbar;
    this.linearLayoutTime = linearLayoutTime;
    this.stickylayoutHeaderContainer = stickylayoutHeaderContainer;
    this.stickylayoutPbSetting = stickylayoutPbSetting;
    this.stickylayoutStickyContainer = stickylayoutStickyContainer;
    this.stickylayoutViewpager = stickylayoutViewpager;
    this.switchbuttonIsSrtp = switchbuttonIsSrtp;
    this.tabLayoutSelectbar = tabLayoutSelectbar;
    this.textViewListeningTitle = textViewListeningTitle;
    this.textViewPlaybackIpv4 = textViewPlaybackIpv4;
    this.textViewPlaybackIpv6 = textViewPlaybackIpv6;
    this.textViewPlaybackTime = textViewPlaybackTime;
    this.textViewPlaybackTimeTips = textViewPlaybackTimeTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaybackSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the caller to add getRoot() to a
    // container or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaybackSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is this layout's root; parent, when
    // given, only supplies layout params until the manual addView below.
    View root = inflater.inflate(R.layout.activity_playback_setting, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaybackSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so a break out of this labeled block carries the ID
    // of the first missing view to the error path below; later views are not checked once one is
    // missing.
    missingId: {
      id = R.id.imageButton_play_setting;
      ImageButton imageButtonPlaySetting = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPlaySetting == null) {
        break missingId;
      }

      id = R.id.imageButton_play_speak;
      ImageButton imageButtonPlaySpeak = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPlaySpeak == null) {
        break missingId;
      }

      id = R.id.imageButton_setting_ip;
      // findChildViewById is generic, so this assignment casts the found view to ImageView; a view
      // of an unrelated class under this ID throws ClassCastException here instead of taking the
      // missing-ID path.
      ImageView imageButtonSettingIp = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSettingIp == null) {
        break missingId;
      }

      id = R.id.imageButton_setting_ipv6;
      ImageView imageButtonSettingIpv6 = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSettingIpv6 == null) {
        break missingId;
      }

      id = R.id.imageButton_setting_time;
      ImageView imageButtonSettingTime = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSettingTime == null) {
        break missingId;
      }

      id = R.id.linearLayout_bottom_setting;
      LinearLayout linearLayoutBottomSetting = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBottomSetting == null) {
        break missingId;
      }

      id = R.id.linearLayout_ipv4;
      LinearLayout linearLayoutIpv4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutIpv4 == null) {
        break missingId;
      }

      id = R.id.linearLayout_ipv6;
      LinearLayout linearLayoutIpv6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutIpv6 == null) {
        break missingId;
      }

      id = R.id.linearLayout_mode;
      // The assignment here requires a RelativeLayout, so the layout's linearLayout_mode view must
      // be one or a subclass of it.
      RelativeLayout linearLayoutMode = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_tabbar;
      // Same cast rule: linearLayout_tabbar must resolve to an AppBarLayout.
      AppBarLayout linearLayoutTabbar = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTabbar == null) {
        break missingId;
      }

      id = R.id.linearLayout_time;
      LinearLayout linearLayoutTime = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTime == null) {
        break missingId;
      }

      id = R.id.stickylayout_header_container;
      RelativeLayout stickylayoutHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickylayoutHeaderContainer == null) {
        break missingId;
      }

      id = R.id.stickylayout_pb_setting;
      // Here the found view must be the custom GSCStickyLayout class or a subclass.
      GSCStickyLayout stickylayoutPbSetting = ViewBindings.findChildViewById(rootView, id);
      if (stickylayoutPbSetting == null) {
        break missingId;
      }

      id = R.id.stickylayout_sticky_container;
      RelativeLayout stickylayoutStickyContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickylayoutStickyContainer == null) {
        break missingId;
      }

      id = R.id.stickylayout_viewpager;
      // A support ViewPager from androidx.viewpager is required here.
      ViewPager stickylayoutViewpager = ViewBindings.findChildViewById(rootView, id);
      if (stickylayoutViewpager == null) {
        break missingId;
      }

      id = R.id.switchbutton_isSrtp;
      SwitchButton switchbuttonIsSrtp = ViewBindings.findChildViewById(rootView, id);
      if (switchbuttonIsSrtp == null) {
        break missingId;
      }

      id = R.id.tab_layout_selectbar;
      // The view must be the custom DachshundTabLayout class.
      DachshundTabLayout tabLayoutSelectbar = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutSelectbar == null) {
        break missingId;
      }

      id = R.id.textView_listening_title;
      TextView textViewListeningTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewListeningTitle == null) {
        break missingId;
      }

      id = R.id.textView_playback_ipv4;
      TextView textViewPlaybackIpv4 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaybackIpv4 == null) {
        break missingId;
      }

      id = R.id.textView_playback_ipv6;
      TextView textViewPlaybackIpv6 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaybackIpv6 == null) {
        break missingId;
      }

      id = R.id.textView_playback_time;
      TextView textViewPlaybackTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaybackTime == null) {
        break missingId;
      }

      id = R.id.textView_playback_time_tips;
      TextView textViewPlaybackTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaybackTimeTips == null) {
        break missingId;
      }

      // The root is cast, not searched; if the layout's top element is not a ConstraintLayout this
      // throws ClassCastException even though every child was found.
      return new ActivityPlaybackSettingBinding((ConstraintLayout) rootView,
          imageButtonPlaySetting, imageButtonPlaySpeak, imageButtonSettingIp,
          imageButtonSettingIpv6, imageButtonSettingTime, linearLayoutBottomSetting,
          linearLayoutIpv4, linearLayoutIpv6, linearLayoutMode, linearLayoutTabbar, linearLayoutTime,
          stickylayoutHeaderContainer, stickylayoutPbSetting, stickylayoutStickyContainer,
          stickylayoutViewpager, switchbuttonIsSrtp, tabLayoutSelectbar, textViewListeningTitle,
          textViewPlaybackIpv4, textViewPlaybackIpv6, textViewPlaybackTime,
          textViewPlaybackTimeTips);
    }
    // getResourceName turns the numeric id left by the failed step into a package:type/name string
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
