/*
 * Singleton that configures, starts and drives hot patch loading for the app. Callers chain
 * setContext, setAppVersion and the other setters, then call initialize. initialize reads secrets
 * from manifest meta-data, prepares mPatchStore, reconciles the sp_sophix preferences with the app
 * version and hands the stored patch version to the store. The query and load methods refuse to
 * work until initialize has succeeded. Patch version, patch type, app version and a launch crash
 * counter persist in those preferences, which initialize, cleanPatches, savePatchType and
 * updatePatchVersion share. Progress goes to an IPatchStatusCallback as a numeric code plus a
 * message.
 */
package com.taobao.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.ta.utdid2.device.UTDevice;
import com.taobao.android.a.a;
import com.taobao.android.a.b;
import com.taobao.android.aidl.IPatchStatusCallback;
import com.taobao.android.aidl.PatchLoadStatusStub;
import com.taobao.android.c.h;
import com.taobao.android.listener.PatchLoadStatusListener;
import com.taobao.android.util.g;
import com.taobao.android.util.i;
import com.taobao.android.util.j;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public enum SophixManager {
    INSTANCE;

    public static final String SP_SOPHIX = "sp_sophix";
    public static final int LOCAL_PATCH_VERISON = -1;
    public static Application sApp;
    public static boolean mForceColdFix = false;
    public IPatchStatusCallback mPatchLoadStatusStub;
    /**
     * Last committed patch version: loaded from hpatch_version by checkAppVersion, set to -1 when
     * a local patch is added.
     */
    public int mPatchVersion = 0;
    public boolean isMainProcess = true; // 当前进程是否为主进程;在 initialize 中完成赋值
    public String mAppVersion;
    /**
     * Set only at the very end of a successful initialize; every early return leaves it false, so
     * initialize can be retried and the query methods keep reporting code 2.
     */
    private boolean mInitialized;
    private boolean mEnableDebug = false;
    private String mIdSecret;
    private String mUtdid; // 同一台设备统一标示 utdid;
    private String mDeviceId;
    /**
     * Starts at 0, so the first query always passes the 3 s throttle.
     */
    private long mLastQueryTime;
    private a mPatchRequester = new a();
    private b mPatchStore = new b();

    private void readMetaSecrets() throws PackageManager.NameNotFoundException {
        // Does nothing when sApp is null. All three values must be non-empty or a RuntimeException
        // is thrown, which initialize catches and treats as a failed start.
        if (sApp != null) {
            ApplicationInfo info = sApp.getPackageManager().getApplicationInfo(sApp.getPackageName(), PackageManager.GET_META_DATA);
            // meta-data节点，可以在app的manifest文件中配置一些参数
            String idSecret = info.metaData.getString("com.taobao.android.hotfix.IDSECRET");
            String appSecret = info.metaData.getString("com.taobao.android.hotfix.APPSECRET");
            String rsaSecret = info.metaData.getString("com.taobao.android.hotfix.RSASECRET");

            if (!TextUtils.isEmpty(idSecret) && !TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(rsaSecret)) {
                mIdSecret = idSecret;
                mPatchRequester.b(rsaSecret);
                mPatchRequester.c(appSecret);
            } else
                throw new RuntimeException("Meta of manifest has empty value!");
        }
    }

    // 记录patch 的类型
    private void savePatchType(int type, boolean isFirst) {
        // Writes hpatch_type only when isFirst is true and g.b accepts the type; the query and
        // load paths pass true with types 0, 1 or 2, while initialize passes false.
        if (g.b(type) && isFirst) {
            SharedPreferences sharedPreferences = sApp.getSharedPreferences(SP_SOPHIX, Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt("hpatch_type", type).apply();
        }
    }

    private void checkAppVersion() {
        SharedPreferences sharedPreferences = sApp.getSharedPreferences(SP_SOPHIX, Context.MODE_PRIVATE);
        String appVersion = sharedPreferences.getString("happ_version", "");
        // Any mismatch, including the empty default on a first run, wipes every sp_sophix key;
        // e.g. stored 1.0 against current 1.1 drops hpatch_version, so mPatchVersion then reads 0.
        // The getInt below sees the cleared values because apply updates the in-memory preferences
        // at once.
        if (!appVersion.equals(mAppVersion)) {
            // 如果两个版本号不一致, 代表更新了安装包. 抹掉所有本地数据.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.putString("happ_version", mAppVersion);
            editor.apply();
        }
        mPatchVersion = sharedPreferences.getInt("hpatch_version", 0);
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void addPatch(String path, int patchVersion, IPatchStatusCallback patchLoadStatusStub) {
        mPatchStore.a(path, patchVersion, patchLoadStatusStub);
    }

    /** 清理补丁, 保留版本号 */
    public void cleanPatches() {
        // Clearing and then rewriting only hpatch_version and happ_version drops hpatch_type and
        // happ_crash_num; keeping happ_version means checkAppVersion does not wipe again on the
        // next launch.
        if (sApp != null) {
            com.taobao.android.util.b.c("SophixManager", "cleanPatches");
            SharedPreferences sharedPreferences = sApp.getSharedPreferences(SP_SOPHIX, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.putInt("hpatch_version", mPatchVersion);
            editor.putString("happ_version", mAppVersion);
            editor.apply();
            mPatchStore.c();
        }
    }

    /** 发送 加载版本的反馈 */
    public void doReportPatchLoadStatus(String patchVersion, int resultCode) {
        mPatchRequester.a(patchVersion, resultCode);
    }

    /** 此函数用于获取补丁下载目录 */
    public File getPatchDownloadDir() {
        return mPatchStore.b_3;
    }

    /** 此函数用于获取补丁  so 目录 */
    public File getPatchSoDir() {
        return mPatchStore.c_3;
    }

    /** 此函数用于获取补丁 的存储目录 */
    public File getPatchStoreDir() {
        return mPatchStore.a_3;
    }

    /** 获取请求参数 */
    public com.taobao.android.b.b getReqParams(int patchVersion) {
        // A new parameter object is built on each call from the current mIdSecret, mUtdid,
        // mAppVersion and mDeviceId plus the given version; mUtdid is null until the Runnable
        // handed to i.a in initialize has run.
        com.taobao.android.b.b param = new com.taobao.android.b.b();
        param.a = mIdSecret;
        param.b = mUtdid;
        param.c = mAppVersion;
        param.d = patchVersion;
        param.e = mDeviceId;
        return param;
    }

    /** *
     * 初始化函数.
     */
    public synchronized void initialize() {
        // Once a call succeeds, later calls do nothing, and synchronized keeps two threads from
        // running the setup together. setContext and a non-empty setAppVersion must come first, or
        // the call logs and returns.
        if (!mInitialized) {
            com.taobao.android.util.b.a("SophixManager", "initialize", "Debugable", mEnableDebug);
            com.taobao.android.util.b.a(com.taobao.android.util.b.a.V);

            if (sApp == null || TextUtils.isEmpty(mAppVersion)) {
                // 初始化信息错误.
                com.taobao.android.util.b.d("SophixManager", "initialize error, illegal arguments", "app", sApp, "appVersion", mAppVersion);
                return;
            }
            long initStartTime = System.currentTimeMillis();
            try {
                // Secrets are read before any other setup, so missing meta-data aborts before
                // directories or preferences are touched.
                readMetaSecrets();
            } catch (Throwable e) {
                com.taobao.android.util.b.b("SophixManager", "initialize error", e);
                return;
            }

            try {
                // 创建工作目录
                mPatchStore.a();
            } catch (Exception e) {
                com.taobao.android.util.b.b("SophixManager", "initialize make patch file dir failed ", e);
                return;
            }

            com.taobao.android.util.b.a("SophixManager", "initialize", "appVersion", mAppVersion, "hotfixSdkVersion", "2.0.0", "android sdk", Build.VERSION.SDK_INT);

            // 建议在主线程中启动
            if (Looper.myLooper() != Looper.getMainLooper()) {
                com.taobao.android.util.b.c("SophixManager", "SophixManager initialize not in main thread but recommend to best call in main thread");
            }

            i.a(new Runnable() {
                @Override
                public void run() {
                    try {
                        mUtdid = URLEncoder.encode(UTDevice.getUtdid(sApp.getApplicationContext()), "UTF-8"); // 初始化 mUtdid
                    } catch (UnsupportedEncodingException e) {
                        com.taobao.android.util.b.c("SophixManager", "initialize getUtdid");
                    }
                    isMainProcess = com.taobao.android.util.a.a(sApp); // 判断主进程
                    j.a().a(null, null, sApp);
                }
            });
            g.a(0);
            g.a(false);
            mDeviceId = com.taobao.android.util.a.a();
            // Must run before the patch type and crash counter are read below, because an app
            // version change clears those keys.
            checkAppVersion(); // 拉取 mPatchVersion
            h.a(sApp.getApplicationContext());

            // 检查patch type
            SharedPreferences sharedPreferences = sApp.getSharedPreferences(SP_SOPHIX, Context.MODE_PRIVATE);
            savePatchType(sharedPreferences.getInt("hpatch_type", 0), false);

            // Launch crash guard: the counter is written before mPatchStore.a runs and removed
            // only after it returns, so a launch that dies inside that call leaves the count
            // behind. After two such launches the stored value is 2, and the next launch cleans
            // the patches before the store is called again.
            int count = sharedPreferences.getInt("happ_crash_num", 0);
            if (count == 2) {
                com.taobao.android.util.b.c("SophixManager", "initialize", "judge continuous launch crash more than twice, just force clean patch");
                cleanPatches();
            }

            // 累加启动崩溃计数
            SharedPreferences.Editor editor = sharedPreferences.edit();
            count++;
            editor.putInt("happ_crash_num", count);
            editor.apply();

            mPatchStore.a(true, mPatchVersion, mPatchLoadStatusStub);
            // 取消 crash num
            editor.remove("happ_crash_num");
            editor.apply();
            com.taobao.android.util.b.a("SophixManager", "initialize", "time consumed(ms)", System.currentTimeMillis() - initStartTime);
            mInitialized = true;
        }
    }

    public boolean isEnableDebug() {
        return mEnableDebug;
    }

    /** 加载本地补丁文件 */
    public void loadLocalPatch(final String path, final IPatchStatusCallback statusStub) {
        // All work runs inside the Runnable given to i.a. A null or empty path does nothing and
        // reports no status. Otherwise, after the init check, the type is saved as 2, code 0 is
        // reported, the path is queued under version -1, and -1 is committed as the current
        // version in memory and in preferences.
        i.a(new Runnable() {
            @Override
            public void run() {
                // 如果有本地补丁则查询合并 .
                if (!TextUtils.isEmpty(path)) {

                    if (!mInitialized) {
                        com.taobao.android.util.a.a(statusStub, 2, "didn't initialize hotfix sdk or initialize fail.");
                        return;
                    }

                    savePatchType(2, true);// 2 代表本地方式
                    com.taobao.android.util.a.a(statusStub, 0, "ready to start.");
                    addPatch(path, LOCAL_PATCH_VERISON, statusStub);
                    updatePatchVersion(LOCAL_PATCH_VERISON, true);
                    return;
                }
            }
        });
    }

    /*
     load patch fail then clean patches.
     加载补丁失败时进行上报, 并清理补丁.
     */
    public void loadPatchFailCallback(IPatchStatusCallback statusCallback, int code) {
        com.taobao.android.util.a.a(statusCallback, 13, "load patch fail, please check stack trace of an exception: ", code);
        cleanPatches();
    }

    /** *
     * <p/>
     * 对外提供的立即查询新版本接口.
     */
    public void queryAndLoadNewPatch() {
        // Checks run in a fixed order, and each failure reports its own code to
        // mPatchLoadStatusStub: 2 for not initialized, 4 for an unsupported device, 3 outside the
        // main process, 19 when throttled.
        i.a(new Runnable() {
            @Override
            public void run() {
                if (!mInitialized) {
                    com.taobao.android.util.b.d("SophixManager", "queryNewHotPatch", "didn't initialize hotfix sdk or initialize fail.");
                    com.taobao.android.util.a.a(mPatchLoadStatusStub, 2, "didn't initialize hotfix sdk or initialize fail.");
                    return;
                }

                if (!com.taobao.android.util.h.a()) {
                    // 不支持热更新
                    com.taobao.android.util.b.c("SophixManager", "queryNewHotPatch", "current device does't support hotfix.");
                    com.taobao.android.util.a.a(mPatchLoadStatusStub, 4, "current device does't support hotfix.");
                    return;
                }

                if (!isMainProcess) {
                    com.taobao.android.util.b.d("SophixManager", "queryNewHotPatch", "only allow query in main process.");
                    com.taobao.android.util.a.a(mPatchLoadStatusStub, 3, "only allow query in main process.");
                    return;
                }

                // A refused call does not move mLastQueryTime: queries at 10,000 ms and 12,500 ms
                // differ by 2,500 < 3,000, so the second is refused, while a retry at 13,100 ms
                // passes.
                if (System.currentTimeMillis() - mLastQueryTime < 3000) {
                    com.taobao.android.util.a.a(mPatchLoadStatusStub, 19, "two consecutive request should not short then 3s.");
                    return;
                }

                mLastQueryTime = System.currentTimeMillis();

                // 将补丁类型置为 0
                savePatchType(0, true);
                com.taobao.android.util.a.a(mPatchLoadStatusStub, 0, "ready to start."); // 0 查询开始
                // Carries the last committed version: 0 after a fresh install or version wipe, -1
                // after a local patch.
                com.taobao.android.b.b params = getReqParams(mPatchVersion);
                mPatchRequester.a(params, mPatchLoadStatusStub);
            }
        });
    }

    public void queryPatchByQR(final String url, final IPatchStatusCallback statusStub) {
        // Unlike queryAndLoadNewPatch, this reports to the callback passed in, has no main-process
        // check and no 3 s throttle, and gives the url straight to mPatchRequester.
        i.a(new Runnable() {
            @Override
            public void run() {
                if (!mInitialized) {
                    com.taobao.android.util.b.d("SophixManager", "queryPatchByQR", "didn't initialize hotfix sdk or initialize fail.");
                    com.taobao.android.util.a.a(statusStub, 2, "didn't initialize hotfix sdk or initialize fail.");
                    return;
                }

                if (!com.taobao.android.util.h.a()) {
                    // 不支持热更新
                    com.taobao.android.util.b.c("SophixManager", "queryPatchByQR", "current device does't support hotfix.");
                    com.taobao.android.util.a.a(statusStub, 4, "current device does't support hotfix.");
                    return;
                }

                // 标记 1 扫码方式
                savePatchType(1, true);
                com.taobao.android.util.a.a(statusStub, 0, "ready to start.");
                mPatchRequester.a(url, statusStub);
            }
        });
    }

    // 提供 aes key 的 setting
    public SophixManager setAesKey(String key) {
        mPatchRequester.a(key);
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        // Each setter returns the singleton so calls can be chained before initialize.
        this.mAppVersion = appVersion;
        return this;
    }

    public SophixManager setContext(Application app) {
        sApp = app;
        return this;
    }

    public SophixManager setEnableDebug(boolean isEnable) {
        this.mEnableDebug = isEnable;
        com.taobao.android.util.b.a(mEnableDebug);
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener loadStatusStub) {
        // The wrapped listener becomes the callback that initialize and queryAndLoadNewPatch
        // report to.
        mPatchLoadStatusStub = new PatchLoadStatusStub(loadStatusStub);
        return this;
    }

    public void updatePatchVersion(final int version, boolean commit) {
        // With commit false only the stored hpatch_version changes; mPatchVersion keeps its value
        // until checkAppVersion reloads it on the next initialize. sApp must already be set.
        if (commit)
            mPatchVersion = version;
        SharedPreferences sharedPreferences = sApp.getSharedPreferences(SP_SOPHIX, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("hpatch_version", version).apply();
    }
}
