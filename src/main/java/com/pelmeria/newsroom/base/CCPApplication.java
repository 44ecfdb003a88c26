/*
 * Sets up the process-wide application object. On creation it starts the speech, push,
 * verification, messaging, crash-report, HTTP and image-loading libraries, stores the singleton
 * returned by getInstance, and tracks whether an activity is in the foreground. A delayed task
 * compares the server host in resources with the one saved on an earlier run and changes push tags
 * to match that environment. Other code uses its helpers for device identity, app version, network
 * type, storage paths, HTTP header maps and logout. Storage broadcasts go through an inner
 * receiver, which either refreshes the mounted and writable flags or passes other actions to an
 * overridable hook.
 */
package com.pelmeria.newsroom.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.alibaba.security.rp.RPSDK;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.LocalCacheUtil;
import com.pelmeria.newsroom.base.utils.Log4Util;
import com.pelmeria.newsroom.base.utils.SettingsState;
import com.pelmeria.newsroom.common.UrlConstant;
import com.pelmeria.newsroom.common.finger.utils.SPUtil;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.LogcatService;
import com.pelmeria.newsroom.common.utils.Utils;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.IMApplication;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.utils.DemoLog;
import com.pelmeria.newsroom.login.activity.LoginActivity;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.kymjs.aframe.KJConfig;
import com.pelmeria.newsroom.BuildConfig;
import org.xutils.x;

public class CCPApplication extends IMApplication {
    public static final String TAG = "CCPApplication";
    public static final String APP_ROOT_STORE = "media";
    /**
     * Action name that registerReceiver always adds to its filter; InternalReceiver checks for the
     * same literal "exit_demo".
     */
    public static final String INTETN_ACTION_EXIT_CCP_DEMO = "exit_demo";
    private CookieManager cookieManager;

