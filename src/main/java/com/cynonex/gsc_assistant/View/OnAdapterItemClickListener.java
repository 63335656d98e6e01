package com.cynonex.gsc_assistant.View;

import android.view.View;

public interface OnAdapterItemClickListener {

    /**
     * 所有的数据适配类的监听器
     * @param view 事件源
     * @param position 点击的item位置
     */
    void onAdapterItemClick(View view,int position);
}
