/*
 * Runs each main feed job the way a user would, starting from signing in on the home screen:
 * posting text with photos or a video; praising, commenting and forwarding; deleting; giving a
 * gift; opening a picture; and listing one user's posts by kind. Other users and posts are set up
 * through direct server calls. The screens are driven by taps, and waitUntil polls for
 * asynchronous results. Each test then checks both what the screen shows and what the server
 * returns.
 */
package com.galtedex.uyudao.feeds;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.ui.activity.CommentActivity;
import com.galtedex.uyudao.ui.activity.DeliverActivity;
import com.galtedex.uyudao.ui.activity.DynamicDetailActivity;
import com.galtedex.uyudao.ui.activity.PictureViewActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.activity.TranspondActivity;
import com.galtedex.uyudao.ui.activity.VideoPlayerActivity;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.ui.activity.YudaoDynamic;
import com.galtedex.uyudao.widget.FeedGridView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.yixia.camera.ui.record.MediaRecorderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** One test a job of the feeds, from the home screen on. */
public class FeedTest extends FeedTestBase {

    @Test
    public void postsTextWithTwoPhotosAndSeesItAtTheTopOfTheFeed() throws Exception {
        SlidMenuActivity home = signIn("13900000801", "阿明");
        ListView list = feedList(home);
        DeliverActivity deliver = openDeliver(home, "今天去爬山");
        pick(deliver, "a.jpg", "b.jpg");
        deliver.findViewById(R.id.deliver_send).performClick();
        waitUntil("the post is sent", deliver::isFinishing);
        back(deliver, home);
        top(list, "今天去爬山");
        // The new post tops the feed with a grid of both photos.
        assertEquals(2, ((FeedGridView) row(list, 0).findViewById(R.id.item_dynamic_photo)).getAdapter().getCount());
        // mine lists the user's posts with the new one at index 0. Its '|'-joined file_path must
        // name two keys, each stored on the server.
        String[] keys = mine("13900000801").getJSONArray("Data").getJSONObject(0).getString("file_path").split("\\|");
        assertEquals(2, keys.length);
        for (String key : keys) {
            assertNotNull(server().object(key));
        }
    }

    @Test
    public void anotherUserPraisesCommentsAndForwardsAndTheCountsFollow() throws Exception {
        user("13900000811", "小红");
        int mid = post("13900000811", "周末快乐");
        SlidMenuActivity home = signIn("13900000812", "小刚");
        ListView list = feedList(home);
        top(list, "周末快乐");

        row(list, 0).findViewById(R.id.item_dianzan).performClick();
        // A single praise moves the row's praise count from nothing to "1".
        waitUntil("the praise", () -> text(row(list, 0), R.id.item_tv_dianzan).equals("1"));

        row(list, 0).findViewById(R.id.item_comment).performClick();
        DynamicDetailActivity detail = next(home, DynamicDetailActivity.class);
        // From the post's detail screen, this view opens the comment screen.
        detail.findViewById(R.id.dynamicdetail_pinglunfl).performClick();
        CommentActivity comment = next(detail, CommentActivity.class);
        type(comment, R.id.comment_edit, "好棒");
        comment.findViewById(R.id.comment_send).performClick();
        waitUntil("the comment is sent", comment::isFinishing);
        back(comment, detail);
        ListView comments = (ListView) detail.findViewById(R.id.rotate_header_list_view);
        // Three rows hold the one new comment, the same count the reply test sees for one comment.
        waitUntil("the comment in the detail", () -> comments.getAdapter().getCount() == 3);
        assertEquals("好棒", text(row(comments, 0), R.id.dynamic_comment_item_content));
        // The detail screen is finished before the share tap on the home list below.
        detail.finish();

        row(list, 0).findViewById(R.id.item_share).performClick();
        TranspondActivity forward = next(home, TranspondActivity.class);
        type(forward, R.id.deliver_activity_edit_text, "转给大家");
        forward.findViewById(R.id.commit).performClick();
        waitUntil("the forward is sent", forward::isFinishing);

        // A pull refresh brings the forward into the feed. The forward sits on top and embeds the
        // original as "转自 <author> <text>".
        pullList(fragment(home).getView()).setRefreshing(true);
        top(list, "转给大家");
        assertEquals("转自 小红 周末快乐", text(row(list, 0).findViewById(R.id.item_dynamic_zhuanfall), R.id.item_dynamic_text));
        // The original, now at row 1, shows one praise and one comment.
        assertEquals("1", text(row(list, 1), R.id.item_tv_dianzan));
        assertEquals("1", text(row(list, 1), R.id.item_tv_comment));
        JSONObject original = mine("13900000811").getJSONArray("Data").getJSONObject(0);
        // The four server values are joined into one string so a single assertion reports all of
        // them, for example "<mid> 1 1 1" for one praise, one comment and one forward.
        assertEquals(mid + " 1 1 1", original.getIntValue("user_message_id") + " " + original.getIntValue("agree_num") + " "
                + original.getIntValue("replay_num") + " " + original.getIntValue("trans_num"));
    }

