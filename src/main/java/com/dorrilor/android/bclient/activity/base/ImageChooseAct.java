/*
 * Grid screen that requests pictures for the title and category_id passed in its launch intent,
 * and returns the tapped picture's id and URL to the caller with RESULT_OK. In onCreate it sets
 * the layout, calls initArgs and initView, shows the progress dialog and then calls getData. The
 * network callback fills the adapter or shows a message.
 */
package com.dorrilor.android.bclient.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.adapter.ActChoosePicAdapter;
import com.dorrilor.android.bclient.bean.PicBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;

import java.util.List;

public class ImageChooseAct extends BaseActivity implements
        MyOnItemClickListener {
    private ActChoosePicAdapter adapter;
    private String category_id;
    private String title;
    private NetWorkUtill netWorkUtill;
    private List<PicBean> beans;
    private GridView gridView;

    /* 请求图片列表 */
    public void getData() {
        // Both values come from initArgs and are null if the launcher left out the extras. The
        // answer comes back through onSuccess or onFail on this activity.
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("title", title);
        getParamsUtill.addParam("category_id", category_id);
        netWorkUtill.getMatchPics(getParamsUtill.getParams(), this);
    }

    @Override
    public void initArgs() {
        super.initArgs();
        title = getIntent().getStringExtra("title");
        category_id = getIntent().getStringExtra("category_id");
        netWorkUtill = new NetWorkUtill();
        // The activity is passed as both the adapter's context and its item-click listener.
        adapter = new ActChoosePicAdapter(this, this);
    }

    @Override
    public void initView() {
        super.initView();
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
        ImageView headerLeftImg = (ImageView) findViewById(R.id.title_left_img);
        headerLeftImg.setImageResource(R.drawable.icon_back);
        headerLeftImg.setOnClickListener(this);
        // 标题
        TextView header_tv = (TextView) findViewById(R.id.title_text);
        header_tv.setText("选择图片");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_match_pics);
        // initArgs must come first, because it creates the progressDialog and adapter that
        // initView and the show call below use.
        initArgs();
        initView();
        progressDialog.show();
        getData();
    }

    @Override
    public void onFail(String erroMessage) {
        super.onFail(erroMessage);
        // The base onFail has already dismissed the dialog; dismissing it again does nothing.
        progressDialog.dismiss();
        showToast("网络错误");
    }

    @Override
    public void onItemClick(Object o) {
        Intent intent = new Intent();
        // o is cast to PicBean, so the adapter must pass PicBean items to this listener.
        intent.putExtra("pic_id", ((PicBean) o).getId());
        intent.putExtra("pic_url", ((PicBean) o).getPic_url());
        ImageChooseAct.this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int statusCode, String code, String mes, Object obj) {
        super.onSuccess(statusCode, code, mes, obj);
        progressDialog.dismiss();
        // Other status codes only dismiss the dialog. For 1014, code "0" puts obj into the adapter
        // as the new list, "10001" shows a fixed message, and any other code shows mes.
        if (statusCode == 1014) {
            // 获取成功
            if (code.equals("0")) {
                beans = (List<PicBean>) obj;
                adapter.setPics(beans);
                adapter.notifyDataSetChanged();
            } else if (code.equals("10001")) {
                showToast("暂无该品类的图片");
            } else {
                showToast(mes);
            }
        }
    }
}
