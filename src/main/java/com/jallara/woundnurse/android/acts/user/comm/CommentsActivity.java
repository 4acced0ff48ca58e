/*
 * Shows the current nurse's comments in a pull-to-refresh list, fetched ten per page. Creation and
 * pull-down both request page 1, and that response replaces the list and the adapter. Pull-up
 * requests the next page, and that response is appended to the same list. The handler runs on the
 * main thread and checks pageNum when the response arrives, so pageNum and hasMoreData are the
 * shared state that decides between replacing and appending. A page shorter than ten turns paging
 * off until the next pull-down.
 */
package com.jallara.woundnurse.android.acts.user.comm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.DateUtils;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.adapter.CommentsAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.PullRefreshBiz;
import com.jallara.woundnurse.android.entity.CommentsEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.util.List;

/**
 * 评论
 */
@ContentView(R.layout.nursing_comments_index)
public class CommentsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView lv;
	private CommentsAdapter adapter;
	private CommentsEntity ce;
	private List<CommentsEntity> list;

	/**
	 * One-based page index sent to the server. It is reset to 1 on pull-down and incremented only
	 * while hasMoreData is true.
	 */
	private int pageNum = 1;
	/**
	 * Cleared when a later page comes back with fewer than ten rows; while it is false, pull-up
	 * sends no request.
	 */
	private boolean hasMoreData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.comm_title);
		lv = (PullToRefreshListView) findViewById(R.id.com_list);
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
		params.put("pageNum", pageNum + "");
		// The page size of 10 is the same threshold loadMoreData uses to detect the last page.
		params.put("pageSize", "10");
		new BaseAsynImpl(this, params, handler)
				.postServer("https://www.nursing-app.example:8080/care-nurse/nursing/order/comment/list");
		loading.show();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			loading.dismiss();
			switch (msg.what) {
			case 0:
				// The pull indicator is stopped before any parsing, so it also stops when the
				// reply object is null.
				lv.onRefreshComplete();
				if (serverJson == null) {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
				} else {
					ce = MyJsonBiz.strToBean(serverJson.data, CommentsEntity.class);
					if (ce.getPageData() != null) {
						// Page 1 replaces the data and any higher page is appended. For example,
						// after two pull-ups pageNum is 3 and its rows join the existing list.
						if (pageNum == 1) {
							resetData();
						} else {
							loadMoreData();
						}
					}
				}
				break;
			// 没有更多数据
			case 94:
				lv.onRefreshComplete();
				break;
			}
		};
	};

	// 加载数据
	private void resetData() {
		list = ce.getPageData();
		adapter = null;
		adapter = new CommentsAdapter(CommentsActivity.this, list);
		lv.setAdapter(adapter);
	}

	// 加载更多数据
	private void loadMoreData() {
		// Relies on resetData having set list from an earlier page-1 response.
		list.addAll(ce.getPageData());
		adapter.notifyDataSetChanged();
		// Example: page 3 returns 7 rows, and since 7 < 10 paging stops, so the next pull-up only
		// sends message 94.
		if (ce.getPageData().size() < 10) {
			hasMoreData = false;
			lv.onRefreshComplete();
			CustomCenterToast.show(CommentsActivity.this, "暂无更多数据", 1000);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		hasMoreData = true;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
		postData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (hasMoreData) {
			pageNum++;
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
			postData();
		} else {
			// There is nothing more to load, so message 94 is sent only to end the pull-up
			// animation.
			handler.sendEmptyMessage(94);
		}
	}
}
