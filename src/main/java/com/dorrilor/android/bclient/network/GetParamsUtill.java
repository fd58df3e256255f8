/*
 * Supplies the fields that signed server requests carry: a millisecond timestamp, a nonce, an MD5
 * signature over a fixed key plus those two values, the client type, the API version and, when one
 * is stored, the user id. The static addSignedParams writes these fields into a RequestParams. An
 * instance instead collects pairs through addParam, and getParams appends the same fields,
 * producing the list that sendRequest expects.
 */
package com.dorrilor.android.bclient.network;

import com.loopj.android.http.RequestParams;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.utill.Md5Utill;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 联网获得数据签名参数
 *
 */
public class GetParamsUtill {
	/**
	 * Public, static and not final, so any code can change the value sent with later requests, as
	 * it can apiVersion below.
	 */
	public  static String clientType = "Android"; // 客户端类型
	public static  String apiVersion = "1.5"; // API版本
	
	
	/**
	 * AsyncHttpClient联网请求添加签名参数
	 * @param params
	 */
	public static void addSignedParams(RequestParams params) {
		if (params != null) {
			String timestamp = String.valueOf(new Date().getTime()); // 获取当前时间戳
			// Takes the first 10 digits of the millisecond time, which are the whole seconds while
			// that time has 13 digits: 1700000000123 gives 1700000000.
			String nonce = String.valueOf(new Date().getTime()).substring(0, 10);
			String signature = computeSignature(timestamp, nonce); // 签名
			// 添加5个参数，timestamp、nonce、signature、client_type、apiVersion
			params.put("timestamp", timestamp);
			params.put("nonce", nonce);
			params.put("signature", signature);
			params.put("client_type", clientType);
			params.put("apiVersion", apiVersion);
			// The user id here comes from the stored user object, whereas fillSignedParams reads
			// the id entry of the userConfig store.
			UserBean userBean = SharedPreferenceUtill.getInstance(BApplication.getInstance().getApplicationContext())
				.getUserInfoFromLoal();
			if(userBean != null)
				params.put("user_id",userBean.getId());
		}
	}
	
	/**
	 * 存储所有网络请求参数键值对
	 */
	private Map<String, String> paramMap = new HashMap<String, String>();
	/**
	 * getParams returns this same list rather than a copy, so the caller and this instance share
	 * later changes to it.
	 */
	private List<NameValuePair> paramList = new ArrayList<NameValuePair>();
	
	/**
	 * 固定参数的签名方式
	 */
	public static String computeSignature(String timestamp, String nonce) {
		// The fixed key, timestamp and nonce are combined by StringUtill.sortStr and hashed with
		// Md5Utill.MD5, so the same timestamp and nonce always give the same signature.
		List<String> parameterList = new ArrayList<String>();
		parameterList.add("YOUR_SIGNATURE_KEY");//固定密钥
		parameterList.add(timestamp);
		parameterList.add(nonce);
		String rawSign = StringUtill.sortStr(parameterList);
		String sign = Md5Utill.MD5(rawSign);
		return sign;
	}
	
	/**
	 * 获取列表参数 params
	 * 
	 * @return
	 */
	public List<NameValuePair> getParams() {
		// Each call appends a new set of signing fields to the same list, so calling getParams
		// twice leaves two timestamp, nonce and signature pairs in it.
		fillSignedParams(paramList);
		return paramList;
	}
	
	/**
	 * 添加请求参数，最终添加到 paramList
	 * @param key
	 * @param value
	 */
	public void addParam(String key, String value) {
		NameValuePair nameValuePair = new BasicNameValuePair(key, value);
		paramList.add(nameValuePair);
		// A repeated key adds a second pair to the list, while the map keeps only the last value.
		paramMap.put(key, value);
	}
	
	/**
	 * 填充经过签名的参数
	 * 
	 * @param params
	 */
	public void fillSignedParams(List<NameValuePair> params) {
		if (params != null) {
			String timestamp = String.valueOf(new Date().getTime()); // 获取当前时间戳
			String nonce = String.valueOf(new Date().getTime()).substring(0, 10);
			String signature = computeSignature(timestamp, nonce); // 签名
			// 添加5个参数，signature、timestamp、nonce、client_type、apiVersion
			NameValuePair nameValuePair_sign = new BasicNameValuePair("signature", signature);
			NameValuePair nameValuePair_timestamp = new BasicNameValuePair("timestamp", timestamp);
			NameValuePair nameValuePair_nonce = new BasicNameValuePair("nonce", nonce);
			NameValuePair nameValuePair_client = new BasicNameValuePair("client_type", clientType);
			NameValuePair nameValuePair_ApiVersion = new BasicNameValuePair("apiVersion", apiVersion);
			params.add(nameValuePair_sign);
			params.add(nameValuePair_timestamp);
			params.add(nameValuePair_nonce);
			params.add(nameValuePair_client);
			params.add(nameValuePair_ApiVersion);
			
			String userId = SharedPreferenceUtill.getInstance(BApplication.getInstance()).getConfigStr("id","userConfig");
			// When the stored id is empty, no user_id pair is added.
			if (!StringUtill.isEmpty(userId)) {
				params.add(new BasicNameValuePair("user_id", userId));
			}
		}
	}
	
}
