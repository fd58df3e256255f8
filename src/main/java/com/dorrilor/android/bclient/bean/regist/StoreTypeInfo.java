/*
 * Holds one store type's id, title and description as read-only strings, all null until filled.
 */
package com.dorrilor.android.bclient.bean.regist;

/**
 * 店铺类型
 */
public class StoreTypeInfo {
    private String id;
    private String title;
    private String description;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
