package tf;

import java.io.File;

/**
 * Stand-in for the generated multipart form request (shrunk name tf.e, see tf.d): its fields and
 * files go out as one form.
 */
public class e extends d {
    e(String method, String url) {
        super(method, url, FORM_BODY);
    }

    @Override
    public e a(String name, Object value) {
        super.a(name, value);
        return this;
    }

    @Override
    public e E0(String name, File file) {
        super.E0(name, file);
        return this;
    }
}
