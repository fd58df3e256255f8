/*
 * Carries the full detail of one order: amounts, buyer contact, status text, item lines as Content
 * and history entries as Log, plus the need_check and is_cash flags. The STATUS constants supply
 * the codes that status can be compared against. All values sit in plain fields behind unchecked
 * getters and setters. toString prints the whole tree, including each Content and Log through
 * their own toString. Neither this class nor its inner classes implement Serializable, unlike the
 * beans in the my package.
 */
package com.dorrilor.android.bclient.bean.order;

import java.util.List;

public class OrderDetailBean {
    /**
     * The codes are Strings, so compare with STATUS1.equals(status) rather than ==; the set jumps
     * from 1 to 3 and from 6 to 9, with no constant for 2, 7 or 8.
     */
    public static final String STATUS1 = "1";// 1是待接单
    public static final String STATUS3 = "3";// 3是待派单
    public static final String STATUS4 = "4";// 4是待配送
    public static final String STATUS5 = "5";// 5是配送中
    public static final String STATUS6 = "6";// 6是已完成
    public static final String STATUS9 = "9";// 9是已拒绝
    private String id;              // "id": "l231sd1231",订单id
    /**
     * Amounts are text such as "19.9" and "3.0", so any arithmetic needs parsing first, and a null
     * value stays null.
     */
    private String money;           // "money": 19.9,//订单支付金额
    private String discount_money;  // "discount_money": 3.0,// 使用优惠的金额
    /**
     * Null until set; getContent returns this same list, so changes made through it show up in the
     * bean.
     */
    private List<Content> content;  // "content": [{商品内容}],//商品内容
    private String name;            // "name": "string",//用户姓名
    private String mobile;          // "mobile": "string",//用户电话
    private String address;         // "address": "string",//用户地址
    private String remark;          // "remark": "string",//订单备注
    private String pay_type;        //"pay_type": “1", //支付类型 1 微信 2 支付宝”
    private String status;          //"status": “待接单/配送中/退款中/完成”
    private String pay_status;      // "pay_status": "待支付",//支付状态
    private String add_time;        // "add_time": "2017-06-13 22:09:09",//添加时间
    private List<Log> logs;         // "logs": [{订单记录}],//订单记录
    private String order_status;    // "order_status": "查看详情/立即付款/删除订单/订单追踪",//按钮存在状态
    private String timediff;        // "timediff": "2017-06-13 22:09:012",//倒计时
    /**
     * Primitive int, so a value that was never set reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int need_check;           // "need_check": "1",//是否需要审核
    private String user_deliver_time; //"user_deliver_time":"16:00前送达",//用户要求最迟送达时间
    /**
     * Also an int defaulting to 0, which matches the comment's 0 for no, so an unset value reads
     * as not cash on delivery.
     */
    private int is_cash;              //	是否货到付款 1-是 0-否
    /**
     * Kept as text such as "1476844"; a check for the zero case has to parse it or compare it with
     * "0".
     */
    private String count_down;        // "count_down": 1476844,//倒计时时间 0取消
    private String cancel_reason;     //取消配送时候才有

    public String getAdd_time() {
        return add_time;
    }

    public String getAddress() {
        return address;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public List<Content> getContent() {
        return content;
    }

    public String getCount_down() {
        return count_down;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public String getId() {
        return id;
    }

    public int getIs_cash() {
        return is_cash;
    }

    public List<Log> getLogs() {
        return logs;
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

    public int getNeed_check() {
        return need_check;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getTimediff() {
        return timediff;
    }

    public String getUser_deliver_time() {
        return user_deliver_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public void setCount_down(String count_down) {
        this.count_down = count_down;
    }

    public void setDiscount_money(String discount_money) {
        this.discount_money = discount_money;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_cash(int is_cash) {
        this.is_cash = is_cash;
    }

    public void setLogs(List<Log> logs) {
        this.logs = logs;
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

    public void setNeed_check(int need_check) {
        this.need_check = need_check;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimediff(String timediff) {
        this.timediff = timediff;
    }

    public void setUser_deliver_time(String user_deliver_time) {
        this.user_deliver_time = user_deliver_time;
    }

    @Override
    public String toString() {
        // is_cash is printed inside quotes although it is an int, so the output reads is_cash='1',
        // while need_check prints bare as need_check=1.
        return "OrderDetailBean{" +
                "id='" + id + '\'' +
                ", money='" + money + '\'' +
                ", discount_money='" + discount_money + '\'' +
                ", content=" + content +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", address='" + address + '\'' +
                ", remark='" + remark + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", status='" + status + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", add_time='" + add_time + '\'' +
                ", logs=" + logs +
                ", order_status='" + order_status + '\'' +
                ", timediff='" + timediff + '\'' +
                ", need_check=" + need_check +
                ", user_deliver_time='" + user_deliver_time + '\'' +
                ", is_cash='" + is_cash + '\'' +
                ", count_down='" + count_down + '\'' +
                ", cancel_reason='" + cancel_reason + '\'' +
                '}';
    }

    /**
     * One item line of the order, declared as an inner class; price and count stay Strings, so a
     * line total such as "9.9" times "2" = 19.8 needs both values parsed.
     */
    public class Content {
        private String id;
        private String title;           //"title": "罗非鱼",//商品标题
        private String price;           //"price": 9.9,//商品价格
        private String count;           //"count": 2,//商品数量
        private String pic_url;             //"pic_url": "string"//图片小
        private String big_pic;             //"big_pic": "string"//图片大

        public String getBig_pic() {
            return big_pic;
        }

        public String getCount() {
            return count;
        }

        public String getId() {
            return id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public void setBig_pic(String big_pic) {
            this.big_pic = big_pic;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "Content{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", price='" + price + '\'' +
                    ", count='" + count + '\'' +
                    ", pic_url='" + pic_url + '\'' +
                    ", big_pic='" + big_pic + '\'' +
                    '}';
        }
    }

    /**
     * One history entry, also an inner class; status and text are stored exactly as received,
     * backslash separators included, and nothing here splits them.
     */
    public class Log {
        private String id;
        private String status;              //"status": "string//已下单",           状态用\在下单、订单导入、分配快递员、快递员接单、配送中、完成配送、评论完成、完成关闭 拆字
        private String text;                //"text": "string//于2017-08-01 16:46-下单成功\请耐心等待商家的确认",
        private String add_time;            //"add_time": "2017-07-29 16:47:33"

        public String getAdd_time() {
            return add_time;
        }

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "Log{" +
                    "id='" + id + '\'' +
                    ", status='" + status + '\'' +
                    ", text='" + text + '\'' +
                    ", add_time='" + add_time + '\'' +
                    '}';
        }
    }
}
