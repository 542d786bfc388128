/*
 * Middle wrapper holding the nullable refund detail inside the response bean.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ApplyRefundDescResponseData(val data: ApplyRefundDescData?)
