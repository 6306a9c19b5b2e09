/*
 * Opens the app's SQLite database through ORMLite, creates tables for Friendbean, MyMessagebean
 * and Recordbean, and gives the DAO classes Dao objects that it caches on first use. getHelper
 * builds one shared instance from the BaseApplicasion context on its first call. When the stored
 * version differs from DATABASE_VERSION, onUpgrade drops all three tables and creates them again,
 * so stored rows are lost on upgrade.
 */
package com.galtedex.uyudao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.galtedex.uyudao.entity.Friendbean;
import com.galtedex.uyudao.entity.MyMessagebean;
import com.galtedex.uyudao.entity.Recordbean;
import com.galtedex.uyudao.helper.BaseApplicasion;

import java.sql.SQLException;

public class SQLiteHelper extends OrmLiteSqliteOpenHelper {


	// 数据库属性
	public static final String DB_TAG = "DB_TAG";
	public static final String DATABASE_NAME = "uyudao.db";
	/**
	 * Raising this value makes the next open call onUpgrade, which drops all three tables and
	 * their data.
	 */
	public static final int DATABASE_VERSION = 6;

	// 属性
	private Dao<Friendbean, Integer> friendDao;
	private Dao<MyMessagebean, Integer> messageDao;
	private Dao<Recordbean, Integer> recordDao;

	// 方法
	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private static SQLiteHelper instance;

	/**
	 * The method is synchronized on the class, so calls at the same moment still build only one
	 * helper.
	 */
	public static synchronized SQLiteHelper getHelper() {
		if (instance == null) {
			synchronized (SQLiteHelper.class) {
				if (instance == null)
					instance = new SQLiteHelper(BaseApplicasion.getInstance());
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource source) {
		try {
			// If one createTable call throws, the remaining tables are not created and the
			// exception is only printed.
			TableUtils.createTable(connectionSource, Friendbean.class);
			TableUtils.createTable(connectionSource, MyMessagebean.class);
			TableUtils.createTable(connectionSource, Recordbean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource source,
													int oldVersion, int newVersion) {
		try {
			// dropTable with ignoreErrors set to true skips errors such as a missing table;
			// onCreate then creates all three tables again.
			TableUtils.dropTable(connectionSource, Friendbean.class, true);
			TableUtils.dropTable(connectionSource, MyMessagebean.class, true);
			TableUtils.dropTable(connectionSource, Recordbean.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Each getter caches its Dao in a field on first use; each DAO class in this package calls its
	 * getter once, from its constructor.
	 */
	public Dao<Friendbean, Integer> getFriendDao() throws SQLException {
		if (friendDao == null) {
			friendDao = getDao(Friendbean.class);
		}
		return friendDao;
	}

	public Dao<MyMessagebean, Integer> getMessageDao() throws SQLException {
		if (messageDao == null) {
			messageDao = getDao(MyMessagebean.class);
		}
		return messageDao;
	}

	public Dao<Recordbean, Integer> getRecordDao() throws SQLException {
		if (recordDao == null) {
			recordDao = getDao(Recordbean.class);
		}
		return recordDao;
	}

}
