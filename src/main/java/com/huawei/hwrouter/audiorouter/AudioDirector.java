/*
 * Decides which numeric audio mode should be active by keeping a stack of actions plus one
 * fallback action. init builds that state from a list of input values, devicePlugForChange updates
 * it as devices are plugged or unplugged, userClickForChange toggles the current action, and
 * getAudioRouter reads the result without changing anything. Both readers treat the last entry of
 * mFirstPriorityActions as current and use mSecondPriorityAction only when that list is empty.
 * Every method that changes state is synchronized or delegates to synchronized helpers.
 */
package com.huawei.hwrouter.audiorouter;

import com.huawei.hwrouter.audiorouter.entity.AudioAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioDirector {
    public static final String TAG = "audioDirector ";

    // 第一优先级：模式大于1的动作
    public final List<AudioAction> mFirstPriorityActions = new ArrayList<>();
    // 第二优先级：模式为0或1的动作
    public AudioAction mSecondPriorityAction;

    /**
     * A plugState of 1 goes to the insert handler and 0 goes to the extract handler. Any other
     * value changes nothing and returns -1.
     */
    public int devicePlugForChange(int inputType, int plugState) {
        int audioMode = -1;
        if (plugState == 1) {
            int changeMode = handleInsertPlugin(inputType);
            audioMode = changeMode;
        } else if (plugState == 0) {
            int changeMode = handleExtractPlugin(inputType);
            audioMode = changeMode;
        }
        return audioMode;
    }

    /**
     * Toggles whichever action is current through its changeMode() and returns what that call
     * gives. The fallback is dereferenced without a null check, so on an empty stack init or
     * getAudioRouter must have run first.
     */
    public synchronized int userClickForChange() {
        int changeMode = -1;
        if (!CustomUtil.isListEmpty(mFirstPriorityActions)) {
            AudioAction lastValueAction = mFirstPriorityActions.get(mFirstPriorityActions.size() - 1);
            changeMode = lastValueAction.changeMode();
        } else {
            changeMode = mSecondPriorityAction.changeMode();
        }
        LogUI.i(TAG, "userClickForChange : change mode is " + changeMode);
        return changeMode;
    }

    /**
     * Rebuilds all state from inputs in their given order. Values above 1 are appended, duplicates
     * included. Each value of 1 or below overwrites the fallback, so the last such value wins: for
     * inputs [3, 0, 1] the stack holds one (3, 0) entry and the fallback ends as (1, 0). A null
     * element fails on Integer unboxing.
     */
    public synchronized int init(List<Integer> inputs) {
        LogUI.i(TAG, "init : mFirstPriorityActions size is " + mFirstPriorityActions.size()
                + " content = " + mFirstPriorityActions.toString());
        if (mFirstPriorityActions.size() > 0) {
            mFirstPriorityActions.clear();
        }
        mSecondPriorityAction = null;
        if (!CustomUtil.isListEmpty(inputs)) {
            LogUI.i(TAG, "init : inputs is " + inputs.toString());
            for (Integer ovalue : inputs) {
                // Zero and negative values both take this branch, and both produce the (0, 1)
                // action.
                if (ovalue <= 1) {
                    if (ovalue == 1) {
                        mSecondPriorityAction = new AudioAction(1, 0);
                    } else {
                        mSecondPriorityAction = new AudioAction(0, 1);
                    }
                } else {
                    AudioAction audioAction = new AudioAction(ovalue, 0);
                    mFirstPriorityActions.add(audioAction);
                }
            }
        } else {
            LogUI.i(TAG, "init : inputs is null!!");
        }

        // With exactly two entries the swap exchanges last and first. For inputs [3, 2], if the
        // last entry reports mode 2, the entry built from 3 becomes current. With three or more
        // entries only the first two trade places, and the last stays current.
        if (mFirstPriorityActions.size() > 1) {
            LogUI.i(TAG, "init : mFirstPriorityActions size = " + mFirstPriorityActions.size());
            AudioAction lastValueAction = mFirstPriorityActions.get(mFirstPriorityActions.size() - 1);
            if (lastValueAction.getAudioMode() == 2) {
                Collections.swap(mFirstPriorityActions, 0, 1);
            }

        }

        //当没有第二优先级选项时，做一个补齐
        if (mSecondPriorityAction == null) {
            mSecondPriorityAction = new AudioAction(1, 0);
        }

        int audioMode = getAudioRouter();
        LogUI.i(TAG, "init : getAudioMode is " + audioMode);
        return audioMode;
    }

    /**
     * Reads without toggling. It returns the last entry's audio mode, or else the fallback's,
     * creating the (1, 0) fallback if none exists yet.
     */
    public synchronized int getAudioRouter() {
        int audioMode = -1;
        if (!CustomUtil.isListEmpty(mFirstPriorityActions)) {
            LogUI.i(TAG, "getAudioRouter : mFirstPriorityActions size == " + mFirstPriorityActions.size());
            AudioAction lastValueAction = mFirstPriorityActions.get(mFirstPriorityActions.size() - 1);
            audioMode = lastValueAction.getAudioMode();
        } else {
            if (mSecondPriorityAction == null) {
                LogUI.i(TAG, "getAudioRouter : mSecondPriorityAction == null!! ");
                mSecondPriorityAction = new AudioAction(1, 0);
            }
            audioMode = mSecondPriorityAction.getAudioMode();
        }
        LogUI.i(TAG, "getAudioRouter : getAudioMode is " + audioMode);
        return audioMode;
    }

    /**
     * Scans linearly, comparing inputType with each entry's plugin mode, and returns the first
     * match only. A result of -1 means the stack is empty or nothing matched.
     */
    private synchronized int indexOf(int inputType) {
        if (CustomUtil.isListEmpty(mFirstPriorityActions)) {
            LogUI.i(TAG, "indexOf : List is Empty !!");
            return -1;
        }
        for (int i = 0; i < mFirstPriorityActions.size(); i++) {
            if (mFirstPriorityActions.get(i).getPluginMode() == inputType) {
                return i;
            }
        }
        // 如果没有找到对应的index值，则返回-1
        return -1;
    }

    /**
     * 处理设备插入情况
     *
     * @param inputType
     */
    private synchronized int handleInsertPlugin(int inputType) {
        // Moves the device to the top: the first entry whose plugin mode matches is dropped and a
        // new (inputType, 0) action is appended, so a stack [X, Y] with X matching becomes [Y,
        // new]. Returns inputType itself as the mode.
        int index = indexOf(inputType);
        LogUI.i(TAG, "handleInsertPlugin : mFirstPriorityActions size = " + mFirstPriorityActions.toString()
                + " index = " + index + " mode  = " + inputType);
        if (index != -1) {
            // The index came from indexOf under the same lock, so the catch only logs.
            try {
                mFirstPriorityActions.remove(index);
            } catch (Exception e) {
                LogUI.i(TAG, "handleInsertPlugin : error == " + e.getMessage());
            }
        }
        AudioAction audioAction = new AudioAction(inputType, 0);
        mFirstPriorityActions.add(audioAction);
        return inputType;
    }

    /**
     * 处理设备拔出情况
     *
     * @param inputType
     */
    private synchronized int handleExtractPlugin(int inputType) {
        // Unknown types return -1 with no change. Otherwise the entry is removed, and the result
        // and any toggling depend on its position and mode. Several paths change state yet return
        // -1, because actionMode1 stays unassigned on them.
        int index = indexOf(inputType);
        LogUI.i(TAG, "handleExtractPlugin : mFirstPriorityActions = " + mFirstPriorityActions.toString()
                + " index = " + index + " mode  = " + inputType);
        if (index == -1) {
            LogUI.i(TAG, "handleExtractPlugin : index = " + index + " must return!!!! ");
            return -1;
        }

        int actionMode1 = -1;
        if (mFirstPriorityActions.size() > 1) {
            if (index > 0) {
                //移除后，直接取列表最后一项的模式。
                if (mFirstPriorityActions.get(index).getAudioMode() > 1) {
                    mFirstPriorityActions.remove(index);
                    // After removal the new last entry is current, so its mode is the result.
                    actionMode1 = mFirstPriorityActions.get(mFirstPriorityActions.size() - 1).getAudioMode();
                    LogUI.i(TAG, "handleExtractPlugin : actionMode1 = " + actionMode1);
                    return actionMode1;
                }
                mFirstPriorityActions.remove(index);
                // After the removal, index - 1 is the entry that sat just before the removed one,
                // and index > 0 keeps it in range.
                if (mFirstPriorityActions.get(index - 1).getAudioMode() > 1) {
                    //如果前一项的模式大于1，则切换它的模式。
                    mFirstPriorityActions.get(index - 1).changeMode();
                }
                LogUI.i(TAG, "handleExtractPlugin : actionMode2 = " + actionMode1);
                return actionMode1;
            } else {
                //移除第一项时，按需切换第二优先级的模式。
                if (mSecondPriorityAction != null && mFirstPriorityActions.get(index).getUnPluginMode()
                        != mSecondPriorityAction.getAudioMode()) {
                    // Removing the bottom entry leaves the current entry untouched. Only the
                    // fallback may toggle, and only when the removed entry's unplug mode differs
                    // from the fallback's audio mode.
                    mSecondPriorityAction.changeMode();
                }
                mFirstPriorityActions.remove(index);
                LogUI.i(TAG, "handleExtractPlugin : actionMode3 = " + actionMode1);
                return actionMode1;
            }
        } else {
            //当只有一个时，直接移除并处理第二阶段普通模式，扬声器和听筒状态的跳转。
            if (mFirstPriorityActions.get(index).getAudioMode() > 1) {
                //优先级策略，当第一阶段只有一个选择时，直接出现第二阶段。
                mFirstPriorityActions.remove(index);
                // Emptying the stack hands control to the fallback, and the result is 1 when there
                // is no fallback.
                actionMode1 = (mSecondPriorityAction != null ? mSecondPriorityAction.getAudioMode() : 1);
                LogUI.i(TAG, "handleExtractPlugin : actionMode4 = " + actionMode1);
                return actionMode1;
            } else {
                mFirstPriorityActions.remove(index);
                // The fallback toggles only when it exists and its audio mode is not 0.
                if (isNotSpeakerMode()) {
                    mSecondPriorityAction.changeMode();
                }
                LogUI.i(TAG, "handleExtractPlugin : actionMode5 = " + actionMode1);
                return actionMode1;
            }
        }
    }

    private boolean isNotSpeakerMode() {
        return mSecondPriorityAction != null
                && (mSecondPriorityAction.getAudioMode() != 0);
    }
}
