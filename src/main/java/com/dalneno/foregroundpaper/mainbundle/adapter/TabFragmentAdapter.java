/*
 * Ties tab buttons and a ViewPager to one list of tab models: a button click goes through
 * selectTab, a swipe through the page listener, and both end in changeTab, which tracks the
 * current index and tells the TabListener. Because current starts at -1, the first selection
 * reports only onTabSelected.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalneno.foregroundpaper.mainbundle.model.TabFragmentModel;

import java.util.List;

/**
 * Pages of the main screen, one per tab. A tap on a tab button or a swipe selects the page, and
 * the listener is told which tab was left and which was entered.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<TabFragmentModel> tabs;
    private ViewPager pager;
    private TabListener tabListener;
    /**
     * -1 means no tab is selected yet; changeTab checks for it before reporting an unselect.
     */
    private int current = -1;

    public TabFragmentAdapter(FragmentManager fm, List<TabFragmentModel> tabs, ViewPager pager) {
        super(fm);
        this.tabs = tabs;
        this.pager = pager;
        for (int i = 0; i < tabs.size(); i++) {
            // Copied into a final local so each click listener captures its own index.
            final int index = i;
            View button = tabs.get(i).getTabButton();
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTab(index);
                    }
                });
            }
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeTab(position);
            }
        });
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Fires the callbacks itself, since moving a pager to the page it already shows fires no
     * page change.
     */
    public void selectTab(int index) {
        // Out-of-range indexes are ignored: no callback fires and the pager does not move.
        if (index < 0 || index >= tabs.size()) return;
        changeTab(index);
        // Any page change this fires reaches changeTab with the index already current and returns
        // early, so callbacks are not doubled. From tab 0, a tap on tab 2 reports the unselect of
        // 0 and the select of 2 exactly once.
        pager.setCurrentItem(index);
    }

    private void changeTab(int index) {
        // Selecting the tab that is already current reports nothing.
        if (index == current) return;
        int old = current;
        current = index;
        // Without a listener the index still changes, so a listener set later hears only about
        // later switches.
        if (tabListener != null) {
            if (old >= 0) {
                tabListener.onTabUnselected(tabs.get(old));
            }
            tabListener.onTabSelected(tabs.get(index));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    public interface TabListener {
        void onTabSelected(TabFragmentModel model);

        void onTabUnselected(TabFragmentModel model);
    }
}
