/*
 * Lists a patient's questionnaires. Each row shows the questionnaire name, a large icon that
 * RecordBiz picks from its type, and a button. Tapping the button stores the record's id in the
 * shared static Constants.ID and then opens one of three DialogBiz dialogs, chosen by getIsOver.
 * The Handler given to the constructor is passed to the feedback dialog along with the code 222.
 * The context is cast to Activity for the dialogs, so it must be an Activity.
 */
package com.jallara.woundnurse.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.biz.RecordBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.QuestionRecordEntity;
import com.jallara.woundnurse.android.utils.Constants;

import java.util.List;

/**
 * @TODO 患者问卷适配器
 */
public class QuestionAdapter extends BaseAdapter {
	private Context context;
	private List<QuestionRecordEntity> list;
	private LayoutInflater inflater;
	private QuestionRecordEntity questionRecord;
	// Handler
	private Handler handler;
	
	/**
	 * The handler is not used for rendering and is only forwarded to the feedback dialog.
	 */
	public QuestionAdapter(Context context,List<QuestionRecordEntity> list,Handler handler) {
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
		this.handler=handler;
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
	public View getView(final int position, View converView, ViewGroup parent) {
		View v=converView;
		Myholder holder;
		if(converView==null||converView instanceof View){
			holder=new Myholder();
			v=inflater.inflate(R.layout.nursing_user_archives_myquestion_item, null);
			holder.title=(TextView)v.findViewById(R.id.title);
			holder.img=(ImageView)v.findViewById(R.id.img);
			holder.btn=(Button)v.findViewById(R.id.lookBtn);
			v.setTag(holder);
		}else{
			holder=(Myholder) v.getTag();
		}
		questionRecord=list.get(position);
		if(questionRecord!=null){
			ViewBiz.setText(holder.title, questionRecord.getName(), "");
			// getBigIcon maps the record type to a drawable id, which is used directly as the
			// image resource.
			holder.img.setImageResource(RecordBiz.getBigIcon(questionRecord.getType()));
		}
		holder.btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id is written before any branch, so Constants.ID changes on every tap, even
				// when the dialog shown only displays text.
				Constants.ID=list.get(position).getQriId();
				//未填写
				if(list.get(position).getIsOver()==0){
					// Only isOver values 0, 1 and 2 show a dialog; any other value does nothing
					// after the id is stored. Value 2 shows the feedback text below a heading and
					// a blank line.
					DialogBiz.customDialog((Activity)context, true,
							"患者尚未完成问卷", null, 0);
				}else if(list.get(position).getIsOver()==1){
					//未反馈
					DialogBiz.customFeedbackDialog((Activity) context,
							"请给用户填写反馈", handler,
							222);
				}else if(list.get(position).getIsOver()==2){
					//已反馈
					DialogBiz.customDialog((Activity)context, true,
							"反馈结果"+"\n\n"+list.get(position).getFeedback(), null, 0);
				}
			}
		});
		return v;
	}
	
	//内部类
	private static class Myholder{
		private TextView title;
		private ImageView img;
		private Button btn;
	}
	
	

}
