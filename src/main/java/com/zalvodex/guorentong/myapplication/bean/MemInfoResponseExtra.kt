/*
 * Declares a class with no properties or methods, so instances hold no state.
 */
package com.zalvodex.guorentong.myapplication.bean

class MemInfoResponseExtra
