/*
 * Collects free-text feedback, asks for confirmation, then posts it with the nurse id and leaves
 * the screen once a non-null reply arrives. The confirm button, the dialog and the network call
 * all report back through one handler: SAVE triggers the post, and what 0 carries the server
 * reply.
 */
package com.jallara.woundnurse.android.acts.user.feedback;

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
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomToast;

/**
 * 反馈
 */
@ContentView(R.layout.nursing_feedback)
public class FeedbackActivity extends BaseActivity {
	/**
	 * Message code given to the confirmation dialog; the handler answers it by posting the
	 * feedback.
	 */
	private static final int SAVE  = 151;
	@InjectView(R.id.feedbackContent)
	private EditText et;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.feedback_title);
		setRight(R.drawable.rightbtn_okay);
	}

	@OnClick(R.id.back_btn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 36);
	}

	@Override
	public void onBackPressed() {
		IntentUtils.jumpActivity_Result(this, 36);
	};

	@OnClick(R.id.right_btn)
	public void toSave(View btn) {
		// The text is trimmed, so input of only spaces counts as empty and is refused with a
		// toast.
		content = et.getText().toString().trim();
		if (!content.equals("")) {
			DialogBiz.customDialog(FeedbackActivity.this, false, "确定提交反馈", handler,
					SAVE);
		} else {
			CustomToast.show(FeedbackActivity.this, "请先填写您宝贵的意见再提交！", 2000);
		}
	}

	private void postData() {
		RequestParams params = new RequestParams();
		params.put("userId", getnurseId());
		params.put("content", content);
		new BaseAsynImpl(this, params, handler).postServer(
				"https://www.nursing-app.example:8080/care-nurse/feedback/add");
		loading.show();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed for every message, including SAVE; postData then shows the indicator again
			// for the request.
			loading.dismiss();
			switch (msg.what) {
			case 0:
				// A null reply object leaves the user on this screen with the text kept.
				if (msg.obj != null)
					toJump();
				break;
			case SAVE:
				postData();
				break;
			}
		};
	};

	private void toJump() {
		IntentUtils.jumpActivity_Result(FeedbackActivity.this, 25);
	}
}
