/*
 * Lets the user pick group members from two tabs, patients and nurses, which are fetched from the
 * server for the nurse id stored in preferences. onCreate reads an optional groupId extra to load
 * the members already in that group and then posts the request. The handler parses the reply into
 * patientList and nurseList, and setView builds the row list for the active tab. Selection lives
 * in each GroupPersonEntity's select flag, and the adapter's checkboxes follow it. Saving returns
 * the selected usernames that are not yet members as the "newmembers" string array and finishes.
 */
package com.jallara.woundnurse.ease.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.adapter.EaseContactAdapter;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.entity.GroupPersonEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组选人
 */
@ContentView(R.layout.em_activity_group_pick_contacts)
public class GroupPickContactsActivity extends EaseBaseActivity {
	@InjectView(R.id.list)
	private ListView listView;
	private PickContactAdapter contactAdapter;
    /**
     * Set only when no groupId extra was passed.
     */
    protected boolean isCreatingNewGroup;
    private boolean isSingleChecked;
    /**
     * Usernames already in the group; onCreate guarantees it is non-null before any contains check
     * runs.
     */
    private List<String> existingMembers;
	@InjectView(R.id.patient_leftTv)
	private TextView leftTv;
	@InjectView(R.id.patient_leftLine)
	private View leftLine;
	@InjectView(R.id.nurse_rightTv)
	private TextView rightTv;
	@InjectView(R.id.nurse_rightLine)
	private View rightLine;
	/**
	 * True while the patient tab is shown; it decides which entity list a row position refers to
	 * in the click handler and the adapter.
	 */
	private boolean isLeft = true;

	private List<GroupPersonEntity> patientList;
	private List<GroupPersonEntity> nurseList;
	private List<EaseUser> peList;
	private List<EaseUser> neList;
	private GroupPersonEntity person;
	private LoadingDialog loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		loading = new LoadingDialog(this);
		loading.setCanceledOnTouchOutside(false);
		String groupId = getIntent().getStringExtra("groupId");
        if(groupId == null){//根据groupid来判断是要开启群聊还是创建群聊
            isCreatingNewGroup = true;
        }else{
            EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
            existingMembers = group.getMembers();
        }
        // When a new group is being created, or the group reports no member list, an empty list is
        // used so that every contains check simply fails.
        if(existingMembers == null)
            existingMembers = new ArrayList<String>();
        
