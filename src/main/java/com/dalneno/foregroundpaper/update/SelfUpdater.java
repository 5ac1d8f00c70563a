/*
 * Checks a remote server for a newer build of the app, caches what it reports in shared
 * preferences, downloads the package in the background and asks the user to install it. On the
 * automatic path, autoCheckUpdate first tries to show the dialog from the cached state, and only
 * when no dialog is shown does fetchUpdateIfDue call requestUpdateInfo, at most once every six
 * hours. On the manual path, checkUpdate shows a progress dialog and forces a request; its
 * callback then shows the update dialog or a toast on the main thread. The static fields mirror
 * the preferences, are reloaded on every getInstance call, and are written by the save methods
 * from the background thread.
 */
package com.dalneno.foregroundpaper.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalneno.common.net.HttpUtil;
import com.dalneno.common.util.HashUtil;
import com.dalneno.common.util.TaskRunner;
import com.dalneno.foregroundpaper.config.AppConfig;
import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.util.DeviceInfo;
import com.dalneno.foregroundpaper.util.DialogUtil;
import com.dalneno.foregroundpaper.util.StringUtil;
import com.dalneno.lib_common.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.ResponseBody;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 自身软件远程升级
 */
public class SelfUpdater {
    private static final String SELF_UPDATE_PREF_NAME = "fp_update_pref";
    private static final String SELF_UPDATE_VERSIONCODE_KEY = "SELF_UPDATE_VERSIONCODE_KEY";
    private static final String SELF_UPDATE_VERSION_KEY = "SELF_UPDATE_VERSION_KEY";
    private static final String SELF_UPDATE_INFO_KEY = "SELF_UPDATE_INFO_KEY";
    private static final String SELF_UPDATE_URL_KEY = "SELF_UPDATE_URL_KEY";
    private static final String FETCH_CONFIG_TIME_KEY = "FETCH_CONFIG_TIME_KEY";
    /**
     * 6 h × 3600 s × 1000 ms gives 21,600,000.
     */
    private static final long FETCH_CONFIG_INTERVAL_MILLIS = 21600000; // 6小时

    private static SelfUpdater instance;
    private Context context;

    // 用户手动更新
    private ProgressDialog progressDialog;

    // 目标版本号及下载地址,保存在preference
    private static SharedPreferences prefs;
    /**
     * Zero means no known update, and showUpdateDialog requires a value above zero.
     */
    private static int versionCode = 0;
    private static String downloadUrl;
    private static String updateInfo;
    /**
     * Zero means a fetch has never been recorded, so the first fetchUpdateIfDue call with network
     * always passes the interval check.
     */
    private static long lastFetchTime = 0; // 上次获取配置信息时间

    /**
     * Takes the application context from AppContext, so the preferences file is opened once, with
     * a context that does not belong to any activity.
     */
    private SelfUpdater() {
        context = AppContext.getContext();
        prefs = context.getSharedPreferences(SELF_UPDATE_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Creates the singleton under a class lock, then reloads the four cached fields from
     * preferences on every call, so callers always see the last committed values.
     */
    public static SelfUpdater getInstance() {
        if (instance == null) {
            synchronized (SelfUpdater.class) {
                if(instance == null){
                    instance = new SelfUpdater();
                }
            }
        }
        if (prefs != null) {
            versionCode = prefs.getInt(SELF_UPDATE_VERSIONCODE_KEY, 0);
            downloadUrl = prefs.getString(SELF_UPDATE_URL_KEY, null);
            updateInfo = prefs.getString(SELF_UPDATE_INFO_KEY, null);
            lastFetchTime = prefs.getLong(FETCH_CONFIG_TIME_KEY, 0);
        }
        return instance;
    }

    /**
     * Sets the static mirror and commits synchronously; these save methods are called on the
     * background thread in requestUpdateInfo.
     */
    private void saveVersionCode(int versionCode) {
        this.versionCode = versionCode;
        if (prefs != null) {
            prefs.edit().putInt(SELF_UPDATE_VERSIONCODE_KEY, versionCode).commit();
        }
    }

    /**
     * 版本号
     */
    private void saveVersion(String version) {
        // The version string is kept only in preferences and has no static mirror.
        if (prefs != null) {
            prefs.edit().putString(SELF_UPDATE_VERSION_KEY, version).commit();
        }
    }

    /**
     * 版本更新提示
     */
    private void saveUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
        if (prefs != null) {
            prefs.edit().putString(SELF_UPDATE_INFO_KEY, updateInfo).commit();
        }
    }

    /**
     * 新版本下载地址
     */
    private void saveDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        if (prefs != null) {
            prefs.edit().putString(SELF_UPDATE_URL_KEY, downloadUrl).commit();
        }
    }

    /**
     * 上次获取配置信息时间
     */
    private void saveFetchTime(long fetchTime) {
        this.lastFetchTime = fetchTime;
        if (prefs != null) {
            prefs.edit().putLong(FETCH_CONFIG_TIME_KEY, fetchTime).commit();
        }
    }

