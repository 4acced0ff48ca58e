/*
 * Sends the nurse to a chat screen. If the chat SDK session is already logged in, it starts
 * ChatActivity for a result with the order details as extras. Otherwise it starts a login and
 * returns without opening the chat. Login prefixes the user name with "nurse_" and records the
 * outcome in preferences.
 */
package com.jallara.woundnurse.android.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.telvinor.framework.utils.MyLog;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.android.acts.order.ChatActivity;
import com.jallara.woundnurse.ease.EaseHelper;

public class HXLoginBiz {

	public static void jumpChat(final Context context, final String username,final String userId, final String time, final boolean isStart,final String startTime){
		if(EaseHelper.getInstance().isLoggedIn()){
			//进入主页面
    		MyLog.e("hx logined");
    		Intent in = new Intent(context, ChatActivity.class);// 注意跳转目录
    		in.putExtra("userId", userId);
    		in.putExtra("time", time);
    		in.putExtra("isStart", isStart);
    		in.putExtra("startTime", startTime);
    		((Activity) context).startActivityForResult(in, 111);
		}else{
			HXLogin(context, username); 
		}
	}
	
	public static void HXLogin(final Context context, final String username){
		// When the SDK calls back on success, the remote nick is updated from the stored userName
		// and isHXLogin is stored as true. On error, the code and message are logged and
		// isHXAccount is stored as false.
		EMChatManager.getInstance().login("nurse_"+username, "HX_PASSWORD_PLACEHOLDER", new EMCallBack(){
		    @Override
		    public void onSuccess() {
		    	HXBiz.updateRemoteNick(PreferencesUtils.getString(context, "userName"));
		    	MyLog.e("hx success");
		    	PreferencesUtils.putBoolean(context, "isHXLogin", true);
		    }
		    @Override
		    public void onProgress(int progress, String status) {}
		
		    @Override
		    public void onError(int code, String message) {
		    	MyLog.e(code+message);
		    	PreferencesUtils.putBoolean(context, "isHXAccount", false);
		    }
		});
	}
	
}
