package com.dorrilor.android.bclient.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrilor.android.bclient.bean.ActMonthDaysBean;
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
 * Thin request wrappers: each sends one request and reports its parsed result to the caller's
 * listener.
 */
public class NetworkUtill7 extends BaseNetWorkUtill{
    public void uploadFile(RequestParams params, final UpLoadListener listener, String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Runs before the log line and the post, so both the logged query and the sent body
        // include whatever this adds to params.
        GetParamsUtill.addSignedParams(params);
        Constant.reservedA("BaseNetWorkUtill", "文件上传", url + "?" + params.toString());
        client.post(url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            // responseBody can be null on failure, and new String(null) throws
                            // NullPointerException; catching it lets listener.onFialure() still
                            // run.
                            Constant.reservedB("comitMutiParams", "onFailure", statusCode + "," + new String(responseBody));
                        } catch (NullPointerException e) {

                        }
                        listener.onFialure();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Constant.reservedA("comitMutiParams", "onstart", "开始上传");
                        listener.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Decodes with the platform default charset.
                        String res = new String(responseBody);
                        Constant.reservedB("comitMutiParams", "onSuccess", res);
                        listener.onSuccess(res);
                    }
                });
    }

    public void getEditShelfGoods(List<NameValuePair> list,final MyReceiveDataListener listener){
        // 1701 is the requestType passed back unchanged in listener.onSuccess.
        sendRequest(1701, new Constant().dictUrl,list, new ReceiveDataListener() {
            @Override
            public void onDataReceived(int requestType, Object resultObject) {
                super.onDataReceived(requestType, resultObject);
                Constant.reservedB("BaseNetWorkUtill", "获取编辑货架商品返回结果", resultObject.toString());
                // Defaults for a reply that cannot be parsed: empty code and msg and an empty
                // list, never null.
                String code = "";
                String msg = "";
                List<MainCatBean> data = new ArrayList<MainCatBean>();
                try {
                    JSONObject jsonObject = new JSONObject(resultObject.toString());
                    code = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                    // Fields are read in order, so if "data" is missing or malformed, code and msg
                    // keep their parsed values while data stays empty.
                    data = GsonUtill.getmainCatBeans(jsonObject.getJSONArray("data").toString());
                } catch (Exception e) {

                }
                // Reached even when parsing failed, so callers must check code rather than treat
                // onSuccess as a good reply.
                listener.onSuccess(requestType, code, msg, data);
            }

            @Override
            public void onError(String errorMSg) {
                super.onError(errorMSg);
                Constant.reservedB("BaseNetWorkUtill", "onFail网络错误", errorMSg);
                // Only transport errors reach onFail; malformed replies go through onSuccess
                // above.
                listener.onFail(errorMSg);
            }
        });
    }

    public void searchGoods(List<NameValuePair> list,final MyReceiveDataListener listener){
        // Same parsing as getEditShelfGoods, with requestType 1706.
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
                    data = GsonUtill.getmainCatBeans(jsonObject.getJSONArray("data").toString());
                } catch (Exception e) {

                }
                listener.onSuccess(requestType, code, msg, data);
            }

            @Override
            public void onError(String errorMSg) {
                super.onError(errorMSg);
                Constant.reservedB("BaseNetWorkUtill", "onFail网络错误", errorMSg);
                listener.onFail(errorMSg);
            }
        });
    }

    public void updateGoodsStatus(List<NameValuePair> list,final MyReceiveDataListener listener){
        // Reads only code and msg; no "data" field is parsed.
        sendRequest(1707, new Constant().changeStatusUrl,list, new ReceiveDataListener() {
            @Override
            public void onDataReceived(int requestType, Object resultObject) {
                super.onDataReceived(requestType, resultObject);
                Constant.reservedB("BaseNetWorkUtill", "更改商品状态返回结果", resultObject.toString());
                String code = "";
                String msg = "";
                try {
                    JSONObject jsonObject = new JSONObject(resultObject.toString());
                    code = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                } catch (Exception e) {

                }
                // data is always null here, unlike the other methods, which pass an empty list.
                listener.onSuccess(requestType, code, msg, null);
            }

            @Override
            public void onError(String errorMSg) {
                super.onError(errorMSg);
                Constant.reservedB("BaseNetWorkUtill", "onFail网络错误", errorMSg);
                listener.onFail(errorMSg);
            }
        });
    }

    public void updateMonthDays(List<NameValuePair> list,final MyReceiveDataListener listener){
        // Same flow as getEditShelfGoods, but data is parsed as ActMonthDaysBean entries.
        sendRequest(1708, new Constant().monthUrl, list, new ReceiveDataListener() {
            @Override
            public void onDataReceived(int requestType, Object resultObject) {
                super.onDataReceived(requestType, resultObject);
                Constant.reservedB("BaseNetWorkUtill", "更改月内天返回结果", resultObject.toString());
                String code = "";
                String msg = "";
                List<ActMonthDaysBean> data = new ArrayList<ActMonthDaysBean>();
                try {
                    JSONObject jsonObject = new JSONObject(resultObject.toString());
                    code = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                    data = GsonUtill.getMonthDays(jsonObject.getJSONArray("data").toString());
                } catch (Exception e) {

                }
                listener.onSuccess(requestType, code, msg, data);
            }

            @Override
            public void onError(String errorMSg) {
                super.onError(errorMSg);
                Constant.reservedB("BaseNetWorkUtill", "onFail网络错误", errorMSg);
                listener.onFail(errorMSg);
            }
        });
    }
}
