/*
 * Loads a nurse's bookable time slots, groups them by date into a DocTimeAdapter list, and books
 * the slot the user picks for an order. onCreate reads orderId and nursingType and calls nextTime.
 * The reply reaches the shared handler as message 0, which parses it into dteList and builds the
 * grouped view. A 237 message stores the chosen slot in dte, which the right button needs before
 * it confirms through DialogBiz. SAVE then runs postData, whose request is tagged NEXT, and the
 * NEXT case hands back result code 33.
 */
package com.jallara.woundnurse.android.acts.order.time;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.adapter.DocTimeAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.entity.DocTimeEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.nursing_doctime)
public class DocTimeActivity extends BaseActivity {
	private DocTimeAdapter adapter;
	/**
	 * Raw slots from the server in the order received; titles and map are both derived from it.
	 */
	private List<DocTimeEntity> dteList;
	private ListViewForScrollView lv;
	private String[] titles;
	/**
	 * Maps each date string to the slots on that date; toInitData fills it once per load.
	 */
	private Map<String, List<DocTimeEntity>> map;
	/**
	 * The chosen slot stays null until a 237 message arrives, and toSaveOkay refuses to book while
	 * it is null.
	 */
	private DocTimeEntity dte;
	private String orderId;
	private String nursingType;
	private static final int NEXT = 123;
	private static final int SAVE = 127;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so every reply, a failed one included, ends the loading
			// state.
			loading.dismiss();
			switch (msg.what) {
			case 0:
				ServerJson sj = (ServerJson) msg.obj;
				if (sj == null) {
					CustomCenterToast.show(getApplicationContext(),"网络连接有问题...",3000L);
				} else {
					dteList = MyJsonBiz.strToList(sj.data, DocTimeEntity.class);
					setView();
				}
				break;
			case 237:
				// The message carries the chosen slot, and the refresh lets the list redraw
				// against the new choice.
				dte = (DocTimeEntity) msg.obj;
				adapter.notifyDataSetChanged();
				break;
			case NEXT:
				IntentUtils.jumpActivity_Result(DocTimeActivity.this, 33);
				break;
			case SAVE:
				postData();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.choose_time);
		setRight(getResources().getString(R.string.okay));
		lv = (ListViewForScrollView) findViewById(R.id.time_list);
		map = new HashMap<String, List<DocTimeEntity>>();
		// The extras are read and the slot request sent only when an intent is present.
		if (getIntent() != null) {
			orderId = getIntent().getStringExtra("orderId");
			nursingType = getIntent().getStringExtra("nursingType");
			nextTime();
		}
	}

	@OnClick(R.id.btn_back_id)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.button_right)
	public void toSaveOkay(View btn) {
		if (dte != null) {
			DialogBiz.customDialog(this,false, "确定预约该时间", handler, SAVE);
		} else {
			CustomCenterToast.show(this, "请先设置预约时间", 2000L);
		}
	}

	private void nextTime() {
		RequestParams params = new RequestParams();
		params.put("nurseId", getnurseId());
		params.put("nursingType", nursingType);
		BaseAsynImpl ba = new BaseAsynImpl(this, params, handler);
		ba.postServer("https://www.nurse-care.example:8080/care-nurse/serviceTime/getByAppointment");
		loading.show();
	}

	private void postData() {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("targetDate", dte.getDate());
		// Appending "" turns the period id into the string form the params take.
		params.put("timePeriodId", dte.getTimePeriodId() + "");
		BaseAsynImpl ba = new BaseAsynImpl(this, params, handler);
		// NEXT is passed as the message code for this reply, which is what routes a finished
		// booking to the handler's NEXT case.
		ba.postServer("https://www.nurse-care.example:8080/care-nurse/nursing/order/appointment/next", NEXT);
		loading.show();
	}

	private void setView() {
		if (dteList != null) {
			// Sized for one date per slot before duplicates are removed, so getTitles can write
			// every index.
			titles = new String[dteList.size()];
			toInitData();
			adapter = new DocTimeAdapter(this, titles, map, handler);
			lv.setAdapter(adapter);
		}
		loading.dismiss();
	}

	private void toInitData() {
		getTitles();
		// Example: slot dates [A, A, B] give titles [A, B], and the loop below maps A to slots 0
		// and 1 and B to slot 2.
		titles = array_unique(titles);
		List<DocTimeEntity> templist = new ArrayList<DocTimeEntity>();
		for (int j = 0; j < titles.length; j++) {
			for (int i = 0; i < dteList.size(); i++) {
				if (titles[j].equals(dteList.get(i).getDate())) {
					templist.add(dteList.get(i));
				}
			}
			map.put(titles[j], templist);
			// A fresh list for each date keeps the map's lists from sharing entries.
			templist = new ArrayList<DocTimeEntity>();
		}
	}

	private void getTitles() {
		for (int i = 0; i < dteList.size(); i++) {
			titles[i] = dteList.get(i).getDate();
		}
	}

	private List toList(String[] strArray) {
		List<String> list = new LinkedList<String>();
		list.addAll(Arrays.asList(strArray));
		return list;
	}

	private String[] array_unique(String[] strArray) {
		// Keeps the first occurrence of each date and preserves the order in which dates first
		// appear.
		List<String> templist = new LinkedList<String>();
		for (int i = 0; i < strArray.length; i++) {
			if (!templist.contains(strArray[i])) {
				templist.add(strArray[i]);
			}
		}
		return templist.toArray(new String[templist.size()]);
	}
}
