package com.dorrilor.android.bclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrilor.android.bclient.activity.main.MainActivity;
import com.dorrilor.android.bclient.activity.purchase.PurchaseGoodsActivity;
import com.dorrilor.android.bclient.activity.purchase.PurchaseOrderDetailActivity;
import com.dorrilor.android.bclient.view.PinnedHeaderExpandableListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** Issue 8: purchase tab, goods and cart, quote and confirm, order list, detail and actions, evaluation. */
public class PurchaseTest extends AppTestBase {

    @Before
    public void loggedIn() {
        login();
    }

    // ---------------------------------------------------------------- P1 purchase tab

    @Test
    public void p1_purchaseTabOpensTheGoodsOrOffersTheUnpaidOrder() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.store_buy_ll).performClick();
        assertTrue(idleUntil(() -> main.findViewById(R.id.left_button) != null));
        assertEquals("采购", text((View) main.findViewById(R.id.left_button).getParent(), R.id.titlebar_text_title));
        main.findViewById(R.id.left_button).performClick();
        assertNotNull(next(main, PurchaseGoodsActivity.class));

        String unpaid = createOrder("7-4", "2");
        main.findViewById(R.id.left_button).performClick();
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有未支付订单", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent detail = next(main, PurchaseOrderDetailActivity.class);
        assertEquals(unpaid, detail.getStringExtra("orderId"));
    }

    // ---------------------------------------------------------------- P2 goods and cart

    @Test
    public void p2_goodsCartPopupClearAndMinimumOrder() {
        PurchaseGoodsActivity act = goods();
        ListView left = (ListView) act.findViewById(R.id.left_lv);
        assertEquals(4, left.getAdapter().getCount());
        assertEquals(4, right(act).getExpandableListAdapter().getGroupCount());
        assertEquals("可口可乐330ml*24听", ((TextView) child(act, 0, 0).findViewById(R.id.pur_right_item_title)).getText().toString());

        plus(act, 0, 0);
        assertEquals("1", text(act, R.id.count_tv));
        assertEquals("\u00A545.0", text(act, R.id.price_tv));
        assertEquals("还差55.0元", text(act, R.id.okbtn));
        assertFalse(act.findViewById(R.id.okbtn).isEnabled());
        plus(act, 0, 1);
        plus(act, 0, 1);
        assertEquals("3", text(act, R.id.count_tv));
        assertEquals("选好了", text(act, R.id.okbtn));
        assertTrue(act.findViewById(R.id.okbtn).isEnabled());

        act.findViewById(R.id.car_iv).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.carlayout).getVisibility());
        ListView cart = (ListView) act.findViewById(R.id.carlist);
        assertEquals(2, cart.getAdapter().getCount());
        cart.getAdapter().getView(1, null, cart).findViewById(R.id.pur_car_item_minus).performClick();
        assertEquals("2", text(act, R.id.count_tv));

        // a left category jumps the goods list to its group and stays highlighted
        left.getAdapter().getView(2, null, left).performClick();
        assertTrue(idleUntil(() -> PinnedHeaderExpandableListView.getPackedPositionGroup(
                right(act).getExpandableListPosition(right(act).getFirstVisiblePosition())) == 2));
        TextView name = (TextView) left.getAdapter().getView(2, null, left).findViewById(R.id.pur_menu_item_name);
        assertEquals(act.getResources().getColor(R.color.my_red), name.getCurrentTextColor());

        act.findViewById(R.id.clearall_tv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(toastShown("购物车已清空"));
        assertEquals(View.INVISIBLE, act.findViewById(R.id.count_tv).getVisibility());
        assertEquals("购物车是空的", text(act, R.id.price_tv));
        assertEquals("100.0元起送", text(act, R.id.okbtn));
        // the shelf comes back and the progress dialog goes away
        assertTrue(idleUntil(() -> left.getAdapter().getCount() == 4 && !act.progressDialog.isShowing()));
    }

    @Test
    public void p2_searchFindsEachGoodsOnceAndJumpsToIt() {
        PurchaseGoodsActivity act = goods();
        act.getData();
        assertTrue(idleUntil(() -> !act.progressDialog.isShowing()));
        ((EditText) act.findViewById(R.id.edit_edit)).setText("可乐");
        ListView results = (ListView) act.findViewById(R.id.search_lv);
        assertEquals(View.VISIBLE, act.findViewById(R.id.search_result_layout).getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        ((EditText) act.findViewById(R.id.edit_edit)).setText("无此商品");
        assertEquals(View.GONE, act.findViewById(R.id.search_result_layout).getVisibility());
        ((EditText) act.findViewById(R.id.edit_edit)).setText("生抽");
        results.getAdapter().getView(0, null, results).performClick();
        assertEquals("", text(act, R.id.edit_edit));
        assertEquals(View.VISIBLE, act.findViewById(R.id.bottom_view).getVisibility());
    }

    @Test
    public void p2_cartKeptWhenTheScreenIsLeftCountsEachGoodsOnce() {
        PurchaseGoodsActivity act = goods();
        plus(act, 1, 0);
        plus(act, 1, 0);
        act.onBackPressed();
        PurchaseGoodsActivity again = goods();
        assertEquals("2", text(again, R.id.count_tv));
        assertEquals("2", text(child(again, 1, 0), R.id.pur_right_item_count));
        plus(again, 1, 0);
        assertEquals("3", text(again, R.id.count_tv));
        assertEquals("\u00A5294.0", text(again, R.id.price_tv));
        minus(again, 1, 0);
        minus(again, 1, 0);
        minus(again, 1, 0);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.count_tv).getVisibility());
        assertEquals(0, again.buyGoosdList.size());
    }

    // ---------------------------------------------------------------- helpers

    /** Waits until the activity starts one of the given class (skipping others it started), and returns the intent. */
    private Intent next(Activity act, Class<?> cls) {
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i = shadowOf(act).getNextStartedActivity(); i != null; i = shadowOf(act).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private PurchaseGoodsActivity goods() {
        PurchaseGoodsActivity act = start(PurchaseGoodsActivity.class);
        assertTrue(idleUntil(() -> act.findViewById(R.id.rootview_loading).getVisibility() == View.GONE));
        return act;
    }

    private static PinnedHeaderExpandableListView right(Activity act) {
        return (PinnedHeaderExpandableListView) act.findViewById(R.id.right_ev);
    }

    private static View child(Activity act, int group, int child) {
        ExpandableListAdapter a = right(act).getExpandableListAdapter();
        return a.getChildView(group, child, false, null, right(act));
    }

    private static void plus(Activity act, int group, int child) {
        child(act, group, child).findViewById(R.id.pur_right_item_plus).performClick();
    }

    private static void minus(Activity act, int group, int child) {
        child(act, group, child).findViewById(R.id.pur_right_item_minus).performClick();
    }

    /** Creates an order at the stand-in as the confirm page would; answers its id. */
    private String createOrder(String goods, String payTime) throws Exception {
        JsonObject quote = call("/purchase/v1/business/privilege", "store_id=1&goods=" + goods).getAsJsonObject("data");
        String delivery = quote.getAsJsonArray("delivery_time").get(0).getAsString();
        JsonObject r = call("/purchase/v1/order/create", "store_id=1&pay_type=1_2&pay_time=" + payTime
                + "&goods=" + goods + "&delivery_time=" + java.net.URLEncoder.encode(delivery, "UTF-8"));
        assertEquals(r.toString(), "0", r.get("code").getAsString());
        return r.getAsJsonObject("data").get("order_id").getAsString();
    }

    private JsonObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url(path)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    private static Adapter adapter(PullToRefreshListView lv) {
        Adapter a = lv.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
