/*
 * Checks feed rules by driving the app's screens under Robolectric while setting up and reading
 * data through direct api calls: replies to comments, the filter menu and paging, a friends-only
 * post's reach, and photos removed before sending. Each test creates its users and posts first,
 * then signs one user in, taps views, and polls with waitUntil until the lists change. It ends by
 * checking what the server returns. Each test uses its own phone numbers.
 */
package com.galtedex.uyudao.feeds;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.ui.activity.CommentActivity;
import com.galtedex.uyudao.ui.activity.DeliverActivity;
import com.galtedex.uyudao.ui.activity.DynamicDetailActivity;
import com.galtedex.uyudao.ui.activity.PictureViewActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the feed jobs rest on: replies, filters and pages, who sees a post, what is sent. */
public class FeedRulesTest extends FeedTestBase {

    @Test
    public void aReplyToACommentNamesTheOneRepliedTo() throws Exception {
        user("13900000901", "楼主");
        int mid = post("13900000901", "问个问题");
        user("13900000902", "甲");
        // Comment text is sent base64-encoded through b64. This comment goes out with parent_id 0,
        // while the reply made below must carry this comment's id as its parent_id.
        api("13900000902", "/api/message/addcomment", "messagesId", "" + mid, "oid", uid("13900000901"),
                "replayContent", b64("我知道 http://example.com/a"), "parent_id", "0");
        SlidMenuActivity home = signIn("13900000903", "乙");
        ListView list = feedList(home);
        top(list, "问个问题");
        row(list, 0).findViewById(R.id.item_comment).performClick();
        DynamicDetailActivity detail = next(home, DynamicDetailActivity.class);
        ListView comments = (ListView) detail.findViewById(R.id.rotate_header_list_view);
        // Three adapter rows hold this single comment; the reply below raises the count to four.
        waitUntil("the comment", () -> comments.getAdapter().getCount() == 3);
        TextView first = (TextView) row(comments, 0).findViewById(R.id.dynamic_comment_item_content);
        assertEquals("我知道 http://example.com/a", first.getText().toString());
        // The link inside the text must already be a URL span the first time the row is drawn, so
        // exactly one span is expected.
        assertEquals("a link in a comment is linked on its first showing", 1, first.getUrls().length);

        // Tapping a comment row opens a reply screen whose title names that comment's author.
        row(comments, 0).performClick();
        CommentActivity reply = next(detail, CommentActivity.class);
        assertEquals("回复：甲", text(reply, R.id.comment_title_text));
        type(reply, R.id.comment_edit, "说来听听");
        reply.findViewById(R.id.comment_send).performClick();
        waitUntil("the reply is sent", reply::isFinishing);
        back(reply, detail);
        waitUntil("the reply", () -> comments.getAdapter().getCount() == 4);
        // The row prefix uses an ASCII colon and a space followed by a line break, while the reply
        // screen's title above uses a full-width colon.
        assertEquals("回复: 甲\n说来听听", text(row(comments, 0), R.id.dynamic_comment_item_content));
        // Comment list as the post's author reads it back from the server.
        JSONArray saved = api("13900000901", "/api/message/getcommentlist", "mid", "" + mid, "id", "0", "size", "10")
                .getJSONObject("Data").getJSONArray("Entity");
        // This holds only with the reply at index 0 and 甲's comment at index 1, newest first as on
        // screen: the reply's parent_id must equal that comment's user_replay_id.
        assertEquals(saved.getJSONObject(1).getIntValue("user_replay_id"), saved.getJSONObject(0).getIntValue("parent_id"));
    }

    @Test
    public void theFeedFiltersPagesAndTellsWhenEmpty() throws Exception {
        SlidMenuActivity home = signIn("13900000911", "阿伟");
        for (int i = 1; i <= 12; i++) {
            post("13900000911", "第" + i + "条");
        }
        user("13900000912", "阿花");
        post("13900000912", "她的");
        ListView list = feedList(home);
        View feed = fragment(home).getView();

        // The mine filter leaves only 阿伟's twelve posts and drops 阿花's.
        filter(feed, R.id.menu_mine);
        // A page is ten posts plus a footer row, giving 11 rows, with the newest post, 第12条, on
        // top.
        waitUntil("my first page", () -> list.getAdapter().getCount() == 11 && "第12条".equals(text(row(list, 0), R.id.item_dynamic_text)));
        // Position 10 is that footer, which offers to load more.
        View more = list.getAdapter().getView(10, null, list).findViewById(R.id.footer_content);
        assertEquals("加载更多", text(more, R.id.footer_text));
        more.performClick();
        // The second page adds the last two posts: 12 posts plus the footer gives 13 rows, with
        // the oldest, 第1条, at index 11.
        waitUntil("my second page", () -> list.getAdapter().getCount() == 13);
        assertEquals("第1条", text(row(list, 11), R.id.item_dynamic_text));
        more.performClick();
        // A third load finds nothing, so a toast says so and the row count stays 13.
        waitUntil("the end", () -> "没有更多".equals(toast()));
        assertEquals(13, list.getAdapter().getCount());

        filter(feed, R.id.menu_girl);
        top(list, "她的");
        // The loop stops one short of the count so that it skips the footer row.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            assertFalse(text(row(list, i), R.id.item_dynamic_nick).equals("阿伟"));
        }

