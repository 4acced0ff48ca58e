/*
 * Shows the case template list, fetched from the server, in a pull-to-refresh list, with a loading
 * dialog while a request runs. Creating the view, pulling down and tapping the case button all go
 * through postData, and its reply lands in handler. A successful reply replaces the whole list
 * field and notifies the adapter, which reads that field at call time. The info button opens an H5
 * page whose address comes from a string resource, and a row tap opens CasusActivity with that
 * template's id.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.ioc.view.annotation.event.OnItemClick;
import com.telvinor.framework.utils.DateUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.casus.CasusActivity;
import com.jallara.woundnurse.android.acts.casus.OrderH5;
import com.jallara.woundnurse.android.biz.PullRefreshBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.CasusEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.ServerActions;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页“案例”标签：护理案例模板列表（下拉刷新），点一行打开该模板的护理单；“资讯”打开资讯页
 */
public class CasusFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	@InjectView(R.id.top_btn_info)
	private TextView infoBtn;
	@InjectView(R.id.top_btn_casus)
	private TextView casusBtn;
	@InjectView(R.id.casus_list)
	private PullToRefreshListView lv;

	/**
	 * Each successful reply replaces this list rather than refilling it, so the adapter must read
	 * the field each time instead of holding its own copy.
	 */
	private List<CasusEntity> list = new ArrayList<CasusEntity>();
	private CasusIndexAdapter adapter;
	/**
	 * Shown by postData and dismissed by every reply, whether or not it succeeded.
	 */
	private LoadingDialog loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nursing_casus_index, container, false);
		IOCView.injectView(this, view);
		// The shared title bar has its back button hidden and its title set to the case tab name.
		view.findViewById(R.id.title_back).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.titleText)).setText(R.string.index_foot_casus);
		loading = new LoadingDialog(getActivity());
		loading.setCanceledOnTouchOutside(false);
		// The case button starts in the selected style (white on blue) and the info button in the
		// unselected style. Nothing in this class switches them.
		casusBtn.setTextColor(getResources().getColor(R.color.white));
		casusBtn.setBackgroundResource(R.drawable.order_left_btn_blue);
		infoBtn.setTextColor(getResources().getColor(R.color.test));
		infoBtn.setBackgroundResource(R.drawable.order_left_btn_white);
		adapter = new CasusIndexAdapter(inflater);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		postData();
		return view;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			// Dismissed before the reply is checked, so a failed request does not leave the dialog
			// showing.
			loading.dismiss();
			// A null body means no usable reply. A toast reports this, and the list keeps its old
			// rows.
			if (json == null) {
				CustomCenterToast.show(getActivity(), "网络连接有问题...", 3000L);
			} else if (msg.what == 0) {
				// Ends the pull-to-refresh animation. A non-null reply with a code other than 0
				// only dismisses the dialog.
				lv.onRefreshComplete();
				// 每次返回整表替换，下拉刷新不会重复
				list = MyJsonBiz.strToList(json.data, CasusEntity.class);
				adapter.notifyDataSetChanged();
			}
		}
	};

	private void postData() {
		// The template list request sends no parameters.
		RequestParams params = new RequestParams();
		BaseAsyn ba = new BaseAsynImpl(getActivity(), params, handler);
		ba.getServer(ServerActions.CASUS_LIST);
		loading.show();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stamps the pull header with the current date label before reloading.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
		postData();
	}

	/** 案例：重新加载模板列表 */
	@OnClick(R.id.top_btn_casus)
	public void showCasus(View btn) {
		postData();
	}

	/** 资讯页 */
	@OnClick(R.id.top_btn_info)
	public void showInfo(View btn) {
		Intent in = new Intent(getActivity(), OrderH5.class);
		in.putExtra("url", getString(R.string.case_h5));
		startActivity(in);
	}

	@OnItemClick(R.id.casus_list)
	public void onCasusItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 下拉刷新的头部占了第0行
		Intent in = new Intent(getActivity(), CasusActivity.class);
		// Row 1 maps to list index 0, row 2 to index 1, and so on.
		in.putExtra("id", list.get(position - 1).getId());
		startActivity(in);
	}

	/** 模板行：只显示名称 */
	private class CasusIndexAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		CasusIndexAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// No holder is used, so the text view is looked up again on every bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.nursing_casus_index_item, parent, false);
			}
			ViewBiz.setText((TextView) convertView.findViewById(R.id.casus_text), list.get(position).getName(), "");
			return convertView;
		}
	}
}
