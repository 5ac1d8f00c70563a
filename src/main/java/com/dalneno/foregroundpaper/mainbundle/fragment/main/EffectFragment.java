/*
 * Shows the effect entries as a grid in a RecyclerView and opens the matching configuration
 * activity when a tapped entry is allowed. Each id from buildItemIds becomes a cell whose image
 * comes from createItemModel and whose lock icon follows the unlock controller's current state. A
 * tap first asks the controller through tryEnter, and only then reports a stats event and starts
 * the activity for that id. An unlock change with condition 1 raises a share prompt, whose confirm
 * button hands off to the host FPMainActivity's share dialog. refreshItems, also reached through
 * onAppShared, rebinds every cell so the lock icons re-read the controller.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.mainbundle.AppBootstrap;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPBounceParticleConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPClockConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPColorGlassesConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPDriftParticleConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPGifConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPLoveConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPRoundCornerConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPTextConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.imagetext.ImageTextRecyclerAdapter;
import com.dalneno.foregroundpaper.mainbundle.controller.unlock.UnlockController;
import com.dalneno.foregroundpaper.mainbundle.model.EntryUnLockModel;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.RecyclerLayoutHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Grid of effect entries. Ids 0 to 7 are listed, and entry 7 is registered as locked with the
 * unlock controller, which reports back through onEntryUnlockChanged.
 */
public class EffectFragment extends Fragment implements UnlockController.UnlockListener {

    private ImageTextRecyclerAdapter<Integer> itemAdapter;
    /**
     * Created with the fragment, so the lock registered in the constructor exists before any cell
     * is bound; bindItem, the click listener and onEntryUnlockChanged all consult this one
     * instance.
     */
    private UnlockController unlockController = new UnlockController();
    private int itemWidth = 0;
    private int itemHeight = 0;

    /**
     * The listener and the locked entry are set here rather than in onCreateView, so they are
     * registered once per fragment instance even when its view is rebuilt.
     */
    public EffectFragment() {
        unlockController.setListener(this);
        unlockController.addLockedEntry(7, new EntryUnLockModel(1, 1));
    }

