/*
 * Picks a storage location on external storage when it is mounted read-write, otherwise in the
 * app's cache directory, and creates it there as a directory. Also reports the JVM heap figures in
 * megabytes.
 */
package com.jallara.woundnurse.android.utils;

import android.os.Environment;

import com.telvinor.framework.utils.MyLog;
import com.jallara.woundnurse.android.base.AppApplication;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * SD卡的检查及目录创建
 */
public class TakePhotoUtils {
	/**
	 * mkdirs creates fileName, and any missing parents, as directories rather than as a file. Its
	 * result is only logged, and the same File is returned whether or not creation succeeded.
	 */
	public static File makeFile(String fileName) throws MalformedURLException, IOException {
		File file;
		if (hasSDCard()) {
			file = new File(Environment.getExternalStorageDirectory(), fileName);
		} else {
			file = new File(AppApplication.getInstance().getCacheDir()
					.getAbsolutePath(), fileName);
		}
		if(!file.exists()){
			boolean flag = file.mkdirs();
			MyLog.d("UtilFileCache", "文件创建结果："+flag);
			
		}else{
			MyLog.d("UtilFileCache", "文件存在");
		}
		return file;
	}
	
	/**
	 * 判断系统是否有SDCard
	 */
	public static boolean hasSDCard() {
		// Only the MEDIA_MOUNTED state counts. A read-only mount or an unmounted card sends
		// makeFile to the cache directory.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	public static long[] getMaxMemory(){
		long[] megs = new long[3];
        // Each figure is integer-divided by 1024 twice, which rounds down to whole megabytes. For
        // example, 200,000,000 bytes gives 195312, then 190.
        megs[0] = Runtime.getRuntime().maxMemory()/1024/1024;//可以获得的最大内存
        megs[1] = Runtime.getRuntime().totalMemory()/1024/1024;//当前已分配的内存
        megs[2] = Runtime.getRuntime().freeMemory()/1024/1024;//空闲内存
        return megs;
	}
}
