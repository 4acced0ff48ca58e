/*
 * Shows one text message centered on the screen in a window added directly through WindowManager,
 * and removes it after a delay. All state is static and shared by every caller. A call while a
 * message is showing reuses the view, cancels its pending removal and replaces the text. A
 * duration of 0 keeps the message until hide() is called.
 */
package com.jallara.woundnurse.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallara.woundnurse.R;

public class CustomCenterToast {
	static private WindowManager windowManager;
	static private TextView textView;
	/**
	 * Created when the class loads, so that thread needs a Looper; removals run on it.
	 */
	private static final Handler handler = new Handler();

	public static void show(Context context, String text, long duration) {
		if (textView == null) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			float density = getDensity(context);
			// Fixed size in dp: at density 2.0 the window is 320 by 80 pixels.
			params.width = (int) (160 * density);
			params.height = (int) (40 * density);
			// The window never takes touches or focus, so the screen beneath stays usable.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.format = PixelFormat.RGBA_8888;
			params.windowAnimations = R.style.Toast;
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			params.gravity = Gravity.CENTER;
			
			textView = new TextView(context);
			textView.setLayoutParams(new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			textView.setBackgroundResource(R.drawable.custom_center_toast);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.WHITE);
			
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(textView, params);
		} else {
			// The old timer is cancelled so that the new duration counts from now.
			handler.removeCallbacks(mHide);
		}

		textView.setText(text);

		if (duration != 0) {
			handler.postDelayed(mHide, duration);
		}
	}
	
	static public void hide() {
		handler.post(mHide);
	}
	
	/**
	 * Removes the view if it is attached and clears textView, so the next show builds a new
	 * window.
	 */
	static final Runnable mHide = new Runnable() {
		public void run() {
			handleHide();
			textView = null;
		}
	};
	
	private static void handleHide() {
        if (textView != null) {
            if (textView.getParent() != null) {
            	windowManager.removeView(textView);
            }

            textView = null;
        }
    }

	public static float getDensity(Context context) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		return dm.density;
	}
}
