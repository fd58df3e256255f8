/*
 * Robolectric tests of the main screen cover the server calls it makes on start, tab switching,
 * each tab's first data and the double back press that goes home. They also cover the case with
 * nobody logged in, an unknown user, and the new-order check run by PushHelperService. Tab state
 * is read through the activity's private fragments list and four parallel id arrays indexed by tab
 * position. Text on a tab is found by a recursive view search after a forced layout.
 */
package com.dorrilor.android.bclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilor.android.bclient.activity.main.LoginActivity;
import com.dorrilor.android.bclient.activity.main.MainActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.service.PushHelperService;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Main screen: its start-up calls, the five tabs, and back to leave. */
public class MainTest extends AppTestBase {

    /**
     * Four arrays in the same tab order: the clickable tab, its label, its icon and the selected
     * icon drawable; index i in each is the same tab.
     */
    private static final int[] TABS = {R.id.transaction_ll, R.id.settlement_ll, R.id.store_buy_ll, R.id.goods_shelf_ll, R.id.mine_ll};
    private static final int[] TEXTS = {R.id.transaction_tv, R.id.settlement_tv, R.id.store_buy_tv, R.id.goods_shelf_tv, R.id.mine_tv};
    private static final int[] ICONS = {R.id.transaction_iv, R.id.settlement_iv, R.id.store_buy_iv, R.id.goods_shelf_iv, R.id.mine_iv};
    private static final int[] ON = {R.drawable.tab_order_on, R.drawable.tab_settle_on, R.drawable.tab_purchase_on, R.drawable.tab_shelf_on, R.drawable.tab_mine_on};

    /**
     * Reads MainActivity's private fragments field, in the same order as TABS.
     */
    private static List<Fragment> tabs(MainActivity act) {
        return ReflectionHelpers.getField(act, "fragments");
    }

    @Test
    public void opensOnOrdersAfterTheStartUpCallsAndSwitchesTabs() {
        login();
        MainActivity act = start(MainActivity.class);
        List<String> startUp = Arrays.asList("/bclientv2/store/info", "/user/index/getRegisterType",
                "/bclientv2/purchase/allCitys", "/bclient/user/updateBuser", "/bclient/upgrade");
        // All five start-up paths must appear in server.calls, in any order.
        assertTrue(idleUntil(() -> server.calls.containsAll(startUp)));
        // Waits for the store name to be saved; the next line then checks it.
        idleUntil(() -> SharedPreferenceUtill.getInstance(act).getUserInfoFromLoal().getStore() != null);
        assertEquals("幸福便利店", SharedPreferenceUtill.getInstance(act).getUserInfoFromLoal().getStore());
        assertFalse(SharedPreferenceUtill.getInstance(act).getConfigStr("dictionariesCitys").isEmpty());

        int accent = act.getResources().getColor(R.color.theme_accent);
        int grey = act.getResources().getColor(R.color.grey_text);
        // For each selected tab only its fragment is shown, its label uses the accent colour and
        // the rest grey, and only its icon is built from its ON drawable.
        for (int tab = 0; tab < 5; tab++) {
            act.findViewById(TABS[tab]).performClick();
            idle();
            for (int i = 0; i < 5; i++) {
                assertEquals("tab " + tab + " fragment " + i, i == tab, !tabs(act).get(i).isHidden());
                assertEquals(i == tab ? accent : grey, ((TextView) act.findViewById(TEXTS[i])).getCurrentTextColor());
                int icon = shadowOf(((ImageView) act.findViewById(ICONS[i])).getDrawable()).getCreatedFromResId();
                assertEquals(i == tab, icon == ON[i]);
            }
        }
    }

    /** True when a TextView under the view shows exactly this text. */
    private static boolean shows(android.view.View v, String text) {
        // Depth-first: a TextView with equal text matches, otherwise each child of a ViewGroup is
        // searched in turn.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachTabsFirstScreenShowsTheStandInsData() {
        login();
        MainActivity act = start(MainActivity.class);
        List<Fragment> tabs = tabs(act);
        // The finance tab's text is built from the server balance plus 元, so it follows that
        // value.
        String[] expected = {"张三", server.finance.balanceText("1") + "元", "采购", "饮料(2)", "幸福便利店"};
        for (int tab = 0; tab < 5; tab++) {
            act.findViewById(TABS[tab]).performClick();
            android.view.View root = tabs.get(tab).getView();
            String text = expected[tab];
            assertTrue("tab " + tab + " shows " + text, idleUntil(() -> {
                // lists make their rows when laid out
                root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                        android.view.View.MeasureSpec.makeMeasureSpec(1200, android.view.View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 720, 1200);
                return shows(root, text);
            }));
        }
    }

    @Test
    public void backTwiceWithinAMomentGoesHome() {
        login();
        MainActivity act = start(MainActivity.class);
        // The first back press only shows a toast.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", latestToast());
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = null;
        // Drains every started intent, keeping the one with the HOME category.
        for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; ) {
            if (i.hasCategory(Intent.CATEGORY_HOME)) {
                home = i;
            }
        }
        assertNotNull(home);
        // Going home leaves the activity running rather than finishing it.
        assertFalse(act.isFinishing());
    }

    @Test
    public void withNobodyLoggedInItOpensLoginAndSendsNothing() {
        // No login call here, so no user is stored.
        MainActivity act = start(MainActivity.class);
        assertNotNull(waitStarted(act, LoginActivity.class));
        assertTrue(act.isFinishing());
        // No request reached the server.
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void aFailedRegistrationStatusShowsTheMessageAndStays() {
        // User 9 of store 1 is saved straight into preferences; the server answers with user not
        // found.
        UserBean stranger = new UserBean();
        stranger.setId("9");
        stranger.setStore_id("1");
        SharedPreferenceUtill.getInstance(BApplication.getContext()).saveUserInfoTolocal(stranger);
        MainActivity act = start(MainActivity.class);
        assertTrue(toastShown("用户不存在"));
        assertFalse(act.isFinishing());
        // No other screen is started.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    /** The new-order poll that the main screen starts. */
    @Test
    public void newOrderChecksEndTheirThreadsAndReleaseEachAlert() {
        login();
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Every media player reports a 1000 ms duration, and each new player's shadow is recorded
        // so its state can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ServiceController<PushHelperService> service = Robolectric.buildService(PushHelperService.class).create();
        // The first start command plays one alert.
        service.startCommand(0, 1);
        assertTrue(idleUntil(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED));
        // Changes order 20261217003's status on the server before the second check runs.
        server.orders.find("20261217003").addProperty("status", "1");
        service.startCommand(0, 2);
        assertTrue(idleUntil(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED));
        // The first alert's player has reached END by the time the second plays.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // Finally no thread whose class is PushHelperService$1 is left alive.
        assertTrue(idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
                t -> t.getClass().getName().equals(PushHelperService.class.getName() + "$1"))));
    }
}
