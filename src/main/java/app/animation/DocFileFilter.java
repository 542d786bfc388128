/*
 * Accepts every directory and any file whose lower-cased name ends in .doc, .docx, .ppt, .pptx or
 * .pdf; everything else is rejected.
 */
package app.animation;

import java.io.File;
import java.io.FileFilter;

public class DocFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        // Lower-casing makes the extension match case-insensitive, so REPORT.PDF passes.
        String tmp = file.getName().toLowerCase();
        if (tmp.endsWith(".doc") || tmp.endsWith(".docx") || tmp.endsWith(".ppt") || tmp.endsWith(".pdf") || tmp.endsWith(".pptx")) {
            return true;
        }
        return false;
    }
}
