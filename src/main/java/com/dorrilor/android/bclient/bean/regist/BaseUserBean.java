/*
 * Holds the user id and store id as mutable strings. Being Serializable, the object can be placed
 * in an Intent extra or written to an object stream.
 */
package com.dorrilor.android.bclient.bean.regist;

import java.io.Serializable;

/**
 * 注册、填写门店信息、提交结算信息后返回的用户基本信息
 */
public class BaseUserBean implements Serializable {
    private String user_id;
    private String store_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}
