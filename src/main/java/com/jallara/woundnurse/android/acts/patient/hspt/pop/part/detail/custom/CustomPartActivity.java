/*
 * Lets the user name a new body part under the parent part received in the intent, and creates
 * that part on the server. toPost trims the typed name, and if it is not empty, postData sends it
 * with the parent's code and direction and the part type. The reply arrives on handler, which
 * parses the created part; jump then returns it to the caller under "custom" with result code 39.
 */
package com.jallara.woundnurse.android.acts.patient.hspt.pop.part.detail.custom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.entity.PartEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.CustomToast;

@ContentView(R.layout.nursing_patient_custom_casus)
public class CustomPartActivity extends BaseActivity {

	@InjectView(R.id.selfDefinePartText)
	private EditText partEt;

	private String part;
	private PartEntity pe, customPart;
	private String partType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.custom_title);

		if (getIntent() != null) {
			pe = (PartEntity) getIntent().getSerializableExtra("part");
			partType = getIntent().getStringExtra("partType");
		}
	}

	@OnClick(R.id.img_back)
	public void goBack(View btn) {

		IntentUtils.jumpActivity_Result(this, 21);
	}

	// 提交
	@OnClick(R.id.toPost)
	public void toPost(View btn) {
		// Trimming first means a name made only of spaces counts as empty and is rejected with a
		// toast instead of being sent.
		part = partEt.getText().toString().trim();
		if (part.equals("")) {
			CustomToast.show(this,
					getResources().getString(R.string.custom_toast), 3000);
		} else {
			postData();
		}
	}

	private void postData() {
		RequestParams params = new RequestParams();
		// Parent code and direction both come from the part passed in the intent, so that extra
		// must be present before a post is made.
		params.put("parentCode", pe.getPartCode());
		params.put("partName", part);
		params.put("partType", partType);
		params.put("direction", pe.getDirection());
		new BaseAsynImpl(this, params, handler)
				.postServer("https://www.woundcare.example:8080/care-nurse/wound/bodypart/second/add");

		loading.show();
	}

	// data
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			ServerJson json = (ServerJson) msg.obj;
			// Dismissed before the reply is checked, so the dialog closes on failure as well as on
			// success.
			loading.dismiss();
			if (json == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
						3000);
			} else {
				switch (msg.what) {
				case 0:
					// On code 0 the data is parsed into a single entity and returned at once; jump
					// runs even if parsing yields null.
					customPart = MyJsonBiz.strToBean(json.data, PartEntity.class);
					jump();
					break;
				}
			}
		}
	};

	private void jump() {
		Intent in = new Intent();
		in.putExtra("custom", customPart);
		// WoundPartDetailActivity matches result code 39 on its request code 38 and relays this
		// part further.
		setResult(39, in);
		finish();
	}
}
