/*
 * Drives an expandable goods list in which groups are section titles and children are
 * PurchaseGoodsBean rows. Each row shows a picture, title, spec, prices, stars and a buy count
 * with minus and plus controls. The buy count is not taken from the bean as it stands. getBuyCount
 * looks it up by product id in the activity's buyGoosdList, both when a row is bound and before a
 * click changes it, so that list decides each goods' count. One click listener finds the goods
 * from the Viewholder's group and child positions, adjusts its count, reports the action code,
 * view and goods to the PurchaseRightOnItemClickListener, then rebinds. setData replaces titles
 * and goods together, and each groups entry pairs with the childrenData entry at the same index.
 */
package com.dorrilor.android.bclient.adapter.purchase;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.purchase.PurchaseGoodsActivity;
import com.dorrilor.android.bclient.bean.purchase.PurchaseGoodsBean;
import com.dorrilor.android.bclient.listener.PurchaseRightOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 右边的 折叠列表
 * 
 */
public class PurchaseRightAdapter extends BaseExpandableListAdapter {
	/**
	 * Serves as the context for inflating rows and also owns buyGoosdList, which holds the counts
	 * shown in the rows.
	 */
	private PurchaseGoodsActivity activity;
	private OnClickListener clickListener;

	// 每组的商品数据，外部改变数据之后，通过setData重新替换这个数据集
	List<List> childrenData;

