/*
 * Wraps a SeekBar with a mute or unmute icon and a numeric label, both refreshed on every progress
 * change. Toasts appear only when the user drags to the maximum or the minimum. The listener hears
 * the final value once, when a touch drag ends, not each step. Only the constructor that takes
 * attributes inflates the layout and attaches the seek bar listener.
 */
package com.cynonex.gsc_assistant.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;

public class VolumeSeekBar extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    private ImageView iconImg;
    private TextView textView_value;
    private Context mContext;
    private SeekBar seekBar;

    /**
     * Optional; null until set, and checked before use.
     */
    private OnVolumeChangeListener onVolumeChangeListener;

    public interface OnVolumeChangeListener {
        void onChangeVolume(int progress);
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener onVolumeChangeListener) {
        this.onVolumeChangeListener = onVolumeChangeListener;
    }

    public VolumeSeekBar(Context context) {
        super(context);
        this.mContext = context;
    }

    public VolumeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
        getAttrs(attrs);
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.seekbar_volume, this);
        seekBar = view.findViewById(R.id.seekBar_volume);
        iconImg = view.findViewById(R.id.imageView_volume_icon);
        textView_value = view.findViewById(R.id.textView_value);

        // Syncs the icon and label with the layout's starting progress, because attaching the
        // listener does not fire onProgressChanged.
        int progress = seekBar.getProgress();
        if (progress == 0) {
            iconImg.setImageResource(R.drawable.dialog_volume_mute);
        } else {
            iconImg.setImageResource(R.drawable.dialog_volume_unmute);
        }
        textView_value.setText(progress + "");
        seekBar.setOnSeekBarChangeListener(this);
    }

    private void getAttrs(AttributeSet attrs) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress == 0) {
            iconImg.setImageResource(R.drawable.dialog_volume_mute);
        } else {
            iconImg.setImageResource(R.drawable.dialog_volume_unmute);
        }
        // Reaching the maximum is logged on every change, but the toast shows only for user drags.
        if (progress == seekBar.getMax()) {
            GSCLog.i("VolumeSeekBar", "seekBar.getMax() = " + seekBar.getMax() + ", progress = " + progress + " , fromUser :" + fromUser);
            if (fromUser) {
                DialogToast.showDialogToast(mContext, R.string.toast_max_volume_resched);
            }
        }
        // SeekBar.getMin needs API level 26 or later; programmatic changes to the minimum show no
        // toast.
        if ((progress == seekBar.getMin()) && fromUser) {
            DialogToast.showDialogToast(mContext, R.string.toast_mix_volume_resched);
        }
        textView_value.setText(progress + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Fires once per drag on release with the final progress; setProgress from code never
        // reaches the listener.
        if (onVolumeChangeListener != null) {
            onVolumeChangeListener.onChangeVolume(seekBar.getProgress());
        }
    }
}