    /**
     * The ids run in ascending order from 0, so each adapter position equals its item id; for
     * example, position 7 holds id 7, the entry registered as locked.
     */
    private List<Integer> buildItemIds() {
        return Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, savedInstanceState);
    }

    private View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fp_fragment_main_effect, container, false);
        setupRecycler(v);
        return v;
    }

    /**
     * Builds the adapter, wires the tap handler, lays the RecyclerView out as a grid, and then
     * attaches the adapter and supplies the ids.
     */
    protected void setupRecycler(View view) {
        // The anonymous adapter sends model creation to createItemModel and cell binding to
        // bindItem, which adds size and lock state on top of the base binding.
        itemAdapter = new ImageTextRecyclerAdapter<Integer>(R.layout.fp_view_icon_title_cell) {
            @Override
            protected ImageTextViewModel createViewModel(Integer integer) {
                return getModel(integer);
            }

            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                bindItem(helper, item);
            }

            protected ImageTextViewModel getModel(Integer integer) {
                return createItemModel(integer);
            }

            protected void bindItem(BaseViewHolder helper, Integer item) {
                // The base binding runs first, so the image from the view model is set before the
                // cell is resized and its lock icon adjusted.
                super.convert(helper, item);

                if (itemWidth > 0 && itemHeight > 0) {
                    ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
                    if (params != null) {
                        params.height = itemHeight;
                        params.width = itemWidth;
                        helper.itemView.setLayoutParams(params);
                    } else {
                        helper.itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
                    }
                }

                // The lock icon is optional in the cell layout. When it is present, it is visible
                // while the controller reports the entry as locked, and it is hidden with
                // INVISIBLE once unlocked, which keeps its space in the layout.
                View iconLock = helper.itemView.findViewById(R.id.iv_lock);
                if (iconLock != null) {
                    iconLock.setVisibility(unlockController.isUnlocked(item) ? View.INVISIBLE : View.VISIBLE);
                }
            }
        };

        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds the ids, so the item at the tapped position picks the
                // activity. tryEnter receives the position, which equals the id because the list
                // is ordered 0 to 7. When tryEnter returns false, nothing opens here.
                int itemId = itemAdapter.getItem(position);
                if (unlockController.tryEnter(position)) {
                    openConfigFor(itemId);
                }
            }
        });

        RecyclerView rcv = (RecyclerView) view.findViewById(R.id.recycler_view);
        RecyclerLayoutHelper.setGridLayout(getActivity(), rcv);
        itemAdapter.bindToRecyclerView(rcv);
        itemAdapter.setNewData(buildItemIds());
    }

    /**
     * Each id from 0 to 7 reports event 109000 with its own label and then starts its config
     * activity; any other id only shows a short toast.
     */
    private void openConfigFor(int itemId) {
        FragmentActivity activity = getActivity();
        switch (itemId) {
            case 0:
                StatsReporter2.reportEvent(activity, 109000, "透明动图");
                openGifConfig();
                break;
            case 1:
                StatsReporter2.reportEvent(activity, 109000, "飘荡粒子");
                openDriftConfig();
                break;
            case 2:
                StatsReporter2.reportEvent(activity, 109000, "弹跳粒子");
                openBounceConfig();
                break;
            case 3:
                StatsReporter2.reportEvent(activity, 109000, "发射爱心");
                openLoveConfig();
                break;
            case 4:
                StatsReporter2.reportEvent(activity, 109000, "护目镜");
                openColorGlassesConfig();
                break;
            case 5:
                StatsReporter2.reportEvent(activity, 109000, "屏幕小圆角");
                openRoundCornerConfig();
                break;
            case 6:
                StatsReporter2.reportEvent(activity, 109000, "文字显示");
                openTextConfig();
                break;
            case 7:
                StatsReporter2.reportEvent(activity, 109000, "悬浮时钟");
                openClockConfig();
                break;
            default:
                Toast.makeText(getActivity(), "功能还未开发", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the image resource is set; an id outside 0 to 7 gets a model with no image.
     */
    private ImageTextViewModel createItemModel(int itemId) {
        ImageTextViewModel model = new ImageTextViewModel();
        switch (itemId) {
            case 0:
                model.setImageRes(R.drawable.fp_gif);
                break;
            case 1:
                model.setImageRes(R.drawable.fp_drifting);
                break;
            case 2:
                model.setImageRes(R.drawable.fp_bouncing);
                break;
            case 3:
                model.setImageRes(R.drawable.fp_love);
                break;
            case 4:
                model.setImageRes(R.drawable.fp_color_glasses);
                break;
            case 5:
                model.setImageRes(R.drawable.fp_round_corner);
                break;
            case 6:
                model.setImageRes(R.drawable.fp_text);
                break;
            case 7:
                model.setImageRes(R.drawable.fp_clock);
                break;
        }
        return model;
    }

    private void openDriftConfig() {
        startActivity(new Intent(getActivity(), FPDriftParticleConfigActivity.class));
    }

    private void openBounceConfig() {
        startActivity(new Intent(getActivity(), FPBounceParticleConfigActivity.class));
    }

    private void openColorGlassesConfig() {
        startActivity(new Intent(getActivity(), FPColorGlassesConfigActivity.class));
    }

    private void openGifConfig() {
        startActivity(new Intent(getActivity(), FPGifConfigActivity.class));
    }

    private void openRoundCornerConfig() {
        startActivity(new Intent(getActivity(), FPRoundCornerConfigActivity.class));
    }

    private void openLoveConfig() {
        startActivity(new Intent(getActivity(), FPLoveConfigActivity.class));
    }

    private void openTextConfig() {
        startActivity(new Intent(getActivity(), FPTextConfigActivity.class));
    }

    private void openClockConfig() {
        startActivity(new Intent(getActivity(), FPClockConfigActivity.class));
    }

    /**
     * Event 120004 is reported when the prompt appears and again for each outcome. Tapping deny
     * and cancelling the dialog, for example with the back key, report the same label, and confirm
     * also opens the share dialog.
     */
    private void showSharePrompt() {
        // Captured once as final so the button and cancel listeners, which run later, report
        // against this activity.
        final Activity activity = getActivity();

        StatsReporter2.reportEvent(activity, 120004, "显示");

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.fp_share_hint_content)
                .setPositiveButton(R.string.fp_share_hint_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        StatsReporter2.reportEvent(activity, 120004, "确定");

                        openShareDialog();
                    }
                }).setNegativeButton(R.string.fp_share_hint_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        StatsReporter2.reportEvent(activity, 120004, "取消");
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        StatsReporter2.reportEvent(activity, 120004, "取消");
                    }
                }).create();
        dialog.show();
        // Styling is applied after show(), once the dialog's views have been created.
        AppBootstrap.styleDialog(dialog);
    }

    /**
     * Does nothing when the fragment is detached or when the host is any other activity type.
     */
    private void openShareDialog() {
        FragmentActivity activity = getActivity();

        if (activity != null && activity instanceof FPMainActivity) {
            ((FPMainActivity) activity).showShareDialog();
        }
    }

    /**
     * Only unlock condition 1 leads to the share prompt; other conditions are ignored here.
     */
    @Override
    public void onEntryUnlockChanged(EntryUnLockModel model) {
        if (model.getUnlockCondition() == 1) {
            showSharePrompt();
        }
    }

    /**
     * Rebinding reruns bindItem for every cell and so updates the lock icons; before onCreateView
     * has built the adapter, this does nothing.
     */
    public void refreshItems() {
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After a share, the cells re-read the controller so any change in unlock state shows.
     */
    public void onAppShared() {
        refreshItems();
    }

}
