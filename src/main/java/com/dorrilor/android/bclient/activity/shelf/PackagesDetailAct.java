/*
 * Shows one package's name, prices and items, and lets the user delete it after a confirmation.
 * The package id comes from the intent. getPackagesDetails asks for the detail under tag 1033, and
 * deletePackages2Net posts the deletion under tag 1031; onSuccess tells the two replies apart by
 * that tag. Items are drawn as read-only rows added to a container rather than through a list
 * adapter. The progress dialog opened in initView or deletePackages2Net is closed in onSuccess or
 * onFail.
 */
package com.dorrilor.android.bclient.activity.shelf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.bean.PackagesBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyReceiveDataListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.ListUtill;

import java.util.List;

public class PackagesDetailAct extends BaseActivity implements MyReceiveDataListener {

    private TextView layoutTitle;
    private ImageView layoutBack;
    private TextView detailName;
    private TextView detailPrice;
    private Button deleteBtn;
    private TextView detailSum;
    private LinearLayout beansContainer;
    private String packageId;
    private  Context context;
    private ListView detailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages_detail);
        context = this;
        // packageId is sent with both requests; it is read here, before either request can run.
        packageId = getIntent().getStringExtra("packageId");
        initArgs();
        initView();
        getPackagesDetails();

    }

    private void getPackagesDetails() {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("store_id", checkLogin().getStore_id());
        getParamsUtill.addParam("package_id", packageId);
        NetWorkUtill netWorkUtill = new NetWorkUtill();
        // The reply is parsed into a PackagesBean and delivered to onSuccess with tag 1033.
        netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1033, new Constant().packageDetailUrl, "查看套餐详情", PackagesBean.class);
    }

    @Override
    public void initView() {
        // Shown here, before onCreate calls getPackagesDetails, so the dialog covers the first
        // load.
        progressDialog.show();
        layoutTitle = (TextView) findViewById(R.id.main_title_content);
        layoutTitle.setText("套餐详情");
        layoutBack = (ImageView) findViewById(R.id.main_title_back);
        layoutBack.setVisibility(View.VISIBLE);
        layoutBack.setImageResource(R.drawable.back);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
        detailName = (TextView) findViewById(R.id.tv_detail_name);
        detailPrice = (TextView) findViewById(R.id.tv_detail_price);
        deleteBtn = (Button) findViewById(R.id.btn_detail_delete);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        detailSum = (TextView) findViewById(R.id.tv_detail_sum);
        beansContainer = (LinearLayout) findViewById(R.id.ll_packages_detail_container);
    }

    /**
     * Nothing is sent until the positive button is pressed; the negative button only closes the
     * dialog.
     */
    final void showDeleteDialog() {

        AlertDialog.Builder adBuilder = new AlertDialog.Builder(context);
        adBuilder.setTitle("确定删除改套餐吗？");
        adBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface alert, int which) {
                deletePackages2Net();
            }

        });
        adBuilder.setNegativeButton("取消", null);
        // Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons must
        // be used.
        adBuilder.setCancelable(false);
        adBuilder.create().show();
    }

    final void deletePackages2Net() {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("store_id", checkLogin().getStore_id());
        getParamsUtill.addParam("package_id", packageId);
        progressDialog.show();
        NetWorkUtill netUtill = new NetWorkUtill();
        // The reply is kept as a plain string and checked against "success" in onSuccess.
        netUtill.requestString(getParamsUtill.getParams(), this, 1031, new Constant().deletePackageUrl, "删除套餐返回结果");
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }

    @Override
    public void onSuccess(int tag, String errorCode, String errorString, Object obj) {
        progressDialog.dismiss();
        if (tag == 1031) {
            // The screen closes only when the code is "0" and the body is exactly "success". Code
            // "0" with any other body shows nothing and leaves the screen open.
            if (errorCode.equals("0")) {
                if (obj.equals("success")) {
                    showToast("删除成功");
                    myFinish();
                }
            } else {
                showToast(errorString);
            }
        } else if (tag == 1033) {
            if (errorCode.equals("0")) {
                PackagesBean packagesBean = (PackagesBean) obj;
                // The name and discounted price come from title and price, and the total shown is
                // original_price.
                detailName.setText("套餐名称：" + packagesBean.getTitle());
                detailPrice.setText("折扣价格：￥" + packagesBean.getPrice());
                detailSum.setText("商品总计：￥" + packagesBean.getOriginal_price());
                List<PackagesBean.PackDetailContent> packDetailContentList = packagesBean.getPackDetailContent();

                // An empty item list leaves the container untouched. Otherwise the container is
                // emptied first, so a repeated load does not append duplicate rows.
                if (!ListUtill.isEmpty(packDetailContentList)) {
                    beansContainer.removeAllViews();
                    View rowView;
                    for (int i = 0; i < packDetailContentList.size(); i++) {
                        rowView = LayoutInflater.from(this).inflate(R.layout.rowview_packages_detail_container, null, false);
                        ImageView goodPic = (ImageView) rowView.findViewById(R.id.iv_rowview_detail_pic);
                        TextView goodName = (TextView) rowView.findViewById(R.id.tv_rowview_detail_name);
                        TextView goodPrice = (TextView) rowView.findViewById(R.id.tv_rowview_detail_price);
                        TextView goodCount = (TextView) rowView.findViewById(R.id.tv_rowview_detail_count);
                        View goodAdd = rowView.findViewById(R.id.iv_rowview_detail_add);
                        // The add and minus controls are hidden, which makes each row
                        // display-only.
                        goodAdd.setVisibility(View.GONE);
                        View goodMinus = rowView.findViewById(R.id.tv_rowview_detail_minus);
                        goodMinus.setVisibility(View.GONE);
                        String goodPicUrl = packDetailContentList.get(i).getPic_url();
                        // Universal Image Loader fetches the picture asynchronously into the row's
                        // ImageView.
                        ImageLoader.getInstance().displayImage(goodPicUrl, goodPic);
                        goodName.setText(packDetailContentList.get(i).getTitle());
                        goodPrice.setText("￥" + packDetailContentList.get(i).getPrice());
                        goodCount.setText("数量：" + packDetailContentList.get(i).getCount());
                        beansContainer.addView(rowView);
                    }
                }
            } else {
                showToast(errorString);
            }
        }
    }


    @Override
    public void onFail(String errorInformation) {
        // Besides the base handling, the failure text is shown as a toast, and the dialog from
        // either request is closed.
        super.onFail(errorInformation);
        showToast(errorInformation);
        progressDialog.dismiss();
    }
}
