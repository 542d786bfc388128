/*
 * Carries a participant's interpretation settings: whether they act as interpreter, whether they
 * hear the original audio, a confirmation flag, two language choices, the speaking and listening
 * channels, and a state value. Every field has a getter and a setter that returns this, and no
 * method relates one field to another.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfSupportLanguageType;
import com.huawei.hwmsdk.enums.InterpreterStateType;

public class InterpreterInfo {

    /**
     * Booleans default to false, so a fresh instance has isInterpreter, isListenOriginalVoice and
     * hasConfirm all false.
     */
    public boolean isInterpreter;

    public boolean isListenOriginalVoice;

    public boolean hasConfirm;

    /**
     * The four language fields are independent; nothing here stops firstLanguage and
     * secondLanguage from holding the same value, or speakChannel from differing from both.
     */
    public ConfSupportLanguageType firstLanguage;

    public ConfSupportLanguageType secondLanguage;

    public ConfSupportLanguageType speakChannel;

    public ConfSupportLanguageType listenChannel;

    /**
     * Reference fields start null, so readers of interpreterState or of the language getters must
     * handle an unset value.
     */
    public InterpreterStateType interpreterState;

    public ConfSupportLanguageType getFirstLanguage() {
        return firstLanguage;
    }

    public boolean getHasConfirm() {
        return hasConfirm;
    }

    public InterpreterStateType getInterpreterState() {
        return interpreterState;
    }

    public boolean getIsInterpreter() {
        return isInterpreter;
    }

    public boolean getIsListenOriginalVoice() {
        return isListenOriginalVoice;
    }

    public ConfSupportLanguageType getListenChannel() {
        return listenChannel;
    }

    public ConfSupportLanguageType getSecondLanguage() {
        return secondLanguage;
    }

    public ConfSupportLanguageType getSpeakChannel() {
        return speakChannel;
    }

    public InterpreterInfo setFirstLanguage(ConfSupportLanguageType firstLanguage) {
        this.firstLanguage = firstLanguage;
        return this;
    }

    public InterpreterInfo setHasConfirm(boolean hasConfirm) {
        this.hasConfirm = hasConfirm;
        return this;
    }

    public InterpreterInfo setInterpreterState(InterpreterStateType interpreterState) {
        this.interpreterState = interpreterState;
        return this;
    }

    public InterpreterInfo setIsInterpreter(boolean isInterpreter) {
        this.isInterpreter = isInterpreter;
        return this;
    }

    public InterpreterInfo setIsListenOriginalVoice(boolean isListenOriginalVoice) {
        this.isListenOriginalVoice = isListenOriginalVoice;
        return this;
    }

    public InterpreterInfo setListenChannel(ConfSupportLanguageType listenChannel) {
        this.listenChannel = listenChannel;
        return this;
    }

    public InterpreterInfo setSecondLanguage(ConfSupportLanguageType secondLanguage) {
        this.secondLanguage = secondLanguage;
        return this;
    }

    public InterpreterInfo setSpeakChannel(ConfSupportLanguageType speakChannel) {
        this.speakChannel = speakChannel;
        return this;
    }
}
