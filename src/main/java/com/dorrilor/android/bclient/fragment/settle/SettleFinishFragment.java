/*
 * Paged list of settlement statements for the logged-in user, keyed by user id rather than store
 * id, loaded with request 1039 and page "p". Pulling down reloads page 1 and replaces the rows;
 * pulling up fetches the next page and appends it. Totals come from fields of the reply bean, not
 * from the message. Tapping a row opens the statement's detail list.
 */
package com.dorrilor.android.bclient.fragment.settle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.settle.SettleFinishListAct;
import com.dorrilor.android.bclient.adapter.FragInAdapter;
import com.dorrilor.android.bclient.bean.FragInItemBean;
import com.dorrilor.android.bclient.bean.FragInItemFatherBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.fragment.BaseFragment;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;

import java.util.List;

/**
 * 账目
 */
public class SettleFinishFragment extends BaseFragment
{
	private PullToRefreshListView lv;
	private FragInAdapter adapter;
	private int page = 1;
	/**
	 * Defaults to false; onCreateView sets it to true before the first request so that the first
	 * reply replaces the rows.
	 */
	private boolean isNew;
	private int total_pages, page_size;
	private TextView textView;
	/**
	 * Raw list that holds the rows shown. A first-page reply replaces it, and later pages are
	 * appended to it.
	 */
	private List list;

	public void getData()
	{
		GetParamsUtill utill = new GetParamsUtill();
		utill.addParam("user_id", checkLogin().getId());
		utill.addParam("p", page + "");
		netWorkUtill.requestObject(utill.getParams(), this,
				1039, new Constant().statementsListUrl,
				"获得结算单返回结果", FragInItemFatherBean.class);
	}

	@Override
	public void initView(View view)
	{
		super.initView(view);
		textView = (TextView) view.findViewById(R.id.frag_fin_top_tv);
		lv = (PullToRefreshListView) view.findViewById(R.id.frag_fin_plv);
		initlvStyle(lv);
		// Starts with pull-down only. Unlike getData elsewhere, this getData does not widen the
		// mode, so only a reply can enable pull-up.
		lv.setMode(Mode.PULL_FROM_START);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		adapter = new FragInAdapter(getActivity(), new MyOnItemClickListener()
		{

			@Override
			public void onItemClick(Object object)
			{
				FragInItemBean bean = (FragInItemBean) object;
				Intent intent = new Intent(getActivity(),
						SettleFinishListAct.class);
				// The row's state id is passed under the extra key "states_id".
				intent.putExtra("states_id", bean.getState_id());
				startActivity(intent);
				getActivity()
						.overridePendingTransition(R.anim.in_from_right,
								R.anim.out_from_left);

			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.frag_account_fin, container,
				false);
		initView(view);
		isNew = true;
		getData();
		return view;
	}

	@Override
	public void onFail(String erro)
	{
		super.onFail(erro);
		stopRefresh(lv);
		// On failure the current rows are kept, pull-up is turned off and the error text is shown.
		lv.setMode(Mode.PULL_FROM_START);
		setErro(lv, "网络不好，下拉重新加载..");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		super.onPullDownToRefresh(refreshView);
		isNew = true;
		page = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		super.onPullUpToRefresh(refreshView);
		isNew = false;
		page++;
		getData();
	}

	@Override
	public void onSuccess(int what, String code, String message, Object bean)
	{
		super.onSuccess(what, code, message, bean);
		stopRefresh(lv);
		if (what == 1039)
		{
			if (code.equals("0"))
			{
				FragInItemFatherBean pageBean = (FragInItemFatherBean) bean;
				Constant.printLog("inFragment", "解析得到的对象bean",
						pageBean.toString());
				total_pages = pageBean.getTotal_pages();
				page_size = pageBean.getPage_size();
				// The header shows row count and total amount, for example "共45笔，共1200元".
				textView.setText("共" + pageBean.getTotal_rows() + "笔，" + "共"
						+ pageBean.getTotal_pay() + "元");
				List<FragInItemBean> list = pageBean.getRows();
				if (isNew)
				{
					// Example: page_size 20 and 8 rows means a single page, so pull-up is turned
					// off.
					if (list.size() < page_size)
					{
						lv.setMode(Mode.PULL_FROM_START);
					} else
					{
						lv.setMode(Mode.BOTH);
					}
					SettleFinishFragment.this.list = list;
					adapter.setItems(SettleFinishFragment.this.list);
				} else
				{
					// Example: total_pages 2 and a pull-up to page 3 adds nothing, sets page back
					// to 2 and turns pull-up off.
					if (page > total_pages)
					{
						page = total_pages;
						showToast("没有更多了");
						lv.setMode(Mode.PULL_FROM_START);
					} else
					{
						SettleFinishFragment.this.list.addAll(list);
						adapter.setItems(SettleFinishFragment.this.list);
					}
				}
			} else if (code.equals("10001"))
			{
				// Code 10001 means no rows. A fresh load shows the empty message; a later page
				// only shows a toast.
				if (isNew)
				{
					Constant.printLog("isNew=============>", "", "true");
					lv.setMode(Mode.PULL_FROM_START);
					setErro(lv, "暂无结算单，下拉重新刷新..");
				} else
				{
					Constant.printLog("isNew=============>", "", "false");
					lv.setMode(Mode.PULL_FROM_START);
					showToast("没有更多了");
				}
			} else
			{
				// Any other code shows the server's message and leaves the list unchanged.
				showToast(message);
			}

		}

	}
}
