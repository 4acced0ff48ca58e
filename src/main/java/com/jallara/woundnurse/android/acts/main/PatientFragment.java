/*
 * Shows one of three lists in a single ListView under three top buttons: patients who follow the
 * nurse, patients from the nurse's orders, and follow-up archives. Each button calls select, which
 * records the selected button and restyles all three, and then posts a request. The fans and
 * order-patient replies share patientHandler and are told apart by message code, while archives
 * use followHandler. Each handler installs a new adapter and click listener only if its button is
 * still selected, so a late reply for a button the user has left is dropped. Every request reads
 * the nurse id from stored preferences.
 */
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
import com.telvinor.framework.images.core.ImageLoader;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.home.ArchivesDetailActivity;
import com.jallara.woundnurse.android.acts.patient.FansActivity;
import com.jallara.woundnurse.android.acts.patient.HospitalActivity;
import com.jallara.woundnurse.android.adapter.FansAdapter;
import com.jallara.woundnurse.android.adapter.FollowAdapter;
import com.jallara.woundnurse.android.adapter.OrderUserAdapter;
import com.jallara.woundnurse.android.entity.ArchivesEntity;
import com.jallara.woundnurse.android.entity.FansEntity;
import com.jallara.woundnurse.android.entity.OrderUserEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.ServerActions;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页“患者”标签：关注患者、订单患者与随访档案三个列表
 */
public class PatientFragment extends Fragment {

