/*
 * Serves as the event callback of openOneKeyLogin and writes each auth-page event code and message
 * to the error log.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import app.util.LogUtils2

object EventCallbackLogger : Function2<Int, String, Unit> {
    override fun invoke(code: Int, message: String) {
        LogUtils2.e("openOneKeyLogin", "eventCallback:" + "$code:$message")
    }

}
