/*
 * Runs one-time app startup. A launch report goes out from every process. Config, directories,
 * channel registration, the floating-display app list, controllers, sharing and the channel
 * reporter are set up only in the main process, in that order. Sharing and the channel reporter
 * choose their setup from PackageUtil checks on the running package. styleDialog is a separate
 * helper that sets the color of an AlertDialog's positive button.
 */
package com.dalneno.foregroundpaper.mainbundle;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.config.report.ChannelReporter;
import com.dalneno.foregroundpaper.mainbundle.common.ProcessUtils;
import com.dalneno.foregroundpaper.mainbundle.common.config.ConfigStore;
import com.dalneno.foregroundpaper.mainbundle.controller.ControllerInit;
import com.dalneno.foregroundpaper.mainbundle.controller.channel.ChannelRegistry;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatLauncher;
import com.dalneno.foregroundpaper.share.setup.ShareInitializer;
import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.util.DialogUtil;
import com.dalneno.foregroundpaper.util.FileUtils;
import com.dalneno.foregroundpaper.util.PackageUtil;

import java.util.ArrayList;

public class AppBootstrap {

    /**
     * Called with the application context. The launch report comes before the process check, so
     * every process sends it, not only the main one.
     */
    public static void init(Context appContext) {
        StatsReporter2.reportLaunch(appContext);

        if (ProcessUtils.isMainProcess(appContext)) {
            ConfigStore.init();
            //准备文件夹
            FileUtils.prepareDirectories(appContext);

            //注册渠道
            ChannelRegistry.registerChannel(appContext);

            registerFloatApps();

            ControllerInit.initialize(appContext);

            initShare(appContext);

            initChannelReporter(appContext);
        }
    }

    private static void initShare(Context appContext) {
        if (PackageUtil.isMainPackage(appContext)) {
            new ShareInitializer(appContext)
                    .setQqAppId("YOUR_QQ_APP_ID")
                    .setWeibo("YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html")
                    .start();
        } else {
            new ShareInitializer(appContext)
                    .setQqAppId("YOUR_QQ_APP_ID")
                    .setWeibo("YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html")
                    .start();
        }
    }

    /**
     * Picks the channel and code from the package type. The main package gets a null channel with
     * code "7", a partner package gets "yaolian"/"8", and a weixin package gets "weixin"/"9". Any
     * other package gets no reporter at all.
     */
    private static void initChannelReporter(Context appContext) {
        if (PackageUtil.isMainPackage(appContext)) {
            new ChannelReporter().setChannel(null).setCode("7");
        } else {
            if (PackageUtil.isPartnerPackage(appContext)) {
                new ChannelReporter().setChannel("yaolian").setCode("8");
            } else if (PackageUtil.isWeixinPackage(appContext)) {
                new ChannelReporter().setChannel("weixin").setCode("9");
            }
        }
    }

    /**
     * 预设微信为显示应用
     */
    private static void registerFloatApps() {
        // The whitelist holds a single package name. It is passed with AppContext.getContext()
        // rather than a parameter, so that context must already be available when init runs.
        ArrayList<String> list = new ArrayList<>();
        list.add("com.tencent.mm");
        PaperFloatLauncher.setWhiteList(AppContext.getContext(), list);
    }

    /**
     * 设置 dialog 样式
     */
    public static void styleDialog(AlertDialog dialog) {
        DialogUtil.setPositiveButtonColorRes(dialog, R.color.fp_dialog_positive);
    }
}
