/*
 * Wraps the app's server calls: each method sends a request through the inherited sendRequest or
 * uploadParams, or posts directly with an AsyncHttpClient, and parses the reply inside an
 * anonymous listener. The endpoint URL comes from a new Constant instance, and a numeric request
 * code comes either from the method or from the caller. Replies are read as a JSON object with
 * "code", "msg" and "data", and the parsed values go to the caller's
 * MyReceiveDataListener.onSuccess. Transport errors go to onFail. When parsing throws, the values
 * parsed so far are still delivered through onSuccess with defaults for the rest, so callers have
 * to judge success from the code string rather than from which callback fired.
 */
package com.dorrilor.android.bclient.network;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrilor.android.bclient.bean.ActAddCatLeftBean;
import com.dorrilor.android.bclient.bean.ActBarCodePreCatsMainBean;
import com.dorrilor.android.bclient.bean.ActMonthDaysBean;
import com.dorrilor.android.bclient.bean.PackagesBean;
import com.dorrilor.android.bclient.bean.PicBean;
import com.dorrilor.android.bclient.bean.shelf.MainCatBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyReceiveDataListener;
import com.dorrilor.android.bclient.listener.ReceiveDataListener;
import com.dorrilor.android.bclient.listener.UpLoadListener;
import com.dorrilor.android.bclient.utill.GsonUtill;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 网络工具类
 *
 * Thin request wrappers: each sends one request and reports its parsed result to the caller's
 * listener.
 */
public class NetWorkUtill extends BaseNetWorkUtill {
    /**
     * Log tag passed to Constant.printLog by the callbacks from getMonthOrders through
     * requestObjectList; the later methods log under the literal "BaseNetWorkUtill" or
     * "comitMutiParams" instead.
     */
    String tag = "NetWorkUtill";

    /**
     * 获得该月订单返回结果
     */
    public void getMonthOrders(List<NameValuePair> params,
                               final MyReceiveDataListener listener) {
        // 1038 is the request code handed to sendRequest; the callback forwards its own first
        // argument to onSuccess unchanged, so a listener shared across calls can tell replies
        // apart by that number.
        sendRequest(1038, new Constant().ordersByDayUrl,
                params, new ReceiveDataListener() {

                    // Runs once a reply body is available and turns it into the four-argument
                    // onSuccess call.
                    @Override
                    public void onDataReceived(int arg0, Object arg1) {
                        // The base listener's handling runs before this reply is parsed.
                        super.onDataReceived(arg0, arg1);
                        Constant.printLog(tag, "获得该月订单返回结果", arg1.toString());
                        // These defaults are what the caller receives for any field the try block
                        // does not reach: an empty code, an empty list and zero counts.
                        String msgCode = "";
                        // Left raw, because GsonUtill.getOrderBeans decides the element type.
                        List leftBeans = new ArrayList();
                        int totalRows = 0;
                        int totalPages = 0;
                        int pageSize = 0;

                        // Any exception in here (malformed JSON, a missing key, a wrong value
                        // type) stops parsing at that point and leaves the remaining fields at
                        // their defaults; onSuccess below still runs.
                        try {
                            JSONObject jsonObject = new JSONObject(arg1.toString());
                            msgCode = jsonObject.getString("code");
                            // The message is read but not kept; a missing "msg" key still throws
                            // and skips everything after it.
                            jsonObject.getString("msg");
                            // Here "data" is an object that holds the paging counters and the
                            // rows, whereas most other methods expect "data" to be an array.
                            JSONObject jsonObjectJSONObject = jsonObject.getJSONObject("data");
                            // Example: data {"total_rows":45,"total_pages":5,"page_size":10} gives
                            // the string "45,5,10"; if "total_pages" is missing the loop of reads
                            // stops there and the caller gets "45,0,0" with an empty list.
                            totalRows = jsonObjectJSONObject.getInt("total_rows");
                            totalPages = jsonObjectJSONObject.getInt("total_pages");
                            pageSize = jsonObjectJSONObject.getInt("page_size");
                            // The rows array is turned back into text because
                            // GsonUtill.getOrderBeans takes a JSON string, not a JSONArray.
                            leftBeans = GsonUtill.getOrderBeans(jsonObjectJSONObject.getJSONArray("rows").toString());
                        } catch (Exception e) {
                        }
                        // the msg slot carries "total_rows,total_pages,page_size"
                        listener.onSuccess(arg0, msgCode, totalRows + "," + totalPages + "," + pageSize, leftBeans);
                    }

                    // Network or transport failure path; the raw error text is logged and passed
                    // on untouched.
                    @Override
                    public void onError(String arg0) {
                        super.onError(arg0);
                        Constant.printLog(tag, "onFail网络错误", arg0);
                        // No parsing happens here, so the listener receives exactly the string
                        // sendRequest reported.
                        listener.onFail(arg0);
                    }

                });
    }

