/*
 * Shows the signed-in home screen as four bottom tabs, whose fragments are created once in
 * onCreate and swapped into the main content area. The five parallel int arrays share one index,
 * so entry i of each describes tab i. A click on any bottom button is mapped from its view id to
 * that index and goes through showTab, which skips a reselect, replaces the fragment and repaints
 * every icon and label. Creation also runs a silent version check, and UserFragment calls
 * checkVersion(true) to get a toast when nothing newer exists.
 */
package com.jallara.woundnurse.android;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.main.CasusFragment;
import com.jallara.woundnurse.android.acts.main.OrderFragment;
import com.jallara.woundnurse.android.acts.main.PatientFragment;
import com.jallara.woundnurse.android.acts.main.UserFragment;
import com.jallara.woundnurse.android.acts.version.VersionActivity;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.VersionBiz;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.entity.VersionInfo;
import com.jallara.woundnurse.android.utils.ServerActions;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomToast;

/**
 * 登录后的主页：底部四个标签（订单、患者、案例、我的），内容区显示所选标签
 */
@ContentView(R.layout.nursing_main)
public class MainActivity extends BaseActivity {

	/**
	 * Tab order is 0 order, 1 patient, 2 case, 3 user. IMGS, TEXTS, ICONS and ICONS_SELECTED must
	 * keep the same order and length, because showTab reads all of them with the same i.
	 */
	private static final int[] TABS = { R.id.bottom_order, R.id.bottom_pati, R.id.bottom_case, R.id.bottom_user };
	private static final int[] IMGS = { R.id.bottom_order_img, R.id.bottom_pati_img, R.id.bottom_case_img, R.id.bottom_user_img };
	private static final int[] TEXTS = { R.id.bottom_order_tv, R.id.bottom_pati_tv, R.id.bottom_case_tv, R.id.bottom_user_tv };
	private static final int[] ICONS = { R.drawable.footer_order, R.drawable.footer_patient, R.drawable.footer_case, R.drawable.footer_user };
	private static final int[] ICONS_SELECTED = { R.drawable.footer_order_select, R.drawable.footer_patient_select,
			R.drawable.footer_case_select, R.drawable.footer_user_select };

	/**
	 * Built once per activity instance and reused on every switch, so a tab keeps the same
	 * fragment object between switches. The indices match TABS.
	 */
	private Fragment[] fragments;
	/**
	 * -1 means no tab is shown yet, so the first showTab(0) is not skipped by its equality check.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		// Must be filled before showTab(0), which indexes this array.
		fragments = new Fragment[] { new OrderFragment(), new PatientFragment(), new CasusFragment(), new UserFragment() };
		showTab(0);
		// false keeps an up-to-date result silent at start-up.
		checkVersion(false);
	}

	/**
	 * 向服务器查询最新版本，比本机新时打开升级页面；tellLatest 为 true 时已是最新也提示
	 */
	public void checkVersion(final boolean tellLatest) {
		new BaseAsynImpl(this, new RequestParams(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what == 0 with a body is handled. Any other code, or a missing body, ends
				// quietly here.
				if (msg.what != 0 || msg.obj == null)
					return;
				// The reply's data string is parsed into a VersionInfo, which is passed whole to
				// the upgrade screen as the "update" extra.
				VersionInfo update = MyJsonBiz.strToBean(((ServerJson) msg.obj).data, VersionInfo.class);
				// Exceptions from the version comparison or the screen launch are printed and
				// dropped here instead of propagating out of the handler.
				try {
					if (new VersionBiz(MainActivity.this).isNewerVersion(update.getVersion())) {
						Intent it = new Intent(MainActivity.this, VersionActivity.class);
						it.putExtra("update", update);
						startActivity(it);
					} else if (tellLatest) {
						CustomToast.show(MainActivity.this, "当前已是最新版本", 2000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).getServer(ServerActions.VERSION_CODE);
	}

	@OnClick({ R.id.bottom_order, R.id.bottom_pati, R.id.bottom_case, R.id.bottom_user })
	public void changeTab(View btn) {
		// Looks up the clicked id in TABS. An id missing from TABS changes nothing.
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == btn.getId())
				showTab(i);
		}
	}

	/** 显示第 index 个标签，并高亮其图标与文字 */
	private void showTab(int index) {
		// Reselecting the visible tab runs no transaction and no repaint.
		if (index == current)
			return;
		current = index;
		// replace removes whatever fragment sits in main_content first, so only one tab's content
		// is attached at a time.
		getFragmentManager().beginTransaction().replace(R.id.main_content, fragments[index]).commit();
		// Every tab is repainted, not just the old and new ones, so the look does not depend on
		// the previous selection. The chosen index gets its selected drawable and R.color.test,
		// and the rest get the normal drawable and colour.
		for (int i = 0; i < TABS.length; i++) {
			((ImageView) findViewById(IMGS[i])).setImageResource(i == index ? ICONS_SELECTED[i] : ICONS[i]);
			((TextView) findViewById(TEXTS[i])).setTextColor(getResources().getColor(
					i == index ? R.color.test : R.color.bottom_text_color_normal));
		}
	}
}
