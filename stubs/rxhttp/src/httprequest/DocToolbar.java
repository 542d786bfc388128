package httprequest;

/**
 * Stand-in for the generated HTTP request builder under another of its shrunk names
 * (httprequest.DocToolbar): the same builder as tf.d, whose static starters (J get, ...) it
 * offers.
 */
public class DocToolbar extends tf.d {
    private DocToolbar() {
        super("GET", "", 0);
    }
}
