/*
 * Hosts the party life web page in a swipe web view and keeps the built page address in url for
 * reloads. initView builds the address once from the unit category and a timestamp flag. The
 * listeners reload that same address on pull-to-refresh or retry, and intercepted links are either
 * loaded in the view or handed to the link handler. Both the hardware back key and the title-bar
 * back step back through web history before leaving the screen.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.widget.myWebView.SwipeWebView
import kotlinx.android.synthetic.main.activity_party_life.*
import app.util.text.encodeBase64
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LinkHandler
import app.util.LogUtils2

class PartyLifeActivity : CommonBaseActivity() {

    /**
     * Refresh, retry and custom actions all read this field, so they use whatever initView last
     * assigned.
     */
    private var url: String = ""

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PartyLifeActivity::class.java))
        }
    }

    override fun initView() {
        showTitleLayout(
            resources.getString(R.string.party_life), showLine = true
        )
        val unitCategoryId = User.getInstance().getUnitCategoryId(this)
        val baseUrl = ApiUrls.getInstance().partyLifeUrl(this)
        // The unit category and a timestamp-based flag are passed encoded in the query
        url = "$baseUrl?identi=${unitCategoryId.encodeBase64()}&flag=${"xxgscn${System.currentTimeMillis().toString().subSequence(0, 10)}".encodeBase64()}&type=dzz"
        url = CommonUtils.getPlatformHtml(this, url)

        swv.loadUrlWithUserInfo(url)
    }

    /**
     * Title-bar back first steps back in web history and leaves the screen only when there is
     * none.
     */
    override fun onBack() {
        if (swv.canGoBack()) {
            swv.goBack()
        } else {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party_life)
    }

    override fun initListeners() {
        swv.setOnSwipeWebViewListener(object : SwipeWebView.SwipeListener {
            // Here the url parameter shadows the field; addresses containing dev/cms_app_platform/
            // are first passed through getPlatformHtml, as initView does, and others load
            // unchanged.
            override fun onExternalUrl(view: WebView?, url: String?) {
                LogUtils2.e("PartyLifeActivity", "interceptUrl---$url")
                url?.let {
                    if (it.contains("dev/cms_app_platform/")) {
                        view?.loadUrl(CommonUtils.getPlatformHtml(this@PartyLifeActivity, it))
                    } else {
                        view?.loadUrl(it)
                    }
                }
            }

            override fun onCustomAction(view: WebView?, action: String?) {
                LogUtils2.e("PartyLifeActivity", "interceptUrl---$action")
                // Here url is the activity field, so the handler gets the page address built in
                // initView together with the action.
                LinkHandler.getInstance().handleLink(url, action, this@PartyLifeActivity)
            }

            override fun onTitleReceived(view: WebView?, title: String?) {
            }
        })

        swv.setOnWebViewLoadingStateListener(object : SwipeWebView.LoadingStateListener {
            override fun hideLoading() {}
            override fun showLoading() {}
            override fun onLoad() {}
            override fun onRefresh() {
                // Refresh and retry load the stored start address, not the page currently shown.
                swv.loadUrlWithUserInfo(url)
            }
        })

        swv.setOnWebViewRetryListener {
            swv.loadUrlWithUserInfo(url)
        }
    }

    override fun initData() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key while web history exists, matching onBack; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && swv.canGoBack()) {
            swv.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
