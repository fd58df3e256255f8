/*
 * Splash screen that, on creation, sets up the NBS app agent, push channels and WeChat
 * registration, then fires two requests: an update check (type 1009) and a static-settings fetch
 * (type 10036). Replies arrive in onSuccess, which caches the settings in ACache under
 * "staticinfo" and hands the update reply to dealWhithUpdate. onFail and non-zero return codes go
 * straight to goView. When the server reports a newer build, a non-cancelable dialog either
 * downloads the APK behind a progress dialog and opens the installer, or finishes the activity.
 * goView picks login or main from checkLogin and then finishes.
 */
package com.dorrilor.android.bclient.activity.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.networkbench.agent.impl.NBSAppAgent;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.UpdateBean;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.bean.regist.StaticInfo;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.text.DecimalFormat;

public class WelcomeAct extends BaseActivity {

    private final String LOG_TAG = "WelcomeAct";

    /**
     * Filled by ButterKnife.bind in onCreate and null before that, so initView must run after
     * binding.
     */
    @Bind(R.id.shimmer_tv)
    ShimmerTextView shimmerTextView;
    /**
     * Created in initArgs; update and updateStaticInfo use it, so they must run after initArgs.
     */
    private NetWorkUtill networkUtill;
    /**
     * Set when the update request is sent, so dealWhithUpdate can tell how long the check took.
     */
    private long tempTime;
    ProgressDialog downLoadProgress;
    /**
     * Kept in a field so the positive button's listener can dismiss the dialog it belongs to.
     */
    AlertDialog updateDialog;

