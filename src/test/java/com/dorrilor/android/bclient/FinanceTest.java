/*
 * Robolectric tests drive the finance tab and each settlement screen against the in-process test
 * server, logging in as the default user before every test and putting both pay results back
 * afterwards. Each test starts an activity and waits with idleUntil for the server's answer to
 * reach the views. It then checks the shown text against sums held in server.finance and
 * server.orders, and often follows a click to the started intent and starts the next screen with
 * it. Paging goes through pullUp, which calls the list's pull-up listener directly, and dialogs
 * are answered through ShadowAlertDialog's latest dialog.
 */
package com.dorrilor.android.bclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorrilor.android.bclient.activity.main.MainActivity;
import com.dorrilor.android.bclient.activity.main.WebViewMainActivity;
import com.dorrilor.android.bclient.activity.order.OrderDetailAct;
import com.dorrilor.android.bclient.activity.settle.AddRedPacketActivity;
import com.dorrilor.android.bclient.activity.settle.DepositeAct;
import com.dorrilor.android.bclient.activity.settle.MonthDaysAct;
import com.dorrilor.android.bclient.activity.settle.MonthTradeDetailActivity;
import com.dorrilor.android.bclient.activity.settle.OrderAllAct;
import com.dorrilor.android.bclient.activity.settle.ReceiptCodeActivity;
import com.dorrilor.android.bclient.activity.settle.SettleFinishListAct;
import com.dorrilor.android.bclient.activity.settle.SettleMyAccountActivity;
import com.dorrilor.android.bclient.activity.settle.SettleMyBillActivity;
import com.dorrilor.android.bclient.activity.settle.SettleRechargeActivity;
import com.dorrilor.android.bclient.activity.settle.SettleRedPacketActivity;
import com.dorrilor.android.bclient.activity.settle.TodayDetailAct;
import com.dorrilor.android.bclient.activity.settle.ZhangAct;
import com.dorrilor.android.bclient.fragment.settle.SettleBaseFragment;
import com.dorrilor.android.bclient.utill.DateUtill;
import com.dorrilor.android.bclient.wxapi.WXPayEntryActivity;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** The finance tab and its screens against the backend stand-in. */
public class FinanceTest extends AppTestBase {

    /**
     * Runs before every test so each screen starts with a logged-in session; tests that need store
     * 2 log in again over it.
     */
    @Before
    public void loggedIn() {
        login();
    }

    @After
    public void payStandInsUnpaid() {
        // Both pay results are static fields, so a test that sets a paid result would carry it
        // into later tests without this reset; the unpaid tests rely on these values.
        PayTask.resultStatus = "6001";
        WXAPIFactory.payResult = -2;
    }

    // ---------------------------------------------------------------- finance tab

    @Test
    public void financeTabShowsBalanceAndDepositAndOpensEachScreen() {
        // Clicking the settlement tab is what shows the finance fragment; its balance arrives
        // asynchronously, hence the wait before the deposit text is read.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.settlement_ll).performClick();
        TextView balance = (TextView) main.findViewById(R.id.frag_settle_account_money);
        assertTrue(idleUntil(() -> "1280.50元".equals(balance.getText().toString())));
        assertEquals("1000.00元", text(main, R.id.frag_settle_depoist_money_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.frag_settle_depoist_money_layout).getVisibility());

        // Each assertOpens clicks one control and takes exactly one started intent, so every click
        // must open its own screen or the next check reads the wrong intent.
        assertOpens(main, R.id.frag_settle_depoist_money_layout, DepositeAct.class);
        assertOpens(main, R.id.frag_settle_depoist_money, ZhangAct.class);
        assertOpens(main, R.id.frag_settle_service_layout, SettleMyAccountActivity.class);
        assertOpens(main, R.id.frag_settle_code_layout, ReceiptCodeActivity.class);
        assertOpens(main, R.id.frag_settle_redpacket_layout, SettleRedPacketActivity.class);
        assertOpens(main, R.id.frag_settle_my_accout_layout, SettleMyBillActivity.class);
        assertOpens(main, R.id.titlebar_left_right, TodayDetailAct.class);
    }

