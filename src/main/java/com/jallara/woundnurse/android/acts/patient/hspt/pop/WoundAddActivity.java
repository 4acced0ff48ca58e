/*
 * Form for a new wound record: the type comes from a popup list, the body part from
 * WoundPartActivity, and the description is typed in. Saving checks the fields and opens a confirm
 * dialog that is given the handler and SAVE; the handler's SAVE case posts the record, and a reply
 * with code 0 sets result 82 and finishes. When started with isJump true, type, part and
 * description are prefilled from the intent, the description is locked and the type popup does not
 * open. The chosen part entity pe arrives through onActivityResult and supplies the part name and
 * code that are sent.
 */
package com.jallara.woundnurse.android.acts.patient.hspt.pop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.patient.hspt.pop.part.WoundPartActivity;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.AddWoundBiz;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.PartEntity;
import com.jallara.woundnurse.android.entity.PopEntity;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.CustomToast;
import com.jallara.woundnurse.android.views.PopManager;

import java.util.List;

/**
 * 新增伤口记录Activity
 */
@ContentView(R.layout.nursing_patient_recent_addwound)
public class WoundAddActivity extends BaseActivity {
	
	//记录id
	private String id;
	//伤口部位
	private String part;
	//伤口类型
	private String type;
	//伤口描述
	private String desc;
	
	//伤口部位名称
	private String bodyPartName;
	
	/**
	 * Message code for the confirm step, kept apart from code 0, which the handler treats as the
	 * server reply.
	 */
	private static final int SAVE = 232;
	
	//伤口类型
	@InjectView(R.id.typeText)
	private TextView typeTv;
	
	@InjectView(R.id.partText)
	private TextView partTv;
	
	@InjectView(R.id.descripText)
	private EditText descTv;
	//Pop
	private PopManager pop;
	
	private boolean isJump = false;
	
	private String woundType;
	
	private String woundDesc;
	
	/**
	 * Set only in onActivityResult; postAddData reads the part name and code from it.
	 */
	private PartEntity pe;
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Loading is dismissed on any message; the SAVE case then starts a new request that
			// shows it again.
			loading.dismiss();
			switch (msg.what) {
			
			case 0:
				toReturnRefresh();
				break;
			case SAVE:
				postAddData();
				break;
				
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		pop = new PopManager(this);
		// Missing string extras read as null and a missing isJump reads as false.
		if (getIntent() != null) {
			id = getIntent().getStringExtra("id");
			woundType = getIntent().getStringExtra("woundType");
			bodyPartName = getIntent().getStringExtra("bodyPartName");
			woundDesc = getIntent().getStringExtra("woundDesc");
			isJump = getIntent().getBooleanExtra("isJump", false);
			
		}
		initView();
	}
	
	private void initView() {
		if (isJump) {
			 ViewBiz.setText(typeTv, woundType, "");
			 ViewBiz.setText(partTv, bodyPartName, "");
			 // In jump mode the description cannot be edited, so the prefilled text is what gets
			 // sent.
			 descTv.setEnabled(false);
			 ViewBiz.setText(descTv, woundDesc, "");
			 setTitle("新增伤口记录");
			
		}else{
			setTitle(R.string.wound_add_title);
		}
		setRight(R.drawable.rightbtn_okay);
	}
	
	@OnClick(R.id.leftBtn)
	public void goBack(View btn){
		IntentUtils.jumpActivity_Result(this, 21);
	}
	
	@OnClick(R.id.rightBtn)
	public void toSave(View btn){
		// Values are read from the views at save time, so prefilled or popup-chosen text is what
		// is checked and sent.
		type = typeTv.getText().toString().trim();
		part = partTv.getText().toString().trim();
		desc = descTv.getText().toString().trim();
		
		// only a part chosen here has a code to send
		if (AddWoundBiz.checkParams(this, type, pe == null ? "" : part)) {
			
			// Passing the handler and SAVE lets the dialog lead to the SAVE case, which calls
			// postAddData.
			DialogBiz.customDialog(this, false, "确定新增伤口", handler, SAVE);
		}
		
	}
	
	@OnClick(R.id.choosePart)
	public void choosePart(View btn){
		// The answer arrives in onActivityResult, which switches on the result code, not on
		// request code 53.
		IntentUtils.jumpActivity_ForResult(this, WoundPartActivity.class, 53, false);
	}
	
	@OnClick(R.id.choose)
	public void chooseType(View btn){
		// In jump mode the popup never opens, so a prefilled type cannot be replaced here.
		if (!isJump) {
		List<PopEntity> initList = AddWoundBiz.initData();
		pop.changeData(initList);
		pop.showAtLocation(btn, Gravity.BOTTOM, 0, 0);
		pop.setOnPopupWindowClickListener(new PopManager.OnPopupWindowClickListener() {
			
			@Override
			public void onSaveClick() {
				// type holds the last popup pick, or the value read by an earlier save; when empty
				// the text view is left as it was.
				if (type == null || type.equals("")) {
					CustomToast.show(getApplicationContext(), "您尚未设置伤口类型", 2000L);
				}else{
					ViewBiz.setText(typeTv, type, "");
				}
				
			}
			
			@Override
			public void onPopupWindowItemClick(int position) {
				// A pick only stores the text; the view changes when the popup's save is clicked.
				type = initList.get(position).getTextName();
			}
		});
	}
	}
	
	private void postAddData() {
		RequestParams params = new RequestParams();
		params.put("recordId", id);
		params.put("type", type);
		params.put("bodyPartName", pe.getPartName());
		params.put("bodyPartCode", pe.getPartCode());
		params.put("description", desc);
		params.put("createBy", getnurseId());
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.postServer("https://api.woundcare.example:8080/care-nurse/nursing/wound/add");
		loading.show();
	}
	
	private void toReturnRefresh() {
		// Result 82 is sent with no data.
		setResult(82);
		finish();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 23 and 25 set pe, each with its own extra key; any other code, such as
		// back from the part screen, leaves pe and the part text unchanged.
		switch (resultCode) {
		case 23:

			CustomCenterToast.show(this, "添加自定义伤口部位成功", 2000L);
			pe = (PartEntity) data.getSerializableExtra("custom");
			ViewBiz.setText(partTv, pe.getPartName(), "");

			break;

		case 25:
			pe = (PartEntity) data.getSerializableExtra("fromTwo");
			ViewBiz.setText(partTv, pe.getPartName(), "");
			break;
		}

	}

}
