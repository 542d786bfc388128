/*
 * This screen is shown to a user who is not a merchant. It has a title bar with a back button and
 * one button, tvEnterLearning. That button closes this screen and opens MainActivity on tab 1. A
 * click guard drops repeat taps within 800 ms, and views are looked up through a small id-keyed
 * cache.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class NotMerchantActivity : CommonBaseActivity() {
    /**
     * Views found by findCachedView, keyed by resource id; clearViewCache empties it.
     */
    private val viewCache = mutableMapOf<Int, View>()
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, NotMerchantActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_not_merchant)
    }

    override fun initView() {
        showTitleLayout("", showBack = true)
    }

    override fun initData() {

    }

    override fun initListeners() {
        val enterLearningView = findCachedView(R.id.tvEnterLearning) as TextView
        enterLearningView.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view skips the window. With the last click at 2000 ms, a tap at 2500 ms
            // is ignored and a tap at 2900 ms goes through.
            if (currentTimeMillis - enterLearningView.getLastClickTime() > 800L || enterLearningView is Checkable) {
                enterLearningView.setLastClickTime(currentTimeMillis)
                // finish only marks this activity to close, so it can still serve as the context
                // for starting MainActivity on the next line.
                finish()
                MainActivity.startWithTab(this, 1)
            }
        }

    }

    override fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // A missing view returns null and is not cached, so the next call tries the lookup
            // again.
            findViewById<View>(id) ?: return null
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
