/*
 * Binds the login text-field layout: an EditText with four image views around it, plus
 * linerLayoutCommonTips, which is the RelativeLayout root itself. bind resolves the five children
 * in order and reuses the root for linerLayoutCommonTips instead of looking it up, then builds the
 * instance. The first missing child ends the lookups with an exception naming its ID.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class ViewLoginEdittextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView drawableInvisable;

  @NonNull
  public final ImageView drawbleDeleteView;

  @NonNull
  public final ImageView drawbleIconView;

  @NonNull
  public final ImageView drawbleVisableView;

  @NonNull
  public final EditText editText;

  /**
   * Refers to the same object as rootView; bind assigns it from the root instead of searching for
   * it.
   */
  @NonNull
  public final RelativeLayout linerLayoutCommonTips;

  /**
   * Private so that every instance passes through the lookups in bind.
   */
  private ViewLoginEdittextBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView drawableInvisable, @NonNull ImageView drawbleDeleteView,
      @NonNull ImageView drawbleIconView, @NonNull ImageView drawbleVisableView,
      @NonNull EditText editText, @NonNull RelativeLayout linerLayoutCommonTips) {
    this.rootView = rootView;
    this.drawableInvisable = drawableInvisable;
    this.drawbleDeleteView = drawbleDeleteView;
    this.drawbleIconView = drawbleIconView;
    this.drawbleVisableView = drawbleVisableView;
    this.editText = editText;
    this.linerLayoutCommonTips = linerLayoutCommonTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand when requested, so root is the text-field view itself
    // and not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.view_login_edittext, parent, false);
    // A caller passing true must pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginEdittextBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being tried, so a break leaves it naming the missing view. For example, if
    // drawbleIconView is absent, drawbleVisableView and editText are never searched for.
    missingId: {
      id = R.id.drawableInvisable;
      // findChildViewById looks only below the root and casts to ImageView on assignment, so each
      // ID here must belong to a descendant of a matching type.
      ImageView drawableInvisable = ViewBindings.findChildViewById(rootView, id);
      if (drawableInvisable == null) {
        break missingId;
      }

      id = R.id.drawbleDeleteView;
      ImageView drawbleDeleteView = ViewBindings.findChildViewById(rootView, id);
      if (drawbleDeleteView == null) {
        break missingId;
      }

      id = R.id.drawbleIconView;
      ImageView drawbleIconView = ViewBindings.findChildViewById(rootView, id);
      if (drawbleIconView == null) {
        break missingId;
      }

      id = R.id.drawbleVisableView;
      ImageView drawbleVisableView = ViewBindings.findChildViewById(rootView, id);
      if (drawbleVisableView == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // This reference is the root itself, because the descendant-only search would never return
      // the root; both fields end up pointing to one object.
      RelativeLayout linerLayoutCommonTips = (RelativeLayout) rootView;

      // This cast repeats the one above, so a root that is not a RelativeLayout has already failed
      // there with ClassCastException.
      return new ViewLoginEdittextBinding((RelativeLayout) rootView, drawableInvisable,
          drawbleDeleteView, drawbleIconView, drawbleVisableView, editText, linerLayoutCommonTips);
    }
    // Converts the failing ID to its full resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
