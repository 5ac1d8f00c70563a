/*
 * Keeps a sync account registered with the system so that sync requests run for it. A lazily
 * created singleton builds the account from string resources looked up by name. enable() adds the
 * account once, marks it syncable with automatic and periodic sync for the configured authority,
 * and then requests an immediate sync; disable() removes the account. When KeepAlive is not
 * initialized, enable() also stores the app service class name in KeepAlivePreference, where
 * startRealAppService later reads it.
 */
package com.dalneno.android.keepalive.schemes.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.dalneno.android.keepalive.KeepAlive;
import com.dalneno.android.keepalive.interfaces.IKeepAliveScheme;
import com.dalneno.android.keepalive.util.KLog;
import com.dalneno.android.keepalive.util.KeepAlivePreference;

public class AccountSyncScheme implements IKeepAliveScheme {
    
    private static AccountSyncScheme instance;

    private Context mContext;
    
    private AccountManager mAccountManager;
    
    private Account mAccount;

    /**
     * Keeps the application context rather than the caller's. The name and type resources must
     * exist, because getString throws for the id 0 that getIdentifier returns when a name is
     * missing.
     */
    private AccountSyncScheme(Context context) {
        this.mContext = context.getApplicationContext();
        mAccountManager = (AccountManager) mContext.getSystemService(Context.ACCOUNT_SERVICE);
        mAccount = new Account(
                mContext.getString(getStringId("keepalive_sync_name")),
                mContext.getString(getStringId("keepalive_sync_account_type")));
    }
    
    /**
     * Only the context from the first call is used; every later call returns the same object
     * whatever context it passes.
     */
    public static AccountSyncScheme getInstance(Context context) {
        if(instance == null) {
            synchronized (AccountSyncScheme.class) {
                if(instance == null) {
                    instance = new AccountSyncScheme(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * SyncAdapter scheme
     * @param args 存在于子进程时，不用填写，启动app服务；存在于app服务时，填写组件class名。
     */
    @Override
    public boolean enable(String... args) {
        boolean isOk = false;
        KLog.d("KeepAlive", "AccountSyncScheme::enable()");
        try {
            //未初始化KeepAlive时，需要提供app服务名。
            if (!KeepAlive.isInit()) {
                // Without a service name there is nothing to store for startRealAppService, so
                // enable fails before touching the account.
                if (args == null || args.length == 0) {
                    KLog.d("KeepAlive", "AccountSyncScheme::enable() failed! " +
                            "args must have one param if you keep service alive directly!");
                    return false;
                }
                String serviceName = args[0];
                KeepAlivePreference.getInstance(mContext).setAppServiceClassName(serviceName);
            }

            String provider = mContext.getString(getStringId("keepalive_sync_content_auth"));
            // addAccountExplicitly returns false when the account already exists. The sync
            // settings are therefore applied only on the first successful add, while the immediate
            // sync request below runs either way.
            if (mAccountManager.addAccountExplicitly(mAccount, null, null)) {
                ContentResolver.setIsSyncable(mAccount, provider, 1); //设置账号为可同步模式
                ContentResolver.setSyncAutomatically(mAccount, provider, true);
                // The period passed to addPeriodicSync is in seconds.
                ContentResolver.addPeriodicSync(mAccount, provider, new Bundle(),
                        30 /*刷新间隔*/);
            }

            ContentResolver.requestSync(mAccount, provider, new Bundle()); //立即执行同步操作
            isOk = true;
        } catch (Exception e) {
            KLog.e("KeepAlive", e.getMessage());
        }
        return isOk;
    }

    @Override
    public boolean disable() {
        boolean isOk;
        try {
            KLog.d("KeepAlive", "AccountSyncScheme::disable()");
            // removeAccountExplicitly exists only from API 22 on. Below that no removal is
            // attempted, but true is still returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                mAccountManager.removeAccountExplicitly(mAccount);
            }
            isOk = true;
        } catch (Exception e) {
            KLog.e("KeepAlive", e.getMessage());
            isOk = false;
        }
        return isOk;
    }

    /**
     * Resolves a resource name to a string id in the app's own package; the result is 0 when no
     * resource has that name.
     */
    public int getStringId(String id) {
        return mContext.getResources().getIdentifier(id, "string", mContext.getPackageName());
    }

}
