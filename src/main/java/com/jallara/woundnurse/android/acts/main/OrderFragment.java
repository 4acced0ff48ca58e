/*
 * Shows the nurse's orders for one of three statuses, chosen by three buttons, in one ListView
 * backed by a single orders list. show records the page, restyles the buttons through OrderBackBiz
 * and posts a request whose message code is LIST plus the page. The handler accepts a reply only
 * while that code still equals LIST plus the current page. Returning from an order detail reloads
 * the current page.
 */
package com.jallara.woundnurse.android.acts.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.images.core.ImageLoader;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.ioc.view.annotation.event.OnItemClick;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.order.OrderDetailActivity;
import com.jallara.woundnurse.android.adapter.OrderAdapter;
import com.jallara.woundnurse.android.biz.OrderBackBiz;
import com.jallara.woundnurse.android.entity.OrderUserEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.ServerActions;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页“订单”标签：待确认、进行中、已完成三个订单列表
 */
public class OrderFragment extends Fragment {

	/** 三个按钮对应的订单状态 */
	private static final String[] STATUS = { "APPLYED", "PAID", "FULFILLED,COMPLETED" };
	/** 列表应答的 message.what 为 LIST + 页号（0、1、2 已被成功、出错、失败占用） */
	private static final int LIST = 100;

	@InjectView(R.id.order_wait_btn)
	private TextView waitBtn;
	@InjectView(R.id.order_left_btn)
	private TextView goingBtn;
	@InjectView(R.id.order_right_btn)
	private TextView finishBtn;
	@InjectView(R.id.order_list)
	private ListView list;

	private OrderBackBiz backBiz;
	private OrderAdapter adapter;
	private List<OrderUserEntity> orders = new ArrayList<OrderUserEntity>();
	/**
	 * Index into STATUS of the button last chosen. The handler reads it to drop stale replies, and
	 * the row click reads it to flag the waiting list.
	 */
	private int page = 0;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			// 只显示当前页的应答，切换按钮前发出的请求不再显示
			if (json != null && msg.what == LIST + page) {
				// Example: tapping wait sends code 100, then tapping finish before that reply
				// arrives sends code 102. The 100 reply then lands while page is 2 and is ignored.
				// The list is cleared and refilled in place because the adapter holds this same
				// list object.
				orders.clear();
				orders.addAll(MyJsonBiz.strToList(json.data, OrderUserEntity.class));
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nursing_order_index, container, false);
		IOCView.injectView(this, view);
		view.findViewById(R.id.title_back).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.titleText)).setText(R.string.index_foot_order);
		backBiz = new OrderBackBiz(getActivity(), waitBtn, goingBtn, finishBtn);
		adapter = new OrderAdapter(getActivity(), orders, ImageLoader.getInstance());
		list.setAdapter(adapter);
		// Loads whichever page is current, which is 0 on first creation.
		show(page);
		return view;
	}

	@OnClick(R.id.order_wait_btn)
	public void showWait(View btn) {
		show(0);
	}

	@OnClick(R.id.order_left_btn)
	public void showGoing(View btn) {
		show(1);
	}

	@OnClick(R.id.order_right_btn)
	public void showFinish(View btn) {
		show(2);
	}

	/** 订单详情 */
	@OnItemClick(R.id.order_list)
	public void onOrderClick(AdapterView<?> parent, View view, int position, long id) {
		Intent in = new Intent(getActivity(), OrderDetailActivity.class);
		// position indexes orders directly, because the list has no header.
		in.putExtra("id", orders.get(position).getId());
		// true only when the order was opened from the waiting list.
		in.putExtra("isWaitJump", page == 0);
		// Request code 30 is not checked on return.
		startActivityForResult(in, 30);
	}

	/** 从订单详情回来时刷新当前列表 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the request or result code was.
		show(page);
	}

	/** 选中第 index 个按钮，并向服务端取该状态的订单 */
	private void show(int index) {
		page = index;
		backBiz.changeBackgroud(index);
		RequestParams params = new RequestParams();
		// For index 2, both statuses go as one comma-joined value.
		params.put("status", STATUS[index]);
		// The LIST + index code passed here is what the handler compares against page.
		new BaseAsynImpl(getActivity(), params, handler).postServer(ServerActions.PATIENT_ORDERLIST, LIST + index);
	}
}
