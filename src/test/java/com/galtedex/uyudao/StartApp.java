/*
 * Walks the app from its launcher activity as far as it goes by itself, printing each screen's
 * activity class and visible texts. It can also run from main, outside a JUnit launcher. Each
 * screen is built and set up from the intent that the previous one started. The main looper then
 * runs in 200 ms steps for up to eight seconds, waiting for the next started activity. The walk
 * stops when none comes or after ten screens.
 */
package com.galtedex.uyudao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part. Under Robolectric, with the stand-in servers running, it launches
 * the manifest's launcher activity under the manifest's Application and prints each screen that
 * the app reaches by itself: the activity and its visible texts.
 * Run with: mvn -q test-compile exec:exec
 */
@RunWith(AppRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Runs the class through JUnit so the AppRunner sandbox, and with it the StandInServer, is
        // set up as for any test.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the start test passed, so a build step can act on it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // The resolved class is set on the intent so the first pass of the loop reads its
        // component the same way as every later intent.
        intent.setClassName(app, launcher.activityInfo.name);
        System.out.println("application: " + app.getClass().getName());
        shadowOf(app).grantPermissions(AppTestBase.PERMISSIONS);
        // The cap of ten screens stops two activities that start each other from walking forever.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            print(activity);
            // Cleared before waiting, so that the loop ends when no activity is started within the
            // eight seconds.
            intent = null;
            for (long end = System.currentTimeMillis() + 8000; intent == null && System.currentTimeMillis() < end; ) {
                // idleFor moves the looper clock as well, so delayed starts fire; a bare idle
                // would run only what is already due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getName() + " " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false if any ancestor is hidden, so returning here skips a hidden subtree as
        // a whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so the printed list holds only what a user could read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
