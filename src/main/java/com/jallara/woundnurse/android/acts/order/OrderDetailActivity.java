/*
 * Shows one nursing order, loaded by the id passed in the intent, and lets the nurse confirm it
 * with a paid amount and pay mode, cancel it, mark it complete, book the next visit, open its
 * images and see its score. Control runs through one Handler: network replies from BaseAsynImpl
 * and confirmations from DialogBiz dialogs post messages whose what code picks the next step. For
 * example, confirming END calls endOrder, and its ENDORDER reply closes the screen with result 31.
 * setType sets isWaitJump, isShowEndOrderBtn and isOpenScore from the order status, and setView
 * and setBtnVisible then read those flags.
 */
package com.jallara.woundnurse.android.acts.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.telvinor.framework.utils.StringUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.image.ImageDragActivity;
import com.jallara.woundnurse.android.acts.order.add.AddOrderActivity;
import com.jallara.woundnurse.android.acts.order.recent.ServiceRecentActivity;
import com.jallara.woundnurse.android.acts.order.score.ScoreActivity;
import com.jallara.woundnurse.android.acts.order.time.DocTimeActivity;
import com.jallara.woundnurse.android.acts.patient.hspt.HospitalRecentActivity;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.CallBiz;
import com.jallara.woundnurse.android.biz.DateBiz;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.biz.HandBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.DocTimeEntity;
import com.jallara.woundnurse.android.entity.OrderDetailEntity;
import com.jallara.woundnurse.android.entity.PatientEntity;
import com.jallara.woundnurse.android.entity.ScoreEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.CustomToast;

import java.util.List;

