/*
 * Backend stand-in (stubs/): the shelf calls (the platform's goods dictionary and
 * categories, each store's chosen categories and the goods on its shelf, custom goods, barcode
 * lookup, goods pictures), served from in-memory state seeded from seed.json's "shelf" section.
 * Pictures are small PNGs kept in server.files and served by the stand-in itself.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds an in-memory shelf backend: the constructor reads the "shelf" seed into a two-level
 * category tree (`mainCats` and `subCats`) and a goods dictionary, then registers one handler per
 * call path. Each store's shelf is created on first lookup in the synchronized `storeById`, which
 * fills it from the seed's "store" section. Most handlers are wrapped by `signedIn`, which fails
 * when the request names no `store_id` and otherwise passes that store's shelf. Replies are nested
 * maps that `tree` groups by sub-category in platform order, leaving out main categories with no
 * matching sub-category. Product ids and picture names are drawn from the one counter, `seq`.
 */
public class ShelfApi {

    /** A platform category: a main one (parent null) or a sub-category goods belong to. */
    static class Cat {
        String id;
        String name;
        Cat parent;
        String pic;
        final List<Cat> children = new ArrayList<Cat>();
    }

    /** A goods of the platform's dictionary. */
    static class Goods {
        String goodsId;
        String barcode;
        String sortId;
        String title;
        String price;
        String spec;
        List<String> specs = new ArrayList<String>();
        String pic;
    }

    /** A goods on a store's shelf: a dictionary goods (goodsId set) or a custom one. */
    static class Product {
        String productId;
        String goodsId;
        String type;
        String sortId;
        String title;
        String price;
        String spec;
        String status;
        String pic;
        String barcode;
    }

    /** One store's shelf: its chosen categories and its products, in the order they were added. */
    static class Store {
        final Set<String> categories = new LinkedHashSet<String>();
        final Map<String, Product> products = new LinkedHashMap<String, Product>();
    }

    private final BackendServer server;
    private final int pageSize;
    private final List<Cat> mainCats = new ArrayList<Cat>();
    private final Map<String, Cat> subCats = new LinkedHashMap<String, Cat>();
    private final Map<String, Goods> dict = new LinkedHashMap<String, Goods>();
    private final Map<String, Store> stores = new LinkedHashMap<String, Store>();
    private final JsonObject storeSeed;
    private final AtomicInteger seq = new AtomicInteger(1000);

    ShelfApi(BackendServer server) {
        this.server = server;
        JsonObject seed = server.seed("shelf");
        pageSize = seed.has("page_size") ? seed.get("page_size").getAsInt() : 10;
        storeSeed = seed.has("store") ? seed.getAsJsonObject("store") : new JsonObject();
        if (seed.has("categories")) {
            for (JsonElement e : seed.getAsJsonArray("categories")) {
                JsonObject o = e.getAsJsonObject();
                Cat main = new Cat();
                main.id = o.get("sort_id").getAsString();
                main.name = o.get("sort_name").getAsString();
                mainCats.add(main);
                for (JsonElement c : o.getAsJsonArray("child")) {
                    JsonObject co = c.getAsJsonObject();
                    Cat sub = new Cat();
                    sub.id = co.get("sort_id").getAsString();
                    sub.name = co.get("sort_name").getAsString();
                    sub.parent = main;
                    sub.pic = savePicture(BackendServer.png(BackendServer.color(co), 64));
                    main.children.add(sub);
                    subCats.put(sub.id, sub);
                }
            }
        }
        if (seed.has("goods")) {
            for (JsonElement e : seed.getAsJsonArray("goods")) {
                JsonObject o = e.getAsJsonObject();
                Goods g = new Goods();
                g.goodsId = o.get("goods_id").getAsString();
                g.barcode = o.get("barcode").getAsString();
                g.sortId = o.get("sort_id").getAsString();
                g.title = o.get("title").getAsString();
                g.price = o.get("price").getAsString();
                g.spec = o.get("spec").getAsString();
                for (JsonElement s : o.getAsJsonArray("specs")) {
                    g.specs.add(s.getAsString());
                }
                g.pic = savePicture(BackendServer.png(BackendServer.color(o), 64));
                dict.put(g.goodsId, g);
            }
        }

        server.on("/bclientv2/products/my", signedIn(this::myShelf));
        server.on("/bclientv2/products/chagenStatus", req -> changeStatus(req));
        server.on("/bclientv2/products/putoff", req -> putOff(req));
        server.on("/bclientv2/products/putaway", signedIn(this::putAway));
        server.on("/bclientv2/products/search", signedIn(this::search));
        server.on("/bclientv2/products/dict", signedIn(this::dictTree));
        server.on("/bclientv2/products/getProductsBySortidInpage", signedIn(this::goodsPage));
        server.on("/bclientv2/productssort", signedIn(this::storeCategories));
        server.on("/bclientv2/productssort/save", signedIn(this::saveCategory));
        server.on("/bclient/products/save_custom_product", signedIn(this::saveCustom));
        server.on("/bclientv2/products/getSorts", req -> BackendServer.ok(scanCategories()));
        server.on("/bclientv2/products/get_dict_goods", req -> dictGoodsByBarcode(req));
        server.on("/bclientv2/products/put_dict_goods", signedIn(this::putDictGoods));
    }

