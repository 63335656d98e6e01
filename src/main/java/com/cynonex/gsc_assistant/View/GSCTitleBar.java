/*
 * Installs a custom window title on an activity, with title text and a back button that calls
 * onBackPressed. The three-argument form also shows a save button whose clicks go to the activity,
 * so the activity must implement View.OnClickListener. With enableSave the button stays disabled
 * until onChangeText, called as a UniversalEditText listener, reports enable. onChangeText needs
 * that form to have set saveBtn first.
 */
package com.cynonex.gsc_assistant.View;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynonex.gsc_assistant.R;

public class GSCTitleBar implements UniversalEditText.OnTextChangeListener {

    private Activity mActivity;
    Button saveBtn;

    public void getTitleBar(Activity activity, String name) {
        mActivity = activity;
        // Android requires this before any setContentView, so call this from onCreate before the
        // activity sets its content.
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(R.layout.layout_titlebar);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.white));
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_titlebar);

        TextView title = activity.findViewById(R.id.textView_gsc_title);
        title.setText(name);
        ImageButton back = activity.findViewById(R.id.imageButton_gsc_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });
    }

    public void getTitleBar(Activity activity, String name, boolean enableSave) {
        getTitleBar(activity, name);
        if (enableSave) {
            saveBtn = activity.findViewById(R.id.button_title_save);
            saveBtn.setVisibility(View.VISIBLE);
            // The tag lets the activity's shared onClick tell this button apart.
            saveBtn.setTag("save");
            saveBtn.setEnabled(false);
            saveBtn.setOnClickListener((View.OnClickListener) activity);
        } else {
            saveBtn = activity.findViewById(R.id.button_title_save);
            saveBtn.setVisibility(View.VISIBLE);
            saveBtn.setTag("save");
            saveBtn.setTextColor(mActivity.getColor(R.color.color_common_problem));
            saveBtn.setOnClickListener((View.OnClickListener) activity);
        }
    }

    @Override
    public void onChangeText(boolean enable, int type) {
        if (enable) {
            saveBtn.setTextColor(mActivity.getColor(R.color.color_common_problem));
            saveBtn.setEnabled(true);
        } else {
            saveBtn.setTextColor(mActivity.getColor(R.color.color_common_problem_disable));
            saveBtn.setEnabled(false);
        }
    }
}
