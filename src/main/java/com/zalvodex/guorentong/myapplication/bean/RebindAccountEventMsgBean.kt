package com.zalvodex.guorentong.myapplication.bean

//换绑账号验证码校验结果事件
data class RebindAccountEventMsgBean(val tempUToken : String, val verifyCode : String, val verifyType : Int)
