/*
 * Lets the nurse write a message to the patient named by the patientId extra. submit trims both
 * fields, and only when neither is empty does postNotify post the title and content with the nurse
 * as source, messageType 3 and targetType 2. A successful reply leaves through
 * IntentUtils.jumpActivity_Result with 38. An unsuccessful one leaves the screen open with no
 * message.
 */
package com.jallara.woundnurse.android.acts.home.include;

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
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

/**
 * 用户，发送消息界面
 */
@ContentView(R.layout.nursing_user_archives_sendmessage)
public class SendMessageActivity extends BaseActivity {

	@InjectView(R.id.title)
	private EditText titleEt;
	@InjectView(R.id.content)
	private EditText contentEt;

	private String title, content, patientId;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ServerJson result = (ServerJson) msg.obj;
			loading.dismiss();
			// A null result is shown as a network problem; every reply dismisses the loading
			// dialog first.
			if(result == null){
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
			}else{
				switch(msg.what){
				case 0:
					if(result.isSuccess()){
						IntentUtils.jumpActivity_Result(SendMessageActivity.this, 38);
					}
					break;
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(getResources().getString(R.string.sendMsg));
		patientId = getIntent().getStringExtra("patientId");
	}

	@OnClick(R.id.title_left)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.send)
	public void submit(View btn) {
		title = titleEt.getText().toString().trim();
		content = contentEt.getText().toString().trim();
		// Because of the trim, a title or content made only of spaces counts as unfilled.
		if (!"".equals(title) && !"".equals(content)) {
			postNotify();
		}else{
			CustomCenterToast.show(this, "标题或内容未填写",3000);
		}
	}

	private void postNotify() {
		RequestParams params = new RequestParams();
		params.put("sourceId", getnurseId());
		params.put("messageType", "3");
		params.put("messageTitle", title);
		params.put("messageContent", content);
		params.put("targetId", patientId);
		params.put("targetType", "2");
		
		// The reply is handled in handler's case 0, the only case it acts on.
		new BaseAsynImpl(this, params, handler).postServer("https://www.care-service.example:8080/care-nurse/notifyMessage/add");
		loading.show();
	}

}
