package com.jallara.woundnurse.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.jallara.woundnurse.android.acts.version.VersionActivity.ICallbackResult;
import com.jallara.woundnurse.android.base.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本安装包下载服务
 * Downloads apkUrl to woundnurse.apk in the app's external files dir (or files dir when there is
 * none). The callback gets the progress as an Integer 0-100 and then the string "finish".
 */
public class DownloadService extends Service {
	/** 下载地址，启动服务前设置 */
	public static String apkUrl;
	private static final String APK_NAME = "woundnurse.apk";

	private DownloadBinder binder = new DownloadBinder();
	private ICallbackResult callback;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private Thread downloadThread;
	private volatile boolean canceled;
	// 已下载完成，不再重复下载
	private volatile boolean done;
	private File apkFile;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 启动即开始下载，调用方页面关闭后绑定可能不会建立
		startDownload();
		return START_NOT_STICKY;
	}

	public class DownloadBinder extends Binder {
		/** 开始下载；正在下载或已下载完成时不重复开始 */
		public void start() {
			startDownload();
		}

		/** 注册进度/完成回调（在主线程回调） */
		public void addCallback(ICallbackResult callbackResult) {
			callback = callbackResult;
		}

		/** 下载失败时为 true */
		public boolean isCanceled() {
			return canceled;
		}
	}

	private synchronized void startDownload() {
		if (done || (downloadThread != null && downloadThread.isAlive())) {
			return;
		}
		canceled = false;
		downloadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		});
		downloadThread.start();
	}

	private void downloadApk() {
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getFilesDir();
		}
		apkFile = new File(dir, APK_NAME);
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.connect();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			int length = conn.getContentLength();
			is = conn.getInputStream();
			fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[8192];
			int count = 0;
			int read;
			int progress;
			int lastProgress = -1;
			while ((read = is.read(buf)) != -1) {
				fos.write(buf, 0, read);
				count += read;
				if (length > 0) {
					progress = (int) (count * 100L / length);
					// 进度变化时才通知
					if (progress != lastProgress) {
						lastProgress = progress;
						postResult(Integer.valueOf(progress));
					}
				}
			}
			fos.flush();
			done = true;
			postResult(Integer.valueOf(100));
			postResult("finish");
		} catch (Exception e) {
			e.printStackTrace();
			canceled = true;
			apkFile.delete();
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null)
				conn.disconnect();
			// 下载结束，允许再次发起更新
			AppApplication app = (AppApplication) getApplication();
			app.setDownload(false);
			stopSelf();
		}
	}

	// 在主线程回调
	private void postResult(final Object result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.OnBackResult(result);
				}
			}
		});
	}
}
