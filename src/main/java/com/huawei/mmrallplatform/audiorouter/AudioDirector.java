/*
 * Decides which audio mode is current. mFirstPriorityActions acts as a stack of plugged devices
 * whose last entry wins, and mSecondPriorityAction is the fallback that toggles between modes 0
 * and 1. Plug events push or remove entries, user clicks swap the active entry's pair, and init
 * rebuilds everything from a list of modes. With nothing plugged, userClickForChange and
 * handleExtractPlugin need mSecondPriorityAction, which init, setDefaultAudioMode or
 * getAudioRouter sets.
 */
package com.huawei.mmrallplatform.audiorouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioDirector {
    public static final String TAG = "AudioDirector";

    /**
     * Each entry's plug-in mode is above 1, and the last entry decides the route.
     */
    public List<AudioAction> mFirstPriorityActions = new ArrayList<>();

    /**
     * Always built as (0, 1) or (1, 0).
     */
    public AudioAction mSecondPriorityAction;

    /**
     * -1 means no default has been chosen.
     */
    public int mDefaultAudioMode = -1;

    /**
     * Returns -1 if no entry has this plug-in mode. When other entries remain, it removes the
     * match and returns the new top's mode; for example, [2, 3] with mode 3 extracted leaves [2]
     * and returns 2. When it was the last entry, the fallback is reset to the default and its mode
     * is returned.
     */
    private synchronized int handleExtractPlugin(int mode) {
        int index = indexOf(mode);

        String log = "handleExtractPlugin : mFirstPriorityActions = " + mFirstPriorityActions.toString()
            + " index = " + index + " mode  = " + mode;

        if (index == -1) {
            String indexLog = "handleExtractPlugin : index = " + index + " must return!!!! ";
            return -1;
        }

        if (mFirstPriorityActions.size() > 1) {
            mFirstPriorityActions.remove(index);
            // If the user had toggled the new top to its background mode, swap it back so the
            // plugged device becomes active again.
            if (mFirstPriorityActions.get(mFirstPriorityActions.size() - 1).getAudioMode() <= 1) {
                mFirstPriorityActions.get(mFirstPriorityActions.size() - 1)
                    .changeMode();
            }
            String modeLog = "handleExtractPlugin : actionMode1 = "
                + mFirstPriorityActions.get(mFirstPriorityActions.size() - 1).getAudioMode();
            return mFirstPriorityActions.get(mFirstPriorityActions.size() - 1).getAudioMode();
        } else {
            AudioAction audioAction = mFirstPriorityActions.remove(index);
            if (mDefaultAudioMode != -1
                && (mSecondPriorityAction.getAudioMode() != mDefaultAudioMode)) {
                mSecondPriorityAction.changeMode();
            }

            String defaultLog = "handleExtractPlugin mDefaultAudioMode : " + mDefaultAudioMode;
            String secondLog = "handleExtractPlugin mSecondPriorityAction : " + mSecondPriorityAction.getAudioMode();
            // Returns -1 when the removed entry had been toggled to mode 0 or 1 and the fallback
            // now sits on 0.
            if (audioAction.getAudioMode() <= 1) {

                if (mSecondPriorityAction.getAudioMode() == 0) {
                    return -1;
                }
            }
            String modeLog = "handleExtractPlugin : actionMode3 = " + mSecondPriorityAction.getAudioMode();
            return mSecondPriorityAction.getAudioMode();
        }
    }

    /**
     * Any entry with the same plug-in mode is dropped and a fresh one is appended, so a re-plugged
     * device moves to the top. For example, [2, 3] with 2 inserted becomes [3, 2], and the call
     * returns 2.
     */
    private synchronized int handleInsertPlugin(int mode) {

        int index = indexOf(mode);

        String log = "handleInsertPlugin : mFirstPriorityActions size = " + mFirstPriorityActions.toString()
            + " index = " + index + " mode  = " + mode;

        if (index != -1) {
            try {
                mFirstPriorityActions.remove(index);
            } catch (Exception e) {
                String errorLog = "handleInsertPlugin : error == " + e.getMessage();
            }
        }
        AudioAction audioAction = new AudioAction(mode, 0);
        mFirstPriorityActions.add(audioAction);
        return mode;
    }

    /**
     * Matches on plug-in mode, so an entry the user toggled to its background mode is still found.
     */
    private synchronized int indexOf(int mode) {
        if (mFirstPriorityActions.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < mFirstPriorityActions.size(); i++) {
            if (mFirstPriorityActions.get(i).getPluginMode() == mode) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A plugState of 1 means inserted and 0 means removed; any other value returns -1 and leaves
     * the state unchanged.
     */
    public int devicePlugForChange(int audioMode, int plugState) {
        if (plugState == 1) {
            return handleInsertPlugin(audioMode);
        } else if (plugState == 0) {
            return handleExtractPlugin(audioMode);
        } else {
            return -1;
        }
    }

    /**
     * With a user flag, a toggled top entry is swapped back to its plug-in mode, or the fallback
     * is swapped back to the default. When the fallback is created lazily, a default of 0 or -1
     * gives (0, 1) and any other default gives (1, 0).
     */
    public synchronized int getAudioRouter(boolean isFromUserChangeAudioMode) {
        int result;
        if (!mFirstPriorityActions.isEmpty()) {
            String log = "getAudioRouter : mFirstPriorityActions size == " + mFirstPriorityActions.size();
            if (isFromUserChangeAudioMode
                && mFirstPriorityActions.get(mFirstPriorityActions.size() - 1).getAudioMode() <= 1) {
                mFirstPriorityActions.get(mFirstPriorityActions.size() - 1)
                    .changeMode();
            }
            result = mFirstPriorityActions.get(mFirstPriorityActions.size() - 1).getAudioMode();
        } else {
            if (mSecondPriorityAction == null) {
                if (mDefaultAudioMode == 0
                    || mDefaultAudioMode == -1) {
                    mSecondPriorityAction =
                        new AudioAction(0, 1);
                } else {
                    mSecondPriorityAction =
                        new AudioAction(1, 0);
                }
            }
            if (isFromUserChangeAudioMode
                && mDefaultAudioMode != -1
                && (mSecondPriorityAction.getAudioMode() != mDefaultAudioMode)) {
                mSecondPriorityAction.changeMode();
            }
            result = mSecondPriorityAction.getAudioMode();
        }
        String log = "getAudioRouter : getAudioMode is " + result;
        return result;
    }

    /**
     * Rebuilds the state from inputs. Values of 0 or 1 set the fallback, and the last such value
     * wins; larger values are appended in order.
     */
    public synchronized int init(List<Integer> inputs) {
        String log = "init : mFirstPriorityActions size is " + mFirstPriorityActions.size() + " content = "
            + mFirstPriorityActions.toString();
        if (mFirstPriorityActions.size() > 0) {
            mFirstPriorityActions.clear();
        }

        mSecondPriorityAction = null;

        if (!inputs.isEmpty()) {
            String inputsLog = "init : inputs is " + inputs.toString();
            for (Integer inputData : inputs) {
                if (inputData <= 1) {
                    if (inputData == 1) {
                        mSecondPriorityAction = new AudioAction(1, 0);
                    } else {
                        mSecondPriorityAction = new AudioAction(0, 1);

                    }
                } else {
                    AudioAction item = new AudioAction(inputData);
                    mFirstPriorityActions.add(item);
                }
            }
        }

        // Example: inputs [3, 2] end with mode 2, so the first two entries swap to [2, 3] and 3
        // becomes the top.
        if (mFirstPriorityActions.size() > 1) {
            String sizeLog = "init : mFirstPriorityActions size = " + mFirstPriorityActions.size();

            AudioAction audioAction = mFirstPriorityActions.get(mFirstPriorityActions.size() - 1);
            if (audioAction.getAudioMode() == 2) {
                Collections.swap(mFirstPriorityActions, 0, 1);
            }
        }
        if (mSecondPriorityAction == null) {
            if (mDefaultAudioMode == 0
                || mDefaultAudioMode == -1) {
                mSecondPriorityAction =
                    new AudioAction(0, 1);
            } else {
                mSecondPriorityAction =
                    new AudioAction(1, 0);
            }

        }
        // The flag is false, so no swap happens and the current top or fallback mode is returned.
        int result = getAudioRouter(false);
        String resultLog = "init : getAudioMode is " + result;
        return result;
    }

    /**
     * A mode of 0 makes the fallback (0, 1), and any other value makes it (1, 0). This replaces
     * whatever fallback init built.
     */
    public void setDefaultAudioMode(int mode) {
        if (mode == 0) {
            mSecondPriorityAction = new AudioAction(0, 1);
        } else {
            mSecondPriorityAction = new AudioAction(1, 0);
        }
        mDefaultAudioMode = mode;

    }

    /**
     * Swaps the top entry if one exists, or else the fallback, and returns the new active mode.
     * For example, a fallback of (0, 1) returns 1.
     */
    public synchronized int userClickForChange() {
        int result;
        if (!mFirstPriorityActions.isEmpty()) {
            result = mFirstPriorityActions.get(mFirstPriorityActions.size() - 1).changeMode();
        } else {
            result = mSecondPriorityAction.changeMode();
        }

        String log = "userClickForChange : change mode is " + result;

        return result;
    }
}
