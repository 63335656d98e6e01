/*
 * Binds the general-purpose text-field layout: an EditText with delete and icon image views, under
 * a RelativeLayout root that is also exposed as linerLayoutCommonTips. It follows the same pattern
 * as the login text-field binding without the two visibility image views. It resolves three
 * children in order and throws on the first one missing.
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

public final class ViewUniversalEdittextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView drawbleDeleteView;

  @NonNull
  public final ImageView drawbleIconView;

  @NonNull
  public final EditText editText;

  /**
   * The same object as rootView, assigned in bind from the root rather than found by ID.
   */
  @NonNull
  public final RelativeLayout linerLayoutCommonTips;

  private ViewUniversalEdittextBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView drawbleDeleteView, @NonNull ImageView drawbleIconView,
      @NonNull EditText editText, @NonNull RelativeLayout linerLayoutCommonTips) {
    this.rootView = rootView;
    this.drawbleDeleteView = drawbleDeleteView;
    this.drawbleIconView = drawbleIconView;
    this.editText = editText;
    this.linerLayoutCommonTips = linerLayoutCommonTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and returns the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that root is the text field's own view. When attachToParent is
    // true, the view is added afterwards and parent must be non-null.
    View root = inflater.inflate(R.layout.view_universal_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalEdittextBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup returning null breaks out with id still set to that ID. For example, a
    // missing editText leaves id at R.id.editText after both image views were found.
    missingId: {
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

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The root is reused here because findChildViewById searches only descendants and would
      // never match it.
      RelativeLayout linerLayoutCommonTips = (RelativeLayout) rootView;

      // Reached only with all three children present; a root that is not a RelativeLayout has
      // already thrown ClassCastException at the alias cast above.
      return new ViewUniversalEdittextBinding((RelativeLayout) rootView, drawbleDeleteView,
          drawbleIconView, editText, linerLayoutCommonTips);
    }
    // getResourceName turns the integer ID into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
