/*
 * Drives the right-hand goods list for the selected category. The adapter holds one goods list:
 * setGoods swaps it, clearGoods swaps in a new empty list, and clear, removeGoods and addGoods
 * change the current list in place. Each of these calls redraws. getView binds a recycled row from
 * the bean: the image comes through Universal Image Loader, then the shelf status label and badge,
 * the audit note and the price. A tap hands the bean to the MyOnItemClickListener.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.shelf.MainCatBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.utill.StringUtill;

import java.util.ArrayList;
import java.util.List;

public class FragShelfSonAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference: the in-place methods also change whatever list was last passed to
     * setGoods.
     */
    private List<MainCatBean.GoodsBean> goods;
    MyOnItemClickListener itemListener;

    public FragShelfSonAdapter(Context context, MyOnItemClickListener listener) {
        this.itemListener = listener;
        this.context = context;
        goods = new ArrayList<MainCatBean.GoodsBean>();
    }

    public List<MainCatBean.GoodsBean> getGoods() {
        // Returns the live list rather than a copy, so a caller's changes show up at the next
        // redraw.
        return goods;
    }

    public void removeGoods(MainCatBean.GoodsBean bean){
        // Removes the first element that equals the bean according to GoodsBean.equals; if none
        // matches, the list is unchanged.
        goods.remove(bean);
        notifyDataSetChanged();
    }

    public void setGoods(List<MainCatBean.GoodsBean> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    public void clear(){
        // Empties the current list in place, so a list handed over through setGoods is emptied as
        // well; clearGoods avoids that.
        goods.clear();
        notifyDataSetChanged();
    }

    /**
     * Empties the list shown without touching the caller's list (a category's goods or a cached
     * page), so the category tree keeps its goods.
     */
    public void clearGoods(){
        goods = new ArrayList<MainCatBean.GoodsBean>();
        notifyDataSetChanged();
    }

    public void addGoods(List<MainCatBean.GoodsBean> goods) {
        // Appends to the current list, so paging adds to the end; if that list came from setGoods,
        // the caller's list grows too.
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
         final MainCatBean.GoodsBean bean = goods.get(position);
        ViewHolder holder = null;
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.banana_item_shelf_right,null,false);
            holder.imageView = (ImageView) view.findViewById(R.id.item_shelf_right_image);
            holder.titleView = (TextView) view.findViewById(R.id.item_shelf_right_title);
            holder.priceView = (TextView) view.findViewById(R.id.item_shelf_right_btn_subtitle);
            holder.shelfStatusView = (TextView) view.findViewById(R.id.item_shelf_right_btn);
            holder.statusBadgeView = (TextView) view.findViewById(R.id.item_shelf_right_status_badge);
            holder.auditView = (TextView) view.findViewById(R.id.item_shelf_right_audit);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        String url = bean.getPic_url();
        // The loader fetches asynchronously and rebinds the ImageView for the new URL, which
        // matters because holder image views are reused across positions.
        ImageLoader.getInstance().displayImage(url, holder.imageView);

        // There are three cases. With online null, the status label and badge are hidden. With
        // "1", the listed label appears, titles turn grey, and the badge shows unless status is
        // "1". Any other value gives the unlisted label, grey-text colours and no badge.
        if(bean.getOnline()!=null){
            holder.shelfStatusView.setVisibility(View.VISIBLE);
            if(bean.getOnline().equals("1")){
                holder.shelfStatusView.setText("已上架");
                holder.shelfStatusView.setBackgroundResource(R.drawable.banana_bg_corner_theme);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.banana_grey));
                holder.priceView.setTextColor(context.getResources().getColor(R.color.banana_grey));
                // Status is read only for listed goods and must be non-null there.
                if(bean.getStatus().equals("1")){
                    holder.statusBadgeView.setVisibility(View.GONE);
                }else{
                    holder.statusBadgeView.setVisibility(View.VISIBLE);
                }
            }else{
                holder.statusBadgeView.setVisibility(View.GONE);
                holder.shelfStatusView.setText("未上架");
                // A colour resource passed here becomes a plain colour background.
                holder.shelfStatusView.setBackgroundResource(R.color.banana_grey_important);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.banana_grey_text));
                holder.priceView.setTextColor(context.getResources().getColor(R.color.banana_grey_text));
            }
        }else{
            holder.shelfStatusView.setVisibility(View.GONE);
            holder.statusBadgeView.setVisibility(View.GONE);
        }

        // The concatenation turns a null title into the text "null" rather than failing.
        holder.titleView.setText(""+bean.getTitle());
        // The literal-first comparison tolerates a null audit; the audit description shows only
        // when audit is exactly "0".
        if("0".equals(bean.getAudit())){
            holder.auditView.setVisibility(View.VISIBLE);
            holder.auditView.setText(bean.getAudit_des());
        }else{
            holder.auditView.setVisibility(View.GONE);
        }
        // A price of "12.5" shows as "￥12.5"; an empty price clears the text so a recycled row
        // does not keep the old amount.
        if(!StringUtill.isEmpty(bean.getPrice())){
            holder.priceView.setText("￥" + bean.getPrice());
        }else{
            holder.priceView.setText("");
        }

        // A fresh listener is set on each bind so that it captures this position's bean, not the
        // one the recycled row last showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onItemClick(bean);
            }
        });
        return view;
    }


    class ViewHolder{
        ImageView imageView;
        TextView titleView;
        TextView priceView;
        TextView shelfStatusView;
        TextView statusBadgeView;
        TextView auditView;
    }
}
