/*
 * Edits the status of an existing nursing plan and posts the update. The plan arrives as a
 * PopEntity under "pop" and the record id under "id". setView shows its fields, and only the
 * status can be changed, through CasusPop. The save confirmation and the server reply both reach
 * the one handler, which sends SAVE to postData and what 0 to toJump.
 */
package com.jallara.woundnurse.android.acts.patient.hspt.add;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.CasusListEntity;
import com.jallara.woundnurse.android.entity.PopEntity;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CasusPop;
import com.jallara.woundnurse.android.views.CasusPop.OnPopupWindowClickListener;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.nursing_patient_recent_setcasus)
public class CasusSettingsActivity extends BaseActivity {

	@InjectView(R.id.casusName)
	private TextView casusName;
	@InjectView(R.id.day)
	private TextView day;
	@InjectView(R.id.status)
	private TextView status;
	@InjectView(R.id.part)
	private TextView part;
	/**
	 * Plan being edited; setView and postData read it, so it must be present whenever the intent
	 * is.
	 */
	private PopEntity pe;
	private String id;
	private CasusPop pop;
	private static final int SAVE = 222;
	private String stateName;
	/**
	 * Starts as pe's status in setView, so saving without a new choice posts the original status.
	 */
	private String state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.setcasusu_title);
		setRight(R.drawable.rightbtn_okay);
		pop = new CasusPop(this);
		if (getIntent() != null) {
			id = getIntent().getStringExtra("id");
			pe = (PopEntity) getIntent().getSerializableExtra("pop");
			setView();
		}
	}

	@OnClick(R.id.leftbtn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 21);
	}

	@OnClick(R.id.rightbtn)
	public void toSave(View btn) {
		// No field checks here; confirming sends SAVE straight to postData.
		DialogBiz.customDialog(this, false, "确定修改护理方案", handler, SAVE);
	}

	@OnClick(R.id.status_ll)
	public void chooseState(View btn) {
		final List<CasusListEntity> temp = new ArrayList<CasusListEntity>();
		CasusListEntity c = new CasusListEntity();
		c.setBodyPartCode("IN_PROGRESS");
		c.setBodyPartName("进行中");
		temp.add(c);
		CasusListEntity c1 = new CasusListEntity();
		c1.setBodyPartCode("COMPLETED");
		c1.setBodyPartName("已完成");
		temp.add(c1);
		pop.changeData(temp);
		pop.showAtLocation(btn, Gravity.BOTTOM, 0, 0);
		pop.setOnPopupWindowClickListener(new OnPopupWindowClickListener() {
			@Override
			public void onPopupWindowItemClick(int position) {
				// A tap only records the choice; status changes only in onSaveClick.
				state = temp.get(position).getBodyPartCode();
				stateName = temp.get(position).getBodyPartName();
			}

			@Override
			public void onSaveClick() {
				ViewBiz.setText(status, stateName, "");
			}
		});
	}

	private void setView() {
		ViewBiz.setText(casusName, pe.getTemplateCaseName(), "");
		// Any status other than IN_PROGRESS is shown with the completed label.
		ViewBiz.setText(status, pe.getStatus().equals("IN_PROGRESS") ? "进行中" : "已完成", "");
		state = pe.getStatus();
		ViewBiz.setText(part, pe.getBodyPartName(), "");
		// startDay is turned into text with + "", so a numeric day such as 3 is shown as "3".
		ViewBiz.setText(day, pe.getStartDay() + "", "");
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including the confirmation, before the switch; postData
			// shows loading again.
			loading.dismiss();
			switch (msg.what) {
			case 0:
				toJump();
				break;
			case SAVE:
				postData();
				break;
			default:
				break;
			}
		}
	};

	private void postData() {
		RequestParams params = new RequestParams();
		// Every field except status is sent back unchanged from pe, so the server receives the
		// plan as loaded apart from the chosen status.
		params.put("id", pe.getId() + "");
		params.put("recordId", id);
		params.put("templateCaseId", pe.getTemplateCaseId() + "");
		params.put("templateCaseName", pe.getTemplateCaseName());
		params.put("startDay", pe.getStartDay() + "");
		params.put("status", state);
		params.put("bodyPartName", pe.getBodyPartName());
		params.put("bodyPartCode", pe.getBodyPartCode());
		params.put("updateBy", getnurseId());
		new BaseAsynImpl(this, params, handler).postServer("https://nurse-api.example:8080/care-nurse/nursing/case/update");
		loading.show();
	}

	private void toJump() {
		// Result 45 tells the caller the plan was updated, which differs from the 44 used by
		// CasusAddActivity.
		setResult(45);
		finish();
	}

}
