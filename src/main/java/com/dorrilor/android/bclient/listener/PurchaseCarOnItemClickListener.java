package com.dorrilor.android.bclient.listener;

/**
 * Cart row callback carrying a type code (1 minus, 2 plus) and the row's object.
 */
public interface PurchaseCarOnItemClickListener {

    public  void  onItemClick(int type,Object obj);
}