        postData();
	}
	
	@OnClick(R.id.patient_leftBtn)
	public void leftButton(View btn){
		// Clicking the tab that is already active does nothing; otherwise the flag flips, the tab
		// colors swap and the list is rebuilt.
		if(!isLeft){
			isLeft = true;
			changeBack();
			setView();
		}
	}
	
	@OnClick(R.id.nurse_rightBtn)
	public void rightButton(View btn){
		if(isLeft){
			isLeft = false;
			changeBack();
			setView();
		}
	}
	
	@OnClick(R.id.nurse_fioni_save)
	public void save(View v){
		setResult(RESULT_OK, new Intent().putExtra("newmembers", getToBeAddMembers().toArray(new String[0])));
		finish();
	}
	
	private void postData(){
		RequestParams param = new RequestParams();
		param.put("nurseId", PreferencesUtils.getString(this, "nurseId"));
		// The reply arrives through handler, which also dismisses the loading dialog shown here.
		new BaseAsynImpl(this, param, handler).postServer("https://api.nursing.example:8080/care-nurse/imManager/queryAddMembers");
		loading.show();
	}
	
	/**
	 * Both row lists and a fresh adapter are rebuilt on each call, so the adapter's checked array
	 * starts empty on every tab switch; checkboxes are then restored from the entities' select
	 * flags in getView.
	 */
	private void setView(){
		peList = new ArrayList<>();
		neList = new ArrayList<>();
		addEaseList(patientList, peList);
		addEaseList(nurseList, neList);
		if(isLeft){
			contactAdapter = new PickContactAdapter(this, R.layout.em_row_contact_with_checkbox, peList);
			listView.setAdapter(contactAdapter);
		}else{
			contactAdapter = new PickContactAdapter(this, R.layout.em_row_contact_with_checkbox, neList);
			listView.setAdapter(contactAdapter);
		}
		// Row position indexes the entity list directly, which holds because addEaseList adds
		// exactly one user per entity in the same order.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(isLeft){
					if(patientList.get(position).isSelect()){
						patientList.get(position).setSelect(false);
					}else{
						patientList.get(position).setSelect(true);
					}
				}else{
					if(nurseList.get(position).isSelect()){
						nurseList.get(position).setSelect(false);
					}else{
						nurseList.get(position).setSelect(true);
					}
				}
				CheckBox checkBox = ((CheckBox)view.findViewById(R.id.checkbox));
				checkBox.toggle();
			}
		});
	}
	
	/**
	 * A null entity list adds nothing. The display name falls back to the nickname when the name
	 * is null, so an entity with name null and nickname "Amy" becomes user "Amy".
	 */
	private void addEaseList(List<GroupPersonEntity> mList, List<EaseUser> userList){
		if(mList == null)
			return;
		for(GroupPersonEntity ge : mList){
			EaseUser user = new EaseUser(ge.getName() == null?ge.getNickName():ge.getName());
			user.setAvatar("https://api.nursing.example:8080/care-media/image/simg/" + ge.getAvatarFileId());
			userList.add(user);
		}
	}
	
	/**
	 * Collects selected entities from both lists, not only the visible tab, nurses first and then
	 * patients, and skips usernames already in the group.
	 */
	private List<String> getToBeAddMembers(){
        List<String> members = new ArrayList<String>();
        if(nurseList != null){
	        for(GroupPersonEntity ne : nurseList){
	        	if(ne.isSelect() && !existingMembers.contains(ne.getHxUserName())){
	        		members.add(ne.getHxUserName());
	        	}
	        }
        }
        if(patientList != null){
	        for(GroupPersonEntity pe : patientList){
	        	if(pe.isSelect() && !existingMembers.contains(pe.getHxUserName())){
	        		members.add(pe.getHxUserName());
	        	}
	        }
        }
		return members;
	}
	
	/**
	 * The dialog is dismissed before any check so it closes on every reply. A null reply shows an
	 * error toast for 3000 ms and leaves the lists untouched; what 0 carries the member data.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			loading.dismiss();
			if (serverJson == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000L);
				return;
			} else {
				switch (msg.what) {
				case 0:
					person = MyJsonBiz.strToBean(serverJson.data, GroupPersonEntity.class);
					// If parsing fails, the lists keep their earlier values and setView still
					// runs, showing an empty list when they are null.
					if(person != null){
						patientList = person.getPatient();
						nurseList = person.getNurse();
					}
					setView();
					break;
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * The active tab gets the group color for its text and underline, and the other tab falls back
	 * to black text and the plain line color.
	 */
	private void changeBack(){
		if(isLeft){
			leftTv.setTextColor(getResources().getColor(R.color.group));
			leftLine.setBackgroundResource(R.color.group);
			rightTv.setTextColor(getResources().getColor(R.color.black));
			rightLine.setBackgroundResource(R.color.line);
		}else{
			leftTv.setTextColor(getResources().getColor(R.color.black));
			leftLine.setBackgroundResource(R.color.line);
			rightTv.setTextColor(getResources().getColor(R.color.group));
			rightLine.setBackgroundResource(R.color.group);
		}
	}
	
	private class PickContactAdapter extends EaseContactAdapter {
		
		/**
		 * One checked flag per row, sized to the user list when the adapter is built.
		 */
		private boolean[] isCheckedArray;

		public PickContactAdapter(Context context, int resource, List<EaseUser> users) {
			super(context, resource, users);
			isCheckedArray = new boolean[users.size()];
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// The username comes from the entity at the same position in the active list, because
			// EaseUser rows do not carry it.
			final String username = (isLeft ? patientList : nurseList).get(position).getHxUserName();
			final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			if (checkBox != null) {
				// 选择框checkbox
				if (existingMembers != null && existingMembers.contains(username)) {
					checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_gray_selector);
				} else {
					checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_selector);
				}
				// The listener is attached before the setChecked calls below, so a recycled row's
				// old listener, bound to another position, is not fired by them. Existing members
				// are forced back to checked, so they cannot be unchecked.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(existingMembers.contains(username)){
							isChecked = true;
							checkBox.setChecked(true);
						}
						isCheckedArray[position] = isChecked;
						if(isSingleChecked && isChecked){
							for(int i = 0; i < isCheckedArray.length; i++){
								if(i != position){
									isCheckedArray[i] = false;
								}
							}
							contactAdapter.notifyDataSetChanged();
						}
					}
				});
				
				//群组已经包含的人保留
				if(existingMembers.contains(username)){
					checkBox.setChecked(true);
					isCheckedArray[position] = true;
				}else{
					// Other rows take the state remembered for their position.
					checkBox.setChecked(isCheckedArray[position]);
				}
				// Only the entity at this row's position can match; if it is selected the box is
				// checked, but an unselected entity never clears a box checked above.
				if (!isLeft) {
					for (int i = 0; i < nurseList.size(); i++) {
						if (nurseList.get(i).isSelect() && i == position) {
							checkBox.setChecked(true);
							isCheckedArray[position] = true;
						}
					}
				} else {
					for (int i = 0; i < patientList.size(); i++) {
						if (patientList.get(i).isSelect() && i == position) {
							checkBox.setChecked(true);
							isCheckedArray[position] = true;
						}
					}
				}
			}
			return view;
		}
	}
	
	@Override
	@OnClick(R.id.group_return)
	public void back(View view) {
		// Finishes without setting a result, so the caller receives the default cancelled result.
		finish();
	}
}
