/*
 * Lets a nurse edit one service item. The ServiceType passed in the intent under "entity" fills
 * the price label, the service-note field and the enable toggle, and the confirm button posts the
 * edited values to the server. Dialogs and network replies all report back through one Handler, so
 * the save path runs toSave, then the SAVE confirmation, then postData, then a message with what 0
 * that leaves through toJump. The price is never typed in directly: popPrice opens a dialog, and
 * its result is read from the shared Constants.Price field when PRICE_NUM arrives.
 */
package com.jallara.woundnurse.android.acts.user.service.item;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.biz.HandBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.ServiceType;
import com.jallara.woundnurse.android.utils.Constants;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

/**
 * 护士服务项目设置
 */
@ContentView(R.layout.nursing_userinfo_service)
public class ServiceItemActivity extends BaseActivity
{

	// 上个界面传过来的实体
	private ServiceType se;
	// 价格
	@InjectView(R.id.priceText)
	private TextView priceTt;
	// 服务区域说明
	@InjectView(R.id.serviceAreaText)
	private EditText areaET;
	// 开关
	@InjectView(R.id.toggleBtn)
	private ToggleButton tog;
	/**
	 * Snapshot of the form taken in toSave and read later by postData; the price dialog also
	 * overwrites price, so the last value set before saving is the one sent.
	 */
	private String price, area, isCheck;
	/**
	 * Message codes for the handler; both differ from 0, which the handler treats as the save
	 * reply.
	 */
	private static final int SAVE = 0x0DE, PRICE_NUM = 0x0EA;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);

		setTitle(R.string.userinfo_service_clinic);
		setRight(R.drawable.rightbtn_okay);

		if (getIntent() != null)
		{
			se = (ServiceType) getIntent().getSerializableExtra("entity");
			if (se != null)
			{
				setView();
			}
		}

	}

	@OnClick(R.id.linformation_back)
	public void goBack(View btn)
	{
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.hspt_rightBtn)
	public void toSave(View btn)
	{
		price = priceTt.getText().toString().trim();
		area = areaET.getText().toString().trim();
		// Stored as the same "YES"/"NO" strings that setView compares against, so a loaded item
		// round-trips unchanged.
		isCheck = tog.isChecked() ? "YES" : "NO";
		DialogBiz.customDialog(this, false, "确定修改设置", handler, SAVE);
	}

	@OnClick(R.id.packageNumber)
	public void popPrice(View btn)
	{
		DialogBiz.customDialog(this, "服务单价", handler, PRICE_NUM);
	}

	private void postData()
	{
		RequestParams params = new RequestParams();
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		params.put("nursingType", se.getServiceType());
		params.put("price", price);
		params.put("isEnabled", isCheck);
		// The radius cannot be edited on this screen and is sent back exactly as the entity holds
		// it.
		params.put("serviceRadius", se.getServiceRadius() + "");
		params.put("serviceNote", area);
		ba.postServer("https://www.nursing-service.example:8080/care-nurse/nurse/account/service/config/"
				+ getnurseId() + "/updateService");
		loading.show();
	}

	private void setView()
	{
		setTitle(se.getServiceName());
		ViewBiz.setText(priceTt, se.getPrice() + "", "");
		ViewBiz.setText(areaET, se.getServiceNote(), "");
		if (se.getIsEnabled().equals("YES"))
		{
			tog.setChecked(true);
		}
		else
		{
			tog.setChecked(false);
		}
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Runs for every message, including dialog confirmations, so on SAVE the indicator is
			// dismissed and postData shows it again at once.
			loading.dismiss();
			switch (msg.what)
			{
			case SAVE:
				postData();
				break;
			case 0:
				toJump();
				break;
			case PRICE_NUM:
				price = Constants.Price;
				toSetPrice();
				break;
			}

		};

	};

	private void toJump()
	{
		IntentUtils.jumpActivity_Result(this, 49);
	}

	private void toSetPrice()
	{
		ViewBiz.setText(priceTt, HandBiz.changeBig(price, 2)
				.toString(), "0.00");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 29 is the value TimeSettingActivity passes to jumpActivity_Result after saving a new
		// template.
		if (resultCode == 29)
		{
			CustomCenterToast.show(this, "时间设置更新成功", 2000L);
		}
	}

}
