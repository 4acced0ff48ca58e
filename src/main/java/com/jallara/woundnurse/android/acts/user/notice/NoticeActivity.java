/*
 * Shows the nurse's notification messages as a paged list of ten rows per page, with pull-down to
 * reload and pull-up to append. onCreate wires up the pull-to-refresh list and posts the query for
 * the first page. Every network reply comes back to the single handler, which replaces the list
 * for page 1 through resetData and appends later pages through loadMoreData. pageNum and
 * hasMoreData are the shared paging state, and each reload path sets them back to 1 and true
 * before calling postData. Tapping a message sends a mark-as-read call and opens the order or
 * return-message screen that matches its type.
 */
package com.jallara.woundnurse.android.acts.user.notice;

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
import com.jallara.woundnurse.android.acts.order.OrderDetailActivity;
import com.jallara.woundnurse.android.acts.user.msg.ReturnMsgActivity;
import com.jallara.woundnurse.android.adapter.NoticeAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.PullRefreshBiz;
import com.jallara.woundnurse.android.entity.NoticeEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.util.List;

@ContentView(R.layout.nursing_notice)
public class NoticeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	/**
	 * The what code passed with the mark-as-read call, so the handler can tell that reply apart
	 * from page-query replies, which it handles as what 0.
	 */
	private static final int READ = 222;
	private PullToRefreshListView lv;
	private NoticeEntity notice;
	private List<NoticeEntity> list;
	private NoticeAdapter adapter;
	/**
	 * A 1-based page index sent as "page"; the handler replaces the list when it is 1 and appends
	 * when it is higher.
	 */
	private int pageNum=1;
	/**
	 * Cleared when a page comes back with fewer than 10 rows; while it is false, a pull-up only
	 * closes the spinner through message 94.
	 */
	private boolean hasMoreData=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle("消息列表");
		lv=(PullToRefreshListView) findViewById(R.id.notice_list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		postData();
	}
	@OnClick(R.id.btn_back) 
	public void goBack(View _btn){
		IntentUtils.jumpActivity_Result(this,36);
	}
	@Override
	public void onBackPressed() {
		IntentUtils.jumpActivity_Result(this,36);
	}
	@OnItemClick(R.id.notice_list)
	public void onNoticeItemClick(AdapterView<?> parent,View view,int position,long id){
		// The position counts one leading row before the data, so position 1 maps to list index 0.
		NoticeEntity noticeEntity = list.get(position-1);
		// The mark-as-read call returns READ, which makes the handler reload from the first page so
		// the read state shows.
		readData(noticeEntity.getId());
		Intent in=new Intent();
		// Type 1 opens order detail and type 10 opens the return message; any other type is still
		// marked read but opens nothing.
		switch (noticeEntity.getMessageType()) {
		case 1:
			in.setClass(this, OrderDetailActivity.class);
			break;
		case 10:
			in.setClass(this, ReturnMsgActivity.class);
			break;
		default:
			return;
		}
		in.putExtra("id", noticeEntity.getSourceId());
		startActivityForResult(in,666);
	}
	
	private void postData() {
		RequestParams params=new RequestParams();
		params.put("page", pageNum+"");
		// Fixed at 10 rows; the size check in loadMoreData compares against the same 10 to detect
		// the last page.
		params.put("rows", 10+"");
		params.put("targetId", getnurseId());
		params.put("targetType", "1");
		BaseAsynImpl ba=new BaseAsynImpl(this, params, handler);
		ba.postServer("https://api.nursing-service.example:8080/care-nurse/notifyMessage/queryConditionByPage");
		loading.show();
	}

	private void readData(int msgId) {
		RequestParams params=new RequestParams();
		params.put("messageId", msgId+"");
		BaseAsynImpl ba=new BaseAsynImpl(this, params, handler);
		ba.postServer("https://api.nursing-service.example:8080/care-nurse/notifyMessage/modifyMessageHaveReadSate",READ);
		loading.show();
	}	
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// A null value here means the request failed, and only case 0 checks for it.
			ServerJson serverJson=(ServerJson)msg.obj;
			loading.dismiss();
			switch(msg.what){
			case 0:
				lv.onRefreshComplete();
				if(serverJson==null){
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
				}else{
					notice=MyJsonBiz.strToBean(serverJson.data, NoticeEntity.class);
					// A body that fails to parse, or that has no result list, leaves the list and
					// paging state unchanged.
					if(notice!=null && notice.getResult()!=null){
						if(pageNum==1)
							resetData();
						else{
							loadMoreData();
						}
					}
				}
				break;
			case READ:
				pageNum=1;
				hasMoreData=true;
				postData();
				break;
			// Sent by onPullUpToRefresh once no pages remain; it only stops the refresh animation.
			case 94:
				lv.onRefreshComplete();
				break;
			}
		};
	};

	private void resetData() {
		// loadMoreData appends to list and refreshes adapter, so both must be set here by a
		// first-page load before any later page arrives.
		list=notice.getResult();
		adapter=null;
		adapter=new NoticeAdapter(getApplicationContext(),notice.getResult());
		lv.setAdapter(adapter);
	}
	
	private void loadMoreData(){
		list.addAll(notice.getResult());
		adapter.notifyDataSetChanged();
		// For example, if page 3 returns 4 rows, hasMoreData becomes false and the next pull-up
		// sends 94 instead of requesting page 4.
		if(notice.getResult().size()<10){
			hasMoreData=false;
			lv.onRefreshComplete();
			CustomCenterToast.show(this, "暂无更多数据", 1000);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from the first page on return from any child screen, whatever the result.
		pageNum=1;
		hasMoreData=true;
		postData();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum=1;
		hasMoreData=true;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
		postData();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(hasMoreData){
			// pageNum advances before the request, and the handler's pageNum==1 test then routes
			// the reply to loadMoreData.
			pageNum++;
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
			postData();
		}else{
			handler.sendEmptyMessage(94);
		}
	}
}
