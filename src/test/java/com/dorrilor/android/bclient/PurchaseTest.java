/*
 * Drives the purchase flow under Robolectric against the in-process BackendServer: the purchase
 * tab, the goods shelf and its cart, the quote and confirm page with its option screens, the order
 * list, the order detail's pay, cancel, receive and evaluate actions, and the error answers along
 * the way. Child screens are run from the intents their parents recorded, and the back helper
 * hands their results back by hand. Orders the tests need are created by posting forms straight to
 * the server with call and createOrder, and server.finance and server.purchase are read to check
 * balances, red packets and comments. Tests that check money expect store 1's balance to be
 * 1280.50 before any payment.
 */
package com.dorrilor.android.bclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrilor.android.bclient.activity.main.MainActivity;
import com.dorrilor.android.bclient.activity.purchase.PurchaseGoodsActivity;
import com.dorrilor.android.bclient.activity.purchase.PurchaseOrderActivity;
import com.dorrilor.android.bclient.activity.purchase.PurchaseOrderAddressActivity;
import com.dorrilor.android.bclient.activity.purchase.PurchaseOrderDeliveryTimeActivity;
import com.dorrilor.android.bclient.activity.purchase.PurchaseOrderDetailActivity;
import com.dorrilor.android.bclient.activity.purchase.PurchaseOrderEvaluateActivity;
import com.dorrilor.android.bclient.activity.purchase.PurchaseOrderListActivity;
import com.dorrilor.android.bclient.activity.purchase.PurchaseOrderPayTimeActivity;
import com.dorrilor.android.bclient.activity.purchase.PurchaseOrderRemarkActivity;
import com.dorrilor.android.bclient.activity.purchase.PurchaseRedPacketActivity;
import com.dorrilor.android.bclient.activity.settle.SettleRechargeActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderAddressBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseGoodsBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderGoodsBean;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.ShopCarDataCashUtil;
import com.dorrilor.android.bclient.view.PinnedHeaderExpandableListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** The purchase tab, goods and cart, quote and confirm, order list, detail and actions, evaluation. */
public class PurchaseTest extends AppTestBase {

    /**
     * Logs in before each test and then empties the cart cache.
     */
    @Before
    public void loggedIn() {
        login();
        // the cart cache is a singleton that outlives a test, as the app's logout clears it
        ShopCarDataCashUtil.getInstance(BApplication.getContext()).removeAll();
    }

    // ---------------------------------------------------------------- purchase tab

    @Test
    public void purchaseTabOpensTheGoodsOrOffersTheUnpaidOrder() throws Exception {
        // The purchase tab is selected through store_buy_ll; its title bar's left button exists
        // only once the tab has loaded, hence the wait.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.store_buy_ll).performClick();
        assertTrue(idleUntil(() -> main.findViewById(R.id.left_button) != null));
        assertEquals("采购", text((View) main.findViewById(R.id.left_button).getParent(), R.id.titlebar_text_title));
        main.findViewById(R.id.left_button).performClick();
        // With no unpaid order, the left button opens the goods screen.
        assertNotNull(waitStarted(main, PurchaseGoodsActivity.class));

        // An unpaid order created on the server changes what the same button does.
        String unpaid = createOrder("7-4", "2");
        main.findViewById(R.id.left_button).performClick();
        // the progress dialog is an AlertDialog too: wait for the offer
        assertTrue(idleUntil(() -> "您有未支付订单".equals(dialogMessage())));
        positive();
        // Accepting the offer opens that order's detail screen with its id.
        Intent detail = waitStarted(main, PurchaseOrderDetailActivity.class);
        assertEquals(unpaid, detail.getStringExtra("orderId"));
    }

    // ---------------------------------------------------------------- goods and cart

