/*
 * Overwrites each field of an existing goods bean that appears here with the value from another
 * bean, one getter and setter pair per field, so the old instance can be refreshed in place.
 */
package com.dorrilor.android.bclient.utill;

import com.dorrilor.android.bclient.bean.shelf.MainCatBean;

public class ClassUtill {

    /**
     * Both beans must be non-null. Only the fields set here are copied onto old.
     */
    public static void copyGoodsBean(MainCatBean.GoodsBean old, MainCatBean.GoodsBean now){
        old.setPrice(now.getPrice());
        old.setTitle(now.getTitle());
        old.setGoods_id(now.getGoods_id());
        old.setIs_online(now.getIs_online());
        old.setOnline(now.getOnline());
        old.setPic_url(now.getPic_url());
        old.setProduct_id(now.getProduct_id());
        old.setSort_id(now.getSort_id());
        old.setSort_name(now.getSort_name());
        old.setStatus(now.getStatus());
        old.setTop_sort_id(now.getTop_sort_id());
        old.setType(now.getType());
        old.setTop_sort_name(now.getTop_sort_name());
        old.setSpec(now.getSpec());
        old.setSpecs(now.getSpecs());
    }

}
