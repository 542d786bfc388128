package com.huawei.hwmchat.model;

/**
 * Which answer buttons an incoming video conference shows: video only, or audio only.
 */
public enum AnswerBtnShowType {
    AnswerBtnShowTypeOnlyVideo,
    AnswerBtnShowTypeOnlyAudio
}
