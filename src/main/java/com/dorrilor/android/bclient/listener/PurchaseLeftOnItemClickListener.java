package com.dorrilor.android.bclient.listener;

/**
 * Click callback passing the clicked position and its category.
 */
public interface PurchaseLeftOnItemClickListener {
    public  void  onItemClick(Object position,Object category);
}