    /**
     * Options for avatar images: the large user icon is shown while loading and on failure, and
     * RGB_565 decoding uses two bytes per pixel against four for ARGB_8888.
     */
    public static final DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.list_icon_usericon_large)  //配置图片下载失败时显示的图片
            .showImageOnLoading(R.drawable.list_icon_usericon_large)  //配置图片加载时显示的图片
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .cacheInMemory(true)  //是否允许将图片缓存在内存中
            .cacheOnDisk(true)  //是否允许将图片缓存到扩展卡中
            .bitmapConfig(Bitmap.Config.RGB_565) //RGB_565节省内存
            .resetViewBeforeLoading(true)
            .build();

    /**
     * This set and the two after it are identical: no placeholder image while loading or on
     * failure, and otherwise the same caching, scaling and decoding as headOptions.
     */
    public static final DisplayImageOptions ReptheOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(null)  //配置图片下载失败时显示的图片
            .showImageOnLoading(null)  //配置图片加载时显示的图片
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .cacheInMemory(true)  //是否允许将图片缓存在内存中
            .cacheOnDisk(true)  //是否允许将图片缓存到扩展卡中
            .bitmapConfig(Bitmap.Config.RGB_565) //RGB_565节省内存
            .resetViewBeforeLoading(true)
            .build();

    public static final DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(null)  //配置图片下载失败时显示的图片
            .showImageOnLoading(null)  //配置图片加载时显示的图片
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .cacheInMemory(true)  //是否允许将图片缓存在内存中
            .cacheOnDisk(true)  //是否允许将图片缓存到扩展卡中
            .bitmapConfig(Bitmap.Config.RGB_565) //RGB_565节省内存
            .resetViewBeforeLoading(true)
            .build();

    public static final DisplayImageOptions businessPicOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(null)  //配置图片下载失败时显示的图片
            .showImageOnLoading(null)  //配置图片加载时显示的图片
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .cacheInMemory(true)  //是否允许将图片缓存在内存中
            .cacheOnDisk(true)  //是否允许将图片缓存到扩展卡中
            .bitmapConfig(Bitmap.Config.RGB_565) //RGB_565节省内存
            .resetViewBeforeLoading(true)
            .build();

    /**
     * Created by registerReceiver on its first call and reused on every later call.
     */
    InternalReceiver internalReceiver = null;
    private boolean isDeveloperMode = false;
    boolean isChecknet = false;

    public boolean isDeveloperMode() {
        return isDeveloperMode;
    }

    public void setDeveloperMode(boolean developerMode) {
        isDeveloperMode = developerMode;
    }

    public boolean isChecknet() {
        return isChecknet;
    }

    public void setChecknet(boolean checknet) {
        isChecknet = checknet;
    }

    private Set<String> jpushTags;
    private boolean hasSetTags;
    /**
     * Environment flags set only by judgeServerCondition; they start false and at most one is set
     * per call, so none is true when the host is empty.
     */
    private boolean sitCondition;
    private boolean devCondition;
    private boolean mcpCondition;
    @Override
    public void onCreate() {
        super.onCreate();
        //讯飞语音初始化
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
        MultiDex.install(this);

        x.Ext.init(this);
        x.Ext.setDebug(BuildConfig.DEBUG); // 是否输出debug日志

        // Runs before instance is assigned, so crash setup uses only this object's own methods and
        // not getInstance().
        initCrash();

        UrlConstant.getObjAttr(this, UrlConstant.class.getName());

        SPUtil.init(this,"FingerprintLoginSP", Activity.MODE_PRIVATE);

        initImageLoaderConfiguration();
        // Any code that calls getInstance() before this point in onCreate gets null.
        instance = this;
        initFileStore();
        // The static lists are created only when null, so a list that already exists keeps its
        // contents.
        if (interphoneIds == null) {
            interphoneIds = new ArrayList<>();
        }
        if (chatRoomIds == null) {
            chatRoomIds = new ArrayList<>();
        }

        LocalCacheUtil.getLogDir(this);

        // The settings key "logOutputTip" (default false) turns on debug mode; the logcat service
        // and the timer below start only when it is true.
        boolean isDebugMode = SettingsState.getStateByKeyDefault(this, "logOutputTip", false);

        Intent i = new Intent();
        i.setClass(this, LogcatService.class);

        if (isDebugMode) {
            startService(i);
        }
        if (isDebugMode) {
            Utils.getHandler();
            // Delay 0 runs the task at once, and the period of 60 * 1000 = 60,000 ms runs it again
            // once a minute.
            Utils.getTimer().schedule(Utils.getTimerTask(), 0, 60 * 1000);
        }

        // Starts as foreground; only the resume and pause callbacks below change it.
        isBackgroundRunning = false;
        // Pause sets the flag to true and resume sets it to false; when screen A opens screen B, A
        // pauses before B resumes, so the flag is briefly true during each switch.
        CCPApplication.this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                isBackgroundRunning = false;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                isBackgroundRunning = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        JPushInterface.init(this);
        DataStoreUtil.saveJPushRegistId(this, JPushInterface.getRegistrationID(this));
        /**注册认证回调监听*/
        JVerificationInterface.init(this, 10000,  new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                Log.d("JV ", "JVerificationInterface.init()  code = " + code + " msg = " + result);
                // The callback only logs; the result code changes no app state.
                if (code == 8000) {
                    Log.i(TAG, "JV init() success!");
                } else {
                    Log.e(TAG, "JV init() error!");
                }
            }
        });
        // The host comes from resources, and localHost is the value judgeServerCondition saved on
        // an earlier run.
        final String host = getResources().getString(R.string.BJ_TEST_SERVER_URL_TOP);
        String localHost = DataStoreUtil.getServerHost(this);
        // The tag task is scheduled only when the two differ; judgeServerCondition then saves the
        // new host, so later launches with the same resource host skip this block.
        if (!host.equals(localHost)) {
            // The Handler is bound to the main thread's Looper, so the task runs there 10000 ms
            // (10 s) after onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    judgeServerCondition(host);
                    jpushTags = new HashSet<>();
                    // Example: a host containing "sit" adds the tag "sit"; one containing "dev"
                    // but not "sit" adds "dev"; one with neither deletes both tags. "sit" is
                    // checked first, so a host containing both counts as sit.
                    if (sitCondition) {
                        jpushTags.add("sit");
                        JPushInterface.addTags(instance, 10, jpushTags);
                    } else if (devCondition) {
                        jpushTags.add("dev");
                        JPushInterface.addTags(instance, 11, jpushTags);
                    } else if (mcpCondition) {
                        jpushTags.add("dev");
                        jpushTags.add("sit");
                        JPushInterface.deleteTags(instance, 9, jpushTags);
                    }
                }
            }, 10000);

        }

        JMessageClient.init(this, false);

        RPSDK.initialize(getApplicationContext());
    }

    private void initCrash() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // Reads the current process name from /proc so that crash upload can be limited to one
        // process.
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Upload is on when the name equals the package name, as in the main process, or when it
        // could not be read; a process named like "com.pelmeria.newsroom:remote" does not match,
        // so it does not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        // getVersion returns "0.0.0" if the package lookup fails.
        strategy.setAppVersion(getVersion());
        strategy.setAppPackageName(packageName);

        CrashReport.initCrashReport(getApplicationContext(), "", false , strategy);
    }

    /**
     * The cmdline file holds NUL-separated arguments with no newline, so readLine returns all of
     * it. trim() removes trailing NUL characters because they are below ' '. An empty file gives
     * null from readLine, which is returned as is, and any Throwable gives null.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // Runs after either return path, so the reader is closed on success as well as on
            // failure.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Sets one flag from a substring of the host, checking "sit" before "dev"; any non-empty host
     * with neither counts as mcp. An empty host sets no flag but is still saved.
     */
    private void judgeServerCondition(String host) {
        if (!TextUtils.isEmpty(host)) {
            if (host.contains("sit")) {
                sitCondition = true;
            } else if (host.contains("dev")) {
                devCondition = true;
            } else {
                mcpCondition = true;
            }
        }
        DataStoreUtil.saveServerHost(this, host);
    }
    /**
     * Returns null when storage is not mounted; otherwise it calls getInstance(), so it needs
     * onCreate to have run first.
     */
    public static String getExternalStorePath() {
        String path = null;
        if (isExistExternalStore()) {
            path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/Android/data/"
                    + getInstance().getPackageName() + "/cache/.im";
        }
        return path;
    }

    /**
     * 检测存储卡是否存在
     */
    public static boolean isExistExternalStore() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static CCPApplication instance;

    public static CCPApplication getInstance() {
        return instance;
    }


    /**
     * The on flag is saved as "auto_login" in the "userInfo" preferences. commit() writes it
     * synchronously, so it is stored before LoginActivity is launched.
     */
    public static void logout(Context context, boolean on) {
        DemoLog.i(TAG, "logout");
        SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", MODE_PRIVATE).edit();
        editor.putBoolean("auto_login", on);
        editor.commit();
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK finishes every existing activity in the task and lets
        // a non-Activity context start the login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("logout", true);
        context.startActivity(intent);
    }
    /**
     * Tries the telephony id, then the Wi-Fi MAC, then falls back to a single space, so the result
     * is never null or empty; each getter runs twice when its value is used.
     */
    public String getDevicNO() {
        if (!TextUtils.isEmpty(getTelephonyDeviceId())) {
            return getTelephonyDeviceId();
        }
        if (!TextUtils.isEmpty(getMacAddress()))
            return getMacAddress();
        return " ";
    }

    /**
     * Stays empty unless the phone type is GSM or CDMA and an id is read. The GSM path checks
     * READ_PHONE_STATE first, while the CDMA path relies on readDeviceId turning a
     * SecurityException into "". Context.checkSelfPermission needs API 23 or later.
     */
    public String getTelephonyDeviceId() {
        String device_id = "";
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    //getDeviceId() 在部分设备上面可能会有爆出异常
                    device_id = readDeviceId(tm);
                }
            } else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                //getDeviceId() 在部分设备上面可能会有爆出异常
                device_id = readDeviceId(tm);
            }
        }
        return device_id;
    }

    /**
     * Only SecurityException is caught; any other exception from getDeviceId reaches the caller.
     */
    private String readDeviceId(TelephonyManager tm) {
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null when the Wi-Fi service or its connection info is missing.
     */
    public String getMacAddress() {
        String macAddress = null;
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (null != wifiMgr) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (null != wifiInfo && null != wifiInfo.getMacAddress()) {
                macAddress = wifiInfo.getMacAddress();
            }
        }
        return macAddress;
    }

    /**
     * 获取设备型号
     *
     * @return
     */
    public String getDevice() {
        return Build.MODEL;
    }

    /**
     * 获取设备厂商
     *
     * @return
     */
    public String getVendor() {
        return Build.BRAND;
    }

    /**
     * 获取SDK版本号
     *
     * @return
     */
    public int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取系统版本号
     *
     * @return
     */
    public String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @return 当前应用的版本名称
     */
    public String getVersion() {
        // Stays null only if the package info has no versionName; "0.0.0" is used when the lookup
        // itself fails.
        String versionName = null;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "0.0.0";
        }
        return versionName;
    }


    /**
     * Return the build version code of the product.
     *
     * @return the version code of the product
     */
    public int getVersionCode() {
        // The default of 1 is kept if the package lookup fails.
        int versionCode = 1;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return versionCode;
    }

    public void quitApp() {
        // Ends the process with status 0 without finishing open activities.
        System.exit(0);
    }

    private HashMap<String, Object> dataMap = new HashMap<>();

    /**
     * A null key returns null without a map lookup; a missing key also returns null.
     */
    public Object getData(String key) {
        if (key != null) {
            return dataMap.get(key);
        }
        return null;
    }

    public void removeSettingParam(String key) {
        SharedPreferences.Editor editor = getSharedPreferences("Dynamic_Time_Preferences", Context.MODE_PRIVATE).edit();
        // commit() removes the key synchronously; removing a key that is absent changes nothing.
        editor.remove(key).commit();
    }



    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /******************************************************存储卡SD的广播监听及判断************************************************************************************/

    boolean mExternalStorageAvailable = false;
    /**
     * Both flags are rewritten together by updateExternalStorageState.
     */
    boolean mExternalStorageWriteable = false;

    /**
     * Static lists shared by the whole process; onCreate creates them when they are null.
     */
    public static ArrayList<String> interphoneIds = null;
    public static ArrayList<String> chatRoomIds = null;

    private boolean isBackgroundRunning;

    /**
     * 初始化图片缓存设置
     **/
    private void initImageLoaderConfiguration() {
        // Memory cache limit is 50 * 1024 * 1024 = 52,428,800 bytes; the disk limit is 500 * 1024
        // * 1024 = 524,288,000 bytes or 5000 files; five loader threads run at priority
        // NORM_PRIORITY - 2 = 3.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800) // maxwidth, max height，即保存的每个缓存文件的最大长宽
                .threadPoolSize(5)  // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory() // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                .memoryCache(new LRULimitedMemoryCache(50 * 1024 * 1024))
                .memoryCacheSize(50 * 1024 * 1024)
                .memoryCacheSizePercentage(10)
                .diskCacheSize(500 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheFileCount(5000) // 缓存的文件数量
                .diskCache(createDiskCache())
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 10 * 1000)) // connectTimeout (5 s), readTimeout (10 s)
                .writeDebugLogs()
                .build();
        // ImageLoader cannot display images until init is called, which is why this runs in
        // onCreate.
        ImageLoader.getInstance().init(config);
    }

    private DiskCache createDiskCache() {
        // The cache lives in the IM image directory and uses MD5 file names.
        File cacheDir = new File(LocalCacheUtil.getIMCacheImgDir(this));
        try {
            // LRU cache limited to 500 MB or 5000 files. If its constructor throws IOException,
            // the fallback cache uses the same directory with no size limit.
            return new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 500 * 1024 * 1024, 5000);
        } catch (IOException e) {
            e.printStackTrace();
            return new UnlimitedDiskCache(cacheDir, null, new Md5FileNameGenerator());
        }
    }

    /**
     * 初始化cookie
     */
    private void initCookieManager() {
        // Clears the static KJConfig cookie string, then installs this object's CookieManager as
        // the JVM-wide default handler.
        KJConfig.cookie = "";
        CookieHandler.setDefault(cookieManager);
    }

    /**
     * Update the state of the media when it has changed.存储卡变化广播通知处理
     */
    void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED makes storage available and writable, MEDIA_MOUNTED_READ_ONLY makes it
        // available only, and any other state makes it neither.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageWriteable = mExternalStorageAvailable = false;
        }
        handleExternalStorageState(mExternalStorageAvailable, mExternalStorageWriteable);
    }

    void handleExternalStorageState(boolean storageAvailable, boolean storageWriteable) {
        // A read-only mount also shows the toast, because either flag being false is enough. The
        // toast uses instance, so onCreate must have run.
        if (!storageAvailable || !storageWriteable) {
            // SD卡不可用或被移除时全局提示
            Toast.makeText(instance.getApplicationContext(), R.string.media_ejected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 注册本地广播监听
     *
     * @param actions 需要监听的广播Action
     */
    protected final void registerReceiver(String[] actions) {
        // A null array returns without registering anything, not even the exit action.
        if (actions == null)
            return;
        final String action_exit = INTETN_ACTION_EXIT_CCP_DEMO;
        // The exit action is always in the filter, whatever actions the caller passes.
        IntentFilter exit_demo_intent = new IntentFilter(action_exit);
        for (String action : actions) {
            exit_demo_intent.addAction(action);
        }
        if (internalReceiver == null)
            internalReceiver = new InternalReceiver();
        instance.getApplicationContext().registerReceiver(internalReceiver, exit_demo_intent);
    }

    /**
     * 广播监听
     */
    class InternalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            // The exit action is only logged. Media removed or mounted (compared ignoring case)
            // refreshes storage state, any other non-empty action goes to onReceiveBroadcast, and
            // a null or empty action is ignored.
            if ("exit_demo".equals(intent.getAction())) {
                Log4Util.d(TAG, "Launcher destory.");
            } else if (!TextUtils.isEmpty(intent.getAction())) {
                if (Intent.ACTION_MEDIA_REMOVED.equalsIgnoreCase(intent.getAction())
                        || Intent.ACTION_MEDIA_MOUNTED.equalsIgnoreCase(intent.getAction())) {
                    updateExternalStorageState();
                } else {
                    onReceiveBroadcast(intent);
                }
            }
        }
    }

    /**
     * Empty hook that receives every broadcast action not handled above.
     */
    protected void onReceiveBroadcast(Intent intent) {
    }

    /**
     * 获取网络类型
     *
     * @return -1：没有网络 1：WIFI网络 其他：ConnectivityManager中的网络类型
     */
    public int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is connected, and that maps to -1.
        return networkInfo == null ? -1 : networkInfo.getType();
    }

    public boolean isWifi() {
        // Also false when there is no network (-1).
        return ConnectivityManager.TYPE_WIFI == getNetworkType();
    }

    public boolean isBackgroundRunning() {
        return isBackgroundRunning;
    }


    public void startCalling(String inComingNumber) {
    }

    /**
     * ***************************************************apk签名***************************************************
     */
    private void initKey() {
        // Exits the process when either key is missing or the two differ. The comparison is exact,
        // so the manifest value must use the format of toHexString: 16 uppercase hex pairs joined
        // by colons.
        String xmlKey = getKeyData();
        String apkkey = getSingInfo();
        if (xmlKey == null || apkkey == null) {
            System.exit(0);
        }
        if (!xmlKey.equals(apkkey)) {
            System.exit(0);
        }
    }

    /**
     * 获取签名KEY
     */
    private String getSingInfo() {
        String key = null;
        PackageInfo info;
        try {
            // Only the first signature is used; any exception, including an empty signatures
            // array, leaves key null.
            info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = info.signatures;
            Signature sign = signs[0];
            key = getApkKey(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    private String getApkKey(Signature s) {
        String key = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // An MD5 digest is always 16 bytes.
            byte[] publicKey = md.digest(s.toByteArray());
            key = toHexString(publicKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return key;
    }

    private String toHexString(byte[] block) {
        // Joins bytes as hex pairs with a colon between each pair. Example: {0x0F, (byte)0xA5}
        // gives "0F:A5". A 16-byte digest gives 16 pairs and 15 colons, 47 characters in all.
        StringBuffer buf = new StringBuffer();
        int len = block.length;
        for (int i = 0; i < len; i++) {
            byte2hex(block[i], buf);
            if (i < len - 1) {
                buf.append(":");
            }
        }
        return buf.toString();
    }

    private void byte2hex(byte b, StringBuffer buf) {
        char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
                'B', 'C', 'D', 'E', 'F'};
        // Masking before the shift makes sign extension harmless. (byte)0xA5 is -91, which widens
        // to 0xFFFFFFA5; & 0xF0 gives 0xA0, and >> 4 gives 10, which is 'A'; the low nibble 5
        // gives '5'.
        int high = ((b & 0xf0) >> 4);
        int low = (b & 0x0f);
        buf.append(hex[high]);
        buf.append(hex[low]);
    }

    /**
     * 获取XML key
     */
    private String getKeyData() {
        String key = null;
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(
                    getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // The expected key is read from the manifest meta-data entry
                // "com.pelmeria.newsroom.API_KEY".
                key = appInfo.metaData.getString("com.pelmeria.newsroom.API_KEY");
            }
            Log.d("keydata", "xmlKey:" + key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }

    public HashMap<String, String> getHttpHeader() {
        // A new map is built on each call, so it reflects the token and user values stored at that
        // moment.
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("acceptType", "json");
        header.put("deviceType", "2");
        header.put("version", "v1");
        header.put("access_token", DataStoreUtil.getAccessToken(this));
        header.put("Content-Type", "application/json");
        String userId = DataStoreUtil.getUserId(this);
        header.put("userId", userId);
        header.put("username", DataStoreUtil.getUsername(this));
        return header;
    }

    public HashMap<String, String> getAuthHttpHeader() {
        // Same as getHttpHeader plus an Authorization header holding "Bearer " followed by the
        // access token.
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("acceptType", "json");
        header.put("deviceType", "2");
        header.put("version", "v1");
        header.put("Authorization", "Bearer " + DataStoreUtil.getAccessToken(this));
        header.put("access_token", DataStoreUtil.getAccessToken(this));
        header.put("Content-Type", "application/json");
        header.put("userId", DataStoreUtil.getUserId(this));
        header.put("username", DataStoreUtil.getUsername(this));
        return header;
    }

    /**
     * Empty; onCreate calls it after assigning instance.
     */
    private void initFileStore() {
    }
}
