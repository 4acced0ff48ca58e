/*
 * Shows a patient's phone number and picture, taken from the intent extras, and lists the
 * patient's contacts fetched from the server. initView reads the id, img and phone extras, fills
 * the header views and calls postData, which sends a GET request with the id in the path. The
 * reply comes back to the handler as message 0, which parses it into FansAddrEntity items and
 * attaches the list adapter.
 */
package com.jallara.woundnurse.android.acts.patient;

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
import com.jallara.woundnurse.android.adapter.FansListAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.FansAddrEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.RoundImageView;

import java.util.List;

@ContentView(R.layout.nursing_patient_fans)
public class FansActivity extends BaseActivity {
	@InjectView(R.id.fans_list)
	private ListView lv;
	@InjectView(R.id.textview_mobile)
	private TextView mobile;
	/**
	 * Unlike the injected views above, this one is looked up by onCreate before initView uses it.
	 */
	private RoundImageView header;
	private String img,phone,id;
	private List<FansAddrEntity> list;
	private FansListAdapter adapter;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every reply ends the loading state, including a null one.
			loading.dismiss();
			switch (msg.what) {
			case 0:
				ServerJson sj = (ServerJson) msg.obj;
				if (sj == null) {
					CustomCenterToast.show(getApplicationContext(),"网络连接有问题...",3000L);
				} else {
					list = MyJsonBiz.strToList(sj.data, FansAddrEntity.class);
					// The adapter is built before the null check but attached only when parsing
					// gave a list, so a failed parse leaves the list empty.
					adapter = new FansListAdapter(getApplicationContext(),list);
					if (list != null) {
						lv.setAdapter(adapter);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to run before initView, which writes into mobile.
		IOCView.injectView(this);
		setTitle(R.string.pati_fans_title);
		header = (RoundImageView) findViewById(R.id.fansImg);
		initView();
	}

	private void initView() {
		if (getIntent() != null) {
			id=getIntent().getStringExtra("id");
			img=getIntent().getStringExtra("img");
			phone=getIntent().getStringExtra("phone");
			ViewBiz.setText(mobile, phone, "");
			// The img extra is appended unchanged as the last path segment.
			imageLoader.displayImage("https://www.nurse-care.example:8080/care-media/image/simg/"+img, header);
			postData();
		}
	}

	@OnClick(R.id.btn_back_id)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	private void postData() {
		// The params are left empty because the patient id travels in the URL instead.
		RequestParams map = new RequestParams();
		BaseAsyn ba = new BaseAsynImpl(this, map, handler);
		ba.getServer("https://www.nurse-care.example:8080/care-patient/patient/contact/list/" + id);
		loading.show();
	}
}
