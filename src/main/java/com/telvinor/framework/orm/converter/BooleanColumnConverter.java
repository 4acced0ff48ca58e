/*
 * Stores Boolean fields in an INTEGER column as 1 or 0, with null kept as SQL NULL both ways.
 */
package com.telvinor.framework.orm.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.telvinor.framework.orm.sqlite.ColumnDbType;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {
	@Override
	public Boolean getFieldValue(Cursor cursor, int index) {
		// Only a stored 1 reads as true; any other integer, such as 2, gives false.
		return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
	}

	@Override
	public Boolean getFieldValue(String fieldStringValue) {
		// One-character text is compared to "1"; longer text goes through Boolean.valueOf, so
		// "TRUE" is true and "yes" is false.
		return (TextUtils.isEmpty(fieldStringValue)) ? null : fieldStringValue.length() == 1 ? "1".equals(fieldStringValue) : Boolean.valueOf(fieldStringValue);
	}

	@Override
	public Object fieldValue2ColumnValue(Boolean fieldValue) {
		return fieldValue == null ? null : fieldValue ? 1 : 0;
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}
}
