/*
 * Activity form that creates a nursing patient record or edits an existing one, then posts it to
 * the server. onCreate reads the isUpdate, id and orderId extras and always requests the
 * hospital's nurse list. In edit mode it also requests the record detail, and setView copies that
 * into the form. Popups fill gender, age, type, level and ward or contact, and six status buttons
 * set the state string. The primary nurse and up to eight other nurses are kept in DocListEntity's
 * static primary object and public list, which the slot views and postData read back; saving asks
 * for confirmation first, and the dialog's SAVE message makes the handler call postData.
 */
package com.jallara.woundnurse.android.acts.order.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.order.add.select.SelectDocActivity;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.AddPatientBiz;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.DocListEntity;
import com.jallara.woundnurse.android.entity.PatientEntity;
import com.jallara.woundnurse.android.entity.PopEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.CustomToast;
import com.jallara.woundnurse.android.views.PopManager;
import com.jallara.woundnurse.android.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.nursing_order_addpati)
public class AddOrderActivity extends BaseActivity{

	/**
	 * The six status buttons; addButton collects them into listBtn so changeStateBack can reset
	 * all of them before highlighting one.
	 */
	@InjectView(R.id.addpati_jc)
	private Button jc;
	@InjectView(R.id.addpati_hl)
	private Button hl;
	@InjectView(R.id.addpati_cy)
	private Button cy;
	@InjectView(R.id.addpati_zk)
	private Button zk;
	@InjectView(R.id.addpati_zy)
	private Button zy;
	@InjectView(R.id.addpati_sw)
	private Button sw;
	@InjectView(R.id.nameText)private EditText nameEt;
	@InjectView(R.id.genderText)private TextView genderTv;
	@InjectView(R.id.ageText)private TextView ageTv;
	@InjectView(R.id.typeText)private TextView typeTv;
	/**
	 * msgTv, noTv, areaTv and bedTv are captions that setChange relabels. noEt, areaValueTv and
	 * bedEt hold number, ward and bed for inpatients, or address, contact and phone for family
	 * patients.
	 */
	@InjectView(R.id.update_msg)private TextView msgTv;
	@InjectView(R.id.update_notv)private TextView noTv;
	@InjectView(R.id.update_no)private EditText noEt;
	@InjectView(R.id.update_areatv)private TextView areaTv;
	@InjectView(R.id.update_area)private TextView areaValueTv;
	@InjectView(R.id.update_bedtv)private TextView bedTv;
	@InjectView(R.id.update_bed_et)private EditText bedEt;
	@InjectView(R.id.careLevelText)private TextView levelTv;
	@InjectView(R.id.diagnoseText)private EditText introEt;
	/**
	 * Section holding those three inputs, made visible once a type is saved in the popup or a
	 * record is loaded.
	 */
	@InjectView(R.id.update_msg_ll)private LinearLayout hidden;
	
	/**
	 * Name labels of the eight public-nurse slots, paired by index with p1..p8 and
	 * hidden1..hidden8.
	 */
	@InjectView(R.id.userName1)private TextView hTv1;
	@InjectView(R.id.userName2)private TextView hTv2;
	@InjectView(R.id.userName3)private TextView hTv3;
	@InjectView(R.id.userName4)private TextView hTv4;
	@InjectView(R.id.userName5)private TextView hTv5;
	@InjectView(R.id.userName6)private TextView hTv6;
	@InjectView(R.id.userName7)private TextView hTv7;
	@InjectView(R.id.userName8)private TextView hTv8;
	
	/**
	 * These image views are looked up in initImage with findViewById rather than injected.
	 */
	private RoundImageView majorImg;
	private RoundImageView p1;
	private RoundImageView p2;
	private RoundImageView p3;
	private RoundImageView p4;
	private RoundImageView p5;
	private RoundImageView p6;
	private RoundImageView p7;
	private RoundImageView p8;
	
