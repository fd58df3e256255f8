/*
 * Runs a wholesale purchase screen: a category list on the left, an expandable list of goods
 * grouped by category on the right with a pinned group header, a title search box and a slide-up
 * cart. onCreate calls initArgs, which builds the adapters and their click callbacks, then
 * initView, which wires the views, then getData, which requests the shelf; onSuccess sends that
 * reply to dealWithGetCatResult, which restores the cached cart and fills both lists. Every count
 * change goes through buyGoosdList and presentCar, which recomputes the totals, gates the order
 * button on limitPrice and saves the cart. The order button posts the cart, opens the confirmation
 * screen, and a confirmed order clears the cart and reloads the shelf.
 */
package com.dorrilor.android.bclient.activity.purchase;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.purchase.PurchaseCarAdapter;
import com.dorrilor.android.bclient.adapter.purchase.PurchaseLeftAdapter;
import com.dorrilor.android.bclient.adapter.purchase.PurchaseRightAdapter;
import com.dorrilor.android.bclient.adapter.purchase.PurchaseSearchAdapter;
import com.dorrilor.android.bclient.bean.purchase.PurchaseGoodsBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseLeftCatBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseLeftCatMainBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.listener.PurchaseCarOnItemClickListener;
import com.dorrilor.android.bclient.listener.PurchaseLeftOnItemClickListener;
import com.dorrilor.android.bclient.listener.PurchaseRightOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.AppUtil;
import com.dorrilor.android.bclient.utill.GsonUtill;
import com.dorrilor.android.bclient.utill.ListUtill;
import com.dorrilor.android.bclient.utill.ShopCarDataCashUtil;
import com.dorrilor.android.bclient.view.PinnedHeaderExpandableListView;
import com.dorrilor.android.bclient.view.ResizeLinerLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the pinned-header listener, so the right list asks this activity for the header view
 * and for its text while scrolling.
 */
public class PurchaseGoodsActivity extends BaseActivity implements PinnedHeaderExpandableListView.OnHeaderUpdateListener{

