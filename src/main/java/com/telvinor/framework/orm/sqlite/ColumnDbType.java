/*
 * Lists four SQLite storage classes; toString gives the type name written into table definitions.
 */
package com.telvinor.framework.orm.sqlite;

/**
 * SQLite列的存储类型
 */
public enum ColumnDbType {

	INTEGER("INTEGER"), REAL("REAL"), TEXT("TEXT"), BLOB("BLOB");

	// 建表语句中使用的类型名
	private String value;

	ColumnDbType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
