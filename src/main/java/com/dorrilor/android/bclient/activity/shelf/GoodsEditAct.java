/*
 * Shows a shop's shelf for editing: categories in an expandable list on the left and the goods of
 * the chosen category in a pull-to-refresh list on the right. onCreate builds the adapters, then
 * the views, then asks for the category tree, whose result fills both lists through presentData.
 * Choosing a category resets the page and loads its goods from CatchManager or from a paged
 * request, and the replies come back to onSuccess, which picks a handler by request code. Screens
 * opened from here report back through onActivityResult, which sets isModi, and finish turns
 * isModi into RESULT_OK.
 */
package com.dorrilor.android.bclient.activity.shelf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.FragShelfLeftAdapter;
import com.dorrilor.android.bclient.adapter.FragShelfSonAdapter;
import com.dorrilor.android.bclient.bean.IntentListBean;
import com.dorrilor.android.bclient.bean.shelf.EditGoodsRightMainBean;
import com.dorrilor.android.bclient.bean.shelf.MainCatBean;
import com.dorrilor.android.bclient.catche.CatchManager;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.ClassUtill;
import com.dorrilor.android.bclient.utill.ListUtill;
import com.dorrilor.android.bclient.utill.StringUtill;
import com.dorrilor.android.bclient.view.CleanableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener2 so that pulling the right list down reloads page 1 and pulling it
 * up asks for the next page.
 */
