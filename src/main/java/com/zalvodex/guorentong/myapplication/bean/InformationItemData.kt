/*
 * Describes one entry of the information list with text fields such as titles, summary, writer and
 * picture, plus integer fields isurl, newstime and onclick. Every property is nullable, so callers
 * must handle null before using any value.
 */
package com.zalvodex.guorentong.myapplication.bean

data class InformationItemData(val befrom: String?,
                               val classid: String?,
                               val ftitle: String?,
                               val id: String?,
                               val isurl: Int?,
                               val keyboard: String?,
                               val ltitle: String?,
                               val newstime: Int?,
                               val onclick: Int?,
                               val smalltext: String?,
                               val title: String?,
                               val titlepic: String?,
                               val titleurl: String?,
                               val writer: String?
                               )
