/*
 * Carries only a status string; it stays null until something fills it.
 */
package com.dorrilor.android.bclient.bean;

/**
 * 通过手机号找回密码的结果
 */
public class ModiPassByMobileBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
