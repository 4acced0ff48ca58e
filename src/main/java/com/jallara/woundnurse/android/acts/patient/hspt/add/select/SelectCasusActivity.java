/*
 * Fetches a list of case entities from the server as the screen opens and shows them in a list
 * where the user ticks one row. The reply comes back through the handler on the main thread, and
 * message code 0 fills the list. A row click stores the ticked entity in ce and swaps the check
 * icons on the rows now on screen. The right button returns ce under extra "ce" with result code
 * 31, but only once a row has been ticked.
 */
package com.jallara.woundnurse.android.acts.patient.hspt.add.select;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.ioc.view.annotation.event.OnItemClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.adapter.CasusAddAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.entity.CasusEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.CustomToast;

import java.util.List;

@ContentView(R.layout.nursing_patient_recent_addcasus_select)
public class SelectCasusActivity extends BaseActivity {

	private List<CasusEntity> list;

	@InjectView(R.id.select_list)
	private ListView lv;

	private CasusAddAdapter adapter;

	private CasusEntity ce;

	/**
	 * msg.obj is read as a ServerJson; a null one only shows a network toast and leaves the list
	 * unchanged.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			ServerJson serverJson = (ServerJson) msg.obj;
			loading.dismiss();
			if (serverJson == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
						3000L);
			} else {
				switch (msg.what) {

				case 0:

					// When parsing gives null, no adapter is set, so the list shows no rows to
					// click.
					list = MyJsonBiz.strToList(serverJson.data,
							CasusEntity.class);
					if (list != null) {
						adapter = new CasusAddAdapter(getApplicationContext(),
								list);
						lv.setAdapter(adapter);
					}

					break;

				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.addcasusu_select_title);
		setRight(R.drawable.rightbtn_okay);
		// The request starts at creation; loading stays shown until the handler dismisses it on
		// the reply.
		getData();
	}

	@OnClick(R.id.leftBtn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 21);
	}

	@OnClick(R.id.rightBtn)
	public void toSave(View btn) {
		// ce is set only by a row click, so saving before any click shows a toast and keeps the
		// screen open.
		if (ce != null) {
			toReturn();
		} else {
			CustomToast.show(this, "请先选择案例再保存", 2000L);
		}

	}

	private void getData() {
		RequestParams params = new RequestParams();
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.getServer("https://api.woundcare.example:8080/care-nurse/template/nursing/case/list");
		loading.show();

	}

	private void toReturn() {
		Intent in = new Intent();
		in.putExtra("ce", ce);
		// Result code 31 carries the ticked entity; the caller reads it under "ce".
		setResult(31, in);
		finish();
	}

	@OnItemClick(R.id.select_list)
	public void onImageItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// only the visible rows exist as child views
		int count = parent.getChildCount();
		int first = parent.getFirstVisiblePosition();
		CasusAddAdapter.Myholder holder;

		// Child i shows adapter position first + i, e.g. first 5 and i 2 is position 7; only that
		// row gets the checked icon and every other visible row is unchecked. Rows off screen are
		// not touched here.
		for (int i = 0; i < count; i++) {
			holder = (CasusAddAdapter.Myholder) parent.getChildAt(i).getTag();
			if (first + i == position) {
				holder.icon.setImageResource(R.drawable.round_check);
				// position indexes the whole list, not the child index, so the entity matches the
				// tapped row even after scrolling.
				ce = list.get(position);
			} else {
				holder.icon.setImageResource(R.drawable.round_uncheck);
			}
		}

	}
}
