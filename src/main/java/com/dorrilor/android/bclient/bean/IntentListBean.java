/*
 * Wraps a raw List so it can be serialized between screens; serialization succeeds only if the
 * list and every element are Serializable.
 */
package com.dorrilor.android.bclient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 在界面之间传递列表数据（货架分类、扫码分类）
 */
public class IntentListBean implements Serializable {

    private List list;

    public IntentListBean(List list) {
        this.list = list;
    }

    public List getList() {
        return list;
    }

    @Override
    public String toString() {
        return "IntentListBean{" +
                "list=" + list +
                '}';
    }
}
