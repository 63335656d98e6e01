/*
 * Binds the title bar layout: a RelativeLayout root that holds a save Button, a back ImageButton
 * and a title TextView. inflate creates the views from R.layout.layout_titlebar and passes the
 * root to bind. bind checks the three ids in order and fails fast on the first one that is
 * missing. The finished binding keeps the views in final public fields, so callers set the title
 * text and click listeners on them and place getRoot() in their screen.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;

public final class LayoutTitlebarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonTitleSave;

  @NonNull
  public final ImageButton imageButtonGscBack;

  @NonNull
  public final TextView textViewGscTitle;

  private LayoutTitlebarBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonTitleSave, @NonNull ImageButton imageButtonGscBack,
      @NonNull TextView textViewGscTitle) {
    this.rootView = rootView;
    this.buttonTitleSave = buttonTitleSave;
    this.imageButtonGscBack = imageButtonGscBack;
    this.textViewGscTitle = textViewGscTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added below only when attachToParent is set. In that case
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitlebarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The order is button_title_save, then imageButton_gsc_back, then textView_gsc_title. If the
      // save button and the title are both missing, the exception reports only button_title_save.
      id = R.id.button_title_save;
      Button buttonTitleSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonTitleSave == null) {
        break missingId;
      }

      id = R.id.imageButton_gsc_back;
      // If the view with this id is a plain Button rather than an ImageButton, the assignment
      // throws ClassCastException, because the lookup returns whatever type the layout declares.
      ImageButton imageButtonGscBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonGscBack == null) {
        break missingId;
      }

      id = R.id.textView_gsc_title;
      TextView textViewGscTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewGscTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout is the last check; a root of any other type throws here.
      return new LayoutTitlebarBinding((RelativeLayout) rootView, buttonTitleSave,
          imageButtonGscBack, textViewGscTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
