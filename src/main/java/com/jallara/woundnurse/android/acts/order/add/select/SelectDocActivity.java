/*
 * Lets the user pick nurses for an order in one of two modes set by the boolean extra "isPrimary":
 * a single primary carer, or up to eight co-carers. initView copies the stored nurse lists from
 * DocListEntity into local lists, marks the current choices, and binds totalList to a
 * DocListAdapter. Item clicks toggle the check flags on those same entity objects and refresh the
 * adapter. Saving writes the choice back through DocListEntity's static setters and finishes with
 * result code 25, echoing the mode in the intent.
 */
package com.jallara.woundnurse.android.acts.order.add.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.ioc.view.annotation.event.OnItemClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.adapter.DocListAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.entity.DocListEntity;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择护士页面
 * 
 */
@ContentView(R.layout.nursing_order_selectdoc)
public class SelectDocActivity extends BaseActivity {
	@InjectView(R.id.doc_list)
	private ListView lv;
	
	/**
	 * Every nurse shown in the list; in co-carer mode the stored primary nurse is taken out of it
	 * first.
	 */
	private List<DocListEntity> totalList;
	/**
	 * Co-carers chosen earlier, read at start and rebuilt from the checked rows on save.
	 */
	private List<DocListEntity> publicList;
	
	private DocListAdapter adapter;
	
	/**
	 * Count of checked co-carers, kept in step with each toggle so the cap of 8 is checked without
	 * rescanning the list.
	 */
	private int chooseDocNum = 0;
	
	private boolean isPrimary;
	
	/**
	 * Index into totalList of the chosen primary; -1 means none, and saveSelect then leaves the
	 * stored primary unchanged.
	 */
	private int location = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		// 右按钮使用确定图标
		setRight(R.drawable.rightbtn_okay);
		initView();
	}
	
	private void initView(){
		setValues();
		// Without an intent no mode is set and the adapter is never created, so the list stays
		// empty.
		if(getIntent() != null){
			isPrimary = getIntent().getBooleanExtra("isPrimary", false);
			
			if(isPrimary){
				setTitle(R.string.select_title);
				choosePrimary();
				setView();
			}else{
				setTitle(R.string.select_public_title);
				initPublic();
				setView();
			}
		}
	}
	
	/** 获取所有暂存数据  */
	private void setValues() {
		totalList = new ArrayList<DocListEntity>();
		publicList = new ArrayList<DocListEntity>();
		
		
		for (DocListEntity dd : DocListEntity.getTotalDocList()) {
			// Each stored entry's flag is cleared so selections from an earlier visit do not show;
			// the mode step below re-marks the current choices.
			dd.setCheck(false);
			totalList.add(dd);
		}
		
		if (DocListEntity.getPublicDocList() != null) {
			for (DocListEntity dd : DocListEntity.getPublicDocList()) {
				publicList.add(dd);
			}
		}
	}
	
	private void setView(){
		adapter = new DocListAdapter(getApplicationContext(), totalList, imageLoader);
		lv.setAdapter(adapter);
	}
	
	private void choosePrimary(){
		for(DocListEntity d : totalList){
			// getPrimaryObj() is dereferenced for every row, so a primary must already be stored;
			// recording its index lets a save with no click keep it.
			if(DocListEntity.getPrimaryObj().getId() == d.getId()){
				d.setCheck(true);
				location = totalList.indexOf(d);
			}
		}
	}
	
	private void initPublic(){
		/* ******拿出所有护士数据，将已经选择为主护理人的剔除，防止其选择为共同护理人 ****** */
		for(int i = 0 ; i < totalList.size() ; i++){
			if(DocListEntity.getPrimaryObj().getId() == totalList.get(i).getId()){
				totalList.remove(i);
			}
		}
		
		/* ******拿出所有护士数据，看已选择共同护理人，将选中状态置为true ****** */
		if(publicList.size() != 0){
			// Each row whose id appears among the stored co-carers is checked and counted, e.g.
			// two stored co-carers present in the list give chooseDocNum 2.
			for(int i = 0 ; i < totalList.size() ; i++){
				for(int j = 0 ; j < publicList.size() ; j++){
					if(totalList.get(i).getId() == publicList.get(j).getId()){
						totalList.get(i).setCheck(true);
						chooseDocNum++;
					}
				}
			}
		}
	}
	
	@OnClick(R.id.go_back)
	public void goBack(View btn){
		IntentUtils.jumpActivity_Result(SelectDocActivity.this, 24);
	}
	
	@OnClick(R.id.go_click)
	public void saveSelect(View btn){
		Intent in = new Intent();
		
		if(isPrimary == false){
			if(publicList.size() != 0){
				publicList.clear();
			}
			
			publicList = new ArrayList<DocListEntity>();
			
			// Only checked rows are kept, in list order.
			for(int i = 0 ; i < totalList.size() ; i++){
				if(totalList.get(i).isCheck()){
					publicList.add(totalList.get(i));
				}
			}
			DocListEntity.setPublicDocList(publicList);
			in.putExtra("isPrimary", false);
		}else{
			// The stored primary is replaced only by a valid index whose nurse has a different id.
			if(location >= 0 && totalList.get(location).getId() != DocListEntity.getPrimaryObj().getId()){
				DocListEntity.setPrimaryObj(totalList.get(location));
			}
			in.putExtra("isPrimary", true);
		}
		
		// The caller reads result code 25 and the isPrimary extra to know which list changed.
		setResult(25, in);
		finish();
	}

	@OnItemClick(R.id.doc_list)
	public void onImageItemClick(AdapterView<?> parent, View view, int position, long id) {
		location = position;
		if(isPrimary){
			// Primary mode: only the clicked row ends up checked, which makes the choice single.
			for(int i = 0 ; i < totalList.size() ; i++){
				if(i == position){
					totalList.get(i).setCheck(true);
				}else{
					totalList.get(i).setCheck(false);
				}
			}
			adapter.changeData(totalList);
		}else{
			for(int i = 0 ; i < totalList.size() ; i++){
				if(i == position){
					if(totalList.get(i).isCheck()){
						totalList.get(i).setCheck(false);
						chooseDocNum--;
					}else{
						// With 8 already checked a new check is refused and a toast is shown,
						// while unchecking is always allowed; e.g. at 7 a click checks the row and
						// the count becomes 8, and the next click on an unchecked row is rejected.
						if(chooseDocNum >= 8){
							CustomCenterToast.show(SelectDocActivity.this, "共同护理人最多8名", 3000);
						}else{
							totalList.get(i).setCheck(true);
							chooseDocNum++;
						}
					}
					break;
				}
			}
			adapter.changeData(totalList);
		}
	}
}
