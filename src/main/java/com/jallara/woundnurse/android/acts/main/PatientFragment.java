package com.jallara.woundnurse.android.acts.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.home.ArchivesDetailActivity;
import com.jallara.woundnurse.android.adapter.FollowAdapter;
import com.jallara.woundnurse.android.entity.ArchivesEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.ServerActions;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.util.List;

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
		list.setAdapter(null);
		// 点击档案进入档案详情
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ArchivesDetailActivity.class);
				intent.putExtra("recordId", archives.get(position).getId() + "");
				startActivity(intent);
			}
		});
		RequestParams params = new RequestParams();
		params.put("nurseId", PreferencesUtils.getString(getActivity(), "nurseId"));
		new BaseAsynImpl(getActivity(), params, followHandler).postServer(ServerActions.ARCHIVES_LIST);
	}

	private List<ArchivesEntity> archives;

	private Handler followHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			if (json == null) {
				CustomCenterToast.show(getActivity(), "网络连接有问题...", 3000);
			} else if (msg.what == 0) {
				archives = MyJsonBiz.strToList(json.data, ArchivesEntity.class);
				list.setAdapter(new FollowAdapter(getActivity(), archives));
			}
		}
	};
}