    /**
     * 获得可上架商品类别返回结果
     */
    public void getShelfGoods(List<NameValuePair> params,
                              final MyReceiveDataListener listener) {
        // Request code 1010 against otherSellerCategoryProductUrl; the reply's "data" must be a
        // JSON array of categories.
        sendRequest(1010, new Constant().otherSellerCategoryProductUrl,
                params, new ReceiveDataListener() {

                    @Override
                    public void onDataReceived(int arg0, Object arg1) {
                        super.onDataReceived(arg0, arg1);
                        Constant.printLog(tag, "获得可上架商品{类别}返回结果", arg1.toString());
                        String msgCode = "";
                        String msg = "";
                        // Starts empty so a failed parse still hands the caller a non-null list.
                        List<MainCatBean> leftBeans = new ArrayList<MainCatBean>();
                        try {
                            JSONObject jsonObject = new JSONObject(arg1.toString());
                            msgCode = jsonObject.getString("code");
                            msg = jsonObject.getString("msg");
                            // If "data" is absent or not an array, getJSONArray throws; msgCode
                            // and msg are already set by then and are still delivered alongside
                            // the empty list.
                            leftBeans = GsonUtill.getmainCatBeans(jsonObject.getJSONArray("data").toString());
                        } catch (Exception e) {
                        }
                        // The raw msg text from the reply is passed through, unlike
                        // getMonthOrders, which reuses this slot for paging counts.
                        listener.onSuccess(arg0, msgCode, msg, leftBeans);
                    }

                    @Override
                    public void onError(String arg0) {
                        super.onError(arg0);
                        Constant.printLog(tag, "onFail网络错误", arg0);
                        // Forwarded as-is so the caller shows or logs the transport error itself.
                        listener.onFail(arg0);
                    }

                });
    }

    /**
     * 获得我的货架商品返回结果
     */
    public void getMyShelfGoods(List<NameValuePair> params,
                                final MyReceiveDataListener listener) {
        // Request code 1012 against myProductsUrl; same reply shape and MainCatBean parsing as
        // getShelfGoods, only the endpoint and code differ.
        sendRequest(1012, new Constant().myProductsUrl,
                params, new ReceiveDataListener() {

                    @Override
                    public void onDataReceived(int arg0, Object arg1) {
                        super.onDataReceived(arg0, arg1);
                        Constant.printLog(tag, "获取我的货架商品返回结果", arg1.toString());
                        String msgCode = "";
                        String msg = "";
                        List<MainCatBean> leftBeans = new ArrayList<MainCatBean>();
                        try {
                            JSONObject jsonObject = new JSONObject(arg1.toString());
                            msgCode = jsonObject.getString("code");
                            msg = jsonObject.getString("msg");
                            // Shares GsonUtill.getmainCatBeans with getShelfGoods,
                            // getEditShelfGoods and searchGoods, so all four yield the same bean
                            // type.
                            leftBeans = GsonUtill.getmainCatBeans(jsonObject.getJSONArray("data").toString());
                        } catch (Exception e) {
                        }
                        listener.onSuccess(arg0, msgCode, msg, leftBeans);
                    }

                    @Override
                    public void onError(String arg0) {
                        super.onError(arg0);
                        Constant.printLog(tag, "onFail网络错误", arg0);
                        // Error path identical to the other wrappers: log under tag, then hand the
                        // message to onFail.
                        listener.onFail(arg0);
                    }

                });
    }

