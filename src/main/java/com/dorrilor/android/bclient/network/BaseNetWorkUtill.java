/*
 * Sends HTTP POST requests in two ways and reports the outcome through listener interfaces.
 * sendRequest builds a form-encoded body from name-value pairs, runs the blocking Apache
 * HttpClient call on a new thread, and passes the body text, or a fixed error string, back through
 * a Handler to onDataReceived or onError. uploadParams first adds signing fields through
 * GetParamsUtill to a RequestParams, then lets AsyncHttpClient deliver the start, success and
 * failure callbacks.
 */
package com.dorrilor.android.bclient.network;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.ReceiveDataListener;
import com.dorrilor.android.bclient.listener.UpLoadListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class BaseNetWorkUtill {
	
	/**
	 * 带参数的POST网络请求，结果通过Handler回调
	 * @param requestId
	 * @param url
	 * @param params
	 * @param listener
	 */
	public void sendRequest(final int requestId, final String url, final List<NameValuePair> params, final ReceiveDataListener listener){
		// The no-argument Handler binds to the Looper of the thread calling sendRequest, so
		// handleMessage and the listener run there, while the worker thread only posts the result
		// message.
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String data = msg.obj.toString();
				// Any body equal to the fixed error string is routed to onError, so a server reply
				// with exactly that text also counts as a failure.
				if(!data.equals("\u7f51\u7edc\u4e0d\u597d")){
					listener.onDataReceived(requestId, data);
				}else {
					listener.onError("\u7f51\u7edc\u4e0d\u597d");
				}
			}
		};
		// This string is built only for the debug log: url&a=1&b=2 becomes url?a=1&b=2 after
		// replaceFirst, while the real request still sends the pairs as a POST body.
		String printParams = url;
		for (NameValuePair namevalue : params) {
			printParams = printParams + "&" + namevalue.getName() + "=" +namevalue.getValue();
		}
		Constant.printDebug("BaseNetWorkUtill", "\u7f51\u7edc\u8bf7\u6c42url(\u8f6c\u5316\u4e3aGet)", printParams.replaceFirst("&", "?"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(url);
				String data = "";
				try{
					// With null params the POST is sent with no body.
					if(params != null){
						List<NameValuePair> parameterList = new ArrayList<NameValuePair>();
						for(int i=0;i<params.size();i++){
							parameterList.add(params.get(i));
						}
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameterList, "UTF-8");
						post.setEntity(entity);
					}
					HttpResponse response = client.execute(post);
					Constant.printDebug("BaseNetWorkUtill", "\u8054\u7f51\u8fd4\u56de\u7ed3\u679c", String.valueOf(response.getStatusLine().getStatusCode()));
					// Only status 200 reads the body; any other status, such as 404 or 500, yields
					// the same error string as a caught network exception.
					if(response.getStatusLine().getStatusCode() == 200){
						data = EntityUtils.toString(response.getEntity(), "UTF-8");
					}else {
						data = "\u7f51\u7edc\u4e0d\u597d";
					}
				}catch(UnsupportedEncodingException e){
					e.printStackTrace();
					data = "\u7f51\u7edc\u4e0d\u597d";
				}catch(ClientProtocolException e) {
					e.printStackTrace();
					data = "\u7f51\u7edc\u4e0d\u597d";
				}catch(IOException e) {
					e.printStackTrace();
					data = "\u7f51\u7edc\u4e0d\u597d";
				}
				// Each status branch and each caught exception sets data before this point, so
				// those outcomes each produce exactly one message to the handler.
				Message msg = Message.obtain();
				msg.obj = data;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 文件和文字上传
	 * @param params
	 * @param url
	 * @param listener
	 */
	public void uploadParams(RequestParams params, String url, final UpLoadListener listener){
		AsyncHttpClient client = new AsyncHttpClient();
		// Allows one retry, with an 8000 ms timeout.
		client.setMaxRetriesAndTimeout(1, 8000);
		// Changes the caller's params object: the signing fields, and user_id when a stored user
		// exists, are added before the request is sent.
		GetParamsUtill.addSignedParams(params);
		Constant.printLog("BaseNetWorkUtill", "\u6587\u4ef6\u548c\u6587\u5b57\u4e0a\u4f20 ", url+"?"+params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Constant.printDebug("comitMutiParams", "onFailure -->> ", ""+statusCode);
				// The status code is only logged; the listener gets no code or body.
				listener.onFialure();
			}
			
			@Override
			public void onStart() {
				super.onStart();
				Constant.printLog("comitMutiParams", "onStart -->> ", "\u5f00\u59cb\u4e0a\u4f20");
				listener.onStart();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decodes the bytes with the platform default charset, whereas sendRequest decodes
				// with UTF-8.
				String date = new String(responseBody);
				Constant.printDebug("comitMutiParams", "onSuccess -->> ", date);
				listener.onSuccess(date);
			}
		});
	}
}
