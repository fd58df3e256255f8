/*
 * Keeps goods lists per key in one static HashMap that lives as long as the process. getGoods
 * returns null for a missing key and also for a cached empty list, so callers treat either case as
 * a cache miss. putGoods replaces any earlier list under the key, and clearAll empties everything.
 */
package com.dorrilor.android.bclient.catche;

import com.dorrilor.android.bclient.bean.shelf.MainCatBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatchManager {
    private static Map<String, List<MainCatBean.GoodsBean>> cache = new HashMap<>();// 缓存

    /**
     * 获取缓存
     *
     * @param key 缓存的键
     * @return 缓存的商品列表，不存在或为空时返回null
     */
    public static List<MainCatBean.GoodsBean> getGoods(String key) {
        List<MainCatBean.GoodsBean> data = null;
        if (cache.containsKey(key)) {// 如果存在
            data = cache.get(key);
            if (data.size() == 0) {// 如果是空数组的话，则不走缓存
                data = null;
            }
        }
        return data;
    }

    /**
     * 清除缓存
     */
    public static void clearAll() {
        cache.clear();
    }


    /**
     * 删除老的  增加新的
     *
     * @param key  缓存的键
     * @param bean 要缓存的商品列表
     */
    public static void putGoods(String key, List<MainCatBean.GoodsBean> bean) {

        if (cache.containsKey(key)) {// 如果存在
            cache.remove(key);
        }
        cache.put(key, bean);
    }
}