        // The title's right button switches to the feed of followed users. 阿伟 follows no one yet,
        // so the empty view appears.
        feed.findViewById(R.id.fragment_title_rightbtn).performClick();
        View empty = feed.findViewById(R.id.dynamic_empty);
        waitUntil("the empty feed", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("你还没有任何关注哦，快去", text(empty, R.id.dynamic_null_1));
        api("13900000911", "/api/users/addcare", "uid", uid("13900000911"), "oid", uid("13900000912"));
        // After following 阿花, a pull refresh brings in her single post. Two rows are her post plus
        // the footer, and the empty view hides.
        pullList(feed).setRefreshing(true);
        top(list, "她的");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aFriendsOnlyPostReachesOnlyFriends() throws Exception {
        SlidMenuActivity home = signIn("13900000921", "阿文");
        user("13900000922", "好友");
        user("13900000923", "生人");
        // The request sent by 阿文 with status 1 and the answer from 好友 with status 2 make the pair
        // that the last two assertions depend on.
        api("13900000921", "/api/users/applyfriend", "uid", uid("13900000921"), "oid", uid("13900000922"), "status", "1");
        api("13900000922", "/api/users/applyfriend", "uid", uid("13900000922"), "oid", uid("13900000921"), "status", "2");
        DeliverActivity deliver = openDeliver(home, "只给好友看");
        // A new post starts out public. A single tap on the power option switches it to friends
        // only.
        assertEquals("公开", text(deliver, R.id.deliver_power_value_text));
        deliver.findViewById(R.id.deliver_power_value).performClick();
        assertEquals("仅好友可见", text(deliver, R.id.deliver_power_value_text));
        // Runs the tasks queued on the main looper before send is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        deliver.findViewById(R.id.deliver_send).performClick();
        waitUntil("the post is sent", deliver::isFinishing);

        // The friend finds the post in the square, but the stranger does not.
        assertTrue(inSquare("13900000922", "只给好友看"));
        assertFalse(inSquare("13900000923", "只给好友看"));
    }

    @Test
    public void aPhotoTakenOutBeforeSendingIsLeftOut() throws Exception {
        SlidMenuActivity home = signIn("13900000931", "阿青");
        DeliverActivity deliver = openDeliver(home, "两张删一张");
        pick(deliver, "x.jpg", "y.jpg");
        RecyclerView photos = (RecyclerView) deliver.findViewById(R.id.deliver_recycler);
        // Opens the preview of the first picked photo and deletes it there.
        photos.getChildAt(0).findViewById(R.id.deliver_activity_upload_img).performClick();
        PictureViewActivity preview = next(deliver, PictureViewActivity.class);
        preview.findViewById(R.id.picture_delete).performClick();
        back(preview, deliver);
        shadowOf(Looper.getMainLooper()).idle();
        // One photo remains. With 1 uploaded and 8 more allowed, the screen's limit works out to
        // nine.
        assertEquals("共上传1张照片，还可上传8张", text(deliver, R.id.deliver_text_num));
        deliver.findViewById(R.id.deliver_send).performClick();
        waitUntil("the post is sent", deliver::isFinishing);
        JSONObject post = mine("13900000931").getJSONArray("Data").getJSONObject(0);
        // file_path joins a post's stored keys with '|'. After the deletion exactly one key is
        // left, and it must exist on the server.
        assertEquals(1, post.getString("file_path").split("\\|").length);
        assertNotNull(server().object(post.getString("file_path")));

        // Second case: deleting the only photo sends the text alone, and the post's file_path
        // comes back empty.
        DeliverActivity again = openDeliver(home, "删光只发字");
        pick(again, "z.jpg");
        ((RecyclerView) again.findViewById(R.id.deliver_recycler)).getChildAt(0).findViewById(R.id.deliver_activity_upload_img).performClick();
        PictureViewActivity last = next(again, PictureViewActivity.class);
        last.findViewById(R.id.picture_delete).performClick();
        back(last, again);
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.deliver_send).performClick();
        waitUntil("the text sent alone", again::isFinishing);
        assertEquals("", mine("13900000931").getJSONArray("Data").getJSONObject(0).getString("file_path"));
    }

    static void filter(View feed, int option) {
        // The option list opens from the left slide-menu button as a popup, and the option is
        // tapped in the latest popup window.
        feed.findViewById(R.id.dynamic_fragment_left_slidmenu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
    }

    /** Whether the square's first page as the user with this cell gets it holds the text. */
    static boolean inSquare(String cell, String text) throws Exception {
        // The text is matched in its base64 form, the same way the tests send post text through
        // b64.
        return api(cell, "/api/message/getmessagelist", "type", "1", "stype", "0").toJSONString().contains(b64(text));
    }
}