    /**
     * 获得匹配图片返回结果
     */
    public void getMatchPics(List<NameValuePair> params,
                             final MyReceiveDataListener listener) {
        // Request code 1014 against matchPicsUrl; "data" is expected to be an array of picture
        // entries.
        sendRequest(1014, new Constant().matchPicsUrl,
                params, new ReceiveDataListener() {

                    @Override
                    public void onDataReceived(int arg0, Object arg1) {
                        super.onDataReceived(arg0, arg1);
                        Constant.printLog(tag, "获得匹配图片返回结果", arg1.toString());
                        String msgCode = "";
                        String msg = "";
                        List<PicBean> leftBeans = new ArrayList<PicBean>();
                        try {
                            JSONObject jsonObject = new JSONObject(arg1.toString());
                            msgCode = jsonObject.getString("code");
                            msg = jsonObject.getString("msg");
                            // Parsed into PicBean objects by a dedicated GsonUtill helper rather
                            // than the generic TypeToken helper.
                            leftBeans = GsonUtill.getPicBeans(jsonObject.getJSONArray("data").toString());
                        } catch (Exception e) {
                        }
                        // On a parse failure the caller gets an empty PicBean list, never null.
                        listener.onSuccess(arg0, msgCode, msg, leftBeans);
                    }

                    @Override
                    public void onError(String arg0) {
                        super.onError(arg0);
                        Constant.printLog(tag, "onFail网络错误", arg0);
                        listener.onFail(arg0);
                    }

                });
    }

    /**
     * 扫码上架获得可供选择的类别返回结果
     */
    public void getScanCategories(List<NameValuePair> params,
                                  final MyReceiveDataListener listener) {
        // Request code 1021 against sortsUrl, used for category choices offered when shelving by
        // scan.
        sendRequest(1021, new Constant().sortsUrl, params, new ReceiveDataListener() {

            @Override
            public void onDataReceived(int arg0, Object arg1) {
                super.onDataReceived(arg0, arg1);
                Constant.printLog(tag, "扫码上架获得可供选择的类别返回结果", arg1.toString());
                String msgCode = "";
                String msg = "";
                List<ActBarCodePreCatsMainBean> leftBeans = new ArrayList<ActBarCodePreCatsMainBean>();
                try {
                    JSONObject jsonObject = new JSONObject(arg1.toString());
                    msgCode = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                    // The anonymous TypeToken subclass keeps the full
                    // List<ActBarCodePreCatsMainBean> type at run time, which Gson needs to build
                    // elements of that class despite generic erasure.
                    leftBeans = GsonUtill.getListObjectFromsJSON(jsonObject
                            .getJSONArray("data").toString(), new TypeToken<List<ActBarCodePreCatsMainBean>>() {
                    });
                } catch (Exception e) {
                }
                // Result delivered even if parsing threw; check msgCode before trusting leftBeans.
                listener.onSuccess(arg0, msgCode, msg, leftBeans);
            }

            @Override
            public void onError(String arg0) {
                super.onError(arg0);
                Constant.printLog(tag, "onFail网络错误", arg0);
                // Failure callback; no defaults are sent here, only the error text.
                listener.onFail(arg0);
            }

        });
    }

