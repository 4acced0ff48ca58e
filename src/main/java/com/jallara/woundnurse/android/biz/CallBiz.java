package com.jallara.woundnurse.android.biz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话
 */
public class CallBiz {

	/**
	 * Opens the dialer with the number filled in (ACTION_DIAL, so no call permission is needed);
	 * an empty number does nothing.
	 */
	public static void callService(Context context, String phone) {
		if (phone == null || phone.trim().length() == 0) {
			return;
		}
		// Spaces around the number are trimmed before building the tel: URI.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		context.startActivity(intent);
	}
}
