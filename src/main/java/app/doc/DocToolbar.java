package app.doc;

import android.view.View;

/**
 * The document label toolbar's base: the undo/redo page of the doc view (viewData must be the
 * GSDocViewGx), under the name the label holder extends.
 */
public class DocToolbar extends UndoRedoPage {
    public DocToolbar(View root, Object viewData) {
        super(root, viewData);
    }
}
