/*
 * Checks how the app starts under AppRunner. The launcher intent resolves to MainActivity. A first
 * run with the permissions granted moves on to GuideActivity. A sign-in stored as by an earlier
 * run reaches the home screen through signIn.
 */
package com.galtedex.uyudao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.ui.activity.GuideActivity;
import com.galtedex.uyudao.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {

    @Test
    public void firstRunGoesFromTheLauncherToTheGuide() throws Exception {
        // Later steps rely on the Application class that the manifest names, so a sandbox that
        // built a different one fails here first.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplicasion);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent is resolved through the package manager, as the system would, so the
        // manifest's intent filter is what is tested, not just a class name.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        allowPermissions();
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Three seconds of looper time let MainActivity's delayed work start the next screen; next
        // fails if nothing was started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(main, GuideActivity.class);
    }

    @Test
    public void aSignedInUserStartsOnTheHomeScreen() throws Exception {
        // signIn asserts on its own that the home screen is reached, so the test needs no more
        // checks.
        signIn("13800000001", "小明");
    }
}
