/*
 * Holds final references to the thirteen child views of the list_item_search_device row under a
 * RelativeLayout root: five buttons, a check box, a linear layout, three edit texts and three text
 * views. inflate creates the row from the layout resource and passes it to bind, which also serves
 * rows inflated elsewhere. bind checks the ids in a fixed order, buttons first and the name text
 * last. It returns a holder only when all thirteen are found; otherwise it throws naming the first
 * id missing in that order.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

/**
 * Instances are created only by bind, because the constructor is private.
 */
public final class ListItemSearchDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final Button buttonPlayback;

  @NonNull
  public final Button buttonRstp;

  @NonNull
  public final Button buttonVolumeGet;

  @NonNull
  public final Button buttonVolumeSet;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout deviceOptions;

  @NonNull
  public final EditText editTextTextMultiLinePlaybackIp;

  @NonNull
  public final EditText editTextTextMultiLinePlaybackPort;

  @NonNull
  public final EditText editTextTextMultiLineVolume;

  @NonNull
  public final TextView textViewIp;

  @NonNull
  public final TextView textViewMac;

  @NonNull
  public final TextView textViewName;

  /**
   * Stores references without checks, relying on bind having found every view non-null before
   * calling.
   */
  private ListItemSearchDeviceBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonLogin,
      @NonNull Button buttonPlayback, @NonNull Button buttonRstp, @NonNull Button buttonVolumeGet,
      @NonNull Button buttonVolumeSet, @NonNull CheckBox checkBox,
      @NonNull LinearLayout deviceOptions, @NonNull EditText editTextTextMultiLinePlaybackIp,
      @NonNull EditText editTextTextMultiLinePlaybackPort,
      @NonNull EditText editTextTextMultiLineVolume, @NonNull TextView textViewIp,
      @NonNull TextView textViewMac, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.buttonPlayback = buttonPlayback;
    this.buttonRstp = buttonRstp;
    this.buttonVolumeGet = buttonVolumeGet;
    this.buttonVolumeSet = buttonVolumeSet;
    this.checkBox = checkBox;
    this.deviceOptions = deviceOptions;
    this.editTextTextMultiLinePlaybackIp = editTextTextMultiLinePlaybackIp;
    this.editTextTextMultiLinePlaybackPort = editTextTextMultiLinePlaybackPort;
    this.editTextTextMultiLineVolume = editTextTextMultiLineVolume;
    this.textViewIp = textViewIp;
    this.textViewMac = textViewMac;
    this.textViewName = textViewName;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is neither attached nor given container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields layout parameters for that parent while
    // returning the row root, which bind needs. With attachToRoot true the inflater would return
    // the parent. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_search_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchDeviceBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // The labeled block returns on success, so the statements after it run only when a lookup has
    // broken out with a missing view.
    missingId: {
      // id is assigned before each lookup so that a break leaves the failing id in place. For
      // example, if the first five buttons are found but checkBox is not, the error names checkBox
      // and the later views are never searched.
      id = R.id.button_login;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.button_playback;
      Button buttonPlayback = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayback == null) {
        break missingId;
      }

      id = R.id.button_rstp;
      Button buttonRstp = ViewBindings.findChildViewById(rootView, id);
      if (buttonRstp == null) {
        break missingId;
      }

      id = R.id.button_volume_get;
      Button buttonVolumeGet = ViewBindings.findChildViewById(rootView, id);
      if (buttonVolumeGet == null) {
        break missingId;
      }

      id = R.id.button_volume_set;
      Button buttonVolumeSet = ViewBindings.findChildViewById(rootView, id);
      if (buttonVolumeSet == null) {
        break missingId;
      }

      id = R.id.checkBox;
      // The lookup result is assigned to the declared widget type, so a view with this id but
      // another class throws ClassCastException on assignment.
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.device_options;
      LinearLayout deviceOptions = ViewBindings.findChildViewById(rootView, id);
      if (deviceOptions == null) {
        break missingId;
      }

      // The three edit-text lookups run in the order playback ip, playback port, volume, which
      // decides which id the message names when several are missing.
      id = R.id.editTextTextMultiLine_playback_ip;
      EditText editTextTextMultiLinePlaybackIp = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextMultiLinePlaybackIp == null) {
        break missingId;
      }

      id = R.id.editTextTextMultiLine_playback_port;
      EditText editTextTextMultiLinePlaybackPort = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextMultiLinePlaybackPort == null) {
        break missingId;
      }

      id = R.id.editTextTextMultiLine_volume;
      EditText editTextTextMultiLineVolume = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextMultiLineVolume == null) {
        break missingId;
      }

      id = R.id.textView_ip;
      TextView textViewIp = ViewBindings.findChildViewById(rootView, id);
      if (textViewIp == null) {
        break missingId;
      }

      id = R.id.textView_mac;
      TextView textViewMac = ViewBindings.findChildViewById(rootView, id);
      if (textViewMac == null) {
        break missingId;
      }

      // Last lookup; passing it means all thirteen views exist.
      id = R.id.textView_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed; any other root type throws
      // ClassCastException.
      return new ListItemSearchDeviceBinding((RelativeLayout) rootView, buttonLogin, buttonPlayback,
          buttonRstp, buttonVolumeGet, buttonVolumeSet, checkBox, deviceOptions,
          editTextTextMultiLinePlaybackIp, editTextTextMultiLinePlaybackPort,
          editTextTextMultiLineVolume, textViewIp, textViewMac, textViewName);
    }
    // Resolves the failing numeric id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
