/*
 * Carries the data part of the login response; every field is nullable except preLoginTime, which
 * defaults to 0.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MobileLoginResponseData(val lastLoginTime:Long?, val service:Any?, val mobileState:String?, val activeState:Int?, val mobile:String?, val userId:Long?, val account:String?, val token:String?, val realName:String?, val preLoginTime:Long=0)
