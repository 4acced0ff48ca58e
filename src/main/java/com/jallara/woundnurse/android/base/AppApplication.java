/*
 * Application object that, at process start, sets the preference file name, the image loader cache
 * and the chat helper. It publishes itself in a static field so other classes reach it through
 * getInstance. It also holds a lazily opened shared SQLite database, a download flag and a set of
 * order strings. getInstance returns null until onCreate has run, and getDB depends on mApp being
 * set.
 */
package com.jallara.woundnurse.android.base;

import android.app.Application;
import android.util.Log;

import com.telvinor.framework.orm.SQLiteDB;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.android.utils.ImageLoaderConfig;
import com.jallara.woundnurse.ease.EaseHelper;

import java.util.HashSet;
import java.util.Set;

public class AppApplication extends Application implements Thread.UncaughtExceptionHandler{
	public static AppApplication mApp;
	private boolean isDownload;
	public static String currentUserNick = "";
	
	private Set<String> orderList;

	
	public void onCreate() {
		super.onCreate();
		orderList = new HashSet<String>();
		isDownload = false;
		// Set before anything else reads preferences, so later PreferencesUtils calls in this
		// process use this name.
		PreferencesUtils.PREFERENCE_NAME = "com.jallara.woundnurse";

		ImageLoaderConfig.initImageLoader(this, "wound_nurse360/image_cache");
		// mApp is assigned before EaseHelper.init because init is passed mApp.
		mApp=this;
		EaseHelper.getInstance().init(mApp);
	}
	
	public static AppApplication getInstance(){
		return mApp;
	}
	
	public static SQLiteDB db;
	public static SQLiteDB getDB() {
		// Opened on the first call and kept in the static field for later calls; onTerminate
		// closes it.
		if (db == null)
			db = SQLiteDB.createDB(mApp,"/data/data/com.woundnurse.recovery/databases","woundnurse_database.db");
		return db;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("00000","uncaughtException:\n-----------------------");
		ex.printStackTrace();
		Log.e("00000","-----------------------");
	}
	@Override
	public void onTerminate() {
		if (db != null)
			db.close();
		super.onTerminate();
	}
	
	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	public Set<String> getOrderList() {
		return orderList;
	}

	public void setOrderList(Set<String> orderList) {
		this.orderList = orderList;
	}
	
}
