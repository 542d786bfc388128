package app.util;

/**
 * Keys the clock-in dialogs share: the argument under which each dialog gets the out-of-date type
 * of the clock-in it shows (0 while the clock-in is still in time).
 */
public class Constants {
    public static final String KEY_OUT_DATED = "outDateType";
}
