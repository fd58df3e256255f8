/*
 * Caches the shopping cart as a JSON array string in the private "shopCarCash" preferences file
 * and parses it back into a list of goods. Saving and clearing use one editor created in the
 * constructor and commit at once. removeAll clears every key in the file, not only the cart entry.
 */
package com.dorrilor.android.bclient.utill;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.dorrilor.android.bclient.bean.PurchaseGoodsCacheBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseGoodsBean;

import java.util.ArrayList;

public class ShopCarDataCashUtil {
    private static ShopCarDataCashUtil instance;

    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    public final static String SHOP_CAR_CASH = "shopCarCash";
    public final static String SHOP_CAR_DATA = "shopCarData";

    public ShopCarDataCashUtil(Context context) {
        sp = context.getSharedPreferences(SHOP_CAR_CASH, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * Only the first caller's context is used; the public constructor still lets code build
     * separate instances that share the same file.
     */
    public static ShopCarDataCashUtil getInstance(Context context) {
        if (instance == null)
            instance = new ShopCarDataCashUtil(context);
        return instance;
    }

    public void saveShopCarCache(String cash) {
        Log.i("ShopCarDataCashUtil", "采购--购物车缓存-- save --> " + cash);
        editor.putString(SHOP_CAR_DATA, cash);
        editor.commit();
    }

    public ArrayList<PurchaseGoodsBean> getShopCarCache() {
        String data = sp.getString(SHOP_CAR_DATA, "");
        // An empty or missing entry skips parsing; that case and a parse without rows both return
        // a new empty list, so the result is never null.
        if (!TextUtils.isEmpty(data)) {
            // The stored text must be a JSON array, since it is wrapped as the value of rows.
            // Every value written as the text "null" is read back as an empty text.
            PurchaseGoodsCacheBean pcb = GsonUtill.getObejctFromJSON(("{\"rows\":" + data + "}").replace("\"null\"", "\"\""), PurchaseGoodsCacheBean.class);
            if (pcb != null && pcb.getRows() != null) {
                Log.i("ShopCarDataCashUtil", "采购--购物车缓存-- get --> " + pcb.getRows().toString());
                return pcb.getRows();
            }
        }
        return new ArrayList<>();
    }

    public void removeAll() {
        Log.i("ShopCarDataCashUtil", "采购--购物车缓存-- clear");
        editor.clear();
        editor.commit();
    }

}