    // ------------------------------------------------------------------ calls

    private Object myShelf(BackendServer.Request req, Store store) {
        Map<String, List<Object>> bySort = new LinkedHashMap<String, List<Object>>();
        for (Product p : store.products.values()) {
            add(bySort, p.sortId, productBean(p));
        }
        return BackendServer.ok(tree(bySort, new ArrayList<String>(store.categories)));
    }

    private Object changeStatus(BackendServer.Request req) {
        Store store = store(req);
        Product p = store == null ? null : store.products.get(req.get("product_id", ""));
        if (p == null) {
            return BackendServer.fail("1", "该商品不在货架上");
        }
        String status = req.get("status", "");
        if (!status.equals("0") && !status.equals("1")) {
            return BackendServer.fail("1", "商品状态不正确");
        }
        p.status = status;
        return BackendServer.ok("");
    }

    private Object putOff(BackendServer.Request req) {
        Store store = store(req);
        if (store == null || store.products.remove(req.get("product_id", "")) == null) {
            return BackendServer.fail("1", "该商品不在货架上");
        }
        return BackendServer.ok("");
    }

    /** 保存并上架: updates the store's product, or puts a dictionary goods on the shelf. */
    private Object putAway(BackendServer.Request req, Store store) {
        String error = checkTitleAndPrice(req);
        if (error != null) {
            return BackendServer.fail("1", error);
        }
        Product p = store.products.get(req.get("product_id", ""));
        if (p == null) {
            Goods g = dict.get(req.get("goods_id", ""));
            if (g == null) {
                return BackendServer.fail("1", "该商品不存在");
            }
            p = productOf(store, g.goodsId);
            if (p == null) {
                p = newProduct(store, g);
            }
        }
        p.title = req.get("title").trim();
        p.price = req.get("price").trim();
        if (req.get("spec") != null) {
            p.spec = req.get("spec");
        }
        byte[] pic = req.files.get("fileField");
        Goods picOf = dict.get(req.get("pic_id", ""));
        if (pic != null && p.type.equals("custom")) {
            p.pic = savePicture(pic);
        } else if (picOf != null && p.type.equals("custom")) {
            // a picture chosen from the matching pictures (ImageChooseAct): pic_id names its goods
            p.pic = picOf.pic;
        }
        store.categories.add(p.sortId);
        return BackendServer.ok(productBean(p));
    }

