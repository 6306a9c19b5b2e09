/*
 * Drives the certification screens end to end against the test server. A signed-in user verifies a
 * phone number by SMS code, sends a photo and a recorded video, and the tests then check the
 * server's user record and object store. Other tests cover refused codes, the selfie screen that
 * takes a video and a code together, and replacing the photo once certified. The private helpers
 * tap a view and then idle the main looper, fill fields, fake the recorder and camera results and
 * read the latest toast. server, signIn, next and waitUntil are inherited from AppTestBase.
 */
package com.galtedex.uyudao.certi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.uyudao.AppTestBase;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.ui.activity.AutodyneActivity;
import com.galtedex.uyudao.ui.activity.CertiPhoneActivity;
import com.galtedex.uyudao.ui.activity.CertiPhotoActivity;
import com.galtedex.uyudao.ui.activity.CertiVideoActivity;
import com.galtedex.uyudao.ui.activity.LocalIamgActivity;
import com.galtedex.uyudao.ui.activity.MainActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.activity.VideoPlayerActivity;
import com.galtedex.uyudao.util.Constants;
import com.yixia.camera.ui.record.MediaRecorderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CertiTest extends AppTestBase {

    @Test
    public void certifiesPhonePhotoAndVideoAndTheProfileShowsItPending() throws Exception {
        String cell = "13700001001";
        SlidMenuActivity home = signIn(cell, "小白");
        CertiPhoneActivity phone = openCerti(home, CertiPhoneActivity.class);
        askCode(phone, "13700001099");
        // Once the code is sent, the button's label starts with "已发送(", so it is checked only by
        // that prefix.
        assertTrue(text(phone, R.id.autodyne_bt_code).startsWith("已发送("));
        // The code typed is the one the server last texted to that number, so the test never needs
        // to know how codes are drawn.
        type(phone, R.id.autodyne_et_code, server().lastSmsCode("13700001099"));
        click(phone, R.id.autodyne_next);
        // The phone screen finishing marks success; next then takes the screen it started.
        waitUntil("the phone is verified", phone::isFinishing);

        CertiPhotoActivity photo = next(phone, CertiPhotoActivity.class);
        click(photo, R.id.title_right);
        // The title's right button opens the app's own picker; its result is faked with a
        // selectedList holding one JPEG written by jpeg.
        Intent pick = shadowOf(photo).getNextStartedActivity();
        assertEquals(LocalIamgActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectedList",
                new ArrayList<>(Collections.singletonList(jpeg("face.jpg")))));
        click(photo, R.id.autodyne_next);
        waitUntil("the photo is sent", photo::isFinishing);
        // The key saved on the user record must name an object that was really uploaded.
        assertTrue(server().objectKeys().contains(server().user(cell).getString("photoidentification")));

        CertiVideoActivity video = next(photo, CertiVideoActivity.class);
        // With a frame added to the recording, the next button is enabled.
        String path = record(video, R.id.autodyne_img, true);
        assertTrue(video.findViewById(R.id.autodyne_next).isEnabled());
        click(video, R.id.autodyne_img);
        // Tapping the thumbnail plays the recording: the player receives the very path the
        // recorder returned.
        VideoPlayerActivity player = next(video, VideoPlayerActivity.class);
        assertEquals(path, player.getIntent().getStringExtra("path"));
        click(video, R.id.autodyne_next);
        // The button's label turning to "认证中" marks the upload as done; the button is then
        // disabled.
        waitUntil("the certification is sent", () -> "认证中".equals(text(video, R.id.autodyne_next)));
        assertEquals("上传成功", toast());
        assertFalse(video.findViewById(R.id.autodyne_next).isEnabled());
        Map<String, Object> held = server().user(cell);
        // On the server, isidentification becomes 1, the video object matches the recorded file
        // byte for byte, and a non-empty head image is stored.
        assertEquals(1, held.get("isidentification"));
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), server().object((String) held.get("vedioidentification")));
        assertTrue(server().object((String) held.get("headidentification")).length > 0);

        // The local certification flag is cleared first, so the pending toast after the restart
        // can pass only if the new start brings that state back.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putInt(Constants.USER_IDENTIFICATION, 0).commit();
        SlidMenuActivity again = startAgain();
        click(again, R.id.tab_mine);
        click(again, R.id.mine_ll_icamera);
        assertEquals("认证中", toast());
        // While certification is pending, the entry only toasts and opens no screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeOrAnotherPhonesCodeIsRefused() throws Exception {
        SlidMenuActivity home = signIn("13700001011", "小黑");
        CertiPhoneActivity phone = openCerti(home, CertiPhoneActivity.class);
        // With the phone field empty, asking for a code only toasts.
        click(phone, R.id.autodyne_bt_code);
        assertEquals("请输入手机号码", toast());
        type(phone, R.id.autodyne_et_phone, "23700001199");
        // A number beginning with 2 turns the code button off.
        assertFalse(phone.findViewById(R.id.autodyne_bt_code).isEnabled());

        askCode(phone, "13700001188");
        String code = server().lastSmsCode("13700001188");
        // Whichever of the two fixed codes differs from the real one is typed, so the code is
        // wrong however the server drew it.
        type(phone, R.id.autodyne_et_code, code.equals("123456") ? "654321" : "123456");
        click(phone, R.id.autodyne_next);
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        assertFalse(phone.isFinishing());

        // Toasts are reset so the next wait cannot be met by the earlier refusal.
        ShadowToast.reset();
        // The real code typed with another number is refused too: a code holds only for the number
        // it was sent to.
        type(phone, R.id.autodyne_et_phone, "13700001177");
        type(phone, R.id.autodyne_et_code, code);
        click(phone, R.id.autodyne_next);
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        assertFalse(phone.isFinishing());
        assertNull(shadowOf(phone).getNextStartedActivity());

        // Back on the right number, with the real code still in its field, verification succeeds,
        // so the two refusals did not use the code up.
        type(phone, R.id.autodyne_et_phone, "13700001188");
        click(phone, R.id.autodyne_next);
        waitUntil("the phone is verified", phone::isFinishing);
        next(phone, CertiPhotoActivity.class);
    }

    @Test
    public void selfieCertificationChecksItsCodeAndShowsThePendingState() throws Exception {
        String cell = "13700001021";
        SlidMenuActivity home = signIn(cell, "小红");
        AutodyneActivity selfie = autodyne(home);
        // Recorded without a frame: submitting then toasts that a video must be recorded, even
        // with a number and code filled in.
        String path = record(selfie, R.id.img, false);
        type(selfie, R.id.autodyne_et_phone, "13700001299");
        type(selfie, R.id.autodyne_et_code, "1234");
        click(selfie, R.id.autodyne_submit);
        assertEquals("请录制认证视频", toast());

        // path now comes from this second recording, the one that gets uploaded.
        path = record(selfie, R.id.img, true);
        // A two-digit code gets the toast asking for a code.
        type(selfie, R.id.autodyne_et_code, "12");
        click(selfie, R.id.autodyne_submit);
        assertEquals("请输入验证码", toast());
        askCode(selfie, "13700001299");
        String code = server().lastSmsCode("13700001299");
        type(selfie, R.id.autodyne_et_code, code.equals("123456") ? "654321" : "123456");
        click(selfie, R.id.autodyne_submit);
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        // After the refusal the server still holds 0.
        assertEquals(0, server().user(cell).getIntValue("isidentification"));

        type(selfie, R.id.autodyne_et_code, code);
        click(selfie, R.id.autodyne_submit);
        waitUntil("the certification is sent", () -> "认证中".equals(text(selfie, R.id.autodyne_submit)));
        // Once pending, the recording area is hidden.
        assertEquals(View.GONE, selfie.findViewById(R.id.autodyne_fl).getVisibility());
        assertEquals(1, server().user(cell).getIntValue("isidentification"));
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), server().object(server().user(cell).getString("vedioidentification")));
        click(home, R.id.tab_mine);
        click(home, R.id.mine_ll_icamera);
        assertEquals("认证中", toast());

        AutodyneActivity reopened = autodyne(home);
        // A fresh screen gets its pending state from the server, hence the wait before checking
        // the label.
        waitUntil("the state from the server", () -> "认证中".equals(text(reopened, R.id.autodyne_submit)));
        assertEquals(View.GONE, reopened.findViewById(R.id.autodyne_fl).getVisibility());
        assertFalse(reopened.findViewById(R.id.autodyne_submit).isEnabled());
        click(reopened, R.id.img);
        // The tap opens the player only after a wait, and the player's file holds the uploaded
        // bytes whatever path it is given.
        waitUntil("the stored video", () -> shadowOf(reopened).peekNextStartedActivity() != null);
        VideoPlayerActivity player = next(reopened, VideoPlayerActivity.class);
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()),
                Files.readAllBytes(new File(player.getIntent().getStringExtra("path")).toPath()));
    }

    @Test
    public void aCertifiedUserReplacesTheCertificationPhotoFromTheCamera() throws Exception {
        String cell = "13700001031";
        signIn(cell, "小蓝");
        // On the server the user is made certified (2) with an old photo key; startAgain makes the
        // app load that state.
        server().updateUser(cell, Map.of("isidentification", 2, "photoidentification", "video/1/old.jpeg"));
        SlidMenuActivity again = startAgain();
        // External storage is reported as mounted before the photo screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CertiPhotoActivity photo = openCerti(again, CertiPhotoActivity.class);
        // The title shows that this screen now edits an existing photo.
        assertEquals("修改认证照片", text(photo, R.id.title));
        click(photo, R.id.autodyne_next);
        // Sending with no new photo only toasts.
        assertEquals("请上传头像", toast());

        click(photo, R.id.autodyne_img);
        Intent camera = shadowOf(photo).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test plays the camera: it writes a JPEG to the EXTRA_OUTPUT file, then returns
        // RESULT_OK with an empty intent.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(jpeg("shot.jpg")).toPath(), new File(shot.getPath()).toPath());
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertTrue(photo.findViewById(R.id.autodyne_next).isEnabled());
        click(photo, R.id.autodyne_next);
        waitUntil("the photo is sent", photo::isFinishing);
        assertEquals("上传成功，等待审核", toast());
        String key = server().user(cell).getString("photoidentification");
        // The new key lies under video/<uid>/ and names a stored object, and the state stays 2.
        assertTrue(key.startsWith("video/" + server().user(cell).getString("uid") + "/"));
        assertTrue(server().object(key).length > 0);
        assertEquals(2, server().user(cell).getIntValue("isidentification"));
        // Finishing after the upload starts no other screen.
        assertNull(shadowOf(photo).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> T openCerti(SlidMenuActivity home, Class<T> cls) throws Exception {
        // The same entry on the mine tab leads to whichever certification screen fits the user's
        // state; cls is the one the caller expects.
        click(home, R.id.tab_mine);
        click(home, R.id.mine_ll_icamera);
        return next(home, cls);
    }

    /** Nothing in the app opens the selfie screen: it starts as its manifest entry allows. */
    private static AutodyneActivity autodyne(SlidMenuActivity home) {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(AutodyneActivity.class, new Intent(home, AutodyneActivity.class)).setup().get();
    }

    /** A new start of the app, signed in from the launcher. */
    private static SlidMenuActivity startAgain() throws Exception {
        // MainActivity is the launcher; the looper's clock is moved on three seconds so its
        // delayed posts run, then the test waits for it to start the home screen.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil("the home screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, SlidMenuActivity.class);
    }

    private static void askCode(Activity a, String cell) {
        type(a, R.id.autodyne_et_phone, cell);
        click(a, R.id.autodyne_bt_code);
        // Toasts are reset afterwards so a caller's later waits only see newer toasts.
        waitUntil("the code is sent", () -> "验证码已发送".equals(toast()));
        ShadowToast.reset();
    }

    /**
     * Taps record (the first time, the recorder's pack is downloaded first); the recording gets a
     * frame when withFrame; it is handed back; returns its path.
     */
    private static String record(Activity a, int button, boolean withFrame) throws Exception {
        click(a, button);
        // While VEDIO_INIT is unset, the pack step runs before the recorder can be taken.
        if (!PreferenceManager.getDefaultSharedPreferences(a).getBoolean(Constants.VEDIO_INIT, false)) {
            downloadVideoPack();
        }
        Activity recorder = next(a, MediaRecorderActivity.class);
        // The path is read from the recorder's own result intent.
        String path = shadowOf(recorder).getResultIntent().getStringExtra("path");
        if (withFrame) {
            // A 32 by 24 frame is registered for that path at time 1, so a retriever reading the
            // file gets a picture.
            ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        }
        // The recorder's result is handed back to a by hand, with the recorder's own code and
        // intent.
        shadowOf(a).receiveResult(recorder.getIntent(), shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        return path;
    }

    private static String jpeg(String name) throws Exception {
        // Written to the app's cache directory; the same name overwrites an earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 60 by 40 bitmap in one colour, compressed as JPEG at quality 90.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    private static void click(Activity a, int id) {
        // performClick returning false means no listener took the tap and fails the test; idling
        // then runs what the click posted to the main looper.
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Reads R.id.toast_text from the toast's custom view; null when no toast has been shown
        // since the last reset.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
