/*
 * Purchase home tab with two buttons: the left one asks the server whether this store has an
 * unpaid purchase order before a new purchase can start, and the right one opens the purchase
 * order list. The check shows the progress dialog and sends request 1064 with the store id.
 * onSuccess reads the reply: an unpaid order that has an id raises a dialog leading to that
 * order's detail, and a flag other than "1" opens the goods screen. contentView is inflated in
 * onCreateView before initView looks up views in it, so initView cannot run earlier.
 */
package com.dorrilor.android.bclient.fragment.purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.purchase.PurchaseGoodsActivity;
import com.dorrilor.android.bclient.activity.purchase.PurchaseOrderDetailActivity;
import com.dorrilor.android.bclient.activity.purchase.PurchaseOrderListActivity;
import com.dorrilor.android.bclient.bean.purchase.NoPayOrderBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.fragment.BaseFragment;
import com.dorrilor.android.bclient.network.GetParamsUtill;

/**
 * 采购首页
 */
public class PurchaseBaseFragment extends BaseFragment
{
    private View contentView;

    /**
     * The progress dialog stays up until onSuccess or onFail dismisses it. Request code 1064 is
     * the value onSuccess matches to recognize this reply.
     */
    private void checkPurchaseOrder()
    {
        progressDialog.show();
        GetParamsUtill utill = new GetParamsUtill();
        utill.addParam("store_id", checkLogin().getStore_id());
        netWorkUtill.requestObject(utill.getParams(), this, 1064, new Constant().purchaseHasPaidUrl, "是否有未支付订单返回结果", NoPayOrderBean.class);
    }

    /**
     * Must run after contentView is inflated. The back control is hidden, and both buttons send
     * their clicks to this fragment's onClick.
     */
    public void initView()
    {
        TextView titleText = (TextView) contentView.findViewById(R.id.titlebar_text_title);
        titleText.setText("采购");

        View barBack = contentView.findViewById(R.id.titlebar_text_back);
        barBack.setVisibility(View.GONE);

        View button = contentView.findViewById(R.id.left_button);
        button.setOnClickListener(this);
        contentView.findViewById(R.id.right_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.left_button:
                checkPurchaseOrder();
                break;
            case R.id.right_button:
                startActivity(new Intent(getActivity(), PurchaseOrderListActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView = inflater.inflate(R.layout.activity_frag_purchase, container, false);
        initView();
        return contentView;
    }

    @Override
    public void onFail(String erro)
    {
        super.onFail(erro);
        progressDialog.dismiss();
        showToast(erro);
    }

    @Override
    public void onSuccess(int what, String code, String message, Object bean)
    {
        // Dismissed before the request code is checked, so the dialog closes for any reply, not
        // only 1064.
        progressDialog.dismiss();
        super.onSuccess(what, code, message, bean);
        if (what == 1064)
        {
            if ("0".equals(code))
            {
                NoPayOrderBean order = (NoPayOrderBean) bean;
                // Stays "" when the server sends no order id. An unpaid flag without an id then
                // shows nothing at all.
                String orderId = "";
                if (order.getOrder_id() != null && !TextUtils.isEmpty(order.getOrder_id()))
                {
                    orderId = order.getOrder_id();
                }
                // Cases traced: has_not_pay "1" with order_id "A1" shows the dialog for A1. "1"
                // with an empty id does nothing. "0", or any other non-empty value, opens the
                // goods screen. A null or empty flag does nothing.
                if (order.getHas_not_pay() != null && !TextUtils.isEmpty(order.getHas_not_pay()))
                {
                    if ("1".equals(order.getHas_not_pay()))
                    {
                        if (!TextUtils.isEmpty(orderId))
                        {
                            showPayDialog(orderId);
                        }
                    } else
                    {
                        startActivity(new Intent(getActivity(), PurchaseGoodsActivity.class));
                        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                    }
                }
            } else
            {
                // Any code other than "0" shows the server's message and opens no screen.
                showToast(message);
            }
        }
    }

    /**
     * The dialog has only a positive button and is not cancelable, so back cannot close it. The
     * button opens the order detail with the id passed under the extra key "orderId".
     */
    private void showPayDialog(final String orderId)
    {
        globalDialogBuilder.setTitle("提示")//
                .setMessage("您有未支付订单")//
                .setPositiveButton("去支付", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(getActivity(), PurchaseOrderDetailActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                    }
                })//
                .setCancelable(false)//
                .create().show();
    }
}
