/*
 * Holds the current mode text and the mode items that go with it, all in static fields shared
 * across the process. setMode stores the text and swaps activeModes between two singleton lists.
 * It picks secondaryMode only when the text's hash is 3331 and the text equals EMPTY_TEXT.
 */
package app.state;

import android.text.TextUtils;

import app.codes.StatusCodes;
import modes.ModeList;

import java.util.Collections;
import java.util.List;

public class ModeConfig
{
    /**
     * This field is public; writes that bypass setMode leave activeModes unchanged.
     */
    public static String mode = StatusCodes.EMPTY_TEXT;

    public static final ModeList.ModeItem primaryMode = new ModeList.ModeItem(StatusCodes.EMPTY_TEXT, 73, StatusCodes.EMPTY_TEXT);

    public static final ModeList.ModeItem secondaryMode = new ModeList.ModeItem(StatusCodes.EMPTY_TEXT, 40, StatusCodes.EMPTY_TEXT);

    /**
     * Holds the primary list until setMode runs. Singleton lists cannot be modified, so callers
     * cannot add to them.
     */
    public static List<ModeList.ModeItem> activeModes = Collections.singletonList(primaryMode);

    public static String getMode()
    {
        return mode;
    }

    public static void setMode(String mode)
    {
        ModeConfig.mode = mode;
        // hash is compared before the text, as a switch on strings does
        if (mode.hashCode() != 3331 || !mode.equals(StatusCodes.EMPTY_TEXT))
        {
            activeModes = Collections.singletonList(primaryMode);
        }
        else
        {
            activeModes = Collections.singletonList(secondaryMode);
        }
    }

    /**
     * True for null, for empty text, or for text equal to EMPTY_TEXT.
     */
    public static boolean isModeEmpty()
    {
        return TextUtils.isEmpty(mode) || TextUtils.equals(StatusCodes.EMPTY_TEXT, mode);
    }
}
