/*
 * Builds a dialog whose look and content come from an integer type and a location: location 1
 * gives a full-width bottom sheet, and any other value gives a centred alert. Views exist only
 * after onCreate runs initDialogAlert. That method loads a full-screen layout for the speak type,
 * or a base layout with a title, two buttons and a content container, and changeAlertType then
 * appends the type's own layout to that container. For the login and playback-address types,
 * onChangeText keeps per-field emptiness flags that enable or grey the confirm button. Clicks go
 * to the caller's listeners, or to dismissWithAnimation when none is set, which for speak also
 * stops playback and recording.
 */
package com.cynonex.gsc_assistant.View.GSCAlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.gsc_assistant.GSCControllers.MyRecordController;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.View.LineWaveVoiceView;
import com.cynonex.gsc_assistant.View.LoginEditText;
import com.cynonex.gsc_assistant.View.VolumeSeekBar;

public class GSCAlertDialog extends Dialog implements View.OnClickListener, LoginEditText.OnTextChangeListener {

    /**
     * Type codes passed to the constructors; changeAlertType picks the content layout from them,
     * and NORMAL_TYPE adds none, leaving the base layout with only the title and buttons.
     */
    public final static int NORMAL_TYPE = 0;  //普通
    public final static int REMARK_TYPE = 1;  //备注
    public final static int PLAYBACK_TYPE = 2;//点播
    public final static int LOGIN_TYPE = 3;//登录
    public final static int DELETE_TYPE = 4;//删除
    public final static int IMPORT_TYPE = 5;//选择导入
    public final static int VOLUME_BTN_TYPE = 6; //音量
    public final static int VOLUME_TYPE = 7; //音量调节
    public final static int DELETE_MANAGE_TYPE = 8; // 左滑删除
    public final static int DELETE_ZONE_TYPE = 9; // 通道删除
    public final static int CUSTOMIZE_TYPE = 10; // 按键自定义
    public final static int UPDATE_TYPE = 11; // 版本升级
    public final static int SPEAK_TYPE = 12; // 喊话

    private int mAlertType;
    /**
     * 1 selects the bottom style and layout; any other value is treated as centred.
     */
    private int mAlertLocation;
    private TextView mTitleTextView;
    private String mTitleText;
    private Context mContext;
    private Button mCancelButton;
    private Button mConfirmButton;
    private OnGSCDialogClickListener mCancelClickListener;
    private OnGSCDialogClickListener mConfirmClickListener;
    private LinearLayout mContentView;
    private LinearLayout mDialogDivider;
    /**
     * Content frame of the window; it stays null for the speak type, and changeAlertType uses that
     * to tell the two layouts apart.
     */
    private View mDialogView;
    private Animation mOverlayOutAnim;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private boolean mCloseFromCancel;

    /**
     * Emptiness of the two login fields and the two playback-address fields, updated by
     * onChangeText; the fields are told apart by the tags 1 to 4 set in changeAlertType.
     */
    private boolean mbPassWdIsEmpty, mbUserIsEmpty, mbIpv6IsEmpty, mbIpv4IsEmpty;

    /**
     * Receives the dialog itself, so the listener decides whether and how to close it.
     */
    public interface OnGSCDialogClickListener {
        public void onClick(GSCAlertDialog gscAlertDialog);
    }

    /**
     * Maps a location to a theme for the Dialog constructor: 1 gives the bottom full-width style,
     * and any other value, such as 0 or 2, gives the centred alert style.
     */
    public static int getDialogRes(int alertLocation) {
        int ret = 0;
        if (alertLocation == 1) {
            ret = R.style.dialog_bottom_full;
            GSCLog.i("GSCAlertDialog", "dialog_bottom_full");
        } else {
            ret = R.style.dialog_alert;
            GSCLog.i("GSCAlertDialog", "dialog_alert");
        }
        return ret;
    }

    public LinearLayout getContentView() {
        return this.mContentView;
    }