    private Object search(BackendServer.Request req, Store store) {
        String keyword = req.get("keyword", "").trim();
        if (keyword.isEmpty()) {
            return BackendServer.fail("1", "请输入查询条件");
        }
        boolean dictSearch = "dict".equals(req.get("type"));
        Map<String, List<Object>> bySort = new LinkedHashMap<String, List<Object>>();
        if (dictSearch) {
            for (Goods g : dict.values()) {
                if (g.title.contains(keyword)) {
                    add(bySort, g.sortId, goodsBean(store, g));
                }
            }
        }
        for (Product p : store.products.values()) {
            if ((!dictSearch || p.type.equals("custom")) && p.title.contains(keyword)) {
                add(bySort, p.sortId, productBean(p));
            }
        }
        List<Object> tree = tree(bySort, new ArrayList<String>(bySort.keySet()));
        if (tree.isEmpty()) {
            return BackendServer.fail("10001", "没有匹配的结果");
        }
        return BackendServer.ok(tree);
    }

    /** 编辑货架: the store's chosen categories, each with the first page of its goods. */
    private Object dictTree(BackendServer.Request req, Store store) {
        Map<String, List<Object>> bySort = new LinkedHashMap<String, List<Object>>();
        for (String sortId : store.categories) {
            List<Object> all = goodsOfCategory(store, sortId);
            bySort.put(sortId, BackendServer.page(all, 1, pageSize));
        }
        List<Object> tree = tree(bySort, new ArrayList<String>(store.categories));
        if (tree.isEmpty()) {
            return BackendServer.fail("10001", "暂无数据");
        }
        return BackendServer.ok(tree);
    }

    private Object goodsPage(BackendServer.Request req, Store store) {
        String sortId = req.get("sort_id", "");
        if (!subCats.containsKey(sortId)) {
            return BackendServer.fail("1", "分类不存在");
        }
        List<Object> all = goodsOfCategory(store, sortId);
        return BackendServer.ok(BackendServer.paged(all.size(), pageSize, (all.size() + pageSize - 1) / pageSize,
                BackendServer.page(all, req.getInt("p", 1), pageSize)));
    }

