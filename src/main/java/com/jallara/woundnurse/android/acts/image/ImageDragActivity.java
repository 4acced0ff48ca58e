/*
 * Shows one remote image, looked up by the id passed in the intent, in a full-screen DragImageView
 * and closes when the user taps it. onCreate reads the id, then initView records the display size,
 * installs the tap-to-close touch listener and starts the asynchronous load. When a bitmap arrives
 * it goes into the view, and on the first usable layout pass the view is given the screen size
 * minus the status bar height. A load that completes with no bitmap shows a toast and closes the
 * screen.
 */
package com.jallara.woundnurse.android.acts.image;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.telvinor.framework.images.core.assite.FailReason;
import com.telvinor.framework.images.core.listener.ImageLoadingListener;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.views.CustomToast;
import com.jallara.woundnurse.android.views.DragImageView;

@ContentView(R.layout.nursing_open_image)
public class ImageDragActivity extends BaseActivity {
	private DragImageView dragImageView;
	private float startX;// 触摸开始x坐标
	private float startY;// 触摸开始y坐标
	private String imgId;// 图片id
	private int state_height;// 状态栏高度
	private int window_width, window_height;// 屏幕宽高
	private ViewTreeObserver viewTreeObserver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		if (this.getIntent() != null) {
			// imgId stays null if the intent carries no "imgId" extra.
			imgId = this.getIntent().getStringExtra("imgId");
		}
		initView();
	}
	// 初始化
	private void initView() {
		// 获取屏幕宽高
		WindowManager wm = this.getWindowManager();
		// Full display size in pixels; the height is reduced by the status bar height once the
		// layout has run.
		window_width = wm.getDefaultDisplay().getWidth();
		window_height = wm.getDefaultDisplay().getHeight();
		dragImageView = (DragImageView) findViewById(R.id.popupImage);
		// 实现dragImageView的点击事件
		dragImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 获取相对view的坐标，即以此view左上角为原点
					startX = event.getX();
					startY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					float stopX = event.getX();
					float stopY = event.getY();
					// 计算x,y坐标偏移量
					float offsetX = startX - stopX;
					float offsetY = startY - stopY;
					// A touch whose start and end points differ by under 30 pixels on both axes
					// counts as a tap; e.g. down at (100,100) and up at (120,90) gives offsets -20
					// and 10 and finishes, while a 40-pixel drag does not.
					if (Math.abs(offsetX) < 30 && Math.abs(offsetY) < 30) {
						finish();
					}
					break;
				}
				// Returning false leaves each event to DragImageView's own touch handling as well,
				// so dragging still works.
				return false;
			}
		});
		displayImage();
	}
	/**
	 * 加载图片
	 */
	private void displayImage() {
		// The id from the intent is appended to the base image path.
		imageLoader.loadImage("https://www.nursing-host.example:8080/care-media/image/img/" + imgId,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						CustomToast.show(ImageDragActivity.this, "图片加载中，请稍后……", 3000L);
					}

					// Failure and cancellation leave the screen as it is; only a completed load
					// with a null bitmap closes it.
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {					
					}
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							dragImageView.setImageBitmap(loadedImage);
							dragImageView.setmActivity(ImageDragActivity.this);
							viewTreeObserver = dragImageView.getViewTreeObserver();
							viewTreeObserver
							.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									// Global layout fires repeatedly; the zero check makes the
									// measurement run once, as long as the status bar top is
									// non-zero.
									if (state_height == 0) {
										// 获取状况栏高度
										Rect frame = new Rect();
										getWindow().getDecorView()
												.getWindowVisibleDisplayFrame(frame);
										state_height = frame.top;
										// E.g. a 1920-pixel display with a 72-pixel status bar
										// gives the view a usable height of 1848.
										dragImageView.setScreen_H(window_height
												- state_height);
										dragImageView.setScreen_W(window_width);
									}
								}
							});
				        }else{
			        		CustomToast.show(ImageDragActivity.this, "图片缺失！", 3000L);
			        		finish();
			        	}
				        
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {						
					}
				});
	}

}
