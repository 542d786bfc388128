package com.zalvodex.guorentong.myapplication.bean;

import app.api.ApiResponse;

/**
 * The answer to publishing a post, diary or reply: only whether it succeeded and its message.
 */
public class CommunicationReplyBean extends ApiResponse {
}
