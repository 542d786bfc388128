package tf;

/**
 * How far a download or upload of tf.d has come: bytes done, bytes in all (-1 when unknown), and
 * d(), the percent done (-1 when the size is unknown).
 */
public class Progress {
    private final long current;
    private final long total;

    public Progress(long current, long total) {
        this.current = current;
        this.total = total;
    }

    public long getTotalSize() {
        return total;
    }

    public int d() {
        return total <= 0 ? -1 : (int) (current * 100 / total);
    }
}
