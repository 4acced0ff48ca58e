package com.jallara.woundnurse.android;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.main.CasusFragment;
import com.jallara.woundnurse.android.acts.main.OrderFragment;
import com.jallara.woundnurse.android.acts.main.PatientFragment;
import com.jallara.woundnurse.android.acts.main.UserFragment;
import com.jallara.woundnurse.android.base.BaseActivity;

/**
 * 登录后的主页：底部四个标签（订单、患者、案例、我的），内容区显示所选标签
 */
@ContentView(R.layout.nursing_main)
public class MainActivity extends BaseActivity {

	private static final int[] TABS = { R.id.bottom_order, R.id.bottom_pati, R.id.bottom_case, R.id.bottom_user };
	private static final int[] IMGS = { R.id.bottom_order_img, R.id.bottom_pati_img, R.id.bottom_case_img, R.id.bottom_user_img };
	private static final int[] TEXTS = { R.id.bottom_order_tv, R.id.bottom_pati_tv, R.id.bottom_case_tv, R.id.bottom_user_tv };
	private static final int[] ICONS = { R.drawable.footer_order, R.drawable.footer_patient, R.drawable.footer_case, R.drawable.footer_user };
	private static final int[] ICONS_SELECTED = { R.drawable.footer_order_select, R.drawable.footer_patient_select,
			R.drawable.footer_case_select, R.drawable.footer_user_select };

	private Fragment[] fragments;
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		fragments = new Fragment[] { new OrderFragment(), new PatientFragment(), new CasusFragment(), new UserFragment() };
		showTab(0);
	}

	@OnClick({ R.id.bottom_order, R.id.bottom_pati, R.id.bottom_case, R.id.bottom_user })
	public void changeTab(View btn) {
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == btn.getId())
				showTab(i);
		}
	}

	/** 显示第 index 个标签，并高亮其图标与文字 */
	private void showTab(int index) {
		if (index == current)
			return;
		current = index;
		getFragmentManager().beginTransaction().replace(R.id.main_content, fragments[index]).commit();
		for (int i = 0; i < TABS.length; i++) {
			((ImageView) findViewById(IMGS[i])).setImageResource(i == index ? ICONS_SELECTED[i] : ICONS[i]);
			((TextView) findViewById(TEXTS[i])).setTextColor(getResources().getColor(
					i == index ? R.color.test : R.color.bottom_text_color_normal));
		}
	}
}
