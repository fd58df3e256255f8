/*
 * Drives the merchant's order screens under Robolectric against the test `server`'s order list:
 * the orders tab in MainActivity, order detail actions, cancelling with reasons, the message
 * centre, and the new-order poll. Every test starts logged in. Each one checks the screens through
 * the AppTestBase helpers (`rows`, `row`, `text`, `idleUntil`) and the server's order records
 * through `order(id)`. The assertions show the server's status strings: accepting sets "5",
 * delivering "6", a correct receipt code "9", and cancelling "3". The alert test captures the
 * alarm MainActivity schedules and runs PushHelperService by hand with the saved intent, counting
 * MediaPlayer instances and posted notifications.
 */
package com.dorrilor.android.bclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrilor.android.bclient.activity.base.ImageShowBitAct;
import com.dorrilor.android.bclient.activity.main.MainActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.activity.order.OrderCancelAct;
import com.dorrilor.android.bclient.activity.order.OrderDetailAct;
import com.dorrilor.android.bclient.activity.order.OrderMessageDetailAct;
import com.dorrilor.android.bclient.activity.order.OrderMessageListAct;
import com.dorrilor.android.bclient.photoview.PhotoView;
import com.dorrilor.android.bclient.service.PushHelperService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The orders tab, order detail and status changes, cancel, message centre, new-order alert. */
public class OrdersTest extends AppTestBase {

    /**
     * Every order screen here is opened as the logged-in store, which is the store with store_id
     * "1".
     */
    @Before
    public void loggedIn() {
        login();
    }

    // ---------------------------------------------------------------- orders tab

