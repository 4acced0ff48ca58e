/*
 * Shows the login form, checks the trimmed phone and password through LoginBiz, and posts them
 * with the password MD5-hashed. A reply with what 0 is parsed into a UserEntity, and toSave copies
 * session and account values into preferences before MainActivity opens. The username and password
 * fields are set in toMain and read later by postData and toSave, so they hold the values from the
 * last accepted click. When the launching intent sets isAreaLogined, a dialog about a login from
 * another place appears first. The register and forgot-password buttons start their screens for a
 * result.
 */
package com.jallara.woundnurse.android.acts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.telvinor.framework.utils.MD5;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.MainActivity;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.biz.LoginBiz;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.entity.UserEntity;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

@ContentView(R.layout.nursing_login)
public class LoginActivity extends BaseActivity {

	@InjectView(R.id.username)
	private EditText usernameEt;
	@InjectView(R.id.password)
	private EditText passwordEt;
	
	private String username;
	private String password;
	/**
	 * Comes from the launching intent's isAreaLogined extra and is false when the extra is absent.
	 */
	private boolean isAreaLogined;

	// 登录返回的用户信息
	private UserEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any use of the injected EditText fields.
		IOCView.injectView(this);
		setTitle(R.string.login_title);
		setLeft(false);
		isAreaLogined = this.getIntent().getBooleanExtra("isAreaLogined", false);
		if (isAreaLogined)
			DialogBiz.customDialog(this, true, "检测到用户异地登录", null, 0);
	}

	/** 返回键直接退出应用 */
	@Override
	public void onBackPressed() {
		// Ends the whole process instead of finishing only this activity.
		System.exit(0);

	}

	/** 校验输入后登录 */
	@OnClick(R.id.login)
	public void toMain(View btn) {

		username = usernameEt.getText().toString().trim();
		password = passwordEt.getText().toString().trim();
		
		// postData runs only when LoginBiz accepts both trimmed values; otherwise nothing is sent.
		if (LoginBiz.checkLogin(this, username, password)) {

			postData();

		}
	}

	@OnClick(R.id.register)
	public void toReg(View btn) {

		IntentUtils.jumpActivity_ForResult(this, RegisterActivity.class,
				22, false);

	}
	
	@OnClick(R.id.forget_password)
	public void toResetPassword(View btn) {

		IntentUtils.jumpActivity_ForResult(this, ResetPasswordActivity.class,
				12, false);

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The progress dialog shown by postData is dismissed for every message, whatever its
			// what value.
			loading.dismiss();
			switch (msg.what) {
			case 0:
				ServerJson serverJson = (ServerJson) msg.obj;

				// A null payload on what 0 is treated as a network failure, and the user stays on
				// this screen.
				if (serverJson == null) {

					CustomCenterToast.show(getApplicationContext(),
							"网络连接有问题...", 3000);

				} else {
					// The data field of the reply becomes the UserEntity that toSave reads.
					user = MyJsonBiz
							.strToBean(serverJson.data, UserEntity.class);

					toSave();
				}
				break;

			default:
				break;
			}

		}
	};

	// 提交登录请求
	private void postData() {

		RequestParams params = new RequestParams();
		params.put("mobileNo", username);
		// Only the MD5 hash of the password is sent, and toSave stores the same hash.
		params.put("password", MD5.encode(password));

		new BaseAsynImpl(this, params, handler).postServer(
				"https://www.nurse-portal.example:8080/care-nurse/nurse/account/login1");

		// The dialog is shown after the request starts and is dismissed in the handler.
		loading.show();
	}

	// 登录后保存信息
	private void toSave() {

		PreferencesUtils.putString(this, "userImg", user.getSessionUser()
				.getValue().getAvatarFileId());
		// The hospital id becomes a string by concatenation with an empty string, because
		// putString takes strings.
		PreferencesUtils.putString(this, "hosptalId", user.getSessionUser()
				.getValue().getHospitalId()
				+ "");
		PreferencesUtils.putString(this, "sessionKey", user.getSessionKey());
		PreferencesUtils.putString(this, "accountName", username);
		PreferencesUtils.putString(this, "accountPwd", MD5.encode(password));

		// The user id is turned into a string the same way before LoginBiz stores the name, id and
		// mobile.
		LoginBiz.saveLogin(this, user.getSessionUser().getValue().getName(),
				user.getSessionUser().getValue().getId() + "", user.getSessionUser().getValue().getMobile());

		IntentUtils.jumpActivity(this, MainActivity.class, true);

	}

}
