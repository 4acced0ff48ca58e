/*
 * Stores Character fields in an INTEGER column as their char code, with null kept as SQL NULL.
 */
package com.telvinor.framework.orm.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.telvinor.framework.orm.sqlite.ColumnDbType;

public class CharColumnConverter implements ColumnConverter<Character> {
	@Override
	public Character getFieldValue(Cursor cursor, int index) {
		// The stored int is cast back to char, so 65 reads as 'A'.
		return cursor.isNull(index) ? null : (char) cursor.getInt(index);
	}

	@Override
	public Character getFieldValue(String fieldStringValue) {
		// Only the first character is kept, so "abc" gives 'a'; null or empty text gives null.
		return (!TextUtils.isEmpty(fieldStringValue)) ? fieldStringValue.charAt(0) : null;
	}

	@Override
	public Object fieldValue2ColumnValue(Character fieldValue) {
		return fieldValue == null ? null : (int) fieldValue;
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}
}