    /**
     * 获得商品类别
     */
    public void getGoodsCategories(List<NameValuePair> params,
                                   final MyReceiveDataListener listener) {
        // Request code 1703 against sortUrl; the reply's "data" array becomes ActAddCatLeftBean
        // entries.
        sendRequest(1703, new Constant().sortUrl, params, new ReceiveDataListener() {

            @Override
            public void onDataReceived(int arg0, Object arg1) {
                super.onDataReceived(arg0, arg1);
                Constant.printLog(tag, "获得商品类别返回结果", arg1.toString());
                String msgCode = "";
                String msg = "";
                List<ActAddCatLeftBean> leftBeans = new ArrayList<ActAddCatLeftBean>();
                try {
                    JSONObject jsonObject = new JSONObject(arg1.toString());
                    msgCode = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                    // GsonUtill.getCatBeans does the array-to-bean conversion for this one
                    // endpoint.
                    leftBeans = GsonUtill.getCatBeans(jsonObject.getJSONArray("data").toString());
                } catch (Exception e) {
                }
                // Same contract as the other list wrappers: code, message and a list that is empty
                // when parsing failed.
                listener.onSuccess(arg0, msgCode, msg, leftBeans);
            }

            @Override
            public void onError(String arg0) {
                super.onError(arg0);
                Constant.printLog(tag, "onFail网络错误", arg0);
                listener.onFail(arg0);
            }

        });
    }

    /**
     * 获取商家已有套餐
     */
    public void getMerchantPackages(List<NameValuePair> params,
                                    final MyReceiveDataListener listener) {
        // Request code 1030 against showPackagesUrl, returning the merchant's existing packages.
        sendRequest(1030, new Constant().showPackagesUrl, params, new ReceiveDataListener() {

            @Override
            public void onDataReceived(int arg0, Object arg1) {
                super.onDataReceived(arg0, arg1);
                // Unlike most wrappers, this one casts arg1 to String for the log call instead of
                // calling toString.
                Constant.printLog(tag, "获取商家已有套餐", (String) arg1);
                String msgCode = "";
                String msg = "";
                List<PackagesBean> leftBeans = new ArrayList<PackagesBean>();
                try {
                    JSONObject jsonObject = new JSONObject(arg1.toString());
                    msgCode = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                    // Generic list parsing via TypeToken, the same pattern as getScanCategories
                    // but for PackagesBean.
                    leftBeans = GsonUtill.getListObjectFromsJSON(jsonObject
                            .getJSONArray("data").toString(), new TypeToken<List<PackagesBean>>() {
                    });
                } catch (Exception e) {
                }
                // The listener receives an empty PackagesBean list when "data" is missing or
                // malformed.
                listener.onSuccess(arg0, msgCode, msg, leftBeans);
            }

            @Override
            public void onError(String arg0) {
                super.onError(arg0);
                Constant.printLog(tag, "onFail网络错误", arg0);
                listener.onFail(arg0);
            }

        });
    }

