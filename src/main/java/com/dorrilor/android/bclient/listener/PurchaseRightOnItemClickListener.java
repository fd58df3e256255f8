/*
 * Row click callback giving a type code, the view and the object.
 */
package com.dorrilor.android.bclient.listener;

import android.view.View;

public interface PurchaseRightOnItemClickListener {
    public  void  onItemClick(int type,View view,Object obj);
}