	/**
	 * @param listener
	 *            商品被点击或购买数量改变时的回调
	 */
	public PurchaseRightAdapter(PurchaseGoodsActivity activity,
			final PurchaseRightOnItemClickListener listener) {
		super();
		this.activity = activity;
		childrenData = new ArrayList<List>();
		groups = new ArrayList();
		clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Viewholder viewHolder = (Viewholder) v.getTag();
				int childPosition = viewHolder.childPosition;
				int groupPosition = viewHolder.groupPosition;
				List temp = childrenData.get(groupPosition);
				PurchaseGoodsBean bean = (PurchaseGoodsBean) temp
						.get(childPosition);
				// Resyncs with the activity's list first, so the change starts from the recorded
				// count; if the list says 2 while the bean holds 5, plus makes it 3 and reports
				// code 2.
				bean.count = getBuyCount(bean);
				// 1：减少数量，2：增加数量，3：点击商品
				switch (v.getId()) {
				case R.id.pur_right_item_minus:
					// At 0, minus does nothing and nothing is reported, so the count stays at or
					// above 0.
					if (bean.count > 0) {
						bean.count--;
						listener.onItemClick(1, v, bean);
					}
					break;
				case R.id.pur_right_item_plus:
					bean.count++;
					listener.onItemClick(2, v, bean);
					break;
				case R.id.pur_right_item_layout:
					listener.onItemClick(3, v, bean);
					break;
				}
				// Rebinding reads every visible count again from the activity's list, so a change
				// the listener does not record there is not shown.
				notifyDataSetChanged();
			}

		};
	}

	/**
	 * Returns the count of the first entry in the activity's list whose product id equals the
	 * bean's, or 0 when the list is null, empty or holds no such product; e.g. an entry for the
	 * same product with count 3 yields 3. The match calls equals on the entry's product id, so
	 * that id must not be null.
	 */
	final int getBuyCount(PurchaseGoodsBean bean) {
		int count = 0;
		if (activity.buyGoosdList != null && activity.buyGoosdList.size() > 0) {
			for (PurchaseGoodsBean goods : activity.buyGoosdList) {
				if (goods.getProduct_id().equals(bean.getProduct_id())) {
					count = goods.getCount();
					break;
				}
			}
		}
		return count;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it show on the next rebind.
	 */
	public List<List> getChildrenData() {
		return childrenData;
	}

	private List groups;

	/**
	 * Both lists are kept by reference and must line up: getGroupCount uses names while
	 * getChildrenCount indexes items by group position, so items needs at least as many entries as
	 * names.
	 */
	public void setData(List names, List<List> items) {
		groups = names;
		childrenData = items;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return childrenData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		PurchaseGoodsBean bean = (PurchaseGoodsBean) childrenData.get(
				groupPosition).get(childPosition);
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.purchase_right_item, null, false);
			viewholder.pictureView = (ImageView) convertView
					.findViewById(R.id.pur_right_item_pictue);
			viewholder.titleView = (TextView) convertView
					.findViewById(R.id.pur_right_item_title);
			viewholder.countView = (TextView) convertView
					.findViewById(R.id.pur_right_item_count);
			viewholder.specView = (TextView) convertView
					.findViewById(R.id.pur_right_item_spec);
			viewholder.priceView = (TextView) convertView
					.findViewById(R.id.pur_right_item_price);

			viewholder.priceView = (TextView) convertView
					.findViewById(R.id.pur_right_item_price);
			viewholder.marketPriceView = (TextView) convertView
					.findViewById(R.id.pur_right_item_market_price);
			viewholder.advicePriceView = (TextView) convertView
					.findViewById(R.id.pur_right_item_advice_price);

			viewholder.minusButton = (TextView) convertView
					.findViewById(R.id.pur_right_item_minus);
			viewholder.plusButton = (TextView) convertView
					.findViewById(R.id.pur_right_item_plus);
			viewholder.starContainer = (LinearLayout) convertView
					.findViewById(R.id.pur_right_item_star_container);

			// Tags go on the buttons only at inflate because the holder object stays with the
			// recycled row.
			viewholder.plusButton.setTag(viewholder);
			viewholder.minusButton.setTag(viewholder);

			viewholder.groupPosition = groupPosition;
			viewholder.childPosition = childPosition;

			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
			// Positions are rewritten on each bind because a recycled row may now show other
			// goods.
			viewholder.groupPosition = groupPosition;
			viewholder.childPosition = childPosition;
		}
		// The row root shares the click listener, and the id of the pressed view picks the case
		// the listener runs.
		convertView.setOnClickListener(clickListener);
		int buyCount = getBuyCount(bean);
		// The bean is overwritten with the activity's count, so the controls below and later
		// clicks start from that value.
		bean.count = buyCount;

		if (bean.count > 0) {
			viewholder.minusButton.setVisibility(View.VISIBLE);
			viewholder.countView.setVisibility(View.VISIBLE);
		} else {
			viewholder.minusButton.setVisibility(View.INVISIBLE);
			viewholder.countView.setVisibility(View.INVISIBLE);
		}

		viewholder.titleView.setText(bean.getTitle());
		// Spec, market price and advice price each hide with GONE when empty, so a missing value
		// takes no space.
		if(bean.getSpec() != null && !TextUtils.isEmpty(bean.getSpec())){
			viewholder.specView.setVisibility(View.VISIBLE);
			viewholder.specView.setText(bean.getSpec());
		} else {
			viewholder.specView.setVisibility(View.GONE);
		}
		viewholder.priceView.setText("￥" + bean.getPrice());
		if(bean.getMarket_price() != null && !TextUtils.isEmpty(bean.getMarket_price()) ){
			viewholder.marketPriceView.setVisibility(View.VISIBLE);
			viewholder.marketPriceView.setText("￥" + bean.getMarket_price());
			// The market price is drawn struck through, beside the selling price.
			viewholder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			viewholder.marketPriceView.setVisibility(View.GONE);
		}
		if(bean.getAdvice_price() != null && !TextUtils.isEmpty(bean.getAdvice_price())){
			viewholder.advicePriceView.setVisibility(View.VISIBLE);
			viewholder.advicePriceView.setText("建议零售价 ￥"+ bean.getAdvice_price());
		} else {
			viewholder.advicePriceView.setVisibility(View.GONE);
		}
		viewholder.minusButton.setOnClickListener(clickListener);
		viewholder.plusButton.setOnClickListener(clickListener);

		viewholder.countView.setText(buyCount + "");

		// The star text is parsed as an int, and a non-numeric value throws NumberFormatException;
		// at most five stars are added, so "3" gives 3, "7" gives 5 and "0" gives none while the
		// container stays visible.
		if(bean.getStar() != null && !TextUtils.isEmpty(bean.getStar())){
			int star = Integer.valueOf(bean.getStar());
			viewholder.starContainer.setVisibility(View.VISIBLE);
			// Old stars are removed first, since a recycled row may still hold the previous goods'
			// stars.
			viewholder.starContainer.removeAllViews();
			for(int i = 0; i < star && i < 5; i++){
				View v  = LayoutInflater.from(activity).inflate(R.layout.shape_light_star_image, null, false);
				viewholder.starContainer.addView(v);
			}
		} else {
			viewholder.starContainer.setVisibility(View.GONE);
		}
		// 设置商品的图片
		viewholder.pictureView.setImageResource(R.drawable.icon_pic);
		// The placeholder is set just before this load, so the recycled view drops the previous
		// goods' picture.
		ImageLoader.getInstance().displayImage(bean.getPic_url(),
				viewholder.pictureView);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Needs an entry in childrenData for every group index, which is why setData must pair the
		// two lists.
		return childrenData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Falls back to an empty string when the lookup fails, e.g. for an index past the end of
		// groups.
		Object g = "";
		try {
			g = groups.get(groupPosition);
		} catch (Exception e) {
		}
		return g;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GropHolder viewHolder;
		if (convertView == null) {
			viewHolder = new GropHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.purchase_right_group, null, false);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.pur_right_item_group_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GropHolder) convertView.getTag();
		}
		// A null or empty title shows as blank text, which also clears a recycled header.
		if (groups.get(groupPosition) != null
				&& !TextUtils.isEmpty(groups.get(groupPosition).toString())) {
			viewHolder.titleView.setText(groups.get(groupPosition).toString());
		} else {
			viewHolder.titleView.setText("");
			try {
				groups.get(groupPosition).toString();
			} catch (Exception e) {
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are only positions, so they are reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GropHolder {
		TextView titleView;
	}

	/**
	 * Holds one goods row's views and the group and child positions the click listener uses to
	 * find its bean.
	 */
	class Viewholder {
		ImageView pictureView;
		TextView specView;
		TextView titleView;
		TextView priceView;
		TextView marketPriceView;
		TextView advicePriceView;
		TextView countView;
		TextView minusButton;
		TextView plusButton;
		LinearLayout starContainer;
		int groupPosition;
		int childPosition;
	}
}
