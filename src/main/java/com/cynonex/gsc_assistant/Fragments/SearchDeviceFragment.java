/*
 * Shows devices found by a network search as a collapsible tree with a managed group and an
 * unmanaged group. onCreateView builds the tree and the two group nodes, then calls
 * searchingDevice. After a permission and network check, searchingDevice runs the search
 * controller on a new thread with this fragment as listener. OnSearchComplete notifies the host
 * through MessageSend and, on the UI thread, calls updateDevices, which refills the groups from
 * the database via addLoginData and addUnloginData or falls back to the no-device screen. Tapping
 * a device row opens its detail screen, and a static field holds the instance that instance()
 * returns.
 */
package com.cynonex.gsc_assistant.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.airbnb.lottie.LottieAnimationView;
import com.cynonex.gsc_assistant.Activitys.CommonProblemActivity;
import com.cynonex.gsc_assistant.Activitys.DeviceDetailActivity;
import com.cynonex.gsc_assistant.Activitys.HomeActivity;
import com.cynonex.gsc_assistant.GSCControllers.GSCSearch.GSCSearchController;
import com.cynonex.gsc_assistant.GSCControllers.GSCSearch.MultiCastController;
import com.cynonex.gsc_assistant.GSCHelpers.GSCAssistantDBHelper;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.AssitantContract;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.View.AndroidTreeView.AndroidTreeView;
import com.cynonex.gsc_assistant.View.AndroidTreeView.TreeNode;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.HeaderBaseHolder;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.SearchItemViewHolder;
import com.cynonex.gsc_assistant.View.GSCAlertDialog.CustomDialog;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;

import java.util.List;

/**
 * Acts as its own tree click listener, search-complete listener and cursor loader callback, so all
 * three callbacks work on the same view and tree fields.
 */
