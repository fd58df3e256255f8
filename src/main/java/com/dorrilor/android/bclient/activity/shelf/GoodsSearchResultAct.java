/*
 * Shows goods that match a keyword in two lists. The left list holds every sub-category found, and
 * the right list holds the goods of the chosen one. getData sends the keyword with the store id
 * and the intent's "tag" value. The reply comes back to onSuccess under tag 1706,
 * dealWithGetSearchResult unpacks it and presentData lays it out. Tapping a good opens its detail
 * screen for a result, and onActivityResult writes the returned change back into the right list.
 * Once any change has come back, finish reports RESULT_OK to the opener.
 */
package com.dorrilor.android.bclient.activity.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.FragShelfMainAdapter;
import com.dorrilor.android.bclient.adapter.FragShelfSonAdapter;
import com.dorrilor.android.bclient.bean.shelf.MainCatBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.ClassUtill;
import com.dorrilor.android.bclient.utill.StringUtill;
import com.dorrilor.android.bclient.view.CleanableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class GoodsSearchResultAct extends BaseActivity{
	
	private ListView leftLv;
	private ListView rightLv;
	private FragShelfMainAdapter leftAdapter;
    FragShelfSonAdapter rightAdapter;
	
	/**
	 * Raw search reply: top-level categories, each holding sub-categories that in turn hold goods.
	 */
	private List<MainCatBean> mainCatBeans;

	private CleanableEditText searchEdit;//输入框
    private Button searchBtn;
    
    /**
     * Sub-categories of every top-level category, flattened in reply order; a left-list position
     * is an index into this list.
     */
    List<MainCatBean.CatBean> catBeans;
    private String searchKey;//搜索关键字
    /**
     * The good last opened in the detail screen. onActivityResult passes it with the returned good
     * to ClassUtill.copyGoodsBean, or removes it from the right list when no good comes back.
     */
    MainCatBean.GoodsBean tempGoodsBean;
    
    private String LOG_TAG = "SearchResultAct";

    /**
     * Set once a detail screen returns RESULT_OK; finish then sets RESULT_OK for the opener.
     */
    private boolean isModi = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_search_result);
		initArgs();
		initView();
		// initArgs must run before getData, because getData is passed the searchKey that initArgs
		// reads from the intent.
		getData(searchKey);//获取数据
	}

	@Override
	public void onSuccess(int tag, String errorCode, String errorString,
			Object obj) {
		// The dialog shown by getData is closed on every reply, before the request tag is checked.
		progressDialog.dismiss();
		super.onSuccess(tag, errorCode, errorString, obj);
		
		switch(tag){
			case 1706:
				dealWithGetSearchResult(errorCode, errorString, obj);
				break;
		}
	}

	@Override
	public void onFail(String errorString) {
		progressDialog.dismiss();
		super.onFail(errorString);
		setActErro("网络不好,点我重新加载");
	}

	@Override
	public void initArgs() {
		super.initArgs();
		searchKey = getIntent().getStringExtra("searchKey");
		
		
		// Left tap: position indexes catBeans, the same list presentData gives this adapter.
		leftAdapter = new FragShelfMainAdapter(this, new FragShelfMainAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				rightAdapter.setGoods(catBeans.get(position).getChild());
				rightAdapter.notifyDataSetChanged();
			}
		}); 
		leftAdapter.setType("search");

		// Right tap: the good is remembered so onActivityResult knows which item the detail screen
		// was about.
		rightAdapter = new FragShelfSonAdapter(this, new MyOnItemClickListener() {

			@Override
			public void onItemClick(Object obj) {
				tempGoodsBean = (MainCatBean.GoodsBean) obj;
				goGoodsDetailView(tempGoodsBean);
			}

		});
	}

	@Override
	public void initView() {
		super.initView();
		initActLoading(R.id.rl_search_result);
		initTitle(R.drawable.back, 0, "搜索结果", "", View.GONE);
		
		searchBtn = (Button) findViewById(R.id.btn_search);
		searchBtn.setOnClickListener(this);
		
		searchEdit = (CleanableEditText) findViewById(R.id.et_search);
        // Prefilled with the intent's key, so pressing search without editing repeats the first
        // query.
        searchEdit.setText(getIntent().getStringExtra("searchKey"));
		
		leftLv = (ListView) findViewById(R.id.lv_search_left);
		leftLv.setAdapter(leftAdapter);
		rightLv = (ListView) findViewById(R.id.lv_search_right);
		rightLv.setAdapter(rightAdapter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch(v.getId()){
		case R.id.btn_search:
			// A new search uses the edited text but keeps the intent's "tag" as the type.
			getData(searchEdit.getText().toString());
			break;
		case R.id.title_left_img:
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1002 is the request code used by goGoodsDetailView; other request codes and cancelled
		// results are ignored.
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			
			isModi = true;
			
			MainCatBean.GoodsBean backGoodsBean = null;
			// Null data or extras throw here. The catch leaves backGoodsBean null, so that case is
			// handled below as a deletion.
			try {
				backGoodsBean = (MainCatBean.GoodsBean) data.getExtras().getSerializable(
						"backGoodsBean");
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (backGoodsBean != null) {
				ClassUtill.copyGoodsBean(tempGoodsBean, backGoodsBean);
			} else {//表示删除
				rightAdapter.removeGoods(tempGoodsBean);
			}
			rightAdapter.notifyDataSetChanged();
			
			Constant.reservedB(LOG_TAG, "成功了", "");
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through finish, so the RESULT_OK recorded by isModi is still set.
		finish();
	}

	/**============================
	 * 处理数据==================
	 */

	/**
	 * 获取搜索结果
	 * @param key
	 */
	public void getData(String key) {
		// An empty key never reaches the network: only the toast appears, and no dialog is shown.
		if (StringUtill.isEmpty(key)) {
			showToast("请输入查询条件");
			return;
		} else {
            progressDialog.show();
			GetParamsUtill g = new GetParamsUtill();
			g.addParam("store_id", checkLogin().getStore_id());
			// The type is read again from the launching intent on every search, including searches
			// typed on this screen.
			g.addParam("type", getIntent().getStringExtra("tag"));
			g.addParam("keyword", key);
			netWorkUtill.searchGoods(g.getParams(), this);
		}
	}

	/**
	 * 处理提示结果
	 * @param errorCode
	 * @param errorString
	 * @param obj
	 */
	public void dealWithGetSearchResult(String errorCode, String errorString, Object obj){
		// Code "0" means obj is the parsed List<MainCatBean>, and "10001" means nothing matched.
		// Any other code only toasts and leaves the previous lists as they were.
		if(errorCode.equals("0")){//获取成功
			actLoadingSuccess();
			mainCatBeans =  (List<MainCatBean>) obj;
			Constant.reservedB(LOG_TAG, "mainCatBeans", mainCatBeans.toString());
			presentData();
		}else if(errorCode.equals("10001")){
			setActErro("没有匹配的结果~");
		}else{
			showToast(errorString);
		}
	}
	
	/**
	 * 展示数据
	 */
	public void presentData(){
		
		//左侧的全部分类放到一个list内展示
		catBeans = new ArrayList<MainCatBean.CatBean>();
		// Each sub-category is stamped with its parent's sort name, which the header pass below
		// compares.
		for(MainCatBean b : mainCatBeans){
			for(MainCatBean.CatBean c : b.getChild()){
				c.setTop_name(b.getSort_name());
				catBeans.add(c);
			}
		}
		// No categories, or none with sub-categories: shown as no match.
		if (catBeans.isEmpty()) {
			setActErro("没有匹配的结果~");
			return;
		}
		
		//消除重复的分类头
		int len = catBeans.size();
		// A header is visible when its item is first or when its parent name differs from the
		// previous item's; both middle branches reduce to that test. Example: parents A, A, B, B
		// give true, false, true, false.
		for(int i = 0 ; i < len ; i++){
			MainCatBean.CatBean c = catBeans.get(i);
			if(i == 0){
				c.setVisible(true);
			}else if(i == len - 1){
				c.setVisible(c.getTop_name().equals(catBeans.get(i -1).getTop_name()) ? false : true);
			}else{
				if (!c.getTop_name().equals(catBeans.get(i -1).getTop_name())
						&& c.getTop_name().equals(catBeans.get(i + 1).getTop_name())) {
					c.setVisible(true);
				} else if (!c.getTop_name().equals(catBeans.get(i -1).getTop_name())
						&& !c.getTop_name().equals(catBeans.get(i + 1).getTop_name())) {
					c.setVisible(true);
				} else {
					c.setVisible(false);
				}
			}
		}
		
		leftAdapter.setCatBeans(catBeans);
		// The right list starts on the first sub-category's goods, because the early return
		// guarantees at least one. If that goods list is null, the right adapter keeps what it
		// held.
		if (catBeans.get(0) != null) {
			List<MainCatBean.GoodsBean> gs = catBeans.get(0).getChild();
			if (gs != null) {
				rightAdapter.setGoods(gs);
			}
		}
		leftLv.setAdapter(leftAdapter);
		rightLv.setAdapter(rightAdapter);
		leftAdapter.notifyDataSetChanged();
	}

	/**
	 * 跳转到商品详情
	 *
	 * @param goodsBean
	 */
	public void goGoodsDetailView(MainCatBean.GoodsBean goodsBean) {
		// The good is passed as a Serializable under "goodsBean", and request code 1002 routes the
		// reply to onActivityResult.
		Intent intent = new Intent(this, GoodsDetailAct.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("goodsBean", goodsBean);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1002);
	}

	@Override
	public void finish() {
		if (isModi) {
			setResult(RESULT_OK);
		}
		super.finish();
	}
}