    @Test
    public void ordersTabListsTheStoresOrdersRefreshesAndOpensDetail() {
        MainActivity main = start(MainActivity.class);
        PullToRefreshListView lv = (PullToRefreshListView) main.findViewById(R.id.frag_order_lv);
        // Store "1" starts with six orders; rows load asynchronously after the activity starts.
        assertTrue(idleUntil(() -> rows(lv) == 6));
        View first = row(lv, 0);
        assertEquals("张三", text(first, R.id.item_order_name));
        assertEquals("￥27.00", text(first, R.id.item_order_money));
        assertEquals("待接单", text(first, R.id.item_order_status));
        // The pay type cell carries a trailing separator, so the whole string is compared.
        assertEquals("在线支付  /  ", text(first, R.id.item_order_pay_type));

        // a new order reaches the stand-in; pulling down shows it first
        server.orders.add(JsonParser.parseString("{store_id:'1',id:'20261217009',name:'新顾客',mobile:'13700000000',"
                + "content:[{id:'g5',title:'纯牛奶',price:'3.50',count:2,pic_url:'',big_pic:''}]}").getAsJsonObject());
        // Pulling down reloads the list from the server; the new order is shown first.
        pullDown(lv);
        assertTrue(idleUntil(() -> rows(lv) == 7));
        assertEquals("新顾客", text(row(lv, 0), R.id.item_order_name));
        assertEquals("￥7.00", text(row(lv, 0), R.id.item_order_money));

        // The former first row is now at index 1, so clicking it opens detail for order
        // 20261217001.
        row(lv, 1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("20261217001", detail.getStringExtra("id"));
    }

    @Test
    public void emptyStoreShowsTheEmptyText() {
        // Removes every order of store "1" from the server before the screen opens, so the first
        // load returns nothing.
        server.orders.all().removeIf(o -> "1".equals(o.get("store_id").getAsString()));
        MainActivity main = start(MainActivity.class);
        PullToRefreshListView lv = (PullToRefreshListView) main.findViewById(R.id.frag_order_lv);
        View empty = lv.getRefreshableView().getEmptyView();
        // The empty view's loading text changes to the no-orders message once the empty result
        // arrives.
        assertTrue(idleUntil(() -> "暂无任何订单".equals(text(empty, R.id.loading_text))));
        assertEquals(0, rows(lv));
    }

    // ---------------------------------------------------------------- detail and status changes

    @Test
    public void acceptDeliverAndCompleteWithReceiptCode() {
        // accept a new order from the list; the list shows its new state on return
        MainActivity main = start(MainActivity.class);
        PullToRefreshListView lv = (PullToRefreshListView) main.findViewById(R.id.frag_order_lv);
        assertTrue(idleUntil(() -> rows(lv) == 6));
        row(lv, 0).performClick();
        // The list opens detail for a result, so the intent is taken from the for-result record;
        // the result is fed back below.
        Intent toDetail = shadowOf(main).getNextStartedActivityForResult().intent;
        OrderDetailAct detail = start(OrderDetailAct.class, toDetail);
        Button confirm = (Button) detail.findViewById(R.id.btn_confirm_order);
        // The button label reflects the order's state only after the detail has loaded.
        assertTrue(idleUntil(() -> "确认接单".equals(confirm.getText().toString())));
        assertEquals("已支付", text(detail.getWindow().getDecorView(), R.id.tv_pay_status));
        assertEquals("在线支付", text(detail.getWindow().getDecorView(), R.id.tv_pay_type_order));
        confirm.performClick();
        // Accepting asks for confirmation; `positive()` presses the dialog's positive button.
        positive();
        assertTrue(toastShown("修改订单状态成功"));
        assertTrue(idleUntil(() -> "确认送货".equals(confirm.getText().toString())));
        assertEquals("5", order("20261217001").get("status").getAsString());
        // Returning RESULT_OK to the list makes it reload, and the first row then shows the new
        // delivering state.
        shadowOf(main).receiveResult(toDetail, Activity.RESULT_OK, null);
        assertTrue(idleUntil(() -> "配送中".equals(text(row(lv, 0), R.id.item_order_status))));

        // deliver an order accepted earlier: 5 -> 6
        OrderDetailAct deliver = start(OrderDetailAct.class, new Intent().putExtra("id", "20261216004"));
        Button deliverBtn = (Button) deliver.findViewById(R.id.btn_confirm_order);
        assertTrue(idleUntil(() -> "确认送货".equals(deliverBtn.getText().toString())));
        deliverBtn.performClick();
        positive();
        // After delivering, the label begins with a waiting text; only the prefix is compared.
        assertTrue(idleUntil(() -> deliverBtn.getText().toString().startsWith("等待用户确认")));
        assertEquals("6", order("20261216004").get("status").getAsString());

        // the receipt code completes an order that needs one: a wrong code gets the stand-in's message
        OrderDetailAct receipt = start(OrderDetailAct.class, new Intent().putExtra("id", "20261217003"));
        Button receiptBtn = (Button) receipt.findViewById(R.id.btn_order_confirm_receipt);
        // The receipt button appears for this order only after its detail has loaded.
        assertTrue(idleUntil(() -> receiptBtn.getVisibility() == View.VISIBLE));
        // A wrong code leaves the order at "5"; the correct code "6688" completes it to "9".
        enterReceiptCode(receiptBtn, "1234");
        assertTrue(toastShown("收货确认码错误，请核对后重新输入"));
        assertEquals("5", order("20261217003").get("status").getAsString());
        enterReceiptCode(receiptBtn, "6688");
        Button done = (Button) receipt.findViewById(R.id.btn_confirm_order);
        assertTrue(idleUntil(() -> "订单已经完成".equals(done.getText().toString())));
        assertEquals("9", order("20261217003").get("status").getAsString());
    }

    @Test
    public void goodsPictureOpensTheZoomableViewer() {
        OrderDetailAct detail = start(OrderDetailAct.class, new Intent().putExtra("id", "20261217001"));
        ListView goods = (ListView) detail.findViewById(R.id.lv_order_detail);
        // The goods list gets its adapter after loading; the order has two lines.
        assertTrue(idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2));
        // Builds the first row directly from the adapter, since an unlaid ListView has no child
        // views to read.
        View line = goods.getAdapter().getView(0, null, goods);
        assertEquals("6.50元 x 2", text(line, R.id.tv_order_price));
        line.findViewById(R.id.iv_order_item).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageShowBitAct.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the server URL of the goods picture.
        assertEquals(server.url("/files/order_apple.png"), viewer.getStringExtra("pic_url"));

        // the viewer's zoom is tested with the picture viewers (PackagesTest g14)
        ImageShowBitAct show = start(ImageShowBitAct.class, viewer);
        PhotoView photo = (PhotoView) show.findViewById(R.id.pv_photo);
        // The zoomable view shows a drawable once the picture loads.
        assertTrue(idleUntil(() -> photo.getDrawable() != null));
    }

    @Test
    public void completingTooSoonAfterAcceptingGetsTheStandInsMessage() {
        OrderDetailAct detail = start(OrderDetailAct.class, new Intent().putExtra("id", "20261217002"));
        Button confirm = (Button) detail.findViewById(R.id.btn_confirm_order);
        assertTrue(idleUntil(() -> "确认接单".equals(confirm.getText().toString())));
        confirm.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // For this order the confirmation message mentions cash on delivery (货到付款).
        assertTrue(shadowOf(ask).getMessage().toString().contains("货到付款"));
        positive();
        assertTrue(idleUntil(() -> "确认送货".equals(confirm.getText().toString())));
        confirm.performClick();
        positive();
        // Confirming the next step right after accepting is refused by the server with its
        // one-minute interval message, and the status stays "5".
        assertTrue(toastShown("接受订单和完成订单的间隔不能小于1分钟，请稍后再试"));
        assertEquals("5", order("20261217002").get("status").getAsString());
    }

