package com.jallara.woundnurse.android.acts.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvinor.framework.ioc.IOCView;
import com.jallara.woundnurse.R;

/**
 * 主页的标签页
 */
public class PatientFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nursing_patient_index, container, false);
		IOCView.injectView(this, view);
		view.findViewById(R.id.title_back).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.titleText)).setText(R.string.index_foot_pati);
		return view;
	}
}
