/*
 * Shows the nurse's active records as a pull-to-refresh list with three kinds of row. postData
 * sends a GET request with the stored nurse id. The handler then turns the JSON reply into
 * HsptItemData rows through HsptBiz and adds them to a CustomAdapter. The adapter calls back into
 * createView, updateView and getItemViewType to build and rebind the rows. createView and
 * updateView put the current row's widgets into shared fields, and setValues reads those fields.
 * Tapping a row opens HospitalRecentActivity with that record's id and name.
 */
package com.jallara.woundnurse.android.acts.patient.frags;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.utils.DateUtils;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.patient.hspt.HospitalRecentActivity;
import com.jallara.woundnurse.android.adapter.custom.CustomAdapter;
import com.jallara.woundnurse.android.biz.CustomBiz;
import com.jallara.woundnurse.android.biz.HsptBiz;
import com.jallara.woundnurse.android.biz.PullRefreshBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.HsptListEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.LoadingDialog;
import com.jallara.woundnurse.android.views.list.HsptItemData;
import com.jallara.woundnurse.android.views.list.ListViewType;

import java.util.List;

public class HsptFragment extends Fragment implements
		ListViewType<HsptItemData>, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView listView;
	/**
	 * Holds the rows from the latest successful reply, and onItemClick indexes into it by list
	 * position.
	 */
	private List<HsptItemData> itemData;
	private CustomAdapter<HsptItemData> adapter;
	private List<HsptListEntity> list;
	/**
	 * These widget fields hold only the row being bound right now. createView or updateView must
	 * fill them just before setValues reads them, so between calls they point at whatever row was
	 * bound last.
	 */
	private TextView title;
	private TextView bedNo;
	private TextView level;
	private TextView name;
	private TextView part;
	private TextView state;
	private TextView addr;
	private LoadingDialog loading;
	private RelativeLayout bgImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is built before postData runs because postData shows it and the handler
		// dismisses it.
		loading = new LoadingDialog(getActivity());
		loading.setCanceledOnTouchOutside(false);
		postData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.nursing_hspt_temp, container, false);
		listView = (PullToRefreshListView) v.findViewById(R.id.temp_list);
		listView.setOnRefreshListener(this);
		PullRefreshBiz.callService(listView);
		// The 3 is the number of row layouts, matching layout types 0, 1 and 2 that createView and
		// updateView handle.
		adapter = new CustomAdapter<HsptItemData>(inflater, this,
				3);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return v;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void postData() {
		RequestParams params = new RequestParams();
		BaseAsyn ba = new BaseAsynImpl(getActivity(), params, handler);
		// The nurse id saved in preferences is appended to the path. The reply arrives in handler,
		// not here.
		ba.getServer("https://www.nursing-api.example:8080/care-nurse/nursing/record/list/active/"
				+ PreferencesUtils.getString(getActivity(), "nurseId"));
		loading.show();
	}

	private Handler handler = new Handler() {
		// Runs on the main thread with the ServerJson in msg.obj. A null obj ends the refresh and
		// shows a toast. Only what == 0 loads rows; any other code with a reply only dismisses the
		// dialog.
		@Override
		public void handleMessage(Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			loading.dismiss();
			if (serverJson == null) {
				listView.onRefreshComplete();
				CustomCenterToast.show(getActivity(), "网络连接有问题...", 3000);
			} else {
				switch (msg.what) {
				case 0:
					listView.onRefreshComplete();
					list = MyJsonBiz.strToList(serverJson.data,
							HsptListEntity.class);
					// strToList can give null, and then the adapter is left unchanged.
					if (list != null) {
						itemData = HsptBiz.convertToItemData(list);
						adapter.add(itemData);
					}
					break;
				}
			}
		};
	};

	@Override
	public View createView(LayoutInflater inflater, int position,
			HsptItemData data) {
		View convertView = null;
		// Type 0 is a ward header row that shows only the ward name. Type 1 is a bed row with a
		// level background. Type 2 is a row that shows an address.
		if (data.getLayoutType() == 0) {
			convertView = inflater
					.inflate(R.layout.nursing_patient_recent_clinicaltitle,
							null);
			title = (TextView) convertView.findViewById(R.id.nurseGroup);
			// The CustomBiz tag keeps the widgets that were just found, so updateView can rebind
			// this view without looking them up again.
			convertView.setTag(new CustomBiz(title));

			ViewBiz.setText(title, data.getHle().getHosWardName(), "");
		} else if (data.getLayoutType() == 1) {
			convertView = inflater.inflate(
					R.layout.nursing_patient_recent_clinicalitem, null);
			bedNo = (TextView) convertView.findViewById(R.id.bedNo);
			level = (TextView) convertView.findViewById(R.id.patientLevel);
			name = (TextView) convertView.findViewById(R.id.patientName);
			part = (TextView) convertView.findViewById(R.id.nursePart);
			state = (TextView) convertView.findViewById(R.id.nurseStatus);
			bgImg = (RelativeLayout) convertView.findViewById(R.id.levelBg);
			convertView.setTag(new CustomBiz(bedNo, level, name, part, state,
					bgImg));
			// The true flag makes setValues use bedNo and bgImg, which only the type 1 layout
			// provides.
			setValues(data, true);
		} else if (data.getLayoutType() == 2) {
			convertView = inflater.inflate(
					R.layout.nursing_patient_recent_hospitalitem, null);
			name = (TextView) convertView.findViewById(R.id.patientName);
			level = (TextView) convertView.findViewById(R.id.levelText);
			part = (TextView) convertView.findViewById(R.id.nursePart);
			addr = (TextView) convertView.findViewById(R.id.address);
			state = (TextView) convertView.findViewById(R.id.nurseStatus);
			convertView.setTag(new CustomBiz(name, level, part, addr,
					state));
			setValues(data, false);
		}

		return convertView;
	}

	@Override
	public View updateView(View view, int position, HsptItemData data) {
		// Expects the tag that createView set for this data's layout type. A view from another
		// type would give the wrong or missing widgets.
		CustomBiz cb = (CustomBiz) view.getTag();
		if (data.getLayoutType() == 0) {
			title = cb.getTypeTitle();
			ViewBiz.setText(title, data.getHle().getHosWardName(), "");
		} else if (data.getLayoutType() == 1) {
			bedNo = cb.getBedNo();
			level = cb.getLevel();
			name = cb.getName();
			part = cb.getPart();
			state = cb.getState();
			bgImg = cb.getBgImg();
			setValues(data, true);
		} else if (data.getLayoutType() == 2) {
			name = cb.getName();
			level = cb.getLevel();
			addr = cb.getAddr();
			part = cb.getPart();
			state = cb.getState();
			setValues(data, false);
		}

		return view;
	}

	@Override
	public int getItemViewType(int position) {
		// Reads the type from the adapter's own item, so rows of one kind are rebound only with
		// views of that kind.
		return adapter.getItem(position).getLayoutType();
	}

	private void setValues(HsptItemData data, boolean isClinical) {
		if (isClinical) {
			ViewBiz.setText(bedNo, data.getHle().getHosBedNo(), "");
			// The background is picked by exact match on the level string. Three listed values get
			// their own drawable, and any other value falls through to patient_super_level.
			if (data.getHle().getNursingLevel().equals("一级")) {
				bgImg.setBackgroundResource(R.drawable.patient_one_level);
			} else if (data.getHle().getNursingLevel().equals("二级")) {
				bgImg.setBackgroundResource(R.drawable.patient_two_level);
			} else if (data.getHle().getNursingLevel().equals("三级")) {
				bgImg.setBackgroundResource(R.drawable.patient_three_level);
			} else {
				bgImg.setBackgroundResource(R.drawable.patient_super_level);
			}
			// Level text shows only for one specific level value. For every other value it is
			// cleared, so a reused row keeps no old text.
			if (data.getHle().getNursingLevel().equals("特级")) {
				ViewBiz.setText(level, data.getHle().getNursingLevel(), "");
			} else {
				level.setText("");
			}
		} else {
			// Non-clinical rows fill the address and tint the level text with R.color.state. The
			// level's text itself is not set here.
			ViewBiz.setText(addr, data.getHle().getAddress(), "");
			level.setTextColor(getActivity().getResources().getColor(
					R.color.state));
		}
		// These three fields are shared by both row kinds and are filled after the branch for
		// either one.
		ViewBiz.setText(name, data.getHle().getName(), "");
		ViewBiz.setText(part, data.getHle().getWoundDesc(), "");
		ViewBiz.setText(state, data.getHle().getNursingStatusName(), "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent in = new Intent(getActivity(), HospitalRecentActivity.class);
		// Position - 1 skips the header row that PullToRefreshListView puts at position 0. For
		// example, tapping the first data row gives position 1, which maps to itemData index 0.
		in.putExtra("id", itemData.get(position - 1).getHle().getId() + "");
		in.putExtra("name", itemData.get(position - 1).getHle().getName());
		startActivityForResult(in, 32);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The date label is updated first, then the same request as in onCreate runs again.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getDateCN());
		postData();
	}

}
