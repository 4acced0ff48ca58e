/*
 * Shows a patient's hospital-stay timeline as a pull-to-refresh list and launches the screens that
 * add or open its plans, wounds and records. onCreate reads the stay id from the intent and
 * requests the task list. Every network reply comes back through one Handler, which branches on
 * the message code: code 0 rebuilds the rows, and the other codes fill popList or woundList and
 * then open a popup or jump to another screen. Rows use two layouts chosen by record type. Child
 * screens report back through result codes that either show a toast or reload the list.
 */
package com.jallara.woundnurse.android.acts.patient.hspt;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.casus.recent.CasusRecentActivity;
import com.jallara.woundnurse.android.acts.order.add.AddOrderActivity;
import com.jallara.woundnurse.android.acts.patient.hspt.add.CasusAddActivity;
import com.jallara.woundnurse.android.acts.patient.hspt.add.CasusSettingsActivity;
import com.jallara.woundnurse.android.acts.patient.hspt.pop.WoundAddActivity;
import com.jallara.woundnurse.android.acts.patient.hspt.pop.WoundRecentActivity;
import com.jallara.woundnurse.android.acts.patient.hspt.pop.record.RecordActivity;
import com.jallara.woundnurse.android.adapter.PopPatientAdapter;
import com.jallara.woundnurse.android.adapter.custom.CustomAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.PullRefreshBiz;
import com.jallara.woundnurse.android.biz.RecentBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.CasusListEntity;
import com.jallara.woundnurse.android.entity.PopEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.RoundImageView;
import com.jallara.woundnurse.android.views.list.ListViewType;
import com.jallara.woundnurse.android.views.list.RecentListData;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.nursing_patient_recent_title)
public class HospitalRecentActivity extends BaseActivity implements ListViewType<RecentListData>,PullToRefreshBase.OnRefreshListener<ListView>{

	/**
	 * Message codes given to BaseAsynImpl and matched again in handler. POST carries the care-plan
	 * list, and WOUND and RECENT both carry the wound list but lead to different screens.
	 */
	private static final int POST=555;
	private static final int WOUND=556;
	private static final int RECENT=557;
	
	
	@InjectView(R.id.img_right_last)
	private ImageButton rightCasus;
	@InjectView(R.id.img_right)
	private ImageButton rightWound;
	@InjectView(R.id.title)
	private TextView titleTv;
	
	/**
	 * The stay id from the intent. It is appended to every request URL and passed to each child
	 * screen.
	 */
	private String id;//住院id
	
	private PullToRefreshListView lv;
	private List<CasusListEntity> list;
	private List<RecentListData> itemData;
	private CustomAdapter<RecentListData> adapter;
	
	//item组件
	private TextView time;
	private TextView days;
	private TextView title;
	private TextView drugs;
	private TextView part;
	private TextView type;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private RoundImageView head;
	private ImageButton comm;
	private PopupWindow pop;
	private String name;
	private boolean isOver=false;
	/**
	 * True once the bottom sheet has been shown with a non-empty plan list. Taps then reuse
	 * popList instead of fetching again. Result codes 44 and 45 reset it so the next tap
	 * refetches.
	 */
	private boolean isPostPop=false;
	private PopPatientAdapter popAdapter;
	private List<PopEntity> popList=new ArrayList<PopEntity>();
	/**
	 * Filled by both the WOUND and RECENT replies. jumpMethod forwards it to the next screen.
	 */
	private List<CasusListEntity> woundList;
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A null body is treated as a network failure for any request. The loading dialog is
			// dismissed in every case, including replies from silent reloads that never showed it.
			ServerJson serverJson=(ServerJson)msg.obj;
			loading.dismiss();
			
