/*
 * Backend stand-in (stubs/): the finance calls, served from their in-memory state.
 * It keeps each store's balance and balance log, deposit log, settlement statements, recharge
 * orders, receipt codes and red packets (seed section "finance"). Bills and unsettled orders are
 * computed from the orders that OrderApi keeps. PurchaseApi pays from the balance and uses
 * red packets through the public methods below.
 */
package backend;

import static backend.BackendServer.arr;
import static backend.BackendServer.fmt;
import static backend.BackendServer.now;
import static backend.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FinanceApi {

    private int pageSize = 10;

    /** One store's money state. */
    static class Account {
        BigDecimal balance = BigDecimal.ZERO;
        BigDecimal withdrawn = BigDecimal.ZERO;
        String canCustomMoney = "1";
        String cycle = "";
        /** newest first: {date, description, is_recharge, kind, money} */
        final List<Map<String, String>> log = new ArrayList<Map<String, String>>();
        /** newest first: deposit records as ActDepositeBean.Rows */
        final List<Map<String, Object>> insureLog = new ArrayList<Map<String, Object>>();
    }

    static class Statement {
        String id;
        String storeId;
        String addTime;
        String payTime;
        String accType;
        /** the settled orders, kept with the statement */
        final List<JsonObject> orders = new ArrayList<JsonObject>();
    }

    static class Recharge {
        String id;
        String storeId;
        BigDecimal money;
        String payType;
        /** pending, paid, unpaid */
        String state = "pending";
    }

    static class Packet {
        String id;
        String storeId;
        String title;
        String des;
        BigDecimal money;
        BigDecimal min;
        String endDate;
        boolean used;
    }

    private final BackendServer server;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final List<Statement> statements = new ArrayList<Statement>();
    private final Map<String, Recharge> recharges = new HashMap<String, Recharge>();
    private final Set<String> receiptCodes = new LinkedHashSet<String>();
    private final Set<String> usedReceiptCodes = new LinkedHashSet<String>();
    private final List<Packet> packets = new ArrayList<Packet>();
    /** exchange code -> the packet it gives (without store) */
    private final Map<String, JsonObject> exchangeCodes = new LinkedHashMap<String, JsonObject>();
    private final Set<String> usedExchangeCodes = new LinkedHashSet<String>();
    private int nextId = 1000;

    FinanceApi(BackendServer server) {
        this.server = server;
        JsonObject seed = server.seed("finance");
        loadSeed(seed);

        server.on("/bclientv2/transaction/balance", signedIn(this::balance));
        server.on("/bclientv2/transaction/balanceDetail", signedIn(this::balanceDetail));
        server.on("/bclientv2/transaction/withdrawCash", signedIn(this::withdraw));
        server.on("/bclientv2/transaction/unFinishStatesList", signedIn(this::unsettled));
        server.on("/bclientv2/transaction/getStatementsList", signedIn(this::statementList));
        server.on("/bclientv2/transaction/getOrderByState", req -> statementOrders(req));
        server.on("/bclientv2/transaction/recharge", signedIn(this::rechargeInfo));
        server.on("/bclientv2/recharge/topay", signedIn(this::toPay));
        server.on("/bclientv2/recharge/callback", req -> rechargeCallback(req));
        server.on("/bclientv2/transaction/monthSummary", signedIn(this::monthSummary));
        server.on("/bclientv2/transaction/month", signedIn(this::monthDays));
        server.on("/bclientv2/transaction/ordersbyday", signedIn(this::ordersByDay));
        server.on("/bclientv2/store/getinsurelog", signedIn(this::insureLog));
        server.on("/bclientv2/transaction/importReceiptCode", signedIn(this::importReceiptCodes));
        server.on("/purchase/v1/business/packet/list", signedIn(this::packetList));
        server.on("/purchase/v1/business/packet/exchange", signedIn(this::exchange));
    }

    // ------------------------------------------------------------------ seed

    private void loadSeed(JsonObject seed) {
        pageSize = Integer.parseInt(str(seed, "page_size", "10"));
        JsonObject stores = obj(seed, "stores");
        for (Map.Entry<String, JsonElement> e : stores.entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            Account a = account(e.getKey());
            a.balance = money(str(s, "balance", "0"));
            a.withdrawn = money(str(s, "withdrawn", "0"));
            a.canCustomMoney = str(s, "can_custom_money", "1");
            a.cycle = str(s, "cycle_description", "");
            for (JsonElement l : arr(s, "balance_log")) {
                JsonObject o = l.getAsJsonObject();
                a.log.add(logRow(str(o, "date", ""), str(o, "description", ""), str(o, "is_recharge", "0"),
                        str(o, "kind", ""), str(o, "money", "0")));
            }
            for (JsonElement l : arr(s, "insure_log")) {
                JsonObject o = l.getAsJsonObject();
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", str(o, "id", ""));
                row.put("buser_id", str(o, "buser_id", ""));
                row.put("res_id", str(o, "res_id", ""));
                row.put("sales_id", str(o, "sales_id", ""));
                row.put("money", str(o, "money", "0"));
                row.put("time", str(o, "time", ""));
                row.put("remark", str(o, "remark", ""));
                row.put("certificate_pic_url", str(o, "certificate_pic_url", ""));
                a.insureLog.add(row);
            }
            for (JsonElement l : arr(s, "statements")) {
                JsonObject o = l.getAsJsonObject();
                Statement st = new Statement();
                st.id = str(o, "state_id", "");
                st.storeId = e.getKey();
                st.addTime = str(o, "add_time", "");
                st.payTime = str(o, "pay_time", "");
                st.accType = str(o, "acc_type", "");
                for (JsonElement so : arr(o, "orders")) {
                    st.orders.add(server.orders.fill(so.getAsJsonObject()));
                }
                statements.add(st);
            }
            for (JsonElement p : arr(s, "packets")) {
                Packet pk = packet(p.getAsJsonObject(), e.getKey());
                pk.id = str(p.getAsJsonObject(), "id", pk.id);
                pk.used = "2".equals(str(p.getAsJsonObject(), "status", "1"));
                packets.add(pk);
            }
        }
        for (JsonElement c : arr(seed, "receipt_codes")) {
            receiptCodes.add(c.getAsString());
        }
        for (JsonElement c : arr(seed, "exchange_codes")) {
            JsonObject o = c.getAsJsonObject();
            exchangeCodes.put(str(o, "code", ""), o);
            if ("1".equals(str(o, "used", "0"))) {
                usedExchangeCodes.add(str(o, "code", ""));
            }
        }
    }

    private Packet packet(JsonObject o, String storeId) {
        Packet pk = new Packet();
        pk.id = "P" + (nextId++);
        pk.storeId = storeId;
        pk.title = str(o, "title", "红包");
        pk.des = str(o, "des", "");
        pk.money = money(str(o, "money", "0"));
        pk.min = money(str(o, "min", "0"));
        if (o.has("end_date")) {
            pk.endDate = str(o, "end_date", "");
        } else {
            int days = Integer.parseInt(str(o, "days", "30"));
            pk.endDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
        }
        return pk;
    }

    // ------------------------------------------------------------------ public, for the other Api classes

    /** The store's balance as text with two decimals, e.g. "120.50". */
    public synchronized String balanceText(String storeId) {
        return fmt(account(storeId).balance);
    }

    /** The store's deposit (sum of its deposit records) as text, "0" when there is none. */
    public synchronized String insureText(String storeId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> row : account(storeId).insureLog) {
            sum = sum.add(money((String) row.get("money")));
        }
        return sum.signum() == 0 ? "0" : fmt(sum);
    }

    /**
     * Pays an amount from the store's balance (e.g. a purchase order). Returns false and changes
     * nothing when the balance is too low.
     */
    public synchronized boolean pay(String storeId, double amount, String description) {
        Account a = account(storeId);
        BigDecimal m = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
        if (m.signum() < 0 || a.balance.compareTo(m) < 0) {
            return false;
        }
        a.balance = a.balance.subtract(m);
        a.log.add(0, logRow(now(), description + " -" + fmt(m) + "元", "0", "purchase", fmt(m)));
        return true;
    }

    /** Gives an amount back to the store's balance (e.g. a cancelled purchase order). */
    public synchronized void refund(String storeId, double amount, String description) {
        Account a = account(storeId);
        BigDecimal m = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
        a.balance = a.balance.add(m);
        a.log.add(0, logRow(now(), description + " +" + fmt(m) + "元", "1", "refund", fmt(m)));
    }

    /**
     * The store's red packets that can be used now on an order of this money, as RedPacketBean
     * fields {id, title, time, des, money, status}.
     */
    public synchronized List<Map<String, String>> usablePackets(String storeId, double orderMoney) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Packet p : packets) {
            if (p.storeId.equals(storeId) && "1".equals(status(p))
                    && p.min.compareTo(BigDecimal.valueOf(orderMoney)) <= 0) {
                out.add(packetBean(p));
            }
        }
        return out;
    }

    /**
     * Marks one of the store's usable packets used for an order of this money. Returns its money,
     * or -1 when the packet is not the store's, already used, expired or the order is too small.
     */
    public synchronized double usePacket(String storeId, String packetId, double orderMoney) {
        for (Packet p : packets) {
            if (p.id.equals(packetId) && p.storeId.equals(storeId) && "1".equals(status(p))
                    && p.min.compareTo(BigDecimal.valueOf(orderMoney)) <= 0) {
                p.used = true;
                return p.money.doubleValue();
            }
        }
        return -1;
    }

    /** Gives a used packet back (e.g. its purchase order was cancelled). */
    public synchronized void releasePacket(String storeId, String packetId) {
        for (Packet p : packets) {
            if (p.id.equals(packetId) && p.storeId.equals(storeId)) {
                p.used = false;
            }
        }
    }

    /** A recharge order's state as the app last reported it: pending, paid or unpaid; null if unknown. */
    public synchronized String rechargeState(String rechargeId) {
        Recharge r = recharges.get(rechargeId);
        return r == null ? null : r.state;
    }

    // ------------------------------------------------------------------ balance, account, withdraw

    private synchronized Object balance(BackendServer.Request req, String storeId) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("balance", balanceText(storeId));
        data.put("insure", insureText(storeId));
        return BackendServer.ok(data);
    }

    private synchronized Object balanceDetail(BackendServer.Request req, String storeId) {
        Account a = account(storeId);
        int p = req.getInt("p", 1);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> l : page(a.log, p)) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("date", l.get("date"));
            row.put("description", l.get("description"));
            row.put("is_recharge", l.get("is_recharge"));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("balance", fmt(a.balance));
        data.put("arriving_money", fmt(a.balance));
        data.put("grand_total_money", fmt(a.withdrawn));
        data.put("cycle_description", a.cycle);
        data.put("btn_is_enable", a.balance.signum() > 0 ? "1" : "0");
        data.put("btn_msg", a.balance.signum() > 0 ? "提现" : "暂无可提现金额");
        data.put("can_custom_money", a.canCustomMoney);
        data.put("total_pages", String.valueOf(pages(a.log.size())));
        data.put("total_rows", String.valueOf(a.log.size()));
        data.put("page_size", String.valueOf(pageSize));
        data.put("rows", rows);
        return BackendServer.ok(data);
    }

    private synchronized Object withdraw(BackendServer.Request req, String storeId) {
        Account a = account(storeId);
        BigDecimal m = money(req.get("money", ""));
        if (m.signum() <= 0) {
            return BackendServer.fail("10003", "请输入正确的提现金额");
        }
        if (m.compareTo(a.balance) > 0) {
            return BackendServer.fail("10004", "提现金额不能大于账户余额（当前余额￥" + fmt(a.balance) + "）");
        }
        a.balance = a.balance.subtract(m);
        a.withdrawn = a.withdrawn.add(m);
        a.log.add(0, logRow(now(), "提现 -" + fmt(m) + "元", "0", "withdraw", fmt(m)));
        return BackendServer.envelope("0", "提现申请已提交，金额￥" + fmt(m), "");
    }

    // ------------------------------------------------------------------ settlement

    /** A settled order that a statement keeps (statements are fixed once seeded), or null. */
    public JsonObject settledOrder(String id) {
        for (Statement st : statements) {
            for (JsonObject o : st.orders) {
                if (str(o, "id", "").equals(id)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** Online orders of the store, not cancelled, that no statement holds yet. */
    private List<JsonObject> unsettledOrders(String storeId) {
        Set<String> settled = new LinkedHashSet<String>();
        for (Statement st : statements) {
            for (JsonObject o : st.orders) {
                settled.add(str(o, "id", ""));
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : storeOrders(storeId)) {
            if (!cancelled(o) && !isCash(o) && !settled.contains(str(o, "id", ""))) {
                out.add(o);
            }
        }
        return out;
    }

    private synchronized Object unsettled(BackendServer.Request req, String storeId) {
        List<JsonObject> all = unsettledOrders(storeId);
        if (all.isEmpty()) {
            return BackendServer.fail("10001", "暂无待结订单");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject o : all) {
            total = total.add(money(str(o, "money", "0")));
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (JsonObject o : page(all, req.getInt("p", 1))) {
            rows.add(orderRow(o));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("total_rows", all.size());
        data.put("page_size", pageSize);
        data.put("total_pages", pages(all.size()));
        data.put("total_pay", fmt(total));
        data.put("rows", rows);
        return BackendServer.ok(data);
    }

    private BigDecimal statementMoney(Statement st) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : st.orders) {
            sum = sum.add(money(str(o, "money", "0")));
        }
        return sum;
    }

    private synchronized Object statementList(BackendServer.Request req, String storeId) {
        List<Statement> mine = new ArrayList<Statement>();
        for (Statement st : statements) {
            if (st.storeId.equals(storeId)) {
                mine.add(0, st);
            }
        }
        if (mine.isEmpty()) {
            return BackendServer.fail("10001", "暂无结算单");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Statement st : mine) {
            total = total.add(statementMoney(st));
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Statement st : page(mine, req.getInt("p", 1))) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("state_id", st.id);
            row.put("money", fmt(statementMoney(st)));
            row.put("store_id", st.storeId);
            row.put("order_count", String.valueOf(st.orders.size()));
            row.put("acc_type", st.accType);
            row.put("add_time", st.addTime);
            row.put("pay_time", st.payTime);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("total_rows", String.valueOf(mine.size()));
        data.put("page_size", pageSize);
        data.put("total_pages", pages(mine.size()));
        data.put("total_pay", total.doubleValue());
        data.put("rows", rows);
        return BackendServer.ok(data);
    }

    private synchronized Object statementOrders(BackendServer.Request req) {
        String storeId = storeOf(req);
        Statement st = null;
        for (Statement s : statements) {
            if (s.id.equals(req.get("states_id", "")) && s.storeId.equals(storeId)) {
                st = s;
            }
        }
        if (st == null) {
            return BackendServer.fail("10005", "结算单不存在");
        }
        List<JsonObject> all = st.orders;
        if (all.isEmpty()) {
            return BackendServer.fail("10001", "暂无任何订单");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (JsonObject o : page(all, req.getInt("p", 1))) {
            rows.add(orderRow(o));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("total_rows", String.valueOf(all.size()));
        data.put("page_size", pageSize);
        data.put("total_pages", pages(all.size()));
        data.put("rows", rows);
        return BackendServer.ok(data);
    }

    // ------------------------------------------------------------------ recharge

    private synchronized Object rechargeInfo(BackendServer.Request req, String storeId) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("balance", balanceText(storeId));
        List<String> types = new ArrayList<String>();
        types.add("alipay");
        types.add("weixin");
        data.put("pay_type", types);
        return BackendServer.ok(data);
    }

    private synchronized Object toPay(BackendServer.Request req, String storeId) {
        BigDecimal m = money(req.get("money", ""));
        if (m.signum() <= 0) {
            return BackendServer.fail("10003", "请输入正确的充值金额");
        }
        String type = req.get("pay_type", "");
        if (!"alipay".equals(type) && !"weixin".equals(type)) {
            return BackendServer.fail("10006", "不支持的支付方式");
        }
        Recharge r = new Recharge();
        r.id = "R" + (nextId++);
        r.storeId = storeId;
        r.money = m;
        r.payType = type;
        recharges.put(r.id, r);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if ("alipay".equals(type)) {
            data.put("alipayinfo", "partner=\"PARTNER_ID\"&out_trade_no=\"" + r.id + "\"&subject=\"账户充值\"&total_fee=\""
                    + fmt(m) + "\"&notify_url=\"" + server.url("/bclientv2/recharge/notify") + "\"");
            data.put("recharge_id", r.id);
        } else {
            String nonce = Long.toHexString(System.nanoTime());
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            data.put("appid", "YOUR_WX_APP_ID");
            data.put("partnerid", "PARTNER_ID");
            data.put("prepayid", "wx" + r.id);
            data.put("package", "Sign=WXPay");
            data.put("noncestr", nonce);
            data.put("timestamp", ts);
            data.put("sign", Integer.toHexString((r.id + nonce + ts).hashCode()).toUpperCase());
            data.put("recharge_id", r.id);
        }
        return BackendServer.ok(data);
    }

    private synchronized Object rechargeCallback(BackendServer.Request req) {
        Recharge r = recharges.get(req.get("recharge_id", ""));
        if (r == null || !r.storeId.equals(storeOf(req))) {
            return BackendServer.fail("10007", "充值单不存在");
        }
        if (!"pending".equals(r.state)) {
            return BackendServer.envelope("0", "充值单已处理", "");
        }
        String status = req.get("status", "");
        boolean paid = "alipay".equals(r.payType) ? "9000".equals(status) : "0".equals(status);
        if (!paid) {
            r.state = "unpaid";
            return BackendServer.envelope("0", "充值未完成", "");
        }
        r.state = "paid";
        Account a = account(r.storeId);
        a.balance = a.balance.add(r.money);
        a.log.add(0, logRow(now(), ("alipay".equals(r.payType) ? "支付宝" : "微信") + "充值 +" + fmt(r.money) + "元",
                "1", "recharge", fmt(r.money)));
        return BackendServer.envelope("0", "充值成功", "");
    }

    // ------------------------------------------------------------------ bills

    /**
     * The store's trades whose add_time starts with the prefix (a month or a day): its orders that
     * are not cancelled, and the settled orders its statements keep.
     */
    private List<JsonObject> tradeOrders(String storeId, String prefix) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject o : storeOrders(storeId)) {
            if (!cancelled(o)) {
                all.add(o);
            }
        }
        for (Statement st : statements) {
            if (st.storeId.equals(storeId)) {
                all.addAll(st.orders);
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : all) {
            if (str(o, "add_time", "").startsWith(prefix)) {
                out.add(o);
            }
        }
        Collections.sort(out, new java.util.Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "add_time", "").compareTo(str(a, "add_time", ""));
            }
        });
        return out;
    }

    /** Totals of one month or day: counts and money, online and cash on delivery. */
    private Map<String, Object> summary(String storeId, String date, boolean numbers) {
        int online = 0;
        int offline = 0;
        BigDecimal onlineMoney = BigDecimal.ZERO;
        BigDecimal offlineMoney = BigDecimal.ZERO;
        for (JsonObject o : tradeOrders(storeId, date)) {
            BigDecimal m = money(str(o, "money", "0"));
            if (isCash(o)) {
                offline++;
                offlineMoney = offlineMoney.add(m);
            } else {
                online++;
                onlineMoney = onlineMoney.add(m);
            }
        }
        int purchases = 0;
        BigDecimal purchaseMoney = BigDecimal.ZERO;
        for (Map<String, String> l : account(storeId).log) {
            if ("purchase".equals(l.get("kind")) && l.get("date").startsWith(date)) {
                purchases++;
                purchaseMoney = purchaseMoney.add(money(l.get("money")));
            }
        }
        BigDecimal settled = BigDecimal.ZERO;
        for (Statement st : statements) {
            if (st.storeId.equals(storeId) && st.addTime.startsWith(date)) {
                settled = settled.add(statementMoney(st));
            }
        }
        BigDecimal total = onlineMoney.add(offlineMoney);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("date", date);
        row.put("order_count", numbers ? (Object) (online + offline) : String.valueOf(online + offline));
        row.put("money", numbers ? (Object) total.doubleValue() : fmt(total));
        row.put("offline_order_count", numbers ? (Object) offline : String.valueOf(offline));
        row.put("offline_money", numbers ? (Object) offlineMoney.doubleValue() : fmt(offlineMoney));
        row.put("online_order_count", numbers ? (Object) online : String.valueOf(online));
        row.put("online_money", numbers ? (Object) onlineMoney.doubleValue() : fmt(onlineMoney));
        row.put("purchase_des", purchases == 0 ? "" : "采购支出" + purchases + "笔，共" + fmt(purchaseMoney) + "元");
        row.put("settlement_money", "结算金额：" + fmt(settled) + "元");
        return row;
    }

    /** The months or days (a date's first length characters) under the prefix with trades or purchases, newest first. */
    private Set<String> tradeDates(String storeId, String prefix, int length) {
        Set<String> dates = new TreeSet<String>(Collections.<String>reverseOrder());
        for (JsonObject o : tradeOrders(storeId, prefix)) {
            String t = str(o, "add_time", "");
            if (t.length() >= length) {
                dates.add(t.substring(0, length));
            }
        }
        for (Map<String, String> l : account(storeId).log) {
            if ("purchase".equals(l.get("kind")) && l.get("date").startsWith(prefix) && l.get("date").length() >= length) {
                dates.add(l.get("date").substring(0, length));
            }
        }
        return dates;
    }

    private synchronized Object monthSummary(BackendServer.Request req, String storeId) {
        Set<String> months = tradeDates(storeId, "", 7);
        if (months.isEmpty()) {
            return BackendServer.fail("10001", "暂无结算数据");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (String m : months) {
            rows.add(summary(storeId, m, false));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("rows", rows);
        return BackendServer.ok(data);
    }

    private synchronized Object monthDays(BackendServer.Request req, String storeId) {
        String month = req.get("month", "");
        if (month.length() != 7) {
            return BackendServer.fail("10008", "月份格式不正确");
        }
        Set<String> days = tradeDates(storeId, month, 10);
        if (days.isEmpty()) {
            return BackendServer.fail("10001", "暂无数据");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (String d : days) {
            rows.add(summary(storeId, d, true));
        }
        return BackendServer.ok(rows);
    }

    /** A day's orders of one pay type (day, pay_type), or a month's orders of both (month). */
    private synchronized Object ordersByDay(BackendServer.Request req, String storeId) {
        String payType = req.get("pay_type", "");
        boolean cash = "offline".equals(payType);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject o : tradeOrders(storeId, req.get("day", req.get("month", "-")))) {
            if (payType.isEmpty() || isCash(o) == cash) {
                all.add(o);
            }
        }
        if (all.isEmpty()) {
            return BackendServer.fail("10001", "暂无任何订单");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (JsonObject o : page(all, req.getInt("p", 1))) {
            rows.add(orderRow(o));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("total_rows", all.size());
        data.put("total_pages", pages(all.size()));
        data.put("page_size", pageSize);
        data.put("rows", rows);
        return BackendServer.ok(data);
    }

    // ------------------------------------------------------------------ deposit, receipt codes

    private synchronized Object insureLog(BackendServer.Request req, String storeId) {
        Account a = account(storeId);
        if (a.insureLog.isEmpty()) {
            return BackendServer.fail("10001", "暂无保证金");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("total_rows", a.insureLog.size());
        data.put("page_size", pageSize);
        data.put("total_pages", pages(a.insureLog.size()));
        data.put("current_money", insureText(storeId));
        data.put("rows", page(a.insureLog, req.getInt("p", 1)));
        return BackendServer.ok(data);
    }

    private synchronized Object importReceiptCodes(BackendServer.Request req, String storeId) {
        List<String> accepted = new ArrayList<String>();
        List<String> rejected = new ArrayList<String>();
        for (String c : req.get("receipt_code", "").split(",")) {
            String code = c.trim();
            if (code.isEmpty()) {
                continue;
            }
            if (receiptCodes.contains(code) && !usedReceiptCodes.contains(code)) {
                usedReceiptCodes.add(code);
                accepted.add(code);
            } else {
                rejected.add(code);
            }
        }
        if (accepted.isEmpty()) {
            return BackendServer.fail("10009", "收货码无效或已导入：" + join(rejected));
        }
        String msg = "成功导入" + accepted.size() + "条收货码" + (rejected.isEmpty() ? "" : "，" + rejected.size() + "条无效");
        return BackendServer.envelope("0", msg, join(rejected));
    }

    // ------------------------------------------------------------------ red packets

    private String status(Packet p) {
        if (p.used) {
            return "2";
        }
        return p.endDate.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0 ? "3" : "1";
    }

    private Map<String, String> packetBean(Packet p) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("id", p.id);
        m.put("title", p.title);
        m.put("time", "有效期至" + p.endDate);
        m.put("des", p.des);
        m.put("money", p.money.stripTrailingZeros().toPlainString());
        m.put("status", status(p));
        return m;
    }

    private synchronized Object packetList(BackendServer.Request req, String storeId) {
        String wanted = req.get("status", "1");
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Packet p : packets) {
            if (p.storeId.equals(storeId) && wanted.equals(status(p))) {
                list.add(0, packetBean(p));
            }
        }
        if (list.isEmpty()) {
            return BackendServer.fail("10001", "暂无任何红包");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("packets", list);
        return BackendServer.ok(data);
    }

    private synchronized Object exchange(BackendServer.Request req, String storeId) {
        String code = req.get("code", "").trim();
        JsonObject def = exchangeCodes.get(code);
        if (def == null) {
            return BackendServer.fail("10010", "兑换码不存在");
        }
        if (usedExchangeCodes.contains(code)) {
            return BackendServer.fail("10011", "该兑换码已被使用");
        }
        usedExchangeCodes.add(code);
        packets.add(packet(def, storeId));
        return BackendServer.envelope("0", "兑换成功", "");
    }

    // ------------------------------------------------------------------ helpers

    private Account account(String storeId) {
        Account a = accounts.get(storeId);
        if (a == null) {
            a = new Account();
            accounts.put(storeId, a);
        }
        return a;
    }

    /** The store of the request: its store_id, else the store of its signed user_id. */
    private String storeOf(BackendServer.Request req) {
        String storeId = req.get("store_id", "");
        if (!storeId.isEmpty()) {
            return storeId;
        }
        return server.account.storeId(req);
    }

    /** The call, given the store of the request; 请先登录 when the request has none. */
    private BackendServer.Api signedIn(final BackendServer.StoreHandler<String> call) {
        return req -> {
            String storeId = storeOf(req);
            return storeId == null ? BackendServer.fail("10002", "请先登录") : call.handle(req, storeId);
        };
    }


    /** The store's orders as OrderApi keeps them. */
    private List<JsonObject> storeOrders(String storeId) {
        return server.orders.ofStore(storeId);
    }

    /** Cancelled orders: status 3 (as the detail screen shows them) or 4 (as the cancel call sends). */
    private static boolean cancelled(JsonObject o) {
        String s = str(o, "status", "");
        return "3".equals(s) || "4".equals(s);
    }

    private static boolean isCash(JsonObject o) {
        return "1".equals(str(o, "is_cash", "0"));
    }

    /** An order as OrderBean / FragSettleOutBean.Order fields. */
    private static Map<String, Object> orderRow(JsonObject o) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"id", "money", "discount_money", "name", "mobile", "address", "remark",
                "pay_type", "status", "add_time", "timediff", "order_status", "status_type", "user_deliver_time"}) {
            row.put(k, str(o, k, ""));
        }
        row.put("need_check", Integer.parseInt(str(o, "need_check", "0")));
        return row;
    }

    private static Map<String, String> logRow(String date, String description, String isRecharge, String kind,
                                              String money) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("date", date);
        m.put("description", description);
        m.put("is_recharge", isRecharge);
        m.put("kind", kind);
        m.put("money", money);
        return m;
    }

    private <T> List<T> page(List<T> all, int p) {
        return BackendServer.page(all, p, pageSize);
    }

    private int pages(int rows) {
        return Math.max(1, (rows + pageSize - 1) / pageSize);
    }

    private static String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(sb.length() == 0 ? "" : ",").append(s);
        }
        return sb.toString();
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
