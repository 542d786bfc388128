package com.zalvodex.guorentong.myapplication.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import app.util.ApiUrls;

/**
 * A studio to-do opens the student-info publish page; its links open the photo and video picker
 * (which opens the gallery), the student's published list, and from there one item's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentInfoPublishActivityTest {
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void link(WebView web, String url) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void publishPageLeadsToThePickerTheListAndTheDetail() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StudentInfoPublishActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "s1", "r1");
        StudentInfoPublishActivity publish = Robolectric.buildActivity(StudentInfoPublishActivity.class, next()).setup().get();
        assertEquals(ApiUrls.getInstance().studentInfoPublishUrl(publish, "s1", "r1", "", "13145854983311"),
                shadowOf(publish.webPublish).getLastLoadedUrl());

        link(publish.webPublish, "appaction://uploadStudentInfoImage");
        Intent picker = next();
        assertEquals(InfoPhotoVideoActivity.class.getName(), picker.getComponent().getClassName());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        InfoPhotoVideoActivity photo = Robolectric.buildActivity(InfoPhotoVideoActivity.class, picker).setup().get();
        photo.findViewById(R.id.btn_pick_photo_imge).performClick();
        ServerRule.waitFor(() -> shadowOf(photo).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_PICK, shadowOf(photo).getNextStartedActivity().getAction());

        link(publish.webPublish, "appaction://clicktoStudentInfoList");
        assertTrue(publish.isFinishing());
        StudentInfoPublishListActivity list = Robolectric.buildActivity(StudentInfoPublishListActivity.class, next()).setup().get();
        assertEquals(ApiUrls.getInstance().studentInfoPublishListUrl(list, "s1", "r1", "13145854983311"),
                shadowOf(list.webPublishList).getLastLoadedUrl());

        link(list.webPublishList, "haleyaction://toStudentInfoDetail?orgId=s1&id=r1");
        StudentInfoDetailActivity detail = Robolectric.buildActivity(StudentInfoDetailActivity.class, next()).setup().get();
        assertEquals(ApiUrls.getInstance().studentInfoPublishDetailUrl(detail, "s1", "r1", "", "13145854983311"),
                shadowOf(detail.webPublishDetail).getLastLoadedUrl());
    }
}
