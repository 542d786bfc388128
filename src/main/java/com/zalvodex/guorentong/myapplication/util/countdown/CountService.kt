/*
 * Runs one timer at a time for a bound client and reports each tick to a single listener. Through
 * CountBinder, the client calls startCounting for an open-ended count-up or startCountdown for a
 * fixed countdown. Either call replaces the listener and cancels any running timer before starting
 * its own, and unbinding cancels the timer.
 */
package com.zalvodex.guorentong.myapplication.util.countdown

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.CountDownTimer
import android.os.IBinder
import kotlin.math.roundToInt

class CountService : Service() {
  private var listener: CountListener? = null
  private var timer: CountDownTimer? = null

  private fun startElapsedTimer(millSec: Long) {
    timer?.cancel()
    // The total of Long.MAX_VALUE makes the count effectively endless, and the argument becomes
    // the tick interval.
    timer = CountUpTimer(Long.MAX_VALUE, millSec, this)
    timer?.start()
  }

  private fun startCountdownTimer(millSec: Long, millSecStep: Long) {
    timer?.cancel()
    timer = CountdownTimer(millSec, millSecStep, this)
    timer?.start()
  }

  class CountUpTimer(private val millSec: Long, millSecStep: Long, private val service: CountService) : CountDownTimer(millSec, millSecStep) {
    override fun onTick(millisUntilFinished: Long) {
      val elapsedTime = millSec - millisUntilFinished
      // Elapsed time comes from how much of the total remains, and seconds are rounded, so 1500 ms
      // reports 2 and 1499 ms reports 1.
      service.listener?.onTick(elapsedTime, (elapsedTime.toDouble() / 1000).roundToInt())
    }

    override fun onFinish() {
    }
  }

  class CountdownTimer(millSec: Long, millSecStep: Long, private val service: CountService) : CountDownTimer(millSec, millSecStep) {
    override fun onFinish() {
      // Sends (0, 0) so the listener sees zero at the end.
      service.listener?.onTick(0, 0)
    }

    override fun onTick(millisUntilFinished: Long) {
      service.listener?.onTick(millisUntilFinished, (millisUntilFinished.toDouble() / 1000).roundToInt())
    }
  }

  override fun onBind(intent: Intent?): IBinder? {
    return CountBinder()
  }

  override fun onUnbind(intent: Intent?): Boolean {
    timer?.cancel()
    return super.onUnbind(intent)
  }

  inner class CountBinder : Binder() {
    fun startCounting(millSec: Long, listener: CountListener) {
      // Zero or negative values are rejected before the listener or timer is touched.
      if (millSec <= 0) throw IllegalArgumentException("millSec and millSecStep must greater than zero")
      this@CountService.listener = listener
      startElapsedTimer(millSec)
    }

    fun startCountdown(millSec: Long, millSecStep: Long, listener: CountListener) {
      if (millSec <= 0 || millSecStep <= 0) throw IllegalArgumentException("millSec and millSecStep must greater than zero")
      this@CountService.listener = listener
      startCountdownTimer(millSec, millSecStep)
    }

  }


  interface CountListener {
    /**
     *@param ms 已经过（正计时）或剩余（倒计时）的毫秒
     *@param second 对应的秒数（四舍五入）
     */
    fun onTick(ms: Long, second: Int)
  }
}
