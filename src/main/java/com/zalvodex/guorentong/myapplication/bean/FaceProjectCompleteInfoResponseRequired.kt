/*
 * Holds one record as mutable properties with defaults, keeping first and second variants beside
 * the main value, id and show flag, with no logic of its own.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Every parameter has a default, so the JVM also gets a no-argument constructor; equals, hashCode
 * and copy cover all 24 properties.
 */
data class FaceProjectCompleteInfoResponseRequired (
    var checked : Boolean = true,
    var id : String = "",
    var name : String = "",
    var firstValue : String? = null,
    var secondValue : String? = null,
    var type : Int = -1,
    var value : String? = null,
    var flag : Int = 1,
    var editable : Boolean = true,
    var key : String? = null,
    var secondKey : String? = null,
    var valueId : String? = null,
    var firstValueId : String? = null,
    var secondValueId : String? = null,
    var showName: String = "",
    var showFlag: Int? = 1,
    var firstShowFlag: Int? = 1,
    var secondShowFlag: Int? = 1,
    var sequence: Int? = 1,
    var mustEdit:Boolean = true,
    var dictType:Int = 1,
    var dictLength:Int? = 1,
    var minValue:Int? = 0,
    var dictFormat:Int? = 0
)
