package sns;

/**
 * How the share panel lays out its platforms: rows and columns of a page, and who is told of a
 * click.
 */
public class SnsPageBuilder {
    public int rows = 1;
    public int columns = 4;
    public SharePlatformCallback callback;

    public SnsPageBuilder(SharePlatformCallback callback) {
        this.callback = callback;
    }
}
