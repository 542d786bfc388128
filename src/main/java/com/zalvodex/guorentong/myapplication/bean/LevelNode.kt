/*
 * Data holder for one node: id, name, untyped parent and path fields, plus editable path strings.
 */
package com.zalvodex.guorentong.myapplication.bean

data class LevelNode(val id: String, val name: String, val parentId: Any, val pathIdList: Any, val paths: MutableList<String>)
