/*
 * Shows the version and change log of an update passed in the launching intent. Pressing the
 * update button starts and binds a download service for that update's URL, then closes the screen.
 * Once the service connects, the activity registers a callback on the binder and tells it to
 * start; the callback closes the screen when it receives "finish". onDestroy unbinds, and stops
 * the service if the binder reports a cancel.
 */
package com.jallara.woundnurse.android.acts.version;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.base.AppApplication;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.VersionInfo;
import com.jallara.woundnurse.android.service.DownloadService;
import com.jallara.woundnurse.android.service.DownloadService.DownloadBinder;

@ContentView(R.layout.nursing_version)
public class VersionActivity extends BaseActivity {
	@InjectView(R.id.version)
	private TextView versionTv;
	@InjectView(R.id.changeLog)
	private TextView logTv;
	/**
	 * Update details read from the "update" extra in onCreate; toUpdate reads its URL, so this
	 * must be set before the button is pressed.
	 */
	private VersionInfo update;
	private DownloadBinder binder;// 服务的开关
	private boolean isBinded;// 是否已绑定
	private AppApplication mApp;
	/**
	 * Starts true and is cleared in onStop, so toUpdate and onNewIntent only start and bind the
	 * service while the activity has not yet been stopped.
	 */
	private boolean isDestroy = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		this.setTitle(R.string.version_title);
		setLeft(false);
		mApp = (AppApplication) getApplication();
		if (this.getIntent() != null) {
			update = (VersionInfo) this.getIntent().getSerializableExtra("update");
			// The change log gets a placeholder text as its fallback, while the version falls back
			// to an empty string.
			ViewBiz.setText(logTv, update.getChangeLog(), "暂无");
			ViewBiz.setText(versionTv, update.getVersion(), "");
		}

	}

	@OnClick(R.id.toUpdate)
	public void toUpdate(View btn) {
		mApp.setDownload(true);
		// The URL goes into a static field on DownloadService, so the service takes it from there
		// rather than from the intent.
		DownloadService.apkUrl = update.getUrl();
		if (isDestroy && mApp.isDownload()) {
			Intent it = new Intent(this, DownloadService.class);
			startService(it);
			// Starting before binding lets the service outlive the unbind in onDestroy; the bind
			// result is kept so onDestroy knows whether to unbind.
			isBinded = bindService(it, conn, BIND_AUTO_CREATE);
		}
		finish();
	}

	// 下载服务的连接
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The callback is registered before start() so that results of the download reach this
			// activity.
			binder = (DownloadBinder) service;
			isBinded = true;
			binder.addCallback(callback);// 回调
			binder.start();// 开始下载
		}
	};
	private ICallbackResult callback = new ICallbackResult() {
		@Override
		public void OnBackResult(Object s) {
			// Only the exact string "finish" closes the activity; any other result is ignored.
			if ("finish".equals(s)) {
				finish();
			}
		}
	};

	public interface ICallbackResult {
		void OnBackResult(Object s);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeats toUpdate's start-and-bind step without setting the URL, so it uses whatever
		// DownloadService.apkUrl already holds.
		if (isDestroy && mApp.isDownload()) {
			Intent it = new Intent(this, DownloadService.class);
			startService(it);
			isBinded = bindService(it, conn, BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		isDestroy = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (isBinded)
			unbindService(conn);
		// The service is stopped only when a connection was made, so binder is set, and that
		// binder reports the download as canceled; otherwise it keeps running after this activity
		// is gone.
		if (binder != null && binder.isCanceled()) {
			Intent it = new Intent(this, DownloadService.class);
			stopService(it);
		}
	}

}
