/*
 * Base Activity with shared helpers. onCreate sets up the image loader and a loading dialog. The
 * title-bar helpers fill views found by fixed ids, and other helpers read login state, user name
 * and nurse id from preferences. The title-bar setters look up their views on each call, so they
 * work only after a layout containing those ids has been set. getInstance hands out a static
 * instance built with the constructor rather than one started by the system.
 */
package com.jallara.woundnurse.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvinor.framework.images.core.ImageLoader;
import com.telvinor.framework.utils.CheckNetWork;
import com.telvinor.framework.utils.PreferencesUtils;
import com.telvinor.framework.utils.StringUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.utils.Constants;
import com.jallara.woundnurse.android.views.LoadingDialog;

public class BaseActivity extends Activity {
	protected static BaseActivity base;
	protected AppApplication mApp;
	protected LoadingDialog loading;
	protected ImageLoader imageLoader;
	protected ImageButton leftBtn,rightImg;
	protected TextView titleTv,rightTv;
	
	public BaseActivity() {
		// Reads the application instance when each activity is constructed; Android runs the
		// Application's onCreate before any activity is created, so mApp is already set.
		mApp = AppApplication.getInstance();//必须在这！不可以静态初始化！
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// Built here because the dialog needs this activity as its context.
		loading = new LoadingDialog(this);
		loading.setCanceledOnTouchOutside(false);
	}
	
	public static BaseActivity getInstance(){
		// An activity created with new never goes through onCreate, so its loading dialog stays
		// null; getImageLoader fills imageLoader on demand.
		if (base == null){
			base = new BaseActivity();
		}
		return base;
	}
	
	public ImageLoader getImageLoader(){		
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
		}
		return imageLoader;
		
	}
	
	
	public void setLeft(boolean isVisible){
		leftBtn = (ImageButton)findViewById(R.id.title_back);
		// Passing true leaves the button as the layout defines it and never makes a hidden button
		// visible.
		if(!isVisible)leftBtn.setVisibility(View.GONE);
	}

	@Override
	public void setTitle(int title){
		titleTv = (TextView)findViewById(R.id.titleText);
		titleTv.setText(title);
	}
	public void setTitle(String title){
		titleTv = (TextView)findViewById(R.id.titleText);
		titleTv.setText(title);
	}
	
	
	public void setRight(Object obj){
		rightTv = (TextView)findViewById(R.id.rightText);
		rightImg = (ImageButton)findViewById(R.id.img_right);
		// An Integer is taken as a drawable resource id for the image button. Anything else is
		// cast to String, so setRight("Save") shows text, while other types throw
		// ClassCastException.
		if(obj instanceof Integer){
			rightImg.setVisibility(View.VISIBLE);
			rightImg.setImageResource((Integer)obj);
		}else{
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setText((String)obj);
		}
	}
	
	
	public boolean isLogin(){
		boolean loggedIn = PreferencesUtils.getBoolean(mApp, "isLogin",false);
		// Counts as logged in only when the stored flag is true and the stored user name differs
		// from the app's user_name string. With no stored name, Constants.USER_NAME is what gets
		// compared.
		boolean isDefaultName = PreferencesUtils.getString(mApp, "userName", Constants.USER_NAME).equals(mApp.getString(R.string.user_name));
		return loggedIn&&!isDefaultName;
	}
	
	public String getuserName(){
		String userName = PreferencesUtils.getString(mApp, "userName", Constants.USER_NAME);
		if(StringUtils.isEmpty(userName)||userName.equals("")){
			userName="";
		}
		return userName;
	}
	
	public String getnurseId(){
		// When no nurseId is stored, the fixed default passed here is returned.
		String nurseId = PreferencesUtils.getString(mApp, "nurseId", "234");
		if(StringUtils.isEmpty(nurseId)||nurseId.equals("")){
			nurseId="";
		}
		return nurseId;
	}
	
	public boolean getNetWork(){
		// True unless getAPNType reports -1.
		return CheckNetWork.getAPNType(mApp)!=-1?true:false;
	}
}
