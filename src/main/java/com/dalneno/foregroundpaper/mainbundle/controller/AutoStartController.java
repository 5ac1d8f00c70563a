/*
 * Supplies a settings list of background-stability rows and handles what the user does with them.
 * bindListView builds the rows through SettingItemFactory on first use, links a SettingListAdapter
 * and the SettingViewModel to each other, and sets that adapter on the ListView. The view model
 * then reports switch changes and row taps back here through SettingListViewEventListener. A
 * change on the foreground-service row saves the value and starts or stops the service. A tap on
 * the self-start or clean-up whitelist row records a stats event and then opens system settings or
 * shows a dialog.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.mainbundle.AppBootstrap;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.SettingListAdapter;
import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingItemFactory;
import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingItemModel;
import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingViewModel;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatLauncher;
import com.dalneno.foregroundpaper.mainbundle.preferences.AppPreferences;
import com.dalneno.foregroundpaper.mainbundle.util.AutoStartHelper;

import java.util.ArrayList;
import java.util.List;

import static com.dalneno.foregroundpaper.mainbundle.model.setting.SettingItemFactory.*;

public class AutoStartController implements SettingViewModel.SettingListViewEventListener {

    /**
     * Used for dialogs, string lookups, stats events and starting the foreground service.
     */
    private Activity activity;
    private SettingViewModel viewModel;
    private List<SettingItemModel> itemList;
    private SettingListAdapter adapter;

    /**
     * Only the view model is created here; the rows and the adapter wait for the first
     * bindListView call.
     */
    public AutoStartController(Activity activity) {
        this.activity = activity;
        viewModel = new SettingViewModel();
        viewModel.setActivity(activity);
        viewModel.setListViewEventListener(this);
    }

    /**
     * Row order depends on the API level: on N_MR1 (API 25) and later it is [self-start,
     * foreground service, whitelist], and below that it is [self-start, whitelist].
     */
    private void initItems() {
        itemList = new ArrayList<>();
        int[] itemTypes = {SettingItem_Stable_SelfStart, SettingItem_Stable_CleanUp_WhiteList};
        if (itemTypes.length > 0) {
            for (int type : itemTypes) {
                SettingItemModel model = SettingItemFactory.createItem(type);
                itemList.add(model);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            SettingItemModel model = SettingItemFactory.createItem(SettingItem_Stable_ForegroundService);
            // Inserting at index 1 places the service row between the two fixed rows and moves the
            // whitelist row to index 2. This needs at least one row already in the list, which the
            // fixed array guarantees.
            itemList.add(1, model);
        }

        if (adapter == null) {
            adapter = new SettingListAdapter(activity);
        }
        adapter.setItems(itemList);
        // This is the only place where the adapter and the view model get references to each
        // other.
        viewModel.setAdapterWeakRef(adapter);
        adapter.setViewModel(viewModel);
    }

    /**
     * Only the first call builds the rows. Later calls give the same adapter to the new ListView,
     * so the views share one list.
     */
    public void bindListView(ListView listView) {
        if (itemList == null) {
            initItems();
        }
        listView.setAdapter(adapter);
    }

    /**
     * Only the foreground-service row reacts to a switch change; other item types are ignored.
     */
    @Override
    public void onChangeValue(boolean newValue, SettingViewModel viewModel, SettingItemModel itemModel) {
        switch (itemModel.getItemType()) {
            case SettingItem_Stable_ForegroundService:
                handleAutoStartSwitch(newValue, viewModel, itemModel);
                break;
        }
    }

    /**
     * Both handled rows log event 119001 and differ only in the label; taps on other rows are
     * ignored.
     */
    @Override
    public void onSelectItem(SettingViewModel viewModel, SettingItemModel itemModel) {
        switch (itemModel.getItemType()) {
            case SettingItem_Stable_SelfStart:
                StatsReporter2.onEventWithLabel(activity, 119001, "自启动");
                showAutoRestartDialog();
                break;
            case SettingItem_Stable_CleanUp_WhiteList:
                StatsReporter2.onEventWithLabel(activity, 119001, "清理白名单");
                showWhitelistDialog();
                break;
        }
    }

    /**
     * The stats label comes from the model's current switch value, not from newValue. The
     * preference is saved before the service is started or stopped.
     */
    private void handleAutoStartSwitch(boolean newValue, SettingViewModel viewModel, SettingItemModel itemModel) {
        StatsReporter2.onEventWithLabel(activity, 118000,
                itemModel.getSwitchValue() ? "开启" : "关闭");
        AppPreferences.setEnableForegroundService(newValue);

        if (newValue) {
            PaperFloatLauncher.startForegroundService(activity);
        } else {
            PaperFloatLauncher.stopForegroundService(activity);
        }
    }

    private void showWhitelistDialog() {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.fp_view_clean_up_whitelist, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);

        if (textView != null) {
            // replaceAll swaps every "AppName" in the resource text for the app's name; the
            // pattern has no regex metacharacters, so it matches literally.
            textView.setText(activity.getString(
                    R.string.fp_stable_clean_up_whitelist_dialog)
                    .replaceAll("AppName", activity.getString(R.string.fp_app_name)));
        }

        AlertDialog mAlertDialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setTitle(R.string.fp_promote)
                .setPositiveButton(R.string.fp_got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("AutoStart", "onClick: + showCleanupWhiteListDialog onClick");
                    }
                })
                .create();
        mAlertDialog.show();

        // Styling runs after show() because an AlertDialog creates its views and buttons only when
        // it is shown.
        AppBootstrap.styleDialog(mAlertDialog);
    }

    private void showAutoRestartDialog() {
        // The dialog appears only when AutoStartHelper.openSettings returns false. The dialog's
        // only button starts a web search.
        if (!AutoStartHelper.openSettings(activity)) {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.fp_promote)
                    .setMessage(R.string.fp_stable_search_auto_restart)
                    .setPositiveButton(R.string.fp_baidu_search, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openBaiduSearch();
                        }
                    }).create();
            dialog.show();

            AppBootstrap.styleDialog(dialog);
        }
    }

    private void openBaiduSearch() {
        // Spaces are pre-encoded as %20. For example, MANUFACTURER "Maker" and MODEL "M1" give the
        // fixed label followed by "%20Maker%20M1".
        String keyword = "开机自启动管理%20" + Build.MANUFACTURER + "%20" + Build.MODEL;
        String url = String.format("https://www.baidu.com/s?wd=%s", keyword);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The chooser, with a fixed title, asks the user to pick a browser on each call instead of
        // using a default handler.
        activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
    }
}