	PurchaseRightAdapter rightAdaper;
	PurchaseLeftAdapter leftAdapter;
	List<PurchaseLeftCatBean> mainBeans;
	ListView leftLv;
	PinnedHeaderExpandableListView rightLv;
	View carLayout,bottomView,searchResultLayout;
	/**
	 * Cart contents, read by presentCar, commitOrderInfo and showCarLayout. It is replaced by the
	 * cached list on each shelf load and by a new empty list on a clear. Entries with the same
	 * product id can coexist, and the count callbacks keep their counts equal.
	 */
	public ArrayList<PurchaseGoodsBean> buyGoosdList;
	int lastViewIndex;
	private ListView carLv,searchLv;
	private PurchaseCarAdapter carAdapter;
	private TextView countTv,tottalPriceTv,mClearTv;
	private Button selectOkBtn;
	private View carLineView,clearLayout;
	private ImageView carIv,mClearAll;
	private NetWorkUtill netWorkUtill;
	private PurchaseSearchAdapter searchAdapter;
	EditText searchEdit;
	/**
	 * Minimum order total. It stays 0.0 until a shelf reply carries a non-empty limit, and
	 * presentCar compares the cart total against it.
	 */
	private Double limitPrice = 0.0;
	ImageView buyImg;
	private LinearLayout loadingView;
	private ViewGroup anim_mask_layout;
	/**
	 * Request code for the order confirmation screen; onActivityResult reacts only to this code.
	 */
	private int GO_CONFIREM_ORDER_VIEW = 1006;
	private List<PurchaseLeftCatBean> leftCatlist;
	/**
	 * Flat list of every shelf item, rebuilt by presentData with each item's group and child
	 * index. search filters it, and the count callbacks copy new counts into entries with the same
	 * member code.
	 */
	private List<PurchaseGoodsBean> searchDataContaner = new ArrayList<>();
	String LOG_TAG = "PurchaseGoodsActivity";
	@Override
	public void initArgs() {
		super.initArgs();
		netWorkUtill = new NetWorkUtill();
		buyGoosdList = new ArrayList<PurchaseGoodsBean>();
		// A tap on a search result hides the results, clears the box and jumps both lists to the
		// item, using the group and child indices set by presentData. Clearing the text also fires
		// onTextChanged with an empty string, which hides the results again.
		searchAdapter = new PurchaseSearchAdapter(this, new MyOnItemClickListener() {
			
			@Override
			public void onItemClick(Object data) {
				PurchaseGoodsBean bean = (PurchaseGoodsBean) data;
				bottomView.setVisibility(View.VISIBLE);
				searchEdit.setText("");
				searchResultLayout.setVisibility(View.INVISIBLE);
				
				leftAdapter.setSelectedPosition(bean.getGropPosition());
				leftLv.setSelection(bean.getGropPosition());
				rightLv.setSelectedChild(bean.getGropPosition(),bean.getSonPosition(),true);
				// After 500 ms the right list scrolls 80 pixels back up over one second, moving
				// the selected row away from the top edge.
				rightLv.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						rightLv.smoothScrollBy(-80, 1000);
					}
				}, 500);
			}
		});
		// Shelf count change. A count of 0 removes the bean, an empty cart gets a new list with
		// the bean, and otherwise the existing entries are updated in place.
		rightAdaper = new PurchaseRightAdapter(this, new PurchaseRightOnItemClickListener() {
			@Override
			public void onItemClick(int type, View view, Object data) {
				PurchaseGoodsBean purchaseGoodsBean = (PurchaseGoodsBean) data;
				// 更新购物车中该商品的数量
				int count = purchaseGoodsBean.getCount();
				if (count == 0) {
					// Removal uses the bean's equals, so only an entry equal to the clicked bean
					// leaves the cart.
					buyGoosdList.remove(purchaseGoodsBean);
				}else if (buyGoosdList == null||buyGoosdList.size() == 0) {
					buyGoosdList = new ArrayList<PurchaseGoodsBean>();
					buyGoosdList.add(purchaseGoodsBean);
					for (PurchaseGoodsBean goosdBean: searchDataContaner) {
						if (purchaseGoodsBean.getMember_code().equals(goosdBean.getMember_code())) {
							goosdBean.setCount(purchaseGoodsBean.getCount());
						}
					}
				}else{
					Iterator<PurchaseGoodsBean> iterator = buyGoosdList.iterator();
					// Stays true unless an entry equal to the clicked bean (same product id) is found.
					// Only then is the bean appended, so one product is listed once.
					boolean needAddOnce = true;
					while (iterator.hasNext()) {
						PurchaseGoodsBean goods = iterator.next();
						if (goods.equals(purchaseGoodsBean)) {
							goods.count = count;
							needAddOnce =false;
						}else if(goods.getProduct_id().equals(purchaseGoodsBean.getProduct_id())) {
							goods.count = count;
						}
					}
					// Search entries for the same member code take the new count, so search
					// results show what the cart holds.
					for (PurchaseGoodsBean goosdBean: searchDataContaner) {
						if (purchaseGoodsBean.getMember_code().equals(goosdBean.getMember_code())) {
							goosdBean.setCount(purchaseGoodsBean.getCount());
						}
					}
					if (needAddOnce) {
						buyGoosdList.add(purchaseGoodsBean);
					}
				}
				// presentCar redraws the totals and persists the cart after every branch,
				// including removal.
				presentCar();
				Constant.reservedD(LOG_TAG, "saveItem", purchaseGoodsBean.count+"");
			}
		});
		// The left list passes its row index as data, and the right list jumps to the group with
		// that index.
		leftAdapter = new PurchaseLeftAdapter(this, new PurchaseLeftOnItemClickListener() {
			
			@Override
			public void onItemClick(Object data, Object category) {
				Integer postion =  (Integer)data;
				rightLv.setSelectedGroup(postion);
			}
		});
		carAdapter = new PurchaseCarAdapter(this, new PurchaseCarOnItemClickListener() {
			
			@Override
			public void onItemClick(int type, Object data) {
				PurchaseGoodsBean goosdBean = (PurchaseGoodsBean )data;
				Constant.reservedD(LOG_TAG, "carAdapter", "setOnItemClick添加"+goosdBean.count);
				// 更新购物车中该商品的数量
				int count = goosdBean.getCount();
				// Same update rules as the shelf list, and the shelf adapter is told, so a change
				// made inside the cart popup stays consistent with the shelf and search counts.
				if (count == 0) {
					buyGoosdList.remove(goosdBean);
				}else if (buyGoosdList == null||buyGoosdList.size() == 0) {
					buyGoosdList = new ArrayList<PurchaseGoodsBean>();
					buyGoosdList.add(goosdBean);
					for (PurchaseGoodsBean searchBean: searchDataContaner) {
						if (goosdBean.getMember_code().equals(searchBean.getMember_code())) {
							searchBean.setCount(goosdBean.getCount());
						}
					}
				}else{
					Iterator<PurchaseGoodsBean> iterator = buyGoosdList.iterator();
					boolean needAddOnce = true;
					while (iterator.hasNext()) {
						PurchaseGoodsBean goods = iterator.next();
						if (goods.equals(goosdBean)) {
							goods.count = count;
							needAddOnce =false;
						}else if(goods.getProduct_id().equals(goosdBean.getProduct_id())) {
							goods.count = count;
						}
					}
					for (PurchaseGoodsBean searchBean: searchDataContaner) {
						if (goosdBean.getMember_code().equals(searchBean.getMember_code())) {
							searchBean.setCount(goosdBean.getCount());
						}
					}
					if (needAddOnce) {
						buyGoosdList.add(goosdBean);
					}
				}
				// The shelf adapter redraws its rows after a cart popup edit, so the shelf shows
				// the counts held by its beans.
				rightAdaper.notifyDataSetChanged();
				presentCar();
			};
		});
	}

	/**
	 * Filters searchDataContaner by title and shows the matches. String.contains is
	 * case-sensitive, so the key "ap" matches "Grape" but not "Apple".
	 */
	public void search(String key) {
		List<PurchaseGoodsBean> searchDataDisplayer = new ArrayList<>();
		searchDataDisplayer.clear();
		for (PurchaseGoodsBean goosdBean: searchDataContaner) {
			// The match is a plain substring check on the title. No results hide the result layout
			// and bring back the bottom bar.
			if (goosdBean.getTitle().contains(key)) {
				searchDataDisplayer.add(goosdBean);
			}
		}
		if (searchDataDisplayer.size()!=0) {
			bottomView.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.VISIBLE);
		}else {
			searchResultLayout.setVisibility(View.GONE);
			bottomView.setVisibility(View.VISIBLE);
		}
		searchAdapter.setItems(searchDataDisplayer);
	}
	
	@Override
	public void initView() {
		initTitle(R.drawable.title_back_selector, 0, "批发进货", "", View.GONE);
		loadingView = (LinearLayout) findViewById(R.id.rootview_loading);
		loadingView.setOnClickListener(this);
		// The loading view doubles as an error panel, and onClick maps a tap on it to getData as a
		// retry.
		initActLoading(R.id.rootview_loading);
		ResizeLinerLayout linerLayout = (ResizeLinerLayout) findViewById(R.id.root_layout);
		bottomView = findViewById(R.id.bottom_view);
		//初始化搜索listview
		searchLv = (ListView) findViewById(R.id.search_lv);
		searchLv.setAdapter(searchAdapter);
		//初始化编辑框
		searchEdit = (EditText) findViewById(R.id.edit_edit);
		searchResultLayout = findViewById(R.id.search_result_layout);
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty input hides the results and brings back the bottom bar, so search never runs
				// with an empty key.
				if (s.length() == 0) {
					searchResultLayout.setVisibility(View.GONE);
					bottomView.setVisibility(View.VISIBLE);
				}else {
					search(s.toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		
		//底部购物车
		carLv = (ListView) findViewById(R.id.carlist); 
		carLv.setAdapter(carAdapter);
		findViewById(R.id.car_iv).setOnClickListener(this);
		carLayout = findViewById(R.id.carlayout);
		carLayout.setOnClickListener(this);
		mClearAll = (ImageView) findViewById(R.id.clearall);
		mClearTv = (TextView) findViewById(R.id.clearall_tv);
		mClearAll.setOnClickListener(this);
		mClearTv.setOnClickListener(this);
		clearLayout = findViewById(R.id.clear_shopcar);
		countTv = (TextView) findViewById(R.id.count_tv);
		tottalPriceTv = (TextView) findViewById(R.id.price_tv);
		carLineView = findViewById(R.id.line);
		selectOkBtn = (Button) findViewById(R.id.okbtn);
		// The order button starts disabled; only presentCar enables it, once the total reaches
		// limitPrice.
		selectOkBtn.setEnabled(false);
		selectOkBtn.setOnClickListener(this);
		carIv = (ImageView) findViewById(R.id.car_iv);
		
		//初始化左边的数据
		leftLv = (ListView) findViewById(R.id.left_lv);
		leftLv.setAdapter(leftAdapter);
		
		
		rightLv = (PinnedHeaderExpandableListView) findViewById(R.id.right_ev);
		rightLv.setGroupIndicator(null);
		rightLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// This activity supplies the pinned header through getPinnedHeader and updatePinnedHeader
		// below.
		rightLv.setOnHeaderUpdateListener(this);
		rightLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			 
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            	Constant.reservedD(LOG_TAG, "rightLv.setOnGroupClickListener", groupPosition+"");
                // Returning false leaves the click unhandled, so the list still expands or
                // collapses the group as usual.
                return false;
            }
        });
		// On touch down the left list asks its parent not to intercept touch events, and it
		// releases that on up or cancel. Returning false lets the list still scroll and handle
		// clicks itself.
		leftLv.setOnTouchListener(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                switch(event.getAction()) {  
                    case MotionEvent.ACTION_DOWN:  
                        v.getParent().requestDisallowInterceptTouchEvent(true);  
                        break;  
                    case MotionEvent.ACTION_UP:  
                    case MotionEvent.ACTION_CANCEL:  
                        v.getParent().requestDisallowInterceptTouchEvent(false);  
                        break;  
                }  
                return false;  
            }  
        });  
		  
		// The right list makes the same request on touch down.
		rightLv.setOnTouchListener(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                switch(event.getAction()) {  
                    case MotionEvent.ACTION_DOWN:  
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;  
                }  
                return false;  
            }  
        });  
	}
	
	/**
	 * 创建动画图层
	 */
	private ViewGroup createAnimLayout() {
		// Adds a full-screen transparent LinearLayout to the window's decor view, so an animated
		// view can move across the whole screen above the content. Each call adds another such
		// layer.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
	
	/**
	 * Places the view with left and top margins taken from location as window coordinates, and
	 * returns the same view.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);

		return view;
	}

	/**
	 *  动画效果
	 */

	final void setAnim(final View v, int[] startLocation) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				startLocation);
		final int[] endLocation = new int[2];
		carIv.getLocationInWindow(endLocation);
		// 计算位移
		int endX = 0 - startLocation[0] + AppUtil.dip2px(this, 30);// 动画位移的X坐标
		int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标

		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// false means each child keeps its own interpolator, while the set's duration applies to
		// both children.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(300);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				buyImg .setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// The flown view is hidden when the set ends.
				v.setVisibility(View.GONE);
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.carlayout :
				startOutAnim();
				break;
			case R.id.car_iv :
				showCarLayout();
				break;
			case R.id.okbtn :
				commitOrderInfo();
				break;
			case R.id.title_left_img :
				myFinish();
				break;
			case R.id.clearall :
			case R.id.clearall_tv :
				clearAllActionDialog();
				break;
			case R.id.rootview_loading :
				getData();
				break;
			default :
				break;
		}
	}
	/**
	 * Sends the cart as "id-count" pairs joined by ':', e.g. ids 12 (count 3) and 7 (count 1) give
	 * "12-3:7-1". A product whose id is already written as a pair is not written again.
	 */
	public void commitOrderInfo(){
		StringBuffer buffer = new StringBuffer();
		for (PurchaseGoodsBean bean : buyGoosdList) {
			// Putting ":" in front of the buffer lets the first pair match too and keeps ids from
			// matching inside longer ids. Example: with buffer "112-2:", searching ":112-2:" for
			// ":12-" finds nothing, so product 12 is still written.
			int idx = (":" + buffer).indexOf(":" + bean.getProduct_id() + "-");
			if (idx<0) {
				buffer.append(bean.getProduct_id()).append("-").append(bean.count).append(":");
			}
		}
		progressDialog.show();
		GetParamsUtill paramsUtill = new GetParamsUtill();
		paramsUtill.addParam("store_id", checkLogin().getStore_id());
		// The trailing ':' is cut off. The reply arrives in onSuccess with request code 1053.
		paramsUtill.addParam("goods", buffer.substring(0,buffer.length()-1));
		netWorkUtill.requestObject(paramsUtill.getParams(), PurchaseGoodsActivity.this, 1053, new Constant().privilegeUrl, "创建采购订单返回结果", PurchaseOrderBean.class);
	}
	/**
	 * On confirm, the cart becomes a new empty list, and presentCar saves that empty list as the
	 * cache. The popup is closed if open, the categories are cleared and the shelf is reloaded.
	 * The toast appears 600 ms later.
	 */
	public void clearAllActionDialog(){
		globalDialogBuilder.setMessage("您确定要清空购物车吗").setPositiveButton("确定", new  DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				buyGoosdList =new ArrayList<>();
				presentCar();
				if (isCarShow()) {
					startOutAnim();
				}
				leftAdapter.clearCategories();
				progressDialog.show();
				getData();
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					
					@Override
					public void run() {
						showToast("购物车已清空");
					}
				};
				handler.postDelayed(runnable, 600);
			}
		}).setNegativeButton("取消", null).create().show();
	}
	/**
	 * Opens or closes the cart popup with entries deduplicated by equals. When the cart is empty
	 * and the popup is hidden, it returns early so an empty popup never opens; when the popup is
	 * visible, it closes even if the cart is empty.
	 */
	public void showCarLayout(){
		List<PurchaseGoodsBean> uniqueBuyGoosdList = new ArrayList<PurchaseGoodsBean>();
		if (buyGoosdList.size()!=0) {
			for (PurchaseGoodsBean PurchaseGoodsBean : buyGoosdList) {
				if (!uniqueBuyGoosdList.contains(PurchaseGoodsBean)) {
					uniqueBuyGoosdList.add(PurchaseGoodsBean);
				}
			}
			carAdapter.setItems(uniqueBuyGoosdList);
			carAdapter.notifyDataSetChanged();
		} else if(carLayout.getVisibility() != View.VISIBLE){
			return;
		}
		if (carLayout.getVisibility() == View.VISIBLE) {
			startOutAnim();
		} else {
			startInAnim();
		}
	}
	/**
	 * The cart layout is made visible before the animations start. The backdrop fades in while the
	 * line, list and clear bar share one slide-in animation instance.
	 */
	public void startInAnim() {
		
		Animation linearIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
		Animation backgroundIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_backgroundin);
		linearIn.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				carLayout.setVisibility(View.VISIBLE);
				Constant.reservedB(LOG_TAG, "onAnimationStart", "进入动画开始");
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Constant.reservedB(LOG_TAG, "onAnimationStart", "进入动画结束");
			}
		});
		carLayout.setVisibility(View.VISIBLE);
		carLayout.startAnimation(backgroundIn);
		carLineView.startAnimation(linearIn);
		carLv.startAnimation(linearIn);
		clearLayout.startAnimation(linearIn);
	}
	/**
	 * The slide-out runs on the line and the clear bar, and the shake runs on the list. The cart
	 * layout becomes GONE only when the list's shake ends, so isCarShow stays true until then.
	 */
	public void startOutAnim() {
		Animation linearOut = AnimationUtils.loadAnimation(this,R.anim.push_bottom_out);
		Animation linearIn = AnimationUtils.loadAnimation(this, R.anim.cart_shake);
		Animation backgroundOut = AnimationUtils.loadAnimation(this,R.anim.push_bottom_backgroundout);
		linearIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				Constant.reservedB(LOG_TAG, "onAnimationStart", "退出动画开始");
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				carLayout.setVisibility(View.GONE);
				Constant.reservedB(LOG_TAG, "onAnimationStart", "退出动画结束");
			}
		});
		carLineView.startAnimation(linearOut);
		clearLayout.startAnimation(linearOut);
		carLayout.startAnimation(backgroundOut);
		carLv.startAnimation(linearIn);
	}
	
	public boolean isCarShow() {
		return carLayout.getVisibility() == View.VISIBLE;
	}
	/**
	 * Sums count × price over every cart entry. Example: 3 × 12.5 and 1 × 10 give count 4 and
	 * total 47.5. With a limit of 50 the button is disabled and reads the 2.5 shortfall, because
	 * "0.0#" prints 2.5 as "2.5" and 2.456 as "2.46".
	 */
	public void presentCar(){
		List<PurchaseGoodsBean> carList = new ArrayList<PurchaseGoodsBean>();
		int totalCount = 0;
		double totalPrice = 0.0;
		for (PurchaseGoodsBean PurchaseGoodsBean : buyGoosdList) {
			int count = PurchaseGoodsBean.getCount();
			totalCount += count;
			totalPrice += count*Double.valueOf(PurchaseGoodsBean.getPrice());
			carList.add(PurchaseGoodsBean);
		}
		carAdapter.setItems(carList);
		carAdapter.notifyDataSetChanged();
		// With an empty cart and a limit of 0, this branch first enables the button, then the
		// totalCount check below disables it and shows the minimum-order text instead.
		if (totalPrice >=limitPrice) {
			selectOkBtn.setEnabled(true);
			selectOkBtn.setText("选好了");
			selectOkBtn.setTextColor(getResources().getColor(R.color.white));
			selectOkBtn.setBackgroundResource(R.drawable.bg_price_selector);
		}else if (totalPrice > 0) {
			selectOkBtn.setEnabled(false);
			selectOkBtn.setTextColor(getResources().getColor(R.color.booklet_color_black_e));
			DecimalFormat df = new DecimalFormat("0.0#");
			String priceDistance = df.format(limitPrice - totalPrice);
			selectOkBtn.setText("还差"+priceDistance+"元");
			selectOkBtn.setTextColor(getResources().getColor(R.color.white));
			selectOkBtn.setBackgroundColor(getResources().getColor(R.color.booklet_button_selector));
		}
		DecimalFormat df = new DecimalFormat("0.0#");
		if (totalCount>0) {
			countTv.setText(totalCount+"");
			tottalPriceTv.setTextColor(getResources().getColor(R.color.booklet_color_key_red));
			
			countTv.setVisibility(View.VISIBLE);
			tottalPriceTv.setText("\u00A5"+df.format(totalPrice));
		}else {
			tottalPriceTv.setText("购物车是空的");
			tottalPriceTv.setTextColor(getResources().getColor(R.color.booklet_color_black_e));
			selectOkBtn.setBackgroundColor(getResources().getColor(R.color.white));
			countTv.setVisibility(View.INVISIBLE);
			selectOkBtn.setEnabled(false);
			selectOkBtn.setTextColor(getResources().getColor(R.color.booklet_color_black_e));
			selectOkBtn.setText(limitPrice+"元起送");
		}
		ShopCarDataCashUtil dataCashUtil = ShopCarDataCashUtil.getInstance(PurchaseGoodsActivity.this);
		// Every cart change is persisted as the list's JSON. dealWithGetCatResult reads it back on
		// each shelf load.
		dataCashUtil.saveShopCarCache(GsonUtill.setObjectToJSON(buyGoosdList));
	}

	/**
	 * Requests the shelf for the logged-in store under request code 1052. onSuccess or onFail
	 * dismisses the progress dialog.
	 */
	public void getData(){
		progressDialog.show();
		GetParamsUtill paramsUtill = new GetParamsUtill();
		paramsUtill.addParam("store_id", checkLogin().getStore_id());
		netWorkUtill.requestObject(paramsUtill.getParams(), PurchaseGoodsActivity.this, 1052, new Constant().purchaseProductListUrl, "获得采购商品货架返回结果", PurchaseLeftCatMainBean.class);
	}
	@Override
	public void onFail(String error) {
		super.onFail(error);
		progressDialog.dismiss();
		setActErro("网络错误,点我重新加载");
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK&&requestCode == GO_CONFIREM_ORDER_VIEW) {
			buyGoosdList.clear();
			presentCar();
			if (isCarShow()) {
				startOutAnim();
			}
			leftAdapter.clearCategories();
			progressDialog.show();
			getData();
		}
	}
	
	/**
	 * Passes the created order to the confirmation screen as a Serializable extra and waits for
	 * its result under GO_CONFIREM_ORDER_VIEW.
	 */
	public void goCommitOrderView(PurchaseOrderBean orderBean){
		Intent intent = new Intent(this, PurchaseOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderBean",orderBean);
		intent.putExtras(bundle);
		startActivityForResult(intent, GO_CONFIREM_ORDER_VIEW);
		overridePendingTransition(R.anim.righttoleft_in, R.anim.righttoleft_out);
	}
	@Override
	public void onBackPressed() {
		myFinish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_goods_layout);
		initArgs();
		initView();
		getData();
	}
	@Override
	public void onSuccess(int requestCode, String code, String msg, Object data) {
		progressDialog.dismiss();
		super.onSuccess(requestCode, code, msg, data);
		if (requestCode == 1052) {
			dealWithGetCatResult(code,msg,data);
		}else if (requestCode == 1053) {
			if (code.equals("0")) {
				PurchaseOrderBean orderBean = (PurchaseOrderBean) data;
				goCommitOrderView(orderBean);
				return;
			}
			showToast(msg);
		}
	}

	/**
	 * Code "0" with rows hides the loading view, updates limitPrice, restores the cart from the
	 * cache, then fills the lists. A null result, empty rows or code "10001" show the no-data
	 * retry panel, and any other code shows the message as a toast.
	 */
	public void dealWithGetCatResult(String code, String fault, Object result) {
		if (code.equals("0")) {
			PurchaseLeftCatMainBean catMainBean = (PurchaseLeftCatMainBean) result;
			if (catMainBean == null) {
				setActErro("暂无数据，点我重新加载");
			} else {
				mainBeans = catMainBean.getRows();
				if (ListUtill.isEmpty(mainBeans)) {
					setActErro("暂无数据，点我重新加载");
				}else {
					loadingView.setVisibility(View.GONE); 
					if(!TextUtils.isEmpty(catMainBean.getLimit_price())){
						// limitPrice keeps its previous value (0 before the first limit) when the
						// server sends an empty limit. presentCar reads it right after this.
						limitPrice = Double.valueOf(catMainBean.getLimit_price());
					}
					ShopCarDataCashUtil dataCashUtil = ShopCarDataCashUtil.getInstance(PurchaseGoodsActivity.this);
					buyGoosdList = dataCashUtil.getShopCarCache();
					// presentCar runs before presentData, and presentData then copies the restored
					// counts onto the freshly loaded shelf beans.
					presentCar();
					presentData(mainBeans);
				}
			}
		}else if(code.equals("10001")){
			setActErro("暂无数据，点我重新加载");
		}else {
			showToast(fault);
		}
	}
	/**
	 * Rebuilds the left categories, the right groups and the flat search list from the shelf. Each
	 * item takes the count of any cart entry with the same product id, and the last match wins. It
	 * also records its indices, so the third item of group 1 gets positions (1, 2). A null child
	 * list becomes an empty group.
	 */
	public void presentData(List<PurchaseLeftCatBean> lmainBeans){
		leftCatlist = lmainBeans;
		searchDataContaner.clear();
		leftAdapter.setCategories(leftCatlist);
		List<String> categories = new ArrayList<String>();
		List<List> childs =new ArrayList<List>();
		List<PurchaseGoodsBean> caheGoodsProduct = buyGoosdList;
		for (int i = 0; i < lmainBeans.size(); i++) {
			categories.add(lmainBeans.get(i).getSort_name());
			
			List<PurchaseGoodsBean> goosdProducts = lmainBeans.get(i).getChild();
			if (goosdProducts == null) {
				goosdProducts = new ArrayList<PurchaseGoodsBean>();
			}
			for (int j = 0; j < goosdProducts.size(); j++) {
				PurchaseGoodsBean goodsProduct = lmainBeans.get(i).getChild().get(j);
				String productId =  goodsProduct.getProduct_id();
				if (caheGoodsProduct != null && caheGoodsProduct.size() > 0) {
					for (int k = 0; k < caheGoodsProduct.size(); k++) {
						PurchaseGoodsBean tempOldGoodsProduct = caheGoodsProduct.get(k);
						if (tempOldGoodsProduct.getProduct_id().equals(productId)) {
							goodsProduct.setCount(tempOldGoodsProduct.getCount());
						}
					}
				}
				goodsProduct.setGropPosition(i);
				goodsProduct.setSonPosition(j);
				searchDataContaner.add(goodsProduct);
			}
			childs.add(goosdProducts);
		}
		// If setData throws, the stack trace is printed and the adapter is still attached below.
		try {
			//设置两边的分组数据
			rightAdaper.setData(categories, childs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		rightLv.setAdapter(rightAdaper);
		int groupCount = rightAdaper.getGroupCount();
		// Every group is expanded, so the right list shows all goods at once.
		for (int i = 0; i < groupCount; i++) {
			rightLv.expandGroup(i);
		}
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		if (firstVisibleGroupPos==0) {
			leftAdapter.setSelectedPosition(0);
		}else {
			leftAdapter.setSelectedPosition(firstVisibleGroupPos);
			leftLv.setSelection(firstVisibleGroupPos);
		}
		// The header shows the group label, and no text for an empty one.
		if (rightAdaper.getGroup(firstVisibleGroupPos) != null
				&& !TextUtils.isEmpty(rightAdaper.getGroup(firstVisibleGroupPos).toString())) {
          Object firstVisibleGroup = rightAdaper.getGroup(firstVisibleGroupPos);
          String text = firstVisibleGroup.toString();
          TextView textView = (TextView) headerView.findViewById(R.id.group_header_tv);
			textView.setText(text);
		  }else {
          ((TextView) headerView.findViewById(R.id.group_header_tv)).setText("");
          try {
          	  rightAdaper.getGroup(firstVisibleGroupPos).toString();
            } catch (Exception e) {
		  }
		}
	}

	@Override
	public View getPinnedHeader() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.item_store_head,null,false);
		headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerView.setBackgroundColor(getResources().getColor(R.color.home_recommend_bg_color));
		headerView.setClickable(true);
		return headerView;
	}

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
    }
}
