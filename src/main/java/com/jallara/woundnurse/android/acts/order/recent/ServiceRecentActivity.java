/*
 * Shows the appointment history of one order, named by the "id" string extra. onCreate requests
 * the list for that id through BaseAsynImpl, which reports back to handler. On message 0 the JSON
 * data is parsed into RencentEntity objects: the first entry fills the header date, time-period
 * and status views, and every entry becomes an OrderDetailInfo row in the list. The loading dialog
 * shown after the request is dismissed on any reply.
 */
package com.jallara.woundnurse.android.acts.order.recent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.adapter.RecentAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.OrderDetailInfo;
import com.jallara.woundnurse.android.entity.RencentEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务日历页面
 * 
 */
@ContentView(R.layout.nursing_order_recent)
public class ServiceRecentActivity extends BaseActivity {
	@InjectView(R.id.timePeriod)
	private TextView time;

	@InjectView(R.id.status)
	private TextView state;

	@InjectView(R.id.recent_list)
	private ListView lv;

	/**
	 * Parsed appointments; its first element drives the header views.
	 */
	private List<RencentEntity> list;
	private String id;

	/**
	 * Created while the activity is built on the main thread, so messages are handled there and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			switch (msg.what) {
			case 0:
				// A missing reply object is passed on as null data rather than handled here.
				list = MyJsonBiz.strToList(json == null ? null : json.data, RencentEntity.class);
				setView();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.order_detail_rtitle);
		if (getIntent() != null) {
			id = getIntent().getStringExtra("id");
			// Without an intent no request is sent and the screen keeps its empty layout.
			postData();
		}
	}

	@OnClick(R.id.go_back)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(ServiceRecentActivity.this, 24);
	}

	/**
	 * 根据订单id,获取服务日历
	 */
	private void postData() {
		// 创建请求参数对象
		RequestParams params = new RequestParams();
		// 创建网络请求异步执行对象
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.getServer("https://www.nurse-service.example:8080/care-nurse/nursing/order/appointment/list/by/" + id);
		// Shown after the request starts; the handler dismisses it whatever the message code.
		loading.show();
	}

	private void setView() {
		// The header is only filled when at least one appointment came back; otherwise those views
		// are left untouched.
		if (!list.isEmpty()) {
			ViewBiz.setText(time, list.get(0).getApptDate()+" "+list.get(0).getTimePeriod(), "");
			ViewBiz.setText(state, list.get(0).getApptStatusName(), "");
		}
		// 全部预约记录
		List<OrderDetailInfo> infos = new ArrayList<OrderDetailInfo>();
		for (RencentEntity re : list) {
			OrderDetailInfo info = new OrderDetailInfo();
			// Each row joins the date and time period with one space, the same text the header
			// uses for the first entry.
			info.setTime(re.getApptDate() + " " + re.getTimePeriod());
			info.setState(re.getApptStatusName());
			infos.add(info);
		}
		lv.setAdapter(new RecentAdapter(this, infos));
	}
}
