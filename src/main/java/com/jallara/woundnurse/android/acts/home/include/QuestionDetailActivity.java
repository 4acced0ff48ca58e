/*
 * Shows one questionnaire record as a web page. onCreate reads the url, qriId and questionId
 * extras, prepares the injected WebView through WebViewBiz, and loads the url with opFlag=0 and
 * both ids appended as query parameters. The title-bar back button leaves through
 * IntentUtils.jumpActivity_Result with 66.
 */
package com.jallara.woundnurse.android.acts.home.include;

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

/**
 * 问卷详情界面
 * 
 */
@ContentView(R.layout.nursing_casus_h5info)
public class QuestionDetailActivity extends BaseActivity {
	@InjectView(R.id.webview_main)
	private WebView wv;
	private String qriId,url,questionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before wv is used, because the field is only filled by this injection.
		IOCView.injectView(this);
		setTitle("问卷详情");
		if(getIntent() != null){
			url = getIntent().getStringExtra("url");
			qriId = getIntent().getStringExtra("qriId");
			questionId = getIntent().getStringExtra("questionId");
			WebViewBiz.settingWV(wv);
			// A missing extra is concatenated as the text "null". For example, qriId 5 and
			// questionId 9 give url?opFlag=0&qriId=5&questionId=9.
			wv.loadUrl(url+"?opFlag=0&qriId="+qriId+"&questionId="+questionId);
		}
	}
	
	@OnClick(R.id.title_left)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 66);
	}
	
}
