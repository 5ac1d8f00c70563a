/*
 * Lets the user share the app from a dialog of share targets and reports the result with toasts.
 * showShareDialog opens a ShareDialog with this object as its listener. onShareSelected then calls
 * one share method per target. That method checks the client app where it does, logs a stats event
 * with a label, and passes title, content, icon and the share page address to the matching
 * ShareManager call. The constructor registers this object as ShareManager's callback, so results
 * return through onShareSuccess, onShareCancel and onShareFailed.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.common.StoragePaths;
import com.dalneno.foregroundpaper.mainbundle.views.share.ShareDialog;
import com.dalneno.foregroundpaper.share.ShareManager;
import com.dalneno.foregroundpaper.util.BitmapUtil;
import com.dalneno.foregroundpaper.util.ConfigUtils;

public class ShareController extends ShareManager
        implements ShareDialog.ShareListener, ShareManager.ShareCallback {

    /**
     * Drawable resource used as the share image. It is decoded to a bitmap for each share, or
     * saved to a file for the QQ targets.
     */
    private int iconResId;

    public ShareController(int iconResId) {
        this.iconResId = iconResId;
        // Without this registration, no result toasts would appear.
        setShareCallback(this);
    }

    @Override
    public void onShareSelected(int shareTarget) {
        // Unknown target constants are ignored.
        switch (shareTarget) {
            case ShareDialog.SHARE_WX_FRIEND:
                shareWeChat();
                break;
            case ShareDialog.SHARE_WX_TIME_LINE:
                shareMoments();
                break;
            case ShareDialog.SHARE_QQ_FRIENT:
                shareQQ();
                break;
            case ShareDialog.SHARE_QQ_ZONE:
                shareQZone();
                break;
            case ShareDialog.SHARE_SINA_WEIBO:
                shareWeibo();
                break;
        }
    }

    public String getShareTitle() {
        return AppContext.getContext().getString(R.string.fp_share_app_title);
    }

    public String getShareContent() {
        String title = AppContext.getContext().getString(R.string.fp_app_name);
        // The content resource is a format string that receives the app name as its argument.
        return AppContext.getContext().getString(R.string.fp_share_app_content, title);
    }

    /**
     * The WeChat session share decodes iconResId inline, the same way getShareIcon does.
     */
    public void shareWeChat() {
        if (!isWeChatInstalled()) {
            showNotInstalledToast("微信");
        } else {
            StatsReporter2.onEventWithLabel(activity, 120005, "微信");
            shareToWeChatSession(getShareTitle(), getShareContent(), BitmapFactory.decodeResource(
                    activity.getResources(), iconResId), "http://app.example/pages/share/index.html");
        }
    }

    public void shareMoments() {
        if (!isWeChatInstalled()) {
            showNotInstalledToast("微信");
        } else {
            StatsReporter2.onEventWithLabel(activity, 120005, "朋友圈");
            shareToWeChatMoments(getShareTitle(), getShareContent(), getShareIcon(),
                    "http://app.example/pages/share/index.html");
        }
    }

    /**
     * The QQ and QQ-zone shares pass a file path instead of a bitmap, and their install check
     * takes the inherited activity.
     */
    public void shareQQ() {
        if (!isQQInstalled(activity)) {
            showNotInstalledToast("QQ");
        } else {
            StatsReporter2.onEventWithLabel(activity, 120005, "QQ");
            shareToQQ(getShareTitle(), getShareContent(), getShareIconPath(),
                    "http://app.example/pages/share/index.html");
        }
    }

    public void shareQZone() {
        if (!isQQInstalled(activity)) {
            showNotInstalledToast("QQ");
        } else {
            StatsReporter2.onEventWithLabel(activity, 120005, "QQ空间");
            shareToQZone(getShareTitle(), getShareContent(), getShareIconPath(),
                    "http://app.example/pages/share/index.html");
        }
    }

    /**
     * No install check here; the share page address goes into the text, after a blank line.
     */
    public void shareWeibo() {
        StatsReporter2.onEventWithLabel(activity, 120005, "微博");
        shareToWeibo(getShareIcon(), getShareContent() + "\n\nhttp://app.example/pages/share/index.html");
    }

    private Bitmap getShareIcon() {
        return BitmapFactory.decodeResource(activity.getResources(), iconResId);
    }

    // Writes the share icon to storage once and returns the file path.
    private String getShareIconPath() {
        Bitmap bmp = getShareIcon();
        String path = StoragePaths.getDefaultPath() + "launcher.jpg";
        // Existence is the only check: once a file is at this path it is returned as is, so a
        // different iconResId does not change the shared image.
        if (!ConfigUtils.exists(path)) {
            BitmapUtil.saveToPath(bmp, path);
        }
        return path;
    }

    /**
     * Logs a stats event and opens a new dialog on each call.
     */
    public void showShareDialog() {
        StatsReporter2.onEventWithLabel(activity, 120005, "显示");
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setShareListener(this);
        dialog.show();
    }

    @Override
    public void onShareSuccess() {
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareCancel() {
        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareFailed(String errorMsg) {
        // errorMsg is not shown; every failure gets the same fixed text.
        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
    }


    private void showNotInstalledToast(String target) {
        // The target name fills the placeholder in the not-installed message.
        String text = activity.getString(R.string.fp_share_app_uninstall_toast, target);
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
