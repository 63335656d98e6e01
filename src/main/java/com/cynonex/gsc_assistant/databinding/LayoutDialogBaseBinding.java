/*
 * Inflates or wraps layout_dialog_base and holds typed references to its RelativeLayout root and
 * six required children: three LinearLayouts, two Buttons and a TextView. Callers reach an
 * instance through inflate, which creates the views and hands the root to bind, or through bind
 * directly on an existing view of this layout. bind resolves the children in a fixed order and
 * constructs the binding only once every one is found, so all public fields are non-null. The
 * first missing child ends the lookup with a NullPointerException naming its id.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class LayoutDialogBaseBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addYourDialogViewHere;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout changeDialogBg;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LinearLayout dialogDivider;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so every instance passes through the lookups in bind first.
   */
  private LayoutDialogBaseBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addYourDialogViewHere, @NonNull Button cancelButton,
      @NonNull LinearLayout changeDialogBg, @NonNull Button confirmButton,
      @NonNull LinearLayout dialogDivider, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.addYourDialogViewHere = addYourDialogViewHere;
    this.cancelButton = cancelButton;
    this.changeDialogBg = changeDialogBg;
    this.confirmButton = confirmButton;
    this.dialogDivider = dialogDivider;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root rather than the
    // parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.layout_dialog_base, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogBaseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Control leaves this block by break only on a failed lookup; success returns from inside it.
    missingId: {
      id = R.id.add_your_dialog_view_here;
      LinearLayout addYourDialogViewHere = ViewBindings.findChildViewById(rootView, id);
      if (addYourDialogViewHere == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.change_dialog_bg;
      LinearLayout changeDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (changeDialogBg == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.dialog_divider;
      LinearLayout dialogDivider = ViewBindings.findChildViewById(rootView, id);
      if (dialogDivider == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a RelativeLayout.
      return new LayoutDialogBaseBinding((RelativeLayout) rootView, addYourDialogViewHere,
          cancelButton, changeDialogBg, confirmButton, dialogDivider, titleText);
    }
    // The missing id is reported by its package:type/entry resource name, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
