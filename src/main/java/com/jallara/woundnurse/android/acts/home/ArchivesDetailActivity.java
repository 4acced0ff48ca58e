/*
 * Shows one record's detail screen: on creation it takes the record id from the launching intent,
 * posts it with the nurse id to the server, and the handler fills the header text views and the
 * follow-up list from the parsed reply. The parsed reply is kept in ade, which setView, jump and
 * item clicks all read, so they depend on a load having finished. Pull-down refresh posts the same
 * request again. Buttons open child screens that receive the record and patient ids, and some of
 * their result codes trigger a reload.
 */
package com.jallara.woundnurse.android.acts.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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
import com.jallara.woundnurse.android.acts.home.include.QuestionRecordActivity;
import com.jallara.woundnurse.android.acts.home.include.SendMessageActivity;
import com.jallara.woundnurse.android.acts.home.include.SendQuestionActivity;
import com.jallara.woundnurse.android.acts.home.include.UpRecordActivity;
import com.jallara.woundnurse.android.adapter.ArchivesDetailAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.PullRefreshBiz;
import com.jallara.woundnurse.android.biz.RecordBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.ArchivesDetailEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.text.SimpleDateFormat;

@ContentView(R.layout.nursing_user_archives_detail)
public class ArchivesDetailActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView lv;
	private ArchivesDetailAdapter adapter;
	@InjectView(R.id.detail_name)
	private TextView nameTv;
	@InjectView(R.id.detail_age)
	private TextView ageTv;
	@InjectView(R.id.detail_gender)
	private TextView genderTv;
	@InjectView(R.id.detail_diag)
	private TextView diagTv;
	@InjectView(R.id.detail_date)
	private TextView dateTv;
	/**
	 * Holds the latest parsed reply; null until the first load succeeds or after a reply that
	 * parses to null.
	 */
	private ArchivesDetailEntity ade;
	/**
	 * Taken from the launching intent, then sent with every detail request and forwarded to each
	 * child screen.
	 */
	private String recordId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		this.setTitle(this.getResources().getString(
				R.string.archives_detail_title));
		this.setRight(R.drawable.add_btn);
		lv = (PullToRefreshListView) this.findViewById(R.id.list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		recordId =this.getIntent().getStringExtra("recordId");
		// The first load starts here; onRefresh and some results in onActivityResult call the same
		// method again.
		postData();
	}

	@OnClick(R.id.goback_btn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}
	@OnClick(R.id.go_top_right)
	public void goTopRight(View btn){
		jump(QuestionRecordActivity.class,312);
	}
	@OnClick(R.id.upload_record)
	public void uploadRecord(View btn){
		jump(UpRecordActivity.class,313);
	}
	@OnClick(R.id.my_questionnaire)
	public void myQuestion(View btn){
		jump(SendQuestionActivity.class,314);
	}
	@OnClick(R.id.send_message)
	public void sendMessage(View btn){
		jump(SendMessageActivity.class,315);
	}
	/**
	 * The request codes 312 to 315 are not checked on return, because onActivityResult switches on
	 * the result code instead.
	 */
	private void jump(Class clazz, int num) {
		// Until a detail has loaded there is no patient id to pass, so button taps before that do
		// nothing.
		if (ade == null)
			return;
		Intent intent = new Intent(this, clazz);
		intent.putExtra("recordId", recordId);
		// Appending "" turns the numeric patient id into a String extra.
		intent.putExtra("patientId", ade.getDetail().getPatientId() + "");
		this.startActivityForResult(intent,num);
	}

	private void postData() {
		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		params.put("nurseId", getnurseId());
		new BaseAsynImpl(ArchivesDetailActivity.this, params, handler)
				.postServer("https://www.server.example:8080/care-nurse/pcr/queryByDetail");
		// The handler dismisses this loading view first, for every message it gets.
		loading.show();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			// A null reply means the request failed: the refresh indicator is stopped and a
			// network error toast is shown.
			if (json == null) {
				lv.onRefreshComplete();
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
						3000L);
			} else {
				// Only message code 0 is handled; any other code just dismisses the loading view.
				switch (msg.what) {
				case 0:
					lv.onRefreshComplete();
					ade = MyJsonBiz.strToBean(json.data,
							ArchivesDetailEntity.class);
					// If the reply parses to null the header keeps its old text, but ade is now
					// null, so the buttons stop working until a later load succeeds.
					if (ade != null) {
						setView();
					}
					// The adapter is only replaced when there are follow-ups, so an empty list in
					// a new reply leaves the previous rows on screen.
					if(ade!=null&&ade.getFollowupList().size()!=0){
						adapter = new ArchivesDetailAdapter(ArchivesDetailActivity.this,
								ade.getFollowupList(), imageLoader);
						lv.setAdapter(adapter);
					}
					break;
				}
			}
		}
	};

	/**
	 * Needs ade and its detail to be set. An age of 45 shows as "45岁", the sex "MALE" shows as 男
	 * and any other value as 女, and the add date is formatted as yyyy-MM-dd.
	 */
	private void setView() {
		ViewBiz.setText(nameTv, ade.getDetail().getName(), "");
		ViewBiz.setText(ageTv, ade.getDetail().getAge() + "岁", "");
		ViewBiz.setText(genderTv, ade.getDetail().getSex().equals("MALE") ? "男"
				: "女", "");
		ViewBiz.setText(diagTv, RecordBiz.getType(ade.getDetail()
				.getRecordType()), "");
		ViewBiz.setText(
				dateTv,
				DateUtils.getTime(ade.getDetail().getAddDate(),
						new SimpleDateFormat("yyyy-MM-dd")), "");
	}

	@OnItemClick(R.id.list)
	public void onTypeItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the pull-to-refresh list counts its header as position 0
		ArchivesDetailEntity entity = ade.getFollowupList().get(position - 1);
		// Opens the tapped follow-up in RecordDetailActivity, passing the entity itself.
		int followupType = entity.getFollowupType();
		String nurseIdStr = entity.getNurseId() + "";
		Intent intent = new Intent(this, RecordDetailActivity.class);
		// Editing is allowed only for follow-up type 1 entries that the current nurse wrote. For
		// example, a nurseId of 7 becomes "7" and is compared with getnurseId() as a string.
		// Otherwise the canUpdate extra is left out.
		if(followupType == 1 && nurseIdStr.equals(getnurseId())){
			intent.putExtra("canUpdate", true);
		}
		intent.putExtra("entity", entity);
		startActivityForResult(intent, 316);
	}


	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stamps the pull header with the current date, then reloads the whole detail.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
		postData();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes map to toasts: 23 for a sent questionnaire, 32 for an uploaded record, 38
		// for a sent message and 35 for a modified record. Only 32 and 35 also reload the detail.
		switch (resultCode) {
		case 23:
			CustomCenterToast.show(this, "发送问卷成功", 3000L);
			break;
		case 32:
			CustomCenterToast.show(this, "上传记录成功", 3000L);
			postData();
			break;
		case 38:
			CustomCenterToast.show(this, "发送消息成功", 3000L);
			break;
		case 35:
			CustomCenterToast.show(this, "修改记录成功", 3000L);
			postData();
		}
	}
}
