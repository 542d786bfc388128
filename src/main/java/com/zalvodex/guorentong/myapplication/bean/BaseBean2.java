package com.zalvodex.guorentong.myapplication.bean;

import app.api.ApiResponse;

/**
 * The platform's bare answer to an action (delete a reply, withdraw a paper, enrol): only whether
 * it succeeded and its message.
 */
public class BaseBean2 extends ApiResponse {
}
