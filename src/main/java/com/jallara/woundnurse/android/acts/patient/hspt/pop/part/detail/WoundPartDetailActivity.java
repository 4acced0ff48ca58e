/*
 * Shows the second-level body parts under a chosen first-level part and hands the user's choice
 * back to the caller. onCreate reads the parent part and part type from the launching intent, then
 * getData asks the server for the children; the reply arrives on handler, which fills the list.
 * Tapping a row returns that part with result code 24. Choosing a custom part opens
 * CustomPartActivity, and when it comes back with code 39 its "custom" part is passed on with
 * result code 22.
 */
package com.jallara.woundnurse.android.acts.patient.hspt.pop.part.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.ioc.view.annotation.event.OnItemClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.patient.hspt.pop.part.detail.custom.CustomPartActivity;
import com.jallara.woundnurse.android.adapter.PartAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.PartEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.util.List;

//创伤部位二级
@ContentView(R.layout.nursing_patient_woundpart_detail)
public class WoundPartDetailActivity extends BaseActivity {

	@InjectView(R.id.part_list)
	private ListView lv;
	@InjectView(R.id.firstPartName)
	private TextView title;

	/**
	 * Parent part from the "part" extra; its code forms the request path, and it is forwarded to
	 * CustomPartActivity.
	 */
	private PartEntity pe;
	private PartAdapter adapter;
	private String partType;
	/**
	 * Backs the adapter, and row clicks index into it by position, so it must stay the same list
	 * the adapter shows.
	 */
	private List<PartEntity> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.custom_title);

		if (getIntent() != null) {
			pe = (PartEntity) getIntent().getSerializableExtra("part");
			partType = getIntent().getStringExtra("partType");
			ViewBiz.setText(title, pe.getPartName(), "");
			getData();
		}
	}

	@OnClick(R.id.img_back)
	public void goBack(View btn) {

		IntentUtils.jumpActivity_Result(this, 21);
	}

	// 自定义部位
	@OnClick(R.id.toCustomPart)
	public void toCustomPart(View btn) {
		Intent in = new Intent(this, CustomPartActivity.class);
		in.putExtra("part", pe);
		in.putExtra("partType", partType);
		// Request code 38 is what onActivityResult matches to recognise the custom screen's reply.
		startActivityForResult(in, 38);
	}

	private void getData() {
		RequestParams params = new RequestParams();
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		// The path ends with the parent's code followed by the part type, e.g. code "A1" and type
		// "2" give ".../second/A1/2".
		ba.getServer("https://www.woundcare.example:8080/care-nurse/wound/bodypart/second/" + pe.getPartCode() + "/"
				+ partType);

		// The loading dialog stays up until handleMessage dismisses it, whichever branch the reply
		// takes.
		loading.show();
	}

	// data
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			// A null body is reported as a network problem in a centred toast for 3000 ms, and the
			// list is left as it was.
			if (json == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
						3000);
			} else {
				switch (msg.what) {
				case 0:
					// Only message code 0 is handled; the JSON data is parsed into part entities,
					// and a null result leaves the list view without an adapter.
					list = MyJsonBiz.strToList(json.data, PartEntity.class);
					if (list != null) {
						adapter = new PartAdapter(getApplicationContext(), list);
						lv.setAdapter(adapter);
					}
					break;
				}
			}
		}
	};

	// click
	@OnItemClick(R.id.part_list)
	public void onImageItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent in = new Intent();
		in.putExtra("fromTwo", this.list.get(position));
		setResult(24, in);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// goto自定义
		if (requestCode == 38 && resultCode == 39)
		{
			Intent in = new Intent();
			// Relays the part created by CustomPartActivity under the same "custom" key and
			// changes only the result code to 22, so this screen's caller receives the custom part
			// directly.
			in.putExtra("custom", data.getSerializableExtra("custom"));
			setResult(22, in);
			finish();
		}
	}

}
