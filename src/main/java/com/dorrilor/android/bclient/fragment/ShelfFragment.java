/*
 * Shows a store's shelf as a left expandable list of main categories and their subcategories, a
 * right pull-to-refresh list of goods, and a search dropdown over both. getData requests the
 * shelf, and onSuccess routes each response by request tag to a handler; the shelf handler fills
 * both adapters through presentData. Tapping a subcategory swaps the goods in sonAdapter, and
 * tapping a goods stores it in tempGoodsBean and opens an action sheet whose buttons change its
 * status, open its details or take it off the shelf. onCreate builds the adapters and netWorkUtill
 * before onCreateView runs initView, which attaches them. The add popup, the search box and
 * returning activities all lead back to getData for a reload.
 */
package com.dorrilor.android.bclient.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.MipcaActivityCapture;
import com.dorrilor.android.bclient.activity.shelf.GoodsDetailAct;
import com.dorrilor.android.bclient.activity.shelf.GoodsEditAct;
import com.dorrilor.android.bclient.activity.shelf.GoodsSearchResultAct;
import com.dorrilor.android.bclient.activity.shelf.PackagesSetAct;
import com.dorrilor.android.bclient.activity.shelf.SpecialGoodsListAct;
import com.dorrilor.android.bclient.adapter.FragShelfLeftAdapter;
import com.dorrilor.android.bclient.adapter.FragShelfSearchAdapter;
import com.dorrilor.android.bclient.adapter.FragShelfSonAdapter;
import com.dorrilor.android.bclient.bean.ActBarCodeBean;
import com.dorrilor.android.bclient.bean.IntentListBean;
import com.dorrilor.android.bclient.bean.shelf.MainCatBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.listener.UpLoadListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.ClassUtill;
import com.dorrilor.android.bclient.utill.ListUtill;
import com.dorrilor.android.bclient.utill.StringUtill;
import com.dorrilor.android.bclient.view.CleanableEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Uses the inherited progressDialog, globalDialogBuilder, showToast, checkLogin and popup helpers,
 * and registers itself as the click listener, the refresh listener and the network callback for
 * everything it wires.
 */
