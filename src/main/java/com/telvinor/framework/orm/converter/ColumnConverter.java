/*
 * Converts one field type between Java values and database columns: reading from a cursor or from
 * text, writing, and naming its SQLite type.
 */
package com.telvinor.framework.orm.converter;

import android.database.Cursor;

import com.telvinor.framework.orm.sqlite.ColumnDbType;

public interface ColumnConverter<T> {
	public T getFieldValue(Cursor cursor, int index);

	public T getFieldValue(String fieldStringValue);

	public Object fieldValue2ColumnValue(T fieldValue);

	public ColumnDbType getColumnDbType();
}