    @Test
    public void theAuthorDeletesThePost() throws Exception {
        SlidMenuActivity home = signIn("13900000821", "阿强");
        int mid = post("13900000821", "要删的");
        user("13900000822", "路人");
        api("13900000822", "/api/message/addcomment", "messagesId", "" + mid, "oid", uid("13900000821"), "replayContent", b64("嗯"), "parent_id", "0");
        ListView list = feedList(home);
        pullList(fragment(home).getView()).setRefreshing(true);
        top(list, "要删的");
        // The row count before deletion, so the check below can expect exactly one row fewer.
        int rows = list.getAdapter().getCount();
        row(list, 0).findViewById(R.id.item_delete).performClick();
        // Deletion waits for the confirm dialog's 确认 button.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        waitUntil("the post leaves the feed", () -> list.getAdapter().getCount() == rows - 1);
        assertFalse("要删的".equals(text(row(list, 0), R.id.item_dynamic_text)));
        // -995 is the same code the empty-post test gets for a user with no posts, so the author's
        // only post is gone.
        assertEquals(-995, mine("13900000821").getIntValue("ErrorCode"));
        // The server now reports an error for the deleted post's comments, even to the user who
        // wrote the comment.
        assertEquals(1, api("13900000822", "/api/message/getcommentlist", "mid", "" + mid, "id", "0", "size", "10").getIntValue("IsError"));
    }

    @Test
    public void aGiftGoesToTheAuthorOfThePostTapped() throws Exception {
        user("13900000871", "小兰");
        user("13900000872", "小青");
        post("13900000871", "兰的帖子");
        post("13900000872", "青的帖子");
        SlidMenuActivity home = signIn("13900000873", "阿宝");
        // Ten coins. The gift checked below costs one, leaving 9.
        server().updateUser("13900000873", Map.of("coin", 10));
        ListView list = feedList(home);
        top(list, "青的帖子");
        // The same button is tapped on both rows, 兰's post first and then 青's. The gift must go to
        // the author of the last row tapped.
        row(list, 1).findViewById(R.id.item_delete).performClick();
        row(list, 0).findViewById(R.id.item_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView gifts = (GridView) pop.findViewById(R.id.grid);
        // Selects the first gift in the popup's grid, then confirms.
        gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);
        pop.findViewById(R.id.songli_yes).performClick();
        waitUntil("the gift given", () -> server().user("13900000873").getIntValue("coin") == 9);
        // 青 receives the flower, and 兰 receives nothing.
        assertEquals("鲜花", api("13900000872", "/api/message/getgiftlist", "type", "1").getJSONArray("Data").getJSONObject(0).getString("name"));
        assertEquals(0, api("13900000871", "/api/message/getgiftlist", "type", "1").getJSONArray("Data").size());
    }

    @Test
    public void anEmptyPostIsRefusedByTheScreen() throws Exception {
        SlidMenuActivity home = signIn("13900000831", "阿飞");
        // Text of spaces only counts as empty.
        DeliverActivity deliver = openDeliver(home, "   ");
        deliver.findViewById(R.id.deliver_send).performClick();
        waitUntil("the refusal", () -> "文字内容不能为空".equals(toast()));
        assertFalse(deliver.isFinishing());
        // The screen stays open, and the server still has no post from this user.
        assertEquals(-995, mine("13900000831").getIntValue("ErrorCode"));
    }

