/*
 * Application object that stores itself in a static field at start-up and sets up the push and
 * image-loading libraries. It gives static access to the application context and to the API host
 * that SettingManager keeps.
 */
package com.dorrilor.android.bclient.application;

import android.app.Application;
import android.content.Context;

import com.avos.avoscloud.AVOSCloud;
import com.dorrilor.android.bclient.utill.SettingManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BApplication extends Application {

    private static BApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library setup; the static getters below depend on it.
        instance = this;
        // 推送
        AVOSCloud.initialize(this, "AVOS_APP_ID_PLACEHOLDER", "AVOS_APP_KEY_PLACEHOLDER");
        // 图片加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static BApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Valid only after onCreate has set instance.
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    /**
     * 保存接口服务器地址，之后的请求都发往该地址
     */
    public static void setApiHost(String host) {
        SettingManager.getInstance().setCurrentServiceUrl(host);
    }

    public static String getApiHost() {
        // Returns an empty string when the application has not been created yet.
        return instance == null ? "" : SettingManager.getInstance().getCurrentServiceUrl();
    }
}
