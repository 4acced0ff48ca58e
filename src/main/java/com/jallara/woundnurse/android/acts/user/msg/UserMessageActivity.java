/*
 * Lists every message left for the current nurse in a pull-to-refresh list and opens a reply
 * screen for a tapped row. Each load, whether from creation, a pull or a returning reply screen,
 * fetches the full list in one request with no paging and rebuilds the adapter from it. The list
 * field is shared by the handler and the click handler, and it must match the rows on screen,
 * since clicks index into it.
 */
package com.jallara.woundnurse.android.acts.user.msg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.ioc.view.annotation.event.OnItemClick;
import com.telvinor.framework.utils.DateUtils;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.adapter.MessageAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.PullRefreshBiz;
import com.jallara.woundnurse.android.entity.MessageEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.util.List;

/**
 * 留言箱
 */
@ContentView(R.layout.nursing_message_index)
public class UserMessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView lv;
	private MessageAdapter adapter;
	private List<MessageEntity> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.user_message);
		lv = (PullToRefreshListView) findViewById(R.id.msg_list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		postData();
	}

	@OnClick(R.id.back_btn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 36);
	}

	@Override
	public void onBackPressed() {
		IntentUtils.jumpActivity_Result(this, 36);
	};

	// 请求网络加载数据
	private void postData() {
		RequestParams params = new RequestParams();
		params.put("nurseId", getnurseId());
		new BaseAsynImpl(this, params, handler)
				.postServer("https://www.nursing-app.example:8080/care-nurse/advisoryMessage/queryByNurseId");
		loading.show();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			loading.dismiss();
			// A null reply object only shows a network toast; otherwise only what 0 is acted on.
			if (serverJson == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
			} else {
				switch (msg.what) {
				case 0:
					lv.onRefreshComplete();
					list = MyJsonBiz.strToList(serverJson.data, MessageEntity.class);
					if (list != null) {
						adapter = null;
						// A new adapter is built on each load and given imageLoader from the base
						// activity for row images.
						adapter = new MessageAdapter(getApplicationContext(), list,
								imageLoader);
						lv.setAdapter(adapter);
					}
					break;
				}
			}
		};
	};

	// 列表带下拉刷新头部，位置需减一
	@OnItemClick(R.id.msg_list)
	public void onImageItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent in = new Intent(UserMessageActivity.this, ReturnMsgActivity.class);
		// The id is sent as a string because ReturnMsgActivity reads it with getStringExtra.
		in.putExtra("id", list.get(position - 1).getId() + "");
		startActivityForResult(in, 33);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 27 is the code ReturnMsgActivity passes after a reply is submitted. requestCode is not
		// checked, so the list reloads to show the new reply.
		if (resultCode == 27) {
			postData();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Any pull reloads the whole list; there is no page state to reset.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
		postData();
	}
}
