/*
 * Walks sign-up, sign-in, sign-out and their refusals through the app's login screens. It checks
 * the account the server stores and the header left in OkHttpUtils.HEADER. Screens are chained
 * with next from the base class, and tap runs each click's posted work before the next step.
 * signInByCode takes the code from the server's SMS record and returns the screen the sign-in
 * opens. toast reads the app's toast layout, and click finds dialog buttons by their text.
 */
package com.galtedex.uyudao.signin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.AppTestBase;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.ui.activity.GuideActivity;
import com.galtedex.uyudao.ui.activity.Login2Activity;
import com.galtedex.uyudao.ui.activity.MainActivity;
import com.galtedex.uyudao.ui.activity.PhoneGuideActivity;
import com.galtedex.uyudao.ui.activity.PhoneLoginActivity;
import com.galtedex.uyudao.ui.activity.RegisterSetActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.activity.WebActivity;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.wxapi.WXEntryActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    @Test
    public void aNewNumberSignsUpWithAPhotoAndLandsOnTheHomeScreen() throws Exception {
        String cell = "15800040001";
        allowPermissions();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets three seconds of delayed main-looper work run, which moves the start screen on to
        // its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        GuideActivity guide = next(main, GuideActivity.class);
        tap(guide, R.id.guide_start);
        Login2Activity login = next(guide, Login2Activity.class);
        tap(login, R.id.iv_phone);
        // An unknown number signs in by code and is sent to the profile screen, not home.
        RegisterSetActivity set = signInByCode(next(login, PhoneLoginActivity.class), cell, RegisterSetActivity.class);

        tap(set, R.id.register_data_head);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.changdata_album).performClick();
        // The gallery is empty here: the pick comes back as LocalIamgActivity answers.
        Intent pick = shadowOf(set).getNextStartedActivity();
        // The picker is asked for a single image.
        assertTrue(pick.getBooleanExtra("isSiglSelect", false));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40 by 40 JPEG so the screen has a photo to upload as the head.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivered as the picker's answer: RESULT_OK with a one-entry path list under
        // selectedList.
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectedList", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        ((EditText) set.findViewById(R.id.register_data_nickname)).setText("小红");
        // Chooses female, stored as sex f.
        tap(set, R.id.register_data_img_nv);
        tap(set, R.id.register_data_do);
        waitUntil("the home screen", () -> shadowOf(set).peekNextStartedActivity() != null);
        next(set, SlidMenuActivity.class);

        JSONObject me = server().user(cell);
        assertEquals("小红", me.getString("nick"));
        assertEquals("f", me.getString("sex"));
        // The head is uploaded under image/<uid>/ and the object exists on the server.
        assertTrue(me.getString("head").startsWith("image/" + me.getIntValue("uid") + "/"));
        assertNotNull(server().object(me.getString("head")));

        // The next start signs in by cell and the password kept at the sign-up, and goes home.
        newStart();
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil("the home screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, SlidMenuActivity.class);
        // The header is Base64 of cell:password built with the server's password, so the kept
        // password matches the one the server holds.
        assertEquals(StringUtills.stringToBase64(cell + ":" + server().password(cell)), OkHttpUtils.HEADER);
    }

    @Test
    public void aSignedOutAccountIsListedOnTheLoginScreenAndSignsInAgain() throws Exception {
        String cell = "15800040002";
        SlidMenuActivity home = signIn(cell, "老王");
        int uid = server().user(cell).getIntValue("uid");
        tap(home, R.id.mine_ll_exit);
        // Exiting asks for confirmation; the dialog's button is found by its text.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Login2Activity login = next(home, Login2Activity.class);
        AdapterView<?> flow = (AdapterView<?>) login.findViewById(R.id.fancyCoverFlow);
        // The cover flow fills after loading; the signed-out account must be among its UserData
        // items, matched by uid.
        waitUntil("the accounts signed in before", () -> flow.getCount() > 0);
        boolean listed = false;
        for (int i = 0; i < flow.getCount(); i++) {
            listed |= ((UserData) flow.getItemAtPosition(i)).getUid() == uid;
        }
        assertTrue(listed);

        tap(login, R.id.iv_phone);
        // The existing account goes straight home instead of to the profile screen.
        signInByCode(next(login, PhoneLoginActivity.class), cell, SlidMenuActivity.class);
    }

    @Test
    public void emptyOrWrongInputIsRefused() throws Exception {
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        tap(phone, R.id.register_getcode);
        // Inputs are checked before any request: the phone number first, then the code.
        assertEquals("请输入手机号", toast());
        ((EditText) phone.findViewById(R.id.login_phone)).setText("15800040003");
        tap(phone, R.id.login_login);
        assertEquals("请输入验证码", toast());

        tap(phone, R.id.register_getcode);
        waitUntil("the SMS code", () -> server().lastSmsCode("15800040003") != null);
        // A code one above the real one, wrapped at a million and padded to six digits: 123456
        // gives 123457 and 999999 gives 000000.
        String wrong = String.format("%06d", (Integer.parseInt(server().lastSmsCode("15800040003")) + 1) % 1000000);
        ((EditText) phone.findViewById(R.id.login_pword)).setText(wrong);
        tap(phone, R.id.login_login);
        waitUntil("the refusal", () -> "登录失败".equals(toast()));
        // A refused code opens nothing, creates no account and sets no header.
        assertNull(shadowOf(phone).peekNextStartedActivity());
        assertNull(server().user("15800040003"));
        assertNull(OkHttpUtils.HEADER);

        RegisterSetActivity set = Robolectric.buildActivity(RegisterSetActivity.class).setup().get();
        // The profile is checked in order: nickname, then sex, then head.
        tap(set, R.id.register_data_do);
        assertEquals("请输入昵称", toast());
        ((EditText) set.findViewById(R.id.register_data_nickname)).setText("小李");
        tap(set, R.id.register_data_do);
        assertEquals("请选择性别", toast());
        tap(set, R.id.register_data_img_nan);
        tap(set, R.id.register_data_do);
        assertEquals("请选择头像", toast());

        // A kept password that the account no longer has: the start goes to the login screen.
        int uid = server().addUser("15800040004", "right").getIntValue("uid");
        // Sets the preferences a past sign-in would leave, but with a password the server does not
        // have.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Constants.IS_FIRST_RUNING, false).putInt(Constants.USER_UID, uid)
                .putString(Constants.USER_ACCOUNT, "15800040004").putString(Constants.USER_PASSWORD, "wrong").commit();
        allowPermissions();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, Login2Activity.class);
        // The refused automatic sign-in leaves the header unset.
        assertNull(OkHttpUtils.HEADER);
    }

    @Test
    public void thirdPartySignInIsNotAvailable() throws Exception {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        // Each third-party entry ends in a toast and opens no screen.
        tap(login, R.id.iv_weixin);
        assertEquals("未安装微信应用", toast());
        tap(login, R.id.iv_qq);
        assertEquals("授权失败", toast());
        tap(login, R.id.iv_weibo);
        assertEquals("授权失败", toast());
        assertNull(shadowOf(login).peekNextStartedActivity());

        // Opened directly, the entry screen toasts and finishes.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertEquals("操作取消", toast());
        assertTrue(wx.isFinishing());
        assertNull(OkHttpUtils.HEADER);
    }

    @Test
    public void theAgreementAndThePhoneGuidesOpenAsWebPages() throws Exception {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        login.findViewById(R.id.login_xieyi).performClick();
        WebActivity agreement = next(login, WebActivity.class);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.web_title)).getText().toString());
        assertEquals("http://www.loginapp.example/useragreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
        tap(agreement, R.id.web_back);
        assertTrue(agreement.isFinishing());

        PhoneGuideActivity guide = Robolectric.buildActivity(PhoneGuideActivity.class).setup().get();
        tap(guide, R.id.xiaomi);
        WebActivity page = next(guide, WebActivity.class);
        assertEquals("小米手机指南", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        // The guide page loads from the theme folder.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/theme/mi.html"));
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** A tap of a user: one at a time, each handled before the next. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean click(View v, String text) {
        // Depth-first search for a TextView with exactly this text. A match whose click runs a
        // listener ends the search. A match without one returns false, so the search goes on to
        // later siblings. The result says whether any click was handled.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static <T extends Activity> T signInByCode(PhoneLoginActivity phone, String cell, Class<T> expected) throws Exception {
        ((EditText) phone.findViewById(R.id.login_phone)).setText(cell);
        tap(phone, R.id.register_getcode);
        waitUntil("the SMS code", () -> server().lastSmsCode(cell) != null);
        ((EditText) phone.findViewById(R.id.login_pword)).setText(server().lastSmsCode(cell));
        tap(phone, R.id.login_login);
        waitUntil("the sign-in", () -> shadowOf(phone).peekNextStartedActivity() != null);
        return next(phone, expected);
    }
}
