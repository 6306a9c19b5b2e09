/*
 * Tests that a user's edits on their own detail screen reach server()'s account data and show
 * again when the screen is reopened through myDetail. The edits covered are the nickname,
 * description, city, birthday, album photos and voice signature. Text screens are opened by a tap
 * and fetched with next(), and their results are passed back with returnResult. Pickers are read
 * from the latest popup window. choose turns the city wheels by name, and hold presses a view
 * while the main looper's clock moves on.
 */
package com.galtedex.uyudao.profile;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.Citybean;
import com.galtedex.uyudao.ui.activity.MyDetailActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.activity.UpdateMyselfDiscribtionsActivity;
import com.galtedex.uyudao.ui.activity.UpdateNickNameActivity;
import com.galtedex.uyudao.ui.activity.VoiceSignActivity;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.widget.WheelView;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OwnProfileTest extends ProfileTestBase {

    @Test
    public void nicknameAndDescriptionAreSavedAndShownOnReopening() throws Exception {
        SlidMenuActivity home = signIn("13910000001", "阿青");
        MyDetailActivity my = myDetail(home);
        my.findViewById(R.id.changedata_ll_nick).performClick();
        UpdateNickNameActivity nick = next(my, UpdateNickNameActivity.class);
        assertEquals("阿青", text(nick, R.id.nick_edit));
        // The spaces around the nickname are expected to be trimmed, so the value saved and shown
        // is "青青_01".
        type(nick, R.id.nick_edit, " 青青_01 ");
        assertEquals("修改成功", clickForToast(nick.findViewById(R.id.commit_text_btn)));
        // The nickname screen's result is delivered to the detail screen, which then updates its
        // nickname text.
        returnResult(my, nick);
        assertEquals("青青_01", text(my, R.id.changedata_tv_nick));

        my.findViewById(R.id.changedata_ll_sign).performClick();
        UpdateMyselfDiscribtionsActivity sign = next(my, UpdateMyselfDiscribtionsActivity.class);
        type(sign, R.id.deliver_activity_edit_text, "喜欢夜里聊天");
        assertEquals("修改成功", clickForToast(sign.findViewById(R.id.sendButton)));
        returnResult(my, sign);

        JSONObject held = server().user("13910000001");
        assertEquals("青青_01", held.getString("nick"));
        assertEquals("喜欢夜里聊天", held.getString("sign"));
        // The reopened screen must show values loaded again, not values kept from the first
        // screen.
        MyDetailActivity again = myDetail(home);
        assertEquals("青青_01", text(again, R.id.changedata_tv_nick));
        assertEquals("喜欢夜里聊天", text(again, R.id.changedata_tv_sign));
    }

    @Test
    public void theTextScreensRefuseAnEmptyOrIllegalNicknameAndCutLongDescriptions() throws Exception {
        SlidMenuActivity home = signIn("13910000002", "阿紫");
        MyDetailActivity my = myDetail(home);
        my.findViewById(R.id.changedata_ll_nick).performClick();
        UpdateNickNameActivity nick = next(my, UpdateNickNameActivity.class);
        // A nickname of only spaces gets the empty-nickname toast.
        type(nick, R.id.nick_edit, "   ");
        assertEquals("请输入昵称", clickForToast(nick.findViewById(R.id.commit_text_btn)));
        // An inner space plus "!" gets the illegal-characters toast. The screen stays open and the
        // server keeps the old nickname.
        type(nick, R.id.nick_edit, "阿 紫!");
        assertEquals("包含非法字符", clickForToast(nick.findViewById(R.id.commit_text_btn)));
        assertFalse(nick.isFinishing());
        assertEquals("阿紫", server().user("13910000002").getString("nick"));

        my.findViewById(R.id.changedata_ll_sign).performClick();
        UpdateMyselfDiscribtionsActivity sign = next(my, UpdateMyselfDiscribtionsActivity.class);
        // The text typed is 32 characters long. The limit toast names 30, and the field is
        // expected to keep 29.
        type(sign, R.id.deliver_activity_edit_text, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二");
        assertEquals("最多输入30个文字", toast());
        assertEquals(29, text(sign, R.id.deliver_activity_edit_text).length());
    }

    @Test
    public void cityAndBirthdayFromThePickersAreSavedAndShownOnReopening() throws Exception {
        SlidMenuActivity home = signIn("13910000003", "阿橙");
        MyDetailActivity my = myDetail(home);
        my.findViewById(R.id.changedata_ll_city).performClick();
        PopupWindow cities = popup();
        // The province is set before the city, and the city is then looked up by name on the city
        // wheel.
        choose((WheelView) cities.getContentView().findViewById(R.id.pro_wheel_view), "辽宁省");
        choose((WheelView) cities.getContentView().findViewById(R.id.city_wheel_view), "大连市");
        assertEquals("修改成功", clickForToast(cities.getContentView().findViewById(R.id.dialog_sureTv)));
        assertEquals("辽宁省•大连市", text(my, R.id.changedata_tv_city));

        waitUntil("the screen", () -> true);
        my.findViewById(R.id.changedata_ll_birth).performClick();
        // The wheels are found in view-tree order and taken as year, month and day, matching the
        // date asserted below.
        List<View> wheels = find(popup().getContentView(), v -> v instanceof WheelView);
        ((WheelView) wheels.get(0)).setSelection(1990 - 1900);
        ((WheelView) wheels.get(1)).setSelection(2);
        ((WheelView) wheels.get(2)).setSelection(6);
        waitUntil("the wheels", () -> true);
        assertEquals("修改成功", clickForToast(popup().getContentView().findViewById(R.id.select_confirm_date)));
        assertEquals("1990-03-07", text(my, R.id.changedata_tv_birth));
        // The constellation text is worked out from the chosen date.
        assertEquals("双鱼座", text(my, R.id.changedata_tv_constellation));

        JSONObject held = server().user("13910000003");
        // The server holds the city as a code, not as the province and city names shown on screen.
        assertEquals("210200", held.getString("city"));
        assertEquals("1990-03-07", held.getString("bday"));
        MyDetailActivity again = myDetail(home);
        assertEquals("辽宁省•大连市", text(again, R.id.changedata_tv_city));
        assertEquals("1990-03-07", text(again, R.id.changedata_tv_birth));
    }

    @Test
    public void albumPhotosArePutToTheStoreMadeCoverAndDeleted() throws Exception {
        SlidMenuActivity home = signIn("13910000004", "阿绿");
        MyDetailActivity my = myDetail(home);
        RecyclerView album = (RecyclerView) my.findViewById(R.id.deliver_activity_gallery);
        String first = addPhoto(my, 0xff3366cc);
        assertEquals("the first photo becomes the head", first, server().user("13910000004").getString("head"));
        assertEquals(first, prefs(Constants.USER_HEAD));
        String second = addPhoto(my, 0xffcc6633);
        // Two photos plus the add cell make 3 items.
        assertEquals(3, album.getAdapter().getItemCount());

        // Cell 1 is the second photo. Its popup offers setting it as the cover.
        cell(album, 1).findViewById(R.id.deliver_activity_upload_img).performClick();
        assertEquals("设置成功", clickForToast(popup().getContentView().findViewById(R.id.changdata_set_first)));
        assertEquals(second, server().user("13910000004").getString("head"));
        assertEquals(second, prefs(Constants.USER_HEAD));

        waitUntil("the screen", () -> true);
        // Deleting the photo that is the cover leaves 2 items and an empty head on both the server
        // and in preferences.
        cell(album, 1).findViewById(R.id.deliver_activity_upload_img).performClick();
        popup().getContentView().findViewById(R.id.changdata_delete).performClick();
        waitUntil("the photo deleted", () -> album.getAdapter().getItemCount() == 2);
        assertEquals("deleting the cover clears the head", "", server().user("13910000004").getString("head"));
        assertEquals("", prefs(Constants.USER_HEAD));

        MyDetailActivity again = myDetail(home);
        RecyclerView reopened = (RecyclerView) again.findViewById(R.id.deliver_activity_gallery);
        // The reopened album shows one photo plus the add cell.
        waitUntil("the album", () -> reopened.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aVoiceSignatureOfSixSecondsOrMoreIsPutToTheStore() throws Exception {
        SlidMenuActivity home = signIn("13910000005", "阿蓝");
        MyDetailActivity my = myDetail(home);
        my.findViewById(R.id.changedata_ll_voicesign).performClick();
        VoiceSignActivity voice = next(my, VoiceSignActivity.class);
        View record = voice.findViewById(R.id.voicesign_commit);

        // A 4-second press is under the 6-second minimum. The timer text goes back to 00:00 and
        // nothing is stored.
        hold(record, 4);
        assertEquals("录制时间低于6秒,请重新录制", toast());
        assertEquals("00:00", text(voice, R.id.voice_timetext));
        assertNull(server().user("13910000005").getString("sign_voice"));

        Thread.sleep(600); // presses closer than 500 ms (wall clock) are refused
        // A 7-second press is long enough, and its upload is confirmed by a toast.
        hold(record, 7);
        waitUntil("the upload", () -> "上传成功".equals(toast()));
        String key = server().user("13910000005").getString("sign_voice");
        // The stored key must start with "video:" and end with ".mp3".
        assertTrue(key, key.startsWith("video:") && key.endsWith(".mp3"));
        // The object under that key must hold data, and the same key is kept in preferences.
        assertTrue(server().object(key).length > 0);
        assertEquals(key, prefs(Constants.USER_SIGN_VOICE));
    }

    /** Turns a wheel to the row named name. */
    private static void choose(WheelView wheel, String name) {
        // This is a linear search by name. Every item is cast to Citybean, so it works only on the
        // city wheels.
        for (int i = 0; i < wheel.getCount(); i++) {
            if (((Citybean) wheel.getAdapter().getItem(i)).getName().equals(name)) {
                wheel.setSelection(i);
                waitUntil("the wheels", () -> true);
                return;
            }
        }
        // A name that is not on the wheel fails the test.
        throw new AssertionError(name + " not on the wheel");
    }

    /** Holds a finger on v for seconds. */
    private static void hold(View v, int seconds) {
        long t = SystemClock.uptimeMillis();
        // A single finger goes down at (10, 10) and up at the same point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // idleFor moves the main looper's clock forward by the given seconds and runs the timers
        // due in that span, so the recording sees the whole press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // The time is read again so that the UP event's time includes the time moved forward.
        t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        waitUntil("the recording", () -> true);
    }
}
