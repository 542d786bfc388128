package tf;

import app.transfer.Progress;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Stand-in for the generated get request (shrunk name tf.g, see tf.d): n saves the body to a
 * file from a start offset on, appending to what an earlier download left when the server sends
 * the rest only.
 */
public class g extends d {
    g(String method, String url, int bodyKind) {
        super(method, url, bodyKind);
    }

    public Observable<String> n(String path, long startOffset, Consumer<Progress<String>> progress) {
        n0(startOffset);
        return download(path, startOffset, progress);
    }
}
