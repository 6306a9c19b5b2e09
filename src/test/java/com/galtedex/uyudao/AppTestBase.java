package com.galtedex.uyudao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralalio.client.SignalService;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.services.MessageManagerService;
import com.galtedex.uyudao.ui.activity.MainActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.util.Constants;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        BaseApplicasion.setCurChatOid(-1);
        BaseApplicasion.activitylist.clear();
        BaseApplicasion.Ykactivitylist.clear();
        // A click re-enables clicks through the looper, which a test may end before running.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Lets the app's requests of this test answer within it: an answer that comes later runs on
     * the next test's looper before its application exists.
     */
    @After
    public void settle() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !requestsDone() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /**
     * Runs the main looper, and waits for the app's background work, until done is true. A done
     * that throws is not done yet; at the time-out its last exception is the cause.
     */
    protected static void waitUntil(String what, Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 15000;
        Exception last = null;
        while (true) {
            try {
                if (Boolean.TRUE.equals(done.call())) {
                    break;
                }
            } catch (Exception e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what, last);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the app has no request to the servers in flight (its answers then wait on the looper). */
    protected static boolean requestsDone() {
        return OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
    }

    /**
     * A user that the stand-in holds with a set-up profile, signed in as on an earlier run (the
     * account and password that sign-in stored), started from the launcher: MainActivity signs in
     * by itself and opens the home screen.
     */
    protected static SlidMenuActivity signIn(String cell, String nick) throws Exception {
        StandInServer s = server();
        int uid = (s.user(cell) != null ? s.user(cell) : s.addUser(cell, "pw" + cell)).getIntValue("uid");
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

    private static final java.util.List<org.robolectric.android.controller.ServiceController<?>> services = new java.util.ArrayList<>();

    /**
     * Runs MessageManagerService, which BaseApplicasion started, as the system would: it gets its
     * start command, and SignalService, which it binds, is created for the bind.
     */
    protected static MessageManagerService startMessageService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (i.getComponent().getClassName().equals(MessageManagerService.class.getName())) {
                started = i;
            }
        }
        assertNotNull("the app did not start MessageManagerService", started);
        org.robolectric.android.controller.ServiceController<SignalService> signal = Robolectric.buildService(SignalService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SignalService.class),
                new android.content.ComponentName(app, SignalService.class), signal.get().onBind(null));
        org.robolectric.android.controller.ServiceController<MessageManagerService> mms = Robolectric.buildService(MessageManagerService.class, started).create().startCommand(0, 1);
        services.add(mms);
        services.add(signal);
        shadowOf(Looper.getMainLooper()).idle();
        return mms.get();
    }

    /** Destroys the services that startMessageService runs (their connections close). */
    protected static void stopServices() {
        for (org.robolectric.android.controller.ServiceController<?> c : services) {
            c.destroy();
        }
        services.clear();
    }

    /** Answers 下载 in the recorder's first-use dialog and waits until the app has unpacked the pack. */
    protected static void downloadVideoPack() {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载").performClick();
        waitUntil("the video pack", () -> PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getBoolean(Constants.VEDIO_INIT, false));
    }

    /** The first view under root, itself included, whose text is text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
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
