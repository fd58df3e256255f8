package com.dorrilor.android.bclient.listener;

/**
 * Item click callback carrying both the item position and its object.
 */
public interface PurchaseCarOnItemClickListener {

    public  void  onItemClick(int position,Object obj);
}
