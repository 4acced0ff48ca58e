/*
 * Lets a logged-in user change their password. The form takes the phone, the old password and the
 * new password twice, and LoginBiz checks them. If they pass, the submit button is disabled and
 * the phone is posted with the old and new passwords MD5-hashed. A null reply, or a reply with
 * what 1 or 2, re-enables the button. A reply with what 0 logs the user out and, after 2000 ms,
 * returns UserFragment.PWD_CHANGED. The back button returns 24, and any result from a child
 * activity makes this screen return 40.
 */
package com.jallara.woundnurse.android.acts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.telvinor.framework.utils.MD5;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.main.UserFragment;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.LoginBiz;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

@ContentView(R.layout.nursing_update_password)
public class UpdatePasswordActivity extends BaseActivity{

	@InjectView(R.id.username)
	private EditText usernameEt;
	@InjectView(R.id.password)
	private EditText passwordEt;
	@InjectView(R.id.oldPassword)
	private EditText oldPasswordEt;
	@InjectView(R.id.passwordAgain)
	private EditText passwordAgainEt;
	/**
	 * Disabled while a request is pending and re-enabled by the failure replies.
	 */
	@InjectView(R.id.submit)
	private Button subBtn;
	@InjectView(R.id.desc)
	private TextView descTv;
	
	private String password;
	private String username;
	private String oldPassword;
	private String passwordAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle("修改密码");
		// fromHtml renders the font tags, so the three highlighted phrases show in red.
		descTv.setText(Html.fromHtml("温馨提示：如果您忘记了旧密码，请返回到<font color=red>个人中心</font>，点击<font color=red>退出登陆</font>按钮，在登陆界面点击<font color=red>忘记密码</font>。"));
	}
	
	@OnClick(R.id.back)
	public void goBack(View btn) {

		IntentUtils.jumpActivity_Result(this, 24);

	}
	
	/** 提交修改密码 */
	@OnClick(R.id.submit)
	public void updatePassword(View btn) {
		username = usernameEt.getText().toString().trim();
		oldPassword = oldPasswordEt.getText().toString().trim();
		password = passwordEt.getText().toString().trim();
		passwordAgain = passwordAgainEt.getText().toString().trim();
		// The button is disabled and the request sent only when LoginBiz accepts all four values.
		if (LoginBiz.checkUpdate(this,username, oldPassword, password,
				passwordAgain)) {
			
			//禁用提交按钮，防止多次点击
			subBtn.setEnabled(false);
			postUpdatePassword();

		}
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Read before the null check; a null payload counts as a network failure whatever what
			// holds.
			ServerJson serverJson = (ServerJson) msg.obj;

			loading.dismiss();
			if (serverJson == null) {

				CustomCenterToast.show(getApplicationContext(),
						"网络连接有问题...", 3000);
				// Re-enabling the button lets the user retry after a network failure.
				subBtn.setEnabled(true);

			} else {
				switch (msg.what) {
				//修改成功
				case 0:

					// The button stays disabled on success because the screen is about to return
					// its result.
					toLogin();
					
					break;
				// Replies with what 1 or 2 only re-enable the button, and no message is shown
				// here.
				case 1:

					subBtn.setEnabled(true);
					break;
				case 2:
					
					subBtn.setEnabled(true);
					break;

				default:
					break;

				}
			}

		}
	};
	
	// 提交修改密码请求
	private void postUpdatePassword() {

		RequestParams params = new RequestParams();
		params.put("mobileNo", username);
		// The old and new passwords are both sent as MD5 hashes, never as plain text.
		params.put("oldPassword", MD5.encode(oldPassword));
		params.put("newPassword", MD5.encode(password));

		new BaseAsynImpl(this, params, handler).postServer(
				"https://www.nurse-portal.example:8080/care-nurse/nurse/account/modifyPwd");

		loading.show();
	}
	
	// 修改成功，退出登录并延迟返回
	private void toLogin() {

		// Shows the toast, logs the user out through LoginBiz, then waits 2000 ms before returning
		// PWD_CHANGED to the caller.
		CustomCenterToast.show(this, "恭喜您修改密码成功", 3000);

		//退出当前登录用户
		LoginBiz.Logout(this);
		//延迟2秒后返回结果
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				// The delayed Handler is created inside handleMessage on the main thread, so run
				// executes on that thread.
				IntentUtils.jumpActivity_Result(UpdatePasswordActivity.this,
						UserFragment.PWD_CHANGED);

			}

		}, 2000);

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result from a child activity, whatever its codes, makes this screen return result
		// 40.
		IntentUtils.jumpActivity_Result(this,
				40);
		
	}

}
