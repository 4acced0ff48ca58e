/*
 * Records a wound-care entry for a patient. The nurse picks a body part from a list passed in the
 * launching intent, a day count, drugs, treatment plans fetched for the chosen drugs, up to three
 * photos, and free text. One Handler drives the flow: confirmation dialogs and server replies both
 * arrive there, and their what codes pick the next step. On save, compressed photo copies are
 * uploaded one at a time, each reply starting the next upload. After the last upload, the fields
 * are packed into an UpJsonObject and posted as JSON with the record id. Compressed copies are
 * tracked by uuid and deleted on removal or when the activity is destroyed.
 */
package com.jallara.woundnurse.android.acts.patient.hspt.pop;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.ioc.view.annotation.event.OnItemClick;
import com.telvinor.framework.utils.IntentUtils;
import com.telvinor.framework.utils.StringUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.adapter.WoundRecentAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.biz.HandBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.CasusEntity;
import com.jallara.woundnurse.android.entity.CasusListEntity;
import com.jallara.woundnurse.android.entity.DrugEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.entity.UpJsonObject;
import com.jallara.woundnurse.android.utils.Constants;
import com.jallara.woundnurse.android.utils.ImageSave;
import com.jallara.woundnurse.android.utils.TakePhotoUtils;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CasusPop;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.CustomScrollView;
import com.jallara.woundnurse.android.views.CustomToast;
import com.jallara.woundnurse.android.views.DrugPop;
import com.jallara.woundnurse.android.views.ListViewForScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * 伤口护理记录
 * */
