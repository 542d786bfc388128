/*
 * Stand-in for the PDF pager library (es.voghdev.pdfviewpager), which no registry here serves:
 * a download of a document, reported to its listener.
 */
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {
    void download(String url, String destinationPath);

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
