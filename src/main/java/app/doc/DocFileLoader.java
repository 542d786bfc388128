/*
 * Reads a picked image file into memory on a worker thread and measures its pixel size without
 * decoding the pixels. If the read succeeds, it builds a document entry with a time-based id,
 * marks it with status 4 in the owner's status map and appends it to the owner's list. It then
 * posts a DocOpenRunnable to the owner, which hands over the bytes. If reading failed, it posts a
 * DocAddFailRunnable instead. The source file is deleted in both cases, once the bytes are in
 * memory or the read has failed.
 */
package app.doc;

import android.graphics.BitmapFactory;

import com.gensee.pdu.PduDoc;
import com.gensee.utils.GenseeLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

public class DocFileLoader implements Runnable {

    public final DocSelectHolder owner;
    public final File file;

    public DocFileLoader(DocSelectHolder owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void run() {
        FileInputStream fis = null;
        byte[] data = null;
        BitmapFactory.Options bitmapOptions = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // read returns -1 at end of stream, so the loop stops there. It also stops on a
            // zero-length read.
            while ((len = fis.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }
            baos.flush();
            data = baos.toByteArray();
            bitmapOptions = new BitmapFactory.Options();
            // With this flag, decodeFile only fills outWidth and outHeight and allocates no
            // bitmap; openDoc2 later passes those two values along.
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bitmapOptions);
            baos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // data is still null only if opening or reading the file threw, because it is assigned
        // after the whole copy.
        if (data != null) {
            String fileName = file.getName();
            PduDoc doc = new PduDoc();
            // The cast keeps only the low 32 bits of the millisecond clock, so the id can be
            // negative; it is unique only as long as two loads do not land in the same
            // millisecond.
            int nTimeLong = (int) Calendar.getInstance().getTimeInMillis();
            GenseeLog.i("nTimeLong = " + nTimeLong);
            doc.setDocId(nTimeLong);
            doc.setDocName(fileName.replace("&", ""));
            // Type 5 is the one type uploadNextDoc skips, so this entry is sent only through
            // openDoc2 and never through docRemoteOpen.
            doc.setDocType(5);
            owner.uploadStatuses.put(doc.getDocId(), 4);
            owner.docs.add(doc);
            owner.post(new DocOpenRunnable(this, data, bitmapOptions, doc));
        } else {
            owner.post(new DocAddFailRunnable(this));
        }
        file.delete();
    }
}
