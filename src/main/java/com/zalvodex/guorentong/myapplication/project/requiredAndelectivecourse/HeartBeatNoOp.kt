package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

/**
 * A shared lambda that takes nothing and does nothing.
 */
internal val HeartBeatNoOp: (() -> Unit) = {}
