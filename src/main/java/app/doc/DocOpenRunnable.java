/*
 * Carries the bytes, bounds and document entry read by DocFileLoader back through the holder's
 * post queue. There it refreshes the grid so the new entry shows, then opens the image through
 * openDoc2 under the file's name.
 */
package app.doc;

import android.graphics.BitmapFactory;

import com.gensee.pdu.PduDoc;

public class DocOpenRunnable implements Runnable {

    private final DocFileLoader loader;
    private final byte[] bytes;
    private final BitmapFactory.Options options;
    private final PduDoc doc;

    public DocOpenRunnable(DocFileLoader loader, byte[] bytes, BitmapFactory.Options options, PduDoc doc) {
        this.loader = loader;
        this.bytes = bytes;
        this.options = options;
        this.doc = doc;
    }

    @Override
    public void run() {
        loader.owner.refreshDocList();
        loader.owner.openDoc2(loader.file.getName(), bytes, options, doc);
    }
}
