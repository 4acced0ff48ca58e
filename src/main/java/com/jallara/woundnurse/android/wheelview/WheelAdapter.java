/*
 * Supplies a wheel's items as strings by index, with their count and a maximum length.
 */
package com.jallara.woundnurse.android.wheelview;

public interface WheelAdapter {

	String getItem(int index);
	
	int getItemsCount();
	
	int getMaximumLength();
}
