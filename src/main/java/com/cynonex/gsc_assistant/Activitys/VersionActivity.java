/*
 * Shows the about screen with the app version and a license link that opens an external page in a
 * browser. An update button opens a dialog, and that dialog's own button sends the user to the
 * app's store listing. The launching intent's flags are read, but the tips view ends up hidden
 * either way.
 */
package com.cynonex.gsc_assistant.Activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.View.GSCAlertDialog.GSCAlertDialog;
import com.cynonex.gsc_assistant.View.GSCTitleBar;

public class VersionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GSCTitleBar titleBar = new GSCTitleBar();
        titleBar.getTitleBar(this, getString(R.string.text_menu_about));

        setContentView(R.layout.activity_version);

        Intent intent = getIntent();
        // Callers pass a mode through the intent flags; SettingActivity passes 0.
        int flag = intent.getFlags();

        TextView textView_version = findViewById(R.id.textView_version);
        String version = GSCUtils.getVersionName(VersionActivity.this);
        textView_version.setText(getText(R.string.text_menu_version) + " " + version);

        TextView UpdateVersionView = findViewById(R.id.textView_version_tips);

        if (flag == 1) {
            UpdateVersionView.setText(getText(R.string.text_menu_version) + " " + GSCUtils.getVersionName(VersionActivity.this));
        }

        UpdateVersionView.setText(getText(R.string.text_menu_version) + " " + GSCUtils.getVersionName(VersionActivity.this));

        // The tips view is hidden whatever text was set above.
        UpdateVersionView.setVisibility(View.INVISIBLE);
        TextView licenseView = findViewById(R.id.textView_license);
        licenseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("https://www.vendor.example/");
                intent.setData(uri);
                // The page opens only if some app can handle the VIEW intent; otherwise the tap
                // does nothing instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null){
                    startActivity(intent);
                }
            }
        });

        Button button = findViewById(R.id.button_update_app);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSCAlertDialog dialog = new GSCAlertDialog(VersionActivity.this, 11, 1);
                dialog.setTitleText(getText(R.string.text_menu_version) + " " + GSCUtils.getVersionName(VersionActivity.this));
                dialog.show();
                GSCUtils.setWhiteNavigationBar(dialog);
                dialog.setContentText("");
                // This lookup runs on the dialog, not the activity, so it finds the dialog's
                // button even though it shares an id with the activity's button. It follows
                // show(), when the dialog's content view exists.
                Button button = dialog.findViewById(R.id.button_update_app);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens this package's store listing through a VIEW intent.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cynonex.gsc_assistant");
                        intent.setData(uri);
                        VersionActivity.this.startActivity(intent);
                    }
                });
            }
        });
    }


}