public class ShelfFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind after initView has run, and used as the anchor for the add popup.
     */
    @Bind(R.id.g_shelf_add)
    LinearLayout addLL;
    //    主分类lv
    ExpandableListView mainLv;
    //  商品lv;
    private PullToRefreshListView sonLv;
    /**
     * Latest shelf tree from a code "0" response; null until then, read by presentData and by the
     * search box's text listener.
     */
    private List<MainCatBean> mainCatBeans;
    private View searchEmptyView;
    private PullToRefreshListView searchLv;
    /**
     * Created in onCreate; getData also creates one if it is still null.
     */
    private NetWorkUtill netWorkUtill;
    private FragShelfSearchAdapter searchAdapter;
    //    右边lv的适配器
    FragShelfSonAdapter sonAdapter;
    //    左边lv的适配器
    FragShelfLeftAdapter leftAdapter;
    private CleanableEditText searchEdit;
    private View frag_shelf_searchEditParent;
    private View loadingView;
    private TextView laodingTextt;
    private ProgressBar progressBarr;
    /**
     * Replaced on every showChooseDialog call; the action-sheet button handlers in onClick dismiss
     * this instance.
     */
    private Dialog actionDialog;
    //		请求网络加载的成功失败标志
    private Boolean isComplete = false;
    private ActBarCodeBean barCodeBean;
    //    跳转到设置套餐的界面时传递的数据
    private Object intentBean;
    private List<MainCatBean.CatBean> catBeans;
    private final String LOG_TAG = "ShelfFragment";
    //  搜索框是否已经展示
    public boolean isSearchShow = false;
    //  当前选定的主分类的position
    private int currentLeftIndex = 0;
    private View naviLayout;

    private static final int SCANNIN_GREQUEST_CODE = 1009;
    /**
     * onActivityResult reloads the shelf for these two request codes only on RESULT_OK; the detail
     * screen uses the literal 1008 and the scanner uses 1009.
     */
    private final int RESULT_CODE_GO_EDIT_GOOD_ACT = 1002;
    private final int RESULT_CODE_GO_SEARCH_RESULT_ACT = 1003;
    //        被点击的商品的bean
    MainCatBean.GoodsBean tempGoodsBean;
    //	记录上次被点击的cat_id;
    String currentCatId;

    //    商品设置状态的dialog
    final void showChooseDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.choose_dialog_good, null, false);
        Button setStatusBut = (Button) view.findViewById(R.id.choose_dia_good_but_stateSet);
        // With status "1" the button offers to mark the goods out of stock, with any other value
        // it offers restocking; modiGoodsStatus sends the opposite value in both cases.
        if (tempGoodsBean.getStatus().equals("1")) {
            setStatusBut.setText("设置为缺货");
        } else {
            setStatusBut.setText("补货");
        }
        Button cannelBut = (Button) view.findViewById(R.id.choose_dia_good_but_cannel);
        Button detailBut = (Button) view.findViewById(R.id.choose_dia_good_but_detailSet);
        Button downBut = (Button) view.findViewById(R.id.choose_dia_good_but_down);
        // All four buttons share this fragment as listener, so onClick tells them apart by view
        // id.
        cannelBut.setOnClickListener(this);
        detailBut.setOnClickListener(this);
        downBut.setOnClickListener(this);
        setStatusBut.setOnClickListener(this);
        // Shown as a full-width sheet at the bottom of the window, using the action-sheet style
        // and animation.
        actionDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        actionDialog.setContentView(view);
        Window window = actionDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        actionDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_shelf, container, false);
        initView(view);
        // Binding happens after initView, so addLL is still null while initView runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.g_shelf_add)
    void add() {
        //1：手动  2：编辑单品  3：设置套餐  4：特约商品  5 ：取消
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_shelf_add, null);
        view.findViewById(R.id.frag_shelf_add_hand).setOnClickListener(this);
        view.findViewById(R.id.frag_shelf_add_edit).setOnClickListener(this);
        view.findViewById(R.id.frag_shelf_add_taocan).setOnClickListener(this);
        view.findViewById(R.id.frag_shelf_add_special).setOnClickListener(this);
        view.findViewById(R.id.frag_shelf_add_cannel).setOnClickListener(this);
        showPopWindows(addLL, view);
    }

    /**
     * Only hides the dropdown; the text in searchEdit is left as it is.
     */
    public void closeSearchLayout() {
        searchLv.setVisibility(View.INVISIBLE);
        isSearchShow = false;
    }


    /**
     * 处理修改的商品
     *
     * @param jsonResultJsonBean
     */
    public void dealWithModiGoodsResult(String code, String msg, Object jsonResultJsonBean) {
        if (code.equals("0")) {
            //修改商品状态成功;
            if (tempGoodsBean.getStatus().equals("0")) {
                tempGoodsBean.setStatus("1");
            } else {
                tempGoodsBean.setStatus("0");
            }
            sonAdapter.notifyDataSetChanged();
        } else {
            showToast(msg);
        }
    }

    /**
     * 修改商品状态的网络请求
     */
    public void modiGoodsStatus() {
        // The progress dialog opened here is dismissed in onSuccess before the result is handled.
        progressDialog.show();
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("store_id", checkLogin().getStore_id());
        getParamsUtill.addParam("product_id", tempGoodsBean.getProduct_id());
        // Sends "1" when the current status is "0" and "0" otherwise, so the request always asks
        // for the opposite state.
        if (tempGoodsBean.getStatus().equals("0")) {
            getParamsUtill.addParam("status", "1");
        } else {
            getParamsUtill.addParam("status", "0");
        }
        netWorkUtill.updateGoodsStatus(getParamsUtill.getParams(), this);
    }

    //    商品信息详情界面
    public void goGoodsDetailView() {
        // The detail screen answers with request code 1008, and onActivityResult then copies back
        // or removes tempGoodsBean.
        actionDialog.dismiss();
        Intent intent = new Intent(getActivity(), GoodsDetailAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsBean", tempGoodsBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1008);
    }

    /**
     * loadingView is clickable, so this message doubles as a retry button that calls getData
     * through onClick.
     */
    public void setErro(String errMsg) {
        loadingView.setVisibility(View.VISIBLE);
        progressBarr.setVisibility(View.INVISIBLE);
        laodingTextt.setVisibility(View.VISIBLE);
        laodingTextt.setText(errMsg);
    }

    // 跳转到搜索结果界面
    public void goSearchResultView() {
        final String searchKey = searchEdit.getText().toString();
        // An empty key only shows a prompt; otherwise the result screen is opened with request
        // code 1003, which reloads the shelf on RESULT_OK.
        if (StringUtill.isEmpty(searchKey)) {
            showToast("请输入查询条件");
        } else {
            Intent intent = new Intent(getActivity(), GoodsSearchResultAct.class);
            intent.putExtra("tag", "my");
            intent.putExtra("searchKey", searchKey);
            startActivityForResult(intent, RESULT_CODE_GO_SEARCH_RESULT_ACT);
        }
    }

    public void getData() {
        // Guarded so that a failure while updating the loading views does not stop the request
        // below from being sent.
        try {
            progressBarr.setVisibility(View.VISIBLE);
            laodingTextt.setVisibility(View.VISIBLE);
            laodingTextt.setText("正在加载..");
        } catch (Exception e) {
            e.printStackTrace();
        }
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("store_id", checkLogin().getStore_id());
        if (netWorkUtill == null) {
            netWorkUtill = new NetWorkUtill();
        }
        // The response comes back through onSuccess or onFail with this fragment as callback.
        netWorkUtill.getMyShelfGoods(getParamsUtill.getParams(), this);
    }

    /**
     * 我的货架成功刷新界面
     *
     * @param jsonResultJsonBean
     */
    public void dealWithGetMyShelfResult(String code, String msg, Object jsonResultJsonBean) {
        // Ends the pull-to-refresh spinner whatever the result code is.
        stopRefresh(sonLv);
        // 数据成功
        if (code.equals("0")) {
            // Unchecked cast: on code "0" the payload is expected to be the list of main
            // categories.
            mainCatBeans = (List<MainCatBean>) jsonResultJsonBean;
            Constant.reservedB(LOG_TAG, "解析得到的货架，货物", jsonResultJsonBean.toString());
            if (!ListUtill.isEmpty(mainCatBeans)) {
                presentData();
            } else {
                // An empty shelf clears both adapters and turns loadingView into a tap-to-refresh
                // prompt.
                leftAdapter.clear();
                leftAdapter.notifyDataSetChanged();
                sonAdapter.clear();
                setErro("暂时没有，点我刷新");
            }
        } else if (code.equals("10001")) {
            try {
                leftAdapter.clear();
                leftAdapter.notifyDataSetChanged();
                sonAdapter.clear();
                setErro("暂时没有，点我刷新");
            } catch (NullPointerException e) {
            }
        } else {
            showToast(msg);
        }
    }

    /**
     * Keeps only the group at position expanded. For groups 0 to 2 with position 1 and group 0
     * open: i=0 collapses group 0, i=1 expands group 1, and i=2 finds group 1 already open and
     * does nothing. Each pass also posts a scroll to position 500 ms later.
     */
    public void refreshMainLv(final int position) {
        for (int i = 0; i < leftAdapter.getGroupCount(); i++) {
            // 当组名和被点击的主分类不一样，且组已经展开时，收缩
            if (i != position && mainLv.isGroupExpanded(i)) {
                mainLv.collapseGroup(i);
            } else {
                // 被点击的主分类还没展开，那就展开当前被点击的组名
                if (!mainLv.isGroupExpanded(position)) {
                    // expandGroup fires the expand listener set in initView, which calls this
                    // method again; that inner call finds position already expanded and does not
                    // expand it again.
                    mainLv.expandGroup(position);
                }
            }
            // 稍微延迟级可以出现平滑效果
            mainLv.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mainLv.smoothScrollToPosition(position);
                }
            }, 500L);
        }
    }

    /**
     * 把数据传到左右两个adapter
     */
    public void presentData() {
        // names and lists are built index-aligned, so group i of leftAdapter gets the name and
        // subcategories of mainCatBeans entry i.
        List<String> names = new ArrayList<>();
        List<List<MainCatBean.CatBean>> lists = new ArrayList<>();
        for (MainCatBean mainCatBean : mainCatBeans) {
            names.add(mainCatBean.getSort_name());
            lists.add(mainCatBean.getChild());
        }
        leftAdapter.setGroupNames(names);
        leftAdapter.setChildLists(lists);
        mainLv.setAdapter(leftAdapter);
        //去掉group前面的一排箭头
        mainLv.setGroupIndicator(new BitmapDrawable());
        // The right list starts with the goods of the subcategory leftAdapter reports as selected,
        // so a reload keeps the previous choice if the adapter still holds it.
        sonAdapter.setGoods(leftAdapter.getSelectedCat().getChild());
        sonLv.setAdapter(sonAdapter);
        // 展开当前选择的主分类
        mainLv.expandGroup(leftAdapter.getSelectedGroup());
        // 滑到指定主分类
        mainLv.postDelayed(new Runnable() {

            @Override
            public void run() {
                mainLv.setSelectedGroup(leftAdapter.getSelectedGroup());
            }
        }, 200L);
        refreshMainLv(leftAdapter.getSelectedGroup());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        getData();
    }

    @Override
    public void initView(View rootLayout) {
        ((Button) rootLayout.findViewById(R.id.frag_shelf_searchBut)).setOnClickListener(this);
//        右边的搜索结果的lv
        searchLv = (PullToRefreshListView) rootLayout.findViewById(R.id.frag_shelf_searchLv);
//        搜索的lv去掉往上往下兰下去的功能
        searchLv.setMode(PullToRefreshBase.Mode.DISABLED);
//        如果没有数据，就显示空布局
        searchEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.search_empty_view, null, false);
        // The inflated empty view is shown by searchLv whenever searchAdapter has no matches.
        searchLv.setEmptyView(searchEmptyView);
        searchAdapter = new FragShelfSearchAdapter(getActivity());
        searchLv.setAdapter(searchAdapter);
        // 点选一个匹配的商品名就按这个名字搜索
        searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text is set before goSearchResultView, which reads the key from searchEdit;
                // closeSearchLayout runs after setText so the dropdown ends up hidden even if the
                // text change shows it again.
                searchEdit.setText(((FragShelfSearchAdapter.SearchBean) parent.getItemAtPosition(position)).getSearchName());
                closeSearchLayout();
                goSearchResultView();
            }
        });
