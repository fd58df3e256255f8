package com.dorrilor.android.bclient.constant;

import android.os.Environment;
import android.util.Log;

import com.dorrilor.android.bclient.application.BApplication;

import java.io.File;

public class Constant {

    /**
     * Asks the application for its configured API host and falls back to a fixed default when that
     * is null or empty; for example, if getApiHost returns "", this returns "merchant.example". It
     * is static, so it runs without an instance and is what the host field below calls.
     */
    public static String getHost() {
        String host = BApplication.getApiHost();
        if (host == null || host.length() == 0) {
            host = "merchant.example";
        }
        return host;
    }

    /**
     * Must stay above every URL field: instance initializers run in textual order, and a later
     * field that reads host by simple name can only do so once host has been declared above it. It
     * is evaluated again for each new Constant.
     */
    public String host = getHost();

    /**
     * The URL fields in this class are built on host, not on mainHost or the alternative hosts
     * below.
     */
    public String mainHost = "merchant.example";
    public String preHost = "staging.service.example";//预发
    public String testHost = "qa.service.example";//测试
    public String maydoHost = "service.example";//线上
    /**
     * Read from the JVM system property "bclient.devHost"; when that property is unset the value
     * is "localhost:8080".
     */
    public String devHost = System.getProperty("bclient.devHost", "localhost:8080");//本机替身服务

    /**
     * 切换商品状态
     */
    public String changeStatusUrl = "http://" + host + "/bclientv2/products/chagenStatus";

    /**
     * 搜索
     */
    public String searchUrl = "http://" + host + "/bclientv2/products/search";


    /**
     * 保存排序
     */
    public String saveSortUrl = "http://" + host + "/bclientv2/productssort/save";

    /**
     * 我的商品分类
     */
    public String sortUrl = "http://" + host + "/bclientv2/productssort";


    /**
     * 获取分类商品列表
     */
    public String productsBySortPageUrl = "http://" + host + "/bclientv2/products/getProductsBySortidInpage";


    /**
     * 获取平台商品信息
     */
    public String dictUrl = "http://" + host + "/bclientv2/products/dict";

    /**
     * 下架
     */
    public String putOffUrl = "http://" + host + "/bclientv2/products/putoff";

    /**
     * 上架
     */
    public String putAwayUrl = "http://" + host + "/bclientv2/products/putaway";


    public String loginUrl = "http://" + host + "/bclient/user/login";//登录
    public String registerUrl = "http://" + host + "/user/index/register";//注册
    public String registerTypeUrl = "http://" + host + "/user/index/getRegisterType";//获取注册类型
    public String storeTypeUrl = "http://" + host + "/store/index/getStoreType";// 获取店铺类型
    public String addressUrl = "http://" + host + "/user/index/getAddress";// 获取地址
    /**
     * getImageCacheDir runs while the object is built, so the mount check and folder creation
     * happen at each construction. The resulting string is fixed then and is not refreshed if
     * storage is mounted later.
     */
    public String imageCachePath = getImageCacheDir() == null ? null : getImageCacheDir().getPath();// 缓存地址，外部存储未挂载时为null

    public String newOrderUrl = "http://" + host + "/bclientv2/order/neworder";//新订单
    public String orderOperationUrl = "http://" + host + "/bclient/order/operation";//订单操作
    public String storeSaveUrl = "http://" + host + "/bclient/store/save";//保存店铺
    public String storeUpdateUrl = "http://" + host + "/bclient/store/update";//修改店铺
    public String storeInfoUpdateUrl = "http://" + host + "/store/index/update";//修改店铺信息
    public String storeAreaUrl = "http://" + host + "/store/index/setStoreArea";//修改店铺外送区域

    public String onlineOrderUrl = "http://" + host + "/store/index/setOnlineOrder";//线上订单
    public String upgradeUrl = "http://" + host + "/bclient/upgrade";//版本更新
    public String otherSellerCategoryProductUrl = "http://" + host + "/bclient/products/othersellerCateProdInfo";//其他商家分类商品信息
    public String categoryUrl = "http://" + host + "/bclient/products/category";//我的商品的分类
    public String multiSaveProductUrl = "http://" + host + "/bclient/products/multisave";//上架或批量编辑商品
    public String myProductsUrl = "http://" + host + "/bclientv2/products/my";//我的商品列表
    public String saveProductUrl = "http://" + host + "/bclient/products/save";//保存的商品信息
    public String onSaleUrl = "http://" + host + "/bclient/products/onSale";//在售商品分类
    public String matchPicsUrl = "http://" + host + "/bclient/products/matchpics";//匹配商品图片
    public String logoutUrl = "http://" + host + "/bclient/user/loginout";//退出用户
    public String changePasswordUrl = "http://" + host + "/bclient/user/changepwd";//修改密码
    public String nearbyCommunityUrl = "http://" + host + "/bclient/store/nearbycommunity";//获取附近的小区
    public String saveCustomProductUrl = "http://" + host + "/bclient/products/save_custom_product";//保存自定义的商品
    public String sellerCategoryProductUrl = "http://" + host + "/bclient/products/sellerCateProdInfo";//商家分类商品信息
    public String getDictGoodsUrl = "http://" + host + "/bclientv2/products/get_dict_goods";//获取平台商品
    public String putDictGoodsUrl = "http://" + host + "/bclientv2/products/put_dict_goods";//提交选中的平台商品



