/*
 * Backend stand-in (stubs/): the store's profile and the my-tab settings, served from its in-memory
 * state, seeded from the "store" section of seed.json. Each store record keeps its profile once, in
 * the update vocabulary (business_hours, delivery_hours, description, is_ontime "1" open, pic_url);
 * the replies give it under both vocabularies the screens read: UserBean's (/bclientv2/store/info)
 * and StoreInfo's (business_time, send_time, intro, store_current_status "0" open, avatar_img_url).
 * Also kept here: the three delivery ranges, the certification images, the bank info, the nearby
 * communities and the feedback received. The deposit log is FinanceApi's.
 */
package backend;

import static backend.BackendServer.metres;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class StoreApi {

    static final int PAGE_SIZE = 10;
    /** At most this many delivery slots a day. */
    static final int MAX_SLOTS = 5;
    /** Communities within this distance (metres) of the store count as nearby. */
    static final double NEARBY_METRES = 3000;
    private static final Pattern HHMM = Pattern.compile("([01]\\d|2[0-3]):[0-5]\\d");

    private final BackendServer server;
    /** Stores by id. */
    public final Map<String, JsonObject> stores = new LinkedHashMap<String, JsonObject>();
    /** Every community the stand-in knows: area_id, area_name, area_des, area_status, lng, lat. */
    private final List<JsonObject> communities = new ArrayList<JsonObject>();
    /** Feedback received, oldest first: the text params plus "pics" (the kept file names). */
    public final List<JsonObject> feedback = new ArrayList<JsonObject>();
    private int nextFile = 1;

    interface StoreCall {
        Object handle(JsonObject store) throws Exception;
    }

    StoreApi(final BackendServer server) {
        this.server = server;
        JsonObject seed = server.seed("store");
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            stores.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        if (seed.has("communities")) {
            for (JsonElement e : seed.getAsJsonArray("communities")) {
                communities.add(e.getAsJsonObject());
            }
        }

        server.on("/bclientv2/store/info", req -> {
            JsonObject user = server.account.user(req.get("user_id"));
            if (user == null) {
                return BackendServer.fail("1002", "用户不存在");
            }
            return BackendServer.ok(userBean(user));
        });
        server.on("/store/index/getStoreInfo", req -> withStore(req, s -> BackendServer.ok(storeInfo(s))));
        server.on("/bclientv2/store/setontime", req -> withStore(req, s -> setOnTime(req, s)));
        server.on("/store/index/setOnlineOrder", req -> withUserStore(req, this::applyOnline));
        server.on("/store/index/setStoreImg", req -> withStore(req, s -> setImages(req, s)));
        server.on("/store/index/setStoreArea", req -> withStore(req, s -> setArea(req, s)));
        server.on("/bclient/store/update", req -> withUserStore(req, s -> update(req, s)));
        server.on("/store/index/update", req -> withStore(req, s -> setLimitPrice(req, s)));
        server.on("/bclient/store/nearbycommunity", req -> withStore(req, s -> nearby(req, s)));
        server.on("/bclientv2/user/getBankinfo", req -> withUserStore(req, s -> BackendServer.ok(bankInfo(s))));
        server.on("/bclientv2/user/feedback", this::feedback);
        server.on("/bclient/user/loginout", this::logout);
    }

    // ---- public, for the other APIs and the tests ----

    /** The user with its store, as UserBean reads it. */
    public synchronized Map<String, Object> userBean(JsonObject user) {
        String storeId = user.get("store_id").getAsString();
        JsonObject store = stores.get(storeId);
        if (store == null) {
            store = new JsonObject();
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", user.get("id").getAsString());
        m.put("mobile", str(user, "mobile"));
        m.put("store", str(store, "store_name"));
        m.put("store_id", storeId);
        m.put("city", str(store, "city"));
        m.put("address", str(store, "address"));
        m.put("pic_url", str(store, "pic_url"));
        m.put("business_hours", str(store, "business_hours"));
        m.put("delivery_hours", str(store, "delivery_hours"));
        m.put("limit_price", str(store, "limit_price"));
        m.put("description", str(store, "description"));
        m.put("is_ontime", str(store, "is_ontime"));
        m.put("insure", server.finance.insureText(storeId));
        Map<String, Object> bd = new LinkedHashMap<String, Object>();
        bd.put("bd_name", str(store, "bd_name"));
        bd.put("bd_tel", str(store, "bd_tel"));
        m.put("bd_info", bd);
        return m;
    }

    /** Saves the bank account the cash-info step filled in, as getBankinfo then answers it. */
    public synchronized void saveBank(String storeId, String accName, String idCard, String bank, String subBank,
                                      String account) {
        JsonObject s = stores.get(storeId);
        if (s == null) {
            return;
        }
        JsonObject b = new JsonObject();
        b.addProperty("acc_type", "bank");
        b.addProperty("acc_name", accName);
        b.addProperty("acc_idcard", idCard);
        b.addProperty("acc_bank", bank);
        b.addProperty("acc_subbank", subBank);
        b.addProperty("acc_bank_account", account);
        s.add("bank", b);
    }

    // ---- calls ----

    private synchronized Object withStore(BackendServer.Request req, StoreCall call) throws Exception {
        JsonObject s = stores.get(req.get("store_id", ""));
        if (s == null) {
            return BackendServer.fail("40004", "店铺不存在");
        }
        return call.handle(s);
    }

    /** For the calls that carry only the signed user_id: the store of that user. */
    private synchronized Object withUserStore(BackendServer.Request req, StoreCall call) throws Exception {
        JsonObject user = server.account.user(req.get("user_id"));
        JsonObject s = user == null ? null : stores.get(str(user, "store_id"));
        if (s == null) {
            return BackendServer.fail("1002", "用户不存在");
        }
        return call.handle(s);
    }

    /** StoreInfo: the profile in its own vocabulary, the flags computed from what has been filled in. */
    private JsonObject storeInfo(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("auth_status", s.has("auth_status") ? str(s, "auth_status") : "0");
        o.addProperty("auth_status_desc", str(s, "auth_status_desc"));
        o.addProperty("store_name", str(s, "store_name"));
        o.addProperty("address", str(s, "address"));
        o.addProperty("phone", str(s, "phone"));
        o.addProperty("lisense_img_url", str(s, "lisense_img_url"));
        o.addProperty("idcard_img_url", str(s, "idcard_img_url"));
        o.addProperty("avatar_img_url", str(s, "pic_url"));
        o.addProperty("intro", str(s, "description"));
        o.addProperty("limit_price", str(s, "limit_price"));
        o.addProperty("send_time", str(s, "delivery_hours"));
        o.addProperty("bd_name", str(s, "bd_name"));
        o.addProperty("bd_tel", str(s, "bd_tel"));
        o.addProperty("business_time", str(s, "business_hours"));
        o.addProperty("store_current_status", "1".equals(str(s, "is_ontime")) ? "0" : "1");
        o.add("store_location", s.has("store_location") ? s.get("store_location").deepCopy() : new JsonObject());
        o.addProperty("is_business_auth_complete", authComplete(s) ? "1" : "0");
        o.addProperty("is_business_range_complete", rangeComplete(s) ? "1" : "0");
        for (int i = 0; i < 3; i++) {
            o.add("location_list" + i, s.has("location_list" + i) ? s.get("location_list" + i).deepCopy() : new JsonArray());
        }
        return o;
    }

    private static boolean authComplete(JsonObject s) {
        return !str(s, "pic_url").isEmpty() && !str(s, "lisense_img_url").isEmpty() && !str(s, "idcard_img_url").isEmpty();
    }

    private static boolean rangeComplete(JsonObject s) {
        for (int i = 0; i < 3; i++) {
            if (s.has("location_list" + i) && s.getAsJsonArray("location_list" + i).size() >= 3) {
                return true;
            }
        }
        return false;
    }

    /** status 1 closes the store, 0 opens it. */
    private Object setOnTime(BackendServer.Request req, JsonObject s) {
        String status = req.get("status", "");
        if (!status.equals("0") && !status.equals("1")) {
            return BackendServer.fail("40001", "营业状态不正确");
        }
        s.addProperty("is_ontime", "0".equals(status) ? "1" : "0");
        return BackendServer.ok("0".equals(status) ? "营业中" : "已打烊");
    }

    /** Records the application to go online, when the profile is complete and none is pending. */
    private Object applyOnline(JsonObject s) {
        String auth = s.has("auth_status") ? str(s, "auth_status") : "0";
        if (!auth.equals("0") && !auth.equals("5")) {
            return BackendServer.fail("40010", "1".equals(auth) ? "已提交上线申请，请等待审核" : "店铺已上线");
        }
        if (!authComplete(s) || !rangeComplete(s) || str(s, "business_hours").isEmpty() || str(s, "description").isEmpty()
                || str(s, "limit_price").isEmpty() || str(s, "delivery_hours").isEmpty()) {
            return BackendServer.fail("40011", "店铺信息还未完善，请完善后再提交");
        }
        s.addProperty("auth_status", "1");
        s.addProperty("auth_status_desc", "上线申请审核中");
        s.addProperty("apply_time", System.currentTimeMillis());
        return BackendServer.ok(storeInfo(s));
    }

    /** The three certification images, all required; each kept under /files/, with its "_M" size. */
    private Object setImages(BackendServer.Request req, JsonObject s) {
        String[][] parts = {{"avatar", "pic_url"}, {"lisense", "lisense_img_url"}, {"idcard", "idcard_img_url"}};
        for (String[] p : parts) {
            byte[] b = req.files.get(p[0]);
            if (b == null || b.length == 0) {
                return BackendServer.fail("40020", "请上传门店照片、营业执照和身份证照片");
            }
        }
        for (String[] p : parts) {
            String name = "store" + str(s, "id") + "_" + p[0] + "_" + (nextFile++) + ".jpg";
            server.files.put(name, req.files.get(p[0]));
            server.files.put(name + "_M", req.files.get(p[0]));
            s.addProperty(p[1], server.url("/files/" + name));
        }
        return BackendServer.ok("");
    }

    /** One of the three ranges: location_list{0,1,2} as JSON text [{"lng":..,"lat":..},...] ([] clears it). */
    private Object setArea(BackendServer.Request req, JsonObject s) {
        for (int i = 0; i < 3; i++) {
            String text = req.get("location_list" + i);
            if (text == null) {
                continue;
            }
            JsonArray kept = new JsonArray();
            try {
                for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                    JsonObject q = new JsonObject();
                    q.addProperty("lng", e.getAsJsonObject().get("lng").getAsDouble());
                    q.addProperty("lat", e.getAsJsonObject().get("lat").getAsDouble());
                    kept.add(q);
                }
            } catch (RuntimeException e) {
                return BackendServer.fail("40030", "配送范围格式不正确");
            }
            if (kept.size() > 0 && kept.size() < 3) {
                return BackendServer.fail("40031", "配送范围至少需要3个点");
            }
            s.add("location_list" + i, kept);
            return BackendServer.ok(baseUser(s));
        }
        return BackendServer.fail("40032", "请选择要修改的配送范围");
    }

    /** description / business_hours / delivery_hours, each checked; the reply is the UserBean. */
    private Object update(BackendServer.Request req, JsonObject s) {
        String description = req.get("description");
        String business = req.get("business_hours");
        String delivery = req.get("delivery_hours");
        if (description == null && business == null && delivery == null) {
            return BackendServer.fail("40040", "没有要修改的内容");
        }
        if (description != null && description.trim().isEmpty()) {
            return BackendServer.fail("40041", "简介不能为空");
        }
        if (business != null && range(business, "~") == null) {
            return BackendServer.fail("40042", "营业时间格式不正确");
        }
        if (delivery != null && !delivery.isEmpty()) {
            String[] slots = delivery.split(";");
            if (slots.length > MAX_SLOTS) {
                return BackendServer.fail("40043", "送货时间段最多" + MAX_SLOTS + "个");
            }
            List<int[]> ranges = new ArrayList<int[]>();
            for (String slot : slots) {
                int[] r = range(slot, ",");
                if (r == null || r[0] >= r[1]) {
                    return BackendServer.fail("40044", "送货时间段不正确：" + slot.replace(",", "~"));
                }
                for (int[] o : ranges) {
                    if (r[0] < o[1] && o[0] < r[1]) {
                        return BackendServer.fail("40045", "送货时间段不能重叠");
                    }
                }
                ranges.add(r);
            }
        }
        if (description != null) {
            s.addProperty("description", description.trim());
        }
        if (business != null) {
            s.addProperty("business_hours", business);
        }
        if (delivery != null) {
            s.addProperty("delivery_hours", delivery);
        }
        return BackendServer.ok(userBean(server.account.user(req.get("user_id"))));
    }

    /** The minimum order price, a non-negative number. */
    private Object setLimitPrice(BackendServer.Request req, JsonObject s) {
        String price = req.get("limit_price", "").trim();
        double v;
        try {
            v = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return BackendServer.fail("40050", "起送价格必须是数字");
        }
        if (v < 0) {
            return BackendServer.fail("40051", "起送价格不能小于0");
        }
        s.addProperty("limit_price", price);
        return BackendServer.ok(baseUser(s));
    }

    /** The communities near the store, nearest first, paged: {total_rows, page_size, total_pages, rows}. */
    private Object nearby(BackendServer.Request req, JsonObject s) {
        if (!s.has("store_location")) {
            return BackendServer.fail("40060", "店铺还没有位置");
        }
        JsonObject loc = s.getAsJsonObject("store_location");
        final double lng = loc.get("lng").getAsDouble();
        final double lat = loc.get("lat").getAsDouble();
        List<JsonObject> near = new ArrayList<JsonObject>();
        for (JsonObject c : communities) {
            if (metres(lat, lng, c) <= NEARBY_METRES) {
                near.add(c);
            }
        }
        Collections.sort(near, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(metres(lat, lng, a), metres(lat, lng, b));
            }
        });
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (JsonObject c : BackendServer.page(near, req.getInt("p", 1), PAGE_SIZE)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("area_id", str(c, "area_id"));
            row.put("area_name", str(c, "area_name"));
            row.put("area_des", str(c, "area_des") + " " + Math.round(metres(lat, lng, c)) + "米");
            row.put("area_status", str(c, "area_status"));
            rows.add(row);
        }
        return BackendServer.ok(BackendServer.paged(near.size(), PAGE_SIZE, Math.max(1, (near.size() + PAGE_SIZE - 1) / PAGE_SIZE), rows));
    }

    /** BankInfoBean of the store's owner; every field present. */
    private Map<String, Object> bankInfo(JsonObject s) {
        JsonObject b = s.has("bank") ? s.getAsJsonObject("bank") : new JsonObject();
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"acc_type", "acc_name", "acc_idcard", "acc_alipay_name", "acc_alipay_account",
                "acc_subbank", "acc_bank", "acc_bank_province", "acc_bank_city", "acc_bank_account"}) {
            m.put(k, str(b, k));
        }
        return m;
    }

    /** Feedback: text, contact, device details and up to four pictures; the text is required. */
    private synchronized Object feedback(BackendServer.Request req) {
        if (req.get("content", "").trim().isEmpty()) {
            return BackendServer.fail("40070", "意见不能为空");
        }
        JsonObject f = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            f.addProperty(e.getKey(), e.getValue());
        }
        JsonArray pics = new JsonArray();
        for (int i = 0; i < 4; i++) {
            byte[] b = req.files.get("feedback_pic" + i);
            if (b != null) {
                String name = "feedback_" + (nextFile++) + ".jpg";
                server.files.put(name, b);
                pics.add(name);
            }
        }
        f.add("pics", pics);
        feedback.add(f);
        return BackendServer.ok("");
    }

    /** Logout: the user's push token (bound at login) is dropped, so nothing more is pushed to it. */
    private synchronized Object logout(BackendServer.Request req) {
        JsonObject user = server.account.user(req.get("user_id"));
        if (user == null) {
            return BackendServer.fail("1002", "用户不存在");
        }
        user.remove("avos_token");
        user.addProperty("logged_out", true);
        return BackendServer.ok("");
    }

    // ---- helpers ----

    /** BaseUserBean {user_id, store_id}: the store and the user who owns it. */
    private Map<String, Object> baseUser(JsonObject s) {
        String userId = "";
        for (JsonObject u : server.account.users) {
            if (str(u, "store_id").equals(str(s, "id"))) {
                userId = str(u, "id");
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("user_id", userId);
        m.put("store_id", str(s, "id"));
        return m;
    }

    /** "HH:mm<sep>HH:mm" as minutes {start, end}, or null when malformed. */
    private static int[] range(String text, String sep) {
        String[] p = text.split(sep, -1);
        if (p.length != 2 || !HHMM.matcher(p[0]).matches() || !HHMM.matcher(p[1]).matches()) {
            return null;
        }
        return new int[]{minutes(p[0]), minutes(p[1])};
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }
}
