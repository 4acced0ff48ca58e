/*
 * Creates a chat group in two stages and then reports it to the nurse server. save checks the
 * entered name and opens GroupPickContactsActivity to pick members. onActivityResult then creates
 * a public or private group through EMGroupManager on a worker thread. On success, postData runs
 * on the UI thread and posts the group details to the server, and handler handles the reply. One
 * loading dialog stays up across both stages.
 */
package com.jallara.woundnurse.ease.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.exceptions.EaseMobException;
import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.telvinor.framework.utils.MyLog;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.LoadingDialog;

@ContentView(R.layout.em_activity_new_group)
public class NewGroupActivity extends EaseBaseActivity {
	@InjectView(R.id.edit_group_name)
	private EditText groupNameEditText;
	@InjectView(R.id.edit_group_introduction)
	private EditText introductionEditText;
	@InjectView(R.id.cb_public)
	private CheckBox checkBox;

	private EMGroup group;
	/**
	 * groupId, groupName, desc and isPublicGroup are written on the worker thread in
	 * onActivityResult and read later by postData, so postData must only run after those
	 * assignments.
	 */
	private String groupId;
	private String groupName;
	private String desc;
	private boolean isPublicGroup;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		loading = new LoadingDialog(this);
		// Touching outside cannot close the dialog, so it stays until handler or the failure
		// branch dismisses it.
		loading.setCanceledOnTouchOutside(false);
	}

	@OnClick(R.id.btn_new_ok)
	public void save(View v) {
		String name = groupNameEditText.getText().toString();
		// TextUtils.isEmpty rejects only null or zero-length text; a name made of spaces passes
		// here and is trimmed only when the group is created.
		if (TextUtils.isEmpty(name)) {
			new EaseAlertDialog(this, R.string.Group_name_cannot_be_empty)
			.show();
		} else {
			// 先选择群成员，群组在下面的 onActivityResult 中创建
			startActivityForResult(
					new Intent(this, GroupPickContactsActivity.class)
							.putExtra("groupName", name), 0);
		}
	}

	private void postData() {
		RequestParams params = new RequestParams();
		// 参数：groupId,founderId,founderType,groupName,isPublicGroup,description
		params.put("groupId", groupId);
		// The founder is the id saved under the "nurseId" preference, and founderType is always
		// sent as "1".
		params.put("founderId", PreferencesUtils.getString(this, "nurseId"));
		params.put("founderType", "1");
		params.put("groupName", groupName);
		// The checkbox result travels as "1" for public and "0" for private.
		params.put("isPublicGroup", isPublicGroup ? "1" : "0");
		params.put("description", desc);
		// BaseAsynImpl delivers its result to handler, which closes the loading dialog shown on
		// the next line.
		new BaseAsynImpl(this, params, handler)
				.postServer("https://www.nurse-server.example:8080/care-nurse/imManager/createGroup");
		loading.show();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson entity = (ServerJson) msg.obj;
			// The dialog is dismissed before any check, so it closes whether the reply is null, a
			// success or anything else.
			loading.dismiss();
			if (entity == null) {
				CustomCenterToast
						.show(getApplicationContext(), "网络连接有问题...", 3000L);
				return;
			}
			switch (msg.what) {
			case 0:// 创建临时群聊服务器成功
				IntentUtils.jumpActivity_Result(NewGroupActivity.this, 56);
				break;
			// Any what value other than 0 does nothing more than the dismiss above.
			default:

				break;
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// new create an group
		final String failedText = getResources().getString(
				R.string.Failed_to_create_groups);
		// Only RESULT_OK from the picker goes on; a cancelled pick creates no group.
		if (resultCode == RESULT_OK) {
			loading.show();
			// create new group and seleted users by you
			new Thread(new Runnable() {
				public void run() {

					groupName = groupNameEditText.getText().toString().trim();
					desc = introductionEditText.getText().toString();
					// The picker returns the chosen members under "newmembers", and each one is
					// logged before use.
					String[] members = data.getStringArrayExtra("newmembers");

					for (int i = 0; i < members.length; i++) {
						MyLog.e("成员列表： " + ">>> " + members[i]);
					}

					try {
						// The SDK create calls block, which is why they run on this thread and not
						// the UI thread.
						if (checkBox.isChecked()) {
							// 创建公开群，此种方式创建的群，可以自由加入
							group = EMGroupManager.getInstance().createPublicGroup(
									groupName, desc, members, true, 200);
							isPublicGroup = true;
						} else {
							// 创建不公开群，此种方式创建的群，邀请对方加入，需要等待对方同意
							group = EMGroupManager.getInstance().createPrivateGroup(
									groupName, desc, members, false, 200);
							isPublicGroup = false;
						}
						// groupId is stored before posting to the UI thread, so postData sends the
						// id of the group just created.
						groupId = group.getGroupId();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// 同时也要将群信息上传到服务器上
								postData();
							}
						});

					} catch (final EaseMobException e) {
						// On failure the dialog closes, the error text is shown with the SDK
						// message appended, and nothing is posted to the server.
						runOnUiThread(new Runnable() {
							public void run() {
								loading.dismiss();
								Toast.makeText(NewGroupActivity.this,
										failedText + e.getLocalizedMessage(),
										Toast.LENGTH_SHORT).show();

							}
						});
						return;
					}
				}

			}).start();
		}
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	@Override
	@OnClick(R.id.ease_new_group_back_bt)
	public void back(View view) {
		// Back leaves through IntentUtils with code 24, while a confirmed server reply uses 56.
		IntentUtils.jumpActivity_Result(this, 24);
	}
}