    /** 商品分类: every platform category with the store's choice. */
    private Object storeCategories(BackendServer.Request req, Store store) {
        List<Object> list = new ArrayList<Object>();
        for (Cat main : mainCats) {
            List<Object> child = new ArrayList<Object>();
            for (Cat sub : main.children) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("sort_id", sub.id);
                m.put("sort_name", sub.name);
                m.put("top_sort_id", main.id);
                m.put("top_sort_name", main.name);
                m.put("is_select", store.categories.contains(sub.id) ? 1 : 0);
                m.put("pic_url", pictureUrl(sub.pic));
                // 1 when the category still has goods on the shelf
                m.put("is_child", hasProducts(store, sub.id) ? 1 : 0);
                child.add(m);
            }
            list.add(mainBean(main, child));
        }
        return BackendServer.ok(list);
    }

    private Object saveCategory(BackendServer.Request req, Store store) {
        String sortId = req.get("sort_id", "");
        if (!subCats.containsKey(sortId)) {
            return BackendServer.fail("1", "分类不存在");
        }
        if ("1".equals(req.get("is_select"))) {
            store.categories.add(sortId);
        } else {
            if (hasProducts(store, sortId)) {
                return BackendServer.fail("1", "该类别下有已上架的商品，请先下架");
            }
            store.categories.remove(sortId);
        }
        return BackendServer.ok("success");
    }

    /** 添加自定义商品: a custom goods with its picture, put on the shelf at once. */
    private Object saveCustom(BackendServer.Request req, Store store) {
        String error = checkTitleAndPrice(req);
        if (error != null) {
            return BackendServer.fail("1", error);
        }
        if (!subCats.containsKey(req.get("sort_id", ""))) {
            return BackendServer.fail("1", "请先选择商品分类");
        }
        byte[] pic = req.files.get("fileField");
        if (pic == null || pic.length == 0) {
            return BackendServer.fail("1", "请上传商品图片");
        }
        Product p = newProduct(store, null);
        p.sortId = req.get("sort_id");
        p.title = req.get("title").trim();
        p.price = req.get("price").trim();
        p.pic = savePicture(pic);
        store.categories.add(p.sortId);
        return BackendServer.ok("");
    }

    /** 扫码上架的分类: the platform's categories. */
    private List<Object> scanCategories() {
        List<Object> list = new ArrayList<Object>();
        for (Cat main : mainCats) {
            List<Object> child = new ArrayList<Object>();
            for (Cat sub : main.children) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("sort_id", sub.id);
                m.put("sort_name", sub.name);
                child.add(m);
            }
            list.add(mainBean(main, child));
        }
        return list;
    }

    private Object dictGoodsByBarcode(BackendServer.Request req) {
        String barcode = req.get("barcode", "").trim();
        if (barcode.isEmpty()) {
            return BackendServer.fail("1", "条码不能为空");
        }
        Goods g = goodsByBarcode(barcode);
        if (g == null) {
            // no record: the app asks for the goods to be filled in by hand
            return BackendServer.ok(null);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("sort_id", g.sortId);
        m.put("barcode", g.barcode);
        m.put("sort_name", subCats.get(g.sortId).name);
        m.put("price", g.price);
        m.put("store_id", req.get("store_id", ""));
        m.put("pic_url", pictureUrl(g.pic));
        m.put("title", g.title);
        return BackendServer.ok(m);
    }

    /** 扫码上架: a known barcode puts its dictionary goods on the shelf; an unknown one a custom goods. */
    private Object putDictGoods(BackendServer.Request req, Store store) {
        String error = checkTitleAndPrice(req);
        if (error != null) {
            return BackendServer.fail("1", error);
        }
        String sortId = req.get("sort_id", "");
        if (!subCats.containsKey(sortId)) {
            return BackendServer.fail("1", "请选择分类");
        }
        String barcode = req.get("barcode", "").trim();
        Goods g = barcode.isEmpty() ? null : goodsByBarcode(barcode);
        Product p = null;
        if (g != null) {
            p = productOf(store, g.goodsId);
        } else {
            for (Product q : store.products.values()) {
                if (!barcode.isEmpty() && barcode.equals(q.barcode)) {
                    p = q;
                }
            }
        }
        if (p == null) {
            p = newProduct(store, g);
            p.barcode = barcode;
        }
        p.sortId = sortId;
        p.title = req.get("title").trim();
        p.price = req.get("price").trim();
        byte[] pic = req.files.get("fileField");
        if (pic != null && pic.length > 0) {
            p.pic = savePicture(pic);
        }
        store.categories.add(sortId);
        return BackendServer.ok(p.productId);
    }

    // ------------------------------------------------------------------ public accessors (for PackageApi)

    /** The goods bean (MainCatBean.GoodsBean fields) of a product on the store's shelf, or null. */
    public JsonObject goodsOnShelf(String storeId, String productId) {
        Store store = storeById(storeId);
        Product p = store == null || productId == null ? null : store.products.get(productId);
        return p == null ? null : BackendServer.GSON.toJsonTree(productBean(p)).getAsJsonObject();
    }

    /** The platform's goods library: every dictionary goods as a MainCatBean tree, as the store's shelf has it. */
    public JsonArray library(String storeId) {
        Store store = storeById(storeId);
        Map<String, List<Object>> bySort = new LinkedHashMap<String, List<Object>>();
        for (Goods g : dict.values()) {
            add(bySort, g.sortId, goodsBean(store, g));
        }
        return BackendServer.GSON.toJsonTree(tree(bySort, new ArrayList<String>(bySort.keySet()))).getAsJsonArray();
    }

    /** Every dictionary goods as a goods bean (goods_id, sort_id, title, pic_url...). */
    public List<JsonObject> dictGoods() {
        Store none = new Store();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Goods g : dict.values()) {
            list.add(BackendServer.GSON.toJsonTree(goodsBean(none, g)).getAsJsonObject());
        }
        return list;
    }

    /** Keeps picture bytes and answers the name they are served under (see pictureUrl). */
    public String savePicture(byte[] bytes) {
        String name = "shelf_" + seq.incrementAndGet() + ".png";
        server.files.put(name, bytes);
        return name;
    }

    /** The URL of a kept picture, on the stand-in's own address. */
    public String pictureUrl(String name) {
        return name == null || name.isEmpty() ? "" : server.url("/files/" + name);
    }

    /** Puts a custom goods (no picture yet) on the store's shelf; answers its product id. */
    public String addCustomGoods(String storeId, String sortId, String title, String price) {
        Store store = storeById(storeId);
        Product p = newProduct(store, null);
        p.sortId = sortId;
        p.title = title;
        p.price = price;
        store.categories.add(sortId);
        return p.productId;
    }

    /** Takes every goods off the store's shelf and drops its categories (an empty shelf). */
    public void emptyShelf(String storeId) {
        Store store = storeById(storeId);
        if (store != null) {
            store.products.clear();
            store.categories.clear();
        }
    }

    // ------------------------------------------------------------------ state helpers

    private Store store(BackendServer.Request req) {
        return storeById(req.get("store_id"));
    }

    /** The call, given the shelf of the request's store; 请先登录 when the request names none. */
    private BackendServer.Api signedIn(final BackendServer.StoreHandler<Store> call) {
        return req -> {
            Store store = store(req);
            return store == null ? BackendServer.fail("1", "请先登录") : call.handle(req, store);
        };
    }

    /** A store's shelf, seeded from the data file the first time the store is seen. */
    private synchronized Store storeById(String storeId) {
        if (storeId == null || storeId.isEmpty()) {
            return null;
        }
        Store store = stores.get(storeId);
        if (store == null) {
            store = new Store();
            if (storeSeed.has("categories")) {
                for (JsonElement e : storeSeed.getAsJsonArray("categories")) {
                    store.categories.add(e.getAsString());
                }
            }
            if (storeSeed.has("products")) {
                for (JsonElement e : storeSeed.getAsJsonArray("products")) {
                    JsonObject o = e.getAsJsonObject();
                    Product p = newProduct(store, dict.get(o.get("goods_id").getAsString()));
                    p.price = o.get("price").getAsString();
                    p.status = o.get("status").getAsString();
                }
            }
            stores.put(storeId, store);
        }
        return store;
    }

    /** A new product of the store: from a dictionary goods, or an empty custom one. */
    private Product newProduct(Store store, Goods g) {
        Product p = new Product();
        p.productId = "p" + seq.incrementAndGet();
        p.status = "1";
        p.spec = "";
        p.barcode = "";
        if (g != null) {
            p.goodsId = g.goodsId;
            p.type = "global";
            p.sortId = g.sortId;
            p.title = g.title;
            p.price = g.price;
            p.spec = g.spec;
            p.pic = g.pic;
            p.barcode = g.barcode;
        } else {
            p.goodsId = "";
            p.type = "custom";
            p.sortId = "";
            p.pic = "";
        }
        store.products.put(p.productId, p);
        return p;
    }

    private Product productOf(Store store, String goodsId) {
        for (Product p : store.products.values()) {
            if (goodsId.equals(p.goodsId)) {
                return p;
            }
        }
        return null;
    }

    private boolean hasProducts(Store store, String sortId) {
        for (Product p : store.products.values()) {
            if (p.sortId.equals(sortId)) {
                return true;
            }
        }
        return false;
    }

    private Goods goodsByBarcode(String barcode) {
        for (Goods g : dict.values()) {
            if (barcode.equals(g.barcode)) {
                return g;
            }
        }
        return null;
    }

    /** A category's goods for the edit-shelf list: its dictionary goods, then the store's custom ones. */
    private List<Object> goodsOfCategory(Store store, String sortId) {
        List<Object> list = new ArrayList<Object>();
        for (Goods g : dict.values()) {
            if (g.sortId.equals(sortId)) {
                list.add(goodsBean(store, g));
            }
        }
        for (Product p : store.products.values()) {
            if (p.type.equals("custom") && p.sortId.equals(sortId)) {
                list.add(productBean(p));
            }
        }
        return list;
    }

    private static String checkTitleAndPrice(BackendServer.Request req) {
        if (req.get("title", "").trim().isEmpty()) {
            return "请输入商品名称";
        }
        try {
            if (new BigDecimal(req.get("price", "").trim()).signum() <= 0) {
                return "价格必须大于0";
            }
        } catch (NumberFormatException e) {
            return "价格格式不正确";
        }
        return null;
    }

    // ------------------------------------------------------------------ reply shapes

    /** MainCatBean.GoodsBean of a product on the shelf. */
    private Map<String, Object> productBean(Product p) {
        Goods g = p.goodsId.isEmpty() ? null : dict.get(p.goodsId);
        Map<String, Object> m = goodsFields(p.sortId);
        m.put("spec", p.spec);
        m.put("product_id", p.productId);
        m.put("goods_id", p.goodsId);
        m.put("type", p.type);
        m.put("status", p.status);
        m.put("title", p.title);
        m.put("pic_url", pictureUrl(p.pic));
        m.put("price", p.price);
        m.put("online", "1");
        m.put("is_online", "1");
        m.put("specs", g == null ? new ArrayList<String>() : g.specs);
        return m;
    }

    /** MainCatBean.GoodsBean of a dictionary goods as the store sees it (on its shelf or not). */
    private Map<String, Object> goodsBean(Store store, Goods g) {
        Product p = productOf(store, g.goodsId);
        if (p != null) {
            return productBean(p);
        }
        Map<String, Object> m = goodsFields(g.sortId);
        m.put("spec", g.spec);
        m.put("product_id", "");
        m.put("goods_id", g.goodsId);
        m.put("type", "global");
        m.put("status", "1");
        m.put("title", g.title);
        m.put("pic_url", pictureUrl(g.pic));
        m.put("price", g.price);
        m.put("online", "0");
        m.put("is_online", "0");
        m.put("specs", g.specs);
        return m;
    }

    private Map<String, Object> goodsFields(String sortId) {
        Cat sub = subCats.get(sortId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("sort_id", sortId);
        m.put("sort_name", sub == null ? "" : sub.name);
        m.put("top_sort_name", sub == null ? "" : sub.parent.name);
        m.put("top_sort_id", sub == null ? "" : sub.parent.id);
        m.put("audit", "1");
        m.put("audit_des", "");
        m.put("count", 0);
        return m;
    }

    private Map<String, Object> catBean(Cat sub, List<Object> goods) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("sort_id", sub.id);
        m.put("sort_name", sub.name);
        m.put("title", sub.name);
        m.put("child", goods);
        return m;
    }

    private Map<String, Object> mainBean(Cat main, List<Object> cats) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("sort_id", main.id);
        m.put("sort_name", main.name);
        m.put("child", cats);
        return m;
    }

    private static void add(Map<String, List<Object>> bySort, String sortId, Object goods) {
        List<Object> list = bySort.get(sortId);
        if (list == null) {
            list = new ArrayList<Object>();
            bySort.put(sortId, list);
        }
        if (goods != null) {
            list.add(goods);
        }
    }

    /** The MainCatBean tree of the given sub-categories (platform order), with their goods lists. */
    private List<Object> tree(Map<String, List<Object>> bySort, List<String> sortIds) {
        List<Object> tree = new ArrayList<Object>();
        for (Cat main : mainCats) {
            List<Object> cats = new ArrayList<Object>();
            for (Cat sub : main.children) {
                if (sortIds.contains(sub.id)) {
                    List<Object> goods = bySort.get(sub.id);
                    cats.add(catBean(sub, goods == null ? new ArrayList<Object>() : goods));
                }
            }
            if (!cats.isEmpty()) {
                tree.add(mainBean(main, cats));
            }
        }
        return tree;
    }
}
