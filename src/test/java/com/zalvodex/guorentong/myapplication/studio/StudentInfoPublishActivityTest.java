/*
 * Follows the student-info pages through their WebViews. Each page's links are fed straight to its
 * WebViewClient, and each page the app starts is taken from the application's queue and built by
 * hand with Robolectric. The first test walks from the publish page to the picker, the gallery,
 * the list, the detail, and back to the publish page for editing. The other two pick a photo
 * through pickPhoto and check the upload on the in-test server, once with a login token and once
 * without. Started activities must be consumed with next() in the order they were started.
 */
package com.zalvodex.guorentong.myapplication.studio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import app.util.ApiUrls;
import app.util.DoubleClickGuard;
import server.Store;

/**
 * A studio to-do opens the student-info publish page; its links open the photo and video picker
 * (which opens the gallery), the student's published list, and from there one item's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentInfoPublishActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Removes and returns the oldest started activity not yet taken, so each call consumes one
     * intent.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Calls shouldOverrideUrlLoading as the WebView would when its page follows url; the app's
     * appaction and haleyaction links are handled there.
     */
    private static void link(WebView web, String url) {
        // a tap of its own, not a second tap of the one before
        DoubleClickGuard.lastClickTime = 0;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void publishPageLeadsToThePickerTheListAndTheDetail() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Storage permissions are granted before the picker's gallery button is pressed.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // start is called from a throwaway activity, and the intent it starts is then built into
        // the real publish page.
        StudentInfoPublishActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "s1", "r1");
        StudentInfoPublishActivity publish = Robolectric.buildActivity(StudentInfoPublishActivity.class, next()).setup().get();
        // The loaded URL carries studio s1 and record r1 from start, an empty value and the last
        // argument exactly as shown.
        assertEquals(ApiUrls.getInstance().studentInfoPublishUrl(publish, "s1", "r1", "", "13145854983311"),
                shadowOf(publish.webPublish).getLastLoadedUrl());

        link(publish.webPublish, "appaction://uploadStudentInfoImage");
        Intent picker = next();
        assertEquals(InfoPhotoVideoActivity.class.getName(), picker.getComponent().getClassName());
        // External storage is reported as mounted before the picker is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        InfoPhotoVideoActivity photo = Robolectric.buildActivity(InfoPhotoVideoActivity.class, picker).setup().get();
        photo.findViewById(R.id.btn_pick_photo_imge).performClick();
        ServerRule.waitFor(() -> shadowOf(photo).peekNextStartedActivity() != null);
        // The photo button opens the gallery with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, shadowOf(photo).getNextStartedActivity().getAction());

        link(publish.webPublish, "appaction://clicktoStudentInfoList");
        // Following the list link finishes the publish page, so the list replaces it.
        assertTrue(publish.isFinishing());
        StudentInfoPublishListActivity list = Robolectric.buildActivity(StudentInfoPublishListActivity.class, next()).setup().get();
        assertEquals(ApiUrls.getInstance().studentInfoPublishListUrl(list, "s1", "r1", "13145854983311"),
                shadowOf(list.webPublishList).getLastLoadedUrl());

        // The detail link carries orgId and id in its query, and the detail then loads the URL for
        // s1 and r1.
        link(list.webPublishList, "haleyaction://toStudentInfoDetail?orgId=s1&id=r1");
        StudentInfoDetailActivity detail = Robolectric.buildActivity(StudentInfoDetailActivity.class, next()).setup().get();
        assertEquals(ApiUrls.getInstance().studentInfoPublishDetailUrl(detail, "s1", "r1", "", "13145854983311"),
                shadowOf(detail.webPublishDetail).getLastLoadedUrl());

        // A web link in the detail opens in the detail itself.
        link(detail.webPublishDetail, "https://studio.example/notice");
        assertEquals("https://studio.example/notice", shadowOf(detail.webPublishDetail).getLastLoadedUrl());

        // An item's edit link replaces the list with the publish page, titled for editing that item.
        link(list.webPublishList, "haleyaction://toStudentInfoEdit?orgId=s1&id=r2");
        assertTrue(list.isFinishing());
        StudentInfoPublishActivity edit = Robolectric.buildActivity(StudentInfoPublishActivity.class, next()).setup().get();
        assertEquals("编辑内容", edit.titleView.getText().toString());
        assertEquals(ApiUrls.getInstance().studentInfoPublishUrl(edit, "s1", "r2", "", "13145854983311"),
                shadowOf(edit.webPublish).getLastLoadedUrl());
        // The title bar's "see the list" opens the student's list again.
        Thread.sleep(650);
        edit.saveLayout.performClick();
        assertEquals(StudentInfoPublishListActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Opens the publish page, asks for a photo and picks the given file in the gallery; returns the page. */
    private static StudentInfoPublishActivity pickPhoto(File photo) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An empty record id, unlike the first test's r1.
        StudentInfoPublishActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "s1", "");
        StudentInfoPublishActivity publish = Robolectric.buildActivity(StudentInfoPublishActivity.class, next()).setup().get();
        link(publish.webPublish, "appaction://uploadStudentInfoImage");
        Intent pickerIntent = next();
        InfoPhotoVideoActivity picker = Robolectric.buildActivity(InfoPhotoVideoActivity.class, pickerIntent).setup().get();
        picker.findViewById(R.id.btn_pick_photo_imge).performClick();
        ServerRule.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        // The gallery answers with a file Uri for photo; the picker takes it and finishes with its
        // own result.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The picker hands the file's path back with the photo source type as its result code.
        assertTrue(picker.isFinishing());
        // That result is passed to the publish page as if the picker had returned to it; the
        // upload starts from there.
        shadowOf(publish).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return publish;
    }

    @Test
    public void aPickedPhotoIsUploadedToTheStorageAndHandedToThePage() throws Exception {
        Store store = server.server.store;
        // A token for a new account is saved so the upload can be made as a logged-in user; the
        // third test leaves it out.
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(),
                store.issueToken(store.addAccount("student", "secret", "13800000000")));
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "class.jpg");
        // Six bytes are written as the photo and compared later, both as stored and as read back.
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 0x00, 0x7f, (byte) 0x80, (byte) 0xd9};
        Files.write(photo.toPath(), bytes);

        StudentInfoPublishActivity publish = pickPhoto(photo);
        // The upload ends with JavaScript evaluated on the page, so the test waits for that before
        // reading the store.
        ServerRule.waitFor(() -> shadowOf(publish.webPublish).getLastEvaluatedJavascript() != null);
        Map<String, Object> stored = store.list("obs.objects").get(0);
        assertEquals("example-bucket", stored.get("bucket"));
        // The key is the upload's millis and the name of the copy the picker made of the picked file.
        assertTrue(((String) stored.get("key")).matches("org_information/image/\\d+-temp\\d+\\.jpg"));
        assertArrayEquals(bytes, (byte[]) stored.get("bytes"));
        // The page is handed the object's address, from which the photo reads back.
        String js = shadowOf(publish.webPublish).getLastEvaluatedJavascript();
        assertTrue(js.startsWith("updateStudentInfoHandler('" + server.server.baseUrl() + "/example-bucket/"));
        // Strips the leading updateStudentInfoHandler(' and the trailing '); to leave the address
        // alone.
        String url = js.substring("updateStudentInfoHandler('".length(), js.length() - "');".length());
        // Reading that address from the test server returns the same six bytes.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void withoutALoginTheUploadFailsWithTheNetworkMessage() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "class.jpg");
        // Any content will do: the upload fails before anything is stored.
        Files.write(photo.toPath(), "photo".getBytes(StandardCharsets.UTF_8));
        StudentInfoPublishActivity publish = pickPhoto(photo);
        // With no token saved, the upload gets only as far as this toast: the store holds no
        // object and the page is handed no JavaScript.
        ServerRule.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server.store.list("obs.objects").isEmpty());
        assertEquals(null, shadowOf(publish.webPublish).getLastEvaluatedJavascript());
    }
}
