/*
 * Service-time menu with two buttons: one opens the current month's time editor with request 54,
 * and the other opens the template list with request 55. The back button and system back both
 * return through IntentUtils with code 36.
 */
package com.jallara.woundnurse.android.acts.user.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.user.service.month.MonthTimeModActivity;
import com.jallara.woundnurse.android.acts.user.service.template.TemplateListActivity;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.views.CustomCenterToast;

@ContentView(R.layout.nursing_userinfo_servicetime)
public class ServiceTimeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.serviceTimeTitle);
	}
	@OnClick(R.id.btn_back) 
	public void goBack(View _btn){
		IntentUtils.jumpActivity_Result(this,36);
	}
	@Override
	public void onBackPressed() {
		IntentUtils.jumpActivity_Result(this,36);
	}
	@OnClick(R.id.btn_servicetime_current) 
	public void currentTime(View _btn){
		IntentUtils.jumpActivity_ForResult(this, MonthTimeModActivity.class, 54, false);
	}
	@OnClick(R.id.btn_servicetime_template) 
	public void timeMod(View _btn){
		IntentUtils.jumpActivity_ForResult(this, TemplateListActivity.class, 55, false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so result 66 from either child screen shows the
		// template-applied toast, and any other result is ignored.
		switch (resultCode) {
		case 66:
			CustomCenterToast.show(this, "应用模板成功！", 3000);
			break;
		}
	}
}
