/*
 * Holds fixed int codes, an image MIME pattern and a helper that turns a decimal string into a
 * rounded BigDecimal.
 */
package com.jallara.woundnurse.android.biz;

import java.math.BigDecimal;

public class HandBiz {

	public static final int PHOTO_GRAPH = 1;// 拍照
	public static final int PHOTO_ZOOM = 2;
	public static final int PLAN = 214;
	public static final int DAY_NUM = 213;
	public static final int SAVE = 212;
	public static final int ADD = 443;// 添加病例
	public static final int SCORE = 444;// 修改积分
	public static final int TIME = 446;// 修改服务时间
	public static final int ENDORDER = 445;// 结束订单

	public static final int NONE = 0;

	public static final int UPIMG1 = 113;
	public static final int UPIMG2 = 114;
	public static final int UPIMG3 = 115;
	public static final int SUBMIT = 123;
	
	public static final int SEND = 448;// 开始配送
	public static final int END = 447;// 完成订单
	public static final int CANCLE = 449;// 取消订单

	/**
	 * MIME pattern that matches any image subtype.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	
	public static final int PAYCANCLE = 451;// 取消订单支付
	public static final int PAYEND = 450;// 完成订单支付
	
	// 格式化满足要求的数字BigDecimal()
	public static BigDecimal changeBig(String num, int scale) {
		BigDecimal bi = new BigDecimal(num);
		bi = bi.setScale(scale, BigDecimal.ROUND_HALF_UP);

		return bi;
	}
	
}