    @Test
    public void goodsCartPopupClearAndMinimumOrder() {
        // Four categories on the left match four groups in the goods list.
        PurchaseGoodsActivity act = goods();
        ListView left = (ListView) act.findViewById(R.id.left_lv);
        assertEquals(4, left.getAdapter().getCount());
        assertEquals(4, right(act).getExpandableListAdapter().getGroupCount());
        assertEquals("可口可乐330ml*24听", ((TextView) child(act, 0, 0).findViewById(R.id.pur_right_item_title)).getText().toString());

        // One of goods (0, 0) costs 45.0 against a 100.0 minimum, so the button reads 100.0 − 45.0
        // = 55.0 short and stays disabled.
        plus(act, 0, 0);
        assertEquals("1", text(act, R.id.count_tv));
        assertEquals("\u00A545.0", text(act, R.id.price_tv));
        assertEquals("还差55.0元", text(act, R.id.okbtn));
        assertFalse(act.findViewById(R.id.okbtn).isEnabled());
        // Two of goods (0, 1) bring the count to 3 and the total past the minimum, which enables
        // the button.
        plus(act, 0, 1);
        plus(act, 0, 1);
        assertEquals("3", text(act, R.id.count_tv));
        assertEquals("选好了", text(act, R.id.okbtn));
        assertTrue(act.findViewById(R.id.okbtn).isEnabled());

        // The cart icon opens the cart popup, with one line per goods, two here.
        act.findViewById(R.id.car_iv).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.carlayout).getVisibility());
        ListView cart = (ListView) act.findViewById(R.id.carlist);
        assertEquals(2, cart.getAdapter().getCount());
        // Idling lets the goods list lay out, so shownChild reads the row actually on screen.
        idle();
        assertEquals("2", text(shownChild(act, 0, 1), R.id.pur_right_item_count));
        cart.getAdapter().getView(1, null, cart).findViewById(R.id.pur_car_item_minus).performClick();
        assertEquals("2", text(act, R.id.count_tv));
        // the goods' row on the shelf list shows the popup's change too
        assertTrue(idleUntil(() -> "1".equals(text(shownChild(act, 0, 1), R.id.pur_right_item_count))));

        // a left category jumps the goods list to its group and stays highlighted
        left.getAdapter().getView(1, null, left).performClick();
        assertTrue(idleUntil(() -> PinnedHeaderExpandableListView.getPackedPositionGroup(
                right(act).getExpandableListPosition(right(act).getFirstVisiblePosition())) == 1));
        TextView name = (TextView) left.getAdapter().getView(1, null, left).findViewById(R.id.pur_menu_item_name);
        assertEquals(act.getResources().getColor(R.color.my_red), name.getCurrentTextColor());

        // Clear-all asks first; the 700 ms idle lets delayed work finish before the toast and the
        // emptied cart bar are checked.
        act.findViewById(R.id.clearall_tv).performClick();
        positive();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(toastShown("购物车已清空"));
        assertEquals(View.INVISIBLE, act.findViewById(R.id.count_tv).getVisibility());
        assertEquals("购物车是空的", text(act, R.id.price_tv));
        assertEquals("100.0元起送", text(act, R.id.okbtn));
        // the shelf comes back and the progress dialog goes away
        assertTrue(idleUntil(() -> left.getAdapter().getCount() == 4 && !act.progressDialog.isShowing()));
    }

    @Test
    public void anEmptyLimitStillShowsTheShelf() {
        // The seeded limit_price is emptied before the screen loads; the shelf still loads and the
        // minimum reads as 0.0.
        server.seed("purchase").addProperty("limit_price", "");
        PurchaseGoodsActivity act = goods();
        assertEquals(4, ((ListView) act.findViewById(R.id.left_lv)).getAdapter().getCount());
        assertEquals("0.0元起送", text(act, R.id.okbtn));
    }

    @Test
    public void searchFindsEachGoodsOnceAndJumpsToIt() {
        PurchaseGoodsActivity act = goods();
        // getData reloads the shelf; typing starts only after its progress dialog closes, so the
        // search runs over loaded goods.
        act.getData();
        assertTrue(idleUntil(() -> !act.progressDialog.isShowing()));
        type(act, R.id.edit_edit, "可乐");
        ListView results = (ListView) act.findViewById(R.id.search_lv);
        assertEquals(View.VISIBLE, act.findViewById(R.id.search_result_layout).getVisibility());
        // "可乐" finds exactly one goods, and the result list hides the cart bar.
        assertEquals(1, results.getAdapter().getCount());
        assertEquals(View.GONE, act.findViewById(R.id.bottom_view).getVisibility());
        // wiping the key, or a key with no hits, brings the cart bar back
        type(act, R.id.edit_edit, "");
        assertEquals(View.VISIBLE, act.findViewById(R.id.bottom_view).getVisibility());
        type(act, R.id.edit_edit, "可乐");
        type(act, R.id.edit_edit, "无此商品");
        assertEquals(View.GONE, act.findViewById(R.id.search_result_layout).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.bottom_view).getVisibility());
        type(act, R.id.edit_edit, "生抽");
        // Clicking a result empties the search box and shows the cart bar again.
        results.getAdapter().getView(0, null, results).performClick();
        assertEquals("", text(act, R.id.edit_edit));
        assertEquals(View.VISIBLE, act.findViewById(R.id.bottom_view).getVisibility());
    }

    @Test
    public void cartKeptWhenTheScreenIsLeftCountsEachGoodsOnce() {
        // Two of goods (1, 0) are added, the screen is left with back, and a new goods screen
        // opens with them still in the cart.
        PurchaseGoodsActivity act = goods();
        plus(act, 1, 0);
        plus(act, 1, 0);
        act.onBackPressed();
        PurchaseGoodsActivity again = goods();
        assertEquals("2", text(again, R.id.count_tv));
        assertEquals("2", text(child(again, 1, 0), R.id.pur_right_item_count));
        plus(again, 1, 0);
        assertEquals("3", text(again, R.id.count_tv));
        // A third one makes 3 at 98.0 each, 3 × 98.0 = 294.0.
        assertEquals("\u00A5294.0", text(again, R.id.price_tv));
        minus(again, 1, 0);
        minus(again, 1, 0);
        minus(again, 1, 0);
        // Three minuses empty the cart, and the goods is removed from buyGoosdList rather than
        // kept at zero.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.count_tv).getVisibility());
        assertEquals(0, again.buyGoosdList.size());
    }

    @Test
    public void cartKeptWithTitlesAsTheyAre() {
        PurchaseGoodsActivity act = goods();
        // The title holds a double quote and the word null; it is set on the adapter's bean before
        // the goods is added.
        String title = "显示器27\" null款";
        ((PurchaseGoodsBean) right(act).getExpandableListAdapter().getChild(1, 0)).setTitle(title);
        plus(act, 1, 0);
        PurchaseGoodsActivity again = goods();
        again.findViewById(R.id.car_iv).performClick();
        ListView cart = (ListView) again.findViewById(R.id.carlist);
        // The reopened screen's cart line must show the title exactly as set.
        assertEquals(title, text(cart.getAdapter().getView(0, null, cart), R.id.pur_car_item_title));
    }

    // ---------------------------------------------------------------- quote and confirm

    @Test
    public void quoteOptionsAddressAndSubmitCreateTheOrderPaidFromTheBalance() throws Exception {
        // The dictionaries are saved first; the address screen later in this test shows province,
        // city and district choices.
        dictionarySavedByTheMainScreen();
        PurchaseGoodsActivity goods = goods();
        // One of goods (0, 1) and two of goods (0, 0) give a two-line quote whose final money is
        // 143.50.
        plus(goods, 0, 1);
        plus(goods, 0, 0);
        plus(goods, 0, 0);
        goods.findViewById(R.id.okbtn).performClick();
        Intent confirm = waitStarted(goods, PurchaseOrderActivity.class);
        PurchaseOrderBean quote = (PurchaseOrderBean) confirm.getSerializableExtra("orderBean");
        assertEquals(2, quote.getContent().size());
        assertEquals("143.50", quote.getFinal_money());

        PurchaseOrderActivity act = start(PurchaseOrderActivity.class, confirm);
        assertEquals("张店长", text(act, R.id.tv_confirm_purchase_order_name));
        assertEquals("广东省 深圳市 南山区 科技园路1号便利店", text(act, R.id.tv_confirm_purchase_order_address));
        assertEquals("￥143.50", text(act, R.id.tv_purchase_confirm_real_money));
        assertEquals("1个红包可用", ((TextView) act.findViewById(R.id.tv_purchase_order_info_bonus)).getHint().toString());
        act.findViewById(R.id.ll_purchase_merchandise_inventory_confirm).performClick();
        // Confirming before a delivery time is chosen is refused with a toast.
        assertEquals("请选择送达时间", latestToast());

        act.findViewById(R.id.rl_purchase_order_info_delivery_time).performClick();
        // Picks delivery time row 1, and the page must show that same entry from the quote.
        pick(act, PurchaseOrderDeliveryTimeActivity.class, R.id.container, 1);
        assertEquals(quote.getDelivery_time().get(1), text(act, R.id.tv_purchase_order_info_delivery_time));
        act.findViewById(R.id.rl_purchase_order_info_pay_time).performClick();
        pick(act, PurchaseOrderPayTimeActivity.class, R.id.activity_purchase_order_pay_time_linearlayout, 0);
        assertEquals("立即付款（余额支付）", text(act, R.id.tv_purchase_order_info_pay_time));
        act.findViewById(R.id.rl_purchase_order_info_bonus).performClick();
        Intent packetsIntent = waitStarted(act, PurchaseRedPacketActivity.class);
        PurchaseRedPacketActivity packets = start(PurchaseRedPacketActivity.class, packetsIntent);
        PullToRefreshListView lv = (PullToRefreshListView) packets.findViewById(R.id.my_lv);
        // Red packet row 0 is worth 10, so the amount to pay becomes 143.50 − 10 = 133.50.
        adapter(lv).getView(0, null, lv).performClick();
        back(act, packetsIntent, packets);
        assertEquals("￥10", text(act, R.id.tv_purchase_order_info_bonus));
        assertEquals("￥133.50", text(act, R.id.tv_purchase_confirm_real_money));
        act.findViewById(R.id.rl_purchase_order_info_remark).performClick();
        Intent remarkIntent = waitStarted(act, PurchaseOrderRemarkActivity.class);
        PurchaseOrderRemarkActivity remark = start(PurchaseOrderRemarkActivity.class, remarkIntent);
        // The remark is typed with spaces around it and comes back trimmed.
        type(remark, R.id.remarks_et1, " 下午送 ");
        remark.findViewById(R.id.save_lay).performClick();
        back(act, remarkIntent, remark);
        assertEquals("下午送", text(act, R.id.tv_purchase_order_remark));

        act.findViewById(R.id.ll_purchase_order_info_address).performClick();
        Intent addressIntent = waitStarted(act, PurchaseOrderAddressActivity.class);
        PurchaseOrderAddressActivity address = start(PurchaseOrderAddressActivity.class, addressIntent);
        assertEquals("张店长", text(address, R.id.et_purchase_address_name));
        Spinner city = (Spinner) address.findViewById(R.id.sp_purchase_address_city);
        Spinner district = (Spinner) address.findViewById(R.id.sp_purchase_address_district);
        assertEquals("深圳市", city.getSelectedItem());
        assertEquals("南山区", district.getSelectedItem());
        // Choosing city index 0 reloads the districts, starting at 越秀区; district index 1 then
        // gives 天河区, as the final address shows.
        city.setSelection(0);
        assertTrue(idleUntil(() -> "越秀区".equals(district.getSelectedItem())));
        district.setSelection(1);
        type(address, R.id.et_purchase_address_name, "李店长");
        type(address, R.id.et_purchase_address_detail, "天河路8号");
        address.findViewById(R.id.btn_purchase_address_save).performClick();
        assertTrue(idleUntil(() -> address.isFinishing()));
        back(act, addressIntent, address);
        assertEquals("李店长", text(act, R.id.tv_confirm_purchase_order_name));
        assertEquals("广东省 广州市 天河区 天河路8号", text(act, R.id.tv_confirm_purchase_order_address));

        // Confirming asks about payment; accepting it pays, opens the order's detail and finishes
        // the confirm page.
        act.findViewById(R.id.ll_purchase_merchandise_inventory_confirm).performClick();
        assertEquals("是否确认付款", dialogMessage());
        positive();
        Intent detail = waitStarted(act, PurchaseOrderDetailActivity.class);
        assertTrue(act.isFinishing());
        JsonObject order = details(detail.getStringExtra("orderId"));
        // The server's order holds product 112 once and product 12 twice, the packet-reduced
        // money, the trimmed remark and the new name; the balance becomes 1280.50 − 133.50 =
        // 1147.00.
        assertEquals("[{\"product_id\":\"112\",\"count\":\"1\"},{\"product_id\":\"12\",\"count\":\"2\"}]", goodsOf(order));
        assertEquals("133.50", order.get("final_money").getAsString());
        assertEquals("下午送", order.get("bremark").getAsString());
        assertEquals("李店长", order.get("name").getAsString());
        assertEquals("1147.00", server.finance.balanceText("1"));
        // Packet P1 must be absent from the usable packets once it is spent.
        for (java.util.Map<String, String> packet : server.finance.usablePackets("1", 1000)) {
            assertFalse("P1".equals(packet.get("id")));
        }

        // The goods screen gets RESULT_OK for the confirm intent and empties its cart in answer.
        shadowOf(goods).receiveResult(confirm, Activity.RESULT_OK, null);
        assertEquals(0, goods.buyGoosdList.size());
        assertEquals("购物车是空的", text(goods, R.id.price_tv));
    }

    // ---------------------------------------------------------------- order list

    @Test
    public void orderListFiltersByStateAndPages() throws Exception {
        // Eleven created orders plus the store's existing ones fill more than one page.
        for (int i = 0; i < 11; i++) {
            createOrder("7-4", "2");
        }
        PurchaseOrderListActivity act = start(PurchaseOrderListActivity.class);
        PullToRefreshListView lv = (PullToRefreshListView) act.findViewById(R.id.lv);
        // The first page holds ten rows; the top one is an unpaid order of 125.20.
        assertTrue(idleUntil(() -> rows(lv) == 10));
        assertEquals("待付款", text(adapter(lv).getView(0, null, lv), R.id.pur_order_item_status));
        assertEquals("125.20", text(adapter(lv).getView(0, null, lv), R.id.pur_order_item_money));
        // a pull-up that fails gives its page back
        server.stop();
        act.onPullUpToRefresh(lv);
        assertTrue(idleUntil(() -> !act.progressDialog.isShowing()));
        // The server may come back on another port, so the app's API host is set again from its
        // host setting.
        server.start(0);
        BApplication.setApiHost(server.hostSetting());
        // The retry still loads the second page, 13 rows in all, so the failed attempt did not
        // move the page on.
        act.onPullUpToRefresh(lv);
        assertTrue(idleUntil(() -> rows(lv) == 13));
        // A third pull-up finds nothing more, toasts so and adds no rows.
        act.onPullUpToRefresh(lv);
        assertTrue(toastShown("没有更多了"));
        assertEquals(13, rows(lv));

        // The title's right button opens a filter popup with four state buttons; the completed one
        // is clicked.
        act.findViewById(R.id.title_right_btn).performClick();
        LinearLayout items = (LinearLayout) act.popupWindow.getContentView().findViewById(R.id.linear_layout);
        assertEquals(4, items.getChildCount());
        for (int i = 0; i < items.getChildCount(); i++) {
            Button b = (Button) items.getChildAt(i).findViewById(R.id.button);
            if ("已完成".equals(b.getText().toString())) {
                b.performClick();
            }
        }
        assertEquals("已完成", text(act, R.id.title_right_btn));
        // Only one completed order exists, and the title shows the chosen state.
        assertTrue(idleUntil(() -> rows(lv) == 1));
        View row = adapter(lv).getView(0, null, lv);
        assertEquals("已完成", text(row, R.id.pur_order_item_status));
        row.performClick();
        assertNotNull(waitStarted(act, PurchaseOrderDetailActivity.class).getStringExtra("orderId"));
        act.findViewById(R.id.title_left_img).performClick();
        assertTrue(act.isFinishing());
    }

    // ---------------------------------------------------------------- detail and actions

    @Test
    public void unpaidOrderOffersPayThenCancelGivesTheMoneyBack() throws Exception {
        // A newly created order opens unpaid, with a pay button.
        PurchaseOrderDetailActivity act = detail(createOrder("7-4", "2"));
        assertEquals("(待付款)", text(act, R.id.orderStatusTv));
        assertEquals("确认支付", text(act, R.id.commitBtn));
        act.findViewById(R.id.commitBtn).performClick();
        assertTrue(toastShown("支付成功"));
        // Paying 125.20 from the balance leaves 1280.50 − 125.20 = 1155.30.
        assertEquals("1155.30", server.finance.balanceText("1"));
        assertTrue(idleUntil(() -> "(已下单)".equals(text(act, R.id.orderStatusTv))));
        assertEquals("取消订单", text(act, R.id.commitBtn));
        // Once paid, the button cancels the order; after confirming, the order is cancelled, the
        // button is hidden and the balance is back to 1280.50.
        act.findViewById(R.id.commitBtn).performClick();
        assertEquals("是否确定取消订单", dialogMessage());
        positive();
        assertTrue(idleUntil(() -> "(已取消)".equals(text(act, R.id.orderStatusTv))));
        assertEquals(View.GONE, act.findViewById(R.id.commitBtn).getVisibility());
        assertEquals("1280.50", server.finance.balanceText("1"));
        // Leaving through the back arrow sets RESULT_OK.
        act.findViewById(R.id.title_left_img).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
    }

    @Test
    public void shippedOrderIsReceivedAndServiceIsCalled() throws Exception {
        // A shipped order shows its receive code, and the service button starts a dial intent.
        PurchaseOrderDetailActivity act = detail(orderWithStatus("已发货"));
        assertTrue(text(act, R.id.id_tv_received_code).startsWith("收货码："));
        act.findViewById(R.id.serviceBtn).performClick();
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("确认收货", text(act, R.id.commitBtn));
        // Confirming receipt completes the order, and the button turns into the evaluate button.
        act.findViewById(R.id.commitBtn).performClick();
        positive();
        assertTrue(idleUntil(() -> "(已完成)".equals(text(act, R.id.orderStatusTv))));
        assertEquals("去评价", text(act, R.id.commitBtn));
    }

    @Test
    public void balanceTooLowAnswersItsCodeAndOpensRecharge() throws Exception {
        // The goods string "205-6" makes an order that costs more than the balance, so paying
        // answers with the recharge offer.
        PurchaseOrderDetailActivity act = detail(createOrder("205-6", "2"));
        act.findViewById(R.id.commitBtn).performClick();
        assertTrue(idleUntil(() -> "余额不足，去充值".equals(dialogMessage())));
        positive();
        // Accepting the offer opens recharge, while the balance and the unpaid state stay
        // unchanged.
        assertNotNull(waitStarted(act, SettleRechargeActivity.class));
        assertEquals("1280.50", server.finance.balanceText("1"));
        assertEquals("(待付款)", text(act, R.id.orderStatusTv));
    }

    // ---------------------------------------------------------------- evaluate

    @Test
    public void completedOrderIsEvaluatedOnce() throws Exception {
        // Evaluates a completed order found on the server's order list.
        String id = orderWithStatus("已完成");
        PurchaseOrderDetailActivity detail = detail(id);
        assertEquals("去评价", text(detail, R.id.commitBtn));
        detail.findViewById(R.id.commitBtn).performClick();
        Intent evaluateIntent = waitStarted(detail, PurchaseOrderEvaluateActivity.class);

        // The first run uses a copy of the evaluate intent; it gives a rating and leaves with
        // back, and the cancel dialog's confirm stores no comment.
        PurchaseOrderEvaluateActivity leave = start(PurchaseOrderEvaluateActivity.class, new Intent(evaluateIntent));
        star(leave, R.id.activity_purchase_order_evaluate_service_img_layout, 2);
        leave.onBackPressed();
        assertEquals("是否取消评价订单", dialogMessage());
        positive();
        assertTrue(idleUntil(() -> leave.isFinishing()));
        assertNull(server.purchase.commentOf(id));

        PurchaseOrderEvaluateActivity act = start(PurchaseOrderEvaluateActivity.class, evaluateIntent);
        // Submitting with no stars is refused with a toast.
        act.findViewById(R.id.activity_purchase_order_evaluate_commit_btn).performClick();
        assertEquals("给我个评分吧", latestToast());
        // Star index i gives a score of i + 1: 4, 3 and 2 are stored as 5, 4 and 3.
        star(act, R.id.activity_purchase_order_evaluate_service_img_layout, 4);
        star(act, R.id.activity_purchase_order_evaluate_deliver_img_layout, 3);
        star(act, R.id.activity_purchase_order_evaluate_quality_img_layout, 2);
        type(act, R.id.activity_purchase_order_evaluate_edt, "送货很快");
        act.findViewById(R.id.activity_purchase_order_evaluate_commit_btn).performClick();
        assertTrue(toastShown("评价成功"));
        assertTrue(act.isFinishing());
        assertEquals("{service_attitude=5, delivery_speed=4, product_quality=3, content=送货很快}",
                server.purchase.commentOf(id).toString());
        // The toast count is taken before the result goes back; the detail screen then hides its
        // button without showing any further toast.
        int toasts = ShadowToast.shownToastCount();
        back(detail, evaluateIntent, act);
        assertTrue(idleUntil(() -> detail.findViewById(R.id.commitBtn).getVisibility() == View.GONE));
        assertEquals(toasts, ShadowToast.shownToastCount());

        // A third run with one star each is refused as already evaluated, and the stored service
        // score stays 5.
        PurchaseOrderEvaluateActivity again = start(PurchaseOrderEvaluateActivity.class, evaluateIntent);
        star(again, R.id.activity_purchase_order_evaluate_service_img_layout, 0);
        star(again, R.id.activity_purchase_order_evaluate_deliver_img_layout, 0);
        star(again, R.id.activity_purchase_order_evaluate_quality_img_layout, 0);
        again.findViewById(R.id.activity_purchase_order_evaluate_commit_btn).performClick();
        assertTrue(toastShown("该订单已评价"));
        assertEquals("5", server.purchase.commentOf(id).get("service_attitude"));
    }

    // ---------------------------------------------------------------- error paths

    @Test
    public void submitWithTooLowABalanceOffersRecharge() {
        PurchaseGoodsActivity goods = goods();
        // Six of goods (2, 0) make ￥1387.60, above the 1280.50 balance.
        for (int i = 0; i < 6; i++) {
            plus(goods, 2, 0);
        }
        goods.findViewById(R.id.okbtn).performClick();
        PurchaseOrderActivity act = start(PurchaseOrderActivity.class, waitStarted(goods, PurchaseOrderActivity.class));
        assertEquals("￥1387.60", text(act, R.id.tv_purchase_confirm_real_money));
        act.findViewById(R.id.rl_purchase_order_info_delivery_time).performClick();
        pick(act, PurchaseOrderDeliveryTimeActivity.class, R.id.container, 0);
        act.findViewById(R.id.ll_purchase_merchandise_inventory_confirm).performClick();
        // The first positive() confirms payment and the second accepts the recharge offer; the
        // confirm page stays open and the balance is unchanged.
        positive();
        assertTrue(idleUntil(() -> "余额不足，去充值".equals(dialogMessage())));
        positive();
        assertNotNull(waitStarted(act, SettleRechargeActivity.class));
        assertFalse(act.isFinishing());
        assertEquals("1280.50", server.finance.balanceText("1"));
    }

    @Test
    public void submitWithEveryGoodsFreeShowsTheStandInsMessage() {
        PurchaseGoodsActivity goods = goods();
        plus(goods, 2, 0);
        goods.findViewById(R.id.okbtn).performClick();
        Intent confirm = waitStarted(goods, PurchaseOrderActivity.class);
        PurchaseOrderBean quote = (PurchaseOrderBean) confirm.getSerializableExtra("orderBean");
        // Every price in the quote is set to "0" and the bean is put back into the intent before
        // the confirm page starts.
        for (PurchaseOrderGoodsBean g : quote.getContent()) {
            g.setPrice("0");
        }
        PurchaseOrderActivity act = start(PurchaseOrderActivity.class, confirm.putExtra("orderBean", quote));
        act.findViewById(R.id.rl_purchase_order_info_delivery_time).performClick();
        pick(act, PurchaseOrderDeliveryTimeActivity.class, R.id.container, 0);
        act.findViewById(R.id.ll_purchase_merchandise_inventory_confirm).performClick();
        positive();
        // Submitting the all-free quote is answered with the asserted message, and the progress
        // dialog is closed afterwards.
        assertTrue(toastShown("购物车是空的"));
        assertFalse(act.progressDialog.isShowing());
    }

    @Test
    public void addressChecksItsFieldsAndShowsTheStandInsMessage() {
        PurchaseOrderAddressBean bean = new PurchaseOrderAddressBean();
        bean.setProvince("110000-北京市");
        bean.setCity("110100-北京市");
        bean.setDistrict("110105-朝阳区");
        bean.setAddress("建国路1号");
        // The address bean has no receiver name, so the first save is refused on that.
        PurchaseOrderAddressActivity act = start(PurchaseOrderAddressActivity.class, new Intent().putExtra("addressBean", bean));
        act.findViewById(R.id.btn_purchase_address_save).performClick();
        assertEquals("请输入收货人姓名", latestToast());
        type(act, R.id.et_purchase_address_name, "王五");
        // The second save has a five-digit mobile; it is refused with the asserted message and the
        // screen stays open.
        type(act, R.id.et_purchase_address_mobile, "12345");
        act.findViewById(R.id.btn_purchase_address_save).performClick();
        assertTrue(toastShown("手机号码格式不正确"));
        assertFalse(act.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private void dictionarySavedByTheMainScreen() {
        // Starts the main screen only so that it saves the dictionaries in SharedPreferenceUtill,
        // waiting until they can be read back.
        start(MainActivity.class);
        assertTrue(idleUntil(() -> SharedPreferenceUtill.getInstance(BApplication.getContext()).getDictionaries() != null));
    }

    /** Opens the screen the activity started, taps row i of its list, and hands its result back. */
    private void pick(Activity act, Class<? extends Activity> cls, int container, int i) {
        // Runs the screen the activity recorded, clicks child i of the given container and hands
        // the picker's result back through back.
        Intent intent = waitStarted(act, cls);
        Activity picker = start(cls, intent);
        ((LinearLayout) picker.findViewById(container)).getChildAt(i).performClick();
        back(act, intent, picker);
    }

    private static void back(Activity act, Intent intent, Activity child) {
        // The child screen must have finished itself; its result code and intent are then
        // delivered to the parent for the intent that started it.
        assertTrue(child.isFinishing());
        shadowOf(act).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Clicks star i in a rating row; star i gives a score of i + 1.
     */
    private static void star(Activity act, int row, int i) {
        ((LinearLayout) act.findViewById(row)).getChildAt(i).performClick();
    }

    private PurchaseOrderDetailActivity detail(String orderId) {
        PurchaseOrderDetailActivity act = start(PurchaseOrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        // The id view showing the order id marks the detail as loaded.
        assertTrue(idleUntil(() -> text(act, R.id.idTv).equals(orderId)));
        return act;
    }

    private JsonObject details(String orderId) throws Exception {
        // Reads an order as stored on the server, through the same details endpoint for store 1.
        return call("/purchase/v1/order/details", "store_id=1&order_id=" + orderId).getAsJsonObject("data");
    }

    private static String goodsOf(JsonObject order) {
        // Writes each goods' product id and count as JSON strings in the server's order; a comma
        // is added only once something follows the opening bracket.
        StringBuilder b = new StringBuilder("[");
        for (com.google.gson.JsonElement e : order.getAsJsonArray("content")) {
            JsonObject g = e.getAsJsonObject();
            b.append(b.length() > 1 ? "," : "").append("{\"product_id\":\"").append(g.get("product_id").getAsString())
                    .append("\",\"count\":\"").append(g.get("count").getAsString()).append("\"}");
        }
        return b.append("]").toString();
    }

    /** The id of the store's seeded order shown in this state. */
    private String orderWithStatus(String status) throws Exception {
        // Returns the first order on page 1 of store 1's list, filtered by "all", whose status
        // text matches; with none it fails with the status as message.
        for (com.google.gson.JsonElement e : call("/purchase/v1/order/list", "store_id=1&page=1&status=all")
                .getAsJsonObject("data").getAsJsonArray("rows")) {
            if (status.equals(e.getAsJsonObject().get("order_status").getAsString())) {
                return e.getAsJsonObject().get("order_id").getAsString();
            }
        }
        throw new AssertionError(status);
    }

    private PurchaseGoodsActivity goods() {
        // The loading view going GONE marks the shelf as loaded.
        PurchaseGoodsActivity act = start(PurchaseGoodsActivity.class);
        assertTrue(idleUntil(() -> act.findViewById(R.id.rootview_loading).getVisibility() == View.GONE));
        return act;
    }

    private static PinnedHeaderExpandableListView right(Activity act) {
        // The goods list whose groups are categories and whose children are goods.
        return (PinnedHeaderExpandableListView) act.findViewById(R.id.right_ev);
    }

    private static View child(Activity act, int group, int child) {
        // Builds a new child view from the adapter with no convert view, so clicks go through the
        // adapter's own listeners but the view is not the one on screen.
        ExpandableListAdapter a = right(act).getExpandableListAdapter();
        return a.getChildView(group, child, false, null, right(act));
    }

    /** The row the goods list shows on screen for a child, as last laid out. */
    private static View shownChild(Activity act, int group, int child) {
        PinnedHeaderExpandableListView lv = right(act);
        // The child's flat position minus the first visible position gives its index among the
        // laid-out rows; for a row off screen, getChildAt returns null.
        int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        return lv.getChildAt(flat - lv.getFirstVisiblePosition());
    }

    private static void plus(Activity act, int group, int child) {
        // Clicks the plus of a freshly built child row, adding one of that goods.
        child(act, group, child).findViewById(R.id.pur_right_item_plus).performClick();
    }

    private static void minus(Activity act, int group, int child) {
        // Clicks the minus of a freshly built child row, removing one of that goods.
        child(act, group, child).findViewById(R.id.pur_right_item_minus).performClick();
    }

    /** Creates an order at the stand-in as the confirm page would; answers its id. */
    private String createOrder(String goods, String payTime) throws Exception {
        // Asks the server for the quote of these goods and uses its first delivery time,
        // URL-encoded, to create the order.
        JsonObject quote = call("/purchase/v1/business/privilege", "store_id=1&goods=" + goods).getAsJsonObject("data");
        String delivery = quote.getAsJsonArray("delivery_time").get(0).getAsString();
        JsonObject r = call("/purchase/v1/order/create", "store_id=1&pay_type=1_2&pay_time=" + payTime
                + "&goods=" + goods + "&delivery_time=" + java.net.URLEncoder.encode(delivery, "UTF-8"));
        // The order must be created with code "0"; the whole response is the failure message.
        assertEquals(r.toString(), "0", r.get("code").getAsString());
        return r.getAsJsonObject("data").get("order_id").getAsString();
    }

    /**
     * Posts the form as UTF-8 application/x-www-form-urlencoded to the server's path; setDoOutput
     * makes the request a POST, and the reply is parsed as a JSON object.
     */
    private JsonObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url(path)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }

}
