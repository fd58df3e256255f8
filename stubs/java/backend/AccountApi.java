/* Backend stand-in (stubs/): accounts, login, version check, settings, registration status; register, SMS codes (written to the log: no phone here), password change and the onboarding steps. */
package backend;

import static backend.BackendServer.metres;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountApi {

    private final BackendServer server;
    /** Accounts: id, login_name, password, mobile, store_id, status (1 store info, 2 cash info, 3 done). */
    public final List<JsonObject> users = new ArrayList<JsonObject>();
    private final JsonObject upgrade;
    private final JsonObject settings;

    AccountApi(final BackendServer server) {
        this.server = server;
        JsonObject seed = server.seed("account");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
        }
        upgrade = seed.getAsJsonObject("upgrade");
        settings = seed.getAsJsonObject("settings");
        // 更新包：可下载的字节
        server.files.put(upgrade.get("file").getAsString(), new byte[upgrade.get("size").getAsInt()]);

        server.on("/bclient/upgrade", req -> {
            if (!upgrade.has("version")) {
                return BackendServer.fail("1003", "暂无版本信息");
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("version", upgrade.get("version").getAsString());
            data.put("version_code", upgrade.get("version_code").getAsInt());
            data.put("version_log", upgrade.get("version_log").getAsString());
            data.put("update_time", upgrade.get("update_time").getAsString());
            data.put("download_url", server.url("/files/" + upgrade.get("file").getAsString()));
            return BackendServer.ok(data);
        });
        server.on("/setting/index/getSetting", req -> {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, JsonElement> e : settings.entrySet()) {
                String v = e.getValue().getAsString();
                data.put(e.getKey(), v.startsWith("/") ? server.url(v) : v);
            }
            return BackendServer.ok(data);
        });
        // the backend's own pages that the settings name (/pages/NAME): a plain HTML page each
        for (Map.Entry<String, JsonElement> e : settings.entrySet()) {
            final String path = e.getValue().getAsString();
            if (path.startsWith("/pages/")) {
                server.on(path, req -> page(path));
            }
        }
        server.on("/bclient/user/login", req -> {
            JsonObject user = byLoginName(req.get("login_name", ""));
            if (user == null || !user.get("password").getAsString().equals(req.get("password"))) {
                return BackendServer.fail("1001", "用户名或密码错误");
            }
            user.addProperty("avos_token", req.get("avos_token", ""));
            return BackendServer.ok(server.store.userBean(user));
        });
        server.on("/user/index/getRegisterType", req -> {
            JsonObject user = user(req.get("user_id"));
            if (user == null) {
                return BackendServer.fail("1002", "用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("integer", user.get("status").getAsInt());
            return BackendServer.ok(data);
        });
        server.on("/bclient/user/updateBuser", req -> {
            JsonObject user = user(req.get("user_id"));
            if (user == null) {
                return BackendServer.fail("1002", "用户不存在");
            }
            user.addProperty("avos_token", req.get("avos_token", ""));
            return BackendServer.ok("");
        });
        onboarding(seed);
    }

    public JsonObject user(String id) {
        for (JsonObject u : users) {
            if (u.get("id").getAsString().equals(id)) {
                return u;
            }
        }
        return null;
    }

    public JsonObject byLoginName(String loginName) {
        for (JsonObject u : users) {
            if (u.get("login_name").getAsString().equals(loginName)) {
                return u;
            }
        }
        return null;
    }

    /** The store of the user who signed the request, or null. */
    public String storeId(BackendServer.Request req) {
        JsonObject u = user(req.get("user_id"));
        return u == null ? null : u.get("store_id").getAsString();
    }

    /** One of the backend's pages as plain HTML: a title taken from its name and a line of text. */
    private static BackendServer.FileReply page(String path) {
        String name = path.substring("/pages/".length());
        String title = "terms".equals(name) ? "商家服务条款" : "auth_status".equals(name) ? "认证状态"
                : "auth_img".equals(name) ? "图片上传示范" : "checkout".equals(name) ? "结算信息" : name;
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>本页由后端替身提供：" + path + "</p></body></html>";
        return BackendServer.html(html);
    }

    // ---- register, SMS codes, password change and the onboarding steps ----

    /** SMS codes issued and not yet used, by mobile (each is also written to the log: no phone here). */
    public final Map<String, String> smsCodes = new java.util.concurrent.ConcurrentHashMap<String, String>();
    private final List<JsonObject> storeTypes = new ArrayList<JsonObject>();
    /** Named places with lat/lng, for the address descriptions near a point. */
    private final List<JsonObject> places = new ArrayList<JsonObject>();
    /** Debit card number prefixes: bin, bank_name, bank_code, type. */
    private final List<JsonObject> banks = new ArrayList<JsonObject>();
    private final java.util.Random random = new java.util.Random();

    private void onboarding(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("store_types")) {
            storeTypes.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("places")) {
            places.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("banks")) {
            banks.add(e.getAsJsonObject());
        }
        server.on("/bclientv2/user/send_sms", this::sendSms);
        server.on("/user/index/register", this::register);
        server.on("/bclientv2/user/foundPwd", this::foundPwd);
        server.on("/bclient/user/changepwd", this::changePwd);
        server.on("/store/index/getStoreType", req -> BackendServer.ok(storeTypes));
        server.on("/user/index/getAddress", this::addresses);
        server.on("/store/index/setStoreInfo", this::setStoreInfo);
        server.on("/user/index/getBankName", req -> {
            Map<String, Object> bank = bank(req.get("bank_card", ""));
            return bank == null ? BackendServer.fail("2009", "银行卡号不符合规范") : BackendServer.ok(bank);
        });
        server.on("/user/index/setBankInfo", this::setBankInfo);
    }

    public synchronized JsonObject byMobile(String mobile) {
        for (JsonObject u : users) {
            if (u.get("mobile").getAsString().equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** type=1 asks for a code to register a new mobile; without it the mobile must have an account. */
    private synchronized Object sendSms(BackendServer.Request req) {
        String mobile = req.get("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return BackendServer.fail("2001", "请输入正确的手机号码");
        }
        boolean known = byMobile(mobile) != null;
        if ("1".equals(req.get("type")) && known) {
            return BackendServer.fail("2002", "该手机号已注册");
        }
        if (!"1".equals(req.get("type")) && !known) {
            return BackendServer.fail("2005", "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[backend] SMS to " + mobile + ": " + code);
        return BackendServer.ok("");
    }

    /** True and the code used up when it is the one last issued to this mobile. */
    private boolean useCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private synchronized Object register(BackendServer.Request req) {
        String phone = req.get("phone", "");
        String password = req.get("password", "");
        if (!phone.matches("1\\d{10}")) {
            return BackendServer.fail("2001", "请输入正确的手机号码");
        }
        if (byMobile(phone) != null) {
            return BackendServer.fail("2002", "该手机号已注册");
        }
        if (password.length() < 6) {
            return BackendServer.fail("2004", "密码不能小于6位");
        }
        if (!useCode(phone, req.get("auth_code"))) {
            return BackendServer.fail("2003", "验证码错误");
        }
        int id = 0;
        int storeId = 0;
        for (JsonObject u : users) {
            id = Math.max(id, u.get("id").getAsInt());
            storeId = Math.max(storeId, u.get("store_id").getAsInt());
        }
        for (String s : server.store.stores.keySet()) {
            storeId = Math.max(storeId, Integer.parseInt(s));
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id + 1));
        user.addProperty("login_name", phone);
        user.addProperty("password", password);
        user.addProperty("mobile", phone);
        user.addProperty("store_id", String.valueOf(storeId + 1));
        user.addProperty("status", 1);
        users.add(user);
        return BackendServer.ok(baseUser(user));
    }

    private synchronized Object foundPwd(BackendServer.Request req) {
        JsonObject user = byMobile(req.get("mobile", ""));
        if (user == null) {
            return BackendServer.fail("50008", "该手机号未注册");
        }
        if (req.get("password", "").length() < 6) {
            return BackendServer.fail("2004", "密码不能小于6位");
        }
        if (!useCode(req.get("mobile"), req.get("checkcode"))) {
            return BackendServer.fail("2003", "验证码错误");
        }
        user.addProperty("password", req.get("password"));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("status", "1");
        return BackendServer.ok(data);
    }

    /** The signed-in user changes the password of its own mobile. */
    private synchronized Object changePwd(BackendServer.Request req) {
        JsonObject user = user(req.get("user_id"));
        if (user == null) {
            return BackendServer.fail("1002", "用户不存在");
        }
        if (!user.get("mobile").getAsString().equals(req.get("mobile"))) {
            return BackendServer.fail("2006", "手机号与当前账号不符");
        }
        if (req.get("password", "").length() < 6) {
            return BackendServer.fail("2004", "密码不能小于6位");
        }
        if (!useCode(req.get("mobile"), req.get("checkcode"))) {
            return BackendServer.fail("50009", "验证码错误");
        }
        user.addProperty("password", req.get("password"));
        return BackendServer.ok("");
    }

    /** The places within 2 km of the point, nearest first. */
    private Object addresses(BackendServer.Request req) {
        final double lat;
        final double lng;
        try {
            lat = Double.parseDouble(req.get("latitude", ""));
            lng = Double.parseDouble(req.get("longitude", ""));
        } catch (NumberFormatException e) {
            return BackendServer.fail("2007", "位置无效");
        }
        List<JsonObject> near = new ArrayList<JsonObject>();
        for (JsonObject p : places) {
            if (metres(lat, lng, p) <= 2000) {
                near.add(p);
            }
        }
        near.sort((a, b) -> Double.compare(metres(lat, lng, a), metres(lat, lng, b)));
        List<String> desc = new ArrayList<String>();
        for (JsonObject p : near) {
            desc.add(p.get("name").getAsString());
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("location_desc", desc);
        return BackendServer.ok(data);
    }

    /** Saves the store's name, type, address and spot; the status moves on to the cash info step. */
    private Object setStoreInfo(BackendServer.Request req) {
        JsonObject user = user(req.get("user_id"));
        if (user == null) {
            return BackendServer.fail("1002", "用户不存在");
        }
        if (req.get("store_name", "").trim().isEmpty() || req.get("address", "").trim().isEmpty()) {
            return BackendServer.fail("2008", "请填写店铺名称和详细地址");
        }
        boolean typeKnown = false;
        for (JsonObject t : storeTypes) {
            typeKnown |= t.get("id").getAsString().equals(req.get("sort_id"));
        }
        if (!typeKnown) {
            return BackendServer.fail("2010", "请选择店铺类型");
        }
        JsonObject location = new JsonObject();
        try {
            location.addProperty("lng", Double.parseDouble(req.get("longitude", "")));
            location.addProperty("lat", Double.parseDouble(req.get("latitude", "")));
        } catch (NumberFormatException e) {
            return BackendServer.fail("2007", "位置无效");
        }
        String storeId = user.get("store_id").getAsString();
        synchronized (server.store) {
            JsonObject store = server.store.stores.get(storeId);
            if (store == null) {
                store = new JsonObject();
                store.addProperty("id", storeId);
                store.addProperty("phone", user.get("mobile").getAsString());
                store.addProperty("is_ontime", "0");
                server.store.stores.put(storeId, store);
            }
            store.addProperty("store_name", req.get("store_name").trim());
            store.addProperty("address", req.get("address").trim());
            store.addProperty("sort_id", req.get("sort_id"));
            store.addProperty("bd_name", req.get("bd_name", ""));
            store.add("store_location", location);
        }
        synchronized (this) {
            user.addProperty("status", Math.max(2, user.get("status").getAsInt()));
        }
        return BackendServer.ok(baseUser(user));
    }

    /** The bank of a debit card number the stand-in knows (by its prefix), or null. */
    private Map<String, Object> bank(String card) {
        card = card.replace(" ", "");
        if (!card.matches("\\d{16,19}")) {
            return null;
        }
        for (JsonObject b : banks) {
            if (card.startsWith(b.get("bin").getAsString())) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("bank_card", card);
                m.put("bank_card_type_name", b.get("type").getAsString());
                m.put("bank_code", b.get("bank_code").getAsString());
                m.put("bank_name", b.get("bank_name").getAsString());
                return m;
            }
        }
        return null;
    }

    /** Saves the settlement account on the store; the registration is then complete. */
    private Object setBankInfo(BackendServer.Request req) {
        JsonObject user = user(req.get("user_id"));
        if (user == null) {
            return BackendServer.fail("1002", "用户不存在");
        }
        if (user.get("status").getAsInt() < 2) {
            return BackendServer.fail("2011", "请先填写门店信息");
        }
        if (req.get("name", "").trim().isEmpty() || req.get("branch_name", "").trim().isEmpty()) {
            return BackendServer.fail("2012", "请填写开户人姓名和开户支行");
        }
        if (!req.get("id_card", "").matches("\\d{17}[\\dXx]")) {
            return BackendServer.fail("2013", "身份证号格式不正确");
        }
        Map<String, Object> bank = bank(req.get("bank_card", ""));
        if (bank == null) {
            return BackendServer.fail("2009", "银行卡号不符合规范");
        }
        server.store.saveBank(user.get("store_id").getAsString(), req.get("name").trim(), req.get("id_card"),
                (String) bank.get("bank_name"), req.get("branch_name").trim(), (String) bank.get("bank_card"));
        synchronized (this) {
            user.addProperty("status", 3);
        }
        return BackendServer.ok(baseUser(user));
    }

    /** BaseUserBean {user_id, store_id}. */
    private static Map<String, Object> baseUser(JsonObject user) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("user_id", user.get("id").getAsString());
        m.put("store_id", user.get("store_id").getAsString());
        return m;
    }
}
