/*
 * Binds the layout_dialog_import tree and exposes its RelativeLayout root and three Button
 * children. The static inflate overloads build the view and pass it to bind. bind looks up
 * button_from_storage, button_via_bluetooh and button_via_wifi in that order and constructs the
 * binding only when all three exist.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class LayoutDialogImportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These public final fields are assigned once by the constructor and keep pointing at the views
   * found during bind for as long as the binding exists.
   */
  @NonNull
  public final Button buttonFromStorage;

  @NonNull
  public final Button buttonViaBluetooh;

  @NonNull
  public final Button buttonViaWifi;

  private LayoutDialogImportBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonFromStorage, @NonNull Button buttonViaBluetooh,
      @NonNull Button buttonViaWifi) {
    this.rootView = rootView;
    this.buttonFromStorage = buttonFromStorage;
    this.buttonViaBluetooh = buttonViaBluetooh;
    this.buttonViaWifi = buttonViaWifi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params. Attaching waits for the check
    // below, so bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.layout_dialog_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogImportBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_from_storage;
      Button buttonFromStorage = ViewBindings.findChildViewById(rootView, id);
      if (buttonFromStorage == null) {
        break missingId;
      }

      // This lookup runs only after button_from_storage was found; if it fails, the exception
      // names button_via_bluetooh.
      id = R.id.button_via_bluetooh;
      Button buttonViaBluetooh = ViewBindings.findChildViewById(rootView, id);
      if (buttonViaBluetooh == null) {
        break missingId;
      }

      id = R.id.button_via_wifi;
      Button buttonViaWifi = ViewBindings.findChildViewById(rootView, id);
      if (buttonViaWifi == null) {
        break missingId;
      }

      return new LayoutDialogImportBinding((RelativeLayout) rootView, buttonFromStorage,
          buttonViaBluetooh, buttonViaWifi);
    }
    // id still holds the lookup that failed, because each step assigns id before it searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