    /**
     * 手动检查更新版本
     */
    public void checkUpdate(final Context context) {
        // Dialogs and toasts must be created on the main thread, and this method may be called
        // from any thread, so UI work is posted to the main looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The field is overwritten on each call, and the callback dismisses whatever
                // dialog the field holds when it runs.
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getString(R.string.loading));
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        });

        // Because download is true, the callback fires only after the background download attempt
        // has finished, so the progress dialog stays open through the download.
        requestUpdateInfo(true, new UpdateCallback() {
            @Override
            public void onResult(final boolean suc) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // suc is true once the server reported a higher version code, even if
                        // later steps failed; the dialog still appears only if the cached state
                        // passes the checks in showUpdateDialog.
                        if (suc) {
                            showUpdateDialog(context, true);
                        } else {
                            Toast.makeText(context, R.string.update_newest_version, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 检查是否有更新版本存在
     */
    public void autoCheckUpdate(final Context context) {
        // The cached result of the last fetch decides this; a network request is made only when no
        // dialog was shown.
        boolean showDialog = showUpdateDialog(context, false);
        if (!showDialog) {
            fetchUpdateIfDue();
        }
    }

    /**
     * Shows the dialog only when the cached code is above both zero and the installed code, and a
     * download URL is cached. The installed code is read with the application context, and the
     * dialog is built with the caller's context. Returns whether the dialog was shown.
     */
    private boolean showUpdateDialog(final Context context, boolean cancelable) {
        if (versionCode > 0 && versionCode > DeviceInfo.getVersionCode(this.context) &&
            !TextUtils.isEmpty(downloadUrl)) {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.update_find_new_version)
                .setMessage(updateInfo)
                .setPositiveButton(context.getString(R.string.update_go), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Context applicationContext = AppContext.getContext();
                        try {
                            // Uses the same URL-hash path as the background download, so a
                            // finished download is found here.
                            String downLoadPath = getDownloadPath(downloadUrl);
                            File file = new File(downLoadPath);
                            // 下载文件校验
                            if (file.exists() && !isValidApk(applicationContext, downLoadPath)) {
                                file.delete();
                            }
                            // 本地存在有效安装包
                            if (file.exists()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The FileProvider authority is the package name plus
                                // ".fileprovider" and must match a provider declared in the
                                // manifest.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    //7.0下显式用FileProvider兼容content:协议问题
                                    Uri apkUri = FileProvider.getUriForFile(applicationContext, applicationContext.getPackageName() + ".fileprovider", file);
                                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                } else {
                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                }
                                applicationContext.startActivity(intent);
                            } else {
                                //判断网络状态
                                if (DeviceInfo.isNetworkAvailable(applicationContext)) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(downloadUrl));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    applicationContext.startActivity(intent);
                                } else {
                                    Toast.makeText(applicationContext, R.string.update_network_close, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(applicationContext, R.string.update_error, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .create();
            alertDialog.setCancelable(cancelable);
            alertDialog.setCanceledOnTouchOutside(cancelable);
            alertDialog.show();
            // AlertDialog buttons exist only after show(), so the color is applied after it.
            DialogUtil.setPositiveButtonColor(alertDialog, Color.parseColor("#11be26"));
            return true;
        }
        return false;
    }

    /**
     * 有网络且距上次获取配置超过间隔时，请求更新信息
     */
    private void fetchUpdateIfDue() {
        // Returns without updating the fetch time, so the next call with network tries again.
        if (!DeviceInfo.isNetworkAvailable(context)) {
            return;
        }

        // Example: with the last fetch at T, a call at T+5 h gives 18,000,000 ms, which is below
        // 21,600,000, so nothing happens; a call at T+6 h or later fetches.
        long curTime = System.currentTimeMillis();
        long duetime = curTime - lastFetchTime;
        if (duetime >= FETCH_CONFIG_INTERVAL_MILLIS) {
            //在此处更新时间，防止短时间内频繁的访问服务器
            saveFetchTime(curTime);
            // 请求远程配置,在后台下载安装包
            requestUpdateInfo(true, null);
        }
    }

    /**
     * 请求更新信息
     *
     * @param download 是否在后台下载
     */
    private void requestUpdateInfo(final boolean download, final UpdateCallback callback) {
        // The callback runs on this background thread, which is why checkUpdate posts its UI work
        // to the main handler.
        TaskRunner.runOnBackground(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                try {
                    // These locals shadow the field and the static versionCode; the code compared
                    // below is the installed one, not the cached one.
                    Context context = AppContext.getContext();
                    String versionName = DeviceInfo.getVersionName(context);// 当前版本号
                    int versionCode = DeviceInfo.getVersionCode(context); // 当前版本号对应的int

                    String serviceUrl = "https://appserver.example/index.ashx";
                    // The first appendParam adds "?", and every later one adds "&".
                    StringBuffer buffer = new StringBuffer(serviceUrl);
                    appendParam(buffer, "mt", "4");
                    appendParam(buffer, "qt", "1502");
                    appendParam(buffer, "fwversion", "ALL");
                    appendParam(buffer, "version", versionName); // 含义：版本号
                    appendParam(buffer, "versioncode", String.valueOf(versionCode));
                    appendParam(buffer, "softid", "YOUR_SOFT_ID"); // 含义：软件id
                    String branchName = AppConfig.getAppKey();
                    if (!TextUtils.isEmpty(branchName)) {
                        appendParam(buffer, "branch", branchName);
                    }
                    appendParam(buffer, "Ismanual", "1");
                    appendParam(buffer, "Supfirm", DeviceInfo.getManufacturer());
                    // Model and operator pass through StringUtil.encode; the manufacturer is
                    // appended as it is.
                    appendParam(buffer, "SupPhone", StringUtil.encode(DeviceInfo.getModel()));
                    appendParam(buffer, "Company", StringUtil.encode(DeviceInfo.getOperator()));

                    // A null body skips parsing, and the callback receives false.
                    ResponseBody responseBody = HttpUtil.get(buffer.toString());
                    if (responseBody != null) {
                        // 解析XML
                        DocumentBuilderFactory factory = DocumentBuilderFactory
                            .newInstance();
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        Document document = builder.parse(responseBody.byteStream());

                        getXmlText(document, "code");
                        // If the versionCode tag is missing, getXmlText returns null,
                        // Integer.valueOf throws, the catch handles it and result stays false.
                        int newVersionCode = Integer.valueOf(getXmlText(document, "versionCode"));
                        // Only a strictly higher code counts; an equal code means the installed
                        // build is current.
                        if (newVersionCode > versionCode) {
                            // 已有更新版本，此后出错仍回调有更新
                            result = true;
                            String newVersion = getXmlText(document, "version");
                            String downloadUrl = getXmlText(document, "file");
                            String updateInfo = getXmlText(document, "content");

                            // These calls update both the static fields and the preferences, so a
                            // later showUpdateDialog sees the new version.
                            SelfUpdater.getInstance().saveVersionCode(newVersionCode);
                            SelfUpdater.getInstance().saveVersion(newVersion);
                            SelfUpdater.getInstance().saveUpdateInfo(updateInfo);
                            SelfUpdater.getInstance().saveDownloadUrl(downloadUrl);

                            // 在后台下载安装包
                            if (download && DeviceInfo.isNetworkAvailable(context)) {
                                String downLoadPath = getDownloadPath(downloadUrl);
                                File file = new File(downLoadPath);
                                // A file already at the path is never downloaded again; its
                                // validity is checked only in the dialog's click handler, which
                                // deletes it if the check fails.
                                if (!file.exists()) {
                                    HttpUtil.download(downloadUrl, downLoadPath);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after an exception, so callers always get a result; true means a
                    // higher code had been seen before the failure.
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            }
        });
    }

    /**
     * Each distinct URL maps to its own file name in the download directory, and the same URL
     * always maps to the same file.
     */
    private String getDownloadPath(String downloadUrl) {
        return AppContext.getDownloadDir() + HashUtil.hash(downloadUrl);
    }

    /**
     * Skips a name that already appears after "?" or "&". Each value is appended unencoded as its
     * own name=value pair, and with no values nothing is added. Example: "base" plus a then b
     * gives "base?a=1&b=2".
     */
    private void appendParam(StringBuffer buffer, String name, String... vals) {
        if (buffer.indexOf("?" + name + "=") == -1 && buffer.indexOf("&" + name + "=") == -1) {
            for (String val : vals) {
                if (buffer.indexOf("?") == -1) {
                    buffer.append("?");
                } else {
                    buffer.append("&");
                }
                buffer.append(name);
                buffer.append("=");
                buffer.append(val);
            }
        }
    }

    /**
     * Returns the value of the first child of the first matching element, or null when the tag is
     * missing or the element has no children; an element child also yields null.
     */
    private String getXmlText(Document document, String name) {
        NodeList nodes = document.getElementsByTagName(name);
        if (nodes.getLength() > 0) {
            Node node = nodes.item(0).getFirstChild();
            if (node != null) {
                return node.getNodeValue();
            }
        }
        return null;
    }

    /**
     * Accepts only an archive whose package name equals this app's and whose signature set equals
     * that of the installed app; an empty name, an unparsable file or any exception gives false.
     */
    public static boolean isValidApk(Context context, String apkName) {
        try {
            if (!StringUtil.isEmpty(apkName)) {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(apkName, PackageManager.GET_SIGNATURES);
                if (info != null && info.packageName.equals(context.getPackageName())) {
                    PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                    return installed != null && hasSameSignatures(info.signatures, installed.signatures);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Compares the two arrays as sets, so order and duplicates are ignored; a null or empty array
     * on either side gives false.
     */
    private static boolean hasSameSignatures(Signature[] archive, Signature[] installed) {
        if (archive == null || installed == null || archive.length == 0 || installed.length == 0) {
            return false;
        }
        return new HashSet<Signature>(Arrays.asList(archive)).equals(new HashSet<Signature>(Arrays.asList(installed)));
    }

    /**
     * onResult(true) means the server reported a higher version code than the installed one.
     */
    public interface UpdateCallback {
        void onResult(boolean suc);
    }
}
