/*
 * Declares no properties, so its instances hold no data of their own.
 */
package com.zalvodex.guorentong.myapplication.bean

class UseCreditsExtra {
}
