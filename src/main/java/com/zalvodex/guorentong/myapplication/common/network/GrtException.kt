/*
 * IOException carrying an optional numeric code alongside its message; BaseObserver shows its
 * message directly as the failure text.
 */
package com.zalvodex.guorentong.myapplication.common.network

import java.io.IOException

class GrtException : IOException {
    var code = 0

    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(msgCode: Int = 0, message: String?) : super(message) {
        code = msgCode
    }
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
