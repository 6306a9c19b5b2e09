package com.galtedex.uyudao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.ui.activity.MainActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.util.Constants;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app runs as the manifest joins it, against the stand-in servers.
 */
@RunWith(AppRunner.class)
public abstract class AppTestBase {

    /** The permissions MainActivity asks for, as a user allows them. */
    public static final String[] PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
            "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.RECORD_AUDIO"};

    /**
     * Every test is a new start of the app, but the sandbox keeps the app's static fields: clear
     * the ones a start would find empty.
     */
    @Before
    public void newStart() {
        OkHttpUtils.HEADER = null;
        BaseApplicasion.isLogining = false;
        BaseApplicasion.iscallIng = false;
        BaseApplicasion.activitylist.clear();
        BaseApplicasion.Ykactivitylist.clear();
    }

    protected static StandInServer server() {
        try {
            return StandInServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Runs the main looper, and waits for the app's background work, until done is true. */
    protected static void waitUntil(String what, Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!Boolean.TRUE.equals(done.call())) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A user that the stand-in holds with a set-up profile, signed in as on an earlier run (the
     * account and password that sign-in stored), started from the launcher: MainActivity signs in
     * by itself and opens the home screen.
     */
    protected static SlidMenuActivity signIn(String cell, String nick) throws Exception {
        StandInServer s = server();
        int uid = s.addUser(cell, "pw" + cell).getIntValue("uid");
        Map<String, Object> profile = new HashMap<>();
        profile.put("nick", nick);
        profile.put("sex", "m");
        profile.put("bday", "1995-05-05");
        profile.put("age", 31);
        s.updateUser(cell, profile);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Constants.IS_FIRST_RUNING, false)
                .putInt(Constants.USER_UID, uid)
                .putString(Constants.USER_ACCOUNT, cell)
                .putString(Constants.USER_PASSWORD, "pw" + cell)
                .commit();
        allowPermissions();
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil("the home screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, SlidMenuActivity.class);
    }

    /** Starts the activity that from asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        if (!expected.isAssignableFrom(cls)) {
            fail("expected " + expected.getSimpleName() + " but " + cls.getSimpleName() + " was started");
        }
        return (T) Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get();
    }
}