    public String sortsUrl = "http://" + host + "/bclientv2/products/getSorts";//获取分类
    public String insureLogUrl = "http://" + host + "/bclientv2/store/getinsurelog";//获取保险记录
    public String setOnTimeUrl = "http://" + host + "/bclientv2/store/setontime";
    public String storeInfoUrl = "http://" + host + "/bclientv2/store/info";//获取商店信息
    public String foundPasswordUrl = "http://" + host + "/bclientv2/user/foundPwd";//找回密码
    public String checkUpdateOrderUrl = "http://" + host + "/bclientv2/order/checkupdateorder";//检查订单更新
    public String showPackagesUrl = "http://" + host + "/bclientv2/package/showpackages";//获取套餐内容
    public String deletePackageUrl = "http://" + host + "/bclientv2/package/delpackage";//删除套餐内容
    public String addPackageUrl = "http://" + host + "/bclientv2/package/addPackage";//添加或修改套餐
    public String packageDetailUrl = "http://" + host + "/bclientv2/package/detailPackage";//获取套餐详情
    public String bankInfoUrl = "http://" + host + "/bclientv2/user/getBankinfo";//获取银行信息
    public String unreadMsgNumUrl = "http://" + host + "/bclientv2/news/unreadmsgnum";//读取未读消息数
    public String newsListUrl = "http://" + host + "/bclientv2/news/getnewslist";//获取消息列表
    public String ordersByDayUrl = "http://" + host + "/bclientv2/transaction/ordersbyday";//获取当天订单
    public String orderInfoUrl = "http://" + host + "/bclient/order/info";//获取订单详情
    public String statementsListUrl = "http://" + host + "/bclientv2/transaction/getStatementsList";//获取对账列表
    public String unfinishedStatesUrl = "http://" + host + "/bclientv2/transaction/unFinishStatesList";//获取未完成的对账记录
    public String orderByStateUrl = "http://" + host + "/bclientv2/transaction/getOrderByState";//根据状态获取订单列表
    public String updateBuserUrl = "http://" + host + "/bclient/user/updateBuser";//更新商家信息
    public String feedbackUrl = "http://" + host + "/bclientv2/user/feedback";//意见反馈
    public String specialGoodsListUrl = "http://" + host + "/bclientv2/Specialgoods/SpecialGoodsList";//获取优质商品列表
    public String applySpecialGoodsUrl = "http://" + host + "/bclientv2/Specialgoods/ApplicationSpecialGoods";//申请优质商品
    public String importReceiptCodeUrl = "http://" + host + "/bclientv2/transaction/importReceiptCode";//导入收货码
    public String sendSmsUrl = "http://" + host + "/bclientv2/user/send_sms";//发送短信
    public String setStoreInfoUrl = "http://" + host + "/store/index/setStoreInfo";//修改店铺信息
    public String bankNameUrl = "http://" + host + "/user/index/getBankName";//获取银行名称
    public String setBankInfoUrl = "http://" + host + "/user/index/setBankInfo";//修改银行信息
    public String settingUrl = "http://" + host + "/setting/index/getSetting";//获取配置信息
    public String getStoreInfoUrl = "http://" + host + "/store/index/getStoreInfo";//获取门店信息
    public String setStoreImgUrl = "http://" + host + "/store/index/setStoreImg";//修改门店图片
    public String balanceUrl = "http://" + host + "/bclientv2/transaction/balance";//获取余额
    public String balanceDetailUrl = "http://" + host + "/bclientv2/transaction/balanceDetail";//获取余额明细
    public String monthSummaryUrl = "http://" + host + "/bclientv2/transaction/monthSummary";//获取月度汇总
    public String monthUrl = "http://" + host + "/bclientv2/transaction/month";//获取每月
    public String withdrawCashUrl = "http://" + host + "/bclientv2/transaction/withdrawCash";//提现

