/*
 * Robolectric tests of the personal information page, which is opened by tapping the member's name
 * in the personal tab header. open() makes that tap and waits for the member's details to load
 * before a test edits anything. Tests store a new name, refuse an empty one, and run the avatar
 * flow through SelectPhotoActivity, a picker, CropImageActivity and back, ending with the uploaded
 * picture shown on the page. One test also checks the camera intent's output URI. Each activity is
 * built separately, so every result is handed back by hand with receiveResult, using the intent
 * that the caller started.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal information: the member changes the name shown for them. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    /**
     * The store's record for the member, set by open(); tests read what the page saved from its
     * extra map.
     */
    private Store.Account member;

    /** The member taps their name in the personal tab's header. */
    private PersonInfoActivity open() {
        PersonalTab tab = new PersonalTab(platform);
        member = tab.member;
        tab.open();
        // "member" is the account name PersonalTab registers, shown in the header.
        assertTrue(PersonalTab.shows(tab.main, "member"));
        ((View) PersonalTab.find(tab.main.getWindow().getDecorView(), "member").getParent()).performClick();
        // next waits for the started intent, checks that it names PersonInfoActivity, and builds
        // that activity.
        PersonInfoActivity screen = PersonalTab.next(tab.main, PersonInfoActivity.class);
        // the member's details have come in (they fill the name field the test then types into)
        ServerRule.waitFor(() -> PersonalTab.shows(screen, "13800000000"));
        return screen;
    }

    /**
     * Gives background work about one second of real time (50 rounds of 20 ms), running the main
     * looper each round so posted results are handled. It is used where there is nothing to wait
     * for.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aNewNameIsStoredAndThePageCloses() throws Exception {
        PersonInfoActivity screen = open();
        ((EditText) screen.findViewById(R.id.etNickNameValue)).setText("李明");
        // rightTv is the title bar's save action.
        screen.findViewById(R.id.rightTv).performClick();
        ServerRule.waitFor(screen::isFinishing);

        // The save reached the server when the account's extra map holds the new nickname.
        assertEquals("李明", member.extra.get("nickname"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyNameIsRefusedWithTheAppsMessage() throws Exception {
        PersonInfoActivity screen = open();
        ((EditText) screen.findViewById(R.id.etNickNameValue)).setText("");
        screen.findViewById(R.id.rightTv).performClick();
        // A refusal changes nothing, so the test waits a fixed time to let any save that was
        // wrongly sent reach the server before the assertNull.
        settle();

        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertNull(member.extra.get("nickname"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080x1920 phone: the window is laid out at the size the user sees
    public void aPickedAndCroppedPhotoBecomesTheAvatarAndIsShownBack() throws Exception {
        PersonInfoActivity screen = open();
        // each row says what it holds
        for (int label : new int[] {R.string.person_info_name, R.string.person_info_account, R.string.person_info_mobile}) {
            // The label is the assertion message, so a failure names the missing row.
            assertTrue(screen.getString(label), PersonalTab.shows(screen, screen.getString(label)));
        }
        // the avatar row holds its label and the picture; a tap on it opens the photo choice
        String avatarLabel = screen.getString(R.string.person_info_avatar);
        assertTrue(PersonalTab.shows(screen, avatarLabel));
        View avatarRow = (View) PersonalTab.find(screen.getWindow().getDecorView(), avatarLabel).getParent();
        // The row must be at least as tall as the avatar image it holds.
        assertTrue(avatarRow.getHeight() >= screen.findViewById(R.id.ivAvatar).getHeight());
        avatarRow.performClick();
        // The avatar tap starts the photo choice for a result; choose keeps that intent so the
        // result can be returned to the page later.
        ShadowActivity.IntentForResult choose = shadowOf(screen).getNextStartedActivityForResult();
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, choose.intent).setup().get();

        // A device with storage, the app allowed to read it, and a photo in it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted and access granted, the pick button goes straight to the picker
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 200x200 red PNG in the cache dir; its size is used again to place the picture in the
        // crop view.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(PersonalTab.shows(select, select.getString(R.string.btn_pick_photo)));
        PersonalTab.find(select.getWindow().getDecorView(), select.getString(R.string.btn_pick_photo)).performClick();
        // settle lets the click's work run before the started intent is read.
        settle();
        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the picker with the file's URI, as if the user had chosen it.
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // On receiving the picked photo, SelectPhotoActivity starts the cropper.
        ShadowActivity.IntentForResult cropping = shadowOf(select).getNextStartedActivityForResult();
        assertNotNull("nothing opened to crop the photo", cropping);
        // The photo is decoded before the cropper's window is first laid out: its picture is set
        // while the crop view has no size yet.
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, cropping.intent).create();
        // Only create() has run so far; the window is not laid out yet.
        CropImageActivity crop = cropper.get();
        ServerRule.waitFor(() -> crop.avatarView.getDrawable() != null);
        // A width of zero confirms the picture was set before any layout, which is the case the
        // crop view must handle.
        assertEquals(0, crop.avatarView.getWidth());
        // The remaining lifecycle steps lay the window out, so the crop view gets its real size.
        cropper.start().postCreate(null).resume().visible();
        settle();
        View root = crop.getWindow().getDecorView();
        assertTrue(PersonalTab.shows(crop, crop.getString(R.string.save)));
        // the photo is fitted to the laid-out crop view: it lies over the middle, where the crop square is
        android.graphics.RectF placed = new android.graphics.RectF(0, 0, 200, 200);
        crop.avatarView.getImageMatrix().mapRect(placed);
        assertTrue(placed.toString(), placed.width() > 0 && placed.contains(crop.avatarView.getWidth() / 2f, crop.avatarView.getHeight() / 2f));
        View save = PersonalTab.find(root, crop.getString(R.string.save));
        save.performClick();
        // The cropper hands its result back 200 ms after saving it.
        ServerRule.waitFor(() -> {
            // Advancing the looper clock 250 ms on each poll runs the cropper's result posted 200
            // ms after saving.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return crop.isFinishing();
        });
        assertTrue("the crop failed", crop.isFinishing());
        // Passes the cropper's result code and intent on to SelectPhotoActivity, which started it.
        shadowOf(select).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // SelectPhotoActivity answers the page with its own RESULT_PHOTO_PATH code.
        assertEquals(SelectPhotoActivity.RESULT_PHOTO_PATH, shadowOf(select).getResultCode());
        // Returning the photo path to the page starts its upload.
        shadowOf(screen).receiveResult(choose.intent, SelectPhotoActivity.RESULT_PHOTO_PATH, shadowOf(select).getResultIntent());
        ServerRule.waitFor(() -> member.extra.get("logoImage") != null);

        assertNotNull(member.extra.get("logoImage"));
        // More than 100 characters of image data means the photo content was sent, not just a
        // name.
        assertTrue(((String) member.extra.get("logoImageData")).length() > 100);

        // the page fetches the picture back from where the platform keeps it, and shows it in
        // place of the default head
        Bitmap defaultHead = android.graphics.BitmapFactory.decodeResource(screen.getResources(), R.drawable.wechat_default_head);
        // The avatar view that the page fills from the platform's copy.
        android.widget.ImageView avatar = screen.findViewById(R.id.ivAvatar);
        // Yields the displayed bitmap, or null while the drawable is not a BitmapDrawable.
        java.util.function.Supplier<Bitmap> shown = () -> avatar.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                ? ((android.graphics.drawable.BitmapDrawable) avatar.getDrawable()).getBitmap() : null;
        // Each poll advances the clock by 100 ms so the image load can finish; sameAs compares
        // pixels with the default head.
        ServerRule.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return shown.get() != null && !shown.get().sameAs(defaultHead);
        });
        Bitmap picture = shown.get();
        assertTrue(!picture.sameAs(defaultHead));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void takePhotoOpensTheCameraWithAFileItMayWrite() throws Exception {
        // The same path to the photo choice as the avatar test, this time through the take-photo
        // button.
        PersonInfoActivity screen = open();
        ((View) PersonalTab.find(screen.getWindow().getDecorView(), screen.getString(R.string.person_info_avatar)).getParent()).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(screen).getNextStartedActivityForResult();
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, choose.intent).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The camera permission is granted too, so the button opens the camera instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PersonalTab.shows(select, select.getString(R.string.btn_take_photo)));
        PersonalTab.find(select.getWindow().getDecorView(), select.getString(R.string.btn_take_photo)).performClick();
        // settle lets the click's work run before the started intent is read.
        settle();
        ShadowActivity.IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
        assertNotNull("the camera did not open", camera);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The file the camera should write is passed in EXTRA_OUTPUT.
        Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output must be a content URI rather than a bare file path.
        assertEquals("content", output.getScheme());
    }
}
