/*
 * Shows a dialog with a fixed layout at 90% opacity that cannot be cancelled the usual way; the
 * back key closes it through its own key handler instead.
 */
package com.cynonex.gsc_assistant.View.GSCAlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.cynonex.gsc_assistant.R;

public class CustomDialog extends Dialog {

    private String text;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param text    显示文本
     */
    public CustomDialog(Context context, String text) {
        super(context, R.style.CustomDialog);
        this.text = text;
        initView();
    }

    /**
     * Returns true for every key, so all key presses stop here; the back key dismisses the dialog
     * only while it is showing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(isShowing()){
                dismiss();
            }
        }


        return true;
    }
    private void initView() {
        setContentView(R.layout.layout_dialog_custom_indeterminate);//加载自定义布局
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Alpha applies to the whole window, content included.
        layoutParams.alpha = 0.9f;
        getWindow().setAttributes(layoutParams);
        setCancelable(false);
    }
}