	/**
	 * Placeholder arrow, shown when the public list is empty and hidden once it reaches seven
	 * entries.
	 */
	@InjectView(R.id.publicNurseArrow)private ImageView defaultImg;
	
	@InjectView(R.id.hidden_rl1)private RelativeLayout hidden1;
	@InjectView(R.id.hidden_rl2)private RelativeLayout hidden2;
	@InjectView(R.id.hidden_rl3)private RelativeLayout hidden3;
	@InjectView(R.id.hidden_rl4)private RelativeLayout hidden4;
	@InjectView(R.id.hidden_rl5)private RelativeLayout hidden5;
	@InjectView(R.id.hidden_rl6)private RelativeLayout hidden6;
	@InjectView(R.id.hidden_rl7)private RelativeLayout hidden7;
	@InjectView(R.id.hidden_rl8)private RelativeLayout hidden8;
	private List<Button> listBtn;
	
	private boolean isUpdate = false;
	private String id;
	/**
	 * Handler message codes: UPDATE carries the detail response, SAVE comes from the confirmation
	 * dialog, and DOCLIST carries the nurse list.
	 */
	private static final int UPDATE = 220;
	private static final int SAVE = 222;
	private static final int DOCLIST = 229;
	/**
	 * Set to the popup position plus one when a ward is picked; stays 0 if none is picked.
	 */
	private int wardId = 0;
	
	private PopManager pop;
	private List<PopEntity> list;
	private String name;
	private String gender;
	private String age;
	/**
	 * Starts as an empty string so that chooseType's equals check cannot meet null.
	 */
	private String type = "";
	/**
	 * Default status, matching the jc button.
	 */
	private String state = "MONITORING";
	private String no;
	private String docs;
	private String area;
	private String bed;
	private String level;
	private String intro;
	private PatientEntity pe;
	private String addr;
	private String phone;
	private String person;
	/**
	 * Set only by setChange; selects which inputs checkPost reads and which list chooseArea shows.
	 */
	private boolean isFamily = false;
	private String orderId;
	
	private InputMethodManager imm;
	
