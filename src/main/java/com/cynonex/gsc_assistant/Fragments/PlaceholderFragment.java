/*
 * Supplies the pages of the sections pager. newInstance picks a dedicated fragment for a known
 * index and flag pair, and otherwise builds this generic page with its section number in the
 * arguments. The generic page reads that number in onCreate to set up either a search list adapter
 * (index 1) or a device list adapter registered with GSCSearchController. In onCreateView it
 * observes the page view model's text to decide which bound views are visible. DeviceZoneFragment,
 * a subclass, reuses ARG_SECTION_NUMBER for its own arguments.
 */
package com.cynonex.gsc_assistant.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.cynonex.gsc_assistant.Activitys.NewZoneActivity;
import com.cynonex.gsc_assistant.Adapters.DeviceListAdapter;
import com.cynonex.gsc_assistant.Adapters.SearchListAdapter;
import com.cynonex.gsc_assistant.GSCControllers.GSCSearch.GSCSearchController;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.databinding.FragmentHomeBinding;
import com.cynonex.gsc_assistant.model.PageViewModel;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {

    public static final String ARG_SECTION_NUMBER = "section_number";
    private static String TAG = "PlaceholderFragment";
    private PageViewModel pageViewModel;
    private FragmentHomeBinding binding;
    private SearchListAdapter searchListAdapter;
    private ExpandableListView expandableListView;
    private DeviceListAdapter adapter;
    private ListView listView;
    private Button newZone;
    public static Fragment newInstance(int index, int flag) {
        // Flag 0 maps index 1 to SearchDeviceFragment and index 2 to DeviceZoneFragment; flag 1
        // maps them to SelectDeviceFragment and SelectZoneFragment. Under flag 0 any other index
        // falls into case 1, whose checks also fail, so every unmatched pair reaches the generic
        // page below.
        switch (flag){
            default:
                break;
            case 0:
                if (index == 1)
                    return SearchDeviceFragment.instance(index);
                else if (index == 2)
                    return DeviceZoneFragment.instance(index);
            case 1:
                if (index == 1)
                    return SelectDeviceFragment.instance(index);
                else if (index == 2)
                    return SelectZoneFragment.instance(index);
                break;
        }

        // Reached for any flag other than 0 and 1, and for indexes other than 1 and 2.
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        GSCLog.i(TAG,"newInstance default flag :"+flag);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageViewModel = new ViewModelProvider(this).get(PageViewModel.class);
        // Defaults to 1 when no arguments were set, which selects the search list setup below.
        int index = 1;
        // getArguments()：Bundle
        // 它允许在Fragment和Activity之间传递数据，作用和Activity之间startActivity(Class,Bundle)一样。
        //在初始化Fragment时使用
        //①调用Fragment.setArguments(Bundle bundle)来设置参数
        //②调用Fragment.getArguments()来获得参数
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        GSCLog.i(TAG,"onCreate index ="+index);
        pageViewModel.setIndex(index);
        // Every index except 1 gets a DeviceListAdapter handed to the shared search controller,
        // while index 1 keeps a SearchListAdapter in this fragment; both branches point the
        // controller at the current activity.
        if (index != 1) {
            adapter = new DeviceListAdapter(getActivity());
            GSCSearchController.instance().setmContext(getActivity());
            GSCSearchController.instance().setAdapter(adapter);

        }
        else {
            setHasOptionsMenu(true); // 为了显示menu
            searchListAdapter = new SearchListAdapter(getActivity());
            GSCSearchController.instance().setmContext(getActivity());
        }

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        listView = binding.gscDevicesFragment;
        expandableListView = binding.gscSearchLv;
        newZone = binding.buttonNewZone;
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // the binding is cleared.
        pageViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {

                int index = 1;
                if (getArguments() != null) {
                    index = getArguments().getInt(ARG_SECTION_NUMBER);
                }
                GSCLog.i(TAG,"onCreateView pageViewModel onChanged index ="+index);

                // Same index test as onCreate: pages other than 1 show only the new-zone button,
                // and index 1 shows only the expandable search list; the plain list view is hidden
                // in both cases.
                if (index != 1){
                    expandableListView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    newZone.setVisibility(View.VISIBLE);
                    newZone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(getActivity(),NewZoneActivity.class);
                            // Started without the NEW_ZONE_FLAG extra that DeviceZoneFragment
                            // passes.
                            getActivity().startActivity(intent);
                        }
                    });
                }
                else {
                    expandableListView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    newZone.setVisibility(View.GONE);
                    expandableListView.setAdapter(searchListAdapter);
                }
            }
        });
        return root;
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment does not hold on to the destroyed view hierarchy.
        binding = null;
    }
}
