/*
 * Holds the detail of one store order: money amounts, a status code, a pay method label, a
 * delivery slot, the buyer's name, mobile and address as plain strings, the ordered items and a
 * log of status steps. The is_can_* fields are string flags, "1" or "0" in the sample, one per
 * action named in the field. Unlike PurchaseOrderBean, address here is a single string and
 * delivery_time one string rather than a list, while the items reuse PurchaseOrderGoodsBean.
 */
package com.dorrilor.android.bclient.bean.purchase;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情bean
 */
public class PurchaseOrderDetailBean implements Serializable {

    /**
     * bremark :
     * final_money : 217.00
     * is_can_call_service : 1
     * is_can_cancel_order : 1
     * is_can_comment : 0
     * is_can_confirm_receive : 0
     * is_can_pay : 1
     * money : 0.01
     * order_id : mall1240794603762106370
     * order_status : 0
     * pay_type_txt : 微信支付
     * content : [{"product_id":"16871537","goods_id":"16871537","price":"1.00","pic_url":"16871537_866.jpg","title":"湘沅红安(H&A)湘沅红缘盒装礼品安化黑茶","count":"1"},{"product_id":"16871270","goods_id":"16871270","price":"1.00","pic_url":"16871270_166.jpg","title":"昌盛兴原村友团杯红糖28g*2*48冲菊花玫瑰茶","count":"1"},{"product_id":"16059530","goods_id":"16059530","price":"1.00","pic_url":"16059530_441.jpg","title":"红糖 古法红砂糖 手工原生态178克一个 云南特产冰糖红糖 独立小","count":"1"},{"product_id":"18177582","goods_id":"18177582","price":"2.00","pic_url":"18177582_89.jpg","title":"星巴克（Starbucks）速溶咖啡粉 阿拉比卡奥瓦帝 2.2g*10","count":"1"},{"product_id":"16867307","goods_id":"16867307","price":"1.00","pic_url":"16867307_618.jpg","title":"旺旺泡泡果冻37g草莓味葡萄味橙子 零食布丁布甸果冻 葡萄味","count":"1"}]
     * order_log : [{"createtime":"2016-03-20 11:20:48","type":"订单提交成功"}]
     * received_code : 0
     * delivery_time : 0~0
     */

    private String address;
    private String bremark;
    private String final_money;
    /**
     * Each is_can_* flag is text, so a check compares strings, e.g. "1".equals(getIs_can_pay()),
     * which also yields false rather than throwing when the flag is null.
     */
    private String is_can_call_service;
    private String is_can_cancel_order;
    private String is_can_comment;
    private String is_can_confirm_receive;
    private String is_can_pay;
    private String mobile;
    /**
     * money and final_money differ in the sample, 0.01 against 217.00, so they hold separate
     * amounts; which one to show is decided outside this class.
     */
    private String money;
    private String name;
    private String order_id;
    /**
     * A code string, "0" in the sample; this class maps it to no meaning.
     */
    private String order_status;
    private String pay_type_txt;
    private String received_code;
    /**
     * One string of two parts joined by "~", "0~0" in the sample, so a caller splitting on "~"
     * gets two zero parts.
     */
    private String delivery_time;
    private List<PurchaseOrderGoodsBean> content;
    /**
     * In the sample each log entry carries a createtime and a type text, one entry per step the
     * order has passed.
     */
    private List<PurchaseOrderLogBean> order_log;

    public String getAddress() {
        return address;
    }

    public String getBremark() {
        return bremark;
    }

    public List<PurchaseOrderGoodsBean> getContent() {
        return content;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getFinal_money() {
        return final_money;
    }

    public String getIs_can_call_service() {
        return is_can_call_service;
    }

    public String getIs_can_cancel_order() {
        return is_can_cancel_order;
    }

    public String getIs_can_comment() {
        return is_can_comment;
    }

    public String getIs_can_confirm_receive() {
        return is_can_confirm_receive;
    }

    public String getIs_can_pay() {
        return is_can_pay;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public List<PurchaseOrderLogBean> getOrder_log() {
        return order_log;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getPay_type_txt() {
        return pay_type_txt;
    }

    public String getReceived_code() {
        return received_code;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBremark(String bremark) {
        this.bremark = bremark;
    }

    public void setContent(List<PurchaseOrderGoodsBean> content) {
        this.content = content;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public void setFinal_money(String final_money) {
        this.final_money = final_money;
    }

    public void setIs_can_call_service(String is_can_call_service) {
        this.is_can_call_service = is_can_call_service;
    }

    public void setIs_can_cancel_order(String is_can_cancel_order) {
        this.is_can_cancel_order = is_can_cancel_order;
    }

    public void setIs_can_comment(String is_can_comment) {
        this.is_can_comment = is_can_comment;
    }

    public void setIs_can_confirm_receive(String is_can_confirm_receive) {
        this.is_can_confirm_receive = is_can_confirm_receive;
    }

    public void setIs_can_pay(String is_can_pay) {
        this.is_can_pay = is_can_pay;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_log(List<PurchaseOrderLogBean> order_log) {
        this.order_log = order_log;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setPay_type_txt(String pay_type_txt) {
        this.pay_type_txt = pay_type_txt;
    }

    public void setReceived_code(String received_code) {
        this.received_code = received_code;
    }

    @Override
    public String toString() {
        // Writes every field, printing content and order_log through their elements' toString; a
        // null String shows as 'null'.
        return "PurchaseOrderDetailBean{" +
                "address='" + address + '\'' +
                ", bremark='" + bremark + '\'' +
                ", final_money='" + final_money + '\'' +
                ", is_can_call_service='" + is_can_call_service + '\'' +
                ", is_can_cancel_order='" + is_can_cancel_order + '\'' +
                ", is_can_comment='" + is_can_comment + '\'' +
                ", is_can_confirm_receive='" + is_can_confirm_receive + '\'' +
                ", is_can_pay='" + is_can_pay + '\'' +
                ", mobile='" + mobile + '\'' +
                ", money='" + money + '\'' +
                ", name='" + name + '\'' +
                ", order_id='" + order_id + '\'' +
                ", order_status='" + order_status + '\'' +
                ", pay_type_txt='" + pay_type_txt + '\'' +
                ", content=" + content +
                ", order_log=" + order_log +
                ", received_code='" + received_code + '\'' +
                ", delivery_time='" + delivery_time + '\'' +
                '}';
    }

}
