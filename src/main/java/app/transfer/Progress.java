/*
 * Mutable counter for one transfer: bytes done, total bytes, a whole-number percentage and an
 * optional result of type T. Adding to the sizes does not change the percentage; computeProgress
 * must be called to refresh it, and isFinished reads only that stored percentage.
 */
package app.transfer;

public class Progress<T> {
    public long curSize;
    public int progress;
    public T result;
    public long totalSize;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Progress() {
    }

    public Progress(int progress, long curSize, long totalSize) {
        this.progress = progress;
        this.curSize = curSize;
        this.totalSize = totalSize;
    }

    public void setCurSize(long curSize) {
        this.curSize = curSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCurSize() {
        return this.curSize;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public int getProgress() {
        return this.progress;
    }

    public T getResult() {
        return this.result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void addCurSize(long size) {
        this.curSize += size;
    }

    /**
     * Uses integer division, so 512 of 2048 bytes gives 25 and 2047 of 2048 gives 99. A totalSize
     * of 0 throws ArithmeticException.
     */
    public void computeProgress() {
        this.progress = (int) ((this.curSize * 100) / this.totalSize);
    }

    public void addTotalSize(long size) {
        this.totalSize += size;
    }

    /**
     * True only when the percentage is exactly 100, so it can lag behind curSize until
     * computeProgress or setProgress runs.
     */
    public boolean isFinished() {
        return this.progress == 100;
    }

    /**
     * Copies the three numbers only; result is left unchanged.
     */
    public void copyFrom(Progress<?> other) {
        this.progress = other.progress;
        this.curSize = other.curSize;
        this.totalSize = other.totalSize;
    }

    @Override
    public String toString() {
        return "Progress{progress=" + this.progress + ", curSize=" + this.curSize + ", totalSize=" + this.totalSize + ", mResult=" + this.result + '}';
    }
}
