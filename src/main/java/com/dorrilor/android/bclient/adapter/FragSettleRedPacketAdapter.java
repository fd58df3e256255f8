/*
 * Lists red packets with a title, time, description and amount, styling each row by its status
 * string. Status "1" uses one colour set and hides the status icon, while "2" and "3" grey the
 * text and show the red_packet_bg_on or red_packet_bg_off icon. Views are cached in a ViewHolder
 * on the row's tag. setPackets only stores the list and needs a later notifyDataSetChanged, while
 * clear empties it and refreshes.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.settle.RedPacketBean;

import java.util.ArrayList;
import java.util.List;

public class FragSettleRedPacketAdapter extends BaseAdapter {

    private Context context;
    /**
     * After setPackets this is the caller's list, so clear empties it in place for its owner too.
     */
    private List<RedPacketBean> packets;

    public FragSettleRedPacketAdapter(Context context) {
        this.context = context;
        packets = new ArrayList<>();
    }

    public void clear(){
        if(packets!=null){
            packets.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Accepts a raw List; elements that are not RedPacketBean fail at binding time.
     */
    public void setPackets(List packets) {
        this.packets = packets;
    }

    @Override
    public int getCount() {
        return packets.size();
    }

    @Override
    public Object getItem(int position) {
        return packets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedPacketBean bean = packets.get(position);
        ViewHolder holder = null;
        // Fresh views get a holder stored in the tag, and recycled views return it, skipping the
        // five lookups.
        if(convertView==null){
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_red_packet,null,false);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_red_packet_title);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_red_packet_time);
            holder.desText = (TextView) convertView.findViewById(R.id.item_red_packet_des);
            holder.moneyText = (TextView) convertView.findViewById(R.id.item_red_packet_money);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.red_packet_status_icon);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleText.setText(bean.getTitle());
        holder.timeText.setText(bean.getTime());
        holder.desText.setText(bean.getDes());
        // Money 8 is shown as ￥8.
        holder.moneyText.setText("￥"+bean.getMoney());

        // Each branch sets all four colours and the icon's visibility because rows are recycled. A
        // status other than 1, 2 or 3, or null, changes none of them, so the row keeps the styling
        // of the item it last showed.
        if("1".equals(bean.getStatus())){
            holder.titleText.setTextColor(context.getResources().getColor(R.color.grey_text));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.red_packet_text));
            holder.desText.setTextColor(context.getResources().getColor(R.color.grey_text));
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.theme_accent));

            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
            // between statuses.
            holder.statusIcon.setVisibility(View.INVISIBLE);
        }else if("2".equals(bean.getStatus())){
            holder.titleText.setTextColor(context.getResources().getColor(R.color.red_packet_grey));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.red_packet_money));
            holder.desText.setTextColor(context.getResources().getColor(R.color.red_packet_grey));
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.red_packet_grey));

            // The icon image is applied as a background, and visibility is restored because a
            // recycled row may have hidden it under status 1.
            holder.statusIcon.setBackgroundResource(R.drawable.red_packet_bg_on);
            holder.statusIcon.setVisibility(View.VISIBLE);
        } else if("3".equals(bean.getStatus())){
            holder.titleText.setTextColor(context.getResources().getColor(R.color.red_packet_grey));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.red_packet_money));
            holder.desText.setTextColor(context.getResources().getColor(R.color.red_packet_grey));
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.red_packet_grey));

            holder.statusIcon.setBackgroundResource(R.drawable.red_packet_bg_off);
            holder.statusIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder{
        TextView titleText;
        TextView timeText;
        TextView desText;
        TextView moneyText;
        ImageView statusIcon;
    }

}
