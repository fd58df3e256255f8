/*
 * Wraps a list of RedPacketBean entries behind one getter and setter; toString prints the list
 * through List.toString.
 */
package com.dorrilor.android.bclient.bean.settle;

import java.io.Serializable;
import java.util.List;

/**
 * 获取红包返回的信息
 */
public class RedPacketMainBean implements Serializable {

    /**
     * Writing this Serializable container to an object stream also writes the list's elements, so
     * those elements must be serializable too.
     */
    private List<RedPacketBean> packets;

    public List<RedPacketBean> getPackets() {
        return packets;
    }

    public void setPackets(List<RedPacketBean> packets) {
        this.packets = packets;
    }

    @Override
    public String toString() {
        return "RedPacketMainBean{" +
                "packets=" + packets +
                '}';
    }
}
