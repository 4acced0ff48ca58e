/*
 * Checks the wound form and supplies the wound-type choices. checkParams toasts the first empty
 * field for 2000 ms and returns false. initData builds a new list of twelve fixed wound types on
 * each call, so callers can change it without affecting other callers.
 */
package com.jallara.woundnurse.android.biz;

import android.content.Context;

import com.jallara.woundnurse.android.entity.PopEntity;
import com.jallara.woundnurse.android.views.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class AddWoundBiz {

	/**
	 * 校验post参数
	 */
	public static boolean checkParams(Context context, String type, String part) {
		boolean flag = false;

		// Type is checked before part, so when both are empty only the type message appears.
		if (type.equals("")) {
			CustomToast.show(context, "您尚未选择伤口类型", 2000);
		} else if (part.equals("")) {
			CustomToast.show(context, "您尚未选择伤口部位", 2000);
		} else {
			flag = true;
		}

		return flag;
	}
	
	/**
	 * 初始化默认数据
	 */
	public static List<PopEntity> initData() {
		List<PopEntity> data = new ArrayList<PopEntity>();
		
		data.add(new PopEntity("压疮"));
		data.add(new PopEntity("手术伤口"));
		data.add(new PopEntity("烫伤烧伤"));
		data.add(new PopEntity("皮肤撕裂"));
		data.add(new PopEntity("糖尿病溃疡"));
		data.add(new PopEntity("皮肤擦伤"));
		data.add(new PopEntity("静脉和动脉性溃疡"));
		data.add(new PopEntity("部分或全层移植"));
		data.add(new PopEntity("放射性皮炎"));
		data.add(new PopEntity("药物渗漏伤"));
		data.add(new PopEntity("留置针"));
		data.add(new PopEntity("其他"));
		
		return data;
	}
	
}
