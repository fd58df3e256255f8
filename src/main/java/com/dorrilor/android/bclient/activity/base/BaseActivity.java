/*
 * Base screen for the app's activities. In onCreate it registers a receiver for the "finish"
 * broadcast, and in onDestroy it unregisters it; the broadcast's "name" extra goes to the
 * overridable onFinishh hook. Subclasses must call initArgs before using progressDialog,
 * netWorkUtill or globalDialogBuilder. They must call initActLoading or initlvStyle before the
 * matching loading and error helpers, because those helpers use the views those init methods look
 * up. The class also supplies empty default callbacks for clicks, pull-to-refresh and network
 * results, tracks visibility through onResume and onPause, and hides the soft keyboard on finish.
 */
package com.dorrilor.android.bclient.activity.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyReceiveDataListener;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.ToastUtil;

/******************
 * activity的基础类
 *************************/
public class BaseActivity extends FragmentActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, MyReceiveDataListener {
    public String LOG_TAG = "BaseActivity";
    /**
     * loadingLayout, loadingText and progressBar stay null until initlvStyle inflates
     * include_loading, so setErro and lvLoading throw NullPointerException if called before it.
     */
    public LinearLayout loadingLayout;
    public TextView loadingText;
    public ProgressBar progressBar;

    /**
     * Created by initArgs and null before it runs.
     */
    public AlertDialog.Builder globalDialogBuilder;

    public NetWorkUtill netWorkUtill;
    /**
     * Fetched lazily by hintKb on first use and then reused.
     */
    private InputMethodManager imm;

    // 进度条
    public View actLoadingView;
    /**
     * Set only by initActLoading, which must run before actStartLoading, actLoadingSuccess or
     * setActErro.
     */
    public TextView actLoadingTextView;
    public ProgressBar actLoadingProgressBar;
    public ProgressDialog progressDialog;
    /**
     * Cleared by actLoadingSuccess; nothing in this class sets it to true.
     */
    public boolean isLoading;

    // PopupWindow
    public PopupWindow popupWindow;

    // 广播接收者
    public FinishBroadCaset finishBroadCaset;