	@InjectView(R.id.top_btn_pati)
	private TextView patiBtn;
	@InjectView(R.id.top_btn_follow)
	private TextView followBtn;
	@InjectView(R.id.patient_list)
	private ListView list;
	@InjectView(R.id.top_btn_casus)
	private TextView orderBtn;
	@InjectView(R.id.rightText)
	private TextView hsptBtn;
	/**
	 * Message codes passed to postServer, so patientHandler can tell the two replies apart.
	 */
	private static final int FANS = 61;
	private static final int ORDER_USERS = 62;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nursing_patient_index, container, false);
		IOCView.injectView(this, view);
		view.findViewById(R.id.title_back).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.titleText)).setText(R.string.index_foot_pati);
		// Starts on the fans list. The argument is ignored, because showPatients always selects
		// patiBtn.
		showPatients(patiBtn);
		return view;
	}

	/** 当前选中的顶部按钮：只显示它所请求的列表 */
	private TextView selected;

	/** 选中一个顶部按钮 */
	private void select(TextView selected) {
		this.selected = selected;
		// All three buttons are restyled each time, so exactly one looks selected.
		for (TextView btn : new TextView[] { patiBtn, orderBtn, followBtn }) {
			btn.setTextColor(getResources().getColor(btn == selected ? R.color.white : R.color.test));
			btn.setBackgroundResource(btn == selected ? R.drawable.order_left_btn_blue : R.drawable.order_left_btn_white);
		}
	}

	/** 患者列表：关注我的患者（粉丝） */
	@OnClick(R.id.top_btn_pati)
	public void showPatients(View btn) {
		select(patiBtn);
		hsptBtn.setText(R.string.hos_title);
		hsptBtn.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("nurseAccountId", PreferencesUtils.getString(getActivity(), "nurseId"));
		// Asks for the first page, with at most 100 fans.
		params.put("page", "1");
		params.put("rows", "100");
		new BaseAsynImpl(getActivity(), params, patientHandler)
				.postServer("https://www.server.example:8080/care-nurse/nurseFans/findFansById", FANS);
	}

	/** 订单患者：我的护理订单中的患者，每人一行 */
	@OnClick(R.id.top_btn_casus)
	public void showOrderUsers(View btn) {
		select(orderBtn);
		RequestParams params = new RequestParams();
		params.put("nurseId", PreferencesUtils.getString(getActivity(), "nurseId"));
		new BaseAsynImpl(getActivity(), params, patientHandler)
				.postServer("https://www.server.example:8080/care-nurse/nursing/order/list", ORDER_USERS);
	}

	/** 在护病历 */
	@OnClick(R.id.rightText)
	public void showHospital(View btn) {
		startActivity(new Intent(getActivity(), HospitalActivity.class));
	}

	/** 打开患者的服务地址 */
	private void showFans(String id, String img, String phone) {
		Intent in = new Intent(getActivity(), FansActivity.class);
		in.putExtra("id", id);
		in.putExtra("img", img);
		in.putExtra("phone", phone);
		startActivity(in);
	}

	private Handler patientHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			// 出错时 BaseAsynImpl 已提示
			if (getActivity() == null || json == null || !json.isSuccess())
				return;
			switch (msg.what) {
			case FANS:
				// Dropped if the user has since moved to another button.
				if (selected != patiBtn)
					break;
				// The fans reply wraps its rows in a paged bean; the rows are its result.
				final List<FansEntity> fans = MyJsonBiz.strToBean(json.data, FansEntity.class).getResult();
				// A missing result leaves the list as it was.
				if (fans == null)
					break;
				list.setAdapter(new FansAdapter(getActivity(), fans, ImageLoader.getInstance()));
				// The listener closes over this reply's fans list, so tap positions map to the
				// rows just set.
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						FansEntity fe = fans.get(position);
						showFans(fe.getId() + "", fe.getAvatarFileId(), fe.getMobile());
					}
				});
				break;
			case ORDER_USERS:
				if (selected != orderBtn)
					break;
				// 同一患者的多个订单只列一次
				final List<OrderUserEntity> users = new ArrayList<OrderUserEntity>();
				// Keeps the first order seen for each patient id, in server order. Orders for
				// patients 7, 9, 7 give two rows, 7 and 9, and the row for 7 uses the first
				// order's data.
				List<Integer> seen = new ArrayList<Integer>();
				for (OrderUserEntity ou : MyJsonBiz.strToList(json.data, OrderUserEntity.class)) {
					if (!seen.contains(ou.getPatientId())) {
						seen.add(ou.getPatientId());
						users.add(ou);
					}
				}
				list.setAdapter(new OrderUserAdapter(getActivity(), users, ImageLoader.getInstance()));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						OrderUserEntity ou = users.get(position);
						// That order's patient id, avatar and mobile open the same FansActivity as
						// the fans list.
						showFans(ou.getPatientId() + "", ou.getPatientAvatarFileId(), ou.getPatientAccountMobile());
					}
				});
				break;
			}
		}
	};

	/** 随访档案列表 */
	@OnClick(R.id.top_btn_follow)
	public void showFollow(View btn) {
		select(followBtn);
		// Empties the view at once, so rows from the previous list cannot be tapped through the
		// archive listener set next.
		list.setAdapter(null);
		// 点击档案进入档案详情
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ArchivesDetailActivity.class);
				// Reads the archives field at tap time. followHandler sets that field before it
				// installs the adapter.
				intent.putExtra("recordId", archives.get(position).getId() + "");
				startActivity(intent);
			}
		});
		RequestParams params = new RequestParams();
		params.put("nurseId", PreferencesUtils.getString(getActivity(), "nurseId"));
		// Posted without a code, so followHandler checks for what == 0.
		new BaseAsynImpl(getActivity(), params, followHandler).postServer(ServerActions.ARCHIVES_LIST);
	}

	/**
	 * Set only by followHandler and read by the archive click listener.
	 */
	private List<ArchivesEntity> archives;

	private Handler followHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			// A null body shows a toast even if another button is selected by then.
			if (json == null) {
				CustomCenterToast.show(getActivity(), "网络连接有问题...", 3000);
			} else if (msg.what == 0 && selected == followBtn) {
				archives = MyJsonBiz.strToList(json.data, ArchivesEntity.class);
				list.setAdapter(new FollowAdapter(getActivity(), archives));
			}
		}
	};
}
