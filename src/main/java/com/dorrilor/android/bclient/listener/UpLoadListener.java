/*
 * Callbacks for an upload's start, success result and failure.
 */
package com.dorrilor.android.bclient.listener;

/**
 * 上传的监听器
 */
public interface  UpLoadListener {

    public void onStart();

    public void onSuccess(String result);

    public void onFialure();
}
