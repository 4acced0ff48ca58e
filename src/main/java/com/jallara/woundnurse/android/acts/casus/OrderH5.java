/*
 * Loads the url from the launching intent into a configured web view, adding the stored nurse id
 * and user name as query parameters. Both the title back button and the system back key pass 66 to
 * IntentUtils.jumpActivity_Result.
 */
package com.jallara.woundnurse.android.acts.casus;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.WebViewBiz;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows the given url in a web view, tagged with the current nurse as commenter.
 */
@ContentView(R.layout.nursing_casus_h5info)
public class OrderH5 extends BaseActivity {

	@InjectView(R.id.webview_main)
	private WebView wv;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle("资讯详情");
		if (null != getIntent()) {
			url = getIntent().getStringExtra("url");
			WebViewBiz.settingWV(wv);
			try {
				// The url is joined with "&", so it must already carry a query string; with nurse
				// id 5 it gains commentby=nurse_5, and the user name is URL-encoded as UTF-8 so
				// spaces and non-ASCII characters survive.
				wv.loadUrl(url + "&commentby=nurse_" + PreferencesUtils.getString(this, "nurseId")
						+ "&commentbyName=" + URLEncoder.encode(PreferencesUtils.getString(this, "userName"), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@OnClick(R.id.btn_left)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 66);

	}

	/**
	 * Overridden so the back key takes the same path as the title button instead of the default
	 * finish.
	 */
	@Override
	public void onBackPressed() {
		IntentUtils.jumpActivity_Result(this, 66);
	}
}
