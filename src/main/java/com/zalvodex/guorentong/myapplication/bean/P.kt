package com.zalvodex.guorentong.myapplication.bean

/**
 * The payment payload p of PayUpqpInfoResponseData: the pay result with its appPayRequest.
 */
typealias P = AppPayResult