    @Test
    public void aDetailThatDidNotLoadOffersNoActions() {
        // an order the stand-in does not know: its message, and no action bar over a missing order
        OrderDetailAct unknown = start(OrderDetailAct.class, new Intent().putExtra("id", "20260000000"));
        assertTrue(toastShown("订单不存在"));
        // When the detail does not load, the bottom action bar stays hidden.
        assertEquals(View.GONE, unknown.findViewById(R.id.linearlayout_bottom).getVisibility());

        // no network: tapping the phone number or the call button dials nothing
        BApplication.setApiHost("127.0.0.1:1");
        OrderDetailAct offline = start(OrderDetailAct.class, new Intent().putExtra("id", "20261217001"));
        // Waits until the loading dialog closes after the failed request.
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        offline.findViewById(R.id.btn_tel).performClick();
        offline.findViewById(R.id.user_tel).performClick();
        // With no order data, neither the call button nor the phone number starts a dial intent.
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- cancel with reason

    @Test
    public void cancelWithTickedReasonsAndRemark() {
        OrderDetailAct detail = start(OrderDetailAct.class, new Intent().putExtra("id", "20261217001"));
        Button confirm = (Button) detail.findViewById(R.id.btn_confirm_order);
        assertTrue(idleUntil(() -> "确认接单".equals(confirm.getText().toString())));
        detail.findViewById(R.id.btn_cancel_order).performClick();
        // Cancel opens OrderCancelAct for a result, so the result can be returned to the detail
        // below.
        Intent toCancel = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(OrderCancelAct.class.getName(), toCancel.getComponent().getClassName());

        OrderCancelAct cancel = start(OrderCancelAct.class, toCancel);
        LinearLayout reasons = (LinearLayout) cancel.findViewById(R.id.ll_container);
        // Four reason rows are built after the reasons load.
        assertTrue(idleUntil(() -> reasons.getChildCount() == 4));
        checkBoxIn(reasons, 0).setChecked(true);
        checkBoxIn(reasons, 2).setChecked(true);
        type(cancel, R.id.edit_remark, "联系不上顾客");
        cancel.findViewById(R.id.tv_ok).performClick();
        assertTrue(toastShown("更改成功"));
        assertTrue(cancel.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
        JsonObject o = order("20261217001");
        assertEquals("3", o.get("status").getAsString());
        // Ticked reasons 0 and 2, then the remark, are joined with commas in that order into
        // cancel_reason.
        assertEquals("商品已售完,店铺暂停营业,联系不上顾客", o.get("cancel_reason").getAsString());

        shadowOf(detail).receiveResult(toCancel, Activity.RESULT_OK, null);
        // Receiving RESULT_OK from the cancel screen makes the detail finish itself.
        assertTrue(detail.isFinishing());
        OrderDetailAct again = start(OrderDetailAct.class, new Intent().putExtra("id", "20261217001"));
        Button state = (Button) again.findViewById(R.id.btn_confirm_order);
        assertTrue(idleUntil(() -> "订单已经取消".equals(state.getText().toString())));
        assertEquals("商品已售完,店铺暂停营业,联系不上顾客", text(again.getWindow().getDecorView(), R.id.tv_cancel_reason));
    }

    @Test
    public void noReasonAndNoRemarkShowsTheToastAndSendsNothing() {
        OrderCancelAct cancel = start(OrderCancelAct.class, new Intent().putExtra("id", "20261217002"));
        LinearLayout reasons = (LinearLayout) cancel.findViewById(R.id.ll_container);
        assertTrue(idleUntil(() -> reasons.getChildCount() == 4));
        checkBoxIn(reasons, 1).setChecked(true);
        // Ticking and then unticking leaves no reason selected, and the remark is empty.
        checkBoxIn(reasons, 1).setChecked(false);
        // Reset so that latestToast can only be the toast raised by this click.
        ShadowToast.reset();
        cancel.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入取消原因", latestToast());
        assertTrue(!cancel.isFinishing());
        // Nothing is sent: the order stays at status "1", and the screen stays open.
        assertEquals("1", order("20261217002").get("status").getAsString());
    }

    @Test
    public void cancellingAnAcceptedOrderAsksForTheCallFirst() {
        OrderDetailAct detail = start(OrderDetailAct.class, new Intent().putExtra("id", "20261216004"));
        Button confirm = (Button) detail.findViewById(R.id.btn_confirm_order);
        // This order is already accepted; its button offers delivery.
        assertTrue(idleUntil(() -> "确认送货".equals(confirm.getText().toString())));
        detail.findViewById(R.id.btn_cancel_order).performClick();
        positive();
        // Confirming without ticking the dialog's checkbox only shows a reminder to call the
        // customer, and no cancel screen opens.
        assertTrue(toastShown("由于您已经确认接单，取消订单操作之前请与用户电话联系"));
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail.findViewById(R.id.btn_cancel_order).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) ask.findViewById(R.id.checkbox)).setChecked(true);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toCancel = waitStarted(detail, OrderCancelAct.class);
        assertEquals(OrderCancelAct.class.getName(), toCancel.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- message centre

    @Test
    public void messageCentreFromTheOrdersTabWithPagingAndReadState() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.frag_order_message_tv).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderMessageListAct.class.getName(), toList.getComponent().getClassName());

