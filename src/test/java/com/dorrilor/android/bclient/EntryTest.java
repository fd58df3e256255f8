/*
 * Drives the splash and login screens under Robolectric against the backend server that
 * AppTestBase starts for each test. Tests edit the server's seeded JSON before an activity starts.
 * They then pump the main looper until an expected started activity, dialog or toast appears, and
 * read server.calls to see which paths were requested.
 */
package com.dorrilor.android.bclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.dorrilor.android.bclient.activity.main.LoginActivity;
import com.dorrilor.android.bclient.activity.main.MainActivity;
import com.dorrilor.android.bclient.activity.main.StoreInfoActivity;
import com.dorrilor.android.bclient.activity.main.WelcomeAct;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.regist.StaticInfo;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

/** Start, update offer, login. */
public class EntryTest extends AppTestBase {

    @Test
    public void startCachesSettingsAndOpensLoginWhenNobodyIsSaved() {
        WelcomeAct act = start(WelcomeAct.class);
        assertNotNull(waitStarted(act, LoginActivity.class));
        // The settings fetched at start are cached in ACache under "staticinfo", and the service
        // phone must match the seeded value.
        StaticInfo info = (StaticInfo) ACache.get(BApplication.getContext()).getAsObject("staticinfo");
        assertEquals("4000000000", info.getService_phone());
        assertTrue(server.calls.contains("/bclient/upgrade"));
    }

    @Test
    public void startOpensMainWhenAUserIsSaved() {
        // A user saved in preferences before the splash starts sends it to MainActivity instead of
        // the login screen.
        login();
        WelcomeAct act = start(WelcomeAct.class);
        assertNotNull(waitStarted(act, MainActivity.class));
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedThenInstalled() {
        // Raising the version and version code in the seeded upgrade record makes the splash show
        // the update dialog.
        JsonObject upgrade = server.seed("account").getAsJsonObject("upgrade");
        upgrade.addProperty("version", "1.1");
        upgrade.addProperty("version_code", 2);
        WelcomeAct act = start(WelcomeAct.class);
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("修复若干问题"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        // Checks up to three started intents in turn, waiting for each one, and keeps the first
        // ACTION_VIEW intent.
        for (int i = 0; i < 3 && install == null; i++) {
            idleUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
            Intent next = shadowOf(act).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install = next;
            }
        }
        assertNotNull(install);
        // The install intent's data points at the downloaded file, and a length of 204800 bytes
        // shows the download finished.
        File apk = new File(install.getData().getPath());
        assertEquals("bclient-update.apk", apk.getName());
        assertEquals(204800, apk.length());
    }

    @Test
    public void pausingTheUpdateDownloadCancelsItAndExitsWithoutInstalling() {
        JsonObject upgrade = server.seed("account").getAsJsonObject("upgrade");
        upgrade.addProperty("version", "1.1");
        upgrade.addProperty("version_code", 2);
        WelcomeAct act = start(WelcomeAct.class);
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && server.calls.contains("/setting/index/getSetting")));
        // the stand-in answers one request at a time: a held request keeps the download waiting
        CountDownLatch hold = new CountDownLatch(1);
        // The /hold handler blocks for up to 30 seconds, until the latch is counted down.
        server.on("/hold", req -> hold.await(30, java.util.concurrent.TimeUnit.SECONDS));
        // The held request runs on its own thread because opening it blocks until it is released;
        // its errors are ignored.
        new Thread(() -> {
            try {
                new URL(server.url("/hold")).openStream().close();
            } catch (Exception e) {
            }
        }).start();
        // The download starts only once the server is busy with /hold, so it cannot complete
        // before the pause.
        assertTrue(idleUntil(() -> server.calls.contains("/hold")));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The progress dialog is read from the activity's downLoadProgress field; create() builds
        // it so that getButton can return its buttons.
        ProgressDialog progress = ReflectionHelpers.getField(act, "downLoadProgress");
        progress.create();
        progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 暂停并退出
        idle();
        assertTrue(act.isFinishing());
        // Releasing the hold lets the server go on. A second of pumping the looper then gives any
        // download still running time to write.
        hold.countDown();
        File apk = new File(Constant.getDownloadDir(), "bclient-update.apk");
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertTrue(apk.length() < 204800); // the download was cancelled
        // None of the started intents may be an install (ACTION_VIEW).
        for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));
        }
    }

    @Test
    public void failedUpdateCheckShowsTheMessageAndGoesOn() {
        // Removing version from the seeded upgrade record makes the check fail; the splash still
        // goes on to login and shows the message as a toast.
        server.seed("account").getAsJsonObject("upgrade").remove("version");
        WelcomeAct act = start(WelcomeAct.class);
        assertNotNull(waitStarted(act, LoginActivity.class));
        assertTrue(toastShown("暂无版本信息"));
    }

    @Test
    public void declinedUpdateClosesTheSplash() {
        // With a newer version offered, the negative button must finish the splash.
        server.seed("account").getAsJsonObject("upgrade").addProperty("version", "2.0");
        server.seed("account").getAsJsonObject("upgrade").addProperty("version_code", 9);
        WelcomeAct act = start(WelcomeAct.class);
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        negative();
        assertTrue(idleUntil(act::isFinishing));
    }

    @Test
    public void loginSavesTheUserAndRoutesByRegistrationStatus() {
        // A first login lands on MainActivity and saves the user id and the typed account.
        LoginActivity act = fillLogin("13800000000", "123456");
        assertNotNull(waitStarted(act, MainActivity.class));
        assertEquals("登录成功", latestToast());
        SharedPreferenceUtill prefs = SharedPreferenceUtill.getInstance(act);
        assertEquals("1", prefs.getUserInfoFromLoal().getId());
        assertEquals("13800000000", prefs.getAccount());

        // The server's user record is changed to status 1 and the saved user is replaced by an
        // empty one; after that, the same login goes to StoreInfoActivity.
        server.account.user("1").addProperty("status", 1);
        prefs.saveUserInfoTolocal(new com.dorrilor.android.bclient.bean.UserBean());
        act = fillLogin("13800000000", "123456");
        assertNotNull(waitStarted(act, StoreInfoActivity.class));
    }

    @Test
    public void loginWorksWithoutExternalStorage() {
        // Storage is unmounted only for this test, because the base setup mounts it again before
        // every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        LoginActivity act = fillLogin("13800000000", "123456");
        assertNotNull(waitStarted(act, MainActivity.class));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // The server's error message reaches a toast, and no user is saved.
        fillLogin("13800000000", "654321");
        assertTrue(toastShown("用户名或密码错误"));
        assertNull(SharedPreferenceUtill.getInstance(BApplication.getContext()).getUserInfoFromLoal());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // Each fillLogin opens a new login screen. The toasts come in order for an empty name, an
        // empty password and a seven-digit number.
        fillLogin("", "123456");
        assertEquals("用户名不能为空", latestToast());
        fillLogin("13800000000", "");
        assertEquals("密码不能为空", latestToast());
        fillLogin("1380000", "123456");
        assertEquals("请输入正确的手机号", latestToast());
        // None of the three attempts reached the login endpoint.
        assertFalse(server.calls.contains("/bclient/user/login"));
    }
}
