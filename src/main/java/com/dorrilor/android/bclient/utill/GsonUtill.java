/*
 * Wraps Gson to turn objects into JSON and to turn JSON back into single objects or typed lists.
 * Each method builds a new Gson and calls toJson or fromJson, and no state is kept between calls.
 * The list methods differ only in how they supply the element type: an anonymous TypeToken
 * subclass fixed to one bean, a TypeToken passed in by the caller, or TypeToken.getParameterized
 * built from a Class at run time.
 */
package com.dorrilor.android.bclient.utill;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrilor.android.bclient.bean.ActAddCatLeftBean;
import com.dorrilor.android.bclient.bean.ActMonthDaysBean;
import com.dorrilor.android.bclient.bean.CatBean2;
import com.dorrilor.android.bclient.bean.MonthTradeBean;
import com.dorrilor.android.bclient.bean.PicBean;
import com.dorrilor.android.bclient.bean.my.VillageBean;
import com.dorrilor.android.bclient.bean.order.OrderBean;
import com.dorrilor.android.bclient.bean.shelf.MainCatBean;

import java.util.List;
import java.util.Map;

public class GsonUtill {

    /**
     * 对象转Json String
     * @param object
     * @return
     */
    public static String setObjectToJSON(Object object) {
        // A fresh default Gson is used on each call, so any Gson configuration has to be added
        // here.
        Gson gson = new Gson();
        String result = gson.toJson(object);
        return result;
    }


    /**
     * Json转对象无集合
     * @param jsonData
     * @param clasz
     * @param <T>
     * @return
     */
    public static <T> T getObejctFromJSON(String jsonData, Class<T> clasz) {
        Gson gson = new Gson();
        // Gson returns null for a null jsonData and throws JsonSyntaxException for malformed JSON.
        T t = gson.fromJson(jsonData, clasz);
        return t;
    }

    /**
     * Json转对象带集合  例用法：how=GsonUtill.getListObjectFromsJSON(
     *                 result, new TypeToken<List<VillageInfo>>() {
     *             });
     * @param jsonData
     * @param type  用new TypeToken<List<有对象>>(){} 对象的组合
     * @return
     */
    public static  List getListObjectFromsJSON(String jsonData, TypeToken type) {
        // type must be an anonymous TypeToken subclass carrying the full generic type. The raw
        // List result leaves element types unchecked at compile time.
        Gson gson = new Gson();
        List list = gson.fromJson(jsonData, type.getType());
        return list;
    }


    /**
     * Json转List
     * @param jsonData
     * @return
     */
    public static List<OrderBean> getOrderBeans(String jsonData) {
        Gson gson = new Gson();
        // The trailing {} creates an anonymous subclass that keeps List<OrderBean> at run time, so
        // Gson builds OrderBean elements rather than generic maps.
        List<OrderBean> list = gson.fromJson(jsonData, new TypeToken<List<OrderBean>>() {
        }.getType());
        return list;
    }

    /**
     * Json转List
     * @param jsonData
     * @return
     */
    public static List<MonthTradeBean> getMonthTradeBeans(String jsonData) {
        Gson gson = new Gson();
        List<MonthTradeBean> list = gson.fromJson(jsonData, new TypeToken<List<MonthTradeBean>>() {
        }.getType());
        return list;
    }

    /**
     * 月流水
     * @param jsonData
     * @return
     */
    public static  List<ActMonthDaysBean> getMonthDays(String jsonData){
        Gson gson = new Gson();
        List<ActMonthDaysBean> result = gson.fromJson(jsonData, new TypeToken<List<ActMonthDaysBean>>() {
        }.getType());
        return result;
    }

    public static <T> List<T> getListObjectFromJSON(String jsonStrData, Class<T> clz) {
        // getParameterized builds List<clz> at run time, so one method serves any element class.
        // getListObjectFromJSON(s, PicBean.class) gives the same list as getPicBeans(s).
        List<T> list = new Gson().fromJson(jsonStrData, TypeToken.getParameterized(List.class, clz).getType());
        return list;
    }

    public static List getList(String result, TypeToken type) {
        // Works the same way as getListObjectFromsJSON: the caller's TypeToken decides the element
        // type.
        List list = new Gson().fromJson(result, type.getType());
        return list;

    }

    public static List<MainCatBean> getmainCatBeans(String result) {
        List<MainCatBean> list = new Gson().fromJson(result, new TypeToken<List<MainCatBean>>() {
        }.getType());
        return list;
    }

    public static List<CatBean2> getCatBeans2(String result) {
        List<CatBean2> list = new Gson().fromJson(result, new TypeToken<List<CatBean2>>() {
        }.getType());
        return list;
    }

    public static List<MainCatBean.GoodsBean> getGoodsBeans(String result) {
        // A nested class works as an element type as long as Gson can construct it.
        List<MainCatBean.GoodsBean> list = new Gson().fromJson(result, new TypeToken<List<MainCatBean.GoodsBean>>() {
        }.getType());
        return list;
    }

    public static List<ActAddCatLeftBean> getCatBeans(String result) {
        List<ActAddCatLeftBean> list = new Gson().fromJson(result, new TypeToken<List<ActAddCatLeftBean>>() {
        }.getType());
        return list;
    }


    public static List<PicBean> getPicBeans(String result) {
        List<PicBean> list = new Gson().fromJson(result, new TypeToken<List<PicBean>>() {
        }.getType());
        return list;
    }

    public static List<VillageBean> getVillaeBeans(String result) {
        List<VillageBean> villages = new Gson().fromJson(result, new TypeToken<List<VillageBean>>() {
        }.getType());
        return villages;
    }

    /**
     * JSON集合转换成list<Map<String,Object>>
     *
     * @param jsonStr
     * @return
     */
    public static <T> List<Map<String, Object>> getListMapFromJSON(String jsonStr, Class<T> clz) {
        Gson gson = new Gson();
        // With Object values, Gson gives JSON numbers as Double, nested objects as maps and arrays
        // as lists.
        List<Map<String, Object>> list = gson.fromJson(jsonStr, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        return list;
    }

}
