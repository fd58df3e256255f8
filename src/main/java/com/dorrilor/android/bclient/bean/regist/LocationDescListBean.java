/*
 * Wraps a list of nearby address description strings; it is null until filled.
 */
package com.dorrilor.android.bclient.bean.regist;

import java.util.List;

/**
 * 附近的地址描述
 */
public class LocationDescListBean {
    private List<String> location_desc;

    public List<String> getLocation_desc() {
        return location_desc;
    }
}
