/*
 * Feeds a list widget with special-goods rows. Each row shows a name, an optional state label and
 * a picture loaded through the Universal Image Loader singleton, and a tap hands that row's bean
 * to the listener given at construction. Data arrives through setSpecialGoods or is wiped by
 * clear, and both refresh the list at once.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.SpecialGoodsBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActSpecialGoodsAdapter extends BaseAdapter {

    private Context context;
    /**
     * After setSpecialGoods this is the caller's own list, so clear empties that list for the
     * caller too.
     */
    List<SpecialGoodsBean> specialGoods;
    MyOnItemClickListener listener;

    public ActSpecialGoodsAdapter(Context context, MyOnItemClickListener listener) {
        this.context = context;
        specialGoods = new ArrayList<>();
        this.listener = listener;
    }

    public void clear(){
        specialGoods.clear();
        notifyDataSetChanged();
    }

    public void setSpecialGoods(List<SpecialGoodsBean> specialGoods) {
        this.specialGoods = specialGoods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return specialGoods.size();
    }

    @Override
    public Object getItem(int position) {
        return specialGoods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is rebuilt on every call and the views are looked up again, so a recycled row
        // still costs three findViewById lookups.
        ViewHolder holder = new ViewHolder();
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_special_goods,null,false);
        }

        holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
        holder.nameText.setText(specialGoods.get(position).getSpecial_goods_name());

        holder.stateText = (TextView) convertView.findViewById(R.id.state_text);
        String stateDes = specialGoods.get(position).getSpecial_goods_state_des();
        // Visibility is set in both branches because a recycled row may arrive hidden from an item
        // with no state text; a null or empty string hides the label.
        if(TextUtils.isEmpty(stateDes)){
            holder.stateText.setVisibility(View.GONE);
        }else {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText(stateDes);
        }

        holder.pictureView = (ImageView) convertView.findViewById(R.id.grid_image);
        ImageLoader.getInstance().displayImage(specialGoods.get(position).getSpecial_goods_pic_url(),holder.pictureView);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current list at tap time, using the position captured when the row was
                // bound.
                listener.onItemClick(specialGoods.get(position));
            }
        });

        // The tag carries the row position as an Integer, not a holder.
        convertView.setTag(position);

        return convertView;
    }

    class ViewHolder{
        TextView nameText;
        TextView stateText;
        ImageView pictureView;
    }



}
