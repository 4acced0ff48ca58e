/*
 * Shows the registration page in a WebView. WebViewBiz configures the view, the address comes from
 * the reg_h5 string resource, and the back button returns result code 24 to the caller.
 */
package com.jallara.woundnurse.android.acts;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.WebViewBiz;

@ContentView(R.layout.nursing_register)
public class RegisterActivity extends BaseActivity {

	@InjectView(R.id.webview_main)
	private WebView wv;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle("安护通/护理版");
		
		// The settings are applied before loadUrl, so the first page load already uses them.
		WebViewBiz.settingWV(wv);
		url = getResources().getString(R.string.reg_h5);
		wv.loadUrl(url);

	}

	@OnClick(R.id.back)
	public void goBack(View btn) {

		IntentUtils.jumpActivity_Result(this, 24);

	}

	
}
