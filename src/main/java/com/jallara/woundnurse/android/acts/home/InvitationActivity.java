/*
 * Lists the nurse's fans page by page, lets the nurse pick one, and posts an invitation for that
 * patient to upload files. Every reply goes to one handler and is told apart by msg.what: 0 for a
 * fan page, UP for the invitation, and 94 to close a pull-up when no pages remain. The paging
 * state (pageNum, hasMoreData) is shared by the pull callbacks and the handler. Page 1 replaces
 * the list and adapter, while later pages are appended.
 */
package com.jallara.woundnurse.android.acts.home;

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
import com.jallara.woundnurse.android.adapter.InvitationAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.PullRefreshBiz;
import com.jallara.woundnurse.android.entity.FansEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.util.List;

@ContentView(R.layout.nursing_user_archives_invitation)
public class InvitationActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	/**
	 * Passed to postServer so the invitation reply reaches the handler under this code instead of
	 * 0.
	 */
	private static final int UP = 211;
	private PullToRefreshListView lv;
	private InvitationAdapter adapter;
	private FansEntity fe;
	/**
	 * The same list object the adapter shows; later pages are appended to it in place.
	 */
	private List<FansEntity> list;
	/**
	 * Cleared when a page returns fewer than 10 rows, and set again by a pull-down.
	 */
	private boolean hasMoreData = true;
	private int pageNum = 1;
	private String patientId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		this.setTitle("邀请上传");
		lv = (PullToRefreshListView) this.findViewById(R.id.list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		postFans();
	}
	
	@OnClick(R.id.goback_btn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}
	@OnClick(R.id.up_btn)
	public void upBtn (View btn){
		// patientId stays null until a row is tapped.
		if(patientId==null){
			CustomCenterToast.show(this, "请先选择患者", 3000L);
		}else{
			postData();
		}
	}
	private void postFans() {
		RequestParams params = new RequestParams();
		params.put("nurseAccountId", getnurseId());
		params.put("page", pageNum + "");
		// Page size 10 matches the check in loadMoreData that detects the last page.
		params.put("rows", "10");
		new BaseAsynImpl(this, params, handler)
				.postServer("https://www.server.example:8080/care-nurse/nurseFans/findFansById");
		loading.show();
	}
	private void postData(){
		RequestParams params = new RequestParams();
		params.put("nurseId",getnurseId());
		params.put("patientId",patientId);
		new BaseAsynImpl(this, params, handler).postServer("https://www.server.example:8080/care-nurse/pcr/invitePatientUploadFile", UP);
		loading.show();
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			switch (msg.what) {
			case 0:
				// The refresh indicator is stopped for every fan-page reply, including a failed
				// one.
				lv.onRefreshComplete();
				if (json == null) {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
							3000L);
				} else {
					fe = MyJsonBiz.strToBean(json.data,
							FansEntity.class);
					// A missing or empty result body leaves the list as it was.
					if (fe != null&&fe.getResult()!=null) {
						if (pageNum == 1) {
							resetData();
						} else {
							loadMoreData();
						}
					}
				}
				break;
			case UP:
				// On success, 38 is handed to IntentUtils.jumpActivity_Result. That is the code
				// ArchivesDetailActivity reports as a sent message. A failed invitation gives no
				// toast.
				if (json != null && json.isSuccess()) {
					IntentUtils.jumpActivity_Result(InvitationActivity.this,
							38);
				}
				break;
			// Sent by onPullUpToRefresh when no pages remain; it only closes the pull indicator.
			case 94:
				lv.onRefreshComplete();
				break;
			}
		}
	};

	@OnItemClick(R.id.list)
	public void onTypeItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clears every selection first, so only the tapped row stays selected.
		for(FansEntity entity : list){
			entity.setSelect(false);
		}
		// the pull-to-refresh list counts its header as position 0
		list.get(position-1).setSelect(true);
		// The selected fan's id becomes the patient id used by the invite request.
		patientId = list.get(position-1).getId()+"";
		adapter.notifyDataSetChanged();
	}
	private void resetData(){
		// Page 1 replaces the list reference and builds a fresh adapter around it.
		list = fe.getResult();
		adapter=null;
		adapter = new InvitationAdapter(this,list,imageLoader);
		lv.setAdapter(adapter);
	}
	private void loadMoreData() {
		list.addAll(fe.getResult());
		adapter.notifyDataSetChanged();
		// A short page marks the end. For example, 7 rows on page 3 clear hasMoreData, so the next
		// pull-up sends 94 and makes no request.
		if (fe.getResult().size() < 10) {
			hasMoreData = false;
			lv.onRefreshComplete();
			CustomCenterToast.show(this, "暂无更多数据", 1000L);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down restarts at page 1 and re-enables paging.
		pageNum = 1;
		hasMoreData = true;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
		postFans();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (hasMoreData) {
			// The page number is advanced before the request, and the reply handler then appends
			// that page.
			pageNum++;
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
			postFans();
		} else {
			handler.sendEmptyMessage(94);
		}
	}
}
