/*
 * Supplies the wheel with every integer from minValue to maxValue inclusive, as strings. Index 0
 * maps to minValue.
 */
package com.jallara.woundnurse.android.wheelview;

/**
 * 数字滚轮适配器：minValue到maxValue的整数
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public String getItem(int index) {
		// Returns null for an out-of-range index, so the caller can skip that slot.
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Inclusive count. For example, 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// The widest number sets the length, plus one for the minus sign. For example, -5..3 gives
		// max 5, length 1, and then length 2.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int len = Integer.toString(max).length();
		if (minValue < 0) {
			len++;
		}
		return len;
	}
}
