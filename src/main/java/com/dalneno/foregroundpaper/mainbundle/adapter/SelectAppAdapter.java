/*
 * Binds each AppInfo to a row of icon, name and check mark, reading the item's selected flag on
 * every bind, so a toggled item shows its new state once its row is bound again.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.common.app.AppInfo;

/**
 * Row of an installed app: icon, name and a check mark whose selected state is the app's.
 */
public class SelectAppAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    public SelectAppAdapter() {
        super(R.layout.fp_item_select_app);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        ((ImageView) helper.getView(R.id.fp_item_iv_icon)).setImageDrawable(item.getIcon());
        ((TextView) helper.getView(R.id.fp_item_tv_name)).setText(item.getAppName());
        // Set on every bind, true or false, so a recycled row never keeps the previous app's check
        // state.
        helper.getView(R.id.fp_item_iv_check).setSelected(item.isSelected());
    }
}
