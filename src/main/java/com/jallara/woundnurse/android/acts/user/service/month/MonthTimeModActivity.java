/*
 * Lets a user set, day by day, which service time periods they work and whether each is an
 * in-hospital or out-of-hospital period. Loading is a chain through one Handler: the work-date
 * reply fills the day strip and picks the first day, then the period templates are fetched and
 * shown, then the user's saved periods for that day are marked on them. Tapping a day clears the
 * marks and reloads that day's choices. Confirming save turns every marked period into a JSON
 * array and posts it for the current work date.
 */
package com.jallara.woundnurse.android.acts.user.service.month;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.ioc.view.annotation.event.OnItemClick;
import com.telvinor.framework.utils.IntentUtils;
import com.telvinor.framework.utils.MyLog;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.adapter.MonthTimeSetItemAdapter;
import com.jallara.woundnurse.android.adapter.MonthTopAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.biz.WeekBiz;
import com.jallara.woundnurse.android.entity.MonthWeekEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.entity.TimeSetJsonEntity;
import com.jallara.woundnurse.android.entity.TimeTemplateEntity;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.nursing_service_monthmod)
public class MonthTimeModActivity extends BaseActivity {
	/**
	 * Days shown in the top strip, reordered by WeekBiz; index 0 is the day chosen on load.
	 */
	private List<MonthWeekEntity> topList;
	/**
	 * Every period template, shared by all days. Each item's selectState is 0 for unmarked, 1 for
	 * marked with hospital flag 0, or 2 for marked with hospital flag 1.
	 */
	private List<TimeTemplateEntity> timeList;
	/**
	 * Periods the server has on record for the nurse and the current workDate; matched to timeList
	 * by period id.
	 */
	private List<TimeTemplateEntity> userList;
	/**
	 * Payload built by setJsonObj just before a save and serialized into the save request.
	 */
	private List<TimeSetJsonEntity> obj;
	private MonthTopAdapter topAdapter;
	private MonthTimeSetItemAdapter timeAdapter;
	@InjectView(R.id.week_gv)
	private GridView topGv;
	@InjectView(R.id.time_gv)
	private GridView timeGv;
	/**
	 * Mode for new marks: 1 when the time-in icon is checked, 0 when the time-out icon is checked.
	 * It starts at 0, so new marks get hospital flag 0 until the user switches.
	 */
	private int currentState = 0;
	private static final int SAVE = 222;
	private static final int SELECT = 225;
	private static final int NOSET_TIME = 224;
	private static final int SAVETIME = 226;
	@InjectView(R.id.hspt_timeIn_icon)
	private ImageView timeInIcon;
	@InjectView(R.id.hspt_timeOut_icon)
	private ImageView timeOutIcon;
	/**
	 * Date and weekday id of the day picked in the strip; both go with the select and save
	 * requests and onto every marked period.
	 */
	private String workDate;
	private int weekId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.currentTime);
		setRight(R.drawable.rightbtn_okay);
		// First step of the load chain; the later requests are sent from the Handler as each reply
		// arrives.
		postMonthWeek();
	}
	@OnClick(R.id.bar_btn_left)
	public void goBack(View btn){
		IntentUtils.jumpActivity_Result(this, 24);
	}
	@OnClick(R.id.bar_btn_right)
	public void toSave(View btn){
		// The dialog sends SAVE back to the handler on confirmation, and only then is the payload
		// built and posted.
		DialogBiz.customDialog(this, false,"确定保存时间设置", handler, SAVE);
	}
	@OnClick(R.id.hspt_timeIn_icon)
	public void hsptTimeIn(View btn){
		changeSelectState(1);
	}
	@OnClick(R.id.hspt_timeOut_icon)
	public void hsptTimeOut(View btn){
		changeSelectState(0);
	}
	
	
	/**
	 * The loading indicator stays up across all three chained requests and is dismissed only when
	 * the chain stops or the SELECT reply arrives.
	 */
	private void postMonthWeek(){
		
		BaseAsynImpl asyn=new BaseAsynImpl(this, new RequestParams(), handler);
		asyn.postServer("https://nurse-server.example:8080/care-nurse/serviceNurseTime/queryWorkDate");
		loading.show();
	}
	private void postNoSetData(){
		RequestParams params=new RequestParams();
		// Fixed unit value sent to the template query; its meaning comes from the server.
		params.put("unit", "6");
		BaseAsynImpl asyn=new BaseAsynImpl(this, params, handler);
		asyn.getServer("https://nurse-server.example:8080/care-nurse/serviceTimeSettingPeriod/queryAllByUnit",NOSET_TIME);
	}
	
	private void postSelectData(){
		RequestParams params=new RequestParams();
		params.put("nurseId", getnurseId());
		params.put("workDate", workDate);
		BaseAsynImpl asyn=new BaseAsynImpl(this, params, handler);
		asyn.postServer("https://nurse-server.example:8080/care-nurse/serviceNurseTime/queryByCondition",SELECT);
		loading.show();
	}
	
	private void postSaveData(){
		RequestParams params=new RequestParams();
		params.put("nurseId", getnurseId());
		params.put("workDate", workDate);
		// obj must already be filled by setJsonObj, which the SAVE branch runs first.
		params.put("serviceTimeJSONArray", JSON.toJSONString(obj));
		BaseAsynImpl asyn=new BaseAsynImpl(this, params, handler);
		MyLog.e(params.toString());
		asyn.postServer("https://nurse-server.example:8080/care-nurse/serviceNurseTime/saveDailyServieTime",SAVETIME);
		loading.show();
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Each reply is a ServerJson, or null when the request failed, which only the case 0
			// branch checks for.
			ServerJson serverJson=(ServerJson) msg.obj;
			switch (msg.what) {
			case 0:
				if(serverJson==null){
					loading.dismiss();
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000L);
				}else{
					// A null list means nothing could be parsed, so the chain stops there and the
					// spinner is closed.
					topList=MyJsonBiz.strToList(serverJson.data, MonthWeekEntity.class);
					if(topList!=null){		
						topList=WeekBiz.changeWeek(topList);	
						initAdapter();
						// The first day after reordering becomes the default, matching the
						// changeClick(0) highlight set in initAdapter.
						workDate=topList.get(0).getDate();
						weekId=topList.get(0).getWeekDayId();
						// Templates are fetched only after the days arrive, so that workDate is
						// set before the select request that follows.
						postNoSetData();
					}else{
						loading.dismiss();
					}
				}
				break;
			case 2:
				loading.dismiss();
				break;
			case SAVE:
				setJsonObj();
				postSaveData();
				break;
			case NOSET_TIME:
				timeList=MyJsonBiz.strToList(serverJson.data, TimeTemplateEntity.class);
				if(timeList!=null){
					timeAdapter=new MonthTimeSetItemAdapter(getApplicationContext(), timeList);
					timeGv.setAdapter(timeAdapter);
					// User choices are requested only after timeList and timeAdapter exist,
					// because setView marks items in both.
					postSelectData();
				}else{
					loading.dismiss();
				}
				break;
			case SELECT:
				userList=MyJsonBiz.strToList(serverJson.data, TimeTemplateEntity.class);
				if(userList!=null){
					setView();
				}
				loading.dismiss();
				break;
			case SAVETIME:
				loading.dismiss();
				CustomCenterToast.show(MonthTimeModActivity.this, "保存设置成功！", 3000L);
				break;
			}
			
		};
	};
	/**
	 * Refreshes the icons only on a real change, so tapping the icon that is already checked does
	 * nothing.
	 */
	private void changeSelectState(int type){
		if(currentState!=type){
			currentState=type;
			changeIcon();
		}	
	}
	private void changeIcon(){
		if(currentState==1){
			timeInIcon.setImageResource(R.drawable.round_check);
			timeOutIcon.setImageResource(R.drawable.round_uncheck);
		}else{
			timeOutIcon.setImageResource(R.drawable.round_check);
			timeInIcon.setImageResource(R.drawable.round_uncheck);
		}
	}
	/**
	 * Compares every template with every saved entry. A match copies the current weekId and sets
	 * selectState 1 with flag 0, or selectState 2 with flag 1, from the saved hospital flag.
	 */
	private void setView(){
		for(int i=0;i<timeList.size();i++){
			for(int j=0;j<userList.size();j++){
				if(timeList.get(i).getCurrentServiceTime().getId()==userList.get(j).getTimePeriodId()){
					timeList.get(i).setWeekDayId(weekId);
					if(userList.get(j).getHosptialTimeFlag()==0){			
						timeList.get(i).setSelectState(1);
						timeList.get(i).setHosptialTimeFlag(0);
					}else{						
						timeList.get(i).setSelectState(2);
						timeList.get(i).setHosptialTimeFlag(1);
					}
				}
			}
		}
		timeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Lays the days out as a single row wider than the screen. For example, 7 days at density 2
	 * gives a grid 7*64*2 = 896 px wide with 120 px columns and 5 px gaps.
	 */
	private void initAdapter(){
		int size=topList.size();
		int itemWidth=60;
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    float density = dm.density;
	    int gridviewWidth = (int) (size*(64) *density);
	    itemWidth = (int) (itemWidth * density);
	    LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(gridviewWidth,LinearLayout.LayoutParams.MATCH_PARENT);
	    topGv.setLayoutParams(params); 
	    topGv.setColumnWidth(itemWidth); 
	    topGv.setHorizontalSpacing(5); 
	    topGv.setSelector(R.color.transparent);
	    topGv.setStretchMode(GridView.NO_STRETCH);
	    topGv.setNumColumns(size); 
		topAdapter=new MonthTopAdapter(this, topList);
		topGv.setAdapter(topAdapter);
		topAdapter.changeClick(0);
	}

	private void setJsonObj(){
		obj=new ArrayList<TimeSetJsonEntity>();
		// Only marked periods (selectState 1 or 2) are sent; each carries its weekday id, period
		// id and hospital flag.
		for(TimeTemplateEntity tte:timeList){
			if(tte.getSelectState()!=0){
				obj.add(new TimeSetJsonEntity(tte.getWeekDayId(), tte.getCurrentServiceTime().getId(), tte.getHosptialTimeFlag()));
			}
		}
		MyLog.e(JSON.toJSONString(obj));
	}
	@OnItemClick(R.id.week_gv)
	public void onTopItemClick(AdapterView<?> adapter, View view, int position,long id) {
		workDate=topList.get(position).getDate();
		weekId=topList.get(position).getWeekDayId();
		// Marks from the previous day are cleared first, so only the new day's saved periods show
		// once the SELECT reply arrives.
		for(TimeTemplateEntity t:timeList){
			t.setSelectState(0);
		}
		topAdapter.changeClick(position);
		topAdapter.notifyDataSetChanged();
		postSelectData();
	}
	
	@OnItemClick(R.id.time_gv)
	public void onTimeItemClick(AdapterView<?> parent, View view, int position,long id) {	
		// A tap on a marked period clears it in either mode. A tap on an unmarked one sets flag 0
		// and state 1 in time-out mode, or flag 1 and state 2 in time-in mode.
		int checked=timeList.get(position).getSelectState();
		// The current weekday id is stamped even when clearing, so a later save always carries the
		// day the mark was made for.
		timeList.get(position).setWeekDayId(weekId);
		if(currentState==0){
			if(checked==1||checked==2){			
				timeList.get(position).setSelectState(0);
			}else{				
				timeList.get(position).setHosptialTimeFlag(0);			
				timeList.get(position).setSelectState(1);
			}
		}else{
			if(checked==1||checked==2){			
				timeList.get(position).setSelectState(0);
			}else{				
				timeList.get(position).setHosptialTimeFlag(1);
				timeList.get(position).setSelectState(2);
			}
		}
		timeAdapter.notifyDataSetChanged();
	}
	
	
}
