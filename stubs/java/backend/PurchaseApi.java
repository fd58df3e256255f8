/*
 * Backend stand-in (stubs/): the purchase calls, served from their in-memory state.
 * The platform's purchase goods and categories, each store's delivery address and purchase orders
 * (seed section "purchase"), and the city dictionary the address screen picks regions from.
 * Quotes, totals, discounts and order moves are computed from this state and the request; the
 * balance and red packets are FinanceApi's, reached through its public methods.
 *
 * Order states and the one action the detail screen offers in each (its first true flag):
 *   wait_pay  待付款  pay      -> buy (paid from the balance; too low answers 10500)
 *   buy       已下单  cancel   -> canceled (the money and the red packet go back)
 *   shipped   已发货  receive  -> completed (the platform ships; see ship())
 *   completed 已完成  comment  (once)
 *   canceled  已取消  none
 * An order paid at once (pay_time type "1") starts as buy; one paid later (type "2") as wait_pay.
 */
package backend;

import static backend.BackendServer.arr;
import static backend.BackendServer.fmt;
import static backend.BackendServer.now;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PurchaseApi {

    static class Goods {
        String productId, title, price, marketPrice, advicePrice, star, spec, sortId, sortName, pic;
    }

    static class Order {
        String id, storeId, status, addTime, payTimeText, deliveryTime, remark, packetId;
        BigDecimal finalMoney, paid = BigDecimal.ZERO;
        String name, mobile, address, receivedCode = "";
        boolean commented;
        final List<Map<String, String>> content = new ArrayList<Map<String, String>>();
        /** newest first: {text, time} */
        final List<Map<String, String>> log = new ArrayList<Map<String, String>>();
        Map<String, String> comment;
    }

    private final BackendServer server;
    private final JsonObject seed;
    /** category id -> name, in shelf order */
    private final Map<String, String> categories = new LinkedHashMap<String, String>();
    private final Map<String, Goods> goods = new LinkedHashMap<String, Goods>();
    /** store id -> PurchaseOrderAddressBean fields */
    private final Map<String, Map<String, String>> addresses = new LinkedHashMap<String, Map<String, String>>();
    /** every order, oldest first */
    private final List<Order> orders = new ArrayList<Order>();
    private int seq;

    PurchaseApi(BackendServer server) {
        this.server = server;
        this.seed = server.seed("purchase");
        loadSeed();
        server.on("/bclientv2/purchase/allCitys", req -> BackendServer.ok(cities()));
        server.on("/purchase/v1/product/list", signedIn(this::productList));
        server.on("/purchase/v1/business/privilege", signedIn(this::quote));
        server.on("/purchase/v1/business/address", signedIn(this::saveAddress));
        server.on("/purchase/v1/order/create", signedIn(this::create));
        server.on("/purchase/v1/order/list", signedIn(this::list));
        server.on("/purchase/v1/order/details", req -> details(req));
        server.on("/purchase/v1/order/update", req -> update(req));
        server.on("/purchase/v1/order/pay/pay", req -> pay(req));
        server.on("/purchase/v1/order/pay/has", signedIn(this::hasNotPaid));
        server.on("/purchase/v1/order/comment", req -> comment(req));
    }

    private void loadSeed() {
        for (JsonElement ce : arr(seed, "categories")) {
            JsonObject c = ce.getAsJsonObject();
            categories.put(str(c, "sort_id", ""), str(c, "sort_name", ""));
            for (JsonElement ge : arr(c, "goods")) {
                JsonObject o = ge.getAsJsonObject();
                Goods g = new Goods();
                g.productId = str(o, "product_id", "");
                g.title = str(o, "title", "");
                g.price = str(o, "price", "0");
                g.marketPrice = str(o, "market_price", "");
                g.advicePrice = str(o, "advice_price", "");
                g.star = str(o, "star", "");
                g.spec = str(o, "spec", "");
                g.sortId = str(c, "sort_id", "");
                g.sortName = str(c, "sort_name", "");
                g.pic = "purchase_" + g.productId + ".png";
                server.files.put(g.pic, BackendServer.png(BackendServer.color(o), 64));
                goods.put(g.productId, g);
            }
        }
        if (seed.has("addresses")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("addresses").entrySet()) {
                Map<String, String> a = new LinkedHashMap<String, String>();
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                    a.put(f.getKey(), f.getValue().getAsString());
                }
                addresses.put(e.getKey(), a);
            }
        }
        for (JsonElement oe : arr(seed, "orders")) {
            JsonObject o = oe.getAsJsonObject();
            String storeId = str(o, "store_id", "1");
            Map<String, Object> q = price(storeId, str(o, "goods", ""));
            if (q.containsKey("error")) {
                continue;
            }
            Order order = newOrder(storeId, q, str(o, "pay_time", "1"), str(o, "delivery_time", ""), str(o, "bremark", ""));
            order.addTime = str(o, "add_time", order.addTime);
            order.paid = order.finalMoney;
            order.log.clear();
            log(order, "订单已提交", order.addTime);
            log(order, "订单已支付", order.addTime);
            order.status = "buy";
            if (!"buy".equals(str(o, "status", "buy"))) {
                ship(order.id);
            }
            if ("completed".equals(str(o, "status", ""))) {
                order.status = "completed";
                log(order, "已确认收货", order.addTime);
            }
        }
    }

    // ------------------------------------------------------------------ public, for the platform side

    /** The platform sends a paid order out: it can then be received, with its receipt code. */
    public synchronized boolean ship(String orderId) {
        Order o = order(null, orderId);
        if (o == null || !"buy".equals(o.status)) {
            return false;
        }
        o.status = "shipped";
        o.receivedCode = String.format("%06d", Math.abs(o.id.hashCode()) % 1000000);
        log(o, "商品已发货", now());
        return true;
    }

    // ------------------------------------------------------------------ goods and quote

    private synchronized Object productList(BackendServer.Request req, String storeId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, String> c : categories.entrySet()) {
            List<Map<String, Object>> child = new ArrayList<Map<String, Object>>();
            for (Goods g : goods.values()) {
                if (g.sortId.equals(c.getKey())) {
                    child.add(goodsBean(g));
                }
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("sort_name", c.getValue());
            row.put("sort_id", c.getKey());
            row.put("child", child);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("limit_price", str(seed, "limit_price", "0"));
        data.put("rows", rows);
        return BackendServer.ok(data);
    }

    /** PurchaseGoodsBean fields. */
    private Map<String, Object> goodsBean(Goods g) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("product_id", g.productId);
        m.put("goods_id", g.productId);
        m.put("type", "1");
        m.put("pic_url", server.url("/files/" + g.pic));
        m.put("big_pic_url", server.url("/files/" + g.pic));
        m.put("title", g.title);
        m.put("price", g.price);
        m.put("market_price", g.marketPrice);
        m.put("advice_price", g.advicePrice);
        m.put("star", g.star);
        m.put("status", "1");
        m.put("sort_id", g.sortId);
        m.put("sort_name", g.sortName);
        m.put("spec", g.spec);
        m.put("cashcount", "0");
        m.put("content", new ArrayList<Object>());
        return m;
    }

    /**
     * Prices "pid-count:pid-count" for a store: content rows, goods money, fare and the best
     * full-reduction privilege; or {"error": msg} for a cart that can't be ordered.
     */
    private Map<String, Object> price(String storeId, String goodsParam) {
        Map<String, Object> q = new LinkedHashMap<String, Object>();
        List<Map<String, String>> content = new ArrayList<Map<String, String>>();
        BigDecimal money = BigDecimal.ZERO;
        for (String pair : goodsParam.split(":")) {
            if (pair.trim().isEmpty()) {
                continue;
            }
            String[] pc = pair.split("-");
            Goods g = goods.get(pc[0]);
            int count;
            try {
                count = pc.length == 2 ? Integer.parseInt(pc[1].trim()) : 0;
            } catch (NumberFormatException e) {
                count = 0;
            }
            if (g == null) {
                q.put("error", "商品不存在或已下架");
                return q;
            }
            if (count <= 0) {
                q.put("error", "商品数量不正确：" + g.title);
                return q;
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("product_id", g.productId);
            row.put("title", g.title);
            row.put("price", g.price);
            row.put("count", String.valueOf(count));
            row.put("pic_url", "/files/" + g.pic);
            content.add(row);
            money = money.add(new BigDecimal(g.price).multiply(BigDecimal.valueOf(count)));
        }
        if (content.isEmpty()) {
            q.put("error", "购物车是空的");
            return q;
        }
        BigDecimal limit = new BigDecimal(str(seed, "limit_price", "0"));
        if (money.compareTo(limit) < 0) {
            q.put("error", "未达到起送金额" + fmt(limit) + "元");
            return q;
        }
        BigDecimal transport = money.compareTo(new BigDecimal(str(seed, "free_fare_from", "0"))) >= 0
                ? BigDecimal.ZERO : new BigDecimal(str(seed, "fare", "0"));
        BigDecimal discount = BigDecimal.ZERO;
        for (JsonElement pe : arr(seed, "privileges")) {
            JsonObject p = pe.getAsJsonObject();
            BigDecimal minus = new BigDecimal(str(p, "minus", "0"));
            if (money.compareTo(new BigDecimal(str(p, "full", "0"))) >= 0 && minus.compareTo(discount) > 0) {
                discount = minus;
            }
        }
        q.put("content", content);
        q.put("money", money);
        q.put("transport", transport);
        q.put("final", money.add(transport).subtract(discount));
        return q;
    }

    /** The delivery times on offer: each seeded slot of the next two days. */
    private List<String> deliveryTimes() {
        List<String> out = new ArrayList<String>();
        for (int day = 1; day <= 2; day++) {
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + day * 86400000L));
            for (JsonElement s : arr(seed, "delivery_slots")) {
                out.add(date + " " + s.getAsString());
            }
        }
        return out;
    }

    private synchronized Object quote(BackendServer.Request req, String storeId) {
        Map<String, Object> q = price(storeId, req.get("goods", ""));
        if (q.containsKey("error")) {
            return BackendServer.fail("10005", (String) q.get("error"));
        }
        BigDecimal money = (BigDecimal) q.get("money");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("add_time", now());
        data.put("order_id", "");
        data.put("money", fmt(money));
        data.put("transport_money", fmt((BigDecimal) q.get("transport")));
        data.put("final_money", fmt((BigDecimal) q.get("final")));
        data.put("balance", server.finance.balanceText(storeId));
        data.put("support_pay_type", str(seed, "support_pay_type", ""));
        data.put("address", addresses.get(storeId));
        data.put("delivery_time", deliveryTimes());
        data.put("pay_time", seed.has("pay_time") ? seed.get("pay_time") : new JsonArray());
        data.put("red_packets", server.finance.usablePackets(storeId, money.doubleValue()));
        @SuppressWarnings("unchecked")
        List<Map<String, String>> content = (List<Map<String, String>>) q.get("content");
        data.put("content", withUrls(content));
        return BackendServer.ok(data);
    }

    private synchronized Object saveAddress(BackendServer.Request req, String storeId) {
        Map<String, String> a = new LinkedHashMap<String, String>();
        for (String k : new String[]{"name", "mobile", "province", "city", "district", "address"}) {
            a.put(k, req.get(k, "").trim());
        }
        if (a.get("name").isEmpty() || a.get("province").isEmpty() || a.get("address").isEmpty()) {
            return BackendServer.fail("10008", "请填写完整的收货地址");
        }
        if (!a.get("mobile").matches("1\\d{10}")) {
            return BackendServer.fail("10008", "手机号码格式不正确");
        }
        addresses.put(storeId, a);
        return BackendServer.ok(a);
    }

    // ------------------------------------------------------------------ orders

    private Order newOrder(String storeId, Map<String, Object> q, String payTimeType, String deliveryTime, String remark) {
        Order o = new Order();
        o.id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++seq);
        o.storeId = storeId;
        o.addTime = now();
        o.payTimeText = payTimeText(payTimeType);
        o.deliveryTime = deliveryTime;
        o.remark = remark;
        o.finalMoney = (BigDecimal) q.get("final");
        @SuppressWarnings("unchecked")
        List<Map<String, String>> content = (List<Map<String, String>>) q.get("content");
        o.content.addAll(content);
        Map<String, String> a = addresses.get(storeId);
        if (a != null) {
            o.name = a.get("name");
            o.mobile = a.get("mobile");
            o.address = region(a.get("province")) + " " + region(a.get("city")) + " " + region(a.get("district")) + " " + a.get("address");
        }
        o.status = "wait_pay";
        log(o, "订单已提交", o.addTime);
        orders.add(o);
        return o;
    }

    private synchronized Object create(BackendServer.Request req, String storeId) {
        Map<String, Object> q = price(storeId, req.get("goods", ""));
        if (q.containsKey("error")) {
            return BackendServer.fail("10005", (String) q.get("error"));
        }
        String payTime = req.get("pay_time", "");
        if (payTimeText(payTime).isEmpty()) {
            return BackendServer.fail("10009", "请选择支付时间");
        }
        if (!deliveryTimes().contains(req.get("delivery_time", ""))) {
            return BackendServer.fail("10009", "请选择送达时间");
        }
        if (addresses.get(storeId) == null) {
            return BackendServer.fail("10008", "请先设置收货地址");
        }
        BigDecimal money = (BigDecimal) q.get("money");
        String packetId = req.get("packet_id", "");
        BigDecimal packetMoney = BigDecimal.ZERO;
        if (!packetId.isEmpty()) {
            double m = server.finance.usePacket(storeId, packetId, money.doubleValue());
            if (m < 0) {
                return BackendServer.fail("10007", "该红包不可使用");
            }
            packetMoney = BigDecimal.valueOf(m);
        }
        BigDecimal finalMoney = ((BigDecimal) q.get("final")).subtract(packetMoney).max(BigDecimal.ZERO);
        if ("1".equals(payTime) && !server.finance.pay(storeId, finalMoney.doubleValue(), "采购订单支付")) {
            if (!packetId.isEmpty()) {
                server.finance.releasePacket(storeId, packetId);
            }
            return BackendServer.fail("10500", "余额不足，请先充值");
        }
        q.put("final", finalMoney);
        Order o = newOrder(storeId, q, payTime, req.get("delivery_time", ""), req.get("bremark", ""));
        if (!packetId.isEmpty()) {
            o.packetId = packetId;
        }
        if ("1".equals(payTime)) {
            o.paid = finalMoney;
            o.status = "buy";
            log(o, "订单已支付，余额支付" + fmt(finalMoney) + "元", now());
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("order_id", o.id);
        return BackendServer.ok(data);
    }

    private synchronized Object list(BackendServer.Request req, String storeId) {
        String status = req.get("status", "all");
        List<Order> mine = new ArrayList<Order>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.storeId.equals(storeId) && ("all".equals(status) || status.equals(o.status)
                    || "buy".equals(status) && "shipped".equals(o.status))) {
                mine.add(o);
            }
        }
        int pageSize = seed.has("page_size") ? seed.get("page_size").getAsInt() : 10;
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Order o : BackendServer.page(mine, req.getInt("page", 1), pageSize)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("add_time", o.addTime);
            row.put("final_money", fmt(o.finalMoney));
            row.put("order_id", o.id);
            row.put("order_status", statusText(o.status));
            row.put("order_titlel", o.content.get(0).get("title") + (o.content.size() > 1 ? "等" + o.content.size() + "种商品" : ""));
            List<String> pics = new ArrayList<String>();
            for (Map<String, String> c : o.content) {
                pics.add(server.url(c.get("pic_url")));
            }
            row.put("pic_url", pics);
            rows.add(row);
        }
        return BackendServer.ok(BackendServer.paged(mine.size(), pageSize, (mine.size() + pageSize - 1) / pageSize, rows));
    }

    private synchronized Object details(BackendServer.Request req) {
        Order o = order(store(req), req.get("order_id", ""));
        if (o == null) {
            return BackendServer.fail("10010", "订单不存在");
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("order_id", o.id);
        d.put("order_status", statusText(o.status));
        d.put("final_money", fmt(o.finalMoney));
        d.put("money", fmt(o.paid));
        d.put("name", o.name);
        d.put("address", o.address);
        d.put("mobile", o.mobile);
        d.put("delivery_time", o.deliveryTime);
        d.put("pay_type_txt", o.payTimeText);
        d.put("bremark", o.remark);
        d.put("received_code", o.receivedCode);
        d.put("is_can_call_service", "canceled".equals(o.status) ? "0" : "1");
        d.put("is_can_cancel_order", flag("buy".equals(o.status)));
        d.put("is_can_confirm_receive", flag("shipped".equals(o.status)));
        d.put("is_can_pay", flag("wait_pay".equals(o.status)));
        d.put("is_can_comment", flag("completed".equals(o.status) && !o.commented));
        d.put("content", withUrls(o.content));
        d.put("order_log", o.log);
        return BackendServer.ok(d);
    }

    private synchronized Object update(BackendServer.Request req) {
        Order o = order(store(req), req.get("order_id", ""));
        if (o == null) {
            return BackendServer.fail("10010", "订单不存在");
        }
        String status = req.get("status", "");
        if ("cancel".equals(status)) {
            if (!"buy".equals(o.status)) {
                return BackendServer.fail("10011", "当前订单状态不能取消");
            }
            o.status = "canceled";
            if (o.paid.signum() > 0) {
                server.finance.refund(o.storeId, o.paid.doubleValue(), "采购订单取消退款");
            }
            if (o.packetId != null) {
                server.finance.releasePacket(o.storeId, o.packetId);
            }
            log(o, "订单已取消" + (o.paid.signum() > 0 ? "，" + fmt(o.paid) + "元已退回余额" : ""), now());
            return BackendServer.ok("");
        }
        if ("receive".equals(status)) {
            if (!"shipped".equals(o.status)) {
                return BackendServer.fail("10011", "订单尚未发货，不能确认收货");
            }
            o.status = "completed";
            log(o, "已确认收货", now());
            return BackendServer.ok("");
        }
        return BackendServer.fail("10011", "不支持的订单操作");
    }

    private synchronized Object pay(BackendServer.Request req) {
        Order o = order(store(req), req.get("order_id", ""));
        if (o == null) {
            return BackendServer.fail("10010", "订单不存在");
        }
        if (!"wait_pay".equals(o.status)) {
            return BackendServer.fail("10011", "该订单无需支付");
        }
        if (!server.finance.pay(o.storeId, o.finalMoney.doubleValue(), "采购订单支付")) {
            return BackendServer.fail("10500", "余额不足，请先充值");
        }
        o.paid = o.finalMoney;
        o.status = "buy";
        log(o, "订单已支付，余额支付" + fmt(o.paid) + "元", now());
        return BackendServer.ok("");
    }

    private synchronized Object hasNotPaid(BackendServer.Request req, String storeId) {
        String unpaid = "";
        for (Order o : orders) {
            if (o.storeId.equals(storeId) && "wait_pay".equals(o.status)) {
                unpaid = o.id;
            }
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("has_not_pay", unpaid.isEmpty() ? "0" : "1");
        data.put("order_id", unpaid);
        return BackendServer.ok(data);
    }

    private synchronized Object comment(BackendServer.Request req) {
        Order o = order(store(req), req.get("order_id", ""));
        if (o == null) {
            return BackendServer.fail("10010", "订单不存在");
        }
        if (!"completed".equals(o.status)) {
            return BackendServer.fail("10011", "订单完成后才能评价");
        }
        if (o.commented) {
            return BackendServer.fail("10012", "该订单已评价");
        }
        Map<String, String> c = new LinkedHashMap<String, String>();
        for (String k : new String[]{"service_attitude", "delivery_speed", "product_quality"}) {
            int star = req.getInt(k, 0);
            if (star < 1 || star > 5) {
                return BackendServer.fail("10013", "评分应为1到5星");
            }
            c.put(k, String.valueOf(star));
        }
        c.put("content", req.get("content", ""));
        o.comment = c;
        o.commented = true;
        log(o, "已评价", now());
        return BackendServer.ok("");
    }

    /** The evaluation kept for an order (service_attitude, delivery_speed, product_quality, content), or null. */
    public synchronized Map<String, String> commentOf(String orderId) {
        Order o = order(null, orderId);
        return o == null ? null : o.comment;
    }

    // ------------------------------------------------------------------ helpers

    /** The store of the user who signed the request; the store_id param when no user signed it. */
    private String store(BackendServer.Request req) {
        String storeId = server.account.storeId(req);
        return storeId != null ? storeId : req.get("store_id", "");
    }

    /** The call, given the store of the request; 请先登录 when the request has none. */
    private BackendServer.Api signedIn(final BackendServer.StoreHandler<String> call) {
        return req -> {
            String storeId = store(req);
            return storeId.isEmpty() ? BackendServer.fail("10002", "请先登录") : call.handle(req, storeId);
        };
    }

    /** The order with this id (of this store, unless storeId is null). */
    private Order order(String storeId, String orderId) {
        for (Order o : orders) {
            if (o.id.equals(orderId) && (storeId == null || o.storeId.equals(storeId))) {
                return o;
            }
        }
        return null;
    }

    private String payTimeText(String type) {
        for (JsonElement pe : arr(seed, "pay_time")) {
            if (str(pe.getAsJsonObject(), "type", "").equals(type)) {
                return str(pe.getAsJsonObject(), "text", "");
            }
        }
        return "";
    }

    private static String statusText(String status) {
        switch (status) {
            case "wait_pay":
                return "待付款";
            case "buy":
                return "已下单";
            case "shipped":
                return "已发货";
            case "completed":
                return "已完成";
            default:
                return "已取消";
        }
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static void log(Order o, String text, String time) {
        Map<String, String> l = new LinkedHashMap<String, String>();
        l.put("text", text);
        l.put("time", time);
        o.log.add(0, l);
    }

    /** Content rows as the replies give them: each keeps its picture's /files/ path, answered as a URL of this server. */
    private List<Map<String, String>> withUrls(List<Map<String, String>> content) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> c : content) {
            Map<String, String> row = new LinkedHashMap<String, String>(c);
            row.put("pic_url", server.url(c.get("pic_url")));
            out.add(row);
        }
        return out;
    }

    /** "440000-广东省" -> "广东省" */
    private static String region(String r) {
        return r == null ? "" : r.substring(r.indexOf('-') + 1);
    }

    /** The city dictionary as DictionariesProvinceMainBean: {rows:[{no, areaname, topno, city:[{..., area:[...]}]}]}. */
    private Map<String, Object> cities() {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("rows", seed.has("cities") ? seed.get("cities") : new JsonArray());
        return data;
    }
}
