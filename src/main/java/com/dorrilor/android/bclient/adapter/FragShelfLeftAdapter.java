/*
 * Drives a two-level category list in which groups show a name with their child count and children
 * show category names. One child at a time is highlighted as selected. groupNames and childLists
 * are parallel lists set separately, so childLists needs an entry for every group name. A child
 * tap parses the row's tag back into indices, stores them as the selection, reports the CatBean to
 * the listener and redraws so the highlight moves.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.shelf.MainCatBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FragShelfLeftAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groupNames;
    List<List<MainCatBean.CatBean>> childLists;
    private MyOnItemClickListener listener;

    /**
     * Selection starts at the first child of the first group, and the indices change only on child
     * taps and through the adjustment in getSelectedCat.
     */
    int selectedChild = 0;
    int selectedGroup = 0;


    public FragShelfLeftAdapter(Context context, MyOnItemClickListener listener) {
        this.listener = listener;
        this.context = context;
        groupNames = new ArrayList<>();
        childLists = new ArrayList<>();
    }

    public int getSelectedGroup() {
        return selectedGroup;
    }

    /**
     * Neither this nor setChildLists refreshes the list; the caller has to call
     * notifyDataSetChanged afterwards.
     */
    public void setGroupNames(List<String> groupNames) {
        this.groupNames = groupNames;

    }

    public MainCatBean.CatBean getSelectedCat() {
        // Needs at least one group with at least one child. Only an index exactly one past the end
        // is pulled back; for example, selectedGroup 2 with two groups left becomes 1.
        if (childLists.size()==selectedGroup)
            selectedGroup--;
        if (childLists.get(selectedGroup).size() == selectedChild)
            selectedChild--;
        return childLists.get(selectedGroup).get(selectedChild);
    }

    public void setChildLists(List<List<MainCatBean.CatBean>> childLists) {
        this.childLists = childLists;
    }


    /**
     * Empties the lists in place, which after the setters are the caller's lists, and does not
     * refresh the view.
     */
    public void clear(){
        groupNames.clear();
        childLists.clear();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        MainCatBean.CatBean bean = childLists.get(groupPosition).get(childPosition);

        // Child rows use the item_shelf_left_group layout and are inflated anew each time,
        // ignoring convertView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_shelf_left_group,null,false);
        TextView textView = (TextView) itemView.findViewById(R.id.shelf_left_group_iv);
        View indicatorView = itemView.findViewById(R.id.shelf_left_group_tv);

        // A child is highlighted only when both its group and child indices match the stored
        // selection.
        if(childPosition==selectedChild&&groupPosition==selectedGroup) {
            indicatorView.setVisibility(View.VISIBLE);
            textView.setTextColor(context.getResources().getColor(R.color.theme_accent));
            itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.left_bg_white));
            textView.setTextColor(context.getResources().getColor(R.color.grey_text));
            indicatorView.setVisibility(View.INVISIBLE);
        }
        textView.setText(childLists.get(groupPosition).get(childPosition).getSort_name());
        // tag holds "group,child" so the click listener can find the selected item
        itemView.setTag(groupPosition+","+childPosition);
        itemView.setOnClickListener(childClickListener);
        return itemView;
    }

    private View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String tag = (String) view.getTag();
            String[] ss = tag.split(",");
            // Parses the tag written in getChildView; for example, "1,3" selects group 1, child 3.
            selectedGroup = Integer.valueOf(ss[0]);
            selectedChild = Integer.valueOf(ss[1]);
            MainCatBean.CatBean cat = childLists.get(selectedGroup).get(selectedChild);
            listener.onItemClick(cat);
            // Refreshing after the listener call redraws every child, so the old highlight clears
            // and the new one appears.
            notifyDataSetChanged();
        }
    };

    @Override
    public int getChildrenCount(int groupPosition) {
        return childLists.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition).toString();
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_shelf_left_child,null,false);
        TextView text = (TextView) itemView.findViewById(R.id.shelf_left_child_tv);
        // A group named Fruit with four children reads Fruit(4), so childLists must contain this
        // group index.
        text.setText(groupNames.get(groupPosition)+"("+childLists.get(groupPosition).size()+")");
        return itemView;
    }

    @Override
    public boolean hasStableIds() {
        // Reports stable ids, which are simply the group and child positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
