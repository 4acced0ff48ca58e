/*
 * Loads one advisory message by the id passed in the intent, then either shows the existing reply
 * or offers a box to write one. The query and the reply submission share one handler: what 0
 * carries the queried message, and SUBMIT marks the answer to the submission, after which the
 * screen jumps away with code 27. content is filled from the edit box just before submitData reads
 * it.
 */
package com.jallara.woundnurse.android.acts.user.msg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.DateBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.MessageEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomToast;

/**
 * 回复留言
 */
@ContentView(R.layout.nursing_returnmsg)
public class ReturnMsgActivity extends BaseActivity {
	private MessageEntity message;
	@InjectView(R.id.message_img)
	private ImageView img;
	@InjectView(R.id.message_name)
	private TextView nameTv;
	@InjectView(R.id.message_time)
	private TextView replyTime;
	@InjectView(R.id.message_txt)
	private TextView contentTv;
	@InjectView(R.id.replyLL)
	private LinearLayout replyLL;
	@InjectView(R.id.message_re_txt)
	private TextView replyTv;
	@InjectView(R.id.edit_message_response)
	private EditText et;
	@InjectView(R.id.returnLL)
	private LinearLayout returnLL;
	/**
	 * id is the message id from the launching intent and is sent by both requests; content holds
	 * the trimmed reply text.
	 */
	private String id, content;
	/**
	 * Passed to postServer with the reply, so its response arrives under this code instead of 0.
	 */
	private static final int SUBMIT = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.msg_title);
		if (getIntent() != null) {
			id = getIntent().getStringExtra("id");
			postData();
		}
	}

	@OnClick(R.id.back_btn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.submitTv)
	public void submit(View btn) {
		content = et.getText().toString().trim();
		// Whitespace-only replies trim to empty and are rejected here, so submitData is never
		// called with a blank reply.
		if (!content.equals("")) {
			submitData();
		} else {
			CustomToast.show(ReturnMsgActivity.this, "留言回复不能为空！", 2000);
		}
	}

	private void postData() {
		RequestParams params = new RequestParams();
		params.put("messageId", id);
		new BaseAsynImpl(this, params, handler)
				.postServer("https://www.nursing-app.example:8080/care-nurse/advisoryMessage/queryAdvisoryMessage");
		loading.show();
	}

	private void submitData() {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("replyContent", content);
		new BaseAsynImpl(this, params, handler).postServer(
				"https://www.nursing-app.example:8080/care-nurse/advisoryMessage/update", SUBMIT);
		loading.show();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			loading.dismiss();
			switch (msg.what) {
			case SUBMIT:
				// Jumps without reading msg.obj, so the screen leaves whenever this response code
				// arrives.
				toJump();
				break;
			case 0:
				ServerJson serverJson = (ServerJson) msg.obj;
				if (serverJson == null)
					break;
				message = MyJsonBiz.strToBean(serverJson.data, MessageEntity.class);
				if (message != null) {
					setView();
				}
				break;
			}
		};
	};

	private void setView() {
		// The avatar file id is appended to the image path, and imageLoader from the base activity
		// loads it into img.
		imageLoader.displayImage("https://www.nursing-app.example:8080/care-media/image/simg/" + message.getAvatarFileId(), img);
		ViewBiz.setText(nameTv, message.getMobile(), "");
		ViewBiz.setText(contentTv, message.getMessageContent(), "");
		// A reply time of 0 means the message is unanswered, so the input row is made visible. Any
		// other value shows the stored reply and its time, formatted as year-month-day on a
		// 24-hour clock.
		if (message.getReplyTime() != 0) {
			replyLL.setVisibility(View.VISIBLE);
			ViewBiz.setText(replyTv, message.getReplyContent(), "");
			ViewBiz.setText(replyTime, DateBiz.longToString(message.getReplyTime(),
					"yyyy-MM-dd HH:mm:ss"), "");
		} else {
			returnLL.setVisibility(View.VISIBLE);
		}
	}

	private void toJump() {
		IntentUtils.jumpActivity_Result(ReturnMsgActivity.this, 27);
	}
}
