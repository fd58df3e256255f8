/*
 * Stores and reads the current service URL in the "setting" preferences file, through one instance
 * built on first use from the application context.
 */
package com.dorrilor.android.bclient.utill;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.dorrilor.android.bclient.application.BApplication;

public class SettingManager {
    public static SettingManager getInstance() {
        return SettingManagerHolder.instance;
    }

    private Context mContext;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;

    private SettingManager() {
        init(BApplication.getContext());
    }

    public String getCurrentServiceUrl() {
      return  mSharedPreferences.getString("serviceUrl", "");
    }

    public void init(Context context) {
      if(context != null){
          mContext = context.getApplicationContext();

      }

        // Above API level 8 the file is opened in multi-process mode, so values written by other
        // processes of the app are reread.
        int mode = Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : 0;
        mSharedPreferences =mContext.getSharedPreferences("setting", mode);
        mEditor = mSharedPreferences.edit();
    }

    public void setCurrentServiceUrl(String url) {
        mEditor.putString("serviceUrl", url).commit();
    }

    private static class SettingManagerHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the instance is
         * created once, when it is first needed.
         */
        private static final SettingManager instance = new SettingManager();
    }
}
