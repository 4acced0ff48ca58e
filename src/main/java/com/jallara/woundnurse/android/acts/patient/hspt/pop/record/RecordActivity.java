/*
 * Shows an existing comment read-only, or lets the nurse write and submit a new one for a record.
 * The launching intent supplies the record id and, when viewing, the comment text. A present
 * comment hides the editor and the confirm button and shows the text in a scroll view instead.
 * Saving goes through a confirmation dialog that posts SAVE back to handler, which then calls
 * postData; a server reply with code 0 closes the screen with result code 33.
 */
package com.jallara.woundnurse.android.acts.patient.hspt.pop.record;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.telvinor.framework.utils.StringUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomToast;

//最近记录 -- 添加记录
@ContentView(R.layout.nursing_patient_recent_record)
public class RecordActivity extends BaseActivity {

	@InjectView(R.id.img_right)
	private ImageButton rightBtn;
	@InjectView(R.id.record_comm)
	private EditText commEt;
	@InjectView(R.id.record_tv)
	private TextView commTv;
	@InjectView(R.id.record_sv)
	private ScrollView sv;

	private String id;
	private String comment;
	/**
	 * Message code the confirmation dialog sends to handler when the user agrees; it must differ
	 * from the 0 that marks a server success.
	 */
	private final static int SAVE = 222;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.record_title);
		setRight(R.drawable.rightbtn_okay);
		initView();

	}

	private void initView() {
		if (getIntent() != null) {
			id = getIntent().getStringExtra("id");
			comment = getIntent().getStringExtra("comment");
		}

		// A non-null comment means view mode; without one, the editor stays visible for writing.
		if (comment != null) {
			commEt.setVisibility(View.GONE);
			sv.setVisibility(View.VISIBLE);
			ViewBiz.setText(commTv, comment, "");
			rightBtn.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.img_back)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 21);
	}

	@OnClick(R.id.img_right)
	public void saveComm(View btn) {

		// The trimmed text overwrites the field, so postData sends exactly the text that was
		// checked here.
		comment = commEt.getText().toString().trim();
		if (StringUtils.isEmpty(comment)) {
			CustomToast.show(this, "点评内容未填写", 2000);
		} else {

			DialogBiz.customDialog(this, false, "确定提交点评", handler, SAVE);
		}
	}

	private void postData() {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("comment", comment);
		// The author is the current nurse's id from the base activity, not anything typed on this
		// screen.
		params.put("commentBy", getnurseId());
		new BaseAsynImpl(this, params, handler)
				.postServer("https://www.woundcare.example:8080/care-nurse/nursing/task/comment/add");

		loading.show();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loading.dismiss();
			switch (msg.what) {
			case 0:
				// Success closes the screen with result code 33; message codes other than 0 and
				// SAVE are ignored.
				IntentUtils.jumpActivity_Result(RecordActivity.this, 33);
				break;
			case SAVE:
				postData();
				break;
			}
		}

	};
}