    /**
     * 接收单个string结果
     *
     * @param printInfoPreFix 打印log的前缀
     */
    public void requestString(List<NameValuePair> param,
                              final MyReceiveDataListener listener, final int resultCode,
                              String url, final String printInfoPreFix) {
        // Generic variant: the caller chooses the request code, URL and log prefix, and the
        // payload stays text instead of being turned into beans.
        sendRequest(resultCode, url, param, new ReceiveDataListener() {

            @Override
            public void onDataReceived(int arg0, Object arg1) {
                super.onDataReceived(arg0, arg1);
                // printInfoPreFix labels this reply in the log so several callers of this shared
                // method can be told apart.
                Constant.printLog(tag, printInfoPreFix, (String) arg1);
                String msgCode = "";
                String msg = "";
                // Defaults to an empty string, so a reply without "data" still reaches onSuccess
                // with code and msg filled in.
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(arg1.toString());
                    msgCode = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                    // Read with getString, so the caller receives "data" as a String and parses it
                    // further if needed.
                    data = jsonObject.getString("data");
                } catch (Exception e) {
                }
                // The payload object is the String from above, not a list.
                listener.onSuccess(arg0, msgCode, msg, data);
            }

            @Override
            public void onError(String arg0) {
                super.onError(arg0);
                Constant.printLog(tag, "onFail网络错误", arg0);
                // Same error forwarding as the fixed-endpoint wrappers.
                listener.onFail(arg0);
            }

        });
    }

    /**
     * 上传
     */
    public void upload(RequestParams params, final MyReceiveDataListener listener,
                       final int requestCode, String url, final String printInfoPreFix) {
        // Multipart upload through the inherited uploadParams; its UpLoadListener callbacks are
        // translated into MyReceiveDataListener calls.
        uploadParams(params, url, new UpLoadListener() {

            // Nothing is reported to the caller when the upload starts.
            @Override
            public void onStart() {
            }

            // UpLoadListener's failure callback carries no message, so onFail receives an empty
            // string.
            @Override
            public void onFialure() {
                Constant.printLog(tag, "onFail网络错误", "");
                listener.onFail("");

            }

            // Receives the raw response body; parsing follows the same code/msg/data pattern as
            // requestString.
            @Override
            public void onSuccess(String arg0) {
                // Logged with the caller's prefix before parsing, so the raw body is visible even
                // when parsing fails.
                Constant.printLog(tag, printInfoPreFix, arg0);
                String msgCode = "";
                String msg = "";
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    msgCode = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                    data = jsonObject.getString("data");
                } catch (Exception e) {
                }
                // requestCode comes from this method's argument because UpLoadListener.onSuccess
                // supplies only the body.
                listener.onSuccess(requestCode, msgCode, msg, data);

            }
        });
    }

    /**
     * Parses "data" as a single JSON object into an instance of the given Class; data stays null
     * when "data" is missing, is not an object, or Gson fails.
     */
    public <T> void requestObject(List<NameValuePair> param,
                                  final MyReceiveDataListener listener, final int resultCode, String url,
                                  final String printInfoPreFix, final Class type) {
        // The caller's resultCode is the request code here, and the callback forwards its first
        // argument unchanged.
        sendRequest(resultCode, url, param, new ReceiveDataListener() {

            @Override
            public void onDataReceived(int arg0, Object arg1) {
                super.onDataReceived(arg0, arg1);
                Constant.printLog(tag, printInfoPreFix, (String) arg1);

                String msgCode = "";
                String msg = "";
                // Null rather than an empty value, so the caller can tell a missing object apart
                // from one that parsed.
                Object data = null;
                try {
                    JSONObject jsonObject = new JSONObject(arg1.toString());
                    msgCode = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                    // The object is re-serialised to a string because GsonUtill.getObejctFromJSON
                    // takes JSON text plus the target class.
                    data = GsonUtill.getObejctFromJSON(jsonObject.getJSONObject("data").toString(), type);
                } catch (Exception e) {
                }

                // The listener may be null here, and any exception it throws is caught and
                // printed, so it does not propagate out of this callback.
                try {
                    if (listener != null)
                        listener.onSuccess(arg0, msgCode, msg, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Guarded the same way as the success path: a null listener is skipped and its
            // exceptions are printed rather than rethrown.
            @Override
            public void onError(String arg0) {
                super.onError(arg0);
                Constant.printLog(tag, "onFail网络错误", arg0);
                try {
                    if (listener != null)
                        listener.onFail(arg0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * List counterpart of requestObject: the TypeToken supplies the element type, and data is null
     * rather than empty when parsing fails.
     */
    public <T> void requestObjectList(List<NameValuePair> param,
                                      final MyReceiveDataListener listener, final int resultCode, String url,
                                      final String printInfoPreFix, final TypeToken type) {
        // Request code, URL and log prefix are all chosen by the caller, so one method serves any
        // endpoint that returns a "data" array.
        sendRequest(resultCode, url, param, new ReceiveDataListener() {

            @Override
            public void onDataReceived(int arg0, Object arg1) {
                super.onDataReceived(arg0, arg1);
                Constant.printLog(tag, printInfoPreFix, (String) arg1);

                String msgCode = "";
                String msg = "";
                // Starts as null, unlike the fixed wrappers, which start from an empty list.
                List<T> data = null;
                try {
                    JSONObject jsonObject = new JSONObject(arg1.toString());
                    msgCode = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                    // Same generic helper used by getScanCategories and getMerchantPackages, with
                    // the TypeToken passed in by the caller.
                    data = GsonUtill.getListObjectFromsJSON(jsonObject.getJSONArray("data").toString(), type);
                } catch (Exception e) {
                }

                // Null listener and listener exceptions are handled here as in requestObject.
                try {
                    if (listener != null)
                        listener.onSuccess(arg0, msgCode, msg, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Error forwarding with the same null and exception guards as the success path.
            @Override
            public void onError(String arg0) {
                super.onError(arg0);
                Constant.printLog(tag, "onFail网络错误", arg0);
                try {
                    if (listener != null)
                        listener.onFail(arg0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Posts params directly with a new AsyncHttpClient instead of going through the base class,
     * and reports raw strings to an UpLoadListener.
     */
    public void uploadFile(RequestParams params, final UpLoadListener listener, String url) {
        // A fresh client per call, so no client state is shared between uploads.
        AsyncHttpClient client = new AsyncHttpClient();
        // Runs before the log line and the post, so both the logged query and the request use the
        // same parameter set.
        GetParamsUtill.addSignedParams(params);
        // Logs the URL and parameters joined with "?" to show what is being sent.
        Constant.reservedA("BaseNetWorkUtill", "文件上传", url + "?" + params.toString());
        client.post(url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // responseBody can be null on failure; new String then throws
                        // NullPointerException, which is caught so only the log line is skipped.
                        try {
                            Constant.reservedB("comitMutiParams", "onFailure", statusCode + "," + new String(responseBody));
                        } catch (NullPointerException e) {

                        }
                        // Called after the logging attempt in every failure case, including a null
                        // body.
                        listener.onFialure();
                    }

                    // Forwarded so the caller can react, for example by showing progress, before
                    // the body is sent.
                    @Override
                    public void onStart() {
                        super.onStart();
                        Constant.reservedA("comitMutiParams", "onstart", "开始上传");
                        listener.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Decoded with the platform default charset; the full text goes to the
                        // caller without any JSON parsing.
                        String res = new String(responseBody);
                        Constant.reservedB("comitMutiParams", "onSuccess", res);
                        // The caller receives the body string and parses it itself, as upload
                        // does.
                        listener.onSuccess(res);
                    }
                });
    }

    /**
     * Request code 1701 against dictUrl; same MainCatBean list parsing as the shelf methods, but
     * logged through Constant.reservedB.
     */
    public void getEditShelfGoods(List<NameValuePair> list,final MyReceiveDataListener listener){
        sendRequest(1701, new Constant().dictUrl,list, new ReceiveDataListener() {
            // Parameter names here are requestType and resultObject, but the flow matches the
            // earlier wrappers.
            @Override
            public void onDataReceived(int requestType, Object resultObject) {
                super.onDataReceived(requestType, resultObject);
                Constant.reservedB("BaseNetWorkUtill", "获取编辑货架商品返回结果", resultObject.toString());
                String code = "";
                String msg = "";
                // Empty default list, delivered when "data" is missing or not an array.
                List<MainCatBean> data = new ArrayList<MainCatBean>();
                try {
                    JSONObject jsonObject = new JSONObject(resultObject.toString());
                    code = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                    // Shares getmainCatBeans, so the editing screen receives the same bean shape
                    // as getShelfGoods.
                    data = GsonUtill.getmainCatBeans(jsonObject.getJSONArray("data").toString());
                } catch (Exception e) {

                }
                // Code and message are passed through as the server sent them; success is not
                // checked here.
                listener.onSuccess(requestType, code, msg, data);
            }

            // Failure path logs through reservedB and passes the message to onFail.
            @Override
            public void onError(String errorMSg) {
                super.onError(errorMSg);
                Constant.reservedB("BaseNetWorkUtill", "onFail网络错误", errorMSg);
                listener.onFail(errorMSg);
            }
        });
    }

    /**
     * Request code 1706 against searchUrl; the search results come back as a MainCatBean list.
     */
    public void searchGoods(List<NameValuePair> list,final MyReceiveDataListener listener){
        // The caller's list holds the search parameters sent to the endpoint.
        sendRequest(1706, new Constant().searchUrl,list, new ReceiveDataListener() {
            @Override
            public void onDataReceived(int requestType, Object resultObject) {
                super.onDataReceived(requestType, resultObject);
                Constant.reservedB("BaseNetWorkUtill", "获得搜索结果返回结果", resultObject.toString());
                String code = "";
                String msg = "";
                List<MainCatBean> data = new ArrayList<MainCatBean>();
                try {
                    JSONObject jsonObject = new JSONObject(resultObject.toString());
                    code = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                    // A reply whose "data" is not an array leaves the result list empty while code
                    // and msg are kept.
                    data = GsonUtill.getmainCatBeans(jsonObject.getJSONArray("data").toString());
                } catch (Exception e) {

                }
                // The same four-argument contract as every list-returning wrapper.
                listener.onSuccess(requestType, code, msg, data);
            }

            @Override
            public void onError(String errorMSg) {
                super.onError(errorMSg);
                Constant.reservedB("BaseNetWorkUtill", "onFail网络错误", errorMSg);
                // Error text is forwarded unchanged.
                listener.onFail(errorMSg);
            }
        });
    }

    /**
     * Request code 1707 against changeStatusUrl; only the status outcome matters, so "data" is
     * never read.
     */
    public void updateGoodsStatus(List<NameValuePair> list,final MyReceiveDataListener listener){
        sendRequest(1707, new Constant().changeStatusUrl,list, new ReceiveDataListener() {
            @Override
            public void onDataReceived(int requestType, Object resultObject) {
                super.onDataReceived(requestType, resultObject);
                Constant.reservedB("BaseNetWorkUtill", "更改商品状态返回结果", resultObject.toString());
                String code = "";
                String msg = "";
                // Only code and msg are parsed; a missing "msg" leaves it empty while the code is
                // kept.
                try {
                    JSONObject jsonObject = new JSONObject(resultObject.toString());
                    code = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                } catch (Exception e) {

                }
                // The payload argument is always null for this call, so callers should rely on
                // code and msg alone.
                listener.onSuccess(requestType, code, msg, null);
            }

            @Override
            public void onError(String errorMSg) {
                super.onError(errorMSg);
                Constant.reservedB("BaseNetWorkUtill", "onFail网络错误", errorMSg);
                // Transport failures are reported exactly as in the other wrappers.
                listener.onFail(errorMSg);
            }
        });
    }

    /**
     * Request code 1708 against monthUrl; the reply's "data" array becomes ActMonthDaysBean
     * entries.
     */
    public void updateMonthDays(List<NameValuePair> list,final MyReceiveDataListener listener){
        sendRequest(1708, new Constant().monthUrl, list, new ReceiveDataListener() {
            @Override
            public void onDataReceived(int requestType, Object resultObject) {
                super.onDataReceived(requestType, resultObject);
                Constant.reservedB("BaseNetWorkUtill", "更改月内天返回结果", resultObject.toString());
                String code = "";
                String msg = "";
                // Empty list default, so callers can iterate without a null check even when
                // parsing fails.
                List<ActMonthDaysBean> data = new ArrayList<ActMonthDaysBean>();
                try {
                    JSONObject jsonObject = new JSONObject(resultObject.toString());
                    code = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                    // GsonUtill.getMonthDays converts the re-serialised array into day beans.
                    data = GsonUtill.getMonthDays(jsonObject.getJSONArray("data").toString());
                } catch (Exception e) {

                }
                // Delivered whether or not parsing succeeded; judge the outcome by code.
                listener.onSuccess(requestType, code, msg, data);
            }

            @Override
            public void onError(String errorMSg) {
                super.onError(errorMSg);
                Constant.reservedB("BaseNetWorkUtill", "onFail网络错误", errorMSg);
                // Forwards the error message to the caller's onFail.
                listener.onFail(errorMSg);
            }
        });
    }

}
