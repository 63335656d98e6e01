/*
 * Shows a message in a toast-styled dialog that closes itself after 300 ms. The id overload
 * resolves the string and delegates to the text overload. That overload builds a new dialog per
 * call and posts the dismissal to a Handler bound to the calling thread's Looper, so it must run
 * on a Looper thread.
 */
package com.cynonex.gsc_assistant.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cynonex.gsc_assistant.R;

public class DialogToast {

    /**
     * Holds only the most recent dialog; each pending callback dismisses the dialog it showed.
     */
    static Dialog dialog;

    public static void showDialogToast(Context mContext, int resId) {
        CharSequence text = mContext.getResources().getString(resId);
        showDialogToast(mContext,text);
    }

    public static void showDialogToast(Context mContext, CharSequence text) {
        dialog = new Dialog(mContext, R.style.DialogToast);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Offsets the window 300 px on the y axis from where its gravity places it.
        lp.y = 300;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_dialog_toast);
        // Looked up only after setContentView, since the view does not exist before it.
        TextView textView = window.findViewById(R.id.dialog_toast);
        textView.setText(text);
        dialog.show();
        final Dialog shown = dialog;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shown.dismiss();
            }
        }, 300);
    }
}
