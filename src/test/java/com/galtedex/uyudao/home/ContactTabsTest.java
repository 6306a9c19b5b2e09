/*
 * Checks the message tab's two lists in Robolectric: the friends list, filled from friendships set
 * on the server through HomeApi, and the records list, filled from messages, records and friend
 * requests written straight into the local DAOs. Each test swipes a row open, deletes through its
 * menu, and then checks the list and the stored data alike. The helpers read row names through
 * either of two nick ids, so one set of lookups serves both lists.
 */
package com.galtedex.uyudao.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.uyudao.AppTestBase;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.FriendDao;
import com.galtedex.uyudao.db.MessageDao;
import com.galtedex.uyudao.db.RecordDao;
import com.galtedex.uyudao.entity.Friendbean;
import com.galtedex.uyudao.entity.MyMessagebean;
import com.galtedex.uyudao.entity.Recordbean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.YDMessageManager;
import com.galtedex.uyudao.ui.activity.ChatActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.HomeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactTabsTest extends AppTestBase {

    @Test
    public void friendsTabListsFriendsAndSwipeDeleteRemovesOne() throws Exception {
        int hua = HomeTest.addUser("阿花", "f");
        int qiang = HomeTest.addUser("阿强", "m");
        SlidMenuActivity home = signIn(HomeTest.newCell(), "小明");
        // The uid the app saved at sign-in, or 0 if none was saved.
        int me = HomeTest.prefs().getInt(com.galtedex.uyudao.util.Constants.USER_UID, 0);
        HomeApi.befriend(me, hua);
        HomeApi.befriend(me, qiang);

        Screen.tap(home.findViewById(R.id.tab_message));
        Screen.tap(home.findViewById(R.id.ll_friend));
        ListView list = (ListView) home.findViewById(R.id.friends_display);
        waitUntil("the friends", () -> rows(list).size() == 2);
        // Once the list shows, the local FriendDao is expected to hold both friends too.
        assertEquals(2, FriendDao.getInstance().getFriendMessage(me).size());
        assertTrue(home.findViewById(R.id.black_name_list_btn).isShown());

        View row = row(list, "阿花");
        // A leftward drag from 20 pixels inside the right edge to x 20, 10 pixels below the row's
        // top, slides the row open; the on-screen row from row(list, name) is needed for these
        // coordinates.
        Screen.drag(list, list.getWidth() - 20, row.getTop() + 10, 20, row.getTop() + 10);
        // A scroll above zero means the row's content moved aside to show its menu.
        assertTrue("the swipe menu did not open", row.getScrollX() > 0);
        Screen.tap(Screen.text(row, "删除"));
        Screen.tap(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitUntil("the delete", () -> rows(list).size() == 1);
        assertEquals("删除成功", Screen.toast());
        assertEquals(java.util.Collections.singletonList("阿强"), rows(list));
        // The server drops the friendship on both sides: only qiang stays in my list and hua's
        // list no longer holds me.
        assertEquals(java.util.Collections.singletonList(qiang), HomeApi.friends(me));
        assertFalse(HomeApi.friends(hua).contains(me));
        assertEquals(1, FriendDao.getInstance().getFriendMessage(me).size());
    }

    @Test
    public void recordsTabShowsTheStoredConversations() throws Exception {
        SlidMenuActivity home = signIn(HomeTest.newCell(), "小明");
        int me = HomeTest.prefs().getInt(com.galtedex.uyudao.util.Constants.USER_UID, 0);
        // what the message service stores: two unread messages of 阿花, a conversation whose
        // messages are gone, a friend request
        for (int i = 1; i <= 2; i++) {
            // i also goes into the message text, the time text and the number me*1000+i, so the
            // two entries differ; with me at 7 they get 7001 and 7002.
            MessageDao.getInstance().addMessage(new MyMessagebean(me, 777001, "", 1, "你好" + i, 1,
                    me * 1000L + i, 0, "阿花", 1, "2024-05-01 10:0" + i + ":00", "", 777001));
        }
        RecordDao.getInstance().addMessage(new Recordbean(1, me, 777001, "2024-05-01 10:02:00", "你好2", "阿花", ""));
        RecordDao.getInstance().addMessage(new Recordbean(1, me, 777002, "2024-05-02 09:00:00", "再见", "阿强", ""));
        Friendbean request = new Friendbean();
        request.setUid(me);
        request.setOid(777003);
        request.setNick("阿美");
        request.setApplytime("2024-04-30 08:00:00");
        request.setStatus(2);
        FriendDao.getInstance().addMessage(request);
        // A type 2 record with oid -10 is stored beside the friend request.
        RecordDao.getInstance().addMessage(new Recordbean(2, me, -10, "2024-04-30 08:00:00", "申请", "", ""));
        YDMessageManager.refreshMessage(home);
        // Idling the main looper runs what the refresh posted before the tab is opened.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Screen.tap(home.findViewById(R.id.tab_message));
        ListView list = (ListView) home.findViewById(R.id.listview);
        waitUntil("the records", () -> rows(list).size() == 4);
        // The 777002 record has no messages and is not listed; the two last rows appear though
        // nothing was stored for them.
        assertEquals(java.util.Arrays.asList("阿花", "好友申请", "系统消息", "客服消息"), rows(list));
        View hua = row(list, "阿花");
        assertEquals("你好2", ((TextView) hua.findViewById(R.id.record_message_tv)).getText().toString());
        assertEquals("2", ((TextView) hua.findViewById(R.id.no_read_img)).getText().toString());
        assertEquals("阿美  申请加为好友", ((TextView) row(list, "好友申请").findViewById(R.id.record_message_tv)).getText().toString());
        assertEquals("1", ((TextView) row(list, "好友申请").findViewById(R.id.no_read_img)).getText().toString());
        assertFalse("a record without messages stays stored", RecordDao.getInstance().exsits(777002, me));
        TextView badge = (TextView) home.findViewById(R.id.slid_tag_img);
        // The badge shows 3, matching hua's 2 unread messages plus the 1 request.
        assertEquals("3", badge.getText().toString());

        int position = list.getPositionForView(hua);
        // Clicks at the row's adapter position and id as a tap would; the chat intent must carry
        // 777001 as its user.
        list.performItemClick(hua, position, list.getItemIdAtPosition(position));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(777001, ((UserData) chat.getSerializableExtra("user")).getUid());

        Screen.drag(list, list.getWidth() - 20, hua.getTop() + 10, 20, hua.getTop() + 10);
        Screen.tap(Screen.text(hua, "删除"));
        waitUntil("the record removed", () -> rows(list).size() == 3);
        assertNull(row(list, "阿花"));
        // Deleting the record also removes its messages from MessageDao.
        assertEquals(0, MessageDao.getInstance().getMessageCount(me, 777001));
        assertFalse(RecordDao.getInstance().exsits(777001, me));

        View requests = row(list, "好友申请");
        Screen.drag(list, list.getWidth() - 20, requests.getTop() + 10, 20, requests.getTop() + 10);
        Screen.tap(Screen.text(requests, "删除"));
        waitUntil("the requests read", () -> rows(list).equals(java.util.Arrays.asList("系统消息", "客服消息")));
        // Deleting the requests row empties the false query and leaves the request in the true
        // one, rather than removing it.
        assertEquals(0, FriendDao.getInstance().getaddFriendMessage(me, false).size());
        assertEquals(1, FriendDao.getInstance().getaddFriendMessage(me, true).size());
    }

    /** The names of the list's rows, top down. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        // Builds each row from the adapter past the headers, so rows off screen count too and the
        // order is the adapter's.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            names.add(name(list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    private static View row(ListView list, String name) {
        // Scans only attached children, giving a laid-out view with real positions; null when no
        // visible row has that name.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = name(list.getChildAt(i));
            if (t != null && name.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static TextView name(View row) {
        // Friend rows carry black_nick_tv and record rows record_nick_tv, so one lookup serves
        // both lists; null if neither id is present.
        View v = row.findViewById(R.id.black_nick_tv);
        if (v == null) {
            v = row.findViewById(R.id.record_nick_tv);
        }
        return (TextView) v;
    }
}
