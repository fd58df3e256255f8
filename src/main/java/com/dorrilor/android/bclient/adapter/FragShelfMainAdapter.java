/*
 * Provides the left-hand category list, where exactly one row at a time is drawn as selected. A
 * shared click listener reads the row position stored as a tag on each row's click area and saves
 * it in selectedPosition. It then reports the row to the OnItemClickListener and asks the list to
 * redraw, so every visible row recomputes its highlight from that one field. setType switches the
 * subtitle format between plain names and names with child counts.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.shelf.MainCatBean;

import java.util.ArrayList;
import java.util.List;

public class FragShelfMainAdapter extends BaseAdapter {

    /**
     * Index of the highlighted row, starting at 0 so the first category is highlighted. Only the
     * click listener changes it; setCatBeans does not reset it, so after a shorter list arrives no
     * row may match.
     */
    int selectedPosition = 0;

    private Context context;
    private List<MainCatBean.CatBean> catBeans;
    private View.OnClickListener clickListener;
    /**
     * Compared with "search" in getView; the empty default gives plain subtitles.
     */
    private String type = "";
    OnItemClickListener itemClickListener;

    public interface OnItemClickListener{
        public void onItemClick(View view,int position);
    }

    public FragShelfMainAdapter(Context context, OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        this.context = context;
        catBeans = new ArrayList<MainCatBean.CatBean>();
        // One listener instance serves every row, which is why the row is identified through the
        // view tag rather than a captured variable.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the Integer set in getView, unboxed by the cast.
                selectedPosition = (int)view.getTag();
                FragShelfMainAdapter.this.itemClickListener.onItemClick(view,selectedPosition);
                // The redraw runs after the callback so that both the previously highlighted row
                // and the new one rebind with the updated selection.
                notifyDataSetChanged();
            }
        };
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCatBeans(List<MainCatBean.CatBean> catBeans) {
        // Keeps the caller's list by reference and does not redraw; the list changes on screen
        // only at the next notifyDataSetChanged, such as the one a click triggers.
        this.catBeans = catBeans;
    }

    @Override
    public int getCount() {
        return catBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return catBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final MainCatBean.CatBean bean = catBeans.get(position);
        ViewHolder holder = null;
        // Recycled rows carry their ViewHolder as the tag, so the lookups run only once per
        // inflated row.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.banana_item_shelf_left, null, false);
            holder.selectedView = view.findViewById(R.id.item_shelf_left_selected);
            holder.titleView = (TextView) view.findViewById(R.id.item_shelf_left_title);
            holder.clickView = view.findViewById(R.id.item_shelf_left_layout);
            holder.subtitleView = (TextView) view.findViewById(R.id.item_shelf_left_subtitle);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.titleView.setText(bean.getTop_name());
        // Both branches set visibility because a recycled row keeps whatever state its previous
        // item left.
        if(bean.isVisible()){
            holder.titleView.setVisibility(View.VISIBLE);
        }else{
            holder.titleView.setVisibility(View.GONE);
        }
        // With selectedPosition 2, row 2 gets a white background, a theme-coloured subtitle and a
        // visible marker, while all other rows get the light grey background, a grey subtitle and
        // an invisible marker.
        if (position == selectedPosition) {
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.subtitleView.setTextColor(context.getResources().getColor(R.color.banana_theme));
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.banana_grey_light));
            holder.subtitleView.setTextColor(context.getResources().getColor(R.color.banana_grey));
            holder.selectedView.setVisibility(View.INVISIBLE);
        }
        String subTitle = bean.getSort_name();
        // in search mode the category name also shows its child count
        if(type.equals("search")){
            // For example, the sort name "Fruit" with three children becomes "Fruit(3)"; the child
            // list must be non-null in this mode.
            subTitle += "("+bean.getChild().size()+")";
        }
        holder.subtitleView.setText(subTitle);
        // Rewritten on every bind because a recycled click area may now stand for a different
        // position.
        holder.clickView.setTag(position);
        holder.clickView.setOnClickListener(clickListener);
        return view;
    }


    class ViewHolder {
        View selectedView;
        TextView titleView;
        TextView subtitleView;
        View clickView;
    }
}
