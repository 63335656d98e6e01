/*
 * Feeds a list of playback time choices from PlaybackSettingUtils.timeArray into a list view and
 * marks one row as selected. The host reads and moves the selection through getSelectPosition and
 * setSelectPosition, and each set redraws the rows so the highlight follows. getView draws the
 * selected row in bold, with the check icon and the accent color. The last entry is treated as the
 * custom choice: it always uses the accent color and, when selected, shows the custom time next to
 * it.
 */
package com.cynonex.gsc_assistant.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;

public class PBackTimeAdapter extends BaseAdapter {
    private Activity mContext = null;
    private final LayoutInflater layoutInflater;
    /**
     * Shared array reference from PlaybackSettingUtils; its length is the row count and its last
     * entry is the custom row.
     */
    private String[] stringArray = PlaybackSettingUtils.timeArray;
    /**
     * Starts at 0, so the first time entry is highlighted until setSelectPosition is called.
     */
    private int selectPosition = 0;
    public PBackTimeAdapter(Context context){
        mContext = (Activity)context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return stringArray.length;
    }

    @Override
    public Object getItem(int position) {
        return stringArray[position];
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Without this notification the list keeps showing the old highlight until rows are
        // rebound.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Context.getColor(int), used below for the row colors, exists only from API 23 (M).
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.list_item_play_time, parent, false);

        TextView mTextViewTime = convertView.findViewById(R.id.textView_time_item);
        TextView mTextViewCustomize = convertView.findViewById(R.id.textView_time_customize);
        ImageView mImageViewSelect = convertView.findViewById(R.id.imageView_select);
        // Trimmed so the bold or normal span covers exactly the shown characters.
        String text = stringArray[position].trim();
        SpannableString spannableString = new SpannableString(text);
        if (selectPosition == position){
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mImageViewSelect.setVisibility(View.VISIBLE);
            mTextViewTime.setTextColor(mContext.getColor(R.color.color_common_problem));
        }else {
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows
            // line up.
            mImageViewSelect.setVisibility(View.INVISIBLE);
            mTextViewTime.setTextColor(mContext.getColor(R.color.color_title_common));
        }
        // Runs after the selection styling, so the last row's text color becomes the accent color
        // even when it is not selected; e.g. with five entries, row 4 is accent-colored whether
        // selectPosition is 1 or 4.
        if (position == getCount()-1){
            mTextViewTime.setTextColor(mContext.getColor(R.color.color_common_problem));
            mTextViewCustomize.setVisibility(View.VISIBLE);
            if (position == selectPosition){
                mTextViewCustomize.setText(PlaybackSettingUtils.TIME_SETTING + " " +mContext.getText(R.string.max_playback_time_minutes));
            }else {
                // Cleared because a recycled view may still hold the custom text from an earlier
                // bind.
                mTextViewCustomize.setText("");
            }
        }else {
            mTextViewCustomize.setVisibility(View.GONE);
        }
        mTextViewTime.setText(spannableString);
        return convertView;
    }
}
