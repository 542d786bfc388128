/*
 * Stand-in for the PDF pager library (es.voghdev.pdfviewpager), which no registry here serves:
 * where a downloaded document is kept.
 */
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {
    private FileUtil() {
    }

    /** The last path segment of the URL, without its query: the name the file is kept under. */
    public static String extractFileNameFromURL(String url) {
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
