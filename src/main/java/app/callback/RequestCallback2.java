package app.callback;

/**
 * Gives the size an image request decodes to, instead of the view's measured size.
 */
public interface RequestCallback2 {

    int getWidth();

    int getHeight();
}
