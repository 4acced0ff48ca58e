/*
 * Lists date rows, each with a grid of time periods taken from the map under that row's title, and
 * keeps at most one time slot checked across all rows. getView gives each row's grid a new
 * DocTimeItemAdapter over the list for that title. A click in any grid unchecks the slot stored by
 * row and position, checks the clicked slot and hands it to the supplied Handler. The checked flag
 * lives on the shared DocTimeEntity objects, so each grid adapter shows the new state when it next
 * draws.
 */
package com.jallara.woundnurse.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.DocTimeEntity;

import java.util.List;
import java.util.Map;

public class DocTimeAdapter extends BaseAdapter {
	private String[] titles;
	private Map<String, List<DocTimeEntity>> map;
	private LayoutInflater inflater;
	private Context context;
	private DocTimeItemAdapter adapter;
	private Handler handler;
	
	/**
	 * Row and grid position of the last clicked slot. The value -1 in either field means no slot
	 * has been chosen through this adapter yet.
	 */
	private int wIndex = -1;
	private int nIndex = -1;

	public DocTimeAdapter(Context context, String[] titles, Map<String, List<DocTimeEntity>> map, Handler handler){
		this.context = context;
		this.titles = titles;
		this.map = map;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int row, View convertView, ViewGroup parent) {
		View v = convertView;
		Myholder holder;
		
		if (convertView == null || v instanceof View == false) {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_doctime_itemdate, null);
			holder.name = (TextView) v.findViewById(R.id.dateText);
			holder.gv = (GridView) v.findViewById(R.id.time_gv);
			v.setTag(holder);
		} else {
			holder = (Myholder) v.getTag();

		}
		
		ViewBiz.setText(holder.name, titles[row], "");
		// Each title must have a list in the map, because the item adapter's getCount calls size()
		// on it.
		adapter = new DocTimeItemAdapter(context, map.get(titles[row]));
		holder.gv.setAdapter(adapter);
		holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The old slot is cleared before the new one is set, so the selection stays single
				// across rows. For example, clicking row 0 slot 2 and then row 1 slot 0 unchecks
				// the third entity of titles[0] before it checks the first entity of titles[1].
				if (wIndex != -1 && nIndex != -1) {
					map.get(titles[wIndex]).get(nIndex)
							.setChecked(false);
				}
				wIndex = row;
				nIndex = position;
				map.get(titles[row]).get(position).setChecked(true);
				// handleMessage is called directly rather than posted, so the handler runs at once
				// on the thread of the click. It gets what 237 and the chosen entity as obj.
				Message msg = handler.obtainMessage();
				msg.what = 237;
				msg.obj = map.get(titles[row]).get(position);
				handler.handleMessage(msg);
			}
		});
		return v;
	}

	private static class Myholder {
		private TextView name;
		private GridView gv;
	}
}
