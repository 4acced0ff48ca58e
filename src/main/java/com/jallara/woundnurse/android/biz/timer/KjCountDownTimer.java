package com.jallara.woundnurse.android.biz.timer;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

/**
 * 开疆倒计时：每次变化发送 what=4（obj 为剩余秒数），到0发送 what=5。
 */
public class KjCountDownTimer extends CountDownTimer {
	/** 每次变化，obj 为剩余秒数(Long) */
	public static final int MSG_TICK = 4;
	/** 倒计时到0 */
	public static final int MSG_FINISH = 5;

	private Handler handler;

	/**
	 * Both times are in milliseconds; messages go to handler on the thread that calls start().
	 */
	public KjCountDownTimer(long millisInFuture, long countDownInterval, Handler handler) {
		super(millisInFuture, countDownInterval);
		this.handler = handler;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Message msg = handler.obtainMessage(MSG_TICK);
		// 四舍五入到秒，开始时显示总秒数
		msg.obj = Long.valueOf((millisUntilFinished + 500) / 1000);
		handler.sendMessage(msg);
	}

	@Override
	public void onFinish() {
		// The timer does not tick at zero, so MSG_FINISH is the only signal for the 0 state.
		handler.sendEmptyMessage(MSG_FINISH);
	}
}
