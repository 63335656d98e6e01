/*
 * Popup menu that lists import, export and settings entries in a RecyclerView and acts on the
 * chosen entry. The constructor fills a list of labels from string resources, hands that same list
 * to MenuAdapter and installs MenuDividerItemDecoration. The adapter wraps each row's click in
 * OnItemClickImpl, which calls back into the popup's onAdapterItemClick with the row position. The
 * action is found by comparing the label with the string resources, and then the popup dismisses
 * itself. Both showAsDropDown overloads size the popup to fill the screen below the anchor.
 */
package com.cynonex.gsc_assistant.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynonex.gsc_assistant.Activitys.SettingActivity;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.View.GSCAlertDialog.GSCAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MenuPopupWindow extends PopupWindow implements OnAdapterItemClickListener{

    /**
     * Also used by the nested MenuAdapter for its log lines.
     */
    public static String TAG = "MenuPopupWindow";
    RecyclerView mRecyclerView;
    MenuAdapter mMenuAdapter;
     /**
      * Menu labels; the adapter keeps this same list, so these entries are what gets bound and
      * what onAdapterItemClick looks up by position.
      */
     List<String> mMenuBeans;



    Activity mActivity;

    public MenuPopupWindow(Activity activity) {
        super(activity);

        this.mActivity = activity;

        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_list_menu_popup,null);
        //绑定布局
        setContentView(view);
        //设置宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景
        setBackgroundDrawable(new BitmapDrawable());
        //使用Touch
        setTouchable(true);
        setFocusable(false);
        // With a background drawable set, touches outside the window dismiss it.
        setOutsideTouchable(true);
        // The content view fills the popup, so a tap anywhere a menu row does not consume
        // dismisses the menu.
        view.setOnClickListener(v -> {
                dismiss();
        });



        mRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Declared as DividerItemDecoration, but setDrawable below still dispatches to the
        // override, which is what gives MenuDividerItemDecoration a drawable; if the resource is
        // missing, no dividers are drawn.
        DividerItemDecoration dividerItemDecoration = new MenuDividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL);
        Drawable divider = ActivityCompat.getDrawable(mActivity,R.drawable.list_menu_decoration);
        if(divider != null) {
            divider.setBounds(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
            dividerItemDecoration.setDrawable(divider);
        }


        mMenuBeans = new ArrayList<>();

        mMenuAdapter = new MenuAdapter(mActivity,mMenuBeans);
        // The listener is set before the adapter is attached, because each bind passes the
        // listener current at that moment into OnItemClickImpl.
        mMenuAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mMenuAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // onAdapterItemClick matches labels by text, so their order can change as long as the
        // three strings differ.
        mMenuBeans.add(mActivity.getString(R.string.text_menu_import));
        mMenuBeans.add(mActivity.getString(R.string.text_menu_export));
        mMenuBeans.add(mActivity.getString(R.string.text_menu_setting));

        mMenuAdapter.notifyItemRangeChanged(0,mMenuBeans.size());

        Log.v(TAG,"mMenuBeans :"+mMenuBeans.size());

    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect rect = new Rect();

        anchor.getGlobalVisibleRect(rect);

        // Height is the display height minus the anchor's visible bottom edge: for heightPixels
        // 2000 and rect.bottom 300 the popup is 1700 pixels tall.
        int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        Log.v(TAG, "rect :"+rect+" , heightPixels:"+anchor.getResources().getDisplayMetrics().heightPixels);
        setHeight(h);

        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        Rect rect = new Rect();

        anchor.getGlobalVisibleRect(rect);

        // xoff and yoff play no part in this height; the same space below the anchor is used
        // whatever the offsets are.
        int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        Log.v(TAG, "rect :"+rect.bottom+" , heightPixels:"+anchor.getResources().getDisplayMetrics().heightPixels);
        setHeight(h);

        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void onAdapterItemClick(View v, int position) {

        // position is the one captured by OnItemClickImpl when the row was bound.
        String menuBean = mMenuBeans.get(position);

        if(menuBean.equals(mActivity.getString(R.string.text_menu_import))){
            GSCAlertDialog importDialog = new GSCAlertDialog(mActivity, GSCAlertDialog.IMPORT_TYPE, 1);
            importDialog.setTitleText(mActivity.getString(R.string.text_menu_import));
            importDialog.show();
            GSCUtils.setWhiteNavigationBar(importDialog);
            //从存储中导入
            Button button_from_storage = importDialog.findViewById(R.id.button_from_storage);
            button_from_storage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开文件管理器并关闭对话框
                    GSCUtils.openFileManager();
                    importDialog.dismissWithAnimation();
                }
            });
        }else if(menuBean.equals(mActivity.getString(R.string.text_menu_export))){
            // A null path from backupZoneInfo is treated as failure and produces a toast instead
            // of a share.
            String path = PlaybackSettingUtils.backupZoneInfo();

            if(path == null){
                Toast.makeText(mActivity,"",Toast.LENGTH_SHORT).show();
            }else{
                GSCUtils.shareFile(mActivity,path);
            }

        }else if(menuBean.equals(mActivity.getString(R.string.text_menu_setting))){
            Intent setIntent = new Intent(mActivity, SettingActivity.class);
            mActivity.startActivity(setIntent);
        }

        // Runs after every branch, including import, where the dialog stays open on its own after
        // the menu closes.
        dismiss();
    }


    public static class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder>{

        Context mContext;
        List<String> mMenuBeans;
        LayoutInflater mInflater;

        private OnAdapterItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnAdapterItemClickListener listener){
            this.onItemClickListener = listener;
        }

        public MenuAdapter(Context context, List<String> menuBeans){
            this.mContext = context;
            this.mMenuBeans = menuBeans;

            mInflater = LayoutInflater.from(context);
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.v(TAG,"onCreateViewHolder");
            return new MenuViewHolder(mInflater.inflate(R.layout.list_item_menu,parent,false));
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {

            String menuBean = mMenuBeans.get(position);

            Log.v(TAG,"onBindViewHolder menuBean :"+menuBean);
            if(menuBean.equals(mContext.getString(R.string.text_menu_export))){
                // Export is disabled when the database holds no zones, and a disabled view does
                // not deliver taps to its click listener. The check runs at bind time, so it
                // reflects the zone count when the row was last bound.
                if(GSCUtils.getdbHelper().getZone().size() == 0){
                    holder.menuItemTv.setEnabled(false);
                }else{
                    holder.menuItemTv.setEnabled(true);
                }
            }

            // A new OnItemClickImpl is created on every bind, capturing this position and the
            // listener set at that time.
            holder.menuItemTv.setOnClickListener(new OnItemClickImpl(position,onItemClickListener));
            holder.menuItemTv.setText(menuBean);
        }

        @Override
        public int getItemCount() {
            return mMenuBeans.size();
        }

    }

    public static class OnItemClickImpl implements View.OnClickListener{

        int position;
        OnAdapterItemClickListener onItemClickListener;

        public OnItemClickImpl(int position,OnAdapterItemClickListener listener){
            this.position = position;
            this.onItemClickListener = listener;
        }

        @Override
        public void onClick(View v) {

            // A null listener means the click is ignored.
            if(onItemClickListener != null){
                onItemClickListener.onAdapterItemClick(v,position);
            }

        }
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder{

        TextView menuItemTv;
        public MenuViewHolder(View itemView) {
            super(itemView);

            menuItemTv = itemView.findViewById(R.id.textView_menu_item);
        }
    }


}