			if(serverJson==null){
				lv.onRefreshComplete();
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000L);
			}else{
				switch(msg.what){
				case 0:
					lv.onRefreshComplete();
					// If parsing yields null, the old rows stay on screen. Otherwise itemData and
					// the adapter are both emptied before setView refills itemData, so rows are
					// not duplicated on refresh.
					list=MyJsonBiz.strToList(serverJson.data,CasusListEntity.class);
					if(list!=null){
						if(itemData.size()!=0){
							itemData.clear();
							adapter.clearData();
						}
						setView();
						adapter.add(itemData);	
					}
					break;
				case POST:
					popList=MyJsonBiz.strToList(serverJson.data, PopEntity.class);
					initBottomPopWindow();
					break;
				case WOUND:
					woundList=MyJsonBiz.strToList(serverJson.data, CasusListEntity.class);
					if(woundList!=null){
						toJumpAddCasus();
					}
					break;
				case RECENT:
					// Same parsing as WOUND. toJumpRecent then opens the wound-history screen, or
					// shows a toast when there are no wounds.
					woundList=MyJsonBiz.strToList(serverJson.data, CasusListEntity.class);
					if(woundList!=null){
						toJumpRecent();
					}
					break;
				}
			}
			
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		
		if(getIntent()!=null){
			// When isOver is true, both title-bar buttons are hidden, so no plan or wound can be
			// added from this screen.
			id=getIntent().getStringExtra("id");
			name=getIntent().getStringExtra("name");
			isOver=getIntent().getBooleanExtra("isOver", false);
			if(isOver){
				rightCasus.setVisibility(View.GONE);
				rightWound.setVisibility(View.GONE);
			}
			ViewBiz.setText(titleTv, name, "");
			// The request goes out before lv, itemData and adapter are created below. handler runs
			// on this thread's looper only after onCreate returns, so these fields exist before
			// case 0 uses them.
			getData(false);
		}


		itemData=new ArrayList<RecentListData>();
		lv=(PullToRefreshListView)findViewById(R.id.recent_list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		adapter=new CustomAdapter<RecentListData>(getLayoutInflater(),this,2);
		lv.setAdapter(adapter);
		
	}
	
	
	
	@OnClick(R.id.back)
	public void goBack(View btn){
		IntentUtils.jumpActivity_Result(this, 21);
	}
	
	@OnClick(R.id.update)
	public void toUpdate(View btn){
		Intent in=new Intent(this,AddOrderActivity.class);
		in.putExtra("id",id);
		in.putExtra("isUpdate", true);
		startActivityForResult(in, 35);
	}

    @OnClick(R.id.img_right_last)
	public void toAddCasus(View btn){
    	// On the first tap the plan list is fetched, and the POST reply opens the sheet. While
    	// popList is empty, isPostPop stays false, so every tap fetches again.
    	if(!isPostPop){
    		  postData();
    	}else{
    	      initBottomPopWindow();
    	}
		
	}
	@OnClick(R.id.img_right)
	public void toAddWound(View btn){
		initPopWindow();
	}
	
	
	
	/**
	 * isLoading true means a silent reload: the loading dialog is skipped. No message code is
	 * passed here; handler's case 0 is the branch that parses a record list.
	 */
	private void getData(boolean isLoading){
		RequestParams params=new RequestParams();
		BaseAsyn ba=new BaseAsynImpl(this,params, handler);
		ba.getServer("https://www.woundcare.example:8080/care-nurse/nursing/task/list/"+id);
		if(!isLoading){
			loading.show();
		}
	}
	
	private void postData(){
		RequestParams params=new RequestParams();
		BaseAsynImpl ba=new BaseAsynImpl(this, params, handler);
		ba.postServer("https://www.woundcare.example:8080/care-nurse/nursing/case/list/"+id, POST);
	}
	
	/**
	 * stateNum is WOUND or RECENT. It decides which handler branch, and so which screen, follows
	 * once the wound list arrives.
	 */
	private void getWoundData(int stateNum){
		RequestParams params=new RequestParams();
		BaseAsynImpl ba=new BaseAsynImpl(this, params, handler);
		ba.getServer("https://www.woundcare.example:8080/care-nurse/nursing/wound/list/"+id, stateNum);
		loading.show();
	}
	
	
	/**
	 * Maps each record to a row type. WOUND_NURSING_RECORD gets layout 0 (day, drugs, images,
	 * comment button), and any other type gets layout 1 (wound type). For example, records
	 * [NURSING, ADD] give row types [0, 1].
	 */
	private void setView(){
		for(CasusListEntity r:list){
			if(r.getType().equals("WOUND_NURSING_RECORD")){
				RecentListData rd=new RecentListData();
		    	rd.setLayoutType(0);
		    	rd.setRle(r);
		    	itemData.add(rd);
			}else{
				RecentListData rd=new RecentListData();
				rd.setLayoutType(1);
				rd.setRle(r);
				itemData.add(rd);
			}	
		}
	}
	
	/******************************************* 对item的view进行操作 - start   *******************************************/
	@Override
	public View createView(LayoutInflater inflater, int position, RecentListData data) {
        View convertView=null;
		
    	//布局1
		if(data.getLayoutType()==0){
			convertView=inflater.inflate(R.layout.nursing_patient_recent_item_casus, null);
			time=(TextView)convertView.findViewById(R.id.time);
			days=(TextView)convertView.findViewById(R.id.day);
			title=(TextView)convertView.findViewById(R.id.title);
			drugs=(TextView)convertView.findViewById(R.id.drug);
			part=(TextView)convertView.findViewById(R.id.part);
			img1=(ImageView)convertView.findViewById(R.id.img1);
			img2=(ImageView)convertView.findViewById(R.id.img2);
			img3=(ImageView)convertView.findViewById(R.id.img3);
			head=(RoundImageView)convertView.findViewById(R.id.nurseImg);
			comm=(ImageButton)convertView.findViewById(R.id.commentIcon);
	        // The RecentBiz holder is stored as the view's tag so updateView can recover the same
	        // child views when the row is reused. The layout-1 constructor takes its views in a
	        // different order.
	        convertView.setTag(new RecentBiz(time,days,title,drugs,part,img1,img2,img3,head,comm));		
	        setValues(data,true);
	        
		}else if(data.getLayoutType()==1){
			convertView=inflater.inflate(R.layout.nursing_patient_recent_item_wound, null);
			time=(TextView)convertView.findViewById(R.id.time);
			title=(TextView)convertView.findViewById(R.id.title);
			type=(TextView)convertView.findViewById(R.id.type);
			part=(TextView)convertView.findViewById(R.id.part);
			head=(RoundImageView)convertView.findViewById(R.id.nurseImg);
			convertView.setTag(new RecentBiz(time,title,part,type,head));		
			setValues(data,false);
			
		}
		return convertView;
	}

	@Override
	public View updateView(View view, int position, RecentListData data) {     
        // The tag was set in createView for the same layout type, which is why the holder's
        // getters match data.getLayoutType() here.
        RecentBiz rb=(RecentBiz)view.getTag();
        
        if(data.getLayoutType()==0){
        	time=rb.getTime();
        	days=rb.getDays();
        	title=rb.getTitle();
			drugs=rb.getDrugs();
			part=rb.getPart();
			img1=rb.getImg1();
			img2=rb.getImg2();
			img3=rb.getImg3();
			head=rb.getHead();
			comm=rb.getComm();
        	setValues(data,true);
        	
        }else if(data.getLayoutType()==1){
        	time=rb.getTime();
			title=rb.getTitle();
			type=rb.getType();
			part=rb.getPart();
			head=rb.getHead();
			setValues(data,false);
		}
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 or 1 from setView, which tells the adapter which of the two layouts a position
		// needs.
		return adapter.getItem(position).getLayoutType();
	}
	
	//填充数据
	private void setValues(RecentListData data,boolean isRecord){
		ViewBiz.setText(time, data.getRle().getUploadTime(), "");
		ViewBiz.setText(part, "部位："+data.getRle().getBodyPartName(), "");
		// The avatar always comes from the signed-in user's stored "userImg" preference, not from
		// the record.
		imageLoader.displayImage("https://www.woundcare.example:8080/care-media/image/simg/"+PreferencesUtils.getString(this, "userImg"), head);
		
		if(!isRecord){
			ViewBiz.setText(title, data.getRle().getType().equals("WOUND_ADD_RECORD")?"新增伤口记录":"", "");
			ViewBiz.setText(type, "类型："+data.getRle().getWoundType(), "");
			
		}else{
			ViewBiz.setText(title, data.getRle().getType().equals("WOUND_NURSING_RECORD")?"伤口护理记录":"", "");
			ViewBiz.setText(days, "Day"+data.getRle().getTargetDay(), "");
			// Medicine names are joined with a trailing space each. Names A and B give "用药：A B ",
			// and a null list gives just "用药：".
			String str="";		
			if(data.getRle().getMedicines()!=null){
				for(CasusListEntity re:data.getRle().getMedicines()){
					str+=re.getName()+" ";
				}
			}
			ViewBiz.setText(drugs, "用药："+str, "");
			// The row data is stored on the comment button so commentRecord can read which record
			// was tapped.
			comm.setTag(data);
		}
		
		//只有护理记录的行有图片；行被复用时，先清掉上一行的图片
		if(isRecord){
			imageLoader.displayImage(null, img1);
			imageLoader.displayImage(null, img2);
			imageLoader.displayImage(null, img3);
		}
		// Shows up to three thumbnails. One image fills img1, two fill img1 and img2, and three or
		// more fill all three using indices 0 to 2, so an array of 5 shows only its first three.
		if(isRecord&&data.getRle().getImages()!=null&&data.getRle().getImages().length!=0){
			if(data.getRle().getImages().length==1){
				imageLoader.displayImage("https://www.woundcare.example:8080/care-media/image/simg/"+data.getRle().getImages()[0], img1);
			}else if(data.getRle().getImages().length==2){
				imageLoader.displayImage("https://www.woundcare.example:8080/care-media/image/simg/"+data.getRle().getImages()[0], img1);
				imageLoader.displayImage("https://www.woundcare.example:8080/care-media/image/simg/"+data.getRle().getImages()[1], img2);
			}else{
				imageLoader.displayImage("https://www.woundcare.example:8080/care-media/image/simg/"+data.getRle().getImages()[0], img1);
				imageLoader.displayImage("https://www.woundcare.example:8080/care-media/image/simg/"+data.getRle().getImages()[1], img2);
				imageLoader.displayImage("https://www.woundcare.example:8080/care-media/image/simg/"+data.getRle().getImages()[2], img3);
			}
		}
		
	}
	
	/******************************************* 对item的view进行操作 - end   *******************************************/
	
	
	//pop点击处理
	private void initPopWindow(){
		View popupView= getLayoutInflater().inflate(R.layout.nursing_pop_rightbtn, null);
		// Focusable and outside-touchable, together with the background drawable, let a touch
		// outside close the popup.
		pop=new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		
		popupView.findViewById(R.id.addWoundPartItemLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				toJumpAddWound();
			}
		});
		
		popupView.findViewById(R.id.addWoundCareItemLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// Fetches wounds with code RECENT. The handler then calls toJumpRecent, which
				// opens WoundRecentActivity only if at least one wound exists.
				getWoundData(RECENT);
			}
		});
		pop.showAsDropDown(rightWound, 0, 10);
	}
	
	private void initBottomPopWindow(){
		View popupView=getLayoutInflater().inflate(R.layout.nursing_pop_addcasus, null);
		pop=new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		
		// With plans present, the divider is swapped for the plan list, and isPostPop is set so
		// later taps skip the fetch.
		if(popList.size()!=0){
			View line=popupView.findViewById(R.id.pop_line);
			ListView popLv=(ListView)popupView.findViewById(R.id.pop_list);
			line.setVisibility(View.GONE);
			popLv.setVisibility(View.VISIBLE);
			popAdapter=new PopPatientAdapter(this, popList);
			popLv.setAdapter(popAdapter);
			isPostPop=true;
			//添加点击事件
			popLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					toJumpItem(position);		
				}
			});
		}
	
		popupView.findViewById(R.id.pop_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// Fetches wounds with code WOUND. The handler then calls toJumpAddCasus, so a new
				// plan can be added only when the stay already has a wound.
				getWoundData(WOUND);
			}
		});
		// Anchored at the bottom of the window and stretched to full width by MATCH_PARENT.
		pop.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
	}
	
	
	//跳转
	private void toJumpAddWound(){
		Intent in=new Intent(this,WoundAddActivity.class);
		in.putExtra("id", id);			
		startActivityForResult(in, 414);
	}
	
	private void toJumpRecent(){
		if(woundList.size()!=0){
			jumpMethod(WoundRecentActivity.class,415);	
		}else{
			CustomCenterToast.show(this, "暂无伤口部位，请新增", 3000L);
		}
	}
	private void toJumpItem(int position){
		Intent in=new Intent(this,CasusSettingsActivity.class);
		in.putExtra("id",id);
		// Passes the tapped plan entry along with the stay id. The sheet is closed after the child
		// screen is started.
		in.putExtra("pop", popList.get(position));
		startActivityForResult(in,416);
		pop.dismiss();
	}
	private void toJumpAddCasus(){
		if(woundList.size()!=0){
			jumpMethod(CasusAddActivity.class,417);
		}else{
			CustomCenterToast.show(this, "暂无伤口部位，请新增", 3000L);
		}
	}
	
	/**
	 * Wraps woundList in a CasusListEntity via setSendList so the whole list travels as the single
	 * "sendList" extra.
	 */
	private void jumpMethod(Class clazz,int code){
		Intent in=new Intent(this,clazz);
		in.putExtra("id",id);
		if(woundList!=null){
			CasusListEntity c=new CasusListEntity();
			c.setSendList(woundList);
			in.putExtra("sendList", c);
		}
		startActivityForResult(in,code);
	}
	
	
	
	//点击评论
	public void commentRecord(View v){
		RecentListData rd=(RecentListData)v.getTag();
		Intent in=new Intent(this,RecordActivity.class);
		// The record id is sent as a string together with its existing comment. The rd used here
		// comes from the comment button's tag set in setValues.
		in.putExtra("id",rd.getRle().getId()+"");
		in.putExtra("comment", rd.getRle().getComment());
		startActivityForResult(in, 55);
	}
	
	//item点击事件
	@OnItemClick(R.id.recent_list)
	public void onImageItemClick(AdapterView<?> parent, View view, int position,long id){
		Intent in=new Intent();
		// The pull-to-refresh list counts its header as position 0, so position 1 maps to list
		// index 0. Nursing records open their detail screen; other records open WoundAddActivity
		// with the wound fields prefilled through "isJump".
		if(list.get(position-1).getType().equals("WOUND_NURSING_RECORD")){
			in.setClass(this, CasusRecentActivity.class);
			in.putExtra("casus", list.get(position-1));
			in.putExtra("isHspt", true);
		}else{
			in.setClass(this, WoundAddActivity.class);
			in.putExtra("isJump", true);
			in.putExtra("woundType",list.get(position-1).getWoundType());
			in.putExtra("bodyPartName", list.get(position-1).getBodyPartName());
			in.putExtra("woundDesc", list.get(position-1).getWoundDesc());
		}
		
		startActivityForResult(in, 33);
	}
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code set by the child screen, not on the request code. Codes 44
		// and 45 (plan added or updated) only clear the cached plan list. Codes 82, 108 and 33
		// reload the timeline silently. Code 27 only shows a toast.
		switch(resultCode){
		case 44:
			CustomCenterToast.show(this, "新增护理方案成功", 2000L);
			isPostPop=false;
			break;
		case 45:
			CustomCenterToast.show(this, "护理方案更新成功", 2000L);
			isPostPop=false;
			break;
		case 82:
			CustomCenterToast.show(this, "新增伤口成功", 2000L);
			getData(true);
			break;
		case 108:
			CustomCenterToast.show(this, "新增伤口护理记录成功", 2000L);
			getData(true);
			break;
		case 33:
			CustomCenterToast.show(this, "点评提交成功", 2000L);
			getData(true);
			break;
		case 27:
			CustomCenterToast.show(this, "更新患者成功", 2000L);
			break;
		
		}
	}
	
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stamps the pull header with the current date. Then getData(false) reloads, which also
		// shows the loading dialog, and handler ends the refresh state whether or not the reply
		// arrives.
		refreshView.getLoadingLayoutProxy()
					.setLastUpdatedLabel(DateUtils.getDateCN());
		getData(false);
	}

	
	
	
}
