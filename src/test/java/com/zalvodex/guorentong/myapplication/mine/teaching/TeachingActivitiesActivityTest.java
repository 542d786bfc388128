/*
 * Enables teaching activities for the member's unit category c1, waits for the entry in the unit
 * grid, opens it and checks the URL the page loaded. It then mounts external storage, grants
 * storage permissions and writes a three-byte file. The page's upload link is sent through the
 * WebView client, after which the activity starts the picker for a result. The picker starts a
 * pick intent, and the test answers it with the file's URI. The picker's own result carries the
 * file path and the dictionary id taken from the link.
 */
package com.zalvodex.guorentong.myapplication.mine.teaching;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.util.ApiUrls;

/**
 * Teaching activities: a unit whose category runs them gets the entry on the personal tab; it opens
 * the category's teaching page, and when the page asks for a photo the picker returns the picked
 * file with the page's dictionary id.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingActivitiesActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    @Test
    public void thePagesPhotoRequestReturnsThePickedPhoto() throws Exception {
        PersonalTab tab = new PersonalTab(platform);
        tab.returningToUnitOfCategory("c1");
        tab.add("mine.teachingFunctions", "categoryId", "c1", "teachingActivitiesEnableState", 1);
        tab.open();
        String teaching = tab.main.getString(R.string.apply_teaching_activities);
        // The entry appears only after the unit's functions load, so the grid's items are polled
        // for its title before tapping.
        ServerRule.waitFor(() -> tab.fragment().getUnitInfoItems().stream().anyMatch(item -> teaching.equals(item.getTitle())));
        TeachingActivitiesActivity activities = tab.tap(teaching, TeachingActivitiesActivity.class);
        WebView page = PersonalTab.findWebView(activities.getWindow().getDecorView());
        // The expected URL is built by the same helper with category c1 and two empty strings, so
        // the check follows whatever that helper builds.
        assertEquals(ApiUrls.getInstance().getTeachingActivitiesUrl(activities, "c1", "", ""), shadowOf(page).getLastLoadedUrl());

        // A device with storage the app may use, and a photo in it; the page asks for a photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both read and write permissions are granted on the application, which the activity and
        // the picker share.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file sits in the app's cache dir and holds real bytes, so the path read back from
        // its URI names an existing file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {1, 2, 3});
        }
        // The page's client is called directly, as a tap on the page's upload link would do.
        // dictId d7 is what must come back in the result.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "haleyaction://clickuploadApp?dictId=d7");
        ShadowActivity.IntentForResult choose = shadowOf(activities).getNextStartedActivityForResult();
        SelectPhotoVideoActivity picker = Robolectric.buildActivity(SelectPhotoVideoActivity.class, choose.intent).setup().get();
        picker.findViewById(R.id.btn_pick_photo_imge).performClick();
        ServerRule.waitFor(() -> shadowOf(picker).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Hands the picker its pick result, as a gallery would, with a file URI of the written
        // photo.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The picker reports REQUEST_UPLOAD_APP as its result code, not RESULT_OK.
        assertEquals(TeachingActivitiesActivity.REQUEST_UPLOAD_APP, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(photo.getPath(), picked.getStringExtra("path_ta"));
        assertEquals("d7", picked.getStringExtra("dictId"));
    }
}
