/*
 * Lists the nurse's service configuration entries, loaded in one GET request keyed by the nurse
 * id, and lets the nurse open each entry for editing. onCreate and pull-to-refresh both call
 * getData, whose reply goes to the handler. A successful reply stores the parsed ServiceEntity in
 * se and rebuilds the adapter from its configs. se is state shared by the handler and item clicks,
 * and clicks are ignored while it is null. When the edit screen returns result code 49, se is
 * cleared and the list reloads.
 */
package com.jallara.woundnurse.android.acts.user.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.ioc.view.annotation.event.OnItemClick;
import com.telvinor.framework.utils.DateUtils;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.user.service.item.ServiceItemActivity;
import com.jallara.woundnurse.android.adapter.UserServiceAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.PullRefreshBiz;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.entity.ServiceEntity;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

@ContentView(R.layout.nursing_service_setting)
public class ServiceSettingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView lv;
	private ServiceEntity se;
	private UserServiceAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		lv=(PullToRefreshListView) findViewById(R.id.service_list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		setTitle(R.string.userinfo_service_title);
		getData();
	}
	@OnClick(R.id.btn_back) 
	public void goBack(View _btn){
		IntentUtils.jumpActivity_Result(this,36);
	}
	@Override
	public void onBackPressed() {
		IntentUtils.jumpActivity_Result(this,36);
	}
	
	private void getData(){
		RequestParams params=new RequestParams();
		// The params are sent empty, because the nurse id goes in the URL path.
		BaseAsyn ba=new BaseAsynImpl(this, params, handler);
		ba.getServer("https://api.nursing-service.example:8080/care-nurse/nurse/account/service/config/"+getnurseId());
		loading.show();
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			ServerJson serverJson=(ServerJson)msg.obj;
			loading.dismiss();
			// A null response is treated as a network failure for every message type; the refresh
			// spinner is closed in that case too.
			if(serverJson==null){
				lv.onRefreshComplete();
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
			}else{
				
				switch(msg.what){
				case 0:
					lv.onRefreshComplete();
					se=MyJsonBiz.strToBean(serverJson.data, ServiceEntity.class);
					// When configs is null, the adapter set by the previous load stays in place.
					if(se.getConfigs()!=null){
						adapter=new UserServiceAdapter(getApplicationContext(), se.getConfigs());
						lv.setAdapter(adapter);
					}
					break;
				}
			}
		};
	};
	
	@OnItemClick(R.id.service_list)
	public void onImageItemClick(AdapterView<?> parent,View view,int position,long id){
		// se is null until the first reply arrives and again from a successful edit until the
		// reload returns, so taps in those windows do nothing.
		if(se==null)
			return;
		Intent in=new Intent(this,ServiceItemActivity.class);
		// position minus one maps the tapped row to its config entry, since index 0 of the data
		// sits at position 1.
		in.putExtra("entity", se.getConfigs().get(position-1));
		startActivityForResult(in, 33);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not request code 33, so result 49 from any child screen
		// triggers the reload.
		switch (resultCode) {
		case 49:
			//设置成功
			CustomCenterToast.show(this, "更新服务设置成功！", 2000);
			se=null;
			getData();
			break;
		}
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
		getData();
	}
}
