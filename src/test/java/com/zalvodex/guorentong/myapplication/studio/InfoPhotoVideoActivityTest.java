/*
 * Runs InfoPhotoVideoActivity through a gallery pick against a fake media-store provider
 * registered as "gallery". The pick method sets the size that provider reports, grants storage
 * permissions, marks storage mounted and starts the picker asking for a photo. It checks the
 * sheet's choices, taps the gallery choice and answers the started intent with a content URI. The
 * two tests check the size boundary: exactly 10 MB finishes the picker with result code 2 and the
 * file path, while one byte more shows a toast and leaves the picker open.
 */
package com.zalvodex.guorentong.myapplication.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The photo picker offers the photo choices, hands back a gallery photo's path with its source type, and refuses one over 10 MB. */
@RunWith(RobolectricTestRunner.class)
public class InfoPhotoVideoActivityTest {

    /** The gallery's media store: one photo of the set size at a set path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; pick writes it before
         * each setup so query reports the size under test.
         */
        static long size;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA});
            c.addRow(new Object[] {size, "image/jpeg", "/sdcard/DCIM/class.jpg"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static InfoPhotoVideoActivity pick(long size) {
        Gallery.size = size;
        // The authority matches the content URI handed back as the gallery's answer below, so the
        // picker's lookup reaches this provider.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // Permissions and storage state are set before setup() builds the activity, so they are
        // already in place during its create callbacks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Source type 2 asks for a photo; the picker later returns that same value as its result
        // code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoPhotoVideoActivity.class).putExtra("source_type_sp", 2);
        InfoPhotoVideoActivity picker = Robolectric.buildActivity(InfoPhotoVideoActivity.class, intent).setup().get();
        // a photo is asked for: the sheet offers the photo choices and not the video ones
        assertTrue(PersonalTab.shows(picker, picker.getString(R.string.btn_take_photo)));
        assertFalse(PersonalTab.shows(picker, picker.getString(R.string.btn_pick_photo_video)));
        // Tapping the gallery choice starts another activity. The wait polls until that intent is
        // recorded, then receiveResult replays RESULT_OK with the content URI as the gallery's
        // reply.
        PersonalTab.find(picker.getWindow().getDecorView(), picker.getString(R.string.btn_pick_photo_imge)).performClick();
        ServerRule.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));
        return picker;
    }

    @Test
    public void aPhotoOfTenMegabytesIsHandedBack() {
        // 10 × 1024 × 1024 = 10,485,760 bytes, the largest size the picker accepts.
        InfoPhotoVideoActivity picker = pick(10L * 1024 * 1024);
        assertTrue(picker.isFinishing());
        assertEquals(2, shadowOf(picker).getResultCode());
        // The returned path comes from the provider row's DATA column, not from the content URI.
        assertEquals("/sdcard/DCIM/class.jpg", shadowOf(picker).getResultIntent().getStringExtra("path_sp"));
    }

    @Test
    public void aPhotoOverTenMegabytesIsRefusedAndThePickerStays() {
        // 10,485,761 bytes is one byte over the limit, so the picker shows the toast and does not
        // finish.
        InfoPhotoVideoActivity picker = pick(10L * 1024 * 1024 + 1);
        assertEquals("图片不能大于10M哟", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }
}
