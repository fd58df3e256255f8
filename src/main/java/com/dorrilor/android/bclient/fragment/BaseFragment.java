/*
 * Base class for the app's fragments: onCreate prepares a shared network helper, dialog builder
 * and progress dialog, and helper methods style pull-to-refresh lists, open pop-up windows, show
 * toasts, read the app version and log out. It implements click, two-way refresh and data-receive
 * callbacks with empty or minimal bodies so subclasses override only what they need. initlvStyle
 * must run before setErro or setPulltorefreshLvEmpty, because it creates the empty-view widgets
 * those methods change. popupWindow holds the window most recently opened by showPopWindow or
 * showPopWindows, which closePopWindow and the logout click dismiss.
 */
package com.dorrilor.android.bclient.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.main.LoginActivity;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.listener.MyReceiveDataListener;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.ToastUtil;

public class BaseFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, MyReceiveDataListener {
    /**
     * loadingLayout, progressBar and loadingText stay null until initlvStyle runs, and each call
     * replaces them, so they refer to the most recently styled list.
     */
    public LinearLayout loadingLayout;
    public ProgressBar progressBar;
    /**
     * Holds only the latest window; opening another replaces this reference without dismissing the
     * previous one.
     */
    public PopupWindow popupWindow;
    public TextView loadingText;
    public ProgressDialog progressDialog;//加载框
    public AlertDialog.Builder globalDialogBuilder;//弹框
    public NetWorkUtill netWorkUtill;//网络操作类
    public LinearLayout emLayout2;
    private Toast toast;

    /**
     * 获取用户的登录信息
     *
     * @return 本地保存的用户信息
     */
    public UserBean checkLogin() {
        // After the logout click in onClick, the stored value is a fresh empty UserBean, so this
        // returns that rather than the earlier user's data.
        return SharedPreferenceUtill.getInstance(getActivity()).getUserInfoFromLoal();
    }

    /**
     * Empty so subclasses that pass this fragment as a network listener can override it to handle
     * responses.
     */
    @Override
    public void onSuccess(int requestCode, String code, String mes, Object obj) {

    }

    @Override
    public void onFail(String errorMsg) {

    }


    /**
     * 只关掉窗口
     */
    public void closePopWindow() {
        // Does nothing when no window has been opened yet.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    /**
     * 设置pull
     *
     * @param pull 要设置的列表
     */
    public void initlvStyle(PullToRefreshListView pull) {
        // A null list returns before the loading widgets are created, so later calls to setErro or
        // setPulltorefreshLvEmpty would hit null fields.
        if (pull == null) return;
        // BOTH enables pull-down refresh and pull-up loading; the listener set next routes them to
        // onPullDownToRefresh and onPullUpToRefresh.
        pull.setMode(PullToRefreshBase.Mode.BOTH);//两端刷新
        pull.setOnRefreshListener(this);
        pull.getRefreshableView().setDivider(null);
        // The proxy flags select header and footer: (false, true) is the footer only, (true,
        // false) the header only, and (true, true) both.
        pull.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);//去掉上拉加载的时候的loading图标
        /**
         * 刷新的文字设置
         */
        pull.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pull.getLoadingLayoutProxy(true, false).setReleaseLabel("松开开始刷新");

        pull.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        pull.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多");


        //文字的字体
        pull.getLoadingLayoutProxy(true, true).setTextTypeface(Typeface.DEFAULT);
        //设置listview的空的时候的布局
        loadingLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.include_frag_loading, null, false);
        progressBar = (ProgressBar) loadingLayout.findViewById(R.id.loading_figress_bar);
        loadingText = (TextView) loadingLayout.findViewById(R.id.loading_text);
        pull.setEmptyView(loadingLayout);

    }


    /**
     * 设置失败的时候
     *
     * @param pull    列表
     * @param erromsg 错误信息
     */
    public void setErro(PullToRefreshListView pull, String erromsg) {
        // GONE removes the spinner's space. The mode narrows to PULL_FROM_START, so the user can
        // pull down to retry but can no longer pull up to load more. A null message keeps the
        // previous text.
        progressBar.setVisibility(View.GONE);
        pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (erromsg != null) {
            loadingText.setText(erromsg);
        }

    }

    /**
     * 设置成空的
     *
     * @param text 空列表时显示的文字
     */

    public void setPulltorefreshLvEmpty(String text) {
        // INVISIBLE keeps the spinner's space, unlike setErro; the refresh mode is left unchanged.
        progressBar.setVisibility(View.INVISIBLE);
        loadingText.setText(text);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default returns null, so subclasses override this to supply their layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // super runs first. The builder and dialog below need getActivity(), which is attached by
        // the time onCreate runs. The non-cancelable dialog ignores the back button, so code that
        // shows it must dismiss it.
        super.onCreate(savedInstanceState);
        netWorkUtill = new NetWorkUtill();
        globalDialogBuilder = new AlertDialog.Builder(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("请稍后..");
        progressDialog.setCancelable(false);

    }


    /**
     * 初始化控件
     *
     * @param view 根布局
     */
    public void initView(View view) {

    }


    /**
     * 只弹出窗口
     */

    public void showPopWindow(final View view) {
        // Inflates the logout pop-up and wires btn_logout to this fragment's onClick. With a
        // background set, outside-touchable and focusable, a tap outside the window closes it.
        PopupWindow popWindow = new PopupWindow(getActivity());
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.view_logout_pop, null);
        popView.findViewById(R.id.btn_logout).setOnClickListener(this);
        popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setContentView(popView);
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.showAsDropDown(view, 0, 0);
        // Stored after showing so that closePopWindow and the logout click can dismiss it.
        popupWindow = popWindow;

    }

    /**
     * 传入一个需要显示的view
     *
     * @param anchorView 弹窗的锚点view
     * @param view  需要显示的view
     */
    public void showPopWindows(final View anchorView, final View view) {

        // Same styling as showPopWindow, but with caller-supplied content and no click wiring.
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchorView, 0, 0);


    }


    /**
     * 停止刷新
     *
     * @param pull 列表
     */
    public void stopRefresh(PullToRefreshListView pull) {
        // Completes only an active refresh, so calling this when no refresh is running has no
        // effect.
        if (pull.isRefreshing()) {
            pull.onRefreshComplete();
        }
    }


    @Override
    public void onClick(View v) {
        // Only btn_logout is handled here; other ids are ignored unless a subclass overrides this
        // method.
        switch (v.getId()) {
            case R.id.btn_logout:
                closePopWindow();
                // Overwrites the saved user with an empty UserBean before opening LoginActivity
                // and finishing the current activity.
                SharedPreferenceUtill.getInstance(getActivity()).saveUserInfoTolocal(new UserBean());
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                break;

        }


    }


    public String getAppVersion() {
        String versionName = "";
        PackageInfo packageInfo;
        // Any failure, such as the fragment not being attached so that getActivity() is null, is
        // swallowed and "" is returned.
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;


        } catch (Exception e) {
        }


        return versionName;
    }


    public void showToast(String msg) {
        // Null or empty messages are skipped and no toast is shown.
        if (!TextUtils.isEmpty(msg)) {

            ToastUtil.show(getActivity(), msg);


        }
    }
}