    /**
     * Return code "0" means Result is an UpdateBean; any other code shows ReturnTip and moves on
     * through goView without offering an update.
     */
    public void dealWhithUpdate(String ReturnCode, String ReturnTip, Object Result) {
        if (ReturnCode.equals("0")) {

            final UpdateBean updateBean = (UpdateBean) Result;
            String version = updateBean.getVersion();
            final int version_code = updateBean.getVersion_code();
            final String download_url = updateBean.getDownload_url();
            // Takes everything after the last slash, e.g. "files/v2/app-2.apk" gives "app-2.apk";
            // with no slash, lastIndexOf is -1 and the whole string is used.
            final String fileName = download_url.substring(download_url.lastIndexOf("/") + 1, download_url.length());
            // If the installed version cannot be read, the server's values are used so no update is offered
            String version_name = version;
            int version_code2 = version_code;
            PackageManager manager = getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                version_name = info.versionName;
                version_code2 = info.versionCode;
                Constant.log(LOG_TAG, "现在的版本号", version_name);
                Constant.log(LOG_TAG, "VersionCode", version_code2 + "");
            } catch (Exception e) {
                Constant.log(LOG_TAG, "获得版本号错误", "");
            }

            // Both checks must hold, e.g. installed "1.1"/11 against server "1.2"/12 shows the
            // dialog, but equal names or an installed code of 12 or more skip it.
            if (!version_name.equals(version) && version_code2 < version_code) {
                String message = updateBean.getVersion_log() + "\n是否立即更新？";
                updateDialog = globalDialogBuilder
                        .setTitle("发现新版本")
                        .setMessage(message)
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateDialog.dismiss();
                                // Overwrites the locally stored user info with a new UserBean
                                // before downloading.
                                SharedPreferenceUtill.getInstance(WelcomeAct.this).saveUserInfoTolocal(new UserBean());
                                startDownLoad(download_url,fileName);
                            }
                        })
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .create();
                // Not cancelable, so back cannot dismiss it; the user must either update or exit.
                updateDialog.setCancelable(false);
                updateDialog.show();
            } else {
                // tempTime is set in update(), so a reply after 1500 ms goes on at once, while one
                // after 300 ms goes through loading with a handler whose message calls goView.
                if ((System.currentTimeMillis() - tempTime) > 1000)
                    goView();
                else
                    loading(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            goView();
                        }
                    }, 1000);
            }
        } else {
            showToast(ReturnTip);
            goView();
        }
    }

    /**
     * A null result from checkLogin sends the user to LoginActivity, anything else to
     * MainActivity.
     */
    public void goView() {
        // 两个请求都失败时只跳转一次
        if (isFinishing()) {
            return;
        }
        if (checkLogin() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // After finish, isFinishing is true, so a later goView call from the other request's reply
        // returns early.
        finish();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        networkUtill = new NetWorkUtill();
        // Built once here and reused by startDownLoad; determinate horizontal style so progress
        // can show kilobytes downloaded.
        downLoadProgress = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        downLoadProgress.setIndeterminate(false);
        downLoadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downLoadProgress.setCancelable(false);
    }

    @Override
    public void initView() {
        super.initView();
        // Needs the bound view, which is why onCreate calls this only after ButterKnife.bind.
        new Shimmer().start(shimmerTextView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSAppAgent.setLicenseKey("NBS_LICENSE_KEY_PLACEHOLDER").withLocationServiceEnabled(true).start(this);
        PushService.setDefaultPushCallback(this, MainActivity.class);
        // All three channels, like the default callback, open MainActivity from a notification.
        PushService.subscribe(this, "public", MainActivity.class);
        PushService.subscribe(this, "private", MainActivity.class);
        PushService.subscribe(this, "protected", MainActivity.class);
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // 保存成功
                    Constant.log(LOG_TAG,"保存installerId结果","成功");
                } else {
                    // 保存失败，输出错误信息
                    Constant.log(LOG_TAG,"保存installerId结果","失败"+  e.getStackTrace());
                    e.printStackTrace();
                }
            }
        });
        // Read right after the background save is started, so the logged id does not wait for the
        // save result.
        String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
        Constant.log(LOG_TAG,"保存的avosid --> ",installationId);
        // The layout must be set before binding views, and initArgs must run before update()
        // because it creates networkUtill.
        super.setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        initArgs();
        initView();
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // The two requests run without waiting for each other, so their replies can arrive in
        // either order.
        update();
        updateStaticInfo();
    }

    @Override
    public void onFail(String info) {
        // Called when either request fails, so a static-settings failure also leaves the splash.
        super.onFail(info);
        showToast("数据获取失败，请检查网络。");
        goView();
    }

    @Override
    public void onSuccess(int type, String ReturnCode, String ReturnTip, Object Result) {
        super.onSuccess(type, ReturnCode, ReturnTip, Result);
        switch (type) {
            // Cached only when non-null; the return code is not checked for this request.
            case 10036: {
                StaticInfo info = (StaticInfo) Result;
                if (info != null) {
                    ACache aCache = ACache.get(BApplication.getContext());
                    aCache.put("staticinfo", info);
                }
                break;
            }
            case 1009: {
                dealWhithUpdate(ReturnCode, ReturnTip, Result);
                break;
            }
        }
    }

    public void startDownLoad(String url, String fileName) {
        downLoadProgress.setCancelable(false);
        // The APK is saved under the app's download directory with the name taken from the URL.
        final String target = Constant.getDownloadDir().getAbsolutePath() + File.separator + fileName;
        Constant.log(LOG_TAG,"startDownLoad","---------- " + "target" + "  " + target);
        HttpUtils httpUtils = new HttpUtils();
        final HttpHandler<File> handler = httpUtils.download(url, target, false, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                downLoadProgress.dismiss();
                // 已暂停并退出时不再安装
                if (!isFinishing()) {
                    startInstall(target);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                Constant.log(LOG_TAG,"onLoading","总长度: " + total + ",当前下载长度: " + current);
                DecimalFormat df = new DecimalFormat("0.00");
                String t = df.format(total / (1024 * 1024.0));
                String c = df.format(current / (1024 * 1024.0));
                downLoadProgress.setMessage(c + "M/" + t + "M");
                // Max and progress are in kilobytes, while the message is in megabytes, e.g. total
                // 5242880 and current 2621440 give "2.50M/5.00M", max 5120 and progress 2560.
                downLoadProgress.setMax((int) (total / 1024));
                downLoadProgress.setProgress((int) current / 1024);
            }

            @Override
            public void onStart() {
                super.onStart();
                downLoadProgress.setMessage("");
                downLoadProgress.show();
                Constant.log(LOG_TAG,"startDownLoad","---------- " + "onStart" + " ----------");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The partial file is deleted on a separate thread and any error is ignored, so
                // the dialog and toast are not held up.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File file = new File(target);
                            file.delete();
                        } catch (Exception e) {
                        }
                    }
                }).start();

                downLoadProgress.dismiss();
                showToast("下载更新失败,请重试");
                Constant.log(LOG_TAG,"onFailure",s);
            }
        });
        // Added after the download has started so the listener can cancel that request's handler
        // before finishing.
        downLoadProgress.setButton("暂停并退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
                finish();
            }
        });
    }

    /**
     * Despite its name, the parameter is a local file path; it is wrapped with Uri.fromFile and
     * opened with the APK MIME type so the system installer handles it.
     */
    public void startInstall(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(url)), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    public void update() {
        // Records the start time that dealWhithUpdate compares against for its 1000 ms check.
        tempTime = System.currentTimeMillis();
        GetParamsUtill util = new GetParamsUtill();
        util.addParam("client", "Android");
        // The reply is parsed into an UpdateBean and comes back to onSuccess with type 1009, or to
        // onFail.
        networkUtill.requestObject(util.getParams(), this, 1009, new Constant().upgradeUrl, "更新应用返回结果", UpdateBean.class);
    }

    public void updateStaticInfo() {
        GetParamsUtill util = new GetParamsUtill();
        // Sends no parameters; the reply is parsed into a StaticInfo and comes back to onSuccess
        // with type 10036.
        networkUtill.requestObject(util.getParams(), this, 10036, new Constant().settingUrl, "更新应用返回结果", StaticInfo.class);
    }
}
