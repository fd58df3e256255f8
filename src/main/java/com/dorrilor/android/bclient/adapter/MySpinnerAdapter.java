/*
 * Fills a spinner with store type titles, each shown as a TextView built in code rather than
 * inflated.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.regist.StoreTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class MySpinnerAdapter extends BaseAdapter {

    List<StoreTypeInfo> types;
    Context context;

    public MySpinnerAdapter(Context context){
        this.context = context;
    }

    public void setTypes(List<StoreTypeInfo> strs){
        // A null argument is ignored and keeps the previous entries. Otherwise the entries are
        // copied into the adapter's own list, so later changes to the caller's list do not affect
        // it.
        if(strs!=null){
            if(types==null){
                types = new ArrayList<StoreTypeInfo>();
            }
            types.clear();
            types.addAll(strs);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Before the first setTypes call the list is null, so the count is 0 and getView is not
        // reached.
        return types==null?0:types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView  textView;
        if(view == null){
            textView = new TextView(context);
        }else{
            textView = (TextView) view;
        }
        // The size is in scaled pixels, the default unit of setTextSize.
        textView.setTextSize(18);
        textView.setTextColor(context.getResources().getColor(R.color.banana_grey_dark));
        textView.setText(types.get(position).getTitle());
        return textView;
    }
}
