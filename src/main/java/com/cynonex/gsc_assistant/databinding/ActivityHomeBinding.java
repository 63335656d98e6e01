/*
 * Binds the activity_home layout, whose root is a CoordinatorLayout, to eight child views
 * including a ViewPager, a DachshundTabLayout and a DragView. inflate passes the inflated root to
 * bind, which resolves each child by id in a fixed order and fails at the first absent one with
 * its resource name. The root also appears as the public field activitySample, so that field and
 * getRoot return the same object.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.View.Dachshundtablayout.DachshundTabLayout;
import com.cynonex.gsc_assistant.View.DragView.DragView;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView: bind fills this field by casting the root rather than by an id
   * lookup, so it can never be reported missing.
   */
  @NonNull
  public final CoordinatorLayout activitySample;

  @NonNull
  public final DragView dragview;

  @NonNull
  public final Button freshBtn;

  @NonNull
  public final ImageButton importBtn;

  @NonNull
  public final LinearLayout linearLayoutTabdivier;

  @NonNull
  public final Button newBtn;

  @NonNull
  public final RelativeLayout relativelayoutTab;

  @NonNull
  public final DachshundTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * rootView and activitySample receive the same reference from bind; the constructor keeps both
   * without comparing them.
   */
  private ActivityHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activitySample, @NonNull DragView dragview,
      @NonNull Button freshBtn, @NonNull ImageButton importBtn,
      @NonNull LinearLayout linearLayoutTabdivier, @NonNull Button newBtn,
      @NonNull RelativeLayout relativelayoutTab, @NonNull DachshundTabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.activitySample = activitySample;
    this.dragview = dragview;
    this.freshBtn = freshBtn;
    this.importBtn = importBtn;
    this.linearLayoutTabdivier = linearLayoutTabdivier;
    this.newBtn = newBtn;
    this.relativelayoutTab = relativelayoutTab;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds to parent only on request; attachToParent true with a null parent
   * throws a NullPointerException from addView.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    CoordinatorLayout activitySample = (CoordinatorLayout) rootView;
    // The cast above runs before any lookup, so a root that is not a CoordinatorLayout throws a
    // ClassCastException before any missing-id check.
    int id;
    // Lookups run in field order from dragview to view_pager. For instance, a layout without
    // new_btn breaks after four successful finds, leaving id at new_btn for the message.
    missingId: {
      id = R.id.dragview;
      DragView dragview = ViewBindings.findChildViewById(rootView, id);
      if (dragview == null) {
        break missingId;
      }

      id = R.id.fresh_btn;
      Button freshBtn = ViewBindings.findChildViewById(rootView, id);
      if (freshBtn == null) {
        break missingId;
      }

      id = R.id.import_btn;
      ImageButton importBtn = ViewBindings.findChildViewById(rootView, id);
      if (importBtn == null) {
        break missingId;
      }

      id = R.id.linearLayout_tabdivier;
      LinearLayout linearLayoutTabdivier = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTabdivier == null) {
        break missingId;
      }

      id = R.id.new_btn;
      Button newBtn = ViewBindings.findChildViewById(rootView, id);
      if (newBtn == null) {
        break missingId;
      }

      id = R.id.relativelayout_tab;
      RelativeLayout relativelayoutTab = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutTab == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      DachshundTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Passes the root twice, once cast again as rootView and once as activitySample, matching
      // the constructor's parameter order.
      return new ActivityHomeBinding((CoordinatorLayout) rootView, activitySample, dragview,
          freshBtn, importBtn, linearLayoutTabdivier, newBtn, relativelayoutTab, tabLayout,
          viewPager);
    }
    // getResourceName maps id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
