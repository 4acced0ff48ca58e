/*
 * Lists the questionnaire records of one recordId for the current nurse and saves feedback on
 * them. postData posts recordId and nurseId on create and on every pull-to-refresh, and the reply
 * comes back to handler under what 0, which parses it into list and rebuilds the adapter. A
 * FEEDBACK message makes handler take the text from Constants.Price and post it with Constants.ID
 * through postFeedbackAdd. That reply arrives as FEEDBACKADD and, on success, reloads the list.
 * Tapping a row opens QuestionDetailActivity for that record.
 */
package com.jallara.woundnurse.android.acts.home.include;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.ioc.view.annotation.event.OnItemClick;
import com.telvinor.framework.utils.DateUtils;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.adapter.QuestionAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.PullRefreshBiz;
import com.jallara.woundnurse.android.entity.QuestionRecordEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.Constants;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.util.List;

/**
 * 问卷记录界面
 * 
 */
@ContentView(R.layout.nursing_user_archives_myquestion)
public class QuestionRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView lv;
	private List<QuestionRecordEntity> list;
	private QuestionAdapter adapter;
	private String recordId,feedback;
	private static final int FEEDBACKADD = 211;
	private static final int FEEDBACK = 222;

	/**
	 * Under what, 0 is the list reply, FEEDBACKADD is the feedback-save reply and FEEDBACK is a
	 * request to save feedback. FEEDBACK is not posted anywhere in this class, but the handler is
	 * given to QuestionAdapter.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ServerJson result = (ServerJson) msg.obj;
			// Dismissed for every message, including FEEDBACK, just before postFeedbackAdd shows
			// the loading dialog again.
			loading.dismiss();
			switch (msg.what) {

			case 0:
				lv.onRefreshComplete();
				if (result == null) {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
				} else {
					// When parsing returns null, the old adapter stays on screen.
					list = MyJsonBiz.strToList(result.data, QuestionRecordEntity.class);
					if (list != null) {
						adapter = new QuestionAdapter(QuestionRecordActivity.this,list,handler);
						lv.setAdapter(adapter);
					}
				}
				break;
			case FEEDBACKADD:
				if (result != null && result.isSuccess()) {
					CustomCenterToast.show(QuestionRecordActivity.this,
							"提交反馈成功", 3000);
					// Passing false reloads without showing the loading dialog, which was already
					// dismissed above.
					postData(false);
				}
				break;
			case FEEDBACK:
				feedback = Constants.Price;
				postFeedbackAdd();
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle("问卷列表");
		lv = (PullToRefreshListView) findViewById(R.id.list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		recordId = getIntent().getStringExtra("recordId");
		postData(true);
	}
		
	@OnClick(R.id.title_left)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}
	

	
	private void postData(boolean isShow) {
		RequestParams params = new RequestParams();
		params.put("recordId",recordId);
		params.put("nurseId", getnurseId());
		new BaseAsynImpl(this, params, handler).postServer("https://www.care-service.example:8080/care-nurse/questionnaire/questionnaireRecordList");
		if(isShow){
			loading.show();
		}
	}

	
	private void postFeedbackAdd() {
		RequestParams params = new RequestParams();
		params.put("feedback", feedback);
		// The record id comes from the shared Constants.ID, not from a row chosen here.
		params.put("qriId", Constants.ID + "");
		new BaseAsynImpl(this, params, handler).postServer("https://www.care-service.example:8080/care-nurse/questionnaire/saveFeedback",FEEDBACKADD);
		loading.show();
	}
	
	@OnItemClick(R.id.list)
	public void onTypeItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent in = new Intent(this, QuestionDetailActivity.class);
		// Positions are one higher than list indexes, so the first row arrives as position 1 and
		// reads list.get(0).
		in.putExtra("url", list.get(position-1).getqHttpUrl());
		in.putExtra("qriId", list.get(position-1).getQriId() + "");
		in.putExtra("questionId", list.get(position-1).getQuestionId() + "");
		startActivityForResult(in, 88);
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
		postData(true);
	}

}