	/**
	 * Every message dismisses the loading dialog before dispatching. A null ServerJson is treated
	 * as a network failure and only shows a toast.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg){
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			switch(msg.what){
			case UPDATE:
				if(json == null){
					CustomCenterToast.show(getApplicationContext(),
							"\u7f51\u7edc\u8fde\u63a5\u6709\u95ee\u9898...", 3000);
					return;
				}
				// The first entry of nurseMembers becomes the primary nurse; setDocImage later
				// splits the rest off as public nurses.
				pe = MyJsonBiz.strToBean(json.data, PatientEntity.class);
				setPrimary(pe.getNurseMembers().get(0));
				setView();
				break;
			case SAVE:
				postData();
				break;
			case DOCLIST:
				if(json == null){
					CustomCenterToast.show(getApplicationContext(),
							"\u7f51\u7edc\u8fde\u63a5\u6709\u95ee\u9898...", 3000);
					return;
				}
				// Stored statically in DocListEntity rather than in this activity.
				DocListEntity.setTotalDocList(MyJsonBiz.strToList(json.data, DocListEntity.class));
				break;
			case 0:
				// Passes result code 27, where goBack passes 24.
				IntentUtils.jumpActivity_Result(AddOrderActivity.this, 27);
				break;
			}
		};
	};
	private List<DocListEntity> sendList;
	
	/**
	 * Wraps the patient's avatar, name and id in a DocListEntity flagged true and replaces the
	 * static primary object with it.
	 */
	private void setPrimary(PatientEntity patientEntity) {
		DocListEntity docListEntity = new DocListEntity(patientEntity.getAvatarFileId(), patientEntity.getName(), patientEntity.getId(), true);
		DocListEntity.setPrimaryObj(docListEntity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be injected before any field below is used.
		IOCView.injectView(this);
		setRight(R.drawable.rightbtn_okay);
		if(getIntent() != null){
			isUpdate = getIntent().getBooleanExtra("isUpdate", false);
			id = getIntent().getStringExtra("id");
			orderId = getIntent().getStringExtra("orderId");
		}
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initImage();
		pop = new PopManager(this);
		// Shows the logged-in user's avatar, taken from the userImg preference, as the primary
		// nurse image.
		imageLoader.displayImage("https://api.wound-care.example:8080/care-media/image/simg/" + PreferencesUtils.getString(this, "userImg"), majorImg);
		addButton();
		// Runs in both modes, so the nurse list is requested on every launch.
		postDocList();
		// In add mode the current user is the primary nurse and the public list is reset to null,
		// so nothing from an earlier screen is carried over.
		if(!isUpdate){
			setTitle(R.string.add_order_title);
			PatientEntity p = new PatientEntity();
			p.setId(Integer.valueOf(getnurseId()));
			p.setAvatarFileId(PreferencesUtils.getString(this, "userImg"));
			p.setName(getuserName());
			setPrimary(p);
			DocListEntity.setPublicDocList(null);
		}else{
			setTitle(R.string.update_pati_title);
			getData();
		}
	}
	
	private void initImage() {
		majorImg = (RoundImageView) findViewById(R.id.majorImg);
		p1 = (RoundImageView) findViewById(R.id.userImg1);
		p2 = (RoundImageView) findViewById(R.id.userImg2);
		p3 = (RoundImageView) findViewById(R.id.userImg3);
		p4 = (RoundImageView) findViewById(R.id.userImg4);
		p5 = (RoundImageView) findViewById(R.id.userImg5);
		p6 = (RoundImageView) findViewById(R.id.userImg6);
		p7 = (RoundImageView) findViewById(R.id.userImg7);
		p8 = (RoundImageView) findViewById(R.id.userImg8);
	}

	/**
	 * Insertion order has no effect; changeStateBack just iterates all six buttons.
	 */
	private void addButton(){
		listBtn = new ArrayList<Button>();
		listBtn.add(jc);
		listBtn.add(hl);
		listBtn.add(cy);
		listBtn.add(zk);
		listBtn.add(zy);
		listBtn.add(sw);
	}
	
	@OnClick(R.id.left_btn)
	public void goBack(View btn){
		IntentUtils.jumpActivity_Result(this, 24);
	}
	
	/**
	 * checkPost copies the form into fields here, and postData sends those same fields after the
	 * dialog posts SAVE.
	 */
	@OnClick(R.id.right_btn)
	public void saveAdd(View btn){
		if(checkPost()){
			if(isUpdate){
				DialogBiz.customDialog(this, false, "确定修改患者？", handler, SAVE);
			}else{
				DialogBiz.customDialog(this, false, "确定新增患者？", handler, SAVE);
			}
		}
	}
	
	/**
	 * Each status button highlights itself and stores the enum value that postData sends as
	 * nursingStatus.
	 */
	@OnClick(R.id.addpati_jc)
	public void jcBtn(View btn){
		changeStateBack(jc);
		state = "MONITORING";
	}
	
	@OnClick(R.id.addpati_hl)
	public void hlBtn(View btn){
		changeStateBack(hl);
		state = "NURSING";
	}
	
	@OnClick(R.id.addpati_cy)
	public void cyBtn(View btn){
		changeStateBack(cy);
		state = "DISCHARGED";
	}
	
	@OnClick(R.id.addpati_zk)
	public void zkBtn(View btn){
		changeStateBack(zk);
		state = "DEPT_TRANSFERRED";
	}
	
	@OnClick(R.id.addpati_zy)
	public void zyBtn(View btn){
		changeStateBack(zy);
		state = "HOSPITAL_TRANSFERRED";
	}
	
	@OnClick(R.id.addpati_sw)
	public void swBtn(View btn){
		changeStateBack(sw);
		state = "DEAD";
	}
	
	@OnClick(R.id.primaryNurice)
	public void changePrimary(View btn){
		jump(true);
	}
	
	@OnClick(R.id.addpati_amend)
	public void changePublic(View btn){
		jump(false);
	}
	
	/**
	 * Each delete button removes its slot's index (0 to 7) from the public list.
	 */
	@OnClick(R.id.delBtn1)
	public void del1(View btn){
		removeSendList(0);
	}
	
	@OnClick(R.id.delBtn2)
	public void del2(View btn){
		removeSendList(1);
	}
	
	@OnClick(R.id.delBtn3)
	public void del3(View btn){
		removeSendList(2);
	}
	
	@OnClick(R.id.delBtn4)
	public void del4(View btn){
		removeSendList(3);
	}
	
	@OnClick(R.id.delBtn5)
	public void del5(View btn){
		removeSendList(4);
	}
	
	@OnClick(R.id.delBtn6)
	public void del6(View btn){
		removeSendList(5);
	}
	
	@OnClick(R.id.delBtn7)
	public void del7(View btn){
		removeSendList(6);
	}
	
	@OnClick(R.id.delBtn8)
	public void del8(View btn){
		removeSendList(7);
	}
	
	/**
	 * Each popup follows one pattern. Item clicks store the item's text in a field, and Save
	 * copies that field to the view or shows a toast. The shared list field is replaced on each
	 * open, so positions index the list that is currently showing.
	 */
	@OnClick(R.id.chooseGender)
	public void chooseGender(View btn){
		hidenKeyboard();
		list = AddPatientBiz.initData("gender");
		pop.changeData(list);
		pop.showAtLocation(btn, Gravity.BOTTOM, 0, 0);
		pop.setOnPopupWindowClickListener(new PopManager.OnPopupWindowClickListener() {
			
			@Override
			public void onSaveClick() {
				if(gender != null && !gender.equals("")){
					ViewBiz.setText(genderTv, gender, "");
				}else{
					CustomToast.show(getApplicationContext(), "您未选择患者性别", 2000);
				}
			}
			
			@Override
			public void onPopupWindowItemClick(int position) {
				gender = list.get(position).getTextName();
			}
		});
	}
	
	@OnClick(R.id.chooseAge)
	public void chooseAge(View btn){
		hidenKeyboard();
		list = AddPatientBiz.initData("age");
		pop.changeData(list);
		pop.showAtLocation(btn, Gravity.BOTTOM, 0, 0);
		pop.setOnPopupWindowClickListener(new PopManager.OnPopupWindowClickListener() {
			
			@Override
			public void onSaveClick() {
				if(age != null && !age.equals("")){
					ViewBiz.setText(ageTv, age, "");
				}else{
					CustomToast.show(getApplicationContext(), "您未选择患者年龄", 2000);
				}
			}
			
			@Override
			public void onPopupWindowItemClick(int position) {
				age = list.get(position).getTextName();
			}
		});
	}
	
	/**
	 * On Save the three detail inputs are cleared, because their meaning changes with the type,
	 * before setChange relabels them.
	 */
	@OnClick(R.id.chooseType)
	public void chooseType(View btn){
		hidenKeyboard();
		list = AddPatientBiz.initData("type");
		pop.changeData(list);
		pop.showAtLocation(btn, Gravity.BOTTOM, 0, 0);
		pop.setOnPopupWindowClickListener(new PopManager.OnPopupWindowClickListener() {
			
			@Override
			public void onSaveClick() {
				if(!type.equals("")){
					noEt.setText("");
					areaValueTv.setText("");
					bedEt.setText("");
					ViewBiz.setText(typeTv, type, "");
					hidden.setVisibility(View.VISIBLE);
					setChange();
				}else{
					CustomToast.show(getApplicationContext(), "您未选择患者类型", 2000);
				}
			}
			
			@Override
			public void onPopupWindowItemClick(int position) {
				type = list.get(position).getTextName();
			}
		});
	}
	
	@OnClick(R.id.chooseLevel)
	public void chooseLevel(View btn){
		hidenKeyboard();
		list = AddPatientBiz.initData("level");
		pop.changeData(list);
		pop.showAtLocation(btn, Gravity.BOTTOM, 0, 0);
		pop.setOnPopupWindowClickListener(new PopManager.OnPopupWindowClickListener() {
			
			@Override
			public void onSaveClick() {
				if(level != null && !level.equals("")){
					ViewBiz.setText(levelTv, level, "");
				}else{
					CustomToast.show(getApplicationContext(), "您未选择护理级别", 2000);
				}
			}
			
			@Override
			public void onPopupWindowItemClick(int position) {
				level = list.get(position).getTextName();
			}
		});
	}
	
	/**
	 * For family patients the same popup lists contacts, and the choice still goes into area and
	 * wardId.
	 */
	@OnClick(R.id.chooseArea)
	public void chooseArea(View btn){
		hidenKeyboard();
		if(isFamily){
			list = AddPatientBiz.initData("person");
		}else{
			list = AddPatientBiz.initData("area");
		}
		pop.changeData(list);
		pop.showAtLocation(btn, Gravity.BOTTOM, 0, 0);
		pop.setOnPopupWindowClickListener(new PopManager.OnPopupWindowClickListener() {
			
			@Override
			public void onSaveClick() {
				if(area != null && !area.equals("")){
					ViewBiz.setText(areaValueTv, area, "");
				}else{
					if(isFamily){
						CustomToast.show(getApplicationContext(), "您未选择联系人", 2000);
					}else{
						CustomToast.show(getApplicationContext(), "您未选择病区", 2000);
					}
				}
			}
			
			@Override
			public void onPopupWindowItemClick(int position) {
				area = list.get(position).getTextName();
				// Positions are zero-based, so the third entry gives wardId 3.
				wardId = position+1;
			}
		});
	}
	
	/**
	 * GETs the record detail by id; the reply arrives as UPDATE.
	 */
	private void getData(){
		RequestParams params = new RequestParams();
		BaseAsynImpl ba = new BaseAsynImpl(this, params, handler);
		ba.getServer("https://api.wound-care.example:8080/care-nurse/nursing/record/detail/" + id, UPDATE);
	}
	
	/**
	 * The hospital id comes from the preference key "hosptalId". The loading dialog shown here is
	 * dismissed by the handler.
	 */
	private void postDocList(){
		BaseAsynImpl ba = new BaseAsynImpl(this, new RequestParams(), handler);
		ba.getServer("https://api.wound-care.example:8080/care-nurse/nurse/account/by/hospital/" + PreferencesUtils.getString(this, "hosptalId"), DOCLIST);
		loading.show();
	}
	
	private void setView(){
		ViewBiz.setText(nameEt, pe.getName(), "");
		// Any sex other than MALE is shown as the female label.
		ViewBiz.setText(genderTv, (pe.getSex().equals("MALE") ? "男" : "女"), "");
		ViewBiz.setText(ageTv, pe.getAge()+"", "");
		ViewBiz.setText(typeTv, pe.getNursingTypeName(), "");
		hidden.setVisibility(View.VISIBLE);
		// These inpatient values are set again by setHsptValues, which overwrites them for family
		// patients.
		ViewBiz.setText(noEt, pe.getHosPatientNo(), "");
		ViewBiz.setText(areaValueTv, pe.getHosWardName(), "");
		ViewBiz.setText(bedEt, pe.getHosBedNo(), "");
		ViewBiz.setText(levelTv, pe.getNursingLevel(), "");
		ViewBiz.setText(introEt, pe.getDiagnosis(), "");
		setHsptValues();
		setDefaultBtn();
		setDocImage();
	}

	/**
	 * The first member sets majorImg and docs. remove(0) changes pe's own list so that only the
	 * public nurses remain. For example, members [A,B,C] show A as primary and fill slots 1 and 2
	 * with B and C.
	 */
	private void setDocImage() {
		sendList = new ArrayList<DocListEntity>();
		if(pe.getNurseMembers() != null){
			imageLoader.displayImage("https://api.wound-care.example:8080/care-media/image/simg/"+pe.getNurseMembers().get(0).getAvatarFileId(), majorImg);
			docs = pe.getNurseMembers().get(0).getId()+"";
			pe.getNurseMembers().remove(0);
			for (PatientEntity p : pe.getNurseMembers()) {
				sendList.add(new DocListEntity(p.getAvatarFileId(), p.getName(), p.getId()));
			}
			DocListEntity.setPublicDocList(sendList);
			setPublicImage(false);
		}
	}
	
	/**
	 * type is set to one of the two labels so that setChange, and later postData's nursingType
	 * mapping, see a known value.
	 */
	private void setHsptValues() {
		if(pe.getNursingTypeName().equals("住院病人")){
			type = "住院病人";
			setChange();
			setItemValues();
		}else{
			type = "家庭病人";
			setChange();
			setItemValues();
		}
	}
	
	private void setItemValues() {
		if(pe.getNursingTypeName().equals("住院病人")){
			ViewBiz.setText(noEt, pe.getHosPatientNo(), "");
			ViewBiz.setText(areaValueTv, pe.getHosWardName(), "");
			ViewBiz.setText(bedEt, pe.getHosBedNo(), "");
		}else{
			ViewBiz.setText(noEt, pe.getAddress(), "");
			ViewBiz.setText(areaValueTv, pe.getContactType(), "");
			ViewBiz.setText(bedEt, pe.getContactPhone(), "");
		}
	}

	/**
	 * Matches the status name against string resources. If nothing matches, jc is highlighted and
	 * state keeps its current value.
	 */
	private void setDefaultBtn() {
		if(pe.getNursingStatusName().equals(getResources().getString(R.string.add_order_jc))){
			state = "MONITORING";
			changeStateBack(jc);
		}else if(pe.getNursingStatusName().equals(getResources().getString(R.string.add_order_hl))){
			state = "NURSING";
			changeStateBack(hl);
		}else if(pe.getNursingStatusName().equals(getResources().getString(R.string.add_order_cy))){
			state = "DISCHARGED";
			changeStateBack(cy);
		}else if(pe.getNursingStatusName().equals(getResources().getString(R.string.add_order_zk))){
			state = "DEPT_TRANSFERRED";
			changeStateBack(zk);
		}else if(pe.getNursingStatusName().equals(getResources().getString(R.string.add_order_zy))){
			state = "HOSPITAL_TRANSFERRED";
			changeStateBack(zy);
		}else if(pe.getNursingStatusName().equals(getResources().getString(R.string.add_order_sw))){
			state = "DEAD";
			changeStateBack(sw);
		}else{
			changeStateBack(jc);
		}
	}

	/**
	 * Trims every input into fields. In the family branch, phone and person are read but not
	 * passed to AddPatientBiz.checkPost.
	 */
	private boolean checkPost(){
		name = nameEt.getText().toString().trim();
		gender = genderTv.getText().toString().trim();
		age = ageTv.getText().toString().trim();
		type = typeTv.getText().toString().trim();
		level = levelTv.getText().toString().trim();
		intro = introEt.getText().toString().trim();
		boolean ok;
		if(isFamily){
			addr = noEt.getText().toString().trim();
			ok = AddPatientBiz.checkPost(this, name, gender, type, addr, level);
			phone = bedEt.getText().toString().trim();
			person = areaValueTv.getText().toString().trim();
		}else{
			no = noEt.getText().toString().trim();
			area = areaValueTv.getText().toString().trim();
			bed = bedEt.getText().toString().trim();
			ok = AddPatientBiz.checkPost(this, name, gender, type, no, area, bed, level);
		}
		return ok;
	}
	/**
	 * Maps the display labels to server enums: the male label becomes MALE and anything else
	 * FEMALE, and the inpatient label becomes RESIDENT_PATIENT and anything else FAMILY_PATIENT.
	 */
	private void postData() {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("sex", (gender.equals("男") ? "MALE" : "FEMALE"));
		params.put("age", age);
		params.put("address", addr);
		params.put("nursingType", (type.equals("住院病人") ? "RESIDENT_PATIENT" : "FAMILY_PATIENT"));
		params.put("nursingStatus", state);
		params.put("nursingLevel", level);
		params.put("diagnosis", intro);
		params.put("hosPatientNo", no);
		params.put("hosWardId", wardId+"");
		params.put("hosWardName", area);
		params.put("hosBedNo", bed);
		params.put("contactType", person);
		params.put("contactPhone", phone);
		params.put("orderId", orderId);
		
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		// docs starts with the primary id and has public ids appended with commas; primary 5 with
		// public [7,9] gives "5,7,9".
		docs = DocListEntity.getPrimaryObj().getId()+"";
		String url;
		// A new record sends the primary nurse as createBy. An update sends id and the current
		// nurse as updateBy.
		if(!isUpdate){
			params.put("createBy", DocListEntity.getPrimaryObj().getId()+"");
			if(DocListEntity.getPublicDocList() != null){
				for (int i = 0; i < DocListEntity.getPublicDocList().size(); i++) {
					docs += "," + DocListEntity.getPublicDocList().get(i).getId();
				}
			}
			params.put("nurseMembers", docs);
			/**
			 * 新增病人
			 */
			url = "https://api.wound-care.example:8080/care-nurse/nursing/record/add";
			ba.postServer(url);
		}else{
			params.put("id", id);
			if(DocListEntity.getPublicDocList() != null){
				for (int i = 0; i < DocListEntity.getPublicDocList().size(); i++) {
					docs += "," + DocListEntity.getPublicDocList().get(i).getId();
				}
			}
			params.put("nurseMembers", docs);
			params.put("updateBy", getnurseId());
			/**
			 * 修改病人
			 */
			url = "https://api.wound-care.example:8080/care-nurse/nursing/record/update";
			ba.postServer(url);
		}
		loading.show();
	}
	
	/**
	 * isPrimary is only put when true, so the picker sees it as absent for public nurses. Request
	 * code 61 is not checked in onActivityResult.
	 */
	private void jump(boolean ispri) {
		Intent i = new Intent(this, SelectDocActivity.class);
		if(ispri){
			i.putExtra("isPrimary", ispri);
		}
		startActivityForResult(i, 61);
	}
	
	/**
	 * Resets all six buttons to the default look, then fills the chosen one.
	 */
	private void changeStateBack(Button btn) {
		for (Button b : listBtn) {
			b.setBackgroundResource(R.drawable.white_button_default);
			b.setTextColor(getResources().getColor(R.color.add_text));
		}
		btn.setBackgroundResource(R.color.add_back);
		btn.setTextColor(getResources().getColor(R.color.white));
	}
	
	/**
	 * Any type other than the inpatient label is treated as family.
	 */
	private void setChange() {
		if(!type.equals("住院病人")){
			msgTv.setText("家庭病床信息");
			noTv.setText("家庭地址");
			areaTv.setText("联系人");
			bedTv.setText("联系方式");
			isFamily = true;
		}else{
			msgTv.setText("住院信息");
			noTv.setText("住院号");
			areaTv.setText("病区");
			bedTv.setText("病床");
			isFamily = false;
		}
	}
	
	/**
	 * Hides the soft keyboard before a popup opens, using the focused view's window token.
	 */
	private void hidenKeyboard() {
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * A new primary clears the public list and hides its slots. Otherwise, slots are refilled from
	 * the list when it exists.
	 */
	private void setPublicImage(boolean ispri) {
		if(ispri){
			imageLoader.displayImage("https://api.wound-care.example:8080/care-media/image/simg/" + DocListEntity.getPrimaryObj().getAvatarFileId(), majorImg);
			if(DocListEntity.getPublicDocList() != null){
				DocListEntity.getPublicDocList().clear();
				hiddenView();
			}
		}else{
			if(DocListEntity.getPublicDocList() != null){
				initImageSize();
			}
		}
	}
	
	/**
	 * The nested checks show slots 1 to n for a list of size n; a size of 3 shows hidden1 to
	 * hidden3. The arrow hides at more than six, and hiddenView then hides the slots above n.
	 */
	private void initImageSize() {
		if(DocListEntity.getPublicDocList().size()>0){
			hiddenImage(hidden1, p1, hTv1, 0);
			if(DocListEntity.getPublicDocList().size()>1){
				hiddenImage(hidden2, p2, hTv2, 1);
				if(DocListEntity.getPublicDocList().size()>2){
					hiddenImage(hidden3, p3, hTv3, 2);
					if(DocListEntity.getPublicDocList().size()>3){
						hiddenImage(hidden4, p4, hTv4, 3);
						if(DocListEntity.getPublicDocList().size()>4){
							hiddenImage(hidden5, p5, hTv5, 4);
							if(DocListEntity.getPublicDocList().size()>5){
								hiddenImage(hidden6, p6, hTv6, 5);
								if(DocListEntity.getPublicDocList().size()>6){
									hiddenImage(hidden7, p7, hTv7, 6);
									defaultImg.setVisibility(View.GONE);
									if(DocListEntity.getPublicDocList().size()>7){
										hiddenImage(hidden8, p8, hTv8, 7);
									}
								}
							}
						}
					}
				}
			}
		}
		hiddenView();
	}
	
	/**
	 * Hides every slot above the list size; size 3 hides slots 8 down to 4. At size 0 all slots
	 * are hidden and the arrow returns.
	 */
	private void hiddenView() {
		if(DocListEntity.getPublicDocList().size()<8){
			hidden8.setVisibility(View.GONE);
			if(DocListEntity.getPublicDocList().size()<7){
				hidden7.setVisibility(View.GONE);
				if(DocListEntity.getPublicDocList().size()<6){
					hidden6.setVisibility(View.GONE);
					if(DocListEntity.getPublicDocList().size()<5){
						hidden5.setVisibility(View.GONE);
						if(DocListEntity.getPublicDocList().size()<4){
							hidden4.setVisibility(View.GONE);
							if(DocListEntity.getPublicDocList().size()<3){
								hidden3.setVisibility(View.GONE);
								if(DocListEntity.getPublicDocList().size()<2){
									hidden2.setVisibility(View.GONE);
									if(DocListEntity.getPublicDocList().size()<1){
										hidden1.setVisibility(View.GONE);
										defaultImg.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Shows one slot and fills it with entry i's avatar and name.
	 */
	private void hiddenImage(RelativeLayout hidden, RoundImageView p, TextView tv, int i){
		hidden.setVisibility(View.VISIBLE);
		imageLoader.displayImage("https://api.wound-care.example:8080/care-media/image/simg/" + DocListEntity.getPublicDocList().get(i).getAvatarFileId(), p);
		ViewBiz.setText(tv, DocListEntity.getPublicDocList().get(i).getName(), "");
	}
	
	/**
	 * Removing shifts later entries down, so the surplus slot is hidden and the slots are
	 * refilled. Deleting the second entry of [A,B,C] leaves slots showing A and C, and slot 3
	 * hidden.
	 */
	private void removeSendList(int i) {
		if(DocListEntity.getPublicDocList() != null){
			DocListEntity.getPublicDocList().remove(i);
			hiddenView();
			setPublicImage(false);
		}
	}

	/**
	 * Only result code 25 is handled; its isPrimary extra decides whether the primary or the
	 * public slots are refreshed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 25){
			boolean ispri = data.getBooleanExtra("isPrimary", false);
			if(!ispri){
				setPublicImage(false);
			}else{
				setPublicImage(true);
			}
		}
	}
}
