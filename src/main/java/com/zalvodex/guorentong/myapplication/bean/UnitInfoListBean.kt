package com.zalvodex.guorentong.myapplication.bean

/**
 * FileName:UnitInfoListBean
 */

data class UnitInfoListBean(
    val title:String,
    val iconResId:Int
)
