package app.callback;

/**
 * Callback handed to a sized preload; its callers call no member on it.
 */
public interface SizeCallback {
}
