/*
 * Edits a weekly availability template made of time slots for seven weekdays. Loading is chained:
 * onCreate fetches all slots for unit 6, and only after that list arrives does an update fetch the
 * template's chosen slots, since WeekBiz.initNoTimeData merges both into map, keyed by weekday 1
 * to 7. The adapter shows one day at a time, selectWeek swaps that day, and currentState switches
 * it between the two choices behind hsptTimeIn and hsptTimeOut. Saving flattens every selected
 * slot across all days into JSON and posts it, asking first for a name when a new template is
 * being made.
 */
package com.jallara.woundnurse.android.acts.user.service.item.set;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.telvinor.framework.utils.MyLog;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.adapter.TimeSetAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.biz.WeekBiz;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.entity.TimeSetJsonEntity;
import com.jallara.woundnurse.android.entity.TimeTemplateEntity;
import com.jallara.woundnurse.android.utils.Constants;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 护士时间段设置 -type=6
 */
@ContentView(R.layout.nursing_user_time_index)
public class TimeSettingActivity extends BaseActivity
{

	/**
	 * Handler message codes; all six are distinct and none is 0, which the handler keeps for the
	 * reply to the slot list request.
	 */
	private static final int REFRESH = 0x0E1, SAVETIME = 0x0E0, GOBACK = 0x0E2,
			TEMPLATE_NAME = 0x0DE, SAVE = 0x136, SELECT = 0x0E5;
	// 每周按钮开启
	@InjectView(R.id.one)
	private TextView oneTv;
	@InjectView(R.id.two)
	private TextView twoTv;
	@InjectView(R.id.three)
	private TextView threeTv;
	@InjectView(R.id.four)
	private TextView fourTv;
	@InjectView(R.id.five)
	private TextView fiveTv;
	@InjectView(R.id.sex)
	private TextView sixTv;
	@InjectView(R.id.seven)
	private TextView sevenTv;
	// 下划线
	@InjectView(R.id.one_line)
	private View oneLine;
	@InjectView(R.id.two_line)
	private View twoLine;
	@InjectView(R.id.three_line)
	private View threeLine;
	@InjectView(R.id.four_line)
	private View fourLine;
	@InjectView(R.id.five_line)
	private View fiveLine;
	@InjectView(R.id.sex_line)
	private View sixLine;
	@InjectView(R.id.seven_line)
	private View sevenLine;
	/**
	 * list holds every available slot from the first request; useList holds the slots already
	 * saved in the template being edited.
	 */
	private List<TimeTemplateEntity> list, useList;
	private ListViewForScrollView lv;
	private TimeSetAdapter adapter;
	/**
	 * Weekday index 1 to 7 mapped to slot lists grouped by a string key; setJsonObj walks every
	 * level of it, and selectWeek hands one day's inner map to the adapter.
	 */
	private Map<Integer, Map<String, List<TimeTemplateEntity>>> map;
	private List<TimeSetJsonEntity> obj;
	/**
	 * 1 after hsptTimeIn, 0 after hsptTimeOut; starts at 0.
	 */
	private int currentState = 0;
	@InjectView(R.id.hspt_timeIn_icon)
	private ImageView timeInIcon;
	@InjectView(R.id.hspt_timeOut_icon)
	private ImageView timeOutIcon;
	private TimeTemplateEntity entity;
	private String templateId, templateName;
	/**
	 * True when editing an existing template by templateId; false creates a new one, so saving
	 * asks for a name instead of confirming.
	 */
	private boolean isUpdateTemplate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.timeMod_setting);
		setRight(R.drawable.rightbtn_okay);
		lv = (ListViewForScrollView) findViewById(R.id.user_list);
		if (getIntent() != null)
		{
			// Defaults to false, so an intent without this extra always creates a new template.
			isUpdateTemplate = getIntent().getBooleanExtra("isUpdateTemplate",
					false);
			// 获得模板id
			templateId = getIntent().getStringExtra("templateId");
		}
		getNoSetData();
	}

	@OnClick(R.id.linformation_back)
	public void goBack(View btn)
	{
		// The on-screen back button and the system back key both go through this same
		// confirmation; only the GOBACK reply actually leaves.
		DialogBiz.customDialog(this, false, "您的时间设置尚未保存，确定要退出吗？",
				handler, GOBACK);
	}

	@Override
	public void onBackPressed()
	{
		DialogBiz.customDialog(this, false, "您的时间设置尚未保存，确定要退出吗？",
				handler, GOBACK);
	}

	@OnClick(R.id.hspt_rightBtn)
	public void toSave(View btn)
	{
		if (isUpdateTemplate)
		{
			DialogBiz.customDialog(this, false, "确定保存模板？", handler, SAVE);
		}// 只传了时间类型，并无 id等信息
		else
		{
			DialogBiz.customTemplateDialog(this, "设置模板的名称", handler,
					TEMPLATE_NAME);
		}
	}

	@OnClick(R.id.hspt_timeIn_ll)
	public void hsptTimeIn(View btn)
	{
		changeSelectState(1);
		// The adapter is told the state even when changeSelectState made no change.
		adapter.changeSelectState(currentState);
	}

	@OnClick(R.id.hspt_timeOut_ll)
	public void hsptTimeOut(View btn)
	{
		changeSelectState(0);
		adapter.changeSelectState(currentState);
	}

	/**
	 * 一周的点击事件
	 */
	@OnClick(R.id.one_ll)
	public void checkOne(View btn)
	{
		selectWeek(1);
	}

	@OnClick(R.id.two_ll)
	public void checkTwo(View btn)
	{
		selectWeek(2);
	}

	@OnClick(R.id.three_ll)
	public void checkThree(View btn)
	{
		selectWeek(3);
	}

	@OnClick(R.id.four_ll)
	public void checkFour(View btn)
	{
		selectWeek(4);
	}

	@OnClick(R.id.five_ll)
	public void checkFive(View btn)
	{
		selectWeek(5);
	}

	@OnClick(R.id.sex_ll)
	public void checkSix(View btn)
	{
		selectWeek(6);
	}

	@OnClick(R.id.seven_ll)
	public void checkSeven(View btn)
	{
		selectWeek(7);
	}

	/**
	 * 获得时间段
	 */
	private void getNoSetData()
	{
		RequestParams params = new RequestParams();
		// Unit 6 here matches the timescale 6 sent when saving.
		params.put("unit", "6");
		new BaseAsynImpl(this, params, handler)
				.getServer("https://www.nursing-service.example:8080/care-nurse/serviceTimeSettingPeriod/queryAllByUnit");
		loading.show();
	}

	/**
	 * 获得已设置的数据
	 */
	private void getSelectData()
	{
		RequestParams params = new RequestParams();
		params.put("templateId", templateId);
		new BaseAsynImpl(this, params, handler).getServer(
				"https://www.nursing-service.example:8080/care-nurse/serviceTimeTemlate/queryTemplateDetail", SELECT);
		loading.show();
	}

	/**
	 * 保存模板
	 */
	private void postSaveData()
	{
		RequestParams params = new RequestParams();
		BaseAsynImpl ba = new BaseAsynImpl(this, params, handler);
		// An update sends templateId plus the name stored in the fetched template; a new template
		// sends only the name typed into the dialog.
		if (isUpdateTemplate)
		{
			params.put("templateId", templateId);
			params.put("templateName", entity.getServiceTimeTemplate()
					.getTemplateName());
		}
		else
		{
			params.put("templateName", templateName);
		}
		params.put("nurseId", getnurseId());
		params.put("timescale", "6");
		// obj must already be filled by setJsonObj; both handler paths that call this method run
		// setJsonObj first.
		params.put("sttds", JSON.toJSONString(obj));
		ba.postServer("https://www.nursing-service.example:8080/care-nurse/serviceTimeTemlate/saveTemplate",
				SAVETIME);
		loading.show();
	}

	private Handler handler = new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			ServerJson serverJson = (ServerJson) msg.obj;
			loading.dismiss();
			switch (msg.what)
			{
			case 0:
				if (serverJson == null)
				{
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
							3000L);
				}
				else
				{
					list = MyJsonBiz.strToList(serverJson.data,
							TimeTemplateEntity.class);
					if (list != null)
					{
						// The template detail request waits for this list because the merge in the
						// SELECT case needs both lists.
						if (isUpdateTemplate)
						{
							getSelectData();
						}
						else
						{
							// Without saved slots the merge gets null and false; the adapter
							// starts on day 1.
							map = WeekBiz.initNoTimeData(list, null, false);
							adapter = new TimeSetAdapter(
									TimeSettingActivity.this, map.get(1),
									handler);
							lv.setAdapter(adapter);
							loading.dismiss();
						}
					}
				}
				break;
			case SELECT:
				entity = MyJsonBiz.strToBean(serverJson.data,
						TimeTemplateEntity.class);
				// SELECT comes only with a successful reply; a failed request arrives as what 2.
				useList = entity.getDetailList();
				// If the template has no detail list, no adapter is created and the loading
				// indicator is only dismissed.
				if (useList != null)
				{
					map = WeekBiz.initNoTimeData(list, useList, true);
					adapter = new TimeSetAdapter(TimeSettingActivity.this,
							map.get(1), handler);
					lv.setAdapter(adapter);
				}
				loading.dismiss();
				break;
			case SAVE:
				setJsonObj();
				postSaveData();
				break;
			case SAVETIME:
				loading.dismiss();
				// The result code differs by mode: 29 after creating, 49 after updating.
				if (!isUpdateTemplate)
				{
					IntentUtils.jumpActivity_Result(TimeSettingActivity.this,
							29);
				}
				else
				{
					IntentUtils.jumpActivity_Result(TimeSettingActivity.this,
							49);

				}
				break;
			case REFRESH:
				// Redraws the current day's list; the adapter is given this handler when it is
				// created.
				adapter.notifyDataSetChanged();
				break;
			case GOBACK:
				IntentUtils.jumpActivity_Result(TimeSettingActivity.this,
						24);
				break;
			case TEMPLATE_NAME:
				// The name dialog leaves its text in the shared Constants.Price field, the same
				// field the price dialog uses.
				templateName = Constants.Price;
				setJsonObj();
				postSaveData();
				break;
			}
		};
	};

	/**
	 * 获得所有时间段信息
	 */
	private void setJsonObj()
	{
		// Rebuilt from scratch on each save, so only slots selected right now are sent. Example: a
		// day holding slot A selected and slot B at state 0 yields one entry, built from A's
		// weekDayId, id and hospital flag.
		obj = new ArrayList<TimeSetJsonEntity>();
		for (Map.Entry<Integer, Map<String, List<TimeTemplateEntity>>> entry : map
				.entrySet())
		{
			Map<String, List<TimeTemplateEntity>> weekMap = entry.getValue();
			for (Map.Entry<String, List<TimeTemplateEntity>> e : weekMap
					.entrySet())
			{
				for (TimeTemplateEntity te : e.getValue())
				{
					// Any non-zero selectState counts as chosen; the weekday comes from the slot
					// itself, not from the map key.
					if (te.getSelectState() != 0)
					{
						obj.add(new TimeSetJsonEntity(te.getWeekDayId(), te
								.getId(), te.getHosptialTimeFlag()));
					}
				}
			}
		}
		MyLog.e(JSON.toJSONString(obj));
	}

	private void changeSelectState(int index)
	{
		// The icons are only touched on a real change, so they keep their first look until the
		// user first switches.
		if (currentState != index)
		{
			currentState = index;
			changeIcon();
		}
	}

	private void changeIcon()
	{
		if (currentState == 1)
		{
			timeInIcon.setImageResource(R.drawable.round_check);
			timeOutIcon.setImageResource(R.drawable.round_uncheck);
		}
		else
		{
			timeOutIcon.setImageResource(R.drawable.round_check);
			timeInIcon.setImageResource(R.drawable.round_uncheck);
		}
	}

	/**
	 * 初始化下划线
	 */
	private void clearDefault()
	{
		oneTv.setTextColor(getResources().getColor(R.color.docitem));
		twoTv.setTextColor(getResources().getColor(R.color.docitem));
		threeTv.setTextColor(getResources().getColor(R.color.docitem));
		fourTv.setTextColor(getResources().getColor(R.color.docitem));
		fiveTv.setTextColor(getResources().getColor(R.color.docitem));
		sixTv.setTextColor(getResources().getColor(R.color.docitem));
		sevenTv.setTextColor(getResources().getColor(R.color.docitem));
		oneLine.setVisibility(View.GONE);
		twoLine.setVisibility(View.GONE);
		threeLine.setVisibility(View.GONE);
		fourLine.setVisibility(View.GONE);
		fiveLine.setVisibility(View.GONE);
		sixLine.setVisibility(View.GONE);
		sevenLine.setVisibility(View.GONE);
	}

	/**
	 * 显示选中的 星期相应的数据
	 */
	private void selectWeek(int index)
	{
		// Clears all seven labels first so only the chosen day ends up black with its underline;
		// the adapter is given that day's map from map.
		clearDefault();
		adapter.changData(map.get(index));
		switch (index)
		{
		case 1:
			oneTv.setTextColor(getResources().getColor(R.color.black));
			oneLine.setVisibility(View.VISIBLE);
			break;
		case 2:
			twoTv.setTextColor(getResources().getColor(R.color.black));
			twoLine.setVisibility(View.VISIBLE);
			break;
		case 3:
			threeTv.setTextColor(getResources().getColor(R.color.black));
			threeLine.setVisibility(View.VISIBLE);
			break;
		case 4:
			fourTv.setTextColor(getResources().getColor(R.color.black));
			fourLine.setVisibility(View.VISIBLE);
			break;
		case 5:
			fiveTv.setTextColor(getResources().getColor(R.color.black));
			fiveLine.setVisibility(View.VISIBLE);
			break;
		case 6:
			sixTv.setTextColor(getResources().getColor(R.color.black));
			sixLine.setVisibility(View.VISIBLE);
			break;
		case 7:
			sevenTv.setTextColor(getResources().getColor(R.color.black));
			sevenLine.setVisibility(View.VISIBLE);
			break;
		}
	}
}
