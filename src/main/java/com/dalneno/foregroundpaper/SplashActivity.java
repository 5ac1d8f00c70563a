/*
 * Shows a splash screen that moves on to the main activity after one second, or after five seconds
 * if the ad service returns a usable ad. The ad is fetched on a worker thread and shown on the
 * main thread. A tap reports the click, opens the main activity and then runs the ad's link
 * action: a web page, an APK download or a generic view intent. A single RxCountdown drives the
 * automatic skip and is stopped on every way out. The current ad and download task are static, so
 * the static download callback can still use them after the activity has finished.
 */
package com.dalneno.foregroundpaper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dian91.ad.AdvertSDKManager;
import com.dalneno.common.util.HashUtil;
import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.download.DownloadTask;
import com.dalneno.foregroundpaper.mainbundle.activity.FPWebViewActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.common.ImageLoader;
import com.dalneno.foregroundpaper.mainbundle.common.StoragePaths;
import com.dalneno.foregroundpaper.mainbundle.common.ToastHelper;
import com.dalneno.foregroundpaper.stats.StatsReporter;
import com.dalneno.foregroundpaper.util.DensityUtils;
import com.dalneno.foregroundpaper.util.FileUtils;
import com.dalneno.foregroundpaper.util.ThreadUtil;
import com.rx.countdown.RxCountdown;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends FPBaseActivity {

    /**
     * Only ads whose link JSON names one of these actions are shown, so a plain http link is
     * rejected at display time even though handleAdAction could open it.
     */
    private static final List<String> allowedActions = new ArrayList<>();

    static {
        allowedActions.add("WebView");
        allowedActions.add("InstallApp");
    }

    private RxCountdown countdown;
    /**
     * Static so that the static onDownloadFinished can still report against it and clear it after
     * the activity is gone.
     */
    private static AdvertSDKManager.AdvertInfo currentAd;
    private static DownloadTask downloadTask;

    private android.os.Handler handler = new android.os.Handler();
    private ImageView adImageView;
    private View loadingContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        bindViews();
        loadAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the default one-second wait, which showAd replaces with five seconds. Starting the
        // timer here restarts it whenever the activity becomes visible again.
        startCountdown(1000);
        StatsReporter.init(this, 50000002);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the timer so it cannot call skipAd while the activity is not visible.
        stopCountdown();
        StatsReporter.reportStop(this, 50000002);
    }

    private void bindViews() {
        adImageView = (ImageView) findViewById(R.id.fp_iv_loading_ad_preview);
        loadingContainer = findViewById(R.id.fp_loading_container);
        loadingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
        findViewById(R.id.fp_close_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipAd();
            }
        });
    }

    private void stopCountdown() {
        if (countdown != null) {
            countdown.stop();
            countdown = null;
        }
    }

    private void startCountdown(int delayMillis) {
        // Cancels any running countdown first, so only one timer ever exists and each call
        // replaces the earlier delay.
        stopCountdown();
        // Fires a single tick (count 1) after delayMillis milliseconds, and that tick calls
        // skipAd. For example, startCountdown(5000) skips about five seconds after the call.
        countdown = RxCountdown.builder().initialDelay(delayMillis).period(1).count(1).timeUnit(TimeUnit.MILLISECONDS).onNext(new Consumer() {
            @Override
            public void accept(Object aLong) throws Exception {
                onTick((Long) aLong);
            }

            public void onTick(Long l) {
                skipAd();
            }
        }).build();
        countdown.start();
    }

    private void skipAd() {
        // Stopping the timer first keeps a pending tick from opening the main activity a second
        // time.
        stopCountdown();
        openMainActivity();
        finish();
    }

    private void loadAd() {
        ThreadUtil.postToWork(new Runnable() {
            @Override
            public void run() {
                int[] screenSize = DensityUtils.getScreenSize(SplashActivity.this);
                // The SDK lookup runs on a worker thread. The result is posted back to the main
                // thread because showAd updates views.
                final List<AdvertSDKManager.AdvertInfo> advertInfos = AdvertSDKManager.getAdverts(SplashActivity.this, "0", screenSize[0], screenSize[1]);
                ThreadUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        showAd(advertInfos);
                    }
                });
            }
        });
    }

    private void showAd(List<AdvertSDKManager.AdvertInfo> advertInfos) {
        // With no ad or no views the existing one-second countdown keeps running, so the splash
        // still closes on its default delay.
        if (advertInfos == null || advertInfos.isEmpty() || loadingContainer == null || adImageView == null) {
            return;
        }
        // Only the first ad in the list is considered.
        currentAd = advertInfos.get(0);
        if (TextUtils.isEmpty(currentAd.picUrl) || !isAllowedAction(currentAd.linkUrl)) {
            return;
        }
        // Restarting with 5000 ms gives the user five seconds to see and tap the ad before the
        // automatic skip.
        startCountdown(5000);
        ImageLoader.loadImage(adImageView, currentAd.picUrl);
        AdvertSDKManager.submitShowEvent(SplashActivity.this, handler, currentAd);
        StatsReporter.reportAdShow(SplashActivity.this, 50000002, 0, currentAd.id, 1, currentAd.statExtra);
    }

    private boolean isAllowedAction(String actionJson) {
        if (!TextUtils.isEmpty(actionJson)) {
            try {
                JSONObject json = new JSONObject(actionJson);
                String action = json.optString("action");
                return allowedActions.contains(action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void onAdClicked() {
        // Stops the timer first so the automatic skip cannot run alongside the click handling.
        stopCountdown();
        if (currentAd != null) {
            AdvertSDKManager.submitClickEvent(SplashActivity.this, handler, currentAd);
            StatsReporter.reportAdClick(this, 50000002, 0, currentAd.id, 1, currentAd.statExtra);
            // The main activity is started before the ad action, so the ad's target is launched
            // after it.
            openMainActivity();
            // Exceptions from the ad action are caught so that finish still runs.
            try {
                handleAdAction(currentAd.linkUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    // The ad link is either a plain http url, a JSON action or any other uri
    private void handleAdAction(String action) {
        if (action == null) {
            return;
        }
        // Any link starting with "http" opens directly in the in-app web view.
        if (action.startsWith("http")) {
            openWebView(action);
        } else {
            // json stays null only when parsing fails, and that selects the ACTION_VIEW fallback
            // below. A parsed object with an unknown action does nothing.
            JSONObject json = null;
            try {
                json = new JSONObject(action);
                String type = json.optString("action");
                switch (type) {
                    case "WebView": {
                        openWebView(json.optString("url"));
                        break;
                    }
                    case "InstallApp":
                        downloadApk(json.optString("url"));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json == null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    private void openWebView(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Uses the current ad's title as the page title, so currentAd must be set; onAdClicked
            // only calls this after checking it.
            FPWebViewActivity.start(SplashActivity.this, currentAd.title, url);
        }
    }

    private void downloadApk(String url) {
        if (!TextUtils.isEmpty(url)) {
            AdvertSDKManager.submitDownloadStartEvent(SplashActivity.this, currentAd, "");
            ToastHelper.show(R.string.fp_download_ad_apk_start);
            // The file name is a hash of the url, so the same url always maps to the same APK
            // path.
            downloadTask = new DownloadTask(url, buildApkPath(url));
            downloadTask.setListener(new DownloadTask.DownloadListener() {
                @Override
                public void onComplete(DownloadTask task, Exception e) {
                    // Hands off to a static method so the result is handled whether or not this
                    // activity still exists.
                    onDownloadFinished(task, e);
                }
            });
            downloadTask.start();
        }
    }

    private static void onDownloadFinished(DownloadTask task, Exception e) {
        // Ignores callbacks from a task that is no longer the current one, for example after a
        // newer download has replaced it.
        if (downloadTask == task) {
            // On failure nothing is installed, but the task and the ad are cleared all the same.
            if (e == null) {
                AdvertSDKManager.submitDownloadFinishEvent(AppContext.getContext(), currentAd, "");
                installApk(task.getFilePath());
            }
            downloadTask = null;
            currentAd = null;
        }
    }

    private static String buildApkPath(String url) {
        // For example, a url whose hash is H gives StoragePaths.getApkPath() + "H.apk".
        return StoragePaths.getApkPath() + HashUtil.hash(url) + ".apk";
    }

    private static void installApk(String path) {
        if (FileUtils.exists(path)) {
            // Uses the application context because the activity has usually finished by this
            // point. Starting an activity from a non-activity context needs
            // FLAG_ACTIVITY_NEW_TASK.
            Context context = AppContext.getContext();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.fromFile(new File(path));
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                            new File(path)), "application/vnd.android.package-archive");
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent();
        // Launched by its fully qualified class name as a string, so renaming or moving
        // FPMainActivity means updating this string.
        intent.setClassName(getBaseContext(), "com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity");
        startActivity(intent);
    }
}
