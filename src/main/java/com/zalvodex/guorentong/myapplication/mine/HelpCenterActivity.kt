/*
 * Shows a help screen whose web view loads the common-problem page. Its rows reload that page,
 * open the robot chat screen, or pop up a phone dialog at the bottom. Every row click uses the
 * same debounce, keeping a last-click time on each view. Pull-to-refresh reloads the same URL.
 * When org data arrives from MineOrgsViewModel, it is used to start a customer-service chat
 * through KefuHelper.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Checkable
import androidx.lifecycle.ViewModelProvider
import app.popup2.CallPhonePopup
import app.util.ApiUrls
import app.util.KefuHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.myWebView.SwipeWebView
import kotlinx.android.synthetic.main.activity_help_center.*

class HelpCenterActivity : CommonBaseActivity() {



    // Created lazily with NewInstanceFactory, so MineOrgsViewModel must have a no-argument
    // constructor; it is scoped to this activity and so survives configuration changes.
    private val viewModel: MineOrgsViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MineOrgsViewModel::class.java)
    }

    // Holds the extra written by start, or null when the activity is launched without it.
    private var unitNames: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_center)
    }

    override fun initListeners() {
        // Each click is ignored when it comes within 800 ms of the previous one on the same view
        llCommonProblem.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The stamp moves only when a click passes, so taps at 0, 500 and 900 ms run at 0 and
            // 900. A view that implements Checkable passes on every tap.
            if (currentTimeMillis - llCommonProblem.getLastClickTime() > 800L || llCommonProblem is Checkable) {
                llCommonProblem.setLastClickTime(currentTimeMillis)
                swipeWebView.loadUrl(ApiUrls.getInstance().commonProblemUrl(this))
            }
        }

        llOnlineService.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - llOnlineService.getLastClickTime() > 800L || llOnlineService is Checkable) {
                llOnlineService.setLastClickTime(currentTimeMillis)
                RobotActivity.start(this)
            }
        }

        llServicePhone.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - llServicePhone.getLastClickTime() > 800L || llServicePhone is Checkable) {
                llServicePhone.setLastClickTime(currentTimeMillis)
                // The popup is anchored to the tapped row and shown with bottom gravity.
                CallPhonePopup.getInstance(this).showPopup(llServicePhone, Gravity.BOTTOM)
            }
        }
    }

    override fun initData() {
        // The key must match the one start writes.
        unitNames = intent.getStringExtra("unitNames")

        viewModel.orgsData.observe(this){
            // Null values are skipped. A chat starts only when KefuHelper returns a helper, and it
            // uses the org from the response data.
            it?.let {
                val helper = KefuHelper.instance.getHelper()
                if (helper != null) {
                    KefuHelper.instance.startChat(helper, this, it.data.org)
                }
            }

        }

        viewModel.messageData.observe(this){


        }
    }

    override fun initView() {
        showTitleLayout("帮助中心")

        swipeWebView.setOnWebViewLoadingStateListener(object : SwipeWebView.LoadingStateListener {
            override fun showLoading() {

            }

            override fun hideLoading() {
            }

            override fun onRefresh() {
                // Refresh rebuilds the common-problem URL rather than reloading the current page,
                // so any page opened inside the web view is replaced.
                swipeWebView.loadUrl(ApiUrls.getInstance().commonProblemUrl(this@HelpCenterActivity))
            }

            override fun onLoad() {
            }

        })

        // The first load happens here, so the page shows without a tap on the common-problem row.
        swipeWebView.loadUrl(ApiUrls.getInstance().commonProblemUrl(this))

    }

    companion object {

        /**
         * Stores unitNames under the "unitNames" extra before launching.
         */
        fun start(context: Context,unitNames:String) {
            val intent = Intent(context, HelpCenterActivity::class.java)
            intent.putExtra("unitNames",unitNames)
            context.startActivity(intent)
        }
    }
}