    @Test
    public void storeWithoutDepositHidesTheDepositRow() {
        // Logs in as store 2 over the session from the Before method; that store shows a zero
        // balance and no deposit.
        login("2");
        // Hosts SettleBaseFragment in a bare FragmentActivity rather than MainActivity, so only
        // the finance fragment's own loading runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettleBaseFragment()).commit();
        // The fragment commit runs later, so idleFor waits until the fragment's view exists before
        // taking the balance TextView.
        TextView balance = idleFor(host, R.id.frag_settle_account_money);
        assertTrue(idleUntil(() -> "0.00元".equals(balance.getText().toString())));
        assertEquals(View.GONE, host.findViewById(R.id.frag_settle_depoist_money_layout).getVisibility());
    }

    // ---------------------------------------------------------------- accounts

    @Test
    public void unsettledOrdersPageByAppendingAndStatementsOpenTheirOrders() {
        ZhangAct zhang = start(ZhangAct.class);
        PullToRefreshListView unsettled = (PullToRefreshListView) zhang.findViewById(R.id.frag_settle_pingan_lv);
        // The first page holds two rows although the summary below counts three qualifying orders.
        assertTrue(idleUntil(() -> rows(unsettled) == 2));
        // the store's online orders that are not cancelled and not in a statement: 27 + 20 + 29
        assertEquals("共3笔，共76.00元", text(zhang, R.id.frag_settle_pingan_tv));
        assertEquals("20261217001", text(row(unsettled, 0), R.id.item_order_id));
        // The pull-up adds the next page: the first row keeps its place and the third order lands
        // at index 2, so rows are appended, not replaced.
        pullUp(unsettled);
        assertTrue(idleUntil(() -> rows(unsettled) == 3));
        assertEquals("20261217001", text(row(unsettled, 0), R.id.item_order_id));
        assertEquals("20261215005", text(row(unsettled, 2), R.id.item_order_id));
        // A row click starts OrderDetailAct with the order number in the extra id.
        row(unsettled, 0).performClick();
        Intent detail = shadowOf(zhang).getNextStartedActivity();
        assertEquals(OrderDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("20261217001", detail.getStringExtra("id"));

        // The statements list sits on the same ZhangAct screen and loads on its own, so it gets
        // its own wait.
        PullToRefreshListView statements = (PullToRefreshListView) zhang.findViewById(R.id.frag_fin_plv);
        assertTrue(idleUntil(() -> rows(statements) == 2));
        // The summary counts three statements totalling 203.4 while the first page shows two of
        // them.
        assertEquals("共3笔，共203.4元", text(zhang, R.id.frag_fin_top_tv));
        View second = row(statements, 1);
        assertEquals("结款金额：97.90元", text(second, R.id.money_text));
        second.performClick();
        Intent list = shadowOf(zhang).getNextStartedActivity();
        // The clicked statement's id travels in the extra states_id.
        assertEquals("S20261201", list.getStringExtra("states_id"));

        // Starts the statement's order list with the very intent the click produced, so its extras
        // arrive unchanged.
        SettleFinishListAct orders = start(SettleFinishListAct.class, list);
        PullToRefreshListView lv = (PullToRefreshListView) orders.findViewById(R.id.lv);
        assertTrue(idleUntil(() -> rows(lv) == 2));
        pullUp(lv);
        assertTrue(idleUntil(() -> rows(lv) == 3));
        assertEquals("褚五", text(row(lv, 2), R.id.item_order_name));
        // a settled order opens its detail from the same state
        row(lv, 2).performClick();
        // The detail screen is started from the row click's intent and filled from the server by
        // that order's id.
        OrderDetailAct settled = start(OrderDetailAct.class, shadowOf(orders).getNextStartedActivity());
        assertTrue(idleUntil(() -> "褚五".equals(text(settled, R.id.user_name))));
        assertEquals("￥12.00", text(settled, R.id.tv_total_money_order));
    }

    // ---------------------------------------------------------------- my account and withdraw

    @Test
    public void withdrawLowersTheBalance() {
        // The account screen loads the balance and the first page of the account log from the
        // server.
        SettleMyAccountActivity account = start(SettleMyAccountActivity.class);
        TextView balance = (TextView) account.findViewById(R.id.tv_account_balance);
        assertTrue(idleUntil(() -> "1280.50".equals(balance.getText().toString())));
        PullToRefreshListView lv = (PullToRefreshListView) account.findViewById(R.id.lv);
        assertEquals(2, rows(lv));
        assertEquals("结算单S20261210到账 +32.00元", text(row(lv, 0), R.id.tvDescription));
        pullUp(lv);
        // One pull-up appends two more log entries, giving four rows.
        assertTrue(idleUntil(() -> rows(lv) == 4));

        // after a withdrawal the log starts again from its first page
        withdraw(account, "80.5");
        assertTrue(toastShown("提现申请已提交，金额￥80.50"));
        // Worked numbers: 1280.50 minus 80.50 gives 1200.00, and the cumulative cash-out rises by
        // the same 80.50 to 3080.50.
        assertTrue(idleUntil(() -> "1200.00".equals(balance.getText().toString())));
        assertEquals("3080.50", text(account, R.id.tv_money_cumulative_cash_out));
        // The server's own balance is checked as well, so the screen's figure is backed by the
        // stored value.
        assertEquals("1200.00", server.finance.balanceText("1"));
        // The log reloads from page one, so it drops from four rows back to two, the withdrawal
        // first.
        assertTrue(idleUntil(() -> rows(lv) == 2));
        assertEquals("提现 -80.50元", text(row(lv, 0), R.id.tvDescription));
    }

    @Test
    public void emptyOrTooLargeWithdrawalIsRefused() {
        SettleMyAccountActivity account = start(SettleMyAccountActivity.class);
        // Waits until the withdraw button is enabled, then tries an empty amount and 5000, which
        // is above the 1280.50 balance; each gets its own toast and the server balance stays put.
        assertTrue(idleUntil(() -> account.findViewById(R.id.btn_withdraw_cash).isEnabled()));
        withdraw(account, "");
        assertTrue(toastShown("请输入提现金额"));
        withdraw(account, "5000");
        assertTrue(toastShown("提现金额不能大于账户余额（当前余额￥1280.50）"));
        assertEquals("1280.50", server.finance.balanceText("1"));
    }

    // ---------------------------------------------------------------- recharge

    @Test
    public void unpaidAlipayAndWechatLeaveTheBalance() {
        SettleMyAccountActivity account = start(SettleMyAccountActivity.class);
        // Top-up is started for a result, so its intent comes from getNextStartedActivityForResult
        // and is reused to start the recharge screen.
        account.findViewById(R.id.btn_top_up).performClick();
        Intent toRecharge = shadowOf(account).getNextStartedActivityForResult().intent;
        SettleRechargeActivity recharge = start(SettleRechargeActivity.class, toRecharge);
        assertTrue(idleUntil(() -> "￥1280.50".equals(text(recharge, R.id.currentMoneyTv))));
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.zfbPayLayout).getVisibility());
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.wxPayLayout).getVisibility());

        // Alipay: the pay stand-in answers cancelled; the app says so and reports it
        type(recharge, R.id.rechargeMoneyEdit, "50");
        recharge.findViewById(R.id.zfbPayLayout).performClick();
        recharge.findViewById(R.id.recharge_commit).performClick();
        assertTrue(toastShown("支付已取消"));
        // rechargeId is static and set per commit, so it is read right after this commit, before
        // the WeChat commit replaces it.
        String alipayId = SettleRechargeActivity.rechargeId;
        assertTrue(idleUntil(() -> "unpaid".equals(server.finance.rechargeState(alipayId))));
        // An unpaid result leaves the recharge screen open.
        assertFalse(recharge.isFinishing());

        // WeChat: the stand-in hands "cancelled" to WXPayEntryActivity, which reports it and closes
        recharge.findViewById(R.id.wxPayLayout).performClick();
        recharge.findViewById(R.id.recharge_commit).performClick();
        Intent wx = waitStarted(recharge, WXPayEntryActivity.class);
        assertNotNull(wx);
        String wxId = SettleRechargeActivity.rechargeId;
        // Each commit makes a new recharge, so the WeChat id differs from the Alipay one.
        assertFalse(wxId.equals(alipayId));
        // Starting WXPayEntryActivity with the launched intent plays the pay app's callback; the
        // callback screen finishes straight away.
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, wx);
        assertTrue(entry.isFinishing());
        assertTrue(idleUntil(() -> "unpaid".equals(server.finance.rechargeState(wxId))));
        assertFalse(recharge.isFinishing());
        // After both unpaid attempts the server balance is still 1280.50.
        assertEquals("1280.50", server.finance.balanceText("1"));
    }

    @Test
    public void paidAlipayRaisesTheBalance() {
        // A paid Alipay result for this test only; the After method restores the default.
        PayTask.resultStatus = "9000";
        SettleMyAccountActivity account = start(SettleMyAccountActivity.class);
        PullToRefreshListView log = (PullToRefreshListView) account.findViewById(R.id.lv);
        // The log is paged to four rows first so that the later drop to two shows it was reloaded.
        assertTrue(idleUntil(() -> rows(log) == 2));
        pullUp(log);
        assertTrue(idleUntil(() -> rows(log) == 4));
        account.findViewById(R.id.btn_top_up).performClick();
        Intent toRecharge = shadowOf(account).getNextStartedActivityForResult().intent;
        SettleRechargeActivity recharge = start(SettleRechargeActivity.class, toRecharge);
        assertTrue(idleUntil(() -> "￥1280.50".equals(text(recharge, R.id.currentMoneyTv))));
        type(recharge, R.id.rechargeMoneyEdit, "50");
        recharge.findViewById(R.id.zfbPayLayout).performClick();
        recharge.findViewById(R.id.recharge_commit).performClick();
        assertTrue(toastShown("支付宝充值成功"));
        assertTrue(recharge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
        // The result carries the new balance: 1280.50 plus 50 is 1330.50.
        assertEquals(1330.5, shadowOf(recharge).getResultIntent().getDoubleExtra("money", 0), 0.001);
        assertTrue(idleUntil(() -> "1330.50".equals(server.finance.balanceText("1"))));

        // Hands the recharge screen's result to the account screen as onActivityResult, with the
        // same intent that started it.
        shadowOf(account).receiveResult(toRecharge, Activity.RESULT_OK, shadowOf(recharge).getResultIntent());
        assertTrue(toastShown("充值成功"));
        assertTrue(idleUntil(() -> "1330.50".equals(text(account, R.id.tv_account_balance))));
        // the log starts again from its first page, the recharge on top
        assertTrue(idleUntil(() -> rows(log) == 2));
        assertEquals("支付宝充值 +50.00元", text(row(log, 0), R.id.tvDescription));
    }

    @Test
    public void failedWechatClosesItsCallbackAndPaidWechatRaisesTheBalance() {
        // Started directly, with no account screen, so only the recharge screen's own result is
        // checked.
        SettleRechargeActivity recharge = start(SettleRechargeActivity.class);
        assertTrue(idleUntil(() -> "￥1280.50".equals(text(recharge, R.id.currentMoneyTv))));
        type(recharge, R.id.rechargeMoneyEdit, "50");
        recharge.findViewById(R.id.wxPayLayout).performClick();

        // a general failure: the blank callback closes, the recharge stays unpaid and open
        WXAPIFactory.payResult = -1;
        recharge.findViewById(R.id.recharge_commit).performClick();
        WXPayEntryActivity failed = start(WXPayEntryActivity.class, waitStarted(recharge, WXPayEntryActivity.class));
        assertTrue(failed.isFinishing());
        // Read before the next commit, which replaces the static id.
        String failedId = SettleRechargeActivity.rechargeId;
        assertTrue(idleUntil(() -> "unpaid".equals(server.finance.rechargeState(failedId))));
        assertFalse(recharge.isFinishing());

        // paid: the app's own callback tells the recharge screen, which returns the new balance
        WXAPIFactory.payResult = 0;
        recharge.findViewById(R.id.recharge_commit).performClick();
        WXPayEntryActivity paid = start(WXPayEntryActivity.class, waitStarted(recharge, WXPayEntryActivity.class));
        // With a paid result the callback closes and the recharge screen finishes, returning
        // 1330.50.
        assertTrue(paid.isFinishing());
        assertTrue(toastShown("微信充值成功"));
        assertTrue(recharge.isFinishing());
        assertEquals(1330.5, shadowOf(recharge).getResultIntent().getDoubleExtra("money", 0), 0.001);
        assertTrue(idleUntil(() -> "1330.50".equals(server.finance.balanceText("1"))));
    }

    @Test
    public void rechargeChecksAmountAndPayType() {
        SettleRechargeActivity recharge = start(SettleRechargeActivity.class);
        assertTrue(idleUntil(() -> "￥1280.50".equals(text(recharge, R.id.currentMoneyTv))));
        EditText money = (EditText) recharge.findViewById(R.id.rechargeMoneyEdit);
        View commit = recharge.findViewById(R.id.recharge_commit);
        commit.performClick();
        assertTrue(toastShown("请输入充值金额"));
        money.setText("0");
        commit.performClick();
        assertTrue(toastShown("请输入正确的充值金额"));
        money.setText("20");
        commit.performClick();
        assertTrue(toastShown("请选择支付方式"));
    }

    // ---------------------------------------------------------------- bills, month, day

    @Test
    public void billsFromOrdersThenMonthThenDaySplitByPayment() {
        // a cash-on-delivery order of the month whose online orders are settled in statements
        server.orders.add(JsonParser.parseString("{store_id:'1',id:'20261128777',status:'9',is_cash:1,name:'蒋七',"
                + "mobile:'13800000017',address:'东湖路20号',add_time:'2026-11-28 19:00:00',"
                + "content:[{id:'g1',title:'矿泉水',price:'2.50',count:4,pic_url:'',big_pic:''}]}").getAsJsonObject());
        // The bill list groups trades by month; November is the second row.
        SettleMyBillActivity bill = start(SettleMyBillActivity.class);
        PullToRefreshListView months = (PullToRefreshListView) bill.findViewById(R.id.listView);
        assertTrue(idleUntil(() -> rows(months) == 2));
        View november = row(months, 1);
        assertEquals("2026-11", text(november, R.id.time_text));
        // Worked totals for November: 5 online orders worth 171.40 plus the added cash order of 4
        // × 2.50 = 10.00 give 181.40 over 6 orders.
        assertEquals("线上支付交易5单，交易金额171.40元", text(november, R.id.online_pay_text));
        assertEquals("货到付款交易1单，交易额10.00元", text(november, R.id.offline_pay_text));
        assertEquals("总交易额：181.40元", text(november, R.id.total_money_text));
        assertEquals("总订单数：6单", text(november, R.id.total_order_count));

        november.performClick();
        Intent toDays = shadowOf(bill).getNextStartedActivity();
        assertEquals(MonthDaysAct.class.getName(), toDays.getComponent().getClassName());
        // The month goes to the days screen as the extra month in yyyy-MM form.
        assertEquals("2026-11", toDays.getStringExtra("month"));
        MonthDaysAct days = start(MonthDaysAct.class, toDays);
        PullToRefreshListView dayList = (PullToRefreshListView) days.findViewById(R.id.month_days_lv);
        // November has four trading days; the first row is the 28th, the day of the added cash
        // order.
        assertTrue(idleUntil(() -> rows(dayList) == 4));
        View day = row(dayList, 0);
        assertEquals("2026-11-28", text(day, R.id.tvListDate));
        // Day rows print amounts with one decimal, while month rows print two.
        assertEquals("线上支付交易2单，交易金额31.9元", text(day, R.id.tvListOnline));
        assertEquals("货到付款交易1单，交易金额10.0元", text(day, R.id.tvListOffline));

        day.performClick();
        Intent toDay = shadowOf(days).getNextStartedActivity();
        assertEquals("2026-11-28", toDay.getStringExtra("day"));
        // The day screen has two tabs, online and cash on delivery, whose titles carry each kind's
        // count.
        OrderAllAct all = start(OrderAllAct.class, toDay);
        assertTrue(idleUntil(() -> "2026-11-28 在线支付交易共2单".equals(tabTitle(all, 0))
                && "2026-11-28 货到付款交易共1单".equals(tabTitle(all, 1))));
        // Tab 1 is the cash-on-delivery list and holds only the added order.
        PullToRefreshListView cash = tabList(all, 1);
        assertEquals(1, rows(cash));
        assertEquals("蒋七", text(row(cash, 0), R.id.item_nickname));
        row(cash, 0).performClick();
        assertEquals("20261128777", shadowOf(all).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void monthTradeDetailListsTheMonthsOrders() {
        // The month comes only from the extra month.
        MonthTradeDetailActivity month = start(MonthTradeDetailActivity.class, new Intent().putExtra("month", "2026-11"));
        PullToRefreshListView lv = (PullToRefreshListView) month.findViewById(R.id.month_trade_lv);
        assertTrue(idleUntil(() -> rows(lv) == 2));
        assertEquals("11月份订单", text(month, R.id.income_tv));
        // 5 orders at 2 per page make 3 pages, so the first page reads 1/3.
        assertEquals("1/3 共5个订单", text(month, R.id.page_tv));
        assertEquals("褚五", text(row(lv, 0), R.id.item_order_name));
        pullUp(lv);
        // After one pull-up there are 4 rows and the page text reads 2/3.
        assertTrue(idleUntil(() -> rows(lv) == 4));
        assertEquals("2/3 共5个订单", text(month, R.id.page_tv));
        row(lv, 0).performClick();
        // Row 0 keeps its place after paging and opens order 20261128005.
        assertEquals("20261128005", shadowOf(month).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void storeWithoutTradesShowsTheEmptyText() {
        // Removes every store 2 order before logging in as store 2, so the bill list gets no
        // months.
        server.orders.all().removeIf(o -> "2".equals(o.get("store_id").getAsString()));
        login("2");
        SettleMyBillActivity bill = start(SettleMyBillActivity.class);
        PullToRefreshListView months = (PullToRefreshListView) bill.findViewById(R.id.listView);
        // The empty view is set on the inner ListView, reached through getRefreshableView.
        View empty = months.getRefreshableView().getEmptyView();
        assertTrue(idleUntil(() -> "暂无结算数据，下拉重新刷新..".equals(text(empty, R.id.status_txt))));
        assertEquals(0, rows(months));
    }

    // ---------------------------------------------------------------- deposit records

    @Test
    public void depositRecordsPage() {
        DepositeAct deposit = start(DepositeAct.class);
        PullToRefreshListView lv = (PullToRefreshListView) deposit.findViewById(R.id.deposite_lv);
        // Two records per page; the pull-up adds the third and last.
        assertTrue(idleUntil(() -> rows(lv) == 2));
        assertEquals("收到保证金 500.00元", text(row(lv, 0), R.id.money));
        pullUp(lv);
        assertTrue(idleUntil(() -> rows(lv) == 3));
        assertEquals("收到保证金 200.00元", text(row(lv, 2), R.id.money));
        assertEquals("2026-03-01 10:00:00", text(row(lv, 2), R.id.time));
    }

    // ---------------------------------------------------------------- receipt codes

    @Test
    public void receiptCodesAddDeleteAndSubmit() {
        ReceiptCodeActivity codes = start(ReceiptCodeActivity.class);
        LinearLayout list = (LinearLayout) codes.findViewById(R.id.linearLayout);
        // Codes are added through the input dialog and each new one goes to the top, so after 999,
        // 86012345 and 777 the first child is 777.
        addCode(codes, "999");
        addCode(codes, "86012345");
        // The repeated code is refused with a toast and not added.
        addCode(codes, "86012345");
        assertTrue(toastShown("您已添加过86012345"));
        addCode(codes, "777");
        assertEquals(3, list.getChildCount());
        assertEquals("777", text(list.getChildAt(0), R.id.tv_nun));

        // A long click asks for confirmation; positive() accepts it and 777 is removed.
        list.getChildAt(0).performLongClick();
        positive();
        assertEquals(2, list.getChildCount());

        // Of the two codes left the server takes one and refuses one; the accepted row leaves the
        // list and the refused 999 stays.
        codes.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toastShown("成功导入1条收货码，1条无效"));
        assertEquals(1, list.getChildCount());
        assertEquals("999", text(list.getChildAt(0), R.id.tv_nun));

        // a list the stand-in takes none of: its message shows and the codes stay
        codes.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toastShown("收货码无效或已导入：999"));
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void emptyListAndTheEleventhCodeAreRefused() {
        ReceiptCodeActivity codes = start(ReceiptCodeActivity.class);
        // Submitting an empty list only shows a toast.
        codes.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toastShown("请添加收货码"));
        for (int i = 0; i < 10; i++) {
            addCode(codes, "C" + i);
        }
        // The dialog count is taken before the eleventh add, so the test can show that no new
        // input dialog opened.
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        codes.findViewById(R.id.title_right_btn).performClick();
        assertTrue(toastShown("每次最多提交10条哦~"));
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
        assertEquals(10, ((LinearLayout) codes.findViewById(R.id.linearLayout)).getChildCount());
    }

    // ---------------------------------------------------------------- red packets

    @Test
    public void redPacketTabsAndExchange() {
        SettleRedPacketActivity packets = start(SettleRedPacketActivity.class);
        // Three tabs of packet lists, each holding one packet at first; all are waited on together
        // since they load separately.
        assertTrue(idleUntil(() -> rows(tabList(packets, 0)) == 1 && rows(tabList(packets, 1)) == 1
                && rows(tabList(packets, 2)) == 1));
        assertEquals("￥10", text(row(tabList(packets, 0), 0), R.id.item_red_packet_money));
        assertEquals("新店红包", text(row(tabList(packets, 1), 0), R.id.item_red_packet_title));
        assertEquals("周末红包", text(row(tabList(packets, 2), 0), R.id.item_red_packet_title));

        packets.findViewById(R.id.title_right_btn).performClick();
        // Add is started for a result; the same intent starts AddRedPacketActivity and later
        // carries its result back.
        Intent toAdd = shadowOf(packets).getNextStartedActivityForResult().intent;
        assertEquals(AddRedPacketActivity.class.getName(), toAdd.getComponent().getClassName());
        AddRedPacketActivity add = start(AddRedPacketActivity.class, toAdd);
        type(add, R.id.code, "HB2026A");
        add.findViewById(R.id.commit).performClick();
        assertTrue(toastShown("兑换成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());

        // RESULT_OK with no data makes the list reload; the exchanged packet shows first in tab 0,
        // giving two rows.
        shadowOf(packets).receiveResult(toAdd, Activity.RESULT_OK, null);
        assertTrue(idleUntil(() -> rows(tabList(packets, 0)) == 2));
        assertEquals("采购满30元可用", text(row(tabList(packets, 0), 0), R.id.item_red_packet_des));

        packets.findViewById(R.id.red_packet_explain).performClick();
        Intent web = shadowOf(packets).getNextStartedActivity();
        assertEquals(WebViewMainActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("红包说明", web.getStringExtra("webViewTitle"));
    }

    @Test
    public void emptyUsedAndUnknownCodesAreRefused() {
        // Three refusals in turn: an empty code, a code already used, an unknown code; the screen
        // stays open throughout.
        AddRedPacketActivity add = start(AddRedPacketActivity.class);
        EditText code = (EditText) add.findViewById(R.id.code);
        add.findViewById(R.id.commit).performClick();
        assertTrue(toastShown("请输入兑换码"));
        code.setText("HB2025X");
        add.findViewById(R.id.commit).performClick();
        assertTrue(toastShown("该兑换码已被使用"));
        code.setText("NOSUCHCODE");
        add.findViewById(R.id.commit).performClick();
        assertTrue(toastShown("兑换码不存在"));
        assertFalse(add.isFinishing());
    }

    // ---------------------------------------------------------------- today

    @Test
    public void todayStepsBackAndForwardButNotPastToday() {
        TodayDetailAct today = start(TodayDetailAct.class);
        // Expected dates come from DateUtill, so the test follows the current date.
        String date = DateUtill.getDate();
        assertEquals(date, text(today, R.id.time));
        today.findViewById(R.id.beforeDay).performClick();
        assertEquals(DateUtill.getSpecifiedDayBefore(date), text(today, R.id.time));
        today.findViewById(R.id.afterDay).performClick();
        assertEquals(date, text(today, R.id.time));
        // A second step forward would pass today, so it is refused with a toast and the date
        // stays.
        today.findViewById(R.id.afterDay).performClick();
        assertTrue(toastShown("已是最新"));
        assertEquals(date, text(today, R.id.time));
    }

    // ---------------------------------------------------------------- title back arrows

    @Test
    public void titleBackArrowsCloseTheirScreens() {
        // Twelve screens, each checked for closing from its title-bar back image.
        Class<?>[] screens = {ZhangAct.class, OrderAllAct.class, SettleMyAccountActivity.class,
                SettleRechargeActivity.class, SettleMyBillActivity.class, MonthDaysAct.class, DepositeAct.class,
                ReceiptCodeActivity.class, SettleRedPacketActivity.class, AddRedPacketActivity.class,
                TodayDetailAct.class, SettleFinishListAct.class};
        for (Class<?> c : screens) {
            // One intent carries the month, day and statement extras that these screens read, so
            // each can start from it.
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) c, new Intent().putExtra("month", "2026-12")
                    .putExtra("day", "2026-12-17").putExtra("states_id", "S20261201"));
            a.findViewById(R.id.title_left_img).performClick();
            // The class's simple name is the failure message, so a failing screen is named.
            assertTrue(c.getSimpleName(), a.isFinishing());
        }
    }

    // ---------------------------------------------------------------- helpers

    private TextView idleFor(Activity a, int id) {
        // Polls until the view exists, for views added by a later fragment commit, then casts it
        // to TextView.
        assertTrue(idleUntil(() -> a.findViewById(id) != null));
        return (TextView) a.findViewById(id);
    }

    /**
     * Takes one started intent; a click that opens nothing fails with the target's name.
     */
    private static void assertOpens(Activity from, int id, Class<?> target) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(target.getSimpleName(), next);
        assertEquals(target.getName(), next.getComponent().getClassName());
    }

    /**
     * Opens the withdraw dialog, types the amount and confirms; idle() lets the request and its
     * answer run before the caller checks.
     */
    private static void withdraw(SettleMyAccountActivity account, String money) {
        account.findViewById(R.id.btn_withdraw_cash).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.registe_company_name_et)).setText(money);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Same steps for the receipt-code dialog, whose input field is edt_num.
     */
    private static void addCode(ReceiptCodeActivity codes, String code) {
        codes.findViewById(R.id.title_right_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_num)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A pull-up gesture's end: the list calls its refresh listener's onPullUpToRefresh. */
    @SuppressWarnings("unchecked")
    private static void pullUp(PullToRefreshListView lv) {
        try {
            // mOnRefreshListener2 is private in PullToRefreshBase, so reflection reads the
            // listener the screen registered.
            Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(lv)).onPullUpToRefresh(lv);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails without declaring
            // a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The view of the tabbed screen's page i (the pager keeps both pages). */
    private static View page(Activity a, int i) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager);
        // Casts the pager's adapter to MyFragAdapter and takes page i's fragment view.
        return ((com.dorrilor.android.bclient.adapter.MyFragAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static PullToRefreshListView tabList(Activity a, int i) {
        View p = page(a, i);
        // Order-list pages and red packet pages use different list ids; the first id found is
        // returned.
        View lv = p.findViewById(R.id.act_order_list_list);
        if (lv == null) {
            lv = p.findViewById(R.id.frag_settle_red_packet_plv);
        }
        return (PullToRefreshListView) lv;
    }

    private static String tabTitle(Activity a, int i) {
        return text(page(a, i), R.id.act_order_list_title_tv);
    }

}
