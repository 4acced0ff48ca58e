/*
 * Lists DrugEntity items in a full-width popup with a button below them. The adapter reads the
 * list field directly, so changeData clears and refills that same list before notifying the
 * adapter. Tapping a row passes its position to the listener and highlights only that row among
 * the visible ones. The button closes the popup, then calls onSaveDrugClick.
 */
package com.jallara.woundnurse.android.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.adapter.PopDrugAdapter;
import com.jallara.woundnurse.android.entity.DrugEntity;

import java.util.ArrayList;
import java.util.List;

public class DrugPop extends PopupWindow {
	private Context mContext;
	/**
	 * The adapter holds this same instance; replacing it would hide later updates.
	 */
	private List<DrugEntity> list = new ArrayList<DrugEntity>();
	private OnDrugWindowClickListener listener;
	private PopDrugAdapter adapter;

	public DrugPop(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {

		View popupView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.nursing_pop_text, null);
		this.setContentView(popupView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Partly transparent black; together with setOutsideTouchable, it lets a touch outside
		// close the popup.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.setOutsideTouchable(true);

		final ListView listView = (ListView) popupView.findViewById(R.id.pop_list);
		Button btn = (Button) popupView.findViewById(R.id.pop_add);
		adapter = new PopDrugAdapter(mContext, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no listener set, a tap is ignored, including the highlight.
				if (listener != null) {
					listener.onDrugWindowItemClick(position);
					// Rows are counted from the first visible one. Visible positions 10 to 14 with
					// a tap on 12 give size 5 and child 2, so only that child is marked selected.
					int size = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
					int clickedChild = position - listView.getFirstVisiblePosition();
					for (int i = 0; i < size; i++) {
						if (i == clickedChild) {
							listView.getChildAt(i).setBackgroundResource(R.drawable.pop_white_button_selected);
						} else {
							listView.getChildAt(i).setBackgroundResource(R.drawable.pop_white_button_default);
						}
					}
				}
			}
		});

		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before the save callback runs.
				dismiss();
				if (listener != null) {
					listener.onSaveDrugClick();
				}
			}
		});
	}

	/**
	 * 设置窗口点击事件接口
	 */
	public void setOnDrugWindowClickListener(OnDrugWindowClickListener listener) {
		this.listener = listener;
	}

	/**
	 * PopWindow单项点击事件
	 */
	public interface OnDrugWindowClickListener {
		void onDrugWindowItemClick(int position);

		void onSaveDrugClick();
	}

	/**
	 * Copies the entries of mList, so changes made later to mList are not reflected.
	 */
	public void changeData(List<DrugEntity> mList) {
		if (list.size() != 0) {
			list.clear();
		}
		list.addAll(mList);
		adapter.notifyDataSetChanged();
	}
}
