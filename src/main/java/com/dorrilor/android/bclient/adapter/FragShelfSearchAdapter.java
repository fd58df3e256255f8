/*
 * Shows search results as rows containing only a name. setSearchBeans replaces the list and
 * redraws at once. getView casts each element to the inner SearchBean, so the list must hold only
 * that type. Every call inflates a fresh row, because the recycled convertView is not used.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;

import java.util.ArrayList;
import java.util.List;

public class FragShelfSearchAdapter extends BaseAdapter{

    /**
     * A raw List, so the compiler does not check element types; any non-SearchBean element fails
     * the cast in getView with a ClassCastException.
     */
    private List searchBeans;
    private Context context;

    /**
     * A non-static inner class, so creating one needs an enclosing adapter instance. The id is
     * read only by toString.
     */
    public class SearchBean{

        private String searchName;
        private String searchId;

        public SearchBean(String searchName, String searchId) {
            this.searchName = searchName;
            this.searchId = searchId;
        }

        public String getSearchName() {
            return searchName;
        }

        @Override
        public String toString() {
            return "SearchBean{" +
                    "name='" + searchName + '\'' +
                    ", id='" + searchId + '\'' +
                    '}';
        }
    }
    public FragShelfSearchAdapter(Context c) {
        context = c;
        searchBeans = new ArrayList();
    }

    public void setSearchBeans(List searchBeans) {
        this.searchBeans = searchBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return searchBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchBean bean = (SearchBean) searchBeans.get(position);
        // A new row is inflated per call, so scrolling costs one inflation per shown item.
        View view = LayoutInflater.from(context).inflate(R.layout.banana_item_shelf_search,null,false);
        TextView nameView = (TextView) view.findViewById(R.id.item_shelf_search_name);
        nameView.setText(bean.getSearchName());
        return view;
    }

}
