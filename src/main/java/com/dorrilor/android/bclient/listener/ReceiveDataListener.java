package com.dorrilor.android.bclient.listener;

/**
 * 一些平常可以拓展的方法的抽象后的集合
 */
public abstract class ReceiveDataListener {
    /**
     * @param requestCode  请求码，用来区分是哪一次请求
     * @param result 结果数据
     */
    public void onDataReceived(int requestCode,Object result){}

    /**
     * 错误处理
     * @param erroInfo  错误信息
     */
    public void onError(String erroInfo){}
}
