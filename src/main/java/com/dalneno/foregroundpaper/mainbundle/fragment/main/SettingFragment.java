/*
 * Shows the settings screen: onCreateView inflates the layout and binds its ListView to a
 * SettingsMainController built from the host activity.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.controller.SettingsMainController;

public class SettingFragment extends Fragment {

    private SettingsMainController settingController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new controller is built each time the view is created, so each rebuilt view gets its
        // own controller.
        settingController = new SettingsMainController(getActivity());

        View view = inflater.inflate(R.layout.fp_fragment_main_setting, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_listview);
        settingController.bindListView(listView);
        return view;
    }

}
