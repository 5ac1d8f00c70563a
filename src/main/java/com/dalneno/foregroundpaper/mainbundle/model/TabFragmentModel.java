/*
 * Bean that keeps one main-screen tab's Fragment, its tab button View and a description string
 * together; all three are null until set.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * One tab of the main screen: its fragment, its tab button and its stats label.
 */
public class TabFragmentModel {
    private Fragment fragment;
    private View tabButton;
    private String description;

    public Fragment getFragment() { return fragment; }
    public void setFragment(Fragment fragment) { this.fragment = fragment; }
    public View getTabButton() { return tabButton; }
    public void setTabButton(View tabButton) { this.tabButton = tabButton; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
