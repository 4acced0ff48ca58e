/*
 * Loads the body-part list for the current gender from the server and lets the user pick a part.
 * The gender button flips between "MAN" and "WOMAN", drops the old list and fetches again. Tapping
 * a part opens WoundPartDetailActivity with that part and the gender. Result 22 from that screen
 * is passed back to the caller as 23 and result 24 as 25, each with the same extra, and then this
 * screen finishes.
 */
package com.jallara.woundnurse.android.acts.patient.hspt.pop.part;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.ioc.view.annotation.event.OnItemClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.patient.hspt.pop.part.detail.WoundPartDetailActivity;
import com.jallara.woundnurse.android.adapter.PartAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.entity.PartEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.util.List;

@ContentView(R.layout.nursing_patient_woundpart)
public class WoundPartActivity extends BaseActivity {

	/**
	 * Starts as "MAN" and is added to the request path, e.g. "WOMAN" makes the path end in
	 * "/first/WOMAN".
	 */
	private String gender = "MAN";

	private List<PartEntity> list;

	@InjectView(R.id.part_list)
	private ListView lv;

	@InjectView(R.id.gender_img)
	private Button genderImg;

	private PartAdapter adapter;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A null reply only shows a network toast; code 0 parses the body parts.
			ServerJson serverJson = (ServerJson) msg.obj;
			loading.dismiss();
			if (serverJson == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
						3000L);
			} else {
				switch (msg.what) {
				case 0:
					list = MyJsonBiz.strToList(serverJson.data,
							PartEntity.class);
					// A new adapter replaces whatever the list view showed for the previous
					// gender.
					if (list != null) {
						adapter = new PartAdapter(getApplicationContext(), list);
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
		setTitle(R.string.custom_title);
		getData();
	}

	@OnClick(R.id.leftBtn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 21);
	}

	@OnClick(R.id.gender_img)
	public void changeGender(View btn) {
		// Each tap flips the gender and its icon, then reloads, so two taps return to "MAN".
		if (gender.equals("MAN")) {
			genderImg.setBackgroundResource(R.drawable.sex_female);
			gender = "WOMAN";
			againGetData();
		} else {
			genderImg.setBackgroundResource(R.drawable.sex_male);
			gender = "MAN";
			againGetData();
		}

	}

	private void getData() {
		RequestParams params = new RequestParams();
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		String url = "https://api.woundcare.example:8080/care-nurse/wound/bodypart/first";
		url += "/" + gender;

		ba.getServer(url);
		loading.show();

	}

	private void againGetData() {
		// The old list and adapter are dropped before the new request so that no parts of the
		// other gender are kept.
		adapter = null;
		if (list != null) {
			list.clear();
		}
		list = null;
		getData();
	}

	@OnItemClick(R.id.part_list)
	public void onImageItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent in = new Intent(this, WoundPartDetailActivity.class);
		// The part from the tapped position and the current gender go to the detail screen.
		in.putExtra("part", list.get(position));
		in.putExtra("partType", gender);
		startActivityForResult(in, 37);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent in = new Intent();
		// Only result codes 22 and 24 are passed on; any other code leaves this screen open and
		// returns nothing.
		switch (resultCode) {
		case 22:
			in.putExtra("custom", data.getSerializableExtra("custom"));

			// The "custom" extra is passed on unchanged under code 23, which WoundAddActivity
			// handles with a success toast.
			setResult(23, in);
			finish();
			break;

		case 24:
			in.putExtra("fromTwo", data.getSerializableExtra("fromTwo"));
			// The "fromTwo" extra is passed on unchanged under code 25.
			setResult(25, in);
			finish();
			break;
		}

	}

}
