package util

import android.os.Handler
import android.os.Looper

/**
 * One shared countdown ticker on the main thread: start hands the listener a tick every period
 * (the number of ticks so far, from 1), stop ends it. A new start replaces the running one.
 */
object CountdownHelper {

    fun interface TickListener {
        fun onTick(number: Long)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var ticker: Runnable? = null

    @JvmStatic
    fun start(periodMillis: Long, listener: TickListener) {
        stop()
        var number = 0L
        val tick = object : Runnable {
            override fun run() {
                handler.postDelayed(this, periodMillis)
                listener.onTick(++number)
            }
        }
        ticker = tick
        handler.postDelayed(tick, periodMillis)
    }

    @JvmStatic
    fun stop() {
        ticker?.let { handler.removeCallbacks(it) }
        ticker = null
    }
}
