/*
 * Opens a SQLite database file in a chosen directory, or in the app's database directory when that
 * one cannot be used, and wraps the handle until close. The constructor is private, so createDB is
 * the only way to get an instance.
 */
package com.telvinor.framework.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * SQLite数据库<br>
 * 用createDB打开（不存在则创建）数据库文件，用完调用close。
 */
public class SQLiteDB {

	private SQLiteDatabase database;

	private SQLiteDB(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * 打开或创建数据库
	 * @param context
	 * @param dbDir 数据库文件所在目录；应用无法写入该目录时，改用context的数据库目录
	 * @param dbName 数据库文件名
	 * @return
	 */
	public static SQLiteDB createDB(Context context, String dbDir, String dbName) {
		// dbFile stays null when dbDir is null, empty, not a directory or not writable, and that
		// null selects the fallback below.
		File dbFile = null;
		if (dbDir != null && dbDir.length() > 0) {
			File dir = new File(dbDir);
			// 目录不存在时尝试创建
			if (!dir.exists()) {
				// The isDirectory and canWrite check below decides whether the directory is used,
				// not the return value of mkdirs.
				dir.mkdirs();
			}
			if (dir.isDirectory() && dir.canWrite()) {
				dbFile = new File(dir, dbName);
			}
		}
		if (dbFile == null) {
			dbFile = context.getDatabasePath(dbName);
			File parent = dbFile.getParentFile();
			// openOrCreateDatabase creates the file but not missing parent directories, so the
			// database directory is made first.
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
		}
		return new SQLiteDB(SQLiteDatabase.openOrCreateDatabase(dbFile, null));
	}

	/**
	 * 关闭数据库
	 */
	public synchronized void close() {
		// Synchronized, and it skips a handle that is already closed, so calling close again does
		// nothing.
		if (database != null && database.isOpen()) {
			database.close();
		}
	}
}
