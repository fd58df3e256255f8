package com.dorrilor.android.bclient.listener;

/**
 * Click callback passing both the parent object and the child object.
 */
public interface PurchaseLeftOnItemClickListener {
    public  void  onItemClick(Object parent,Object child);
}
