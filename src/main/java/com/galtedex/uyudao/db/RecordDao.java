/*
 * Keeps Recordbean rows, one for each (oid, uid) pair, each with an unread counter, and provides
 * reads and deletes on that table. addMessage is the upsert: it deletes duplicate rows for the
 * pair, reuses the surviving row's id and adds one to the unread counter unless
 * BaseApplicasion.isChating is true for the oid. For recordType 2 it takes the count from
 * FriendDao instead. updateById looks for a row by oid alone and hands over to addMessage when
 * none matches. Every SQLException is printed and swallowed.
 */
package com.galtedex.uyudao.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.galtedex.uyudao.entity.Recordbean;
import com.galtedex.uyudao.helper.BaseApplicasion;

import java.util.ArrayList;
import java.util.List;

public class RecordDao {
    private static RecordDao instance;
    public final static String TAG = RecordDao.class.getSimpleName();
    Dao<Recordbean, Integer> dao;

    public static RecordDao getInstance() {
        if (instance == null) {
            instance = new RecordDao();
        }
        return instance;
    }

    private RecordDao() {
        try {
            dao = SQLiteHelper.getHelper().getRecordDao();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: rows with ids 10, 11 and 12 for (oid 4, uid 9), with id 10 first in the returned
     * list. Ids 11 and 12 are deleted and message takes id 10. If isChating is false for oid 4 and
     * recordType is not 2, notReadMsg becomes row 10's count plus one before the update.
     */
    public void addMessage(Recordbean message) {
        try {
            QueryBuilder<Recordbean, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("oid", message.getOid()).and().eq("uid", message.getUid());
            List<Recordbean> list = queryBuilder.query();
            if (list != null && list.size() > 0) {
                // keep only the first record for this conversation
                if (list.size() > 1) {
                    for (int i = 1; i < list.size(); i++) {
                        deleteMsg(list.get(i).getId());
                    }
                }
                message.setId(list.get(0).getId());
                // When isChating is true for the oid, the count is left alone, so the notReadMsg
                // the caller set on message is the value written.
                if (!BaseApplicasion.isChating(message.getOid())) {
                    if (message.getRecordType() != 2) {
                        message.setNotReadMsg(list.get(0).getNotReadMsg() + 1);
                    } else {
                        // For recordType 2, the counter is replaced rather than incremented: it
                        // becomes the number of status-2 friend rows for the uid.
                        message.setNotReadMsg(FriendDao.getInstance().getaddFriendMessage(message.getUid(), true).size());
                    }
                }
                // update writes every column of message over the row whose id was reused.
                dao.update(message);
            } else {
                // No row exists for the pair yet, so create inserts message with the notReadMsg it
                // already carries.
                dao.create(message);
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * All rows, highest recordType first; null, not an empty list, on failure.
     */
    public List<Recordbean> getAllMessage() {
        List<Recordbean> datas;
        try {
            QueryBuilder<Recordbean, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("recordType", false);
            datas = queryBuilder.query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            datas = null;
        }
        return datas;
    }

    /**
     * Rows for uid in the order the database returns them; an empty list on failure.
     */
    public List<Recordbean> getAllMessageByUid(int uid) {
        List<Recordbean> datas;
        try {
            QueryBuilder<Recordbean, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("uid", uid);
            datas = queryBuilder.query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            datas = new ArrayList<Recordbean>();
        }
        return datas;
    }

    /**
     * True when at least one row matches; false both on no match and on failure.
     */
    public boolean exsits(int oid, int uid) {
        boolean b = false;
        try {
            QueryBuilder<Recordbean, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("oid", oid).and().eq("uid", uid);
            if (queryBuilder.query().size() > 0) {
                b = true;
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Scans the rows of every uid and updates the first one whose oid matches, taking over its id;
     * uid is not compared here. When no row matches, addMessage does its own (oid, uid) lookup and
     * inserts if needed.
     */
    public void updateById(Recordbean recordbean) {

        try {
            List<Recordbean> list = getAllMessage();
            Boolean b = false;

            if (list != null && list.size() != 0) {
                for (Recordbean r : list) {
                    if (r.getOid() == recordbean.getOid()) {
                        b = true;
                        recordbean.setId(r.getId());
                        dao.update(recordbean);
                        break;
                    }
                }
            }
            if (!b) {
                addMessage(recordbean);
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row with the bean's oid and uid; its id is not used.
     */
    public void deleteMsg(Recordbean recordbean) {
        try {
            DeleteBuilder<Recordbean, Integer> db = dao.deleteBuilder();
            db.where().eq("oid", recordbean.getOid()).and().eq("uid", recordbean.getUid());
            db.delete();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by primary id; addMessage uses this overload to drop duplicate rows.
     */
    public void deleteMsg(int id) {
        try {
            DeleteBuilder<Recordbean, Integer> db = dao.deleteBuilder();
            db.where().eq("id", id);
            db.delete();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row for the (uid, oid) pair given as arguments.
     */
    public void deleteMsg(int uid, int oid) {
        try {
            DeleteBuilder<Recordbean, Integer> db = dao.deleteBuilder();
            db.where().eq("oid", oid).and().eq("uid", uid);
            db.delete();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

}
