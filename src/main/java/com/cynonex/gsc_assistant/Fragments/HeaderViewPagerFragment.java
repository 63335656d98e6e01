package com.cynonex.gsc_assistant.Fragments;

import androidx.fragment.app.Fragment;

import com.cynonex.gsc_assistant.View.HeaderScrollHelper;

/**
 * HeaderViewPagerFragment是ViewPager需要显示的Fragment的基类。使子类统一实现HeaderScrollHelper.ScrollableContainer
 * 接口，能够使容器滚动内部的View的逻辑统一化。
 * 接口方法需要返回一个该Fragment的可滚动View，比如RecyclerView、ScrollView、ListView等
 */
public abstract class HeaderViewPagerFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {

}