//        搜索的输入框父容器
        frag_shelf_searchEditParent = rootLayout.findViewById(R.id.frag_shelf_searchEdit_parent);
//        搜索输入框
        searchEdit = (CleanableEditText) rootLayout.findViewById(R.id.frag_shelf_searchEdit);
        // 输入时在搜索框下列出货架上名称匹配的商品，清空时收起
        searchEdit.setTextChageListener(new CleanableEditText.MyTextChangeListener() {

            @Override
            public void onTextChange(String key) {
                List<FragShelfSearchAdapter.SearchBean> beans = new ArrayList<>();
                // The loop condition stops at once when no shelf is loaded or the key is empty.
                // Otherwise it walks main category, subcategory and goods, and adds every goods
                // whose title contains the key, compared with case.
                for (int i = 0; mainCatBeans != null && !StringUtill.isEmpty(key) && i < mainCatBeans.size(); i++) {
                    for (MainCatBean.CatBean catBean : mainCatBeans.get(i).getChild()) {
                        for (MainCatBean.GoodsBean goodsBean : catBean.getChild()) {
                            if (goodsBean.getTitle().contains(key)) {
                                beans.add(searchAdapter.new SearchBean(goodsBean.getTitle(), goodsBean.getProduct_id()));
                            }
                        }
                    }
                }
                searchAdapter.setSearchBeans(beans);
                // A non-empty key shows the dropdown even when there are no matches, in which case
                // searchEmptyView appears.
                isSearchShow = !StringUtill.isEmpty(key);
                searchLv.setVisibility(isSearchShow ? View.VISIBLE : View.INVISIBLE);
            }
        });
        loadingView = rootLayout.findViewById(R.id.frag_shelf_load);
        // A click on the loading area is routed to onClick as frag_shelf_load, which reloads.
        loadingView.setOnClickListener(this);
        progressBarr = (ProgressBar) rootLayout.findViewById(R.id.frag_shelf_progress);
        laodingTextt = (TextView) rootLayout.findViewById(R.id.frag_shelf_info);
        mainLv = (ExpandableListView) rootLayout.findViewById(R.id.frag_shelf_listView1);
        sonLv = (PullToRefreshListView) rootLayout.findViewById(R.id.frag_shelf_listView2);
        //加载PullToRefreshListView的样式
        initlvStyle(sonLv);
        setPulltorefreshLvEmpty("暂无");
        sonLv.setOnRefreshListener(this);
        // mainLv不需要加载
        sonLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapters come from onCreate; leftAdapter has no groups until presentData fills it.
        mainLv.setAdapter(leftAdapter);
        //去掉group前面的一排箭头
        mainLv.setGroupIndicator(new BitmapDrawable());
        // 当前选中的分类的所属主分类的所有子分类
        sonLv.setAdapter(sonAdapter);
        // Any expansion, by the user or by code, runs refreshMainLv so only that group stays open.
        mainLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                refreshMainLv(groupPosition);
            }
        });
        //	 设置导航栏文字
        TextView navi_name = (TextView) rootLayout.findViewById(R.id.navi_name);
        navi_name.setText("货架");
        //	  显示导航刷新按钮
        ImageView navi_refresh = (ImageView) rootLayout.findViewById(R.id.navi_refresh);
        navi_refresh.setVisibility(View.VISIBLE);
        // The navigation refresh icon and the loading area share one onClick case that calls
        // getData.
        navi_refresh.setOnClickListener(this);
    }

    //    填充几个lv
    @Override
    public void onSuccess(int requestTag, String code, String msg, Object jsonResultJsonBean) {
        super.onSuccess(requestTag, code, msg, jsonResultJsonBean);
        loadingView.setVisibility(View.GONE);
        progressDialog.dismiss();
        switch (requestTag) {
//            设置我的货架
            case 1012:
                // intentBean keeps the payload of the last shelf response that the lists show (code
                // "0" or "10001"). goSetTaocanAcv casts it to a List of MainCatBean.
                isComplete = true;
                if (code.equals("0") || code.equals("10001"))
                    intentBean = jsonResultJsonBean;
                dealWithGetMyShelfResult(code, msg, jsonResultJsonBean);
                break;
//            修改了某个商品的状态
            case 1707:
                dealWithModiGoodsResult(code, msg, jsonResultJsonBean);
                break;

            case 1021:
                // 获取到了预分类
                dealWithGetPreCatsResult(code, msg, jsonResultJsonBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String errorMsg) {
        super.onFail(errorMsg);
        stopRefresh(sonLv);
        setErro("网络不好,点我重新加载..");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 添加商品
            case R.id.frag_shelf_add_hand:
                closePopWindow();
                startActivityForResult(new Intent(getActivity(), GoodsEditAct.class), RESULT_CODE_GO_EDIT_GOOD_ACT);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.frag_shelf_add_edit:
                closePopWindow();
                getPrecats();
                break;

            case R.id.frag_shelf_add_taocan:
                closePopWindow();
                goSetTaocanAcv();
                break;
            case R.id.frag_shelf_add_special:
                closePopWindow();
                startActivity(new Intent(getActivity(), SpecialGoodsListAct.class));
                break;
            case R.id.frag_shelf_add_cannel:
                closePopWindow();
                break;
            case R.id.navi_refresh:
            case R.id.frag_shelf_load:
//                刷新
                getData();
                break;
            case R.id.frag_shelf_searchBut:
                goSearchResultView();
                break;
//                            商品信息展示
            case R.id.choose_dia_good_but_detailSet:
                goGoodsDetailView();
                break;
            //            下架
            case R.id.choose_dia_good_but_down:
                showDownDialog();
                break;
            case R.id.choose_dia_good_but_stateSet:
                // The sheet is dismissed before the request starts, and the result is handled
                // under tag 1707 in onSuccess.
                actionDialog.dismiss();
                modiGoodsStatus();
                break;
            case R.id.choose_dia_good_but_cannel:
                actionDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the raw payload of the last shown shelf response to the package setup screen, wrapped
     * in an IntentListBean.
     */
    public void goSetTaocanAcv() {
        // intentBean stays null until the first shelf response the lists show arrives.
        IntentListBean intentListBean = new IntentListBean((List<MainCatBean>) intentBean);
        Intent intent = new Intent(getActivity(), PackagesSetAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mainCatBeans", intentListBean);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * 下架商品
     */
    public void downGoods() {
        // Sent through uploadFile to putOffUrl with RequestParams instead of GetParamsUtill, so
        // the result skips onSuccess and this listener opens and dismisses the progress dialog
        // itself.
        RequestParams params = new RequestParams();
        params.put("product_id", tempGoodsBean.getProduct_id());
        params.put("store_id", checkLogin().getStore_id());
        netWorkUtill.uploadFile(params, new UpLoadListener() {

            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                dealWithDownGoodsResult(result);
            }

            @Override
            public void onFialure() {
                progressDialog.dismiss();
                showToast("失败，请重试");
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }
        }, new Constant().putOffUrl);
    }

    public void dealWithDownGoodsResult(String result) {
        try {
            // A result that is not valid JSON, or that lacks code or msg, throws into the empty
            // catch, so nothing is shown to the user.
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("msg");
            Constant.reservedB(LOG_TAG, "下架msg", msg);
            if (code.equals("0")) {
                showToast("下架成功");
                // On success the goods is removed only from the right list's data, and both lists
                // are redrawn without fetching the shelf again.
                sonAdapter.removeGoods(tempGoodsBean);
                sonAdapter.notifyDataSetChanged();
                leftAdapter.notifyDataSetChanged();
            } else {
                showToast(msg);
            }
        } catch (Exception e) {

        }
    }

    public void showDownDialog() {
        // The action sheet is closed first; only the positive button of the confirmation calls
        // downGoods.
        actionDialog.dismiss();
        globalDialogBuilder.setTitle("下架提示").setMessage("确定要下架该商品吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                downGoods();
            }
        }).setNegativeButton("取消", null).create().show();
    }

    public void getPrecats() {
        progressDialog.show();
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        // The answer arrives under tag 1021 in onSuccess, whose handler opens the scanner through
        // goBarCodeView.
        getParamsUtill.addParam("debug", "1");
        netWorkUtill.getScanCategories(getParamsUtill.getParams(), this);
    }

    public void dealWithGetPreCatsResult(String code, String msg, Object jsonResultJsonBean) {
        if (code.equals("0")) {
            // On code "0" the raw category list is passed on as it is to the scanner screen.
            List list = (List) jsonResultJsonBean;
            goBarCodeView(list);
        } else {
            showToast(msg);
        }
    }

    public void goBarCodeView(List beans) {
        // Passes the category list and store_id to the scanner, whose request code 1009 reloads
        // the shelf whatever its result code.
        closePopWindow();
        IntentListBean intentListBean = new IntentListBean(beans);
        Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("listBean", intentListBean);
        bundle.putString("store_id", checkLogin().getStore_id());
        intent.putExtras(bundle);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loads the shelf once the views from initView exist.
        super.onViewCreated(view, savedInstanceState);
        // 获取数据
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //		删除单品后刷新数据
        super.onActivityResult(requestCode, resultCode, data);
        // The edit and search-result screens trigger a reload with the progress dialog only when
        // they return RESULT_OK.
        if (requestCode == RESULT_CODE_GO_SEARCH_RESULT_ACT || requestCode == RESULT_CODE_GO_EDIT_GOOD_ACT) {
            if (resultCode == getActivity().RESULT_OK) {
                progressDialog.show();
                getData();
            }
        }

        // A returned backGoodsBean is copied into tempGoodsBean as an edit; a missing one is read
        // as a deletion. If data or its extras are null, the caught NullPointerException leaves
        // backGoodsBean null, so the goods is removed from the right list.
        if (requestCode == 1008) {
            if (resultCode == getActivity().RESULT_OK) {
                MainCatBean.GoodsBean backGoodsBean = null;
                try {
                    backGoodsBean = (MainCatBean.GoodsBean) data.getExtras().getSerializable("backGoodsBean");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
//                如果是又修改就更新商品数据，如果是删除则手动删除
                if (backGoodsBean != null) {
                    ClassUtill.copyGoodsBean(tempGoodsBean, backGoodsBean);
                } else {
                    sonAdapter.removeGoods(tempGoodsBean);
                }
                sonAdapter.notifyDataSetChanged();
                Constant.reservedB(LOG_TAG, "成功了", "");
            }
        }


        // Returning from the scanner always shows the loading area and reloads, whatever the
        // result code.
        if (requestCode == SCANNIN_GREQUEST_CODE) {
            //			重新加载数据
            loadingView.setVisibility(View.VISIBLE);
            getData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netWorkUtill = new NetWorkUtill();
        sonAdapter = new FragShelfSonAdapter(getActivity(), new MyOnItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                // tempGoodsBean is set before showChooseDialog because the dialog reads its status
                // to label a button.
                tempGoodsBean = (MainCatBean.GoodsBean) object;
                showChooseDialog();
            }
        });

        leftAdapter = new FragShelfLeftAdapter(getActivity(), new MyOnItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                // Tapping a subcategory swaps the right list to that subcategory's goods without a
                // network request and remembers its sort id.
                MainCatBean.CatBean catBean = (MainCatBean.CatBean) object;
                sonAdapter.setGoods(catBean.getChild());
                sonAdapter.notifyDataSetChanged();
                currentCatId = catBean.getSort_id();
            }
        });
    }

}