    /**
     * Leaves type and location unset, so both are 0.
     */
    public GSCAlertDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Always uses the centred style with location 0; the back key cancels the dialog, but a touch
     * outside does not.
     */
    public GSCAlertDialog(Context context, int alertType) {
        super(context, R.style.dialog_alert);
        this.mContext = context;
        mAlertType = alertType;
        mAlertLocation = 0;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The style is chosen before the superclass is built because it must be passed to it; the
     * cancel flags are set only for location 0, so other locations keep the Dialog defaults.
     */
    public GSCAlertDialog(Context context, int alertType, int alertLocation) {
        super(context, getDialogRes(alertLocation));
        this.mAlertLocation = alertLocation;
        this.mContext = context;
        mAlertType = alertType;
        if (alertLocation == 0) {
            setCancelable(true);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Runs once from onCreate. It loads the layout, looks up the shared views, styles the window
     * for its location and type, applies any title set earlier, and finally lets changeAlertType
     * add type-specific content.
     */
    private void initDialogAlert() {
        //内容
        if (mAlertType == SPEAK_TYPE) {
            setContentView(R.layout.layout_dialog_speak);
            Window window = getWindow();
            // The speak dialog fills the screen over a transparent background and cannot be
            // cancelled by the back key or an outside touch, so closing goes through its end
            // button in onClick or through a call from code.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(R.drawable.dialog_background_transparent);

            setCancelable(false);
            setCanceledOnTouchOutside(false);

        } else {
            setContentView(R.layout.layout_dialog_base);

            Window window = this.getWindow();
            // Content frame holding the inflated layout; the padding and margins below are applied
            // to it, not to the layout's root.
            this.mDialogView = window.getDecorView().findViewById(android.R.id.content);
            this.mTitleTextView = findViewById(R.id.title_text);
            this.mConfirmButton = findViewById(R.id.confirm_button);
            this.mCancelButton = findViewById(R.id.cancel_button);
            this.mContentView = findViewById(R.id.add_your_dialog_view_here);
            this.mDialogDivider = findViewById(R.id.dialog_divider);
            if (this.mAlertLocation == 1) {
                // Bottom sheet: pinned to the bottom at full width, with the divider hidden.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                this.mDialogDivider.setVisibility(View.GONE);
                if (mAlertType == VOLUME_TYPE) {
                    WindowManager.LayoutParams attributeSub = window.getAttributes();
                    // verticalMargin is a fraction of the screen height, so 0.1 lifts the volume
                    // sheet off the bottom edge by a tenth; dimAmount 0 leaves the screen behind
                    // it undimmed.
                    attributeSub.verticalMargin = 0.1f;
                    attributeSub.dimAmount = 0f;//调节暗度
                    window.setAttributes(attributeSub);
                    // The same side margin on both sides of the content frame keeps the volume
                    // sheet off the screen edges.
                    FrameLayout.LayoutParams paramsMargin = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsMargin.leftMargin = (int) mContext.getResources().getDimension(R.dimen.common_magin_value);
                    paramsMargin.rightMargin = (int) mContext.getResources().getDimension(R.dimen.common_magin_value);
                    mDialogView.setLayoutParams(paramsMargin);
                }

                if(mAlertType!=VOLUME_TYPE){
                    window.setBackgroundDrawableResource(R.drawable.dialog_background_bottom);
                }

                // Top padding from a dimension resource, applied for every bottom type except the
                // two volume types.
                if (mAlertType != VOLUME_TYPE && mAlertType != VOLUME_BTN_TYPE) {
                    this.mDialogView.setPadding(0, (int) this.mContext.getResources().getDimension(R.dimen.common_dialog_bottom_magin_value), 0, 0);
                }


                //按钮
                mConfirmButton.setVisibility(View.GONE);
                mCancelButton.setVisibility(View.VISIBLE);

                // With the confirm button hidden, new layout params give the lone cancel button
                // full width, with side and bottom margins and a top margin taken from a text-size
                // dimension.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (int) mContext.getResources().getDimension(R.dimen.common_magin_value);
                params.rightMargin = (int) mContext.getResources().getDimension(R.dimen.common_magin_value);
                params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.common_magin_value);
                params.topMargin = (int) mContext.getResources().getDimension(R.dimen.common_magin_text_size);
                mCancelButton.setLayoutParams(params);
                mCancelButton.setBackgroundResource(R.drawable.common_button_bg_gray_selectors);
                mCancelButton.setTextColor(mContext.getColor(R.color.color_title_common));



            } else {
                // The centred alert keeps its own background drawable and a top padding on the
                // content frame.
                window.setBackgroundDrawableResource(R.drawable.dialog_background);
                //按钮
                if (this.mAlertType == LOGIN_TYPE) {
                    mCancelButton.setBackgroundResource(R.drawable.dialog_button_bg_white_left_selectors);
                }
                this.mDialogView.setPadding(0, (int) this.mContext.getResources().getDimension(R.dimen.common_dialog_center_magin_value), 0, 0);
            }
            //按钮
            this.mConfirmButton.setOnClickListener(this);
            this.mCancelButton.setOnClickListener(this);
            //标题
            setTitleText(this.mTitleText);
        }
        // Runs for every type: for the base layout it appends content, and for speak it wires the
        // waveform and the end button.
        changeAlertType(mAlertType, true);
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built here rather than in the constructors, so the button and content setters
        // only work once the dialog has been created, usually by show().
        initDialogAlert();
    }

    /**
     * Appends the inflated layout to the content container, after anything added earlier. With a
     * null parent, the layout root's own layout_ attributes are not applied and the container's
     * defaults are used. Needs onCreate to have run and a non-speak type, since the container is
     * null otherwise.
     */
    public void addDialogView(final int layoutID) {
        View view = LayoutInflater.from(mContext).inflate(layoutID, null);
        mContentView.addView(view);
    }

    /**
     * Stores the new type and builds its content; the boolean argument is not read. Called again
     * on a created dialog, it appends the new layout below the old one instead of replacing it.
     */
    private void changeAlertType(int alertType, boolean fromCreate) {
        mAlertType = alertType;

        //内容
        if (mDialogView != null) {
            switch (alertType) {
                case REMARK_TYPE:
                    addDialogView(R.layout.layout_dialog_remark);
                    break;
                case PLAYBACK_TYPE:
                    addDialogView(R.layout.layout_dialog_playback_addr);
                    // Tags 1 and 2 tell onChangeText which address field changed.
                    LoginEditText editText = mContentView.findViewById(R.id.editTextTextIpv4);
                    editText.setOnTextChangeListener(this);
                    editText.setTag(1);

                    LoginEditText editText1 = mContentView.findViewById(R.id.editTextTextIpv6);
                    editText1.setOnTextChangeListener(this);
                    editText1.setTag(2);
                    // Both address fields start out counted as filled, so the confirm button keeps
                    // the state the layout gives it until a field is emptied.
                    mbIpv6IsEmpty = false;
                    mbIpv4IsEmpty = false;
                    break;
                case LOGIN_TYPE:
                    addDialogView(R.layout.layout_dialog_login);
                    // Login starts with confirm disabled and grey and with both fields counted as
                    // empty; tags 3 and 4 mark the name and password fields for onChangeText.
                    mConfirmButton.setEnabled(false);
                    mConfirmButton.setTextColor(mContext.getColor(R.color.color_common_problem_disable));
                    mbPassWdIsEmpty = true;
                    mbUserIsEmpty = true;

                    LoginEditText editNameText = mContentView.findViewById(R.id.editTextTextPersonName);
                    LoginEditText editPwText = mContentView.findViewById(R.id.editTextTextPassword);

                    editNameText.setOnTextChangeListener(this);
                    editPwText.setOnTextChangeListener(this);
                    editNameText.setTag(3);
                    editPwText.setTag(4);
                    break;
                case DELETE_TYPE:
                    addDialogView(R.layout.layout_dialog_delete);
                    break;
                case IMPORT_TYPE:
                    addDialogView(R.layout.layout_dialog_import);
                    break;
                case VOLUME_BTN_TYPE:
                    addDialogView(R.layout.layout_dialog_volume);
                    break;
                // Volume slider without its own OK button and without the dialog's cancel button.
                case VOLUME_TYPE:

                    addDialogView(R.layout.layout_dialog_volume);

                    Button btn_ok = mContentView.findViewById(R.id.button_volume_ok);
                    btn_ok.setVisibility(View.GONE);

                    mCancelButton.setVisibility(View.GONE);

                    VolumeSeekBar volumeSeekBar = mContentView.findViewById(R.id.volume_seekbar);

                    // The context must implement VolumeSeekBar.OnVolumeChangeListener, otherwise
                    // this cast throws ClassCastException when the dialog is created.
                    volumeSeekBar.setOnVolumeChangeListener((VolumeSeekBar.OnVolumeChangeListener) mContext);
                    break;
                case DELETE_MANAGE_TYPE:
                    addDialogView(R.layout.layout_dialog_manage_delete);
                    break;
                case DELETE_ZONE_TYPE:
                    addDialogView(R.layout.layout_dialog_zone_delete);
                    break;
                case CUSTOMIZE_TYPE:
                    addDialogView(R.layout.layout_dialog_customize);
                    break;
                case UPDATE_TYPE:
                    addDialogView(R.layout.layout_dialog_update_version);
                    TextView textView = mContentView.findViewById(R.id.textView_update_tips);
                    // Lets long update text scroll inside the view.
                    textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    break;
                default:
                    break;
            }
        } else {
            // Reached only when mDialogView is null, which means the speak layout. The waveform
            // view becomes the amplitude listener of the shared record controller, and the end
            // button is routed to the cancel path in onClick.
            if (alertType == SPEAK_TYPE) {
                LineWaveVoiceView lineWaveVoiceView = findViewById(R.id.line1);
                MyRecordController.instance().setOnAmplitudeListener(lineWaveVoiceView);
                ImageButton btnSpeakEnd = findViewById(R.id.imageBtn_speak_end);
                btnSpeakEnd.setOnClickListener(this);
            }
        }

    }

    public int getAlertType() {
        return this.mAlertType;
    }

    /**
     * Before onCreate, mDialogView is still null, so for non-speak types only the stored type
     * changes, and initDialogAlert later builds the content from it.
     */
    public void changeAlertType(int alertType) {
        changeAlertType(alertType, false);
    }

    //edit监听
    @Override
    public void onChangeText(boolean hasData, int id) {

        // Called by the LoginEditText fields with whether they now hold text and with the tag set
        // in changeAlertType. Confirm is enabled only when both fields of the current type are
        // filled and disabled only when both are empty, so clearing one of two filled fields
        // leaves it enabled. Login example: typing a name gives name filled and password empty, so
        // confirm stays disabled; typing a password rechecks the name, both are filled, and
        // confirm is enabled; clearing the password then leaves it enabled.
        synchronized (this) {
            if (hasData) {
                if (id == 1) {
                    mbIpv4IsEmpty = false;
                } else if (id == 2) {
                    mbIpv6IsEmpty = false;
                } else if (id == 3) {
                    // When the name becomes non-empty, the password flag is refreshed from the
                    // field itself rather than kept as it was.
                    mbUserIsEmpty = false;
                    LoginEditText editPwText = mContentView.findViewById(R.id.editTextTextPassword);
                    if (editPwText.getEditText().length() > 0) {
                        mbPassWdIsEmpty = false;
                    }
                } else if (id == 4) {
                    LoginEditText editNameText = mContentView.findViewById(R.id.editTextTextPersonName);
                    if (editNameText.getEditText().length() > 0) {
                        mbUserIsEmpty = false;
                    }
                    mbPassWdIsEmpty = false;
                }

                // Playback example: after both fields were emptied, typing into one leaves the
                // other flagged empty, so confirm stays disabled until both have text.
                if (mbIpv4IsEmpty == false && mbIpv6IsEmpty == false && this.mAlertType == PLAYBACK_TYPE) {
                    mConfirmButton.setEnabled(true);
                    mConfirmButton.setTextColor(mContext.getColor(R.color.color_common_problem));
                }
                if (mbUserIsEmpty == false && mbPassWdIsEmpty == false && this.mAlertType == LOGIN_TYPE) {
                    mConfirmButton.setEnabled(true);
                    mConfirmButton.setTextColor(mContext.getColor(R.color.color_common_problem));
                }
            } else {
                if (id == 1) {
                    mbIpv4IsEmpty = true;
                } else if (id == 2) {
                    mbIpv6IsEmpty = true;
                } else if (id == 3) {
                    // For login, the flag is taken from the field's actual length rather than from
                    // hasData.
                    LoginEditText editNameText = mContentView.findViewById(R.id.editTextTextPersonName);
                    if (editNameText.getEditText().length() > 0) {
                        mbUserIsEmpty = false;
                    } else {
                        mbUserIsEmpty = true;
                    }

                } else if (id == 4) {
                    LoginEditText editPwText = mContentView.findViewById(R.id.editTextTextPassword);
                    if (editPwText.getEditText().length() > 0) {
                        mbPassWdIsEmpty = false;
                    } else {
                        mbPassWdIsEmpty = true;
                    }
                }

                if (mbIpv4IsEmpty == true && mbIpv6IsEmpty == true && this.mAlertType == PLAYBACK_TYPE) {
                    mConfirmButton.setEnabled(false);
                    mConfirmButton.setTextColor(mContext.getColor(R.color.color_common_problem_disable));
                }
                if (mbUserIsEmpty == true && mbPassWdIsEmpty == true && this.mAlertType == LOGIN_TYPE) {
                    mConfirmButton.setEnabled(false);
                    mConfirmButton.setTextColor(mContext.getColor(R.color.color_common_problem_disable));
                }
            }

        }
    }

    //控制确定按钮的状态，不可点击时灰色
    public void setmConfirmButtonEnable(boolean hasEnable) {
        // Overrides whatever onChangeText set, using the same enabled and disabled colours; needs
        // onCreate to have run.
        if (hasEnable) {
            mConfirmButton.setEnabled(true);
            mConfirmButton.setTextColor(mContext.getColor(R.color.color_common_problem));
        } else {
            mConfirmButton.setEnabled(false);
            mConfirmButton.setTextColor(mContext.getColor(R.color.color_common_problem_disable));
        }
    }


    public String getTitleText() {
        return this.mTitleText;
    }

    /**
     * Stores the text and returns this for chaining. Before onCreate the view is null, so
     * initDialogAlert applies the text later; afterwards, null changes only the stored value, and
     * an empty string hides the title instead of showing it.
     */
    public GSCAlertDialog setTitleText(String mTitleText) {
        this.mTitleText = mTitleText;
        if (this.mTitleTextView != null && mTitleText != null) {
            if (this.mTitleText.length() > 0) {
                this.mTitleTextView.setText(this.mTitleText);
            } else {
                this.mTitleTextView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    //设置更新升级提示信息
    public GSCAlertDialog setContentText(String sContent) {
        // Only the update type has this text view, so for any other type the text is ignored;
        // needs onCreate to have run.
        if (mAlertType == UPDATE_TYPE) {
            ((TextView) this.mContentView.findViewById(R.id.textView_update_tips)).setText(sContent);
        }
        return this;
    }

    public GSCAlertDialog setCancelClickListener(OnGSCDialogClickListener mCancelClickListener) {
        this.mCancelClickListener = mCancelClickListener;
        return this;
    }

    public GSCAlertDialog setConfirmClickListener(OnGSCDialogClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
        return this;
    }

    /**
     * Closes at once through cancel(), so any cancel listener fires and no animation runs. For
     * speak, it then disables whichever play and speak controls exist, resets the play state to 0,
     * stops the playback service and stops the waveform's recording, whose view exists only in the
     * speak layout.
     */
    public void dismissWithAnimation() {
        this.cancel();
        if (mAlertType == SPEAK_TYPE) {
            if (PlaybackSettingUtils.getHomePlay() != null) {
                PlaybackSettingUtils.getHomePlay().setEnabled(false);
            }
            if (PlaybackSettingUtils.getHomeSpeak() != null) {
                PlaybackSettingUtils.getHomeSpeak().setEnabled(false);
            }
            if (PlaybackSettingUtils.getPbSettingPlay() != null) {
                PlaybackSettingUtils.getPbSettingPlay().setEnabled(false);
            }
            if (PlaybackSettingUtils.getPbSettingSpeak() != null) {
                PlaybackSettingUtils.getPbSettingSpeak().setEnabled(false);
            }
            PlaybackSettingUtils.setPlayState(0);
            mContext.stopService(PlaybackSettingUtils.intentPlay);
            LineWaveVoiceView lineWaveVoiceView = findViewById(R.id.line1);
            lineWaveVoiceView.stopRecord();
        }
    }

    private void dismissWithAnimation(boolean fromCancel) {

        this.mCloseFromCancel = fromCancel;
        this.mConfirmButton.startAnimation(this.mOverlayOutAnim);
        this.mDialogView.startAnimation(this.mModalOutAnim);
        if (mAlertType == SPEAK_TYPE) {
            if (PlaybackSettingUtils.getHomePlay() != null) {
                PlaybackSettingUtils.getHomePlay().setEnabled(false);
            }
            if (PlaybackSettingUtils.getHomeSpeak() != null) {
                PlaybackSettingUtils.getHomeSpeak().setEnabled(false);
            }
            if (PlaybackSettingUtils.getPbSettingPlay() != null) {
                PlaybackSettingUtils.getPbSettingPlay().setEnabled(false);
            }
            if (PlaybackSettingUtils.getPbSettingSpeak() != null) {
                PlaybackSettingUtils.getPbSettingSpeak().setEnabled(false);
            }

            PlaybackSettingUtils.setPlayState(0);
            mContext.stopService(PlaybackSettingUtils.intentPlay);
            LineWaveVoiceView lineWaveVoiceView = findViewById(R.id.line1);
            lineWaveVoiceView.stopRecord();
        }
    }

    /**
     * The button text setters need onCreate to have run, since the buttons are looked up there.
     */
    public void setmCancelButtonText(String text) {
        mCancelButton.setText(text);
    }

    public void setmConfirmButtonText(String text) {
        mConfirmButton.setText(text);
    }

    /**
     * Hiding the cancel button also removes the confirm button's background, and hiding confirm
     * removes cancel's, so the remaining button is drawn without a background.
     */
    public void setmCancelButtonIsShow(boolean isShow) {
        if (isShow) {
            mCancelButton.setVisibility(View.VISIBLE);
        } else {
            mCancelButton.setVisibility(View.GONE);
            mConfirmButton.setBackgroundResource(0);
        }
    }

    public void setmConfirmButtonIsShow(boolean isShow) {
        if (isShow) {
            mConfirmButton.setVisibility(View.VISIBLE);
        } else {
            mConfirmButton.setVisibility(View.GONE);
            mCancelButton.setBackgroundResource(0);
        }
    }



    @Override
    public void onClick(View v) {
        // The cancel button and the speak end button share the cancel listener. Without a
        // listener, either button closes the dialog through dismissWithAnimation; with one,
        // closing is left to the listener.
        if (v.getId() == R.id.cancel_button || v.getId() == R.id.imageBtn_speak_end) {
            if (this.mCancelClickListener != null) {
                this.mCancelClickListener.onClick(this);
            } else {
                this.dismissWithAnimation();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (this.mConfirmClickListener != null) {
                this.mConfirmClickListener.onClick(this);
            } else {
                this.dismissWithAnimation();
            }
        }
    }
}