public class GoodsEditAct extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private IntentListBean intentBean;
    private List<MainCatBean> mainCatBeans;

    ExpandableListView leftLv;
    private PullToRefreshListView rightLv;

    private Button searchBtn;
    private CleanableEditText searchEdit;

    FragShelfLeftAdapter mainAdapter;
    FragShelfSonAdapter sonAdapter;

    MainCatBean.GoodsBean tempGoodsBean;

    /**
     * Set to true by each handled RESULT_OK return from a sub-screen; nothing sets it back to
     * false.
     */
    private boolean isModi = false;//判断货架有没有修改过
    /**
     * Key for the goods cache, the sort_id request parameter and the category_id extra. Null until
     * a category is clicked or presentData runs.
     */
    String currentCatId;//当前选中的cat id 以供外部使用
    /**
     * 1-based page of the right list. A pull-up raises it before the request is sent, and failures
     * lower it again.
     */
    private int page = 1;
    /**
     * Despite the RESULT_ prefix, these are the request codes given to startActivityForResult and
     * matched in onActivityResult.
     */
    private final int RESULT_CODE_ADD_CAT = 1001;
    private final int RESULT_CODE_ADD_CUSTOMER = 1002;
    private final int RESULT_CODE_GO_SEARCHER = 1003;
    private final int RESULT_CODE_MODI_GOODS = 1005;


    @Override
    public void initArgs() {
        super.initArgs();

        sonAdapter = new FragShelfSonAdapter(GoodsEditAct.this, new MyOnItemClickListener() {
            @Override
            public void onItemClick(Object o) {
                // Keeps the tapped bean so that onActivityResult can change this same object,
                // which the adapter still holds.
                tempGoodsBean = (MainCatBean.GoodsBean) o;
                goGoodsDetailView(tempGoodsBean);
            }
        });
        mainAdapter = new FragShelfLeftAdapter(GoodsEditAct.this, new MyOnItemClickListener() {
            @Override
            public void onItemClick(Object o) {
                MainCatBean.CatBean parentCat = (MainCatBean.CatBean) o;
                sonAdapter.setGoods(parentCat.getChild());
                sonAdapter.notifyDataSetChanged();
                currentCatId = parentCat.getSort_id();
                // The new category starts at its first page, and getSonData(true) lets a cached
                // first page skip the request.
                page = 1;
                sonAdapter.clearGoods();
                getSonData(true);//根据分类id获取商品数据
            }
        });
    }

    /**
     * Always asks for page 1 of the store's shelf; onSuccess routes request code 1701 to
     * dealWithGetEditGoodsResult.
     */
    public void getData() {
        lvLoading();
        page = 1;
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("store_id", checkLogin().getStore_id());
        getParamsUtill.addParam("p", "1");
        netWorkUtill.getEditShelfGoods(getParamsUtill.getParams(), this);
    }

    /**
     * 根据分类获取商品列表
     */
    public void getSonData(boolean cachAble) {
        // Only category clicks pass true. Pull-down and pull-up pass false, so they always go to
        // the network.
        if (cachAble) {
            List<MainCatBean.GoodsBean> cachedGoods = CatchManager.getGoods(currentCatId);
            if (cachedGoods != null) {
                // A copy, so later pull-ups append to the list shown and not to the cache.
                sonAdapter.setGoods(new ArrayList<MainCatBean.GoodsBean>(cachedGoods));
                // No reply will come for a cache hit, so the pull indicator is stopped here
                // instead of in onSuccess.
                stopRefresh(rightLv);
                return;
            }
        }
        lvLoading();
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("store_id", checkLogin().getStore_id());
        getParamsUtill.addParam("sort_id", currentCatId);
        // Sends the current page, so after two pull-ups from page 1 this is "3".
        getParamsUtill.addParam("p", String.valueOf(page));
        NetWorkUtill netWorkUtill = new NetWorkUtill();
        // The reply reaches onSuccess with request code 1702 and is parsed as an
        // EditGoodsRightMainBean.
        netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1702, new Constant().productsBySortPageUrl, "根据分类获取商品列表返回结果 --> ", EditGoodsRightMainBean.class);
    }

    @Override
    public void initView() {
        super.initView();
        searchEdit = (CleanableEditText) findViewById(R.id.frag_shelf_search_edit);//搜索框
        searchBtn = (Button) findViewById(R.id.frag_shelf_search_btn);

        searchBtn.setOnClickListener(this);
        searchEdit.setTextChageListener(new CleanableEditText.MyTextChangeListener() {
            @Override
            public void onTextChange(String content) {
            }
        });

        Button addCatBtn = (Button) findViewById(R.id.goods_edit_add_cat);//添加自定义商品按钮
        addCatBtn.setOnClickListener(this);

        initActLoading(R.id.activity_frag_shelf_loadingroot);
        initTitle(R.mipmap.back, 0, "编辑货架", "商品总库", 0);
        findViewById(R.id.title_right_btn).setOnClickListener(this);

        leftLv = (ExpandableListView) findViewById(R.id.frag_shelf_expand_lv);
        View headView = LayoutInflater.from(GoodsEditAct.this).inflate(R.layout.frag_shelf_left_headview, null, false);
        // The header is added before setAdapter below. On older Android versions, addHeaderView
        // after setAdapter throws.
        leftLv.addHeaderView(headView);
        Button addBtn = (Button) headView.findViewById(R.id.frag_shelf_left_add);
        addBtn.setOnClickListener(this);

        rightLv = (PullToRefreshListView) findViewById(R.id.frag_shelf_right_lv);
        leftLv.setAdapter(mainAdapter);
        // An empty drawable draws nothing, which hides the default expand arrow of each group.
        leftLv.setGroupIndicator(new BitmapDrawable());
        rightLv.setAdapter(sonAdapter);

        // Any group the user expands goes through refreshMainLv, so expanding one collapses the
        // others.
        leftLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                refreshMainLv(groupPosition);
            }
        });
        initlvStyle(rightLv);
        // Both pulls start enabled. The result handler narrows this to PULL_FROM_START once no
        // further page is expected.
        rightLv.setMode(PullToRefreshBase.Mode.BOTH);
        rightLv.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right_btn://商品总库
                startActivity(new Intent(GoodsEditAct.this, GoodsAddAct.class));
                break;
            case R.id.title_left_img:
                myFinish();
                break;
            case R.id.frag_shelf_left_add://添加分类
                Intent addCatIntent = new Intent(GoodsEditAct.this, GoodsAddCatAct.class);
                startActivityForResult(addCatIntent, RESULT_CODE_ADD_CAT);
                break;
            case R.id.goods_edit_add_cat://添加自定义商品
                goAddCustomerGoodsView();
                break;
            case R.id.activity_frag_shelf_loadingroot://加载失败 点击重新加载
                actStartLoading();
                getData();
                break;
            case R.id.frag_shelf_search_btn:
                goSearchResultView();
                break;
        }
    }

    /**
     * 跳转到商品详情
     */
    public void goGoodsDetailView(MainCatBean.GoodsBean goodsBean) {
        // The tapped bean goes to the detail screen as a Serializable extra. Its edits come back
        // in the "backGoodsBean" extra under RESULT_CODE_MODI_GOODS.
        Intent goGoodsDatail = new Intent(GoodsEditAct.this, GoodsDetailAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsBean", goodsBean);
        goGoodsDatail.putExtras(bundle);
        startActivityForResult(goGoodsDatail, RESULT_CODE_MODI_GOODS);
    }

    /**
     * 前往添加自定义商品View
     */
    public void goAddCustomerGoodsView() {
        // Passes currentCatId as category_id, which is null if no category has been chosen yet.
        Intent intent = new Intent(GoodsEditAct.this, GoodsAddCustomerAct.class);
        intent.putExtra("category_id", currentCatId);
        Bundle bundle = new Bundle();
        startActivityForResult(intent, RESULT_CODE_ADD_CUSTOMER);
    }

    /**
     * 跳转商品搜索结果页
     */
    public void goSearchResultView() {
        String searchKey = searchEdit.getText().toString();
        // An empty key only shows a toast and opens nothing. Otherwise the result page gets the
        // key and the fixed tag "dict".
        if (StringUtill.isEmpty(searchKey)) {
            showToast("请输入查询条件");
        } else {
            Intent searchIntent = new Intent(GoodsEditAct.this, GoodsSearchResultAct.class);
            searchIntent.putExtra("tag", "dict");
            searchIntent.putExtra("searchKey", searchKey);
            startActivityForResult(searchIntent, RESULT_CODE_GO_SEARCHER);
        }
    }

    //******************************** ExpanableListView 相关操作*************************************

    /**
     * 刷新左边分类
     */
    public void presentData() {
        // Builds two parallel lists in which index i holds the name and the children of
        // mainCatBeans[i]. mainCatBeans must already be set by dealWithGetEditGoodsResult.
        List<String> groupNames = new ArrayList<>();
        List<List<MainCatBean.CatBean>> childrens = new ArrayList<>();
        for (MainCatBean mainCatBean : mainCatBeans) {
            groupNames.add(mainCatBean.getSort_name());
            childrens.add(mainCatBean.getChild());
        }
        mainAdapter.setGroupNames(groupNames);
        mainAdapter.setChildLists(childrens);

        // The adapter is set again so that the list binds to the new group data.
        leftLv.setAdapter(mainAdapter);
        leftLv.setGroupIndicator(new BitmapDrawable());

        // A selected category with no children shows the error and empties the right list instead
        // of showing stale goods.
        if (ListUtill.isEmpty(mainAdapter.getSelectedCat().getChild())) {
            setErro("暂无数据，下拉重新加载");
            sonAdapter.clearGoods();
        } else {
            sonAdapter.setGoods(mainAdapter.getSelectedCat().getChild());
        }
        rightLv.setAdapter(sonAdapter);
        leftLv.expandGroup(mainAdapter.getSelectedGroup());
        // From here on, pull-downs, the cache and the custom-goods screen use the selected
        // category's id.
        currentCatId = mainAdapter.getSelectedCat().getSort_id();
        mainAdapter.notifyDataSetChanged();
        leftLv.expandGroup(mainAdapter.getSelectedGroup());
        // The Runnable runs on the UI thread 200 ms later, after the expand calls above.
        leftLv.postDelayed(new Runnable() {
            @Override
            public void run() {
                leftLv.setSelectedGroup(mainAdapter.getSelectedGroup());
            }
        }, 200);
        refreshMainLv(mainAdapter.getSelectedGroup());
    }

    /**
     * 左边分类展开选中组并滑动到对应位置
     */
    public void refreshMainLv(final int groupPosition) {
        // Example: groups 0 to 3, with 0 expanded and groupPosition 2. Group 0 is collapsed, group
        // 2 is expanded, and 500 ms later the list scrolls.
        for (int i = 0; i < mainAdapter.getGroupCount(); i++) {
            // Only the chosen group stays expanded. Expanding calls the group expand listener,
            // which comes back here, so the isGroupExpanded check below avoids a second expand.
            if (i != groupPosition && leftLv.isGroupExpanded(i)) {
                leftLv.collapseGroup(i);
            }
        }
        if (!leftLv.isGroupExpanded(groupPosition)) {
            leftLv.expandGroup(groupPosition);
        }
        leftLv.postDelayed(new Runnable()//延迟500毫秒 滚动到对应位置
        {
            @Override
            public void run() {
                leftLv.smoothScrollToPosition(groupPosition);
            }
        }, 500);

    }
    //**************************************回调方法***************************************

    public void dealWithGetGoodsAsIdResult(String code, String msg, Object object) {
        actLoadingSuccess();
        if (code.equals("0")) {
            EditGoodsRightMainBean editGoodsRightMainBean = (EditGoodsRightMainBean) object;
            if (editGoodsRightMainBean == null) {
                setErro("暂无任何商品");
                return;
            }
            // All three paging fields must be present, and total_pages and page_size must also
            // parse as ints in the next lines.
            if (TextUtils.isEmpty(editGoodsRightMainBean.getTotal_pages()) || TextUtils.isEmpty(editGoodsRightMainBean.getPage_size())
                    || TextUtils.isEmpty(editGoodsRightMainBean.getTotal_rows())) {
                setErro("暂无任何商品");
                return;
            }
            int totalPage = Integer.valueOf(editGoodsRightMainBean.getTotal_pages());
            int pageSize = Integer.valueOf(editGoodsRightMainBean.getPage_size());
            Constant.printLog(LOG_TAG, "根据类别id获得商品列表返回结果   ", "总" + totalPage + "页,每页" + pageSize + "条,总" + editGoodsRightMainBean.getTotal_rows() + "条");
            List<MainCatBean.GoodsBean> temp = editGoodsRightMainBean.getRows();
            if (page == 1) {
                if (ListUtill.isEmpty(temp)) {
                    setErro("暂无任何商品");
                    sonAdapter.clearGoods();
                    rightLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // A short page is the last one. With pageSize 20 and 13 rows, only pull-down
                    // stays enabled.
                    if (temp.size() < pageSize) {
                        rightLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        rightLv.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // Only first pages are cached, and as a copy, so later addGoods calls leave
                    // the cached list unchanged.
                    if (currentCatId != null) {
                        CatchManager.putGoods(currentCatId, new ArrayList<MainCatBean.GoodsBean>(temp));
                    }
                    sonAdapter.setGoods(temp);
                }
            } else {
                // Example: totalPage 3 and a pull-up made page 4. A toast is shown, page goes back
                // to 3 and pull-up is turned off.
                if (page > totalPage) {
                    showToast("没有更多了");
                    page = totalPage;
                    rightLv.onRefreshComplete();
                    rightLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    rightLv.setMode(PullToRefreshBase.Mode.BOTH);
                    sonAdapter.addGoods(temp);
                }
            }


        } else if (code.equals("10001")) {
            // On page 1 this empties the list. On later pages it is handled as the end of the
            // data.
            if (page == 1) {
                setErro("暂无数据，下拉重新加载");
                rightLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                sonAdapter.clearGoods();
                sonAdapter.notifyDataSetChanged();
            } else {
                showToast("没有更多了");
                rightLv.onRefreshComplete();
                rightLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            showToast(msg);
            // A failed pull-up asks for the same page again next time.
            if (page > 1) page--;
        }
    }

    public void dealWithGetEditGoodsResult(String code, String msg, Object object) {
        actLoadingSuccess();
        if (code.equals("0"))//成功
        {
            // Unchecked cast. The reply object is taken to be the list of top-level categories.
            mainCatBeans = (List<MainCatBean>) object;
            presentData();
        } else if (code.equals("10001")) {
            setActErro("暂无数据，点我重新加载");
        } else {
            showToast(msg);
        }
    }

    @Override
    public void onSuccess(int requestCode, String code, String msg, Object object) {
        super.onSuccess(requestCode, code, msg, object);
        // Runs before dispatch, so the pull indicator stops for either request code. Other request
        // codes are ignored.
        stopRefresh(rightLv);
        if (requestCode == 1701) {//获取货架的分类和数据
            dealWithGetEditGoodsResult(code, msg, object);
        } else if (requestCode == 1702) {//根据分类获取商品
            dealWithGetGoodsAsIdResult(code, msg, object);
        }
    }

    @Override
    public void onFail(String result) {
        super.onFail(result);
        // Any network failure shows the screen-level error. Tapping the loading root retries
        // through getData. A failed pull-up asks for the same page again next time.
        if (page > 1) page--;
        setActErro("网络错误点我重新加载..");
    }


    @Override
    public void finish() {
        // Without any change, no result is set here, so the caller gets the default result.
        if (isModi)//有更新货架
        {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to the first page and passes false, so the cache is skipped and the category is
        // fetched again.
        lvLoading();
        page = 1;
        getSonData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raised first, so the request asks for the next page. The handlers lower it again if the
        // request fails.
        page++;
        getSonData(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled sub-screen changes neither the lists nor isModi.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_ADD_CAT://添加分类页面返回结果
                    getData();
                    isModi = true;
                    break;
                case RESULT_CODE_ADD_CUSTOMER://添加自定义商品页面返回结果 刷新右边商品列表
                    isModi = true;
                    // Reloads page 1 of the current category, as a pull-down does.
                    onPullDownToRefresh(rightLv);
                    break;
                case RESULT_CODE_GO_SEARCHER: //搜索结果页返回货架修改结果 刷新整个商店视图
                    getData();
                    isModi = true;
                    break;
                case RESULT_CODE_MODI_GOODS:// 商品修改页面返回
                    isModi = true;
                    MainCatBean.GoodsBean returnGoodsBean;
                    try {
                        // A null data, missing extras or a missing key all leave returnGoodsBean
                        // null, and the code below handles that as a deletion.
                        returnGoodsBean = (MainCatBean.GoodsBean) data.getExtras().getSerializable("backGoodsBean");
                    } catch (NullPointerException e) {
                        returnGoodsBean = null;
                        e.printStackTrace();
                    }
                    //前台修改
                    if (returnGoodsBean != null) {
                        // Changes the tapped bean that the adapter already holds, so
                        // notifyDataSetChanged shows the edit without a new request.
                        ClassUtill.copyGoodsBean(tempGoodsBean, returnGoodsBean);
                    } else {
                        //删除商品
                        if (tempGoodsBean.getType().equals("custom")) {
                            sonAdapter.removeGoods(tempGoodsBean);
                        } else {
                            tempGoodsBean.setOnline("0");
                            tempGoodsBean.setProduct_id("");
                        }
                    }
                    // The whole list now shown is cached under the current category, so coming
                    // back to this category shows the edited goods.
                    CatchManager.putGoods(currentCatId, sonAdapter.getGoods());
                    sonAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Goes through myFinish, the same path as the title's back image.
        myFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the goods cache, so the next opening of this screen loads from the network.
        CatchManager.clearAll();
    }

    //***************************OVER************************


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_edit_layout);
        // initArgs runs before initView, which attaches the adapters it creates. getData runs
        // last, since its handlers use the views.
        initArgs();
        initView();
        getData();
    }
}
