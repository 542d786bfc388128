/*
 * It declares no properties, so nothing from the response's extra field is kept here.
 */
package com.zalvodex.guorentong.myapplication.bean

class CreditsMerchantStateExtra