        OrderMessageListAct list = start(OrderMessageListAct.class, toList);
        PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.lv);
        // The first page holds ten messages.
        assertTrue(idleUntil(() -> rows(lv) == 10));
        TextView unread = (TextView) row(lv, 0).findViewById(R.id.order_title);
        TextView read = (TextView) row(lv, 9).findViewById(R.id.order_title);
        assertEquals("新订单提醒（12）", unread.getText().toString());
        // Unread titles use the black colour and read ones the text colour; the last assertion
        // makes sure the two resources differ.
        assertEquals(list.getResources().getColor(R.color.black), unread.getCurrentTextColor());
        assertEquals(list.getResources().getColor(R.color.text_color), read.getCurrentTextColor());
        assertTrue(unread.getCurrentTextColor() != read.getCurrentTextColor());

        // Calls the pull-up handler directly to fetch the next page: 10 + 2 = 12 rows. A third
        // page returns nothing, so the "no more" toast shows and the count stays 12.
        list.onPullUpToRefresh(lv);
        assertTrue(idleUntil(() -> rows(lv) == 12));
        list.onPullUpToRefresh(lv);
        assertTrue(toastShown("没有更多了"));
        assertEquals(12, rows(lv));

        row(lv, 0).performClick();
        Intent toPage = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(OrderMessageDetailAct.class.getName(), toPage.getComponent().getClassName());
        // The detail intent carries the server URL of message m12, the first row.
        assertEquals(server.url("/bclientv2/news/detail?id=m12"), toPage.getStringExtra("messageUrl"));
        OrderMessageDetailAct page = start(OrderMessageDetailAct.class, toPage);
        assertEquals(toPage.getStringExtra("messageUrl"),
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.findViewById(R.id.title_left_img).performClick();
        assertTrue(page.isFinishing());
        // The message page's back button finishes it with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // back on the list after paging: it reloads from its first page, without repeated rows
        shadowOf(list).receiveResult(toPage, Activity.RESULT_OK, null);
        // The list goes back to 10 rows rather than 12 plus a reloaded page, so the reload
        // replaces the rows instead of appending them.
        assertTrue(idleUntil(() -> rows(lv) == 10));
    }

    // ---------------------------------------------------------------- new-order alert

    @Test
    public void newOrderPollPlaysTheSoundAndPostsTheNotification() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Gives every media source a 1000 ms duration, so any sound the service plays can be
        // prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        // Records every MediaPlayer created, so sounds can be counted across both polls.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = start(MainActivity.class);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // MainActivity schedules a repeating alarm every 120 × 1000 = 120000 ms.
        assertEquals(120 * 1000L, alarm.getIntervalMs());
        // The alarm's pending intent is reused to start PushHelperService by hand, with start id
        // 1.
        Intent poll = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PushHelperService.class.getName(), poll.getComponent().getClassName());

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(PushHelperService.class, poll).create().startCommand(0, 1);
        assertTrue(idleUntil(() -> shadowOf(nm).size() == 1));
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("订单提示", shadowOf(n).getContentTitle().toString());
        assertEquals("您有新的订单请注意查收", shadowOf(n).getContentText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The first poll creates exactly one player, and it is playing.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // nothing new: nothing shown
        nm.cancelAll();
        Robolectric.buildService(PushHelperService.class, poll).create().startCommand(0, 2);
        // There is no condition to wait for, so this idles for two seconds of wall-clock time and
        // ignores the idleUntil result.
        long end = System.currentTimeMillis() + 2000;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(0, shadowOf(nm).size());
        // No second player was created, so the second poll played no sound.
        assertEquals(1, players.size());
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject order(String id) {
        // Looks up the server's current record for the order id, so assertions see changes the
        // screens made.
        return server.orders.find(id);
    }

    /**
     * Each reason row holds its own checkbox with the id `checkbox`, found within the row at index
     * i.
     */
    private static CheckBox checkBoxIn(LinearLayout container, int i) {
        return (CheckBox) container.getChildAt(i).findViewById(R.id.checkbox);
    }

    /**
     * Opens the receipt code dialog, enters the code and confirms. Success or failure is checked
     * by the caller through toasts and status.
     */
    private void enterReceiptCode(Button receiptBtn, String code) {
        receiptBtn.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_confirm_code)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
