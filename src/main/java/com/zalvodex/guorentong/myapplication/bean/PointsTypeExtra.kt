/*
 * Declares a class with no fields or members, so its instances carry no data.
 */
package com.zalvodex.guorentong.myapplication.bean

class PointsTypeExtra
