/*
 * Pages through the nurse's finished records, 10 at a time. postData posts nurseId, pageNum and
 * pageSize. The handler replaces the list when the page is 1 and appends to it for later pages.
 * Pull-down resets to page 1, and pull-up moves pageNum forward only while hasMoreData is true.
 * Tapping a row opens HospitalRecentActivity with isOver set to true.
 */
package com.jallara.woundnurse.android.acts.patient.frags;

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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.event.OnItemClick;
import com.telvinor.framework.utils.DateUtils;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.patient.hspt.HospitalRecentActivity;
import com.jallara.woundnurse.android.adapter.OldAdapter;
import com.jallara.woundnurse.android.biz.PullRefreshBiz;
import com.jallara.woundnurse.android.entity.OldListEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.LoadingDialog;

import java.util.List;

public class OverFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView listView;
	private OldAdapter adapter;
	private List<OldListEntity> list;
	/**
	 * Holds the last parsed page, which resetData and loadMoreData read rows from.
	 */
	private OldListEntity pageEntity;
	/**
	 * The 1-based page that postData asks for. onPullUpToRefresh raises it before sending, and
	 * code 2 lowers it again.
	 */
	private int pageNum = 1;
	private LoadingDialog loading;
	/**
	 * Cleared when a page comes back with fewer than 10 rows. Only a pull-down sets it back to
	 * true.
	 */
	private boolean hasMoreData=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loading = new LoadingDialog(getActivity());
		loading.setCanceledOnTouchOutside(false);
		postData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nursing_hspt_old, container,
				false);
		// onImageItemClick carries @OnItemClick for R.id.old_list and is not registered anywhere
		// else in this class, so its click wiring depends on this injectView call on the inflated
		// view.
		IOCView.injectView(this, view);
		listView = (PullToRefreshListView) view.findViewById(R.id.old_list);
		listView.setOnRefreshListener(this);
		PullRefreshBiz.callService(listView);
		return view;
	}

	@OnItemClick(R.id.old_list)
	public void onImageItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent in = new Intent(getActivity(), HospitalRecentActivity.class);
		// Position - 1 skips the header row of PullToRefreshListView, so position 1 maps to list
		// index 0.
		in.putExtra("id",
				list.get(position - 1).getId() + "");
		in.putExtra("name", list.get(position - 1)
				.getName());
		in.putExtra("isOver", true);
		startActivityForResult(in, 33);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void postData() {
		RequestParams params = new RequestParams();
		params.put("nurseId",
				PreferencesUtils.getString(getActivity(), "nurseId"));
		params.put("pageNum", pageNum + "");
		// Page size 10 is also the threshold loadMoreData uses to decide there are no more pages.
		params.put("pageSize", "10");
		BaseAsynImpl ba = new BaseAsynImpl(getActivity(), params, handler);
		ba.postServer("https://www.nursing-api.example:8080/care-nurse/nursing/record/list/history");
		loading.show();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			loading.dismiss();
			switch (msg.what) {
			// onPullUpToRefresh sends 94 when hasMoreData is false, and here it only stops the
			// refresh animation.
			case 94:
				listView.onRefreshComplete();
				break;
			case 2:
				// the page was not loaded: the next pull-up asks for it again
				listView.onRefreshComplete();
				// For example, a failed page 3 puts pageNum back to 2, so the next pull-up asks
				// for page 3 again.
				if (pageNum > 1) {
					pageNum--;
				}
				break;
			case 0:
				listView.onRefreshComplete();
				if (serverJson == null) {
					CustomCenterToast.show(getActivity(), "网络连接有问题...", 3000);
				} else {
					pageEntity = MyJsonBiz.strToBean(serverJson.data,
							OldListEntity.class);
					// A null page leaves list and adapter as they were.
					if (pageEntity.getPageData() != null) {
						// Page 1 replaces the rows, and any higher page appends to them.
						if (pageNum == 1) {
							resetData();
						} else {
							loadMoreData();
						}
					}
				}
				break;
			}
		};
	};

	private void resetData() {
		list = pageEntity.getPageData();
		// A fresh adapter is built over the first page, so after a pull-down the list shows only
		// that page.
		adapter = null;
		adapter = new OldAdapter(getActivity(), list);
		listView.setAdapter(adapter);
	}

	private void loadMoreData() {
		// Needs list and adapter from an earlier page-1 load, because before that list is still
		// null.
		list.addAll(pageEntity.getPageData());
		adapter.notifyDataSetChanged();
		// For example, a page of 7 rows clears hasMoreData, so later pull-ups only end the
		// animation.
		if (pageEntity.getPageData().size() < 10) {
			hasMoreData=false;
			listView.onRefreshComplete();
			CustomCenterToast.show(getActivity(), "暂无更多数据", 1000);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Going back to page 1 and re-enabling paging makes the handler take the resetData branch.
		pageNum = 1;
		hasMoreData=true;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getDateCN());
		postData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (hasMoreData) {
			pageNum++;
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					DateUtils.getDateCN());
			postData();
		}else {
			// nothing more to load: just end the refresh animation
			handler.sendEmptyMessage(94);
		}
	}

}
