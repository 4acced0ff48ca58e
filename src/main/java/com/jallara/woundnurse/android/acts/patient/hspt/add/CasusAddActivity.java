/*
 * Collects a new nursing plan for a patient record and posts it to the server. The plan template
 * is picked in SelectCasusActivity and comes back through onActivityResult. The start day comes
 * from a dialog. Status and wound part come from one shared CasusPop, whose data and listener are
 * replaced on each opening. toSave re-reads the visible texts, checks them and asks for
 * confirmation. The confirmation, the day dialog and the server reply all arrive as messages on
 * the single handler, which sends them on to postData, setDayValue or toJump.
 */
package com.jallara.woundnurse.android.acts.patient.hspt.add;

import android.content.Intent;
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
import com.jallara.woundnurse.android.acts.patient.hspt.add.select.SelectCasusActivity;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.AddCasusBiz;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.biz.HandBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.CasusEntity;
import com.jallara.woundnurse.android.entity.CasusListEntity;
import com.jallara.woundnurse.android.utils.Constants;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CasusPop;
import com.jallara.woundnurse.android.views.CasusPop.OnPopupWindowClickListener;
import com.jallara.woundnurse.android.views.CustomToast;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.nursing_patient_recent_addcasus)
public class CasusAddActivity extends BaseActivity {

	@InjectView(R.id.casusName)
	private TextView nameTv;
	@InjectView(R.id.day)
	private TextView dayTv;
	@InjectView(R.id.status)
	private TextView statusTv;
	@InjectView(R.id.part)
	private TextView partTv;
	/**
	 * Record id read from the launching intent and posted as recordId.
	 */
	private String id;
	private CasusListEntity cle;
	/**
	 * Body-part choices for choosePart, taken from the CasusListEntity passed as "sendList"; it
	 * stays null when that extra is absent.
	 */
	private List<CasusListEntity> sendList;
	private String name;
	private String day;
	private String bodyPartName;
	/**
	 * Set only when a part item is tapped; toSave does not re-read it, so the posted code is the
	 * last one tapped.
	 */
	private String bodyPartCode;
	/**
	 * Chosen template, set only when SelectCasusActivity returns result 31; postData reads its id
	 * and name.
	 */
	private CasusEntity ce;
	private String stateName;
	/**
	 * Status code, set only by a tap in chooseState's popup.
	 */
	private String state;
	private CasusPop pop;
	/**
	 * Message codes the dialogs send back to handler; what 0 is kept for the message that finishes
	 * the screen.
	 */
	private static final int SAVE = 222;
	private static final int DAY_NUM = 234;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.addcasusu_title);
		setRight(R.drawable.rightbtn_okay);
		pop = new CasusPop(this);
		if (getIntent() != null) {
			id = getIntent().getStringExtra("id");
			cle = (CasusListEntity) getIntent().getSerializableExtra("sendList");
			if (cle != null) {
				sendList = cle.getSendList();
			}
		}
	}

	@OnClick(R.id.leftbtn)
	public void goBack(View btn) {
		// Leaves with code 21, which differs from the 44 that toJump sets.
		IntentUtils.jumpActivity_Result(this, 21);
	}

	@OnClick(R.id.rightbtn)
	public void toSave(View btn) {
		// The texts are read again here, so day takes the displayed text and replaces the raw
		// value stored by the DAY_NUM case.
		name = nameTv.getText().toString().trim();
		day = dayTv.getText().toString().trim();
		stateName = statusTv.getText().toString().trim();
		bodyPartName = partTv.getText().toString().trim();
		if (AddCasusBiz.checkParams(this, name, day, stateName, bodyPartName)) {
			// On confirm the dialog sends SAVE to handler, which calls postData.
			DialogBiz.customDialog(this, false, "确定新增护理方案", handler, SAVE);
		}
	}

	@OnClick(R.id.casusName_ll)
	public void toSelectCasus(View btn) {
		// Request code 22 is the one onActivityResult matches.
		IntentUtils.jumpActivity_ForResult(this, SelectCasusActivity.class, 22, false);
	}

	@OnClick(R.id.day_ll)
	public void chooseDay(View btn) {
		DialogBiz.customDialog(this, "当前进度", handler, DAY_NUM);
	}

	@OnClick(R.id.status_ll)
	public void chooseState(View btn) {
		// The body-part fields of CasusListEntity carry the status code and label, so CasusPop can
		// show them like part choices.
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
		// pop is shared with choosePart, so the listener is replaced each time the popup opens.
		pop.setOnPopupWindowClickListener(new OnPopupWindowClickListener() {
			@Override
			public void onPopupWindowItemClick(int position) {
				// A tap only records the choice; statusTv changes only when onSaveClick runs.
				state = temp.get(position).getBodyPartCode();
				stateName = temp.get(position).getBodyPartName();
			}

			@Override
			public void onSaveClick() {
				// state keeps any earlier choice, so confirming again without a new tap keeps the
				// previous status.
				if (state == null || state.equals("")) {
					CustomToast.show(getApplicationContext(), "您尚未设置状态", 2000);
				} else {
					ViewBiz.setText(statusTv, stateName, "");
				}
			}
		});
	}

	@OnClick(R.id.part_ll)
	public void choosePart(View btn) {
		pop.changeData(sendList);
		pop.showAtLocation(btn, Gravity.BOTTOM, 0, 0);
		pop.setOnPopupWindowClickListener(new OnPopupWindowClickListener() {
			@Override
			public void onPopupWindowItemClick(int position) {
				// Index into sendList, the same list handed to pop.changeData above.
				bodyPartCode = sendList.get(position).getBodyPartCode();
				bodyPartName = sendList.get(position).getBodyPartName();
			}

			@Override
			public void onSaveClick() {
				if (bodyPartCode == null || bodyPartCode.equals("")) {
					CustomToast.show(getApplicationContext(), "您尚未设置伤口部位", 2000);
				} else {
					ViewBiz.setText(partTv, bodyPartName, "");
				}
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including dialog confirmations, before the switch; postData
			// shows the loading view again.
			loading.dismiss();
			switch (msg.what) {
			case 0:
				toJump();
				break;
			case SAVE:
				postData();
				break;
			case DAY_NUM:
				// The day is read from the shared Constants.Price, not from msg, so it shows
				// whatever that field holds when DAY_NUM arrives.
				day = Constants.Price;
				setDayValue();
				break;
			default:
				break;
			}
		}
	};

	private void postData() {
		RequestParams params = new RequestParams();
		params.put("recordId", id);
		params.put("templateCaseId", ce.getId() + "");
		params.put("templateCaseName", ce.getName());
		params.put("startDay", day);
		params.put("status", state);
		params.put("bodyPartName", bodyPartName);
		params.put("bodyPartCode", bodyPartCode);
		params.put("createBy", getnurseId());
		new BaseAsynImpl(this, params, handler).postServer("https://nurse-api.example:8080/care-nurse/nursing/case/add");
		loading.show();
	}

	private void setDayValue() {
		// The day goes through HandBiz.changeBig with 0; "0" is passed where other setText calls
		// pass an empty string.
		ViewBiz.setText(dayTv, HandBiz.changeBig(day, 0).toString(), "0");
	}

	private void toJump() {
		// Result 44 tells the caller a plan was added.
		setResult(44);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the request made by toSelectCasus and only result 31, which carries the template
		// under "ce".
		if (requestCode == 22 && resultCode == 31) {
			ce = (CasusEntity) data.getSerializableExtra("ce");
			ViewBiz.setText(nameTv, ce.getName(), "");
		}
	}

}