    /**
     * 定义广播接收者
     */
    public class FinishBroadCaset extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is null when the sender left it out. Every live instance receives each
            // broadcast and forwards the name unchanged, so each activity decides for itself
            // whether the name refers to it.
            String destory = intent.getStringExtra("name");
            onFinishh(destory);
        }

    }

    /**
     * 提供给子类重写的销毁Activity的方法 name:该名字为销毁广播所携带 表示销毁的那个Activity的名字
     */
    public void onFinishh(String name) {
        // The default only logs and does not call finish, so a subclass must override this to
        // actually close on the broadcast.
        Constant.printLog("终止了", "", getLocalClassName());
    }

    /**
     * //开始加载
     */
    public void actStartLoading() {
        // Only shows the spinner and text, not actLoadingView itself. Once actLoadingSuccess has
        // hidden the panel, setActErro is the only method here that shows it again.
        actLoadingProgressBar.setVisibility(View.VISIBLE);
        actLoadingTextView.setText("加载中..");
    }

    /**
     * 加载成功
     */
    public void actLoadingSuccess() {
        isLoading = false;
        actLoadingView.setVisibility(View.GONE);
    }

    /**
     * 加载失败
     *
     * @param erro 失败后显示的错误信息
     */
    public void setActErro(String erro) {
        actLoadingView.setVisibility(View.VISIBLE);
        actLoadingProgressBar.setVisibility(View.INVISIBLE);
        actLoadingTextView.setText(erro);
        // Taps on the error panel are routed to onClick, where a subclass can retry; the base
        // onClick does nothing.
        actLoadingView.setOnClickListener(this);
    }

    /**
     * 初始化activity加载
     *
     * @param id 传入int类型id
     */
    public void initActLoading(int id) {
        // id must name an included layout that contains R.id.progressbar and R.id.status_txt,
        // because the two lookups below search inside it.
        actLoadingView = findViewById(id);
        actLoadingProgressBar = (ProgressBar) actLoadingView
                .findViewById(R.id.progressbar);
        actLoadingTextView = (TextView) actLoadingView
                .findViewById(R.id.status_txt);

    }

    public void setErro(String erro) {
        // Uses the list-level views from initlvStyle, not the act* views. A null message hides the
        // spinner but keeps the previous text.
        progressBar.setVisibility(View.GONE);
        if (erro != null) {
            loadingText.setText(erro);
        }
    }

    public void lvLoading() {
        // Restores the spinner and loading text on the same views after setErro.
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setText("加载中...");
    }

    /**
     * 初始化上下3个按钮的头部
     *
     * @param leftRes            左边按钮的图片资源
     * @param leftVisibility     左边按钮是否可视
     * @param title              中间标题
     * @param rightText          右边按钮的文本 可以为空
     * @param rightBtnVisibility 右边按钮是否可视
     */
    public void initTitle(int leftRes, int leftVisibility, String title,
                             String rightText, int rightBtnVisibility) {
        // 右边按钮
        Button headerRightBtn = (Button) findViewById(R.id.title_right_btn);
        // All three views are found by fixed ids, so the current layout must include them. The
        // visibility arguments take View.VISIBLE, INVISIBLE or GONE. Only the left image gets a
        // click listener; the right button's listener is left to the caller.
        headerRightBtn.setVisibility(rightBtnVisibility);
        headerRightBtn.setText(rightText);
        // 左上角按钮
        ImageView headerLeftImg = (ImageView) findViewById(R.id.title_left_img);
        headerLeftImg.setVisibility(leftVisibility);
        headerLeftImg.setImageResource(leftRes);
        headerLeftImg.setOnClickListener(this);
        // 标题
        TextView header_tv = (TextView) findViewById(R.id.title_text);
        header_tv.setText(title);
    }

    /**
     * 初始化view
     */
    public void initView() {

    }

    public void initlvStyle(PullToRefreshListView pullToRefreshListView) {

        if (pullToRefreshListView != null) {

            // Enables both pull directions, removes dividers and the pull-up icon, sets labels,
            // and installs include_loading as the empty view that lvLoading and setErro then
            // drive. No refresh listener is registered here. A null list is ignored and leaves the
            // loading fields null.
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            pullToRefreshListView.getRefreshableView().setDivider(null);
            pullToRefreshListView.getLoadingLayoutProxy(false, true)
                    .setLoadingDrawable(null);
            ILoadingLayout startLabels = pullToRefreshListView
                    .getLoadingLayoutProxy(true, false);
            startLabels.setPullLabel("下拉刷新");
            startLabels.setReleaseLabel("松开开始刷新");
            ILoadingLayout endLabels = pullToRefreshListView
                    .getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel("上拉加载更多");
            endLabels.setReleaseLabel("松开加载更多");
            pullToRefreshListView.getLoadingLayoutProxy(true, true)
                    .setTextTypeface(Typeface.DEFAULT);

            loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.include_loading, null, false);
            progressBar = (ProgressBar) loadingLayout
                    .findViewById(R.id.progressbar);
            loadingText = (TextView) loadingLayout.findViewById(R.id.status_txt);
            pullToRefreshListView.setEmptyView(loadingLayout);
        }
    }

    public void initlvStyleWithEmptyView(
            PullToRefreshListView pullToRefreshListView) {

        if (pullToRefreshListView != null) {

            // Same styling as initlvStyle, but shows the static empty_view and registers this
            // activity, so the pull callbacks fire. progressBar and loadingText are not set here.
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            pullToRefreshListView.getRefreshableView().setDivider(null);
            pullToRefreshListView.getLoadingLayoutProxy(false, true)
                    .setLoadingDrawable(null);
            ILoadingLayout startLabels = pullToRefreshListView
                    .getLoadingLayoutProxy(true, false);
            startLabels.setPullLabel("下拉刷新");
            startLabels.setReleaseLabel("松开开始刷新");
            ILoadingLayout endLabels = pullToRefreshListView
                    .getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel("上拉加载更多");
            endLabels.setReleaseLabel("松开加载更多");
            pullToRefreshListView.getLoadingLayoutProxy(true, true)
                    .setTextTypeface(Typeface.DEFAULT);
            LinearLayout emptyView = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.empty_view, null, false);
            pullToRefreshListView.setEmptyView(emptyView);
            pullToRefreshListView.setOnRefreshListener(this);

        }
    }

    // 得到用户信息
    public UserBean checkLogin() {

        return SharedPreferenceUtill.getInstance(this).getUserInfoFromLoal();
    }

    /**
     * 初始化基础参数
     */
    public void initArgs() {
        // Each call replaces all three objects. A dialog shown from an earlier call is no longer
        // reachable through progressDialog. The dialog can be cancelled with the back key.
        netWorkUtill = new NetWorkUtill();
        globalDialogBuilder = new AlertDialog.Builder(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后..");
        progressDialog.setCancelable(true);
    }

    /**
     * 好用的show升级
     */
    public void showToast(String str) {
        // Null or empty text is skipped, unlike showLongToast, which passes str straight to Toast.
        if (!TextUtils.isEmpty(str)) {
            ToastUtil.show(this, str);
        }

    }

    public void showLongToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 隐藏键盘
     */
    public void hintKb() {
        // Acts only when the input method is active and the focused view has a window token;
        // otherwise it returns without effect. HIDE_NOT_ALWAYS leaves a keyboard that was opened
        // with SHOW_FORCED.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (imm.isActive()) {

            if (this.getCurrentFocus() != null
                    && this.getCurrentFocus().getWindowToken() != null) {
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    /**
     * 拉完一次  停止刷新的方法
     */
    public void stopRefresh(final PullToRefreshListView lv) {
        // The Handler binds to the calling thread's Looper, so completion runs on that thread
        // about 100 ms later. The isRefreshing check makes the call do nothing when no refresh is
        // in progress.
        loading(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (lv != null && lv.isRefreshing()) {
                    lv.onRefreshComplete();
                }
            }
        }, 100);
    }

    /**
     * 让listview延时滚动
     */
    public void loading(final Handler handler, final int time) {
        // Each call starts a new thread that sleeps time milliseconds and then sends an empty
        // Message. If the sleep is interrupted, it prints the stack and sends at once. handler
        // must not be null.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                handler.sendMessage(msg);

            }
        }).start();
    }

    /**
     * Empty hooks that subclasses override to reload or page; they fire only where
     * initlvStyleWithEmptyView registered this listener.
     */
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshListView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshListView) {

    }

    public void myFinish() {
        // finish also hides the keyboard through the override at the end of this class. The
        // animation pair replaces the default exit transition.
        finish();
        overridePendingTransition(R.anim.push_right_out, R.anim.d_in);
    }

    /**
     * //接受数据成功
     */
    @Override
    public void onSuccess(int statusCode, String code, String mes, Object obj) {
    }

    /**
     * //接受数据失败
     */
    @Override
    public void onFail(String erroMessage) {

        // The check is needed because progressDialog stays null until initArgs runs.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishBroadCaset = new FinishBroadCaset();
        // intent-filter action 就是我们之后要发送的字符串 广播识别码
        IntentFilter intentFilter = new IntentFilter("finish");
        // Each instance registers its own receiver, and onDestroy unregisters it; without that
        // call the destroyed activity would keep the registration.
        registerReceiver(finishBroadCaset, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishBroadCaset);
    }

    /**
     * 恢复状态时直接关闭页面
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i("savedInstanceState", savedInstanceState.toString());
        // Whenever saved state is restored, the screen is closed rather than shown again with that
        // state.
        finish();
    }

    /**
     * 隐藏软键盘
     *
     * @param view
     */
    public void hideKeyboardOnTouch(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            // Returning false leaves the touch unconsumed, so the view's own click and scroll
            // handling still runs. This replaces any touch listener the view already had.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hintKb();
                    return false;
                }

            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Recurses depth-first into every child, so one call on the root covers the whole
            // tree, but views added later are not covered.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                hideKeyboardOnTouch(innerView);
            }
        }
    }

    /**
     * 显示popwindws
     */
    public void showPopWindows(View anchorView, View contentView) {
        // A new window is created on each call and replaces the field, so closePopWindow only
        // dismisses the latest one. contentView becomes the content and anchorView is the anchor.
        popupWindow = new PopupWindow(this);

        // 设置弹出窗体的宽
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的内容
        popupWindow.setContentView(contentView);

        // With a background set and outside touches enabled, a tap outside closes the window;
        // focusable lets it take key events such as back.
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
                R.drawable.bgxx));
        // 设置弹出窗体可点击
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 在anchorView下展示并显示偏移x y.
        popupWindow.showAsDropDown(anchorView, 0, 0);

    }

    /**
     * 关闭popwindow
     */
    public void closePopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * True between onResume and onPause, and false before the first resume.
     */
    private boolean isVisible;

    /**
     * activity是否可见
     */
    public boolean getVisible() {
        return isVisible;
    }

    /**
     * 页面暂停时调用
     */
    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        // Every onPause is paired with the onResume below so the analytics library can measure
        // time spent on the page.
        AVAnalytics.onPause(this);
    }

    /**
     * 页面恢复时调用
     */
    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        AVAnalytics.onResume(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, while the window still exists, so hintKb can still find the
        // focused view's token.
        hintKb();
    }
}
