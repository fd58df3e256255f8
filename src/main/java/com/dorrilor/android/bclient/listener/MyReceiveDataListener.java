/*
 * Callback for a network request's reply or its failure message.
 */
package com.dorrilor.android.bclient.listener;

public interface MyReceiveDataListener {
	public void onSuccess(int requestCode, String code, String successMessage, Object obj);
	public void onFail(String erroMessage);

}
