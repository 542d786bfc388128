/*
 * Declares an empty class with no properties, constructor parameters or members.
 */
package com.zalvodex.guorentong.myapplication.bean

class MerchantorderBalanceExtra
