package com.dorrilor.android.bclient.bean.regist;

/**
 * 注册状态：1 未填写门店信息，2 未提交结算信息，3 已完成
 */
public class RegisterStatus {
    private int integer;

    public int getInteger() {
        return integer;
    }
}
