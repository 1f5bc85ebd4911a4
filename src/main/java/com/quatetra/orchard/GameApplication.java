/*
 * An Application subclass that stores itself as a static singleton, sets up constants and
 * registers activity lifecycle tracking in onCreate. A separate init() binds the base module and,
 * in the main process only, starts the Shumei anti-fraud SDK and the Tencent X5 web core.
 * attachBaseContext runs before onCreate and starts JLibrary on API levels above P. A counter of
 * started activities detects when the whole app moves between background and foreground. It
 * notifies BusManager and, on going to background, stores a timestamp and a flag under date-keyed
 * preferences.
 */
package com.quatetra.orchard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import anet.channel.util.Utils;

import com.bun.miitmdid.core.JLibrary;
import com.ishumei.smantifraud.SmAntiFraud;
import com.quatetra.module_base.BaseManager;
import com.quatetra.module_base.BusManager;
import com.quatetra.module_base.SdkAccount;
import com.quatetra.module_base.manager.AppPageManager;
import com.quatetra.module_base.utils.AppUtils;
import com.quatetra.module_base.utils.DateUtils;
import com.quatetra.module_base.utils.LogUtils;
import com.quatetra.module_base.utils.MultiChannelSharedUtil;
import com.quatetra.orchard.config.BaseConstants;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.TbsShareManager;

import java.util.HashMap;

public class GameApplication extends MultiDexApplication {
    private String TAG = "GameApplication";
    private int activityCount;
    /**
     * Set in onCreate; getApplication() returns null before that, and initX5 passes this field as
     * its context.
     */
    private static GameApplication application;

    public static GameApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        BaseConstants.init();
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * 绑定基础模块，主进程中初始化数美与X5
     */
    public void init(){
        BaseManager.INSTANCE.bind();
        // Binding always runs; the two SDK setups below run only when isMainProcess() is true.
        if(isMainProcess()){
            initShuMei();
            initX5();
        }

    }

    /**
     * 数美初始化
     * */
    private void initShuMei(){
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();

        //此处设置您在数美申请的机构号。若此处未设置机构号将无法链接设备信息。
        option.setOrganization(SdkAccount.INSTANCE.getSMNUMBER());

        //除使用自带渠道外，也可使用读取的渠道，将渠道赋值给SDK
        option.setChannel(AppUtils.getAppChannel(this));

        SmAntiFraud.create(this, option);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs only above API 28 (P), that is from API 29 on; a failure is logged and startup
        // continues.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            try {
                JLibrary.InitEntry(base);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "JLibrary 初始化报错 info:" + e.toString());
            }
        }
    }

    /**
     * 腾讯x5内核初始化
     */
    private void initX5() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map); // 初始化multi-process X5
        // Allows the X5 core to download on mobile data, not only on Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);

        // The same callback serves the initial initX5Environment call and the preInit retry in the
        // install listener.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                LogUtils.d("XX5", "=====true表示x5内核加载成功======onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
                LogUtils.d("XX5", "onCoreInitFinished");
            }
        };

        TbsListener listener = new TbsListener() {
            @Override
            public void onDownloadFinish(int resultCode) {
                LogUtils.d("XX5", "onDownloadFinish i:" + resultCode);
            }

            @Override
            public void onInstallFinish(int resultCode) {
                LogUtils.d("XX5", "onInstallFinish i:" + resultCode);
                // On install result code 232 the listener forces X5 loading for this app and calls
                // preInit again with the same callback.
                if (resultCode == 232) {
                    TbsShareManager.forceToLoadX5ForThirdApp(getApplicationContext(), true);
                    QbSdk.preInit(getApplicationContext(), cb);
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                LogUtils.d("XX5", "onDownloadProgress   I:" + progress);
            }
        };

        QbSdk.setTbsListener(listener);

        // Uses the static field, so init() must be called only after onCreate has run.
        QbSdk.initX5Environment(application, cb);
    }

    /**
     * Field initializers run before onCreate, so this object already exists when onCreate
     * registers it.
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppPageManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // activityCount holds the activities that have started but not stopped; going from 0
            // to 1 means the app came to the foreground, which also happens on the very first
            // start.
            if (activityCount == 0) {
                BusManager.INSTANCE.back2Game(); //APP由后台切换到前台
            }
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            AppPageManager.getInstance().setVisibleTopActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Example: A starts (0 to 1, back2Game), B starts (1 to 2), A stops (2 to 1), B stops
            // (1 to 0, game2Back); switching activities does not reach 0 because the next one
            // starts before the previous one stops.
            activityCount--;
            if (activityCount == 0) {
                BusManager.INSTANCE.game2Back(); //APP由前台切换到后台
                // Both keys carry today's yyyyMMdd suffix, so each day gets its own time and flag
                // entries, overwritten on every move to background that day.
                final String date = DateUtils.formatNow("yyyyMMdd"); //回来计算
                MultiChannelSharedUtil.setParam(GameApplication.getApplication(), "ComeBackDialogTimeRecordKeyName" + date, System.currentTimeMillis());
                MultiChannelSharedUtil.setParam(GameApplication.getApplication(), "ComeBackDialogCompareKeyName" + date, true);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            AppPageManager.getInstance().finishActivity(activity);
        }
    };

    public boolean isMainProcess() {
        String mainProcessName = getPackageName();
        String currentProcessName = Utils.getProcessName(this, android.os.Process.myPid());
        // A null or empty process name counts as main, so SDK setup still runs when the name
        // cannot be read.
        return TextUtils.isEmpty(currentProcessName) || mainProcessName.equals(currentProcessName);
    }

    public void exitApp() {
        // Delegates to AppPageManager.AppExit with the application and false as the second
        // argument.
        AppPageManager.getInstance().AppExit(getApplication(), false);
    }
}
