package app.network;

/**
 * What the request code reads of every platform answer: whether it succeeded, its resultCode and
 * the message to show when it did not.
 */
public interface ResponseResult {
    boolean isSuccess();

    int code();

    String failMessage();
}
