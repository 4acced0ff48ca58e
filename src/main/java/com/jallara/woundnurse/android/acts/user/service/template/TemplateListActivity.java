/*
 * Lists the nurse's time templates and lets the user pick one to apply, edit one, add a new one,
 * or swipe one away to delete it. A row tap records the picked template in currentItem and redraws
 * the list to highlight it. Applying posts that template's id and, on success, closes with a
 * result. Deleting goes through a confirm dialog, posts the swiped row's id, then reloads the
 * list; add and edit open TimeSettingActivity and reload when it returns.
 */
package com.jallara.woundnurse.android.acts.user.service.template;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.user.service.item.set.TimeSettingActivity;
import com.jallara.woundnurse.android.adapter.TemplateListAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.entity.TemplateEntity;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.swipe.SwipeMenu;
import com.jallara.woundnurse.swipe.SwipeMenuCreator;
import com.jallara.woundnurse.swipe.SwipeMenuItem;
import com.jallara.woundnurse.swipe.SwipeMenuListView;

import java.util.List;

@ContentView(R.layout.nursing_service_template)
public class TemplateListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TemplateListAdapter adapter;
	private SwipeMenuListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.timeModList);
		setRight(this.getString(R.string.addMod));
		lv=(SwipeMenuListView) findViewById(R.id.template_list);
		lv.setOnItemClickListener(this);
		// The list is requested before the swipe menu is set up; the adapter is attached only when
		// the reply arrives.
		getData();	
		initSwipe();
	}
	@OnClick(R.id.bar_btn_left)
	public void goBack(View btn){
		IntentUtils.jumpActivity_Result(this, 24);
	}
	@OnClick(R.id.bar_btn_right)
	public void addMod(View btn){
		IntentUtils.jumpActivity_ForResult(this, TimeSettingActivity.class, 57, false);		
	}
	@OnClick(R.id.select_mod)
	public void selectMod(View btn){
		// Both checks show the same prompt. The id check refuses the template most recently
		// deleted, because currentItem is not cleared when the list reloads after a delete.
		if(isSelectMod){
			if(delId==currentItem.getTemplateId()){
				CustomCenterToast.show(this, "请选择模板再提交", 2000L);
			}else{
				postData();			
			}
		}else{
			CustomCenterToast.show(this, "请选择模板再提交", 2000L);
		}		
	}
	@OnClick(R.id.update_mod)
	public void updateMod(View btn){
		if(isSelectMod){
			Intent intent=new Intent(this, TimeSettingActivity.class);
			intent.putExtra("isUpdateTemplate", true);
			// The id goes as a String extra, built by appending an empty string to the template
			// id.
			intent.putExtra("templateId", currentItem.getTemplateId() + "");
			this.startActivityForResult(intent, 57);
		}else{
			CustomCenterToast.show(this, "请选择模板再编辑", 2000L);
		}		
	}
	/**
	 * Set true by a row tap and reset when the add or edit screen returns; gates both apply and
	 * edit.
	 */
	private boolean isSelectMod=false;
	private static final int DELETE=111;
	private static final int DELETEOK=112;
	private List<TemplateEntity> list;
	private TemplateEntity currentItem;
	private TemplateEntity deleteItem;
	/**
	 * The loading indicator is dismissed for every message, including the dialog's DELETE
	 * confirmation, before the branch runs.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ServerJson serverJson=(ServerJson) msg.obj;
			loading.dismiss();
			switch (msg.what) {
			case 0:
				if(serverJson==null){
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000L);
				}else{
					list=MyJsonBiz.strToList(serverJson.data, TemplateEntity.class);
					if(list!=null){
						adapter=new TemplateListAdapter(getApplicationContext(), list);
						lv.setAdapter(adapter);
					}
				}
				break;
			case 33:
				// Message 33 is the what code given to the apply request in postData; on success
				// this screen closes with result 66.
				IntentUtils.jumpActivity_Result(TemplateListActivity.this,66);
				break;
			case DELETE:
				postDelete();
				break;
			case DELETEOK:
				CustomCenterToast.show(getApplicationContext(), "模板删除成功", 3000L);
				// Reloads the whole list, which replaces list and builds a new adapter.
				getData();
				break;
			}
		};
	};
	private void getData(){
		RequestParams params=new RequestParams();
		params.put("nurseId", getnurseId());
		BaseAsynImpl asyn=new BaseAsynImpl(this, params, handler);
		asyn.getServer("https://nurse-server.example:8080/care-nurse/serviceTimeTemlate/queryByNurseId");
		loading.show();
	}
	private void postData(){
		RequestParams params=new RequestParams();
		params.put("nurseId", getnurseId());
		params.put("templateId", currentItem.getTemplateId() + "");
		BaseAsynImpl asyn=new BaseAsynImpl(this, params, handler);
		asyn.postServer("https://nurse-server.example:8080/care-nurse/serviceNurseTime/applyTemplate",33);
		loading.show();
	}
	/**
	 * Id of the template most recently sent for deletion; selectMod compares it with currentItem.
	 */
	private int delId;
	private void postDelete(){
		RequestParams params=new RequestParams();
		params.put("id", deleteItem.getTemplateId() + "");
		// Recorded before the request is sent, so it holds the id even before the server has
		// replied.
		delId=deleteItem.getTemplateId();
		BaseAsynImpl asyn=new BaseAsynImpl(this, params, handler);
		asyn.postServer("https://nurse-server.example:8080/care-nurse/serviceTimeTemlate/delete",DELETEOK);
		loading.show();
	}
	private void initSwipe(){
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// This local deleteItem is the menu button and hides the field of the same name
				// inside create.
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));				
				// 90 dp becomes device pixels, for example 270 px at density 3.
				deleteItem.setWidth(dp2px(90));				
				deleteItem.setTitle("删除");				
				deleteItem.setTitleSize(16);				
				deleteItem.setTitleColor(Color.WHITE);					
				menu.addMenuItem(deleteItem);
			}
		};
		lv.setMenuCreator(creator);
		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The swiped row is saved to the deleteItem field before the dialog opens, because
				// postDelete reads it after confirmation.
				deleteItem=list.get(position);
				switch (index) {
				case 0:					
					delete();		
					break;

				}
			}
		});
	}
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
				.getDisplayMetrics());
	}
	private void delete(){
		DialogBiz.customDialog(this, false,"确定删除该模板", handler, DELETE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch follows the result code set by the edit screen, not the request code: 29
		// after an add and 49 after an edit. Any other code leaves the list and the selection as
		// they are.
		switch (resultCode) {
		case 29:
			getData();
			isSelectMod=false;
			CustomCenterToast.show(this, "新增模板成功", 3000L);
			break;
		case 49:
			getData();
			isSelectMod=false;
			CustomCenterToast.show(this, "修改模板成功", 3000L);
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		isSelectMod=true;
		currentItem=list.get(position);
		// Only one row stays highlighted: all flags are cleared, the tapped row is set, and
		// setting the adapter again redraws the list.
		for(TemplateEntity e:list){
			e.setSelect(false);
		}
		currentItem.setSelect(true);
		lv.setAdapter(adapter);
	}
	
}