    @Test
    public void aPictureOpensFullScreen() throws Exception {
        user("13900000841", "摄影师");
        put("13900000841", "image/a/1.jpg", photo("p.jpg"));
        put("13900000841", "image/a/2.jpg", photo("p.jpg"));
        post("13900000841", "风景", "image/a/1.jpg", "image/a/2.jpg");
        SlidMenuActivity home = signIn("13900000842", "看客");
        ListView list = feedList(home);
        top(list, "风景");
        FeedGridView grid = (FeedGridView) row(list, 0).findViewById(R.id.item_dynamic_photo);
        // Tapping the second photo, at position 1, opens the viewer on it. The counter shows the
        // 1-based index over the total, "2/2".
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        PictureViewActivity viewer = next(home, PictureViewActivity.class);
        assertEquals("2/2", text(viewer, R.id.textview));
        waitUntil("the picture", () -> {
            SubsamplingScaleImageView image = (SubsamplingScaleImageView) viewer.findViewById(R.id.viewpager).findViewById(R.id.picture_image);
            // The picture counts as shown only once its view is visible and its image has loaded.
            return image.getVisibility() == View.VISIBLE && image.hasImage();
        });
    }

    @Test
    public void postsAVideoWithItsPlaceAndPlaysIt() throws Exception {
        SlidMenuActivity home = signIn("13900000851", "阿杰");
        ListView list = feedList(home);
        DeliverActivity deliver = openDeliver(home, "骑车");
        shadowOf(Looper.getMainLooper()).idle();
        deliver.findViewById(R.id.deliver_rl_place).performClick();
        // The place picked on the send screen uses a bullet; below, the feed shows it as " · "
        // with spaces around it.
        waitUntil("the place", () -> text(deliver, R.id.deliver_place_tv).equals("浙江省•杭州市西湖区文三路"));
        add(deliver, R.id.deliver_video);
        // The video pack is downloaded before the recorder screen is taken from the deliver
        // screen.
        downloadVideoPack();
        Activity recorder = next(deliver, MediaRecorderActivity.class);
        String video = shadowOf(recorder).getResultIntent().getStringExtra("path");
        // Gives the recorded file a 32×24 frame at time 1, so frame grabs of that path find an
        // image.
        ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        back(recorder, deliver);
        deliver.findViewById(R.id.deliver_send).performClick();
        waitUntil("the post is sent", deliver::isFinishing);
        back(deliver, home);
        waitUntil("the video in the feed", () -> list.getCount() > 1 && text(row(list, 0), R.id.item_dynamic_text_video).equals("骑车"));
        assertEquals("浙江省 · 杭州市西湖区文三路", text(row(list, 0), R.id.item_dynamic_addr_video));

        row(list, 0).findViewById(R.id.item_dynamic_play).performClick();
        // The player starts asynchronously after the play tap, so the test waits for a started
        // activity.
        waitUntil("the player", () -> shadowOf(home).peekNextStartedActivity() != null);
        VideoPlayerActivity player = next(home, VideoPlayerActivity.class);
        // The file the player receives must have the same bytes as the one recorded.
        assertArrayEquals(Files.readAllBytes(Paths.get(video)), Files.readAllBytes(Paths.get(player.getIntent().getStringExtra("path"))));
    }

    @Test
    public void oneUsersPostsOfOneKind() throws Exception {
        user("13900000861", "小美");
        post("13900000861", "只有字");
        post("13900000861", "一张图", "image/m/1.jpg");
        SlidMenuActivity home = signIn("13900000862", "阿东");
        ListView list = feedList(home);
        top(list, "一张图");
        row(list, 0).findViewById(R.id.item_dynamic_avater).performClick();
        Activity profile = next(home, YudaoDetailsActivity.class);
        // The profile is ready once its latest dialog no longer shows.
        waitUntil("the profile", () -> !ShadowDialog.getLatestDialog().isShowing());
        profile.findViewById(R.id.yudao_table_bu3).performClick();
        ListView pictures = pullList(next(profile, YudaoDynamic.class).getWindow().getDecorView()).getRefreshableView();
        // The picture tab lists only the post with an image, plus a footer row, for two rows; the
        // text-only post is left out.
        waitUntil("the picture posts", () -> pictures.getAdapter().getCount() == 2);
        assertEquals("一张图", text(row(pictures, 0), R.id.item_dynamic_text));
        profile.findViewById(R.id.yudao_table_bu4).performClick();
        View videos = next(profile, YudaoDynamic.class).getWindow().getDecorView();
        // With no video posts, the tab shows its empty message, and the only row left is the
        // footer.
        waitUntil("no video posts", () -> find(videos, "ta还没有发表这类说说") != null);
        assertEquals(1, pullList(videos).getRefreshableView().getAdapter().getCount());
    }
}
