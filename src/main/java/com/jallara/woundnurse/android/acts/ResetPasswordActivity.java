/*
 * Runs password recovery as two server requests that share one handler. The send button checks the
 * phone through RegBiz and posts to a verification-code URL that carries the phone in its path.
 * The submit button checks all four fields and posts the code, the phone and the MD5-hashed new
 * password, tagged with RESET. A reply with what 0 shows a sent notice, and a RESET reply reports
 * success and opens LoginActivity.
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
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.RegBiz;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomToast;

@ContentView(R.layout.nursing_password)
public class ResetPasswordActivity extends BaseActivity {

	/**
	 * Created in onCreate with this activity and used for both the phone check and the full-form
	 * check.
	 */
	private RegBiz rb;

	@InjectView(R.id.username)
	private EditText phoneEt;
	@InjectView(R.id.verifyCode)
	private EditText codeEt;
	@InjectView(R.id.password)
	private EditText pwdEt;
	@InjectView(R.id.passwordAgain)
	private EditText pwdAgainEt;

	private String phone;
	private String code;
	private String pwd;
	private String pwdAgain;

	// 确认重置
	private static final int RESET = 0x56;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle("找回密码");
		rb = new RegBiz(this);
	}

	@OnClick(R.id.back)
	public void goBack(View btn) {

		IntentUtils.jumpActivity_Result(this,
				13);

	}

	/** 验证码发送 */
	@OnClick(R.id.send_verify_btn)
	public void sendCheck(View btn) {

		phone = phoneEt.getText().toString().trim();

		boolean valid = rb.checkPhone(phone);
		if (valid) {
			codeData();
		} else {
			// A rejected number is cleared, so the user has to type it again.
			phoneEt.setText("");
		}

	}

	@OnClick(R.id.submit)
	public void resetPassword(View btn) {
		phone = phoneEt.getText().toString().trim();
		code = codeEt.getText().toString().trim();
		pwd = pwdEt.getText().toString().trim();
		pwdAgain = pwdAgainEt.getText().toString().trim();

		boolean valid = rb.checkEnter(phone, code, pwd, pwdAgain);
		if (valid) {
			submitData();
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message, including ones that match no case.
			loading.dismiss();

			switch (msg.what) {
			// 发送短信
			case 0:

				CustomToast.show(ResetPasswordActivity.this, "验证码发送成功", 2000);

				break;

			case RESET:

				toLogin();

				break;

			default:
				break;

			}

		}
	};

	private void codeData() {
		RequestParams params = new RequestParams();
		// No body parameters are added; the phone travels only in the URL path.
		BaseAsyn baseAsyn = new BaseAsynImpl(this, params, handler);
		baseAsyn.postServer("https://www.nurse-portal.example:8080/care-nurse/nurse/account/resetpwd/verifyCode/" + phone);

		loading.show();
	}

	private void submitData() {
		RequestParams params = new RequestParams();
		params.put("verifyCode", code);
		params.put("mobileNo", phone);
		params.put("newPassword", MD5.encode(pwd));

		// RESET is passed here, while codeData passes no code, and the handler switches on what to
		// tell the two replies apart.
		new BaseAsynImpl(this, params, handler).postServer(
				"https://www.nurse-portal.example:8080/care-nurse/nurse/account/resetpwd",
				RESET);

		loading.show();
	}

	private void toLogin() {

		CustomToast.show(this, "恭喜您，密码重置成功，请重新登陆！", 4000);

		IntentUtils.jumpActivity(this, LoginActivity.class, true);

	}

}
