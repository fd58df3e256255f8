/*
 * Backend stand-in (stubs/): the order calls, served from their in-memory state:
 * the stores' orders with their goods, log and status, the cancel reasons, the message centre and
 * the new-order poll. Seeded from the "orders" section of seed.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderApi {

    /** Accepting and completing an order must be at least this far apart (the detail screen says so). */
    static final long MIN_ACCEPT_TO_FINISH_MS = 60 * 1000L;
    static final int PAGE_SIZE = 10;

    private final BackendServer server;
    /** Every order, oldest first; each holds the OrderDetailBean fields plus store_id, confirm_code, accept_time. */
    private final List<JsonObject> orders = new ArrayList<JsonObject>();
    private final List<JsonObject> messages = new ArrayList<JsonObject>();
    private final List<String> cancelReasons = new ArrayList<String>();
    /** New orders the poll has already reported. */
    private final Set<String> notified = new HashSet<String>();
    private int nextId = 1000;

    OrderApi(BackendServer server) {
        this.server = server;
        JsonObject seed = server.seed("orders");
        if (seed.has("cancel_reasons")) {
            for (JsonElement e : seed.getAsJsonArray("cancel_reasons")) {
                cancelReasons.add(e.getAsString());
            }
        }
        // entries without a store_id belong to the seeded store
        String storeId = seed.has("store_id") ? seed.get("store_id").getAsString() : "1";
        if (seed.has("orders")) {
            for (JsonElement e : seed.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (!o.has("store_id")) {
                    o.addProperty("store_id", storeId);
                }
                add(o);
            }
        }
        if (seed.has("messages")) {
            for (JsonElement e : seed.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                if (!m.has("store_id")) {
                    m.addProperty("store_id", storeId);
                }
                messages.add(m);
            }
        }
        // the goods pictures of the orders, served by the stand-in under /files/: 240x240, a colour from the name
        for (JsonObject o : orders) {
            for (JsonElement c : o.getAsJsonArray("content")) {
                String pic = c.getAsJsonObject().get("pic_url").getAsString();
                if (pic.startsWith("/files/") && !server.files.containsKey(pic.substring(7))) {
                    server.files.put(pic.substring(7), BackendServer.png(0x404040 | (pic.hashCode() & 0xBFBFBF), 240));
                }
            }
        }
        server.on("/bclientv2/order/neworder", this::newOrders);
        server.on("/bclient/order/info", this::info);
        server.on("/bclient/order/operation", this::operation);
        server.on("/bclient/order/cancelString", req -> {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("rows", cancelReasons);
            return BackendServer.ok(data);
        });
        server.on("/bclientv2/order/checkupdateorder", this::checkUpdate);
        server.on("/bclientv2/news/getnewslist", this::newsList);
        server.on("/bclientv2/news/detail", this::newsDetail);
    }

    /** All orders (live objects), for the totals the other Api classes compute. */
    public synchronized List<JsonObject> all() {
        return orders;
    }

    /** The orders of one store (live objects, their derived texts brought up to date), newest first. */
    public synchronized List<JsonObject> ofStore(String storeId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).get("store_id").getAsString().equals(storeId)) {
                JsonObject o = orders.get(i);
                o.addProperty("timediff", timediff(o.get("add_time").getAsString()));
                list.add(o);
            }
        }
        return list;
    }

    /** An order as an OrderBean row (the fields the order lists read). */
    public synchronized Map<String, Object> row(JsonObject o) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        String[] fields = {"id", "money", "discount_money", "name", "mobile", "address", "remark", "pay_type",
                "status", "add_time", "user_deliver_time", "order_status", "status_type"};
        for (String f : fields) {
            row.put(f, o.get(f).getAsString());
        }
        row.put("timediff", timediff(o.get("add_time").getAsString()));
        row.put("need_check", o.get("need_check").getAsInt());
        return row;
    }

    public synchronized JsonObject find(String id) {
        for (JsonObject o : orders) {
            if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return server.finance.settledOrder(id);
    }

    /**
     * Takes in an order (as a user placing it would): missing fields get their defaults; a new
     * order (status 1) is then reported once by the new-order poll.
     */
    public synchronized JsonObject add(JsonObject o) {
        orders.add(fill(o));
        return o;
    }

    /** Gives the order's missing fields their defaults (so does each settled order a statement keeps). */
    synchronized JsonObject fill(JsonObject o) {
        if (!o.has("id")) {
            o.addProperty("id", String.valueOf(nextId++));
        }
        if (!o.has("add_time")) {
            o.addProperty("add_time", format(new Date()));
        }
        if (!o.has("status")) {
            o.addProperty("status", "1");
        }
        String[] texts = {"name", "mobile", "address", "remark", "user_deliver_time", "confirm_code", "cancel_reason"};
        for (String f : texts) {
            if (!o.has(f)) {
                o.addProperty(f, "");
            }
        }
        if (!o.has("discount_money")) {
            o.addProperty("discount_money", "0.00");
        }
        if (!o.has("money")) {
            double sum = 0;
            for (JsonElement c : o.getAsJsonArray("content")) {
                sum += c.getAsJsonObject().get("price").getAsDouble() * c.getAsJsonObject().get("count").getAsInt();
            }
            o.addProperty("money", String.format("%.2f", sum));
        }
        int isCash = o.has("is_cash") ? o.get("is_cash").getAsInt() : 0;
        o.addProperty("is_cash", isCash);
        o.addProperty("pay_type", isCash == 1 ? "货到付款" : "在线支付");
        if (!o.has("pay_status")) {
            o.addProperty("pay_status", isCash == 1 ? "未支付" : "已支付");
        }
        if (!o.has("need_check")) {
            o.addProperty("need_check", 0);
        }
        if (!o.has("accept_time")) {
            // orders seeded past acceptance were accepted long ago
            o.addProperty("accept_time", "1".equals(o.get("status").getAsString()) ? -1L : 0L);
        }
        if (!o.has("logs")) {
            JsonArray logs = new JsonArray();
            o.add("logs", logs);
            log(o, "下单成功，请耐心等待商家的确认", o.get("add_time").getAsString());
        }
        setStatus(o, o.get("status").getAsString());
        return o;
    }

    private Object newOrders(BackendServer.Request req) {
        List<JsonObject> list = ofStore(req.get("store_id", ""));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (JsonObject o : BackendServer.page(list, req.getInt("p", 1), PAGE_SIZE)) {
            rows.add(row(o));
        }
        return BackendServer.ok(BackendServer.paged(list.size(), PAGE_SIZE, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE, rows));
    }

    private Object info(BackendServer.Request req) {
        JsonObject o = find(req.get("id", ""));
        if (o == null) {
            return BackendServer.fail("10002", "订单不存在");
        }
        synchronized (this) {
            JsonObject d = o.deepCopy();
            d.remove("store_id");
            d.remove("confirm_code");
            d.remove("accept_time");
            d.addProperty("timediff", timediff(o.get("add_time").getAsString()));
            if (!d.has("count_down")) {
                d.addProperty("count_down", "");
            }
            for (JsonElement c : d.getAsJsonArray("content")) {
                JsonObject g = c.getAsJsonObject();
                g.addProperty("pic_url", absolute(g.get("pic_url").getAsString()));
                g.addProperty("big_pic", absolute(g.get("big_pic").getAsString()));
            }
            return BackendServer.ok(d);
        }
    }

    private synchronized Object operation(BackendServer.Request req) {
        JsonObject o = find(req.get("id", ""));
        if (o == null) {
            return BackendServer.fail("10002", "订单不存在");
        }
        String from = o.get("status").getAsString();
        String to = req.get("status", "");
        long now = System.currentTimeMillis();
        if ("5".equals(to) && "1".equals(from)) {
            setStatus(o, "5");
            o.addProperty("accept_time", now);
            log(o, "商家已接单，开始配送", format(new Date(now)));
        } else if (("6".equals(to) || "9".equals(to)) && "5".equals(from)) {
            if (now - o.get("accept_time").getAsLong() < MIN_ACCEPT_TO_FINISH_MS) {
                return BackendServer.fail("10004", "接受订单和完成订单的间隔不能小于1分钟，请稍后再试");
            }
            if ("9".equals(to)) {
                if (!o.get("confirm_code").getAsString().equals(req.get("confirm_code", ""))) {
                    return BackendServer.fail("10005", "收货确认码错误，请核对后重新输入");
                }
                setStatus(o, "9");
                o.addProperty("pay_status", "已支付");
                log(o, "用户已确认收货，订单完成", format(new Date(now)));
            } else {
                setStatus(o, "6");
                o.addProperty("count_down", format(new Date(now + 24 * 3600 * 1000L)));
                log(o, "商家已送达，等待用户确认收货", format(new Date(now)));
            }
        } else if ("4".equals(to) && ("1".equals(from) || "5".equals(from))) {
            String remark = req.get("remark", "").trim();
            if (remark.isEmpty()) {
                return BackendServer.fail("10006", "请填写取消原因");
            }
            setStatus(o, "3");
            o.addProperty("cancel_reason", remark);
            log(o, "商家已取消订单：" + remark, format(new Date(now)));
        } else {
            return BackendServer.fail("10003", "订单当前状态为【" + statusText(o) + "】，不能进行此操作");
        }
        return BackendServer.ok("");
    }

    /** "success" when the store has new orders (status 1) not yet reported; each is reported once. */
    private synchronized Object checkUpdate(BackendServer.Request req) {
        boolean found = false;
        for (JsonObject o : ofStore(req.get("store_id", ""))) {
            if ("1".equals(o.get("status").getAsString()) && notified.add(o.get("id").getAsString())) {
                found = true;
            }
        }
        return BackendServer.ok(found ? "success" : "");
    }

    private synchronized Object newsList(BackendServer.Request req) {
        String storeId = req.get("store_id", "");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).get("store_id").getAsString().equals(storeId)) {
                list.add(messages.get(i));
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (JsonObject m : BackendServer.page(list, req.getInt("p", 1), PAGE_SIZE)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", m.get("id").getAsString());
            row.put("title", m.get("title").getAsString());
            row.put("content", m.get("content").getAsString());
            row.put("add_time", m.get("add_time").getAsString());
            row.put("detail_url", server.url("/bclientv2/news/detail?id=" + m.get("id").getAsString()));
            row.put("is_read", m.has("is_read") ? m.get("is_read").getAsInt() : 0);
            rows.add(row);
        }
        return BackendServer.ok(BackendServer.paged(list.size(), PAGE_SIZE, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE, rows));
    }

    /** The message's page (what detail_url opens); opening it marks the message read. */
    private synchronized Object newsDetail(BackendServer.Request req) {
        for (JsonObject m : messages) {
            if (m.get("id").getAsString().equals(req.get("id", ""))) {
                m.addProperty("is_read", 1);
                String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + m.get("title").getAsString()
                        + "</h3><p>" + m.get("add_time").getAsString() + "</p><p>" + m.get("content").getAsString()
                        + "</p></body></html>";
                return BackendServer.html(html);
            }
        }
        return BackendServer.html("<html><body>消息不存在</body></html>");
    }

    /** Moves the order to a status, keeping its order_status and status_type texts in step. */
    private static void setStatus(JsonObject o, String status) {
        o.addProperty("status", status);
        o.addProperty("order_status", statusText(o));
        o.addProperty("status_type", statusType(o));
    }

    static String statusText(JsonObject o) {
        switch (o.get("status").getAsString()) {
            case "1":
                return "待接单";
            case "5":
                return "配送中";
            case "6":
                return "待用户确认";
            case "9":
                return "已完成";
            case "3":
                return "已取消";
            default:
                return "未知状态";
        }
    }

    static String statusType(JsonObject o) {
        switch (o.get("status").getAsString()) {
            case "1":
                return "unsend";
            case "5":
                return "sending";
            case "3":
                return "cancel";
            default:
                return "finish";
        }
    }

    private static void log(JsonObject o, String text, String time) {
        JsonArray logs = o.getAsJsonArray("logs");
        JsonObject l = new JsonObject();
        l.addProperty("id", String.valueOf(logs.size() + 1));
        l.addProperty("status", o.get("status").getAsString());
        l.addProperty("text", text);
        l.addProperty("add_time", time);
        logs.add(l);
    }

    private String absolute(String path) {
        return path.startsWith("/") ? server.url(path) : path;
    }

    static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    /** How long ago the order was placed, e.g. "5分钟前". */
    static String timediff(String addTime) {
        try {
            long min = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(addTime).getTime()) / 60000;
            if (min < 1) {
                return "刚刚";
            } else if (min < 60) {
                return min + "分钟前";
            } else if (min < 24 * 60) {
                return (min / 60) + "小时前";
            }
            return (min / (24 * 60)) + "天前";
        } catch (Exception e) {
            return addTime;
        }
    }
}
