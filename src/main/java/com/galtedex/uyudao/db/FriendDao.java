/*
 * Saves and reads Friendbean rows through an ORMLite Dao that it gets once from SQLiteHelper,
 * filtering rows by uid together with status, oid or isRead. Every database call catches
 * SQLException, prints it and falls back to false, an empty list or no change, so callers never
 * receive the exception. getInstance creates the single instance on its first call. The
 * constructor leaves dao null if SQLiteHelper cannot supply it.
 */
package com.galtedex.uyudao.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.galtedex.uyudao.entity.Friendbean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FriendDao {

    private static FriendDao instance;
    public final static String TAG = FriendDao.class.getSimpleName();
    /**
     * Every method here reaches the database through this Dao; it stays null when the
     * constructor's lookup throws, and addMessage then returns false.
     */
    Dao<Friendbean, Integer> dao;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FriendDao getInstance() {
        if (instance == null) {
            instance = new FriendDao();
        }
        return instance;
    }

    private FriendDao() {
        try {
            dao = SQLiteHelper.getHelper().getFriendDao();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * createOrUpdate inserts the bean or, when a row with the same id already exists, updates that
     * row; true means only that no SQLException was thrown.
     */
    public boolean addMessage(Friendbean data) {
        boolean res = false;
        if (dao != null) {
            try {
                dao.createOrUpdate(data);
                res = true;
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Overwrites each bean's status with the given value before saving, so the whole batch is
     * stored under one status; a failed save is printed by addMessage and the loop goes on.
     */
    public void addMessages(List<Friendbean> datas, int status) {
        for (Friendbean data : datas) {
            data.setStatus(status);
            addMessage(data);
        }
    }

    /**
     * Rows for uid with status 1, oldest applytime first; an empty list on SQLException.
     */
    public List<Friendbean> getFriendMessage(int uid) {
        List<Friendbean> datas;
        try {
            datas = dao.queryBuilder().orderBy("applytime", true).where()
                    .eq("uid", uid).and().eq("status", 1).query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            datas = new ArrayList<Friendbean>();
        }
        return datas;
    }

    /**
     * Same uid filter but with status 2 and the newest applytime first, the reverse order of
     * getFriendMessage.
     */
    public List<Friendbean> getHistoryMsg(int uid) {
        List<Friendbean> datas;
        try {
            QueryBuilder<Friendbean, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("uid", uid).and().eq("status", 2);
            queryBuilder.orderBy("applytime", false);
            datas = queryBuilder.query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            datas = new ArrayList<Friendbean>();
        }
        return datas;
    }

    /**
     * With flag true, returns every status-2 row for uid; with flag false, only those whose isRead
     * is false; both are ordered newest applytime first. RecordDao.addMessage uses the size of the
     * flag-true result as an unread count.
     */
    public List<Friendbean> getaddFriendMessage(int uid, boolean flag) {
        List<Friendbean> datas;
        try {
            QueryBuilder<Friendbean, Integer> queryBuilder = dao.queryBuilder();
            // one Where for all conditions, so the uid filter is kept
            Where<Friendbean, Integer> where = queryBuilder.where().eq("uid", uid);
            if (flag) {
                where.and().eq("status", 2);
            } else {
                where.and().eq("status", 2).and().eq("isRead", false);
            }
            queryBuilder.orderBy("applytime", false);
            datas = queryBuilder.query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            datas = new ArrayList<Friendbean>();
        }

        return datas;

    }


    /**
     * Marks every unread status-2 row of uid as read in one UPDATE; rows with other statuses keep
     * their isRead value.
     */
    public void readAllAddFriendMsg(int uid) {
        try {
            UpdateBuilder<Friendbean, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("status", 2).and().eq("isRead", false).and().eq("uid", uid);
            updateBuilder.updateColumnValue("isRead", true);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only rows that match both oid and uid, so rows with the same oid under another uid
     * remain.
     */
    public void deleteByOid(int uid, int oid) {
        try {
            DeleteBuilder<Friendbean, Integer> builder = dao.deleteBuilder();
            builder.where().eq("oid", oid).and().eq("uid", uid);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes a status-2 row for (uid, oid) to the given status; rows already in another status do
     * not match, so a second call after the change updates nothing.
     */
    public void updateByOid(int uid, int oid, int status) {
        try {
            UpdateBuilder<Friendbean, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("oid", oid).and().eq("status", 2).and().eq("uid", uid);
            updateBuilder.updateColumnValue("status", status);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
