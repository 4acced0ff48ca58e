/*
 * Lets the nurse choose one questionnaire and send it for the recordId extra. Two tabs, tracked by
 * isLeft, load different lists: postData posts qbelong "1" for the left tab and "0" for the right.
 * The reply under what 0 replaces list and the adapter and clears questionId. Tapping a row marks
 * it as the only selected one and stores its questionId. The 发送 title button then posts
 * questionId, nurseId and recordId through postSend, whose SEND reply, when successful, leaves
 * through IntentUtils.jumpActivity_Result with 23.
 */
package com.jallara.woundnurse.android.acts.home.include;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.ioc.view.annotation.event.OnItemClick;
import com.telvinor.framework.utils.DateUtils;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.adapter.QuestionSendAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.PullRefreshBiz;
import com.jallara.woundnurse.android.entity.QuestionSendEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.util.List;

/**
 * 用户，发送问卷界面
 * 
 */
@ContentView(R.layout.nursing_user_archives_sendquestion)
public class SendQuestionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
	@InjectView(R.id.group_leftTv)
	private TextView leftTv;
	@InjectView(R.id.group_leftLine)
	private View leftLine;
	@InjectView(R.id.group_rightTv)
	private TextView rightTv;
	@InjectView(R.id.group_rightLine)
	private View rightLine;
	private PullToRefreshListView lv;
	@InjectView(R.id.img_right)
	private ImageButton rightImg;
	private List<QuestionSendEntity> list;
	private QuestionSendAdapter adapter;
	private String questionId,recordId;
	/**
	 * True while the left tab is active. changeBack and postData both read it, so it must be set
	 * before they run.
	 */
	private boolean isLeft = true;
	private static final int SEND = 211;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ServerJson result = (ServerJson) msg.obj;
			loading.dismiss();
			// A null result also ends the pull-to-refresh animation, since no list reply will
			// follow.
			if(result == null){
				lv.onRefreshComplete();
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
			}else{
				switch(msg.what){
				case 0:
					lv.onRefreshComplete();
					list = MyJsonBiz.strToList(result.data, QuestionSendEntity.class);
					// Cleared on every reload, so a row chosen in the earlier list cannot be sent
					// after the list changes.
					questionId = null;
					if(list != null){
						adapter = new QuestionSendAdapter(SendQuestionActivity.this,list);
						lv.setAdapter(adapter);
					}
					break;
				case SEND:
					if(result.isSuccess()){
						IntentUtils.jumpActivity_Result(SendQuestionActivity.this, 23);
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
		setTitle("发送问卷");
		setRight("发送");
		lv = (PullToRefreshListView) findViewById(R.id.list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		recordId = getIntent().getStringExtra("recordId");
		postData();
	}

	@OnClick(R.id.title_left)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}
	
	@OnClick(R.id.title_right)
	public void goTopRight(View btn) {
		// Nothing is sent until a row has been tapped since the last load.
		if(questionId == null){
			CustomCenterToast.show(SendQuestionActivity.this,"请先选择问卷",3000);
		}else{
			postSend();
		}
	}
	
	@OnClick(R.id.leftButton)
	public void leftButton(View btn) {
		// Tapping the tab that is already active does nothing, so it neither repaints nor reloads.
		if(!isLeft){
			isLeft  = true;
			changeBack();
			postData();
		}
	}
	
	@OnClick(R.id.rightButton)
	public void rightButton(View btn) {
		if(isLeft){
			isLeft  = false;
			changeBack();
			postData();
		}
	}
	
	/**
	 * Colours the active tab's text and underline with the group colour, and gives the other tab
	 * black text and the line colour.
	 */
	private void changeBack(){
		if(isLeft){
			leftTv.setTextColor(getResources().getColor(R.color.group));
			leftLine.setBackgroundResource(R.color.group);
			rightTv.setTextColor(getResources().getColor(R.color.black));
			rightLine.setBackgroundResource(R.color.line);
		}else{
			leftTv.setTextColor(getResources().getColor(R.color.black));
			leftLine.setBackgroundResource(R.color.line);
			rightTv.setTextColor(getResources().getColor(R.color.group));
			rightLine.setBackgroundResource(R.color.group);
		}
	}
	
	private void postData() {
		RequestParams params = new RequestParams();
		params.put("qbelong",isLeft?"1":"0");
		params.put("nurseId", getnurseId());
		new BaseAsynImpl(this, params, handler).postServer("https://www.care-service.example:8080/care-nurse/questionnaire/sendQuestionnaireList");
		loading.show();
	}
	
	private void postSend() {
		RequestParams params = new RequestParams();
		params.put("questionId", questionId);
		params.put("nurseId", getnurseId());
		params.put("recordId", recordId);
		new BaseAsynImpl(this, params, handler).postServer("https://www.care-service.example:8080/care-nurse/questionnaire/sendQuestionnaire",SEND);
		loading.show();
	}
	
	@OnItemClick(R.id.list)
	public void onTypeItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clearing every row first keeps at most one entry selected.
		for(QuestionSendEntity entity : list){
			entity.setSelect(false);
		}
		// Positions are one higher than list indexes, so the first row arrives as position 1 and
		// maps to list.get(0).
		list.get(position-1).setSelect(true);
		// Stored as text, so an id of 7 becomes "7" for the request.
		questionId = list.get(position-1).getQuestionId()+"";
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stamps the pull header with the current date before reloading the active tab.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
		postData();
	}
	

}
