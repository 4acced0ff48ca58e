package com.jallara.woundnurse.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩及保存
 */
public class ImageSave {
	// 压缩后的最大尺寸
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * Saves the bitmap as a JPEG named fileName + ".jpg" in the app files dir and returns that
	 * file; the file is returned even if writing failed.
	 */
	public static File saveImgFile(Context context, Bitmap bitmap, String fileName) {
		File file = new File(context.getFilesDir(), fileName + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Decodes the photo scaled down to about 480x800 and recompressed as JPEG at quality
	 * (0-100); returns null when the file can't be decoded.
	 */
	public static Bitmap getSmallBitmap(String filePath, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		byte[] data = baos.toByteArray();
		Bitmap small = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (small == null) {
			return bm;
		}
		bm.recycle();
		return small;
	}

	/**
	 * Writes the bitmap to filePath as a JPEG.
	 */
	public static void saveBitmapFile(Bitmap bitmap, String filePath) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(filePath));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	// 计算缩放比例
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
