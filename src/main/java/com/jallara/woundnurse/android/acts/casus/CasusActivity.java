/*
 * Fetches a list of casus entries for the id from the launching intent and shows it in a
 * pull-to-refresh list. onCreate and each pull call postData, which starts an asynchronous request
 * and shows the loading dialog. The reply arrives as a Message on handler, which stops the dialog
 * and refresh and binds a new adapter. Row taps read the last parsed list and open
 * CasusRecentActivity with that entry.
 */
package com.jallara.woundnurse.android.acts.casus;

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
import com.jallara.woundnurse.android.acts.casus.recent.CasusRecentActivity;
import com.jallara.woundnurse.android.adapter.CasusListAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.PullRefreshBiz;
import com.jallara.woundnurse.android.entity.CasusListEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.util.List;

@ContentView(R.layout.nursing_casus_listindex)
public class CasusActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView lv;
	private CasusListAdapter adapter;
	private List<CasusListEntity> list;
	/**
	 * Path segment appended to the list request; set once in onCreate.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.casus_detail_title);
		if (null != getIntent()) {
			// A missing extra falls back to 20, and the int becomes a string, so an extra of 7
			// yields "7" for the request path.
			id = getIntent().getIntExtra("id", 20) + "";
		}
		lv = (PullToRefreshListView) findViewById(R.id.casus_list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		postData();
	}

	@OnClick(R.id.btn_left)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	/**
	 * request logic
	 */

	private Handler handler = new Handler() {
		// Only what 0 is handled; any other code is ignored apart from closing the loading dialog and
		// ending the refresh.
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			// The dialog and the refresh header are both stopped before the reply is checked, so
			// they end on failure as well as success.
			loading.dismiss();
			lv.onRefreshComplete();
			if (json == null) {
				CustomCenterToast.show(getApplicationContext(),
						"网络连接有问题...", 3000L);
			} else {
				switch (msg.what) {
				case 0:
					// Each successful reply overwrites the list field that row taps index, and
					// gets a new adapter rather than updating the old one.
					list = MyJsonBiz.strToList(json.data,
							CasusListEntity.class);
					if (list != null) {
						adapter = new CasusListAdapter(getApplicationContext(),
								list, imageLoader);
						lv.setAdapter(adapter);
					}
					break;
				default:
					break;
				}
			}
		};
	};

	private void postData() {
		RequestParams params = new RequestParams();
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.getServer("https://www.server.example:8080/care-nurse/template/nursing/task/list/" + id);
		// Shown after the request is started; the handler dismisses it when the reply is posted.
		loading.show();
	}

	/**
	 * others
	 */

	@OnItemClick(R.id.casus_list)
	public void onImageItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent in = new Intent(this, CasusRecentActivity.class);
		// The row position is reduced by one before indexing the list, so position 1 maps to the
		// first entry.
		in.putExtra("casus", list.get(position - 1));
		startActivityForResult(in, 33);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stamps the pull header with the current date before refetching.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getDateCN());
		postData();
	}
}
