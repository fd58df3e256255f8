/*
 * Backend stand-in (stubs/): the packages, special goods, goods library and matching pictures calls of
 * the shelf, kept apart from ShelfApi. Packages and special goods come from the
 * "packages" section of seed.json and live in memory; the goods a package holds, the goods library and
 * the pictures are read from the shelf goods and dictionary ShelfApi keeps.
 */
package backend;

import static backend.BackendServer.arr;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PackageApi {

    /** The package category the app sends (PackagesEditAct). */
    static final String PACKAGE_SORT_ID = "2ebc30cc5aea68371aa4963ec35bd3c4";

    private final BackendServer server;
    /** All packages of all stores, in the order they were added. */
    private final List<JsonObject> packages = new ArrayList<JsonObject>();
    /** The platform's special goods. */
    private final List<JsonObject> specialGoods = new ArrayList<JsonObject>();
    /** store_id -> (special_goods_id -> count applied for). */
    private final Map<String, Map<String, Integer>> applied = new LinkedHashMap<String, Map<String, Integer>>();
    private int seq = 1000;

    PackageApi(BackendServer server) {
        this.server = server;
        JsonObject seed = server.seed("packages");
        for (JsonElement e : arr(seed, "packages")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            picture(p);
            packages.add(p);
        }
        for (JsonElement e : arr(seed, "special_goods")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            picture(g);
            specialGoods.add(g);
        }
        for (JsonElement e : arr(seed, "applications")) {
            JsonObject a = e.getAsJsonObject();
            apply(a.get("store_id").getAsString(), a.get("special_goods_id").getAsString(), a.get("count").getAsInt());
        }
        server.on("/bclientv2/package/showpackages", this::showPackages);
        server.on("/bclientv2/package/detailPackage", this::detailPackage);
        server.on("/bclientv2/package/delpackage", this::delPackage);
        server.on("/bclientv2/package/addPackage", this::addPackage);
        server.on("/bclientv2/Specialgoods/SpecialGoodsList", this::specialGoodsList);
        server.on("/bclientv2/Specialgoods/ApplicationSpecialGoods", this::applySpecialGoods);
        server.on("/bclient/products/othersellerCateProdInfo", this::goodsLibrary);
        server.on("/bclient/products/matchpics", this::matchPics);
    }

    /** A seeded picture: a PNG of o's "color", kept by the shelf's picture store under o's "pic". */
    private void picture(JsonObject o) {
        o.addProperty("pic", server.shelf.savePicture(BackendServer.png(BackendServer.color(o), 64)));
    }

    private String picUrl(String name) {
        return server.shelf.pictureUrl(name);
    }

    /** A seeded package's goods are named by goods_id: their title, price and picture come from the dictionary. */
    private JsonObject withGoods(JsonObject c) {
        if (c.has("title")) {
            return c;
        }
        for (JsonObject g : server.shelf.dictGoods()) {
            if (str(g, "goods_id").equals(str(c, "goods_id"))) {
                JsonObject o = g.deepCopy();
                o.addProperty("count", str(c, "count"));
                return o;
            }
        }
        return c;
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- packages

    private JsonObject find(String storeId, String packageId) {
        for (JsonObject p : packages) {
            if (str(p, "store_id").equals(storeId) && str(p, "package_id").equals(packageId)) {
                return p;
            }
        }
        return null;
    }

    /** A package as PackagesBean: original_price is the sum of its goods' count x price. */
    private Map<String, Object> packageBean(JsonObject p) {
        List<Map<String, Object>> content = new ArrayList<Map<String, Object>>();
        double total = 0;
        for (JsonElement e : p.getAsJsonArray("content")) {
            JsonObject c = withGoods(e.getAsJsonObject());
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("product_id", str(c, "product_id"));
            m.put("goods_id", str(c, "goods_id"));
            m.put("price", str(c, "price"));
            m.put("pic_url", str(c, "pic_url"));
            m.put("title", str(c, "title"));
            m.put("count", str(c, "count"));
            total += number(str(c, "price")) * Integer.parseInt(str(c, "count"));
            content.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("package_id", str(p, "package_id"));
        m.put("sort_id", PACKAGE_SORT_ID);
        m.put("sort_name", "套餐");
        m.put("store_id", str(p, "store_id"));
        m.put("title", str(p, "title"));
        m.put("description", str(p, "description"));
        m.put("price", str(p, "price"));
        m.put("original_price", money(total));
        m.put("pic_url", picUrl(str(p, "pic")));
        m.put("sell_amount", str(p, "sell_amount").isEmpty() ? "0" : str(p, "sell_amount"));
        m.put("is_verify", str(p, "audit").equals("0") ? "0" : "1");
        m.put("audit", str(p, "audit").isEmpty() ? "1" : str(p, "audit"));
        m.put("audit_des", str(p, "audit_des"));
        m.put("status", "1");
        m.put("content", content);
        return m;
    }

    Object showPackages(BackendServer.Request req) {
        String storeId = req.get("store_id", "");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonObject p : packages) {
            if (str(p, "store_id").equals(storeId)) {
                list.add(packageBean(p));
            }
        }
        return list.isEmpty() ? BackendServer.fail("10001", "暂无套餐") : BackendServer.ok(list);
    }

    Object detailPackage(BackendServer.Request req) {
        JsonObject p = find(req.get("store_id", ""), req.get("package_id", ""));
        return p == null ? BackendServer.fail("10002", "套餐不存在") : BackendServer.ok(packageBean(p));
    }

    Object delPackage(BackendServer.Request req) {
        JsonObject p = find(req.get("store_id", ""), req.get("package_id", ""));
        if (p == null) {
            return BackendServer.fail("10002", "套餐不存在");
        }
        packages.remove(p);
        return BackendServer.ok("success");
    }

    /** products is "product_id-count:product_id-count", each a goods on this store's shelf. */
    Object addPackage(BackendServer.Request req) {
        String storeId = req.get("store_id", "");
        String title = req.get("title", "").trim();
        if (title.isEmpty()) {
            return BackendServer.fail("10003", "请填写套餐名称");
        }
        JsonArray content = new JsonArray();
        double total = 0;
        for (String item : req.get("products", "").split(":")) {
            int dash = item.lastIndexOf('-');
            int count = dash < 0 ? 0 : (int) number(item.substring(dash + 1));
            JsonObject goods = dash < 0 ? null : server.shelf.goodsOnShelf(storeId, item.substring(0, dash));
            if (goods == null || count <= 0) {
                return BackendServer.fail("10004", "套餐商品有误，请重新选择");
            }
            JsonObject c = new JsonObject();
            c.addProperty("product_id", str(goods, "product_id"));
            c.addProperty("goods_id", str(goods, "goods_id"));
            c.addProperty("title", str(goods, "title"));
            c.addProperty("price", str(goods, "price"));
            c.addProperty("pic_url", str(goods, "pic_url"));
            c.addProperty("count", String.valueOf(count));
            content.add(c);
            total += number(str(goods, "price")) * count;
        }
        double price = number(req.get("price", ""));
        if (price <= 0) {
            return BackendServer.fail("10005", "套餐价格有误");
        }
        if (price > total + 0.0001) {
            return BackendServer.fail("10006", "套餐价格不能大于商品总价");
        }
        JsonObject p = new JsonObject();
        p.addProperty("package_id", "pk" + (++seq));
        p.addProperty("store_id", storeId);
        p.addProperty("title", title);
        p.addProperty("price", money(price));
        p.addProperty("audit", "1");
        byte[] pic = req.files.get("fileField");
        p.addProperty("pic", pic == null ? "" : server.shelf.savePicture(pic));
        p.add("content", content);
        packages.add(p);
        return BackendServer.ok("success");
    }

    // ---------------------------------------------------------------- special goods

    private void apply(String storeId, String id, int count) {
        Map<String, Integer> m = applied.get(storeId);
        if (m == null) {
            m = new LinkedHashMap<String, Integer>();
            applied.put(storeId, m);
        }
        m.put(id, (m.containsKey(id) ? m.get(id) : 0) + count);
    }

    Object specialGoodsList(BackendServer.Request req) {
        if (specialGoods.isEmpty()) {
            return BackendServer.fail("10001", "暂无特约商品");
        }
        Map<String, Integer> mine = applied.get(req.get("store_id", ""));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (JsonObject g : specialGoods) {
            Integer n = mine == null ? null : mine.get(str(g, "special_goods_id"));
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("special_goods_id", str(g, "special_goods_id"));
            m.put("special_goods_name", str(g, "special_goods_name"));
            m.put("special_goods_price", str(g, "special_goods_price"));
            m.put("special_goods_pic_url", picUrl(str(g, "pic")));
            m.put("special_goods_state_des", n == null ? "" : "已申请" + n + "个，待审核");
            rows.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("rows", rows);
        return BackendServer.ok(data);
    }

    Object applySpecialGoods(BackendServer.Request req) {
        String id = req.get("special_goods_id", "");
        JsonObject goods = null;
        for (JsonObject g : specialGoods) {
            if (str(g, "special_goods_id").equals(id)) {
                goods = g;
            }
        }
        if (goods == null) {
            return BackendServer.fail("10002", "该特约商品不存在");
        }
        int count = req.getInt("special_goods_count", 0);
        if (count <= 0) {
            return BackendServer.fail("10003", "商品数量不正确");
        }
        apply(req.get("store_id", ""), id, count);
        return BackendServer.ok("success");
    }

    // ---------------------------------------------------------------- goods library and pictures

    /** The platform's categories and goods (MainCatBean tree) as the user's store has them; CatBean.title names the category. */
    Object goodsLibrary(BackendServer.Request req) {
        String storeId = server.account.storeId(req);
        if (storeId == null) {
            return BackendServer.fail("1", "请先登录");
        }
        JsonArray tree = server.shelf.library(storeId);
        return tree.size() == 0 ? BackendServer.fail("10001", "暂无数据") : BackendServer.ok(tree);
    }

    /** Pictures of the dictionary goods in the category, or whose title meets the given title. */
    Object matchPics(BackendServer.Request req) {
        String title = req.get("title", "").trim();
        String categoryId = req.get("category_id", "");
        List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
        for (JsonObject g : server.shelf.dictGoods()) {
            String t = str(g, "title");
            boolean near = !title.isEmpty() && !t.isEmpty() && (t.contains(title) || title.contains(t));
            if ((categoryId.equals(str(g, "sort_id")) || near) && !str(g, "pic_url").isEmpty()) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("pic_url", str(g, "pic_url"));
                m.put("id", str(g, "goods_id"));
                pics.add(m);
            }
        }
        return pics.isEmpty() ? BackendServer.fail("10001", "暂无该品类的图片") : BackendServer.ok(pics);
    }
}
