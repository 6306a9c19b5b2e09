/*
 * Stores MyMessagebean rows in the table that SQLiteHelper manages and looks them up by uid, oid
 * and messageID for queries, counts, read-marking and deletes. Writes go through createOrUpdate;
 * reads build ORMLite where clauses and return an empty list, null or zero when an exception is
 * caught. getMessageRecorList combines a distinct-oid query with getMessByOid to get the newest
 * message for each oid. readAllmsg chains getNotReadMsg with the two-argument
 * updateMyMessageByMessageID to mark unread rows as read, one messageID at a time. All calls share
 * one Dao and one lazily created instance.
 */
package com.galtedex.uyudao.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.galtedex.uyudao.entity.MyMessagebean;
import com.galtedex.uyudao.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    private static MessageDao instance;
    public final static String TAG = MessageDao.class.getSimpleName();
    /**
     * Every database call in this class goes through this Dao, which the constructor sets once.
     */
    Dao<MyMessagebean, Integer> dao;

    public static MessageDao getInstance() {
        if (instance == null) {
            instance = new MessageDao();
        }
        return instance;
    }

    private MessageDao() {
        try {
            dao = SQLiteHelper.getHelper().getMessageDao();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the bean, or updates the row that has the same id; true means only that no
     * SQLException was thrown, not that a row changed.
     */
    public boolean addMessage(MyMessagebean data) {
        boolean res = false;
        try {
            dao.createOrUpdate(data);
            res = true;
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Saves each bean in turn and ignores the boolean results; a failure on one bean is printed
     * and the rest are still saved.
     */
    public void addMessages(List<MyMessagebean> datas) {
        for (MyMessagebean data : datas) {
            addMessage(data);
        }
    }

    /**
     * Returns all rows with no filter or ordering; an empty list on failure.
     */
    public List<MyMessagebean> getAllMessage() {
        List<MyMessagebean> datas;
        try {
            datas = dao.queryForAll();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            datas = new ArrayList<MyMessagebean>();
        }
        return datas;
    }

    /**
     * With flag false, returns status-1 rows whose isRead is false; with flag true, every status-1
     * row; both are ordered oldest applytime first. Unlike the other list methods, this one
     * returns null on SQLException, so callers must check for null.
     */
    public List<MyMessagebean> getaddFriendMessage(boolean flag) {

        QueryBuilder<MyMessagebean, Integer> queryBuilder;
        try {
            queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("applytime", true);

            if (!flag) {
                queryBuilder.where().eq("status", 1).and().eq("isRead", false);
            } else {
                queryBuilder.where().eq("status", 1);
            }
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Fetches the distinct oid values, then asks getMessByOid for the newest row of each, so the
     * result holds at most one message per oid. For example, rows for oid 5 at msgtime t1 and t3
     * and a row for oid 7 at t2 give two entries: oid 5's t3 row and oid 7's t2 row. The method is
     * synchronized on the instance, as getbeanByMessageID is.
     */
    public synchronized List<MyMessagebean> getMessageRecorList() {
        List<MyMessagebean> datas = new ArrayList<>();
        List<MyMessagebean> list;
        try {
            // Only the oid column is selected, so these beans carry just oid and serve as keys for
            // the second lookup.
            list = dao.queryBuilder().distinct().selectColumns("oid").query();
            for (MyMessagebean msg : list) {
                MyMessagebean msgq = getMessByOid(msg.getOid());
                if (msgq != null) {
                    LogUtil.i("oid", msgq.toString());
                    datas.add(msgq);
                }
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            // On failure, any partly filled list is replaced with an empty one.
            datas = new ArrayList<MyMessagebean>();
        }
        return datas;
    }

    /**
     * The newest row for oid under any uid: the first row of a descending msgtime ordering.
     * Returns null on SQLException.
     */
    private MyMessagebean getMessByOid(int oid) {
        MyMessagebean data;

        try {
            QueryBuilder<MyMessagebean, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("oid", oid);
            queryBuilder.orderBy("msgtime", false);
            data = queryBuilder.query().get(0);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            data = null;
        }

        return data;

    }

    /**
     * The first row for (messageID, uid, oid), or null when there is none or on a SQLException.
     */
    public MyMessagebean getMessById(int uid, int oid, long messageID) {
        MyMessagebean datas;
        try {
            QueryBuilder<MyMessagebean, Integer> queryBuilder = dao.queryBuilder();
            Where<MyMessagebean, Integer> where = queryBuilder.where();
            where.eq("messageID", messageID).and().eq("uid", uid).and().eq("oid", oid);
            datas = queryBuilder.queryForFirst();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            datas = null;
        }
        return datas;

    }


    /**
     * Every row for the (oid, uid) pair, ordered by msgtime ascending when flag is true and
     * descending when it is false; an empty list on failure.
     */
    public List<MyMessagebean> getSiglMessageWithPin(int oid, int uid, boolean flag) {
        List<MyMessagebean> datas;
        try {
            QueryBuilder<MyMessagebean, Integer> queryBuilder = dao.queryBuilder();
            Where<MyMessagebean, Integer> where = queryBuilder.orderBy("msgtime", flag).where();        //顺序
            where.eq("oid", oid).and().eq("uid", uid);
            datas = queryBuilder.query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            datas = new ArrayList<MyMessagebean>();
        }
        return datas;

    }

    /**
     * Same query and result as getSiglMessageWithPin.
     */
    public List<MyMessagebean> getMessages(int oid, int uid, boolean flag) {
        List<MyMessagebean> datas;
        try {
            QueryBuilder<MyMessagebean, Integer> queryBuilder = dao.queryBuilder();
            Where<MyMessagebean, Integer> where = queryBuilder.orderBy("msgtime", flag).where();        //顺序
            where.eq("oid", oid).and().eq("uid", uid);
            datas = queryBuilder.query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            datas = new ArrayList<MyMessagebean>();
        }
        return datas;

    }

    /**
     * Counts by loading all matching rows and taking the list size; any exception, not only
     * SQLException, gives 0.
     */
    public int getMessageCount(int uid, int oid) {
        int count = 0;
        try {

            QueryBuilder<MyMessagebean, Integer> queryBuilder = dao.queryBuilder();

            Where<MyMessagebean, Integer> where = queryBuilder.where();
            where.eq("oid", oid).and().eq("uid", uid);
            count = queryBuilder.query().size();
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    /**
     * Returns early with only a log line when no row has this messageID. Otherwise it sets msgtime
     * and issendSucess on every row with that messageID under any uid or oid, except rows whose
     * issendSucess equals "2".
     */
    public void updateMyMessageByMessageID(long messageid, String time, int issendSucess) {
        List<MyMessagebean> l = getbeanByMessageID(messageid);
        if (l == null || l.size() == 0) {
            LogUtil.i("时间", "修改失败");
            return;
        }
        try {
            UpdateBuilder<MyMessagebean, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("messageID", messageid).and().ne("issendSucess", "2");
            updateBuilder.updateColumnValue("msgtime", time);
            updateBuilder.updateColumnValue("issendSucess", issendSucess);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, like getMessageRecorList; returns every row with this messageID under any uid
     * and oid, or an empty list on failure.
     */
    public synchronized List<MyMessagebean> getbeanByMessageID(long messageid) {
        List<MyMessagebean> list;
        try {
            QueryBuilder<MyMessagebean, Integer> queryBuilder = dao.queryBuilder();
            Where<MyMessagebean, Integer> where = queryBuilder.where();
            where.eq("messageID", messageid);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            list = new ArrayList<MyMessagebean>();
        }
        return list;
    }

    /**
     * Removes every message of the (uid, oid) pair.
     */
    public void deleteByUid(int uid, int oid) {
        try {
            DeleteBuilder<MyMessagebean, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("oid", oid).and().eq("uid", uid);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A DeleteBuilder with no where clause deletes every row in the table.
     */
    public void deleteAll() {
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes rows with this messageID under any uid and oid; true means only that no SQLException
     * was thrown, even when nothing matched.
     */
    public boolean deleteByMessageID(long messageID) {
        boolean b;
        try {
            DeleteBuilder<MyMessagebean, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("messageID", messageID);
            deleteBuilder.delete();
            b = true;
        } catch (SQLException e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }


    /**
     * This overload deletes only the rows with this messageID for one (uid, oid) pair.
     */
    public boolean deleteByMessageID(int uid, int oid, long messageID) {
        boolean b;
        try {
            DeleteBuilder<MyMessagebean, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("messageID", messageID).and().eq("uid", uid).and().eq("oid", oid);
            deleteBuilder.delete();
            b = true;
        } catch (SQLException e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }


    /**
     * Unread rows for oid and uid, in no set order; an empty list on failure.
     */
    public List<MyMessagebean> getNotReadMsg(int oid, int uid) {
        List<MyMessagebean> datas;
        try {
            QueryBuilder<MyMessagebean, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("oid", oid).and().eq("isRead", false).and().eq("uid", uid);
            datas = queryBuilder.query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            datas = new ArrayList<MyMessagebean>();
        }
        return datas;
    }

    /**
     * Same filter as getNotReadMsg, counted by list size; 0 on failure.
     */
    public int getNotReadMsgCount(int oid, int uid) {
        int count = 0;
        try {
            QueryBuilder<MyMessagebean, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("oid", oid).and().eq("isRead", false).and().eq("uid", uid);
            count = queryBuilder.query().size();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Issues one update per unread message. Each update matches messageID and uid only, so a row
     * under another oid with the same messageID and uid is marked read too.
     */
    public void readAllmsg(int oid, int uid) {
        List<MyMessagebean> list = getNotReadMsg(oid, uid);
        if (list == null || list.size() == 0) return;
        for (int i = 0; i < list.size(); i++) {
            MyMessagebean msg = list.get(i);
            updateMyMessageByMessageID(msg.getMessageID(), uid);
        }
    }

    /**
     * Sets isRead to true on every row with this messageID under uid; unlike the three-argument
     * overload, it leaves msgtime and issendSucess unchanged.
     */
    public void updateMyMessageByMessageID(long messageid, int uid) {
        try {
            UpdateBuilder<MyMessagebean, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("messageID", messageid).and().eq("uid", uid);
            updateBuilder.updateColumnValue("isRead", true);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