@ContentView(R.layout.nursing_patient_recent_addwound_recent)
public class WoundRecentActivity extends BaseActivity {
	@InjectView(R.id.part) private TextView partTv; //部位
	@InjectView(R.id.day) private TextView dayTv; //天数
	@InjectView(R.id.remark) private EditText noteEt; //备注
	@InjectView(R.id.descrip) private EditText descEt; //描述
	@InjectView(R.id.recent_pic1) private ImageView img1; //图片1
	@InjectView(R.id.recent_pic2) private ImageView img2; //图片2
	@InjectView(R.id.recent_pic3) private ImageView img3; //图片3
	@InjectView(R.id.recent_pic_hidden1) private RelativeLayout hiddenImg1; //隐藏的图片1
	@InjectView(R.id.recent_pic_hidden2) private RelativeLayout hiddenImg2; //隐藏的图片2
	@InjectView(R.id.recent_pic_hidden3) private RelativeLayout hiddenImg3; //隐藏的图片3
	/**
	 * Both lists are filled by tapping rows; the drug list feeds the plan request, so plans can
	 * only be added once a named drug exists.
	 */
	private ListViewForScrollView ulv, plv; //药品列表
	/**
	 * partCode and partName are set together by the part popup; drugId and planId hold the last
	 * row picked in their popups, as text.
	 */
	private String partName, day, note, desc, partCode, planId, drugId, id; //部位名称  天数  备注  描述  部位编码  方案Id   药品Id  记录id
	private String pic1, pic2, pic3;//图片名称
	/**
	 * uDe and pDe are the entries last picked in the drug and plan popups; picEntity is reused to
	 * read each image upload reply.
	 */
	private DrugEntity uDe, pDe, picEntity;
	private CasusListEntity cle;
	private WoundRecentAdapter uAdapter, pAdapter;
	/**
	 * uList holds drug rows and pList holds plan rows. Each new row starts as a blank CasusEntity
	 * whose id and name are filled when a popup entry is saved.
	 */
	private List<CasusEntity> uList, pList;
	/**
	 * drugList is fetched once per activity, while planList is refetched each time a drug row is
	 * saved. planList's size caps how many plan rows may be added.
	 */
	private List<DrugEntity> drugList, planList;
	private PopupWindow pManage;
	private InputMethodManager imm;
	private WindowManager.LayoutParams lp;
	private CustomScrollView csv;
	private File[] files;
	/**
	 * Body-part choices taken from the CasusListEntity in the intent; choosePart shows it and
	 * reads codes back by position.
	 */
	private List<CasusListEntity> sendList;
	/**
	 * Which photo slot was filled most recently ("img1" to "img3"); addPic reads it to refuse a
	 * fourth photo.
	 */
	private String state = "img1";
	private UpJsonObject uObj;
	/**
	 * Positions of the row last tapped in each list; the popup save callbacks write into these
	 * rows.
	 */
	private int uItem, pItem; //药品项 方案项
	private View uView, pView; //药品项 方案项
	/**
	 * Becomes true after the first drug list reply, so later taps open the popup from the cached
	 * drugList instead of posting again.
	 */
	private boolean isPostDrugs = false;
	/**
	 * uIndex and pIndex count rows added, so index minus one is the last row checked for a blank
	 * name.
	 */
	private int uIndex = 0; //序号
	private int pIndex = 0;
	/**
	 * One uuid per photo slot, renewed each time the slot is filled; it keys imgPathMap and names
	 * the compressed file.
	 */
	private String uuid1, uuid2, uuid3;
	/**
	 * Maps uuid to compressed file path in insertion order; uploadImg turns its values into
	 * files[], so upload order follows insertion order.
	 */
	private LinkedHashMap<String, String> imgPathMap = new LinkedHashMap<String, String>(); // 图片路径
	private List<String> imgPathArray = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to run before initView or any handler touches the annotated fields.
		IOCView.injectView(this);
		setTitle(R.string.casus_detail_ititle);
		setRight(R.drawable.rightbtn_okay);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// A placeholder window; initPopWindow replaces it with the real photo-source popup each
		// time.
		pManage = new PopupWindow(this);
		lp = getWindow().getAttributes();
		uList = new ArrayList<CasusEntity>();
		pList = new ArrayList<CasusEntity>();
		initView();
	}

	private void initView() {
		// Reads the record id sent with the final submit and the body-part list; without the
		// "sendList" extra, sendList stays null.
		if(getIntent() != null){
			id = getIntent().getStringExtra("id");
			cle = (CasusListEntity) getIntent().getSerializableExtra("sendList");
			if(cle != null)sendList = cle.getSendList();
		}
		ulv = (ListViewForScrollView) findViewById(R.id.wound_ulv);//使用药品
		plv = (ListViewForScrollView) findViewById(R.id.wound_clv);//治疗方案
		csv = (CustomScrollView) findViewById(R.id.wound_sv);//滚动视图
		// Starts the scroll view at the top of the form.
		csv.fullScroll(ScrollView.FOCUS_UP); //顶部
	}
	/**返回*/
    @OnClick(R.id.navigatorZoneLeftBtn)
	public void goBack(View btn){
    	IntentUtils.jumpActivity_Result(this, 21);
	}
	/**保存*/
	@OnClick(R.id.navigatorZoneRightBtn)
	public void toSave(View btn) {
		// Values are trimmed, so whitespace-only input counts as empty. Part name is checked
		// before day count; only when both are set does a confirmation dialog open, which posts
		// HandBiz.SAVE to the handler.
		partName = partTv.getText().toString().trim(); //部位名称
		day = dayTv.getText().toString().trim(); //天数
		note = noteEt.getText().toString().trim(); //备注
		desc = descEt.getText().toString().trim(); //描述

		if (partName.equals("")) {
			CustomCenterToast.show(WoundRecentActivity.this, "伤口部位未选择", 2000); 
		} else if(day.equals("")) {
			CustomCenterToast.show(WoundRecentActivity.this, "天数未填写", 2000); 
		} else {
			DialogBiz.customDialog(this, false, "保存伤口护理记录", handler, HandBiz.SAVE);
		}
		
	}
	/**添加使用药品*/
	@OnClick(R.id.add1)
	public void useDrugAdd(View btn) {
		// The list is shown even when the add is refused. A new row is refused while the last row
		// still has no name. The adapter is rebuilt on every add rather than notified.
		ulv.setVisibility(View.VISIBLE);
		if (uList.size() != 0 && StringUtils.isEmpty(uList.get(uIndex - 1).getName())) {
			CustomCenterToast.show(WoundRecentActivity.this, "重复添加空白药品", 2000);
		} else {
			CasusEntity item = new CasusEntity();
			uList.add(item);
			uAdapter = new WoundRecentAdapter(this, uList);
			ulv.setAdapter(uAdapter);
			uIndex++;
		}
	}
	/**添加方案*/
	@OnClick(R.id.add2)
	public void planAdd(View btn) {
		// Checks run in order: no drug rows at all; a single drug row still blank; plan rows
		// already as many as the fetched plans; last plan row still blank. Only when all pass is a
		// blank plan row appended. Example: with planList of 2 and pList of 2, a further add shows
		// the plan-full toast.
		plv.setVisibility(View.VISIBLE);
		if (uList.size() == 0) {
			CustomCenterToast.show(WoundRecentActivity.this, "请先添加使用药品", 2000);
		} else if(uList.size() == 1 && StringUtils.isEmpty(uList.get(uIndex - 1).getName())) {
			CustomCenterToast.show(WoundRecentActivity.this, "请先添加使用药品", 2000);
		} else if (planList != null && pList.size() >= planList.size()) {
			CustomCenterToast.show(WoundRecentActivity.this, "药品处理方案已满", 2000);
		} else if (pList.size() != 0 && StringUtils.isEmpty(pList.get(pIndex - 1).getName())) {
			CustomCenterToast.show(WoundRecentActivity.this, "重复添加空白处理方案", 2000);
		} else {
			CasusEntity item = new CasusEntity();
			pList.add(item);
			pAdapter = new WoundRecentAdapter(this, pList);
			plv.setAdapter(pAdapter);
			pIndex++;
		}
	}
	/**选择部位  */
	@OnClick(R.id.part)
	public void choosePart(View btn) {
		// Item clicks only remember the code and name; the text view is updated on the popup's
		// save, and only if a code was picked.
		hidenKeyboard();
		CasusPop pop = new CasusPop(this);
		pop.changeData(sendList);
		pop.showAtLocation(btn, Gravity.BOTTOM, 0, 0);
		pop.setOnPopupWindowClickListener(new CasusPop.OnPopupWindowClickListener() {

			@Override
			public void onPopupWindowItemClick(int position) {
				partCode = sendList.get(position).getBodyPartCode();
				partName = sendList.get(position).getBodyPartName();
			}

			@Override
			public void onSaveClick() {
				if (partCode != null && !partCode.equals("")) {
					ViewBiz.setText(partTv, partName, "");
				} else {
					CustomToast.show(getApplicationContext(), "您尚未设置伤口部位", 2000);
				}
			};
		});
	}
	/**选择天数*/
	@OnClick(R.id.day)
	public void chooseDay(View btn) {
		// The dialog replies with HandBiz.DAY_NUM, and the handler then reads the chosen number
		// from Constants.Price.
		DialogBiz.customDialog(this, "天数", handler, HandBiz.DAY_NUM);
	}
	/**添加图片*/
	@OnClick(R.id.addpic)
	public void addPic(View btn){
		// Refuses only when the last filled slot was the third and that slot is still shown;
		// otherwise it opens the camera/gallery chooser.
		if (state.equals("img3") && hiddenImg3.getVisibility() == View.VISIBLE) {
			CustomCenterToast.show(WoundRecentActivity.this, "最多上传3张图片", 2000);
		} else {//显示图片
			initPopWindow();
		}
	}
	/**删除图片  暂时图片被隐藏*/
	@OnClick(R.id.recent_pic_del1)
	public void delImage1(View btn){
		// Hides the slot and deletes its compressed copy. The slot's uuid stays set, but
		// delCurrImg ignores it once its map entry is removed.
		hiddenImg1.setVisibility(View.GONE);	
		clearItemCache(uuid1);
	}
	@OnClick(R.id.recent_pic_del2)
	public void delImage2(View btn){
		hiddenImg2.setVisibility(View.GONE);	
		clearItemCache(uuid2);
	}
	@OnClick(R.id.recent_pic_del3)
	public void delImage3(View btn){
		hiddenImg3.setVisibility(View.GONE);	
		clearItemCache(uuid3);
	}
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every case casts msg.obj to ServerJson. A null result is treated as a network
			// failure; the SAVE and DAY_NUM cases ignore it.
			ServerJson result = (ServerJson) msg.obj;
			switch (msg.what) {
			// Reply to postData: stores the drug list, marks it fetched and opens the drug popup
			// over the tapped row.
			case 0://使用药品
				if(result == null) {
					loading.dismiss();
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
				} else {
					drugList = MyJsonBiz.strToList(result.data, DrugEntity.class);
					isPostDrugs = true;
					toPopDrugs();
					loading.dismiss();
				}
				break;
			// First image reply: the returned name becomes pic1. If only one image is queued, the
			// record is submitted now; otherwise the second file is uploaded. Example: with two
			// images, UPIMG1 uploads files[1], and UPIMG2 then sees a size of 2 and submits.
			case HandBiz.UPIMG1://图片1	
				if(result == null) {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
				} else {
					picEntity = MyJsonBiz.strToBean(result.data, DrugEntity.class);
					pic1 = picEntity.getName();
					if(imgPathArray.size() == 1){
						setSubmitValues();
						submitPost(uObj);
						return;
					}
					upImagePost(files[1], HandBiz.UPIMG2);
				}
				break;
			// Same as the first step, for the second image; it submits when exactly two images are
			// queued, otherwise it uploads the third.
			case HandBiz.UPIMG2://图片2
				if(result == null) {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
				} else {
					picEntity = MyJsonBiz.strToBean(result.data, DrugEntity.class);
					pic2 = picEntity.getName();
					if(imgPathArray.size() == 2){
						setSubmitValues();
						submitPost(uObj);
						return;
					}
					upImagePost(files[2], HandBiz.UPIMG3);
				}
				break;
			// Third and last possible image; always ends by building and submitting the record.
			case HandBiz.UPIMG3://图片3
				if(result == null) {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
				} else {
					picEntity = MyJsonBiz.strToBean(result.data, DrugEntity.class);
					pic3 = picEntity.getName();
					setSubmitValues();
					submitPost(uObj);
				}
				break;
			// Submit reply: closes loading and leaves with a result; the reply content is not
			// read.
			case HandBiz.SUBMIT:
			    loading.dismiss();
			    IntentUtils.jumpActivity_Result(WoundRecentActivity.this, 108);
			    break;
			// Sent by the save confirmation dialog. With no tracked photos the record is posted
			// straight away; otherwise uploads begin and the chain of UPIMG cases submits at the
			// end.
			case HandBiz.SAVE://保存
				if(imgPathMap.size() == 0){ //没有图片就直接提交
					setSubmitValues();
					submitPost(uObj);
				}else{//有图片
					uploadImg();
				}
				break;
			case HandBiz.DAY_NUM://天数
				day = Constants.Price;
				setDayValue();
				break;
			// Plan reply from getData; only stores planList, which later caps and fills the plan
			// rows.
			case HandBiz.PLAN://方案药品
				if(result == null) {
					loading.dismiss();
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
				} else {
					planList = MyJsonBiz.strToList(result.data, DrugEntity.class);
					loading.dismiss();
				}
				break;
			// Any other what code only closes the loading dialog.
			default://请求失败
				loading.dismiss();
				break;
			}
		}
	};

	private void postData() {//获取药品
		// Empty parameters; the reply is handled by the handler's case 0.
		RequestParams params = new RequestParams();
		BaseAsynImpl ba = new BaseAsynImpl(this, params, handler);
		ba.postServer("https://www.service.example:8080/care-nurse/wound/medicine/list");
		loading.show();
	}
	
	private void getData() {//获取方案
		RequestParams params = new RequestParams();
		BaseAsynImpl ba = new BaseAsynImpl(this, params, handler);
		// Builds a comma-joined id list for the URL path. Example: drug rows with ids 3 and 7 give
		// "3,7". With one row, the id just picked in the popup is used instead.
		String drugs;
		if(uList.size() == 1){
			drugs = drugId;
		}else{
			drugs = uList.get(0).getId() + "";
			for(int i = 1; i < uList.size(); i++){
				drugs += "," + uList.get(i).getId();
			}
		}
		ba.getServer("https://www.service.example:8080/care-nurse/wound/treatments/" + drugs, HandBiz.PLAN);
		loading.show();
	}

	private void setDayValue() {
		// Shows the formatted day count, with "0" as the fallback text.
		ViewBiz.setText(dayTv, HandBiz.changeBig(day, 0).toString(), "0");
	}
	/**使用药品选择弹出框 */
	private void toPopDrugs() {
		// Anchored to the tapped drug row. Saving refuses any drug already present in uList.
		hidenKeyboard();
		DrugPop pop = new DrugPop(this);
		pop.changeData(drugList);
		pop.showAtLocation(uView, Gravity.BOTTOM, 0, 0);
		pop.setOnDrugWindowClickListener(new DrugPop.OnDrugWindowClickListener() {

			@Override
			public void onDrugWindowItemClick(int position) {
				uDe = drugList.get(position);
				drugId = uDe.getId() + "";
			}

			@Override
			public void onSaveDrugClick() {//判断验证 要求不能重复选择药品
				if (drugId != null && !drugId.equals("")) {
					for(int i = 0; i < uList.size(); i++) {
						if(uList.get(i).getId() == uDe.getId()) {
							CustomCenterToast.show(getApplicationContext(), "您不能选择重复药品", 2000);
							return;
						}
					}
					// A non-zero id means the row already had a drug. Plans depend on the drug
					// set, so existing plan rows are dropped and the plan list is hidden before
					// the new plans are fetched.
					if(uList.get(uItem).getId() != 0) {//当更换药品的时候
						pList.clear();
						pList = null;
						pList = new ArrayList<CasusEntity>();//清空方案列表和方案库
						plv.setVisibility(View.GONE);
						pIndex = 0;
					}
					// The row is filled from the picked entry, and the plans for the updated drug
					// set are then requested.
					uList.get(uItem).setId(uDe.getId());
					uList.get(uItem).setName(uDe.getName());
					uAdapter.notifyDataSetChanged();
					getData();//获取方案列表
				} else {
					CustomToast.show(getApplicationContext(), "您尚未设置使用药品", 2000);
				}
			}
		});
	}
	/**处理方案选择弹出框 */
	private void toPopPlan() {
		// Anchored to the tapped plan row. Saving refuses a plan already present in pList and
		// writes into the row at pItem.
		DrugPop pop = new DrugPop(this);
		pop.changeData(planList);
		pop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
		pop.setOnDrugWindowClickListener(new DrugPop.OnDrugWindowClickListener() {

			@Override
			public void onDrugWindowItemClick(int position) {
				pDe = planList.get(position);
				planId = pDe.getId() + "";
			}

			@Override
			public void onSaveDrugClick() {//判断验证  要求不能重复选择方案
				if (planId != null && !planId.equals("")) {
					for(int i = 0; i < pList.size(); i++) {
						if(pList.get(i).getId() == pDe.getId()) {
							CustomCenterToast.show(getApplicationContext(), "您不能选择重复处理方案", 2000);
							return;
						}
					}
					pList.get(pItem).setId(pDe.getId());
					pList.get(pItem).setName(pDe.getName());
					pAdapter.notifyDataSetChanged();
				} else {
					CustomToast.show(getApplicationContext(), "您尚未设置处理方案", 2000);
				}
			}
		});
	}

	/** 显示图片的弹出框 */
	private void initPopWindow() {
		hidenKeyboard();
		View popupView = getLayoutInflater().inflate(R.layout.nursing_takephoto_pop, null);
		// A new focusable popup is created on each call. The window is dimmed to alpha 0.5, and
		// each of the three buttons restores alpha 1.0 when it closes the popup.
		pManage = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pManage.setFocusable(true);
		pManage.setOutsideTouchable(false);
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popupView.findViewById(R.id.takepic).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
					    // The camera writes its full image to temp.jpg in external storage, and
					    // onActivityResult reads it back from the same path.
					    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");  
					    intent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"temp.jpg")));  
					    startActivityForResult(intent, HandBiz.PHOTO_GRAPH);   
					    pManage.dismiss();
					    lp.alpha = 1.0f;
					    WoundRecentActivity.this.getWindow().setAttributes(lp);
					}
				});
		popupView.findViewById(R.id.frompic).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);  
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
						startActivityForResult(intent, HandBiz.PHOTO_ZOOM);
						pManage.dismiss();
						lp.alpha = 1.0f;
						WoundRecentActivity.this.getWindow().setAttributes(lp);
					}
				});
		popupView.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						pManage.dismiss();
						lp.alpha = 1.0f;
						WoundRecentActivity.this.getWindow().setAttributes(lp);
					}
				});
		pManage.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
	}
	/**使用药品操作*/
	@OnItemClick(R.id.wound_ulv)
	public void onDrugItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The first tap on a drug row fetches the drug list, and the popup opens from the reply.
		// Later taps reuse the cached list.
		uView = view;
		uItem = position;
		if(!isPostDrugs){
			postData(); //获取药品
		}else{
			toPopDrugs(); //弹出药品框
		}
	}
	/**处理方案操作*/
	@OnItemClick(R.id.wound_clv)
	public void onPlanItemClick(AdapterView<?> parent, View view, int position, long id) {
		pView = view;
		pItem = position;
		toPopPlan();
	}

	/**隐藏键盘*/
	private void hidenKeyboard() {
		// The keyboard is hidden from the focused view's window before a popup opens.
		if(imm.isActive()){
			imm.hideSoftInputFromWindow
			(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. The camera case does not need data, because the photo is
		// at the known temp path. A gallery pick is resolved to a file path through MediaStore,
		// and an unresolvable Uri shows a toast.
		if (resultCode != Activity.RESULT_CANCELED) {  
		    switch (requestCode) {  
			    case HandBiz.PHOTO_GRAPH:  
			        //相机  
			        File sourceFile = new File(Environment.getExternalStorageDirectory()+"/temp.jpg");  
			        addWoundImgShowAndCompress(sourceFile);
			    break;  
			}  
		    if (data != null) {  
				switch (requestCode) {  
				    case HandBiz.PHOTO_ZOOM:  
				    	//相册
				    	String sourceImgPath = getImgPathFromUri(data.getData());  
				    	if (sourceImgPath == null) {
				    		CustomCenterToast.show(WoundRecentActivity.this, "无法读取该图片", 2000);
				    		break;
				    	}
				    	File file = new File(sourceImgPath);  
				    	addWoundImgShowAndCompress(file);
				    	break;  
				}  
			}  
		} 
	}
	/**图片上传*/
	private void uploadImg() {
		// imgPathArray is rebuilt from the map on every save, so a retry re-uploads all current
		// photos. files[] mirrors it index for index, and the handler's UPIMG cases read it by
		// position.
		Iterator<String> it = imgPathMap.keySet().iterator();
		imgPathArray.clear(); //再次保存时重新上传
		while(it.hasNext()){
			imgPathArray.add(imgPathMap.get(it.next()));
		}
		files = new File[imgPathArray.size()];
		for(int i = 0; i < files.length; i++){
			files[i] = new File(imgPathArray.get(i));
		}	
		if(imgPathArray.size() != 0){
			loading.show();
			upImagePost(files[0], HandBiz.UPIMG1);
		}
	}
	/**设置提交的值*/
	private void setSubmitValues(){
		// A fresh object is built each time from the fields last read by toSave. Images skip null
		// names, so the list holds only names returned by uploads. Parsing the day count and nurse
		// id assumes both are numeric text.
		uObj = new UpJsonObject();
		uObj.setType("WOUND_NURSING_RECORD");
		uObj.setBodyPartName(partName);
		uObj.setBodyPartCode(partCode);                
		uObj.setTargetDay(Integer.parseInt(day));
		uObj.setDescription(desc);                     
		uObj.setMedicines(uList);                         
		uObj.setTreatments(pList);                    
		uObj.setNote(note);	
		List<String> imageList = new ArrayList<String>();
		if(pic1 != null) imageList.add(pic1);
		if(pic2 != null) imageList.add(pic2);
		if(pic3 != null) imageList.add(pic3);
		uObj.setImages(imageList);
		uObj.setUploadBy(Integer.parseInt(getnurseId()));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		uObj.setUploadTime(formatter.format(new Date()));		
	}
	/**图片上传post*/
	private void upImagePost(File file, int postnum) {// 图片上传
		// Sends the file under "file" and the fixed app name; postnum selects which UPIMG case
		// handles the reply.
		RequestParams params = new RequestParams();
		try {
			params.put("app", "mobileclinic");
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		new BaseAsynImpl(this, params, handler).postServer("https://www.service.example:8080/care-media/image", postnum);
	}
	/**提交*/
	private void submitPost(Object obj){
		// The record id comes from the intent; the record itself travels as one JSON string under
		// "detail".
		RequestParams params = new RequestParams();
		params.put("recordId", id); // 值班记录ID 
		params.put("detail", JSON.toJSONString(obj));// 需提交的伤口护理记录
		new BaseAsynImpl(this, params, handler).postServer("https://www.service.example:8080/care-nurse/nursing/task/add",HandBiz.SUBMIT);
	}
	/**图片路径*/
	private String getImgPathFromUri(Uri uri) {
		// Queries the MediaStore DATA column for the picked Uri. It returns null when the cursor
		// is null or has no row.
		String res = null;
		String[] proj = {MediaStore.Images.Media.DATA};  
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);  
		if (cursor == null) return res;
		if (cursor.moveToFirst()) {  
		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
		    res = cursor.getString(column_index);  
		}
		cursor.close();
		return res;  
	}

	/**
	 * Fills the first hidden slot in order 1, 2, 3 and records it in state. It then shows a
	 * downscaled bitmap, gives the slot a new uuid, saves a compressed copy under that uuid and
	 * tracks its path. If saving throws, the preview stays but no path is tracked, so that photo
	 * is not uploaded.
	 */
	private void addWoundImgShowAndCompress(File file){
		//图片按顺序显示
		if(hiddenImg1.getVisibility() != View.VISIBLE){
			hiddenImg1.setVisibility(View.VISIBLE);
			state = "img1";
		}else if(hiddenImg2.getVisibility() != View.VISIBLE){
			hiddenImg2.setVisibility(View.VISIBLE);
			state = "img2";
		}else if(hiddenImg3.getVisibility() != View.VISIBLE){
			hiddenImg3.setVisibility(View.VISIBLE);
			state = "img3";
		}
		
		Bitmap bm = ImageSave.getSmallBitmap(file.getAbsolutePath(), 30);
		String uuid;
		if(state.equals("img1")){
			img1.setImageBitmap(bm);
			uuid1 = UUID.randomUUID().toString();
			uuid = uuid1;
		}else if(state.equals("img2")){
			img2.setImageBitmap(bm);
			uuid2 = UUID.randomUUID().toString();
			uuid = uuid2;
		}else{
			img3.setImageBitmap(bm);
			uuid3 = UUID.randomUUID().toString();
			uuid = uuid3;
		}
		try {
			File dir = TakePhotoUtils.makeFile("wound_nurse360/takePhoto_compress");
			File targetFile = new File(dir, uuid + ".jpg");
			ImageSave.saveBitmapFile(bm, targetFile.getAbsolutePath());
			imgPathMap.put(uuid, targetFile.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//删除当前图片
	public void delCurrImg(String uuid){
		// A null path means the photo was already removed or never saved. The map entry is dropped
		// only when the file is actually deleted.
		String path = imgPathMap.get(uuid);
		if(path == null){ //已删除或未保存的图片
			return;
		}
		File file = new File(path);
		if(file.delete()){
			imgPathMap.remove(uuid);
		}
	}
	
	private void clearItemCache(String uuid){
		delCurrImg(uuid);
	}

	
	/**
	 * Deletes every compressed copy still tracked by the three slot uuids.
	 */
	private void clearAllCache(){
		if(uuid1 != null){
			delCurrImg(uuid1);
		}
		if(uuid2 != null){
			delCurrImg(uuid2);
		}
		if(uuid3 != null){
			delCurrImg(uuid3);
		}
	}
	@Override
	protected void onDestroy() {
		// Compressed copies are removed when the screen goes away, whether or not the record was
		// submitted.
		clearAllCache();
		super.onDestroy();
	}
}
