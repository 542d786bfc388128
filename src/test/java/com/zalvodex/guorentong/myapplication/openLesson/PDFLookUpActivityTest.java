/*
 * Each test seeds the server's open.documents list, or leaves it without the asked name, then
 * opens PDFLookUpActivity for a URL under ApiUrls.fileHost and waits for the page's async result.
 * The last path segment of the URL is what must match the stored name: notes.pdf is seeded,
 * gone.pdf is not. Success is read from the page's pager fields and cache directory; failure is
 * read from the latest toast.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.ApiUrls;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

/** A course document opens in the PDF look-up: fetched from the server into the pager, or the app's message. */
@RunWith(RobolectricTestRunner.class)
public class PDFLookUpActivityTest {
    /**
     * The rule owns the server whose store each test fills before the page is opened.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Starts the page the way app code does, from a throwaway host activity, then builds the real
     * activity from the recorded Intent, so the extras are exactly what startActivity puts in.
     */
    private PDFLookUpActivity open(String url) {
        PDFLookUpActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), url);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PDFLookUpActivity.class, intent).setup().get();
    }

    @Test
    public void theDocumentIsFetchedIntoThePager() throws Exception {
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("name", "notes.pdf");
        d.put("bytes", pdf);
        server.server.store.list("open.documents").add(d);

        PDFLookUpActivity page = open(ApiUrls.fileHost + "/files/notes.pdf");
        // The fetch is asynchronous, and pdfAdapter stays null until the document has arrived.
        ServerRule.waitFor(() -> page.pdfAdapter != null);
        assertTrue(page.pdfAdapter instanceof PDFPagerAdapter);
        assertEquals(page.remotePdfViewPager, page.pdfRoot.findViewById(R.id.pdfViewPager));
        // The download is kept in the cache directory under the stored name and must equal the
        // seeded bytes exactly.
        assertArrayEquals(pdf, Files.readAllBytes(new File(page.getCacheDir(), "notes.pdf").toPath()));
    }

    @Test
    public void aMissingDocumentGetsTheAppsMessage() {
        PDFLookUpActivity page = open(ApiUrls.fileHost + "/files/gone.pdf");
        // The failure shows up later as a toast, so the test polls for one before comparing its
        // text.
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.doc_loading_error), ShadowToast.getTextOfLatestToast());
    }
}
