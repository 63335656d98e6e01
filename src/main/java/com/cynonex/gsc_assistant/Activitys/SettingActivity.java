/*
 * Shows the settings screen with the app version read through GSCUtils.getVersionName, and opens
 * VersionActivity when the about row is tapped.
 */
package com.cynonex.gsc_assistant.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.View.GSCTitleBar;

public class SettingActivity extends AppCompatActivity {

    public static final int UPDATE_REQUEST_SUCCESS = 1;
    public static final int UPDATE_REQUEST_FAIL = 0;
    private static final int UPDATE_REQUEST_CODE = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GSCTitleBar titleBar = new GSCTitleBar();
        titleBar.getTitleBar(this, getString(R.string.text_menu_setting));

        setContentView(R.layout.activity_setting);

        LinearLayout linearLayout_about = findViewById(R.id.linearLayout_about);
        TextView settingVerView = findViewById(R.id.textView_setting_version);
        String version = GSCUtils.getVersionName(SettingActivity.this);
        settingVerView.setText(getText(R.string.text_menu_version) + " " + version);


        linearLayout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, VersionActivity.class);
                // VersionActivity reads this value through getFlags() and tests only for 1, so 0
                // leads to its default display.
                intent.setFlags(0);
                startActivity(intent);
            }
        });

    }


}