public class SearchDeviceFragment extends PlaceholderFragment implements TreeNode.TreeNodeClickListener, MultiCastController.OnSearchCompleteListener ,LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Request code for the device detail screen started in onClick.
     */
    public static final int INTENT_DEVICE_DETAIL = 10 ;
    private AndroidTreeView tView;
    private Context mContext = getActivity() ;
    private static SearchDeviceFragment fragment ;
    private static String TAG = "SearchDeviceFragment" ;
    private Button commonProBtn ;
    private ViewGroup containerView ;
    private ViewGroup searchView ;
    private CustomDialog customDialog ;
    private ImageView iv_noDevice ;
    private Button reFreshBtn ;
    private TextView tv_tipsTitle ;
    private Button title_fresh ; // 标题栏刷新按钮
    private Button title_new ; // 标题栏新建按钮
    private LottieAnimationView lavSearch ; // 搜索动画


    // 管控模式下的设备树节点
    private TreeNode mRoot ;
    /**
     * Kept as a field so updateDevices can rewrite the managed header text with the row count
     * before refreshing its view.
     */
    private HeaderBaseHolder.TitleTreeItem mManageHeader  ;
    /**
     * Top-level group nodes, built once in onCreateView and refilled on every update;
     * updateDevices attaches each to mRoot only when it has rows.
     */
    private TreeNode mManageDevice ;
    private TreeNode mUnmanageDevice ;
    /**
     * Tags stored in subgroup header items; addLoginData and addUnloginData read them back through
     * HeaderBaseHolder.getTag to find the subgroups to clear.
     */
    private static final int MANAGE_SEARCH_DEVICE = 0 ;
    private static final int MANAGE_UNSEARCH_DEVICE = 1 ;
    private static final int UNMANAGE_SEARCH_DEVICE = 2 ;
    private static final int UNMANAGE_UNSEARCH_DEVICE = 3 ;

    /**
     * Callback the host activity implements; the fragment sends it "1" when a search completes.
     */
    public interface MessageSend{
        void sendMessage(String message) ;
    }

    public SearchDeviceFragment() {
    }

    private MessageSend messageSend ;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system restores (e.g. after rotation) is the one instance() returns.
        fragment = this;

        // A host that does not implement MessageSend only produces a log entry here, and
        // messageSend stays null.
        try{
            messageSend = (MessageSend) context ;
        }catch (ClassCastException e){
            GSCLog.e(TAG,"onAttach ClassCastException:"+e.toString());
        }


    }

    /**
     * Returns a single shared instance: the attached one, until it is destroyed with its
     * activity. sectionNumber is stored only when the instance is made and ignored after that.
     */
    public static Fragment instance(int sectionNumber) {
        if (fragment == null) {
            fragment = new SearchDeviceFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
        }

        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so container's layout params are not applied to the root; the
        // returned view is attached by the fragment manager.
        View rootView = inflater.inflate(R.layout.fragment_search, null, false);
        containerView = rootView.findViewById(R.id.container_search);
        this.searchView = rootView.findViewById(R.id.relativelayout_search);
        commonProBtn = rootView.findViewById(R.id.button_common_problem);
        iv_noDevice = rootView.findViewById(R.id.imageView_no_devices_found_default);
        reFreshBtn = rootView.findViewById(R.id.button_no_device_fresh);
        tv_tipsTitle = rootView.findViewById(R.id.textView_search_tips_title);

        // 获取父布局中的标题栏按钮
        View titleView = (View)container.getParent() ;
        // The title buttons are looked up in container's parent, so this fragment needs a non-null
        // container whose parent holds fresh_btn and new_btn.
        title_fresh = titleView.findViewById(R.id.fresh_btn) ;
        title_new = titleView.findViewById(R.id.new_btn) ;
        lavSearch = rootView.findViewById(R.id.lav_search) ;
        containerView.setBackgroundResource(R.color.background);
        // Only the refresh action belongs to this page, so the new button is hidden.
        title_new.setVisibility(View.GONE);
        commonProBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CommonProblemActivity.class) ;
                getActivity().startActivity(intent);
            }
        });

        reFreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchingDevice();
            }
        });

        title_fresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats searchingDevice's permission and network check so that the failure path
                // here can keep a list that is already on screen.
                if (GSCUtils.checkPermissionAllGranted( new String[]{
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE}, getActivity())
                        && GSCUtils.isNetworkAvailable(getActivity())){
                    GSCLog.i(TAG,"title_fresh checkPermissionAllGranted true network :"+GSCUtils.isNetworkAvailable(getActivity()));

                    searchingDevice();

                }else{
                    Toast.makeText(getActivity(),getString(R.string.toast_newtwork_permission_tips),Toast.LENGTH_SHORT).show();

                    // On failure the no-device screen replaces the view only when both group nodes
                    // report size 0; otherwise the existing list stays visible.
                    if (mUnmanageDevice.size() == 0 && mManageDevice.size() == 0) // 未搜索到设备
                        searchNoDevice();


                }

            }
        });

        // 实例化设备树结构列表
        mRoot = TreeNode.root(); // root
        // The tree view is built around mRoot now, but the group nodes are not added to mRoot
        // until updateDevices has data.
        tView = new AndroidTreeView(getActivity(), mRoot);
        tView.setDefaultAnimation(true); // 默认的折叠效果
        tView.setDefaultNodeClickListener(this); // root 默认按钮点击回调
        // Removes whatever the layout placed in the container, so the tree view is its only child.
        containerView.removeAllViews();
        containerView.addView(tView.getView()); // 添加到容器中


        // 管控模式下的设备项
        mManageHeader = new HeaderBaseHolder.TitleTreeItem(getResources().getString(R.string.managed_devices),1) ;
        // The managed header keeps its TitleTreeItem in mManageHeader so its text can later carry
        // a count; the unmanaged header below gets no count.
        mManageDevice = new TreeNode(mManageHeader).setViewHolder(new HeaderBaseHolder(getActivity())) ;

        // 非管控模式下的设备项
         mUnmanageDevice = new TreeNode(
                new HeaderBaseHolder.TitleTreeItem(getResources().getString(R.string.unmanaged_devices))
        ).setViewHolder(new HeaderBaseHolder(getActivity())) ;


        // The first search starts as soon as the view exists; results come back through
        // OnSearchComplete.
        searchingDevice(); // 开始搜索


        return rootView;
    }

    /**
     * Either switches to the searching screen and starts a search on a new thread or, when a
     * permission is missing or the network is down, shows a toast and the no-device screen.
     */
    private void searchingDevice(){
        if (GSCUtils.checkPermissionAllGranted( new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE}, getActivity())
                && GSCUtils.isNetworkAvailable(getActivity())) {
            GSCLog.i("searchingDevice","checkPermissionAllGranted true "+(GSCUtils.isNetworkAvailable(getActivity()) ? 1 : 0));

            // Searching state: the animation loops, the tree is hidden, the search panel shows,
            // and the retry button is INVISIBLE so it keeps its layout space.
            lavSearch.setVisibility(View.VISIBLE);
            lavSearch.loop(true);

            title_fresh.setVisibility(View.GONE);
            // The title button's tag records state: 0 here and in searchNoDevice, 1 once
            // updateDevices has run.
            title_fresh.setTag(0);
            tv_tipsTitle.setText(R.string.text_title_search_tips);
            commonProBtn.setVisibility(View.VISIBLE);
            containerView.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            iv_noDevice.setVisibility(View.GONE);
            reFreshBtn.setVisibility(View.INVISIBLE);

            // 开始一个设备搜索线程
            Thread searchThread = new Thread() {
                @Override
                public void run() {
                    super.run();


                    // The listener is set on the shared controller before search() so the
                    // completion callback reaches this fragment, and search() is called from this
                    // thread rather than the UI thread.
                    GSCSearchController.instance().setOnSearchCompleteListener(SearchDeviceFragment.this);
                    GSCSearchController.instance().search();
                }
            };
            searchThread.start();

        }else{
            // 没有获取到相应的权限, 或者网络不可用
            GSCLog.i(TAG,"searchingDevice checkPermissionAllGranted false or network is not available");

            Toast.makeText(getActivity(),getString(R.string.toast_newtwork_permission_tips),Toast.LENGTH_SHORT).show();

            searchNoDevice();
        }
    }

    /**
     * 没有搜索到设备的一些界面UI刷新逻辑
     */
    private void searchNoDevice(){
        // No-device state: the title refresh button is INVISIBLE (GONE while searching), the
        // animation and tree are hidden, and the retry button is shown.
        title_fresh.setVisibility(View.INVISIBLE);
        title_fresh.setTag(0);
        tv_tipsTitle.setText(R.string.text_title_search_no_device);
        commonProBtn.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        lavSearch.setVisibility(View.GONE);
        iv_noDevice.setVisibility(View.VISIBLE);
        reFreshBtn.setVisibility(View.VISIBLE);


    }


    // 设备搜索完成或已经新建设备后, 更新设备列表
    public void updateDevices(){


        // Title buttons change only when there is no activity or HomeActivity's current index is
        // 0; otherwise only the tag is set, leaving the visible page's title bar alone. The cast
        // requires the host to be a HomeActivity.
        if ( (getActivity() == null ||
                ((HomeActivity)getActivity()).getCurrentIndex()==0)) { // 设备搜索
            if (title_fresh != null) {


                title_fresh.setVisibility(View.VISIBLE);
                title_fresh.setTag(1);
            }
            if (title_new != null) title_new.setVisibility(View.GONE);

        }else{

            if (title_fresh != null)
                title_fresh.setTag(1);
        }

        // The null checks let this run before onCreateView has found the views.
        if (containerView != null)
            containerView.setVisibility(View.VISIBLE);
        if (searchView != null)
            searchView.setVisibility(View.GONE);

        // A null tView means no tree view exists yet, so a new root is made and a new tree view is
        // added after the groups are filled.
        if (tView == null){

            mRoot = TreeNode.root();
            // The count comes from the fill call, so the header text is set after addLoginData; a
            // return of 3 makes the managed header read its label followed by " ( 3 ) ".
            int size_m = addLoginData(mManageDevice) ;
            mManageHeader.text = getResources().getString(R.string.managed_devices)+" ( "+size_m+" ) " ;
            mManageDevice.getViewHolder().updateViewHolder();
            int size_um = addUnloginData(mUnmanageDevice) ;

            // With no rows in either group, the no-device screen is shown and the root is left
            // without children.
            if (size_m + size_um == 0){
                searchNoDevice();
                return;
            }else{
                // Groups are added to mRoot only when they have rows, so an empty group shows no
                // header.
                if (size_m > 0)  mRoot.addChildren(mManageDevice) ;
                if (size_um > 0) mRoot.addChildren(mUnmanageDevice) ;
            }

            tView = new AndroidTreeView(getActivity(), mRoot);
            tView.setDefaultAnimation(true); // 默认的折叠效果
            tView.setDefaultNodeClickListener(this); // root 默认按钮点击回调
            containerView.addView(tView.getView()); // 添加到容器中

        }else {
            // 清空当前所有节点
            mRoot.deleteChildren();
            // Both the root's children and the two group nodes in the tree view are cleared before
            // the refill below adds the groups again.
            tView.removeNode(mManageDevice);
            tView.removeNode(mUnmanageDevice);

            // Same order as the first-build branch: managed rows first, then the header text and
            // refresh, then the unmanaged rows.
            int size_m = addLoginData(mManageDevice) ;
            GSCLog.i(TAG,"updateDevices tView !=null fresh devices size_m:"+size_m);

            mManageHeader.text = getResources().getString(R.string.managed_devices)+" ( "+size_m+" ) " ;
            mManageDevice.getViewHolder().updateViewHolder();
            int size_um = addUnloginData(mUnmanageDevice) ;

            if (size_m + size_um == 0){
                searchNoDevice();
                return;
            }else{
                if (size_m > 0)  mRoot.addChildren(mManageDevice) ;
                if (size_um > 0) mRoot.addChildren(mUnmanageDevice) ;
            }

        }
        // Expanding everything after the refill shows every row without a tap.
        tView.expandAll() ;
        tView.setUseAutoToggle(false); // 禁用自动折叠

    }



    // 管控设备信息存储到已登录勾选项节点
    private int addLoginData(TreeNode manageNode){
        // 先删除所有之前搜索到的管控模式下的根节点列表
        while (manageNode.getChildren().size() > 0){
            // Each pass takes the first child and calls tView.removeNode on it; the loop ends only
            // if that call also drops the node from manageNode's children, since nothing else here
            // shrinks the list.
            TreeNode node = manageNode.getChildren().get(0) ;
            if (node.getViewHolder() instanceof  HeaderBaseHolder){
                // Both subgroup tags lead to the same step: the rows under the subgroup are
                // deleted before the subgroup itself is removed.
                if (((HeaderBaseHolder) node.getViewHolder()).getTag() == MANAGE_SEARCH_DEVICE){

                    node.deleteChildren();

                }else if (((HeaderBaseHolder) node.getViewHolder()).getTag() == MANAGE_UNSEARCH_DEVICE){

                    node.deleteChildren(); // 删除其底下的子节点
                }
            }
            tView.removeNode(node);// 删除此节点
        }

        /**
         * 此节点下挂两个列表, 一个是管控设备勾选, 一个是管控设备未勾选
         */
        TreeNode loginNode = new TreeNode(new HeaderBaseHolder.TitleTreeItem(null,MANAGE_SEARCH_DEVICE)).setViewHolder(new HeaderBaseHolder(getActivity()));
        // New subgroup nodes are made on every call; their header text is null and only the tag
        // identifies them.
        TreeNode noLoginOnNode = new TreeNode(new HeaderBaseHolder.TitleTreeItem(null,MANAGE_UNSEARCH_DEVICE)).setViewHolder(new HeaderBaseHolder(getActivity()));

        int size = 0 ;

        // Rows are read from the database helper on every call.
        List<GSCDeviceInfo> devices = GSCUtils.getdbHelper().getDevices(GSCAssistantDBHelper.LOGIN_SEARCH_DEVICE); // 获取管控设备信息

        size += devices.size();
        GSCLog.i(TAG,"addLoginData: items size :"+size) ;

        for (GSCDeviceInfo info : devices){
            // A record matching a row already in either list is skipped; the returned size
            // counts the rows, not the database records.
            if (getDeviceNode(info, loginNode)!=null || getDeviceNode(info, noLoginOnNode)!=null)
                continue ;

            TreeNode treeNode = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(info)).setViewHolder(new SearchItemViewHolder(getActivity()));
            // isSearch 1 puts the row in the first subgroup and any other value in the second;
            // records with isSearch 1, 0, 1 give two rows in the first and one in the second.
            if (info.getIsSearch() == 1){ // 管控状态下在线列表
                loginNode.addChildren(treeNode) ;
            }else{
                noLoginOnNode.addChildren(treeNode) ;
            }
            GSCLog.i(TAG,"addLoginData:  addChildren device:"+info.toString());

        }

        // Subgroups are attached only when they have rows, so an empty one shows no header.
        if (loginNode.getChildren().size() > 0){
            manageNode.addChildren(loginNode) ;
        }

        if (noLoginOnNode.getChildren().size() > 0){
            manageNode.addChildren(noLoginOnNode) ;
        }

        return loginNode.size() + noLoginOnNode.size() ;
    }


    /**
     * Returns the first child of deviceNode whose record matches devInfo, and also replaces that
     * child's stored record with devInfo, so a later duplicate overwrites the earlier row's data.
     * Because && binds tighter than ||, a match is the same MAC with the same isWlan, or a stored
     * MAC equal to devInfo's otherMac with a different isWlan. For example, a stored row with MAC
     * A and isWlan 0 matches a record with MAC B, otherMac A and isWlan 1, and then holds that
     * record.
     */
    public static TreeNode getDeviceNode(GSCDeviceInfo devInfo,TreeNode deviceNode){

        // A node without a children list yields null instead of being scanned.
        if (deviceNode.getChildren() == null)
            return null ;


        for (TreeNode item : deviceNode.getChildren()){



            // Two value shapes are accepted: a SearchItemViewHolder holding its tree item, or the
            // DeviceTreeItem itself, which is what addLoginData and addUnloginData store.
            if (item.getValue() instanceof SearchItemViewHolder){
                SearchItemViewHolder.DeviceTreeItem value = ((SearchItemViewHolder)item.getValue()).getmTreeItem() ;
                if ((value.devInfo.getMac().equals(devInfo.getMac()) && value.devInfo.getIsWlan() == devInfo.getIsWlan()) ||
                value.devInfo.getMac().equals(devInfo.getOtherMac())
                && value.devInfo.getIsWlan() != devInfo.getIsWlan()){
                    value.devInfo = devInfo ;
                    return item ;
                }
            }else if (item.getValue() instanceof SearchItemViewHolder.DeviceTreeItem){
                SearchItemViewHolder.DeviceTreeItem value = (SearchItemViewHolder.DeviceTreeItem)item.getValue() ;
                if ((value.devInfo.getMac().equals(devInfo.getMac()) && value.devInfo.getIsWlan() == devInfo.getIsWlan()) ||
                        value.devInfo.getMac().equals(devInfo.getOtherMac())
                                && value.devInfo.getIsWlan() != devInfo.getIsWlan()){
                    value.devInfo = devInfo;
                    return item ;
                }

            }

        }


        GSCLog.i("getDeviceNode","item :"+null);
        return null ;

    }

    // 更新非管控未登录节点
    private int addUnloginData(TreeNode noLoginNode){
        GSCLog.i(TAG,"addUnloginData profile size :"+noLoginNode.getChildren().size());
        // 先删除所有的存储列表
        for (TreeNode node : noLoginNode.getChildren()){
            // Only the subgroup tagged UNMANAGE_SEARCH_DEVICE is cleared: it is taken out of the
            // tree view, then its rows are deleted.
            if (node.getViewHolder() instanceof HeaderBaseHolder
                    && ((HeaderBaseHolder)node.getViewHolder()).getTag() == UNMANAGE_SEARCH_DEVICE){
                tView.removeNode(node);
                node.deleteChildren() ;
            }
        }

        int size = 0 ;

        // A single subgroup, rebuilt on every call, holds every unmanaged row; unlike the managed
        // side, rows are not split by isSearch.
        TreeNode searchNode = new TreeNode(new HeaderBaseHolder.TitleTreeItem(null,UNMANAGE_SEARCH_DEVICE)).setViewHolder(new HeaderBaseHolder(getActivity()));

        List<GSCDeviceInfo> devices = GSCUtils.getdbHelper().getDevices(GSCAssistantDBHelper.UNLOGIN_SEARCH_DEVICE) ; // 获取非管控设备信息

        size += devices.size() ;
        for (GSCDeviceInfo devInfo : devices){
            // Records that match a node already under searchNode are skipped, and the returned
            // count is the rows shown.
            if (getDeviceNode(devInfo, searchNode)!=null)
                continue ;


            TreeNode item = new TreeNode(new SearchItemViewHolder.DeviceTreeItem(devInfo)).setViewHolder(new SearchItemViewHolder(getActivity()));

            searchNode.addChildren(item);
            GSCLog.i(TAG,"addUnloginData searchDevice addChildren :"+devInfo.toString());


        }

        // As on the managed side, the subgroup is attached only when it holds rows.
        if (searchNode.getChildren().size() > 0){
            noLoginNode.addChildren(searchNode) ;
        }

        return searchNode.size() ;
    }


    @Override
    public void onClick(TreeNode node, Object value) {
        // Only device rows carry a DeviceTreeItem; header nodes hold TitleTreeItem values, so taps
        // on headers do nothing here.
        if (node.getValue() instanceof SearchItemViewHolder.DeviceTreeItem){

            SearchItemViewHolder.DeviceTreeItem deviceTreeItem = (SearchItemViewHolder.DeviceTreeItem)node.getValue() ;
            if (deviceTreeItem.devInfo != null){

                Intent intent = new Intent(getActivity(), DeviceDetailActivity.class) ;
                GSCLog.i(TAG,"onClick INTENT_DEVICE_DETAIL devInfo:"+deviceTreeItem.devInfo.toString());
                // The record goes in the extra named deviceInfo; putExtra accepts it because
                // GSCDeviceInfo is Serializable or Parcelable.
                intent.putExtra("deviceInfo",deviceTreeItem.devInfo) ;
                // Started from the activity, so the result with request code INTENT_DEVICE_DETAIL
                // is delivered to the activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent,INTENT_DEVICE_DETAIL);
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static instance holds views built with the destroyed activity; let them go.
        if (fragment == this) fragment = null;
    }


    /**
     * 搜索完成回调
     */
    @Override
    public void OnSearchComplete(final int devices) {


        // This runs on the search thread. messageSend is null if the host activity does not
        // implement MessageSend, so that case throws here. Once the fragment is detached (its
        // screen is gone) there is nothing to update.
        final Activity activity = getActivity();
        if (activity == null) return;
        messageSend.sendMessage("1");
        // Views and the tree may be changed only on the UI thread, so the update is posted there;
        // getActivity is checked again because the fragment can detach before the runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if (customDialog !=null && customDialog.isShowing()) customDialog.dismiss();

                // The tree is rebuilt from the database before the loader is started.
                updateDevices(); // 设备列表更新


                // Uses the activity's LoaderManager; initLoader reuses an existing loader with id
                // DEVICE_LOADER, so onCreateLoader runs only the first time.
                LoaderManager.getInstance(getActivity()).initLoader(DEVICE_LOADER,null,
                        SearchDeviceFragment.this);

            }
        });

    }

    private static final int DEVICE_LOADER = 1 ;

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        GSCLog.i(TAG,"onCreateLoader id:"+id+", CONTENT_URI_DEVICE"+AssitantContract.CONTENT_URI_DEVICE);

        // Only DEVICE_LOADER builds a loader: a CursorLoader on the device content URI that asks
        // for three columns, with no selection and no sort order.
        switch (id){

            case DEVICE_LOADER :
                String[] projection = new String[]{
                        "mac",
                        "ip",
                        "devicename"
                } ;
                return new CursorLoader(getActivity(),
                        AssitantContract.CONTENT_URI_DEVICE,
                        projection, null,
                        null, null);


                default:
                    return null ;
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        int id = loader.getId() ;

        switch (id){

            case DEVICE_LOADER :

                break;

            default:
                break;

        }

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }
}
