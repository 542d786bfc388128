/*
 * Declares Extra as an empty class with no fields, constructor or behaviour.
 */
package com.zalvodex.guorentong.myapplication.bean

class Extra
