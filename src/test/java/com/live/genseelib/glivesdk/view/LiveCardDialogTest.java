/*
 * Checks the live card dialog under Robolectric with Gallery registered as the "media" content
 * provider, so saving a card can be checked by counting and sizing the temp files it creates. The
 * first test puts a class name in shared preferences and shows the dialog. It then checks that the
 * gallery layout manager holds three cards with that title on the card at position 1, that saving
 * shows the success toast and writes one non-empty picture, and that closing dismisses the dialog.
 * The second test sets a share address and checks that the QR code bitmap is exactly as wide as
 * its ImageView. Both tests set up ShareManager before building the dialog and idle the main
 * looper after show.
 */
package com.live.genseelib.glivesdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gensee.common.RTSharedPref;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.view.gallery.GalleryLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.webcast.ShareManager;
import app.webcast.WebcastPrefs;

/** The live card dialog that the room's more panel opens: three cards of the room, one saved. */
@RunWith(RobolectricTestRunner.class)
public class LiveCardDialogTest {

    /** The device's gallery: each inserted picture is a file of its own. */
    public static class Gallery extends ContentProvider {
        /**
         * An index in this list is the id appended to the uri that insert returns, and openFile
         * uses that id to find the file again.
         */
        static final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Each insert creates an empty temp file and returns the given uri with the new index
         * appended, so the first insert yields id 0. If the file cannot be created, insert returns
         * null, which tells the caller that no row was inserted.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            try {
                pictures.add(File.createTempFile("picture", ".png"));
            } catch (IOException e) {
                return null;
            }
            return ContentUris.withAppendedId(uri, pictures.size() - 1);
        }

        /**
         * Parses the id back out of the uri and opens that file in the caller's mode, so the bytes
         * the dialog writes land in the temp file. An id that is not in the list throws
         * IndexOutOfBoundsException.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File picture = pictures.get((int) ContentUris.parseId(uri));
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return null;
        }

        /**
         * Every uri is reported as a PNG, whatever it points at.
         */
        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cardsShowTheRoomAndTheCentredOneIsSaved() {
        // MediaStore uris use the "media" authority, so registering Gallery there routes the
        // dialog's save to this provider.
        Robolectric.setupContentProvider(Gallery.class, "media");
        ShareManager.initSdk(RuntimeEnvironment.getApplication(), null);
        // The card test below expects the title shown to be exactly this value.
        RTSharedPref.getIns().putString("training.class.name", "Site safety");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LiveCardDialog dialog = new LiveCardDialog(activity);
        dialog.show();
        // Idling lets the RecyclerView lay out its cards before any card view is looked up by
        // position.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView cards = dialog.findViewById(R.id.rvLiveCard);
        assertTrue(cards.getLayoutManager() instanceof GalleryLayoutManager);
        assertEquals(3, cards.getAdapter().getItemCount());
        // Position 1 is the middle of the three cards.
        View shown = cards.getLayoutManager().findViewByPosition(1);
        assertEquals("Site safety", ((TextView) shown.findViewById(R.id.tvLiveTitle)).getText().toString());

        dialog.findViewById(R.id.ivCardSavePic).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals(activity.getString(R.string.gl_save_to_public_picture_success), toast.getText().toString());
        // A count of one and a non-zero file length show that the picture went through insert and
        // then had bytes written through openFile.
        assertEquals(1, Gallery.pictures.size());
        assertTrue(Gallery.pictures.get(0).length() > 0);

        dialog.findViewById(R.id.ivCardClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void qrCodeOfTheRoomLinkIsDrawnAtTheSizeItShows() {
        ShareManager.initSdk(RuntimeEnvironment.getApplication(), null);
        WebcastPrefs.getInstance().setShareAddr("http://127.0.0.1/webcast/site/entry/join-1234");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LiveCardDialog dialog = new LiveCardDialog(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView cards = dialog.findViewById(R.id.rvLiveCard);
        // The QR code checked is the one on the middle card.
        ImageView qrCode = cards.getLayoutManager().findViewByPosition(1).findViewById(R.id.ivQRCode);
        // A width above zero shows the view has been laid out, so the following equality compares
        // against a real size and not 0 against 0.
        assertTrue(qrCode.getWidth() > 0);
        assertEquals(qrCode.getWidth(), ((BitmapDrawable) qrCode.getDrawable()).getBitmap().getWidth());
    }
}
