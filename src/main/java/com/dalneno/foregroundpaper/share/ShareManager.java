/*
 * Sends share content to specific installed apps through ACTION_SEND intents. Each share method
 * looks up which of its candidate packages is installed, turns any image into a file and passes
 * everything to send. send builds the intent, grants read access to the image through the app's
 * FileProvider, starts it and reports the outcome. attach supplies the activity used as context,
 * and release clears it together with both result receivers.
 */
package com.dalneno.foregroundpaper.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;

import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.mainbundle.common.QQGroupJoiner;
import com.dalneno.foregroundpaper.util.BitmapUtil;

import java.io.File;

/**
 * Shares through plain Android share intents aimed at each app's package. A started intent
 * reports success and a missing app reports failure with its message, to the callback and the listener.
 */
public class ShareManager {

    private static final String WECHAT = "com.tencent.mm";
    /**
     * Candidate packages are tried in array order, and the first installed one is used.
     */
    private static final String[] QQ = {"com.tencent.mobileqq", "com.tencent.qqlite"};
    private static final String[] QZONE = {"com.qzone", "com.tencent.mobileqq", "com.tencent.qqlite"};
    private static final String WEIBO = "com.sina.weibo";

    protected Activity activity;
    private ShareCallback shareCallback;
    /**
     * A second receiver slot. notifyResult informs both, so an activity listener and another
     * callback can be registered at the same time.
     */
    private ShareCallback shareListener;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        activity = null;
        shareCallback = null;
        shareListener = null;
    }

    /** Plain share intents send no result back, so there is nothing to route. */
    public void handleIntent(Intent intent) {
    }

    public void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    public void setShareCallback(ShareCallback callback) {
        shareCallback = callback;
    }

    protected boolean isWeChatInstalled() {
        return findInstalled(WECHAT) != null;
    }

    protected boolean isQQInstalled(Context context) {
        return QQGroupJoiner.isQQInstalled(context);
    }

    protected void shareToWeChatSession(String title, String content, Bitmap thumb, String url) {
        // Setting a class name makes the intent explicit, aimed at one activity inside the
        // package. The content and the url are joined with a newline into EXTRA_TEXT, and the
        // bitmap is first saved to a cache file.
        send("微信", findInstalled(WECHAT), "com.tencent.mm.ui.tools.ShareImgUI", title, content + "\n" + url,
                saveImage(thumb));
    }

    protected void shareToWeChatMoments(String title, String content, Bitmap thumb, String url) {
        send("微信", findInstalled(WECHAT), "com.tencent.mm.ui.tools.ShareToTimeLineUI", title,
                content + "\n" + url, saveImage(thumb));
    }

    protected void shareToQQ(String title, String content, String imagePath, String url) {
        send("QQ", findInstalled(QQ), null, title, content + "\n" + url, imageFile(imagePath));
    }

    protected void shareToQZone(String title, String content, String imagePath, String url) {
        send("QQ空间", findInstalled(QZONE), null, title, content + "\n" + url, imageFile(imagePath));
    }

    protected void shareToWeibo(Bitmap image, String text) {
        send("微博", findInstalled(WEIBO), null, null, text, saveImage(image));
    }

    private Context context() {
        // Falls back to the application context when no activity is attached. That is why send
        // adds FLAG_ACTIVITY_NEW_TASK for a non-activity context.
        return activity != null ? activity : AppContext.getContext();
    }

    private String findInstalled(String... packages) {
        for (String pkg : packages) {
            try {
                // getPackageInfo throws when the package is absent, so any exception counts as not
                // installed and the next candidate is tried. Null means none of them is installed.
                context().getPackageManager().getPackageInfo(pkg, 0);
                return pkg;
            } catch (Exception e) {
                // not installed
            }
        }
        return null;
    }

    private File saveImage(Bitmap bitmap) {
        // A fixed file name, so each share overwrites the previous image. A failed save gives
        // null, and the share then goes out as text only.
        String path = AppContext.getCacheDir() + "share_image.png";
        return BitmapUtil.saveToPath(bitmap, path) ? new File(path) : null;
    }

    private File imageFile(String path) {
        return path != null && new File(path).exists() ? new File(path) : null;
    }

    private void send(String appName, String pkg, String cls, String subject, String text, File image) {
        if (pkg == null) {
            notifyResult(false, "未安装" + appName);
            return;
        }
        Context context = context();
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (cls != null) {
                intent.setClassName(pkg, cls);
            } else {
                intent.setPackage(pkg);
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
            if (image != null) {
                // The file is exposed as a content Uri under this app's authority, its package
                // name plus .fileprovider. The read-permission flag lets the receiving app open
                // it.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider", image));
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // Success means only that the activity started; nothing here learns what the target
            // app did afterwards.
            notifyResult(true, null);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(false, e.getMessage());
        }
    }

    private void notifyResult(boolean success, String msg) {
        // Both receivers get the same result, callback first and then listener, and empty slots
        // are skipped.
        for (ShareCallback receiver : new ShareCallback[]{shareCallback, shareListener}) {
            if (receiver != null) {
                if (success) {
                    receiver.onShareSuccess();
                } else {
                    receiver.onShareFailed(msg);
                }
            }
        }
    }

    public interface ShareCallback {
        void onShareSuccess();

        void onShareCancel();

        void onShareFailed(String errorMsg);
    }

    /** The activity's receiver; the same three results as ShareCallback. */
    public interface ShareListener extends ShareCallback {
    }
}
