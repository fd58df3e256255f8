/*
 * Holds what the server returns once a store order is placed: id and time, money amounts as
 * strings, the delivery address, selectable delivery slots and pay timing options, usable red
 * packets and the ordered items. The item list reuses PurchaseOrderGoodsBean, the same line type
 * PurchaseOrderDetailBean carries, and red packets come as RedPacketBean from the settle package.
 * PurchaseOrderPayTimeBean is a small inner type for the pay_time choices. Every value is stored
 * and returned as given, with no parsing or checks.
 */
package com.dorrilor.android.bclient.bean.purchase;

import com.dorrilor.android.bclient.bean.settle.RedPacketBean;

import java.io.Serializable;
import java.util.List;

/**
 * 超市下单成功后返回的信息
 */
public class PurchaseOrderBean implements Serializable {

    /**
     * add_time : 2016-03-25 11:49:38
     * order_id : mall1242609384959029248
     * transport_money : 20
     * final_money : 1245.00
     * balance : 0
     * support_pay_type : 1_2_3_4_5_7
     * delivery_time : ["1458891000~1458891600","1458892200~1458892800","1458893400~1458894000","1458894600~1458895200","1458895800~1458896400","1458897000~1458897600","1458898200~1458898800","1458899400~1458900000","1458900600~1458901200"]
     * pay_time : [{"text":"尽快配送","type":"0"}]
     * red_packets : [{"red_packet_id":"500010853","red_packet_name":"大沙4","red_packet_type":"1","max":"5","min":"0","mult":"1000.00","money":"5.00","end_time":0},{"red_packet_id":"500010855","red_packet_name":"大沙5","red_packet_type":"1","max":"100","min":"0","mult":"1000.00","money":"5.00","end_time":0}]
     * content : [{"product_id":"16695220","goods_id":"16695220","price":"1.00","pic_url":"16695220_941.jpg","title":"贵州茅台44度 53度酱香型白酒 飞天53度整箱装批发","count":"1"},{"product_id":"16846391","goods_id":"16846391","price":"1.00","pic_url":"16846391_678.jpg","title":"罐装 加多宝 凉茶250ml 饮料 加多宝凉茶","count":"1"},{"product_id":"170","goods_id":"170","price":"0.01","pic_url":"170_2.jpg","title":"中兴(ZTE)F840电信光纤猫","count":"20"},{"product_id":"16680930","goods_id":"16680930","price":"1.00","pic_url":"16680930_368.jpg","title":"天天特价酒水饮料网红娃哈哈六个核桃加多宝营养快线凉茶","count":"1","red_packets":[{"status":"1","status_info":"","use_money":10,"end_time":"20160331071000"}]}]
     */

    private String add_time;
    private String order_id;
    private String transport_money;
    /**
     * transport_money and final_money stay strings, 20 and 1245.00 in the sample, so callers parse
     * them before adding or comparing.
     */
    private String final_money;
    private String money;
    private String balance;
    /**
     * In the sample the supported pay types arrive as one string of codes joined by underscores,
     * 1_2_3_4_5_7; splitting on "_" is left to the caller.
     */
    private String support_pay_type;
    private PurchaseOrderAddressBean address;
    /**
     * Each entry is a pair of numbers joined by "~", such as 1458891000~1458891600 in the sample;
     * splitting and converting them is left to the caller.
     */
    private List<String> delivery_time;
    private List<PurchaseOrderPayTimeBean> pay_time;
    private List<RedPacketBean> red_packets;
    private List<PurchaseOrderGoodsBean> content;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public PurchaseOrderAddressBean getAddress() {
        return address;
    }

    public void setAddress(PurchaseOrderAddressBean address) {
        this.address = address;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public List<PurchaseOrderGoodsBean> getContent() {
        return content;
    }

    public void setContent(List<PurchaseOrderGoodsBean> content) {
        this.content = content;
    }

    public List<String> getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(List<String> delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getFinal_money() {
        return final_money;
    }

    public void setFinal_money(String final_money) {
        this.final_money = final_money;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public List<PurchaseOrderPayTimeBean> getPay_time() {
        return pay_time;
    }

    public void setPay_time(List<PurchaseOrderPayTimeBean> pay_time) {
        this.pay_time = pay_time;
    }

    public List<RedPacketBean> getRed_packets() {
        return red_packets;
    }

    public void setRed_packets(List<RedPacketBean> red_packets) {
        this.red_packets = red_packets;
    }

    public String getSupport_pay_type() {
        return support_pay_type;
    }

    public void setSupport_pay_type(String support_pay_type) {
        this.support_pay_type = support_pay_type;
    }

    public String getTransport_money() {
        return transport_money;
    }

    public void setTransport_money(String transport_money) {
        this.transport_money = transport_money;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, so address, content, pay_time and
        // red_packets appear inline, and a null list prints as null.
        return "PurchaseOrderBean{" +
                "add_time='" + add_time + '\'' +
                ", order_id='" + order_id + '\'' +
                ", transport_money='" + transport_money + '\'' +
                ", final_money='" + final_money + '\'' +
                ", balance='" + balance + '\'' +
                ", support_pay_type='" + support_pay_type + '\'' +
                ", address=" + address +
                ", content=" + content +
                ", delivery_time=" + delivery_time +
                ", pay_time=" + pay_time +
                ", red_packets=" + red_packets +
                '}';
    }

    /**
     * Inner and non-static, so each instance holds a reference to its enclosing PurchaseOrderBean;
     * Java serialization of one also writes that order, and creating one by hand needs order.new
     * PurchaseOrderPayTimeBean().
     */
    public class PurchaseOrderPayTimeBean implements Serializable {
        /**
         * text : 尽快配送
         * type : 0
         */

        private String text;
        /**
         * text is the label to show and type its code, 0 in the sample; both stay strings.
         */
        private String type;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "PurchaseOrderPayTimeBean{" +
                    "text='" + text + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }


}
