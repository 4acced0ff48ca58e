/*
 * Stand-in for the Easemob EaseUI library (com.easemob.easeui): base of the chat activities,
 * a support-v4 FragmentActivity with a back(View) handler for title-bar back buttons.
 */
package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class EaseBaseActivity extends FragmentActivity {

	/** 标题栏返回按钮 */
	public void back(View view) {
		finish();
	}
}
