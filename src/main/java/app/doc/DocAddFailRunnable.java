/*
 * Shows a short toast, on the context of the loader's owning holder, saying a picked document
 * could not be added.
 */
package app.doc;

import android.widget.Toast;

import com.live.genseelib.R;

public class DocAddFailRunnable implements Runnable {
    private final DocFileLoader loader;

    public DocAddFailRunnable(DocFileLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Toast.makeText(loader.owner.getContext2(), R.string.gl_doc_add_fail, Toast.LENGTH_SHORT).show();
    }
}