@ContentView(R.layout.nursing_order_detail)
public class OrderDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	@InjectView(R.id.serviceManText) private TextView name;		//名字
	@InjectView(R.id.mobileText) private TextView mobile;		//电话
	@InjectView(R.id.serviceAddressText) private TextView addr;	//地址
	@InjectView(R.id.remarkText) private TextView remark;		//备注
	
	@InjectView(R.id.serviceTypeText) private TextView type;	//服务类型
	@InjectView(R.id.statusText) private TextView orderState;	//订单状态
	
	@InjectView(R.id.buyManText) private TextView buyName;		//购买者名字
	@InjectView(R.id.phoneText) private TextView phone;		//购买者电话	
	
	
	@InjectView(R.id.finishTimeText) private TextView time;	//订单完成时间
	@InjectView(R.id.commentPointText) private TextView score;	//评价分数
	
	@InjectView(R.id.appointHint) private TextView nextTv; //下次上门的提示控件
	@InjectView(R.id.appointBtn) private Button nextBtn; //下次上门的Button控件
	@InjectView(R.id.endOrderBtn) private Button endOrderBtn;	//完成订单的Button控件
	
	@InjectView(R.id.img_order_detail1) private ImageView img1;
	@InjectView(R.id.img_order_detail2) private ImageView img2;
	@InjectView(R.id.img_order_detail3) private ImageView img3;
	
	@InjectView(R.id.offlinepay) private RadioButton offline;
	@InjectView(R.id.onlinepay) private RadioButton online;
	
	@InjectView(R.id.paygroup) private RadioGroup rg;
	
	@InjectView(R.id.imageLL) private LinearLayout imageLL;	//图片所在的线性布局
	@InjectView(R.id.hidden_pay) private LinearLayout hiddenPay; //实际支付金额所在布局
	
	@InjectView(R.id.total_price) private EditText priceEt;	//实际支付金额
	
	/**
	 * Order id from the "id" extra; it is sent as orderId, appended to request paths and handed to
	 * child screens.
	 */
	private String id;
	/**
	 * Patient record from the HandBiz.ADD reply, read by toAdd when opening
	 * HospitalRecentActivity.
	 */
	private PatientEntity pe;
	/**
	 * Stays null until the first detail reply parses; call and jump return early while it is null.
	 */
	private OrderDetailEntity ode;
	private ScoreEntity se;
	private List<DocTimeEntity> dteList;
	
	/**
	 * Sent as payMode by sendOrder; onCheckedChanged sets "1" for online and "2" for offline, and
	 * the default "1" matches online.
	 */
	private String payType = "1";
	/**
	 * Filled from priceEt when receiveBtn is clicked, and read later by sendOrder once the dialog
	 * is confirmed.
	 */
	private String price;
	
	/**
	 * Becomes true only when setType sees status COMPLETED; it enables toScore and changes which
	 * buttons setBtnVisible shows.
	 */
	private boolean isOpenScore = false;
	
	/**
	 * Starts from the "isWaitJump" extra, and setType also forces it true for status APPLYED.
	 */
	private boolean isWaitJump = false;
	
	private boolean isShowEndOrderBtn = false;		//是否显示完成订单按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before rg.setOnCheckedChangeListener, because rg is null until injection.
		IOCView.injectView(this);
		setTitle(R.string.order_detail_title);
		setRight(R.drawable.order_add_right);
		
		rg.setOnCheckedChangeListener(this);
		// The detail request is only sent when an intent is present, so without one the screen
		// stays empty.
		if(getIntent()!=null){
			id = getIntent().getStringExtra("id");
			isWaitJump = getIntent().getBooleanExtra("isWaitJump", false);
			postData();
		}	
				
	}
	
	
	/**
	 * Single dispatch point for server replies and dialog confirmations; it dismisses loading for
	 * every message before branching on msg.what.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			switch (msg.what) {
			case 0:		//订单详情加载成功
				checkJson(json);
				// On a null reply the previous ode is kept, so a failed reload leaves the last
				// shown data in place.
				ode = json == null ? ode : MyJsonBiz.strToBean(json.data, OrderDetailEntity.class);
				if (ode != null) {
					setView();
				}
				break;
			case 1:		//进入添加订单界面
				
				toAdd(AddOrderActivity.class, true);
				
				break;
			case HandBiz.END:			//完成订单
				
				endOrder();
				
				break;
				
			case HandBiz.PAYEND:		//提交订单
				
				sendOrder();
				
				break;
				
			case HandBiz.PAYCANCLE:		//取消订单
				
				cancleOrder();
				
				break;
			
			// The three success codes close the screen with results 31, 32 and 33 for the caller.
			case HandBiz.ENDORDER:		//订单完成提交成功
				
				toJump(31);
				
				break;
			case HandBiz.SCORE:		//评价加载成功
				
				
				checkJson(json);
				se = MyJsonBiz.strToBean(json.data, ScoreEntity.class);
				setScore();
				
				
				break;
			case HandBiz.ADD:		//获取患者档案成功
				
				checkJson(json);
				pe = MyJsonBiz.strToBean(json.data, PatientEntity.class);
				toAdd(HospitalRecentActivity.class,false);
				
				break;
			
			case HandBiz.TIME:		//获取服务时间成功
				
				checkJson(json);
				dteList = MyJsonBiz.strToList(json.data, DocTimeEntity.class);
				
				toNextTime();
				
				break;
			case HandBiz.SEND:		//提交订单成功
				
				toJump(32);
				
				break;
			case HandBiz.CANCLE:			//取消订单成功
				toJump(33);
				
				break;
			default:
				break;
			}
		}
	};
	
	@OnClick(R.id.goBackBtn)
	public void goBack(View btn){
		// Both the back button and the system back return result 34, so the caller sees the same
		// code either way.
		IntentUtils.jumpActivity_Result(OrderDetailActivity.this, 34);
	}
	
	@Override
	public void onBackPressed() {
		IntentUtils.jumpActivity_Result(OrderDetailActivity.this, 34);
	}
	
	
	@OnClick(R.id.topRightBtn)
	public void topRightBtn(View btn){
		// Fetches the patient record; the HandBiz.ADD reply opens HospitalRecentActivity.
		getData();
	}
	
	@OnClick(R.id.commentPointText)
	public void toScore(View btn){
		// Clicking the score does nothing until the order is COMPLETED.
		if(isOpenScore){
			Intent in = new Intent(this,ScoreActivity.class);
			in.putExtra("id", id);
			startActivityForResult(in, 45);
		}
	}
	
	@OnClick(R.id.appointHint)
	public void toRecent(View btn){
		Intent in = new Intent(this,ServiceRecentActivity.class);
		in.putExtra("id", id);
		startActivity(in);
	}
	
	@OnClick(R.id.appointBtn)
	public void nextMeet(View btn){
		nextTime();
	}
	
	@OnClick(R.id.endOrderBtn)
	public void finishOrder(View btn){
		// The dialog is given the handler and HandBiz.END, the code it posts when confirmed, which
		// then runs endOrder.
		DialogBiz.customDialog(this, false, "确定完成订单", handler, HandBiz.END);
	}
	
	@OnClick(R.id.img_order_detail1)
	public void toImg1(View btn){
		// Request codes 71 to 73 tell the three image views apart.
		jump(1,71);
	}
	
	@OnClick(R.id.img_order_detail2)
	public void toImg2(View btn){
		jump(2,72);
	}
	
	@OnClick(R.id.img_order_detail3)
	public void toImg3(View btn){
		jump(3,73);
	}

	
	
	@OnClick({R.id.serviceMobileImage,R.id.mobileText})
	public void call(View btn){
		if(ode != null){
			CallBiz.callService(this, ode.getPatientPhone());
		}
	}
	
	@OnClick(R.id.receiveBtn)
	public void sendOrder(View btn){
		price = priceEt.getText().toString().trim();
		// The amount is checked only for emptiness after trimming; a blank field shows a toast and
		// no dialog opens.
		if(price.equals("")){
			CustomToast.show(this, "实际支付金额未填写", 2000);
		}else{
			DialogBiz.customDialog(this, false, "确定提交订单", handler, HandBiz.PAYEND);
		}
	}
	
	@OnClick(R.id.toolateBtn)
	public void cancleOrder(View btn){
		DialogBiz.customDialog(this, false, "确定取消订单", handler, HandBiz.PAYCANCLE);
	}

	
	/**订单详情信息*/
	private void postData(){
		RequestParams params =  new RequestParams();
		params.put("orderId", id);
		// No reply code is passed here; the reply is read by the handler's case 0, which parses
		// OrderDetailEntity.
		new BaseAsynImpl(this, params, handler) 
		.postServer("https://www.nurse-service.example:8080/care-nurse/nursing/order/detail");
		loading.show();
	}
	
	/**评价信息*/
	private void postScore(){
		RequestParams params =  new RequestParams();
		BaseAsynImpl ba = new BaseAsynImpl(this, params, handler);
		ba.getServer("https://www.nurse-service.example:8080/care-nurse/nursing/order/comment/detail/by/" + id, HandBiz.SCORE);
	}
	
	/**获取患者档案信息*/
	private void getData(){
		RequestParams params =  new RequestParams();
		BaseAsynImpl ba = new BaseAsynImpl(this, params, handler);
		ba.getServer("https://www.nurse-service.example:8080/care-nurse/nursing/record/detail/by/" + id, HandBiz.ADD);
		
	}
	
	/**完成订单提交给服务器*/
	private void endOrder(){
		RequestParams params =  new RequestParams();
		BaseAsynImpl ba = new BaseAsynImpl(this, params, handler);
		// Success comes back as HandBiz.ENDORDER, which closes the screen with result 31.
		ba.postServer("https://www.nurse-service.example:8080/care-nurse/nursing/order/complete/" + id, HandBiz.ENDORDER);
		loading.show();
	}

	/**获取下次服务时间*/
	private void nextTime() {
		
		RequestParams params =  new RequestParams();
		// The nurse id and the order's service type code pick the available slots; the reply list
		// goes to toNextTime.
		params.put("nurseId", getnurseId());
		params.put("nursingType", ode.getServiceType().getServiceType());
		new BaseAsynImpl(this, params, handler) 
		.postServer("https://www.nurse-service.example:8080/care-nurse/serviceTime/getByAppointment", HandBiz.TIME);
		
	}
	
	/**提交订单*/
	private void sendOrder(){
		// Sends the confirmed order with the chosen pay mode and the amount typed into priceEt;
		// success comes back as HandBiz.SEND, result 32.
		RequestParams params =  new RequestParams();
		params.put("orderId", id);
		params.put("payMode", payType);
		params.put("amountPaid", price);
		new BaseAsynImpl(this, params, handler) 
		.postServer("https://www.nurse-service.example:8080/care-nurse/nursing/order/applyNew1", HandBiz.SEND);
		loading.show();
	}
	
	/**取消订单*/
	private void cancleOrder(){
		// Uses the same endpoint as sendOrder, but with payMode "-1" and the order's stored
		// amountPaid instead of the typed amount.
		RequestParams params =  new RequestParams();
		params.put("orderId", id);
		params.put("payMode", "-1");
		params.put("amountPaid", ode.getAmountPaid()+"");
		new BaseAsynImpl(this, params, handler) 
		.postServer("https://www.nurse-service.example:8080/care-nurse/nursing/order/applyNew1", HandBiz.CANCLE);
		loading.show();
	}
	
	/**
	 * setType has to run before the isWaitJump check, because it sets the flag. For example,
	 * status APPLYED opened with isWaitJump false becomes true, so the pay panel is shown with
	 * amountPaid filled in.
	 */
	private void setView(){
		ViewBiz.setText(name, ode.getPatientName(), "");
		ViewBiz.setText(mobile, ode.getPatientPhone(), "");
		ViewBiz.setText(addr, "服务地址："+ode.getPatientAddress(), "");
		ViewBiz.setText(remark, "备注："+ode.getPatientNote(), "");
		
		setType();
		
		ViewBiz.setText(buyName, ode.getPatientName(), "");
		ViewBiz.setText(phone, ode.getPatientPhone(), "");
		
		if(isWaitJump){		//订单状态为待确认时将显示需要填写实收金额
			if(ode.getNursingOrderStatus().getProperty().equals("APPLYED")){
				hiddenPay.setVisibility(View.VISIBLE);
				ViewBiz.setText(priceEt, ode.getAmountPaid()+"", "");
			}
		}else{		//否则根据剩余次数显示按钮
			setBtnVisible(ode.getApptRemaining());
		}
		
		// A completeTime of 0 means there is no completion time, so the time text is left
		// unchanged.
		if(ode.getCompleteTime()!=0){
			ViewBiz.setText(time, DateBiz.longToString(ode.getCompleteTime(), "yyyy-MM-dd HH:mm:ss"), "");
		}
		
		setImages();
	}
	
	/**
	 * Only shows views and never hides them. COMPLETED with 2 visits left shows the hint, nextBtn
	 * and endOrderBtn; PAID shows only endOrderBtn; COMPLETED with 0 left shows nothing.
	 */
	private void setBtnVisible(int left){
		if(isOpenScore&&left!=0){  //服务已评价并剩余次数不为0时显示
			nextTv.setVisibility(View.VISIBLE);
			nextBtn.setVisibility(View.VISIBLE);
			endOrderBtn.setVisibility(View.VISIBLE);
		}else if(!isOpenScore && isShowEndOrderBtn){ //服务未完成并已付款时显示
			endOrderBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Statuses other than these four leave orderState and all three flags untouched.
	 */
	private void setType(){
		ViewBiz.setText(type, ode.getServiceType().getServiceName(), "");
		if(ode.getNursingOrderStatus().getProperty().equals("APPLYED")){
			ViewBiz.setText(orderState, "待确认", "");
			isWaitJump = true;
		}else if(ode.getNursingOrderStatus().getProperty().equals("PAID")){
			ViewBiz.setText(orderState, "进行中", "");
			isShowEndOrderBtn = true;
		}else if(ode.getNursingOrderStatus().getProperty().equals("FULFILLED")){
			ViewBiz.setText(orderState, "待评价", "");
			isShowEndOrderBtn = false;
		}else if(ode.getNursingOrderStatus().getProperty().equals("COMPLETED")){
			ViewBiz.setText(orderState, "已评价", "");
			isOpenScore = true;
			
			// Runs asynchronously; its HandBiz.SCORE reply fills the score text through setScore.
			postScore();		//获取订单评价详情
		}
	}
	
	/**
	 * When all three image names are empty, the whole row is hidden. Each name that is present is
	 * appended to the media image path and loaded into its view.
	 */
	private void setImages(){
		if(StringUtils.isEmpty(ode.getImage1())&&StringUtils.isEmpty(ode.getImage2())&&StringUtils.isEmpty(ode.getImage3())){
			imageLL.setVisibility(View.GONE);
		}else{
			if(!StringUtils.isEmpty(ode.getImage1())){
				imageLoader.displayImage("https://www.nurse-service.example:8080/care-media/image/simg/"+ode.getImage1(), img1);
			}
			if(!StringUtils.isEmpty(ode.getImage2())){
				imageLoader.displayImage("https://www.nurse-service.example:8080/care-media/image/simg/"+ode.getImage2(), img2);
			}
			if(!StringUtils.isEmpty(ode.getImage3())){
				img3.setVisibility(View.VISIBLE);
				imageLoader.displayImage("https://www.nurse-service.example:8080/care-media/image/simg/"+ode.getImage3(), img3);
			}
			// If only image3 is present, img1 and img2 are hidden so that img3 stands alone.
			if(StringUtils.isEmpty(ode.getImage1())&&StringUtils.isEmpty(ode.getImage2())){
				img1.setVisibility(View.GONE);
				img2.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**显示评价分数*/
	private void setScore(){
		
		// Shows the general rating followed by the 分 suffix.
		ViewBiz.setText(score, se.getRatingGeneral() + "分", "");
	}
	
	private void toJump(int num){
		IntentUtils.jumpActivity_Result(OrderDetailActivity.this, num);
	}
	
	/**
	 * With isAdd true, AddOrderActivity gets the orderId. With isAdd false, the target gets the
	 * patient id as a string plus the name. Both use request 44, and a result of 27 reloads the
	 * detail.
	 */
	private void toAdd(Class clazz,boolean isAdd){
		Intent in = new Intent();
		in.setClass(this, clazz);
		if(!isAdd){
			in.putExtra("id", pe.getId()+"");
			in.putExtra("name", pe.getName());
		}else{
			in.putExtra("orderId", id);
		}
		startActivityForResult(in, 44);
	}
	
	private void jump(int index,int code){
		if(ode == null){
			return;
		}
		Intent in = new Intent(this,ImageDragActivity.class);
		// Any index other than 1 or 2 falls through to image3.
		if(index==1){
			in.putExtra("imgId", ode.getImage1());
		}else if(index==2){
			in.putExtra("imgId", ode.getImage2());
		}else{
			in.putExtra("imgId", ode.getImage3());
		}
		
		startActivityForResult(in, code);
	}
	
	private void toNextTime(){
		// A null list and an empty list show the same "nurse is busy" toast; only a non-empty list
		// opens DocTimeActivity with request 58.
		if(dteList!=null){
			if(dteList.size()==0){
				CustomCenterToast.show(this,"该护士很忙，暂时没有服务时间",2000);
			}else{
				Intent in = new Intent(this, DocTimeActivity.class);
				in.putExtra("orderId", id);
				in.putExtra("nursingType",ode.getServiceType().getServiceType());
				startActivityForResult(in, 58);
			}
		}else{
			CustomCenterToast.show(this,"该护士很忙，暂时没有服务时间",2000);
		}
			
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode, so any child returning 27 reloads the order,
		// while 33 only shows the booking toast.
		switch (resultCode) {
		case 27:		//成功添加数据
			
			CustomCenterToast.show(this, "添加患者护理档案成功",2000);
			postData();
			
			break;
			
			
		case 33:		//预约成功
			
			CustomCenterToast.show(this, "成功预约下次服务",2000);
			
			break;
		}
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both drawables are loaded on every change, so the checked one gets round_check and the
		// other gets round_uncheck.
		Drawable line = getResources().getDrawable(R.drawable.round_check);
		Drawable noLine = getResources().getDrawable(R.drawable.round_uncheck);
		// Any checked id other than onlinepay is treated as offline and sets payType to "2".
		if(checkedId == R.id.onlinepay){
			online.setCompoundDrawablesWithIntrinsicBounds(line, null, null, null);
			offline.setCompoundDrawablesWithIntrinsicBounds(noLine, null, null, null);
			payType = "1";
		}else{
			online.setCompoundDrawablesWithIntrinsicBounds(noLine, null, null, null);
			offline.setCompoundDrawablesWithIntrinsicBounds(line, null, null, null);
			payType = "2";
		}
	}
	
	/**
	 * Shows a network-problem toast when the reply is null; the caller's following steps still run
	 * after it.
	 */
	private void checkJson(ServerJson json){
		if(json == null){
			CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
		}
	}
}
