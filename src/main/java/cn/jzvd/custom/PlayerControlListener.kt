/*
 * Lets a control ask its host for progress, ended state and getAiOpenState.
 */
package cn.jzvd.custom

interface PlayerControlListener {

    fun getCurrentProgress(): Long

    fun getCurrentEnded(): Boolean

    fun getAiOpenState(): Boolean
}
