/*
 * Four logging levels, ordered by ordinal from NONE through BASIC and HEADERS to BODY.
 */
package com.zalvodex.guorentong.myapplication.network.logger

enum class Level {
  NONE,
  BASIC,
  HEADERS,
  BODY
}
