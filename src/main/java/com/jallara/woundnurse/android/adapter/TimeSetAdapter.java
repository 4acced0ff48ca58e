/*
 * Shows two fixed sections, morning and afternoon, each with a grid of time periods taken from a
 * map keyed by "AM" and "PM". Tapping a period toggles its selection in place on the shared
 * TimeTemplateEntity. The mode set by changeSelectState decides the mark: state 1 with hospital
 * flag 0, or state 2 with hospital flag 1. After each tap it posts message 225 to the handler
 * given at construction. Each section's grid is drawn by a new TimeSetItemAdapter that reads those
 * same entities.
 */
package com.jallara.woundnurse.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.TimeTemplateEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TimeSetAdapter extends BaseAdapter {
	/**
	 * flags fixes the order and number of sections: getCount returns its length (2) and getItem
	 * returns the key, so position 0 is "AM" and position 1 is "PM".
	 */
	private String flags[] ={"AM","PM"};//保存口袋组名称，并且表明顺序，list集合乱序
	/**
	 * Indexed in step with flags, so titles[i] labels the section whose data is map.get(flags[i]).
	 */
	private String titles[] = { "上午" ,"下午"};//口袋组名称
	private Handler handler;
	private Map<String,List<TimeTemplateEntity>> map;//有口袋组名称（AM，PM）对应的具体时间段的集合
	private TimeSetItemAdapter adapter;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Selection mode: 0 marks tapped periods with state 1, and any other value marks them with
	 * state 2.
	 */
	private int currentState =0 ;

	public TimeSetAdapter(Context context,Map<String,List<TimeTemplateEntity>> map,Handler handler) {
		super();
		this.context =context;
		this.map = map;
		this.handler=handler;
		this.inflater = LayoutInflater.from(context);
	}

	public void changeSelectState(int state) {
		currentState = state;
	}

	@Override
	public int getCount() {
		return flags.length;
	}

	@Override
	public Object getItem(int position) {

		return flags[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * A null argument becomes an empty LinkedHashMap, so getView's map check still passes and
	 * map.get returns null for both keys, which gives each grid an item adapter with zero cells.
	 */
	public void changData(Map<String, List<TimeTemplateEntity>> mMap) {
		if(mMap!=null){
		 this.map = mMap;
		 notifyDataSetChanged();
		}else{
			this.map = new LinkedHashMap<String, List<TimeTemplateEntity>>();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int pageIndex, View convertView, ViewGroup parent) {

		Myholder holder = null;
		if(convertView ==null||convertView instanceof View){
			holder = new Myholder();
			convertView = inflater.inflate(R.layout.nursing_doctime_itemdate, null);
			holder.name=(TextView) convertView.findViewById(R.id.dateText);
			holder.gv=(GridView) convertView.findViewById(R.id.time_gv);
			convertView.setTag(holder);
		}else{
			holder = (Myholder) convertView.getTag();
		}
		ViewBiz.setText(holder.name, titles[pageIndex], "");

		// Only a null map skips binding the grid, and changData never stores null.
		if(map!=null){
		adapter=new TimeSetItemAdapter(context, map.get(flags[pageIndex]));
		holder.gv.setAdapter(adapter);
		}
		// The listener captures pageIndex, so each grid edits only its own section's list.
		holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int currentSelectState = map.get(flags[pageIndex]).get(position).getSelectState();//记录之前的选中状态
				// Example: in mode 0 a period at state 0 becomes state 1 with flag 0, and a second
				// tap returns it to 0. In mode 1 a period already at state 1 is cleared to 0
				// rather than switched to 2, so changing its mark takes two taps.
				if(currentState==0){//点击了预约
					if(currentSelectState==1||currentSelectState==2){//如果之前有其他选择,则清除
						map.get(flags[pageIndex]).get(position).setSelectState(0);
					}else{
						map.get(flags[pageIndex]).get(position).setHosptialTimeFlag(0);
						map.get(flags[pageIndex]).get(position).setSelectState(1);
					}

				}else{
					if(currentSelectState==1||currentSelectState==2){//如果之前有其他选择,则清除
						map.get(flags[pageIndex]).get(position).setSelectState(0);
					}else{
						map.get(flags[pageIndex]).get(position).setHosptialTimeFlag(1);
						map.get(flags[pageIndex]).get(position).setSelectState(2);
					}
				}
				// The message is sent after every tap, whether the period was set or cleared, and
				// the listener does not redraw the grid itself.
				handler.sendEmptyMessage(225);
			}
		});




		return convertView;
	}
	   private static class Myholder {
		   private TextView name;
		   private GridView gv;
	   }

}
