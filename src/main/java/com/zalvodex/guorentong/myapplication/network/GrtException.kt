/*
 * Exception that can carry an integer code; only the (msgCode, message) constructor sets it, and
 * BaseObserver looks up non-zero codes.
 */
package com.zalvodex.guorentong.myapplication.network

class GrtException : Exception{

    var code = 0

    constructor() : super()

    constructor(message: String?) : super(message)

    constructor(msgCode: Int = 0,message: String?) : super(message) {
        code = msgCode
    }

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(cause: Throwable?) : super(cause)
}
