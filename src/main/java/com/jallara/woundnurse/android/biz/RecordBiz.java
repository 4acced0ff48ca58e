package com.jallara.woundnurse.android.biz;

import com.jallara.woundnurse.R;

public class RecordBiz {
	/**
	 * get record type : wound PICC puerpera chronic etc
	 * @return clinical type converted
	 * */
	public static String getType(int type) {
		String typeName="";
		switch (type) {
		case 0:
			break;
		case 1:
			typeName = "伤口";
			break;
		case 2:
			typeName = "PICC";
			break;
		case 3:
			typeName = "妇幼";
			break;
		case 4:
			typeName = "慢性";
			break;
		case 5:
			typeName = "其他";
			break;
		}
		return typeName;
	}
	
	/**
	 * bind one listview item icon to the icon according to the clinical type
	 * @param type clinical type
	 * */
	public static int getIcon(int type) {
		int icon=R.drawable.wound_icon;
		switch (type) {
		case 1:
			icon = R.drawable.wound_icon;
			break;
		case 2:
			icon = R.drawable.picc_icon;
			break;
		case 3:
			icon = R.drawable.fuyou_icon;
			break;
		case 4:
			icon = R.drawable.manxing_icon;
			break;
		case 5:
			icon = R.drawable.other_icon;
			break;
		}
		return icon;
	}
	
	/**
	 * bind circle icon to the clinical type
	 * @param type clinical type
	 * @return drawable resource id of the icon
	 * */
	public static int getBigIcon(int type){
		int icon;
		switch (type) {
		case 1:
			icon=R.drawable.wound_big_icon;
			break;
		case 2:
			icon=R.drawable.picc_big_icon;
			break;
		case 3:
			icon=R.drawable.fuyou_big_icon;
			break;
		case 4:
			icon=R.drawable.manxing_big_icon;
			break;
		case 5:
			icon=R.drawable.other_big_icon;
			break;
		// Unknown types return the small wound icon, not a big one.
		default:
			icon=R.drawable.wound_icon;
			break;
		}
		return icon;
		
	}

}
