package com.jallara.woundnurse.android.acts.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.jallara.woundnurse.R;

/**
 * 主页“患者”标签：患者与随访档案两个列表
 */
public class PatientFragment extends Fragment {

	@InjectView(R.id.top_btn_pati)
	private TextView patiBtn;
	@InjectView(R.id.top_btn_follow)
	private TextView followBtn;
	@InjectView(R.id.patient_list)
	private ListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nursing_patient_index, container, false);
		IOCView.injectView(this, view);
		view.findViewById(R.id.title_back).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.titleText)).setText(R.string.index_foot_pati);
		showPatients(patiBtn);
		return view;
	}

	/** 选中一个顶部按钮 */
	private void select(TextView selected) {
		for (TextView btn : new TextView[] { patiBtn, followBtn }) {
			btn.setTextColor(getResources().getColor(btn == selected ? R.color.white : R.color.test));
			btn.setBackgroundResource(btn == selected ? R.drawable.order_left_btn_blue : R.drawable.order_left_btn_white);
		}
	}

	/** 患者列表 */
	@OnClick(R.id.top_btn_pati)
	public void showPatients(View btn) {
		select(patiBtn);
	}

	/** 随访档案列表 */
	@OnClick(R.id.top_btn_follow)
	public void showFollow(View btn) {
		select(followBtn);
	}
}
