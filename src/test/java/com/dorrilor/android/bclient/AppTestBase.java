package com.dorrilor.android.bclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.activity.main.LoginActivity;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in on a free port for each test, points the app's host setting at it,
 * mounts external storage as on a device, and pumps the main looper while the network threads work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the app keeps the first context it is given for the life of the process: give it this test's
        java.lang.reflect.Field prefs = SharedPreferenceUtill.class.getDeclaredField("sharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        server = new BackendServer().start(0);
        BApplication.setApiHost(server.hostSetting());
    }

    /** Closes the screens the test opened: a countdown left running would otherwise lay out their windows while the next test is set up. */
    @After
    public void stopBackend() {
        opened.forEach(ActivityController::close);
        server.stop();
    }

    /** Saves the seeded user as logged in, as a login does. */
    protected UserBean login() {
        return login("1");
    }

    /** Saves the seeded user as logged in to this store. */
    protected UserBean login(String storeId) {
        UserBean user = new UserBean();
        user.setId("1");
        user.setStore_id(storeId);
        user.setMobile("13800000000");
        SharedPreferenceUtill.getInstance(BApplication.getContext()).saveUserInfoTolocal(user);
        return user;
    }

    /** Runs the main looper until the condition holds (30 s at most); true when it did. */
    protected boolean idleUntil(BooleanSupplier condition) {
        return idleUntil(condition, 30000);
    }

    protected boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** Runs the main looper until a toast with this text shows. */
    protected boolean toastShown(String text) {
        return idleUntil(() -> ShadowToast.showedToast(text));
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return build(cls, intent).get();
    }

    /** Starts the activity as start does, and keeps its controller (to pause and resume it). */
    protected <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        intent.setClass(BApplication.getContext(), cls);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Waits for the activity to start another of the given class, and returns the intent (taken off the queue). */
    protected Intent waitStarted(Activity activity, Class<?> cls) {
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs what the main looper holds now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks, then lets the main looper run: ButterKnife's listeners take no second click before that. */
    protected static void click(View v) {
        v.performClick();
        idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the login screen (the security field is only checked for being filled) and taps 登录. */
    protected LoginActivity fillLogin(String name, String pass) {
        LoginActivity act = start(LoginActivity.class);
        type(act, R.id.login_user_name, name);
        type(act, R.id.login_sec, "1234");
        type(act, R.id.login_pass, pass);
        click(act, R.id.login_login);
        return act;
    }

    /** Waits for an alert dialog, clicks its button, then lets the main looper run. */
    private void dialogButton(int which) {
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    protected void positive() {
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    protected void negative() {
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
    }

    /** The latest alert dialog's message; null when there is none. */
    protected static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || shadowOf(d).getMessage() == null ? null : shadowOf(d).getMessage().toString();
    }

    protected static void touch(View v, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger pulling the view down from its top and letting go. */
    protected static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, MotionEvent.ACTION_DOWN, 100, 10);
        for (int y = 20; y <= 600; y += 10) {
            touch(v, t + y, MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(v, t + 700, MotionEvent.ACTION_UP, 100, 600);
    }

    /** A list's own adapter, without the pull-to-refresh header and footer. */
    protected static Adapter adapter(PullToRefreshListView lv) {
        Adapter a = lv.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    protected static int rows(PullToRefreshListView lv) {
        Adapter a = adapter(lv);
        return a == null ? 0 : a.getCount();
    }

    protected static View row(PullToRefreshListView lv, int i) {
        return adapter(lv).getView(i, null, lv.getRefreshableView());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The device's media scanner, which Robolectric lacks: Android hands a camera's file:// output
     * to it before the camera starts (apps targeting below R). It leaves the file where it is.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }
}
