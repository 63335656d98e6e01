/*
 * Shows a fixed list of label/value rows for one device. The labels come from the
 * device_detail_items string array, and each value is looked up by its label in a map built from a
 * GSCDeviceInfo. The label array sets both the row count and the row order; the map only supplies
 * the text shown beside each label.
 */
package com.cynonex.gsc_assistant.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class DeviceDetailAdapter extends BaseAdapter {
    private final LayoutInflater layoutInflater;
    private final int DETAIL_COUNT = 6;
    private Activity mContext =null;
    private String[] stringArray;
    private Map<String,String> data;
    private int selectPosition = 0;
    /**
     * Loads only the row labels. The data map stays unset here and is filled only by the
     * constructor that takes a GSCDeviceInfo.
     */
    public DeviceDetailAdapter(Context context){
        mContext = (Activity) context;
        layoutInflater = LayoutInflater.from(mContext);
        stringArray = mContext.getResources().getStringArray(R.array.device_detail_items);
    }
    public DeviceDetailAdapter(Context context, GSCDeviceInfo gscDeviceInfo){
        mContext = (Activity) context;
        layoutInflater = LayoutInflater.from(mContext);
        stringArray = mContext.getResources().getStringArray(R.array.device_detail_items);
        data =  initDataMap(gscDeviceInfo);

    }

    /**
     * Keys six device values by the label at the same index of the resource array, so index 0
     * pairs with getDevmodel, 1 with getMac, and so on through getProtocol at 5. The array needs
     * at least six entries or indexing throws ArrayIndexOutOfBoundsException, and two equal labels
     * would let the later value overwrite the earlier one.
     */
    private Map<String, String> initDataMap(GSCDeviceInfo gscDeviceInfo) {
        Map<String, String> map = new HashMap<>();
        map.put(stringArray[0], gscDeviceInfo.getDevmodel().toString());
        map.put(stringArray[1], gscDeviceInfo.getMac());
        map.put(stringArray[2], gscDeviceInfo.getIp());
        map.put(stringArray[3], gscDeviceInfo.getVer_s());
        map.put(stringArray[4], gscDeviceInfo.getVer_h());
        map.put(stringArray[5], gscDeviceInfo.getProtocol());

        return map;
    }

    @Override
    public int getCount() {
        // The row count follows the label array, not the map, so any label past the sixth still
        // gets a row whose content is looked up by that label.
        return stringArray.length;
    }

    @Override
    public Object getItem(int position) {
        return data.get(stringArray[position]) ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.list_item_detail_node, parent,false);
        }
        TextView type_tv = convertView.findViewById(R.id.textView_item_type);
        TextView content_tv = convertView.findViewById(R.id.textView_item_content);
        // Label and content are both reached through the label at this position, so each pair
        // stays matched as long as the map was built from the same array.
        type_tv.setText(stringArray[position]);
        content_tv.setText(data.get(stringArray[position]) );
        return convertView;
    }
}
