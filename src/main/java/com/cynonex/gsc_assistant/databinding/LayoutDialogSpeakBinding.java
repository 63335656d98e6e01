/*
 * Binds layout_dialog_speak: a RelativeLayout root containing an ImageButton, two ImageViews, a
 * LineWaveVoiceView, a LinearLayout and a ProgressBar. Both inflate overloads lead into bind,
 * which looks up six ids one after another and builds the binding only if none is missing. The
 * lookups follow the constructor's parameter order. The first absent view ends the search, and its
 * id is named in the thrown exception.
 */
package com.cynonex.gsc_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.View.LineWaveVoiceView;

public final class LayoutDialogSpeakBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imageBtnSpeakEnd;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewDirecion;

  /**
   * The field is typed as LineWaveVoiceView. If the view at id line1 is of another class, the
   * assignment from the generic lookup fails with ClassCastException.
   */
  @NonNull
  public final LineWaveVoiceView line1;

  /**
   * The LinearLayout is bound like any single view; bind checks only that it exists, not what it
   * contains.
   */
  @NonNull
  public final LinearLayout linearLayoutSpeak;

  @NonNull
  public final ProgressBar progressCircularWait;

  private LayoutDialogSpeakBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imageBtnSpeakEnd, @NonNull ImageView imageView,
      @NonNull ImageView imageViewDirecion, @NonNull LineWaveVoiceView line1,
      @NonNull LinearLayout linearLayoutSpeak, @NonNull ProgressBar progressCircularWait) {
    this.rootView = rootView;
    this.imageBtnSpeakEnd = imageBtnSpeakEnd;
    this.imageView = imageView;
    this.imageViewDirecion = imageViewDirecion;
    this.line1 = line1;
    this.linearLayoutSpeak = linearLayoutSpeak;
    this.progressCircularWait = progressCircularWait;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogSpeakBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the result is unattached and inflated without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogSpeakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_speak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogSpeakBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The six lookups run in order. For example, if imageView_direcion and
      // progress_circular_wait are both missing, the third lookup breaks out first and its id is
      // reported.
      id = R.id.imageBtn_speak_end;
      ImageButton imageBtnSpeakEnd = ViewBindings.findChildViewById(rootView, id);
      if (imageBtnSpeakEnd == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView_direcion;
      ImageView imageViewDirecion = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDirecion == null) {
        break missingId;
      }

      id = R.id.line1;
      LineWaveVoiceView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.linearLayout_speak;
      LinearLayout linearLayoutSpeak = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSpeak == null) {
        break missingId;
      }

      id = R.id.progress_circular_wait;
      ProgressBar progressCircularWait = ViewBindings.findChildViewById(rootView, id);
      if (progressCircularWait == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new LayoutDialogSpeakBinding((RelativeLayout) rootView, imageBtnSpeakEnd, imageView,
          imageViewDirecion, line1, linearLayoutSpeak, progressCircularWait);
    }
    // The message is built from the resource name; for example, it ends in
    // com.cynonex.gsc_assistant:id/line1 when the fourth lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