    public String purchaseProductListUrl = "http://" + host + "/purchase/v1/product/list";//供货商品
    public String privilegeUrl = "http://" + host + "/purchase/v1/business/privilege";//优惠信息
    public String purchaseCreateOrderUrl = "http://" + host + "/purchase/v1/order/create";//供货创建订单
    public String purchaseAddressUrl = "http://" + host + "/purchase/v1/business/address";//送货地址
    public String purchaseOrderDetailsUrl = "http://" + host + "/purchase/v1/order/details";//供货订单详情
    public String purchaseOrderListUrl = "http://" + host + "/purchase/v1/order/list";//供货订单列表
    public String purchaseOrderUpdateUrl = "http://" + host + "/purchase/v1/order/update";//更新采购订单
    public String purchasePayUrl = "http://" + host + "/purchase/v1/order/pay/pay";//采购订单支付
    public String allCitiesUrl = "http://" + host + "/bclientv2/purchase/allCitys";//获取所有城市
    public String cancelOrderUrl = "http://" + host + "/bclient/order/cancelString";//取消订单
    public String serviceAreaUrl = "http://" + host + "/bclient/store/serviceArea";//服务范围
    public String serviceAreaChangeUrl = "http://" + host + "/bclient/store/serviceAreaChange";//服务范围更改
    public String purchaseCommentUrl = "http://" + host + "/purchase/v1/order/comment";//采购评论
    public String purchaseHasPaidUrl = "http://" + host + "/purchase/v1/order/pay/has";//查询采购订单是否已支付
    public String packetListUrl = "http://" + host + "/purchase/v1/business/packet/list";//礼包列表
    public String packetExchangeUrl = "http://" + host + "/purchase/v1/business/packet/exchange";//兑换礼包
    /**
     * Uses its own fixed host instead of host, so it ignores whatever getApiHost returns.
     */
    public String redEnvelopeUrl = "http://promo.example/redenvelope";//红包
    public String rechargeUrl="http://" + host + "/bclientv2/transaction/recharge";//充值
    public String rechargeOnlinePrepareUrl="http://" + host + "/bclientv2/transaction/rechargeOnlinePrepare";//线上充值准备
    public String rechargeToPayUrl="http://" + host + "/bclientv2/recharge/topay";//线上充值支付
    public String rechargeCallbackUrl="http://" + host + "/bclientv2/recharge/callback";//线上充值回调
    public String hiveUrl = "http://" + host + "/bclientv2/hive";

    /**
     * Empty because all setup happens in the field initializers, which run before this body; each
     * new Constant() therefore looks up the host and checks external storage.
     */
    public Constant() {
    }

    /**
     * Returns null, without touching the file system, whenever the external storage state is
     * anything other than MEDIA_MOUNTED; callers must handle null.
     */
    public static File getImageCacheDir() {
        File dir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.dorrilor.android.MdshShangJia" + File.separator + "imageCache";
            dir = new File(filePath);
            // mkdirs also creates missing parent folders. Its boolean result is ignored, so the
            // File is returned even if creation did not succeed.
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    /**
     * Same mount check and on-demand creation as getImageCacheDir, but for the "camera" subfolder;
     * null when storage is not mounted.
     */
    public static File getCameraDir() {
        File dir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.dorrilor.android.MdshShangJia" + File.separator + "camera";
            dir = new File(filePath);
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    /**
     * Unlike the image cache and camera helpers, this does not check the storage state and never
     * returns null; it always builds the "download" path and tries to create it.
     */
    public static File getDownloadDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.dorrilor.android.MdshShangJia" + File.separator + "download");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Logs at info level; for example, ("Net", "login", "ok") writes "login ok" under tag "Net".
     */
    public static void printLog(String tag, String desc, String msg) {
        Log.i(tag, desc + " " + msg);
    }

    /**
     * Same joining as printLog, but at debug level.
     */
    public static void printDebug(String tag, String desc, String msg) {
        Log.d(tag, desc + " " + msg);
    }

    /**
     * Forwards to printLog, so it also logs at info level.
     */
    public static void log(String tag, String desc, String msg) {
        printLog(tag, desc, msg);
    }

    // 预留，目前只打印
    public static void reservedD(String tag, String desc, String msg) {
        // Forwards to printDebug at debug level.
        printDebug(tag, desc, msg);
    }

    // 预留，目前无实现
    public static void reservedA(String tag,String desc,String msg){
    }

    // 预留，目前无实现
    public static void reservedB(String tag,String desc,String msg){
    }
}
