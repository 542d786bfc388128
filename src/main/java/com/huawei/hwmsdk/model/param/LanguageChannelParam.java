/*
 * Bundles one participant's language-channel choice: whether they act as interpreter, which
 * channel they speak into, which channel they listen to, and how the original voice is included.
 * The fields are public and are mirrored by getters and chaining setters. Nothing relates the
 * speak and listen channels, so both may hold the same value, and any of the three enum fields may
 * remain null.
 */
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.ConfSupportLanguageType;
import com.huawei.hwmsdk.enums.IncludeOriginalVoiceType;

public class LanguageChannelParam {
    /**
     * False by default; changing it does not alter or clear the channel fields.
     */
    public boolean isInterpreter;
    public IncludeOriginalVoiceType includeOriginalVoice ;
    public ConfSupportLanguageType speakChannel ;
    public ConfSupportLanguageType listenChannel ;

    public LanguageChannelParam() {
    }

    public IncludeOriginalVoiceType getIncludeOriginalVoice() {
        return this.includeOriginalVoice;
    }

    public LanguageChannelParam setIncludeOriginalVoice(IncludeOriginalVoiceType includeOriginalVoice){
        this.includeOriginalVoice = includeOriginalVoice;
        return this;
    }

    public boolean getIsInterpreter() {
        return this.isInterpreter;
    }

    public LanguageChannelParam setIsInterpreter(boolean isInterpreter){
        this.isInterpreter = isInterpreter;
        return this;
    }

    public ConfSupportLanguageType getListenChannel() {
        return this.listenChannel;
    }

    public LanguageChannelParam setListenChannel(ConfSupportLanguageType listenChannel){
        this.listenChannel = listenChannel;
        return this;
    }

    public ConfSupportLanguageType getSpeakChannel() {
        return this.speakChannel;
    }

    public LanguageChannelParam setSpeakChannel(ConfSupportLanguageType speakChannel){
        this.speakChannel = speakChannel;
        return this;
    }

}
