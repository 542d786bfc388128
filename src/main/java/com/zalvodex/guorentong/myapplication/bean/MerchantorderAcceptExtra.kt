/*
 * Memberless type for the accept response's extra field; it carries no data.
 */
package com.zalvodex.guorentong.myapplication.bean

class MerchantorderAcceptExtra
