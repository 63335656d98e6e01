/*
 * Lets the user pick a maximum playback time from a list backed by PBackTimeAdapter, where the
 * last row opens a dialog for a custom value. The choice lives in the static PlaybackSettingUtils
 * fields TIME_SETTING and selectPosition. It is persisted through SPUtils under "timeIndex" and,
 * only for a custom value, under "time". onPostResume re-applies the shared position, so the
 * highlighted row follows the stored state.
 */
package com.cynonex.gsc_assistant.Activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cynonex.gsc_assistant.Adapters.PBackTimeAdapter;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.InputFilterMinMax;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.Utils.SPUtils;
import com.cynonex.gsc_assistant.View.GSCAlertDialog.GSCAlertDialog;
import com.cynonex.gsc_assistant.View.GSCTitleBar;
import com.cynonex.gsc_assistant.View.LoginEditText;

public class MaxPBTimeActivity extends AppCompatActivity {

    private ListView mListView;
    private static String TAG = MaxPBTimeActivity.class.getSimpleName();
    PBackTimeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GSCTitleBar titleBar = new GSCTitleBar();
        titleBar.getTitleBar(this, getString(R.string.text_pb_setting_mptime));
        setContentView(R.layout.activity_max_pbtime);
        mListView = findViewById(R.id.listview_max_pbtime);
        GSCLog.i(TAG, "onCreate PlaybackSettingUtils.selectPosition :" + PlaybackSettingUtils.selectPosition);
        setAdapter();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The last row is the custom entry; every other row carries its time as the
                // adapter item.
                if (position == adapter.getCount() - 1){
                    final GSCAlertDialog dialog = new GSCAlertDialog(MaxPBTimeActivity.this, 10, 0);
                    dialog.setTitleText(getString(R.string.max_playback_time_customize));

                    dialog.setConfirmClickListener(new GSCAlertDialog.OnGSCDialogClickListener() {
                        @Override
                        public void onClick(GSCAlertDialog dlg) {
                            LoginEditText tv_time = dlg.findViewById(R.id.editTextTextRemark);
                            // Only all-digit text is accepted; anything else shows the toast and
                            // saves nothing. Values above 1440 are first rewritten to 1440, so an
                            // entry of 2000 is saved as "1440" together with the custom row's
                            // position.
                            if (tv_time.getEditText().toString().matches("^[0-9]+$")){
                                if (Integer.parseInt(tv_time.getEditText().toString().trim()) > 1440){
                                    tv_time.setEditText("1440");
                                }
                                if (Integer.parseInt(tv_time.getEditText().toString().trim()) <= 1440) {
                                    GSCLog.i(TAG, "mListView.setOnItemClickListener:sd.setConfirmClickListener tv_time.getEditText().toString() :" + tv_time.getEditText().toString());
                                    PlaybackSettingUtils.TIME_SETTING = tv_time.getEditText().toString().trim();
                                    PlaybackSettingUtils.selectPosition = position;
                                    SPUtils.put(MaxPBTimeActivity.this, "timeIndex", PlaybackSettingUtils.selectPosition);
                                    SPUtils.put(MaxPBTimeActivity.this, "time", PlaybackSettingUtils.TIME_SETTING);
                                } else {
                                    Toast.makeText(MaxPBTimeActivity.this, "The input time is too long or invalid", Toast.LENGTH_SHORT).show();
                                }
                            }  else {
                                Toast.makeText(MaxPBTimeActivity.this, "The input time is too long or invalid", Toast.LENGTH_SHORT).show();
                            }
                            // The dialog closes and the custom row is highlighted even when the
                            // input was rejected. In that case the stored selectPosition keeps its
                            // previous value.
                            dlg.dismissWithAnimation();
                            adapter.setSelectPosition(position);
                        }
                    });
                    dialog.show();
                    // The input field is looked up after show(), once the dialog's content view
                    // exists. It is limited to digits and filtered with the range 1 to 9999, which
                    // is wider than the 1440 cap applied on confirm.
                    LoginEditText tv_time = dialog.findViewById(R.id.editTextTextRemark);
                    EditText editText = tv_time.findViewById(R.id.editText);
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    editText.setFilters(new InputFilter[]{new InputFilterMinMax(1.0f, 9999.0f)});
                    // Confirm starts enabled only if the field already holds text, and the watcher
                    // below keeps that rule as the user types, so an empty value cannot be
                    // confirmed.
                    if (editText.getText().length() > 0) {
                        dialog.setmConfirmButtonEnable(true);
                    } else {
                        dialog.setmConfirmButtonEnable(false);
                    }
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (s.length() > 0) {
                                dialog.setmConfirmButtonEnable(true);
                            } else {
                                dialog.setmConfirmButtonEnable(false);
                            }
                        }
                    });
                } else {
                    // A preset row stores its item text as the setting and removes any saved
                    // custom "time", so that key exists only while the custom row is chosen.
                    PlaybackSettingUtils.TIME_SETTING = (String) adapter.getItem(position);
                    PlaybackSettingUtils.selectPosition = position;
                    SPUtils.put(MaxPBTimeActivity.this, "timeIndex", PlaybackSettingUtils.selectPosition);
                    // 点击非其他item, "time"被删除
                    SPUtils.remove(MaxPBTimeActivity.this, "time");
                    adapter.setSelectPosition(position);
                }
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        GSCLog.i(TAG, "onPostResume selectPosition :" + PlaybackSettingUtils.selectPosition);
        // Re-applies the shared position on every resume, so the highlight matches what was last
        // saved.
        adapter.setSelectPosition(PlaybackSettingUtils.selectPosition);
    }

    private void setAdapter(){
        // The adapter is created and bound to the list only once.
        if (adapter == null) {
            adapter = new PBackTimeAdapter(this);
            mListView.setAdapter(adapter);
        }
    }
}
