/*
 * Hosts two tabs of patient fragments, HsptFragment and OverFragment, in one container and
 * switches between them. setTabSelection resets both tab backgrounds and hides any existing
 * fragments. It then swaps in a new instance of the chosen fragment within a single transaction
 * and records the tab in CURREN_PAGE. The top-right button opens AddOrderActivity, and a result
 * code of 27 reopens tab 1 with a success toast.
 */
package com.jallara.woundnurse.android.acts.patient;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.order.add.AddOrderActivity;
import com.jallara.woundnurse.android.acts.patient.frags.HsptFragment;
import com.jallara.woundnurse.android.acts.patient.frags.OverFragment;
import com.jallara.woundnurse.android.utils.Constants;
import com.jallara.woundnurse.android.views.CustomCenterToast;

@ContentView(R.layout.nursing_hospital)
public class HospitalActivity extends Activity {
	@InjectView(R.id.titleText)
	private TextView title;
	@InjectView(R.id.img_right)
	private ImageView imgRight;
	@InjectView(R.id.top_btn_left)
	private TextView hsptTv;
	@InjectView(R.id.top_btn_right)
	private TextView oldTv;
	private HsptFragment hspt;
	private OverFragment over;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	/**
	 * Being static, the tab index outlives this activity and is shared by every instance; 0 is
	 * HsptFragment and 1 is OverFragment.
	 */
	private static int CURREN_PAGE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		title.setText(R.string.hos_title);
		fragmentManager = getFragmentManager();
		// The starting tab comes from Constants.CURREN_FRAG, not from CURREN_PAGE.
		setTabSelection(Constants.CURREN_FRAG);
		imgRight.setVisibility(View.VISIBLE);
		imgRight.setImageResource(R.drawable.order_add_right);
	}

	// 点击回退键容错处理
	@OnClick(R.id.btn_back_id)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 21);
	}

	@OnClick(R.id.top_btn_right_img)
	public void topRightBtn(View btn) {
		// Request code 98; the outcome comes back through onActivityResult.
		IntentUtils.jumpActivity_ForResult(this, AddOrderActivity.class,98, false);
	}

	@OnClick(R.id.top_btn_left)
	public void toLeft(View btn) {
		// Tapping the tab that is already showing does nothing, so that fragment is not rebuilt.
		if (CURREN_PAGE != 0) {
			setTabSelection(0);
		}
	}

	@OnClick(R.id.top_btn_right)
	public void toRight(View btn) {
		if (CURREN_PAGE != 1) {
			setTabSelection(1);
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key answers with result 21, the same as the title-bar back button.
		IntentUtils.jumpActivity_Result(this, 21);
	}

	private void setTabSelection(int index) {
		clearSelection();
		transaction = fragmentManager.beginTransaction();
		// Hiding first leaves the tab that is not chosen attached but invisible.
		hideFragments(transaction);
		switch (index) {
		case 0:
			hsptTv.setBackgroundResource(R.drawable.patient_temp_selected);
			// 如果fragment为null那么就实例化它
			if (hspt == null) {
				hspt = new HsptFragment();
				transaction.add(R.id.content, hspt);
			} else {
				// The old instance is removed and a new one added, so each switch shows a freshly
				// created fragment.
				transaction.remove(hspt);
				hspt = new HsptFragment();
				transaction.add(R.id.content, hspt);
			}
			CURREN_PAGE = 0;
			break;
		case 1:
			oldTv.setBackgroundResource(R.drawable.patient_over_selected);
			// 如果fragment为null那么就实例化它
			if (over == null) {
				over = new OverFragment();
				transaction.add(R.id.content, over);
			} else {
				transaction.remove(over);
				over = new OverFragment();
				transaction.add(R.id.content, over);
			}
			CURREN_PAGE = 1;
			break;
		}
		// An index other than 0 or 1 still commits, leaving both tabs unselected and hidden and
		// CURREN_PAGE unchanged.
		transaction.commit();
	}

	private void clearSelection() {
		hsptTv.setBackgroundResource(R.drawable.patient_temp_unselected);
		oldTv.setBackgroundResource(R.drawable.patient_over_unselected);
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (over != null) {
			transaction.hide(over);
		}
		if (hspt != null) {
			transaction.hide(hspt);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 27 is acted on; any other result changes nothing.
		if (resultCode == 27) {
			CustomCenterToast.show(this, "添加患者护理档案成功", 2000L);
			setTabSelection(1);
		}
	}
}
